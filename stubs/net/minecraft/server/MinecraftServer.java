// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** A server in one JVM: the overworld, its players, the command tree and the console. */
public class MinecraftServer {
    private final GameRules gameRules = new GameRules();
    private final Scoreboard scoreboard = new Scoreboard();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final List<Component> consoleMessages = new ArrayList<>();
    private Difficulty difficulty = Difficulty.NORMAL;
    private int tickCount;
    private PotionBrewing potionBrewing;

    public MinecraftServer() {
        this(0L);
    }

    public MinecraftServer(long seed) {
        Bootstrap.bootStrap();
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
        playerList = new PlayerList(this);
    }

    /** Registers the commands and posts ServerStartingEvent. */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        PotionBrewing.Builder brewing = new PotionBrewing.Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(brewing));
        potionBrewing = brewing.build();
    }

    /** The brewing mixes the mods added in RegisterBrewingRecipesEvent (set by start()). */
    public PotionBrewing potionBrewing() {
        // Null until start(), and it holds only the mixes added through the event; Minecraft
        // builds it, vanilla mixes included, when the server is created.
        return potionBrewing;
    }

    /** One server tick: ServerTickEvent.Pre, each level's tick inside LevelTickEvent.Pre/Post, ServerTickEvent.Post. */
    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        // Unlike Minecraft's tick, this runs no player connections, autosave or scheduled tasks,
        // only the events and level ticks.
        for (ServerLevel level : getAllLevels()) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
            level.tick(haveTime);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void tickServer() {
        tickServer(() -> true);
    }

    /** Stand-in: a player joins the overworld at (0.5, surface, 0.5) with this permission level. */
    public ServerPlayer addPlayer(String name, int permissionLevel) {
        ServerLevel level = overworld();
        ServerPlayer player = new ServerPlayer(this, level, name);
        player.setPermissionLevel(permissionLevel);
        player.moveTo(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        playerList.placeNewPlayer(player);
        return player;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return new ArrayList<>(levels.values());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public StructureTemplateManager getStructureManager() {
        return structureTemplateManager;
    }

    public void setDifficulty(Difficulty difficulty, boolean forced) {
        // forced is ignored and every change applies; Minecraft skips the change when the
        // difficulty is locked and not forced, uses HARD in hardcore, and tells players.
        this.difficulty = difficulty;
        for (ServerLevel level : getAllLevels()) level.setDifficulty(difficulty);
    }

    /** What the console was sent. */
    public List<Component> getConsoleMessages() {
        return consoleMessages;
    }

    /** The console as a command source: permission level 4, in the overworld at the origin. */
    public CommandSourceStack createCommandSourceStack() {
        // Minecraft places the console at the overworld's spawn point, not at the origin.
        return new CommandSourceStack(this, overworld(), Vec3.ZERO, 4, "Server", null);
    }

}
