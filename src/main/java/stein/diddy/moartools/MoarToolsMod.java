/*
 * Bootstraps the mod: the constructor attaches the eight deferred registries to the mod event bus
 * and subscribes this class's setup and registration handlers. It registers the game-bus handler
 * classes, and adds the client-only listeners only when the physical side is the client. Network
 * payloads are gathered in NETWORK_MESSAGES by the payload classes' register() calls at the end of
 * the constructor, then handed to the registrar when RegisterPayloadHandlersEvent fires, so the
 * list must be filled before that event. A shared queue lets any code delay a Runnable by a number
 * of server ticks, and tickServerWork counts that queue down after each tick. The remaining
 * methods are event handlers that map entity types to renderers, attribute maps and spawn rules,
 * and register layers, particles and extra models.
 */
package stein.diddy.moartools;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.particle.SuspendedTownParticle;
import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.DrownedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HuskRenderer;
import net.minecraft.client.renderer.entity.PillagerRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

import stein.diddy.moartools.client.CultistAppearanceModel;
import stein.diddy.moartools.client.CultistAppearanceParticle;
import stein.diddy.moartools.init.MoarToolsCustomSounds;
import stein.diddy.moartools.init.MoarToolsModBlockEntities;
import stein.diddy.moartools.init.MoarToolsModBlocks;
import stein.diddy.moartools.init.MoarToolsModEffects;
import stein.diddy.moartools.init.MoarToolsModEntities;
import stein.diddy.moartools.init.MoarToolsModFeatures;
import stein.diddy.moartools.init.MoarToolsModItems;
import stein.diddy.moartools.init.MoarToolsModParticles;
import stein.diddy.moartools.init.OceanPotionInit;
import stein.diddy.moartools.item.AbyssalThrownTridentRenderer;
import stein.diddy.moartools.item.AbyssalTridentItemRenderer;
import stein.diddy.moartools.item.AmethystCreeperEntity;
import stein.diddy.moartools.item.AnglerEntity;
import stein.diddy.moartools.item.BloodEelEntity;
import stein.diddy.moartools.item.BoundVillagerEntity;
import stein.diddy.moartools.item.BrinecallerEntity;
import stein.diddy.moartools.item.CoffinZombieEntity;
import stein.diddy.moartools.item.CoffinZombieRenderer;
import stein.diddy.moartools.item.CrystalShatterHandler;
import stein.diddy.moartools.item.CustomTrimItemProperties;
import stein.diddy.moartools.item.CultistCurseOverlay;
import stein.diddy.moartools.item.CultistCursePayload;
import stein.diddy.moartools.item.CultistEntity;
import stein.diddy.moartools.item.CultistRenderer;
import stein.diddy.moartools.item.CultistSummonHandler;
import stein.diddy.moartools.item.DependencyWarningPayload;
import stein.diddy.moartools.item.DungeonDrownedEntity;
import stein.diddy.moartools.item.GiantClamEntity;
import stein.diddy.moartools.item.GlowingMooshroomEntity;
import stein.diddy.moartools.item.HollowEntity;
import stein.diddy.moartools.item.HuskDonkeyEntity;
import stein.diddy.moartools.item.HuskVindicatorEntity;
import stein.diddy.moartools.item.KatanaWaveRenderer;
import stein.diddy.moartools.item.MoarToolsCommands;
import stein.diddy.moartools.item.ObsidianColossusEntity;
import stein.diddy.moartools.item.RiftCreeperEntity;
import stein.diddy.moartools.item.ServantHudOverlay;
import stein.diddy.moartools.item.ServantHudPayload;
import stein.diddy.moartools.item.SkeletonPillagerEntity;
import stein.diddy.moartools.item.TheDevourerEntity;
import stein.diddy.moartools.item.VoidboneEntity;
import stein.diddy.moartools.item.WandOfNautilusItemRenderer;
import stein.diddy.moartools.item.WillowUndeadCavalryHandler;
import stein.diddy.moartools.item.ZombieDolphinEntity;
import stein.diddy.moartools.item.ZombieEvokerEntity;
import stein.diddy.moartools.item.ZombieWolfEntity;
import stein.diddy.moartools.worldgen.MoarToolsBiomeRegion;

/**
 * The id given here matches the namespace string used for every ResourceLocation in these files.
 */
@Mod("moar_tools")
public class MoarToolsMod {
    // Work waiting for a number of server ticks, counted down at the end of each tick.
    private static final Queue<Map.Entry<Runnable, Integer>> SERVER_WORK = new ConcurrentLinkedQueue<>();
    // Payloads added by the payload classes' register(), registered when the mod bus asks for them.
    private static final List<NetworkMessage<?>> NETWORK_MESSAGES = new ArrayList<>();

    /**
     * Bundles the payload type, codec and handler under one type parameter T, so entries of
     * different payload types can wait in one wildcard list and still be registered without
     * unchecked casts.
     */
    private record NetworkMessage<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        void register(PayloadRegistrar registrar) {
            // playBidirectional accepts the payload in both directions, client to server and
            // server to client, with the same handler.
            registrar.playBidirectional(type, codec, handler);
        }
    }

    /**
     * NeoForge passes the mod's own event bus and the physical side; listeners added to modBus
     * receive lifecycle and registry events, while those on NeoForge.EVENT_BUS receive game
     * events.
     */
    public MoarToolsMod(IEventBus modBus, Dist dist) {
        // A deferred register creates its entries only when the matching registry event fires on
        // the bus it is attached to, so attaching them here, during construction, is what lets
        // their holders resolve later.
        MoarToolsCustomSounds.REGISTRY.register(modBus);
        MoarToolsModBlocks.REGISTRY.register(modBus);
        MoarToolsModBlockEntities.REGISTRY.register(modBus);
        MoarToolsModItems.REGISTRY.register(modBus);
        MoarToolsModEntities.REGISTRY.register(modBus);
        MoarToolsModEffects.REGISTRY.register(modBus);
        MoarToolsModFeatures.REGISTRY.register(modBus);
        MoarToolsModParticles.REGISTRY.register(modBus);

        // addListener picks the event type from each method's parameter; these listeners are added
        // on both sides.
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::registerAttributes);
        modBus.addListener(this::registerSpawnPlacements);
        modBus.addListener(this::registerNetworking);
        modBus.addListener(OceanPotionInit::registerPotions);

        // These handler classes carry no @EventBusSubscriber, so they are registered here.
        NeoForge.EVENT_BUS.register(MoarToolsCommands.class);
        NeoForge.EVENT_BUS.register(CrystalShatterHandler.class);
        NeoForge.EVENT_BUS.register(CultistSummonHandler.class);
        NeoForge.EVENT_BUS.register(WillowUndeadCavalryHandler.class);
        // Renderers, layers, particles, models and overlays use client-only classes, and
        // subscribing them only when dist is CLIENT keeps a dedicated server from loading those
        // classes.
        if (dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.register(CultistCurseOverlay.class);
            NeoForge.EVENT_BUS.register(ServantHudOverlay.class);
            modBus.addListener(this::clientSetup);
            modBus.addListener(this::registerLayers);
            modBus.addListener(this::registerRenderers);
            modBus.addListener(this::registerParticles);
            modBus.addListener(this::registerModels);
        }
        // Static listener on the game bus for ServerTickEvent.Post, so queued work is counted and
        // run after each server tick's game logic.
        NeoForge.EVENT_BUS.addListener(MoarToolsMod::tickServerWork);

        // These calls fill NETWORK_MESSAGES during construction, which comes before
        // RegisterPayloadHandlersEvent, so registerNetworking finds each of these payloads.
        CultistCursePayload.register();
        ServantHudPayload.register();
        DependencyWarningPayload.register();
    }

    /**
     * The queue is concurrent, so this can be called from any thread, but the action runs later on
     * the thread that posts ServerTickEvent.Post. Each tick end subtracts one and runs the action
     * once the count is 0 or less: ticks = 3 counts 2, 1, 0 and runs at the end of the third tick,
     * while 1, 0 or a negative count all run at the end of the next tick.
     */
    public static void queueServerWork(int ticks, Runnable action) {
        SERVER_WORK.add(new AbstractMap.SimpleEntry<>(action, ticks));
    }

    /**
     * Stores the triple until RegisterPayloadHandlersEvent; registerNetworking reads the list only
     * when that event fires, so a message added after it is not registered by this class.
     */
    public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> type,
            StreamCodec<FriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NETWORK_MESSAGES.add(new NetworkMessage<>(type, codec, handler));
    }

    /**
     * Runs in two phases per tick: removeIf decrements every entry and moves the due ones into a
     * local list, and then that list runs. For example, entries with 1 and 4 ticks left become 0
     * and 3; the first is removed and run, while the second stays queued.
     */
    private static void tickServerWork(ServerTickEvent.Post event) {
        // Due work is collected first, so work it queues waits for a later tick.
        List<Runnable> due = new ArrayList<>();
        SERVER_WORK.removeIf(work -> {
            // SimpleEntry is mutable, so the count is updated in place inside the predicate, and
            // every remaining entry loses exactly one per call.
            work.setValue(work.getValue() - 1);
            if (work.getValue() <= 0) {
                due.add(work.getKey());
                return true;
            }
            return false;
        });
        due.forEach(Runnable::run);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // TerraBlender regions must be added on the main thread.
        event.enqueueWork(MoarToolsBiomeRegion::register);
    }

    /**
     * enqueueWork runs the registration on the main thread rather than on a parallel setup worker.
     */
    private void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(CustomTrimItemProperties::register);
    }

    /**
     * Pairs the layer key with its definition; the ModelPart baked for that key is what the
     * CultistAppearanceModel constructor takes.
     */
    private void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(CultistAppearanceModel.LAYER, CultistAppearanceModel::createBodyLayer);
    }

    // Types with no renderer class of their own get the plainest that fits: the vanilla renderer of
    // the mob they extend, GeckoLib's defaulted model or the thrown item.
    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Registered for the vanilla trident type, so this renderer replaces the vanilla one for
        // every thrown trident, not only for this mod's.
        event.registerEntityRenderer(EntityType.TRIDENT, AbyssalThrownTridentRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.CULTIST.get(), CultistRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.COFFIN_ZOMBIE.get(), CoffinZombieRenderer::new);
        // The vanilla creeper, zombie, husk, drowned and pillager renderers are used as they are,
        // so these mobs draw with that mob's vanilla model and texture.
        event.registerEntityRenderer(MoarToolsModEntities.AMETHYST_CREEPER.get(), CreeperRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.RIFT_CREEPER.get(), CreeperRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.ZOMBIE_EVOKER.get(), ZombieRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.HUSK_VINDICATOR.get(), HuskRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.DUNGEON_DROWNED.get(), DrownedRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.SKELETON_PILLAGER.get(), PillagerRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.CORAL_SPEAR.get(), geckoRenderer("coral_spear"));
        event.registerEntityRenderer(MoarToolsModEntities.KATANA_WAVE_PROJECTILE.get(), KatanaWaveRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.ZOMBIE_DOLPHIN.get(), geckoRenderer("zombie_dolphin"));
        event.registerEntityRenderer(MoarToolsModEntities.BLOOD_EEL.get(), geckoRenderer("blood_eel"));
        event.registerEntityRenderer(MoarToolsModEntities.ABYSSAL_ANGLER.get(), geckoRenderer("abyssal_angler"));
        // ThrownItemRenderer draws the entity's item as a flat sprite, which requires the entity
        // class to implement ItemSupplier.
        event.registerEntityRenderer(MoarToolsModEntities.CURSED_FRUIT_ENTITY.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.BALLOON_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.THROWN_AXE_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(MoarToolsModEntities.BOUND_VILLAGER.get(), geckoRenderer("bound_villager"));
        event.registerEntityRenderer(MoarToolsModEntities.HOLLOW.get(), geckoRenderer("hollow"));
        event.registerEntityRenderer(MoarToolsModEntities.VOIDBONE.get(), geckoRenderer("voidbone"));
        event.registerEntityRenderer(MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(), geckoRenderer("obsidian_colossus"));
        event.registerEntityRenderer(MoarToolsModEntities.TENDRIL_HOOK.get(), geckoRenderer("tendril_hook"));
        event.registerEntityRenderer(MoarToolsModEntities.TENDRIL_SEGMENT.get(), geckoRenderer("tendril_segment"));
        event.registerEntityRenderer(MoarToolsModEntities.VOID_TENDRIL.get(), geckoRenderer("void_tendril"));
        event.registerEntityRenderer(MoarToolsModEntities.THE_DEVOURER.get(), geckoRenderer("the_devourer"));
        event.registerEntityRenderer(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), geckoRenderer("glowing_mooshroom"));
        event.registerEntityRenderer(MoarToolsModEntities.BRINECALLER.get(), geckoRenderer("brinecaller"));
        event.registerEntityRenderer(MoarToolsModEntities.GIANT_CLAM.get(), geckoRenderer("giant_clam"));
        event.registerEntityRenderer(MoarToolsModEntities.ZOMBIE_WOLF.get(), geckoRenderer("zombie_wolf"));
        event.registerEntityRenderer(MoarToolsModEntities.HUSK_DONKEY.get(), geckoRenderer("husk_donkey"));
    }

    /**
     * Builds a provider for a GeckoLib renderer whose model, texture and animation files follow
     * from one name. For "hollow", DefaultedEntityGeoModel looks up geo/entity/hollow.geo.json,
     * textures/entity/hollow.png and animations/entity/hollow.animation.json in the moar_tools
     * namespace. The bound on T means only entity types whose class implements GeoAnimatable can
     * be passed.
     */
    private static <T extends Entity & GeoAnimatable> EntityRendererProvider<T> geckoRenderer(String name) {
        return context -> new GeoEntityRenderer<>(context, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath("moar_tools", name)));
    }

    /**
     * registerSpecial takes a provider that needs no sprite set, while registerSpriteSet hands
     * each provider the sprites loaded from that particle's JSON. The last three therefore share
     * the suspended-town particle's movement and differ only in their sprites.
     */
    private void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpecial(MoarToolsModParticles.CULTIST_APPEARANCE.get(), new CultistAppearanceParticle.Provider());
        event.registerSpriteSet(MoarToolsModParticles.ABYSSAL_STAR.get(), SuspendedTownParticle.Provider::new);
        event.registerSpriteSet(MoarToolsModParticles.CORAL_SHARD.get(), SuspendedTownParticle.Provider::new);
        event.registerSpriteSet(MoarToolsModParticles.VENT_PLUME.get(), SuspendedTownParticle.Provider::new);
    }

    /**
     * Registering these standalone models makes the game load and bake them, so the two item
     * renderers can look them up even though no block or item uses them directly.
     */
    private void registerModels(ModelEvent.RegisterAdditional event) {
        event.register(AbyssalTridentItemRenderer.ICON_MODEL);
        event.register(AbyssalTridentItemRenderer.HELD_MODEL);
        event.register(WandOfNautilusItemRenderer.ICON_MODEL);
        event.register(WandOfNautilusItemRenderer.HELD_MODEL);
    }

    /**
     * The string "1" is this mod's network version, which NeoForge compares between client and
     * server when they connect.
     */
    private void registerNetworking(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        NETWORK_MESSAGES.forEach(message -> message.register(registrar));
    }

    /**
     * Every living entity type needs an entry here; without one, the type has no default
     * attributes and creating such an entity fails.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(MoarToolsModEntities.AMETHYST_CREEPER.get(), AmethystCreeperEntity.createAttributes().build());
        event.put(MoarToolsModEntities.BOUND_VILLAGER.get(), BoundVillagerEntity.createAttributes().build());
        event.put(MoarToolsModEntities.ZOMBIE_EVOKER.get(), ZombieEvokerEntity.createAttributes().build());
        event.put(MoarToolsModEntities.CULTIST.get(), CultistEntity.createAttributes().build());
        event.put(MoarToolsModEntities.COFFIN_ZOMBIE.get(), CoffinZombieEntity.createAttributes().build());
        event.put(MoarToolsModEntities.SKELETON_PILLAGER.get(), SkeletonPillagerEntity.createAttributes().build());
        event.put(MoarToolsModEntities.HUSK_VINDICATOR.get(), HuskVindicatorEntity.createAttributes().build());
        event.put(MoarToolsModEntities.DUNGEON_DROWNED.get(), DungeonDrownedEntity.createAttributes().build());
        event.put(MoarToolsModEntities.HOLLOW.get(), HollowEntity.createAttributes().build());
        event.put(MoarToolsModEntities.VOIDBONE.get(), VoidboneEntity.createAttributes().build());
        event.put(MoarToolsModEntities.RIFT_CREEPER.get(), RiftCreeperEntity.createAttributes().build());
        event.put(MoarToolsModEntities.OBSIDIAN_COLOSSUS.get(), ObsidianColossusEntity.createAttributes().build());
        event.put(MoarToolsModEntities.THE_DEVOURER.get(), TheDevourerEntity.createAttributes().build());
        event.put(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), GlowingMooshroomEntity.createAttributes().build());
        event.put(MoarToolsModEntities.BRINECALLER.get(), BrinecallerEntity.createAttributes().build());
        event.put(MoarToolsModEntities.GIANT_CLAM.get(), GiantClamEntity.createAttributes().build());
        event.put(MoarToolsModEntities.ZOMBIE_DOLPHIN.get(), ZombieDolphinEntity.createAttributes().build());
        event.put(MoarToolsModEntities.BLOOD_EEL.get(), BloodEelEntity.createAttributes().build());
        event.put(MoarToolsModEntities.ABYSSAL_ANGLER.get(), AnglerEntity.createAttributes().build());
        event.put(MoarToolsModEntities.ZOMBIE_WOLF.get(), ZombieWolfEntity.createAttributes().build());
        event.put(MoarToolsModEntities.HUSK_DONKEY.get(), HuskDonkeyEntity.createAttributes().build());
    }

    /**
     * IN_WATER requires the spawn block to be water, the heightmap type sets how the surface
     * height is found, and REPLACE discards any placement already registered for the type instead
     * of combining with it. Each type's own checkSpawnRules is the final test.
     */
    private void registerSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        event.register(MoarToolsModEntities.ABYSSAL_ANGLER.get(), SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, AnglerEntity::checkSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(MoarToolsModEntities.BLOOD_EEL.get(), SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BloodEelEntity::checkSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(MoarToolsModEntities.GLOWING_MOOSHROOM.get(), SpawnPlacementTypes.IN_WATER,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, GlowingMooshroomEntity::checkSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
