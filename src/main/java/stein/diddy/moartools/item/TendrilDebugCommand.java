package stein.diddy.moartools.item;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;

import stein.diddy.moartools.init.MoarToolsModEntities;

/**
 * Test spawns for the Devourer's tendrils, behind /moartools devourer_multi and
 * devourer_tendrils. Both work from the console too: they spawn at the source's position.
 */
public final class TendrilDebugCommand {

    private TendrilDebugCommand() {
    }

    /**
     * The Devourer 8 blocks along +X, and three iron golems 6 blocks around it, 120 degrees apart.
     * The first golem is its target, so its next tendril attack goes at all three. Returns the
     * number of golems spawned.
     */
    public static int spawnMultiTargetTest(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        TheDevourerEntity devourer = spawnDevourer(source, level);
        if (devourer == null) return 0;
        int golems = 0;
        for (int i = 0; i < 3; i++) {
            double angle = Math.PI * 2.0D / 3.0D * i;
            Mob golem = (Mob) EntityType.IRON_GOLEM.create(level);
            if (golem == null) continue;
            golem.moveTo(devourer.getX() + Math.cos(angle) * 6.0D, devourer.getY(), devourer.getZ() + Math.sin(angle) * 6.0D, 0.0F, 0.0F);
            golem.finalizeSpawn(level, level.getCurrentDifficultyAt(golem.blockPosition()), MobSpawnType.COMMAND, null);
            golem.setTarget(devourer);
            level.addFreshEntity(golem);
            if (golems++ == 0) devourer.setTarget(golem);
        }
        int result = golems;
        source.sendSuccess(() -> Component.literal("Spawned the Devourer and " + result + " golem targets."), true);
        return result;
    }

    /**
     * The Devourer 8 blocks along +X, aimed at the commanding player (or the nearest player within
     * 32 blocks), with its tendril attack started at once. Returns the number of tendrils launched.
     */
    public static int spawnTendrilTest(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        LivingEntity target = source.getEntity() instanceof LivingEntity living ? living : null;
        if (target == null) {
            Vec3 at = source.getPosition();
            target = level.getNearestPlayer(at.x, at.y, at.z, 32.0D, false);
        }
        if (target == null) {
            source.sendFailure(Component.literal("No player nearby for the tendrils to reach"));
            return 0;
        }
        TheDevourerEntity devourer = spawnDevourer(source, level);
        if (devourer == null) return 0;
        devourer.setTarget(target);
        int launched = devourer.startTendrilAttack();
        source.sendSuccess(() -> Component.literal("Spawned the Devourer and launched " + launched + " tendril(s)."), true);
        return launched;
    }

    private static TheDevourerEntity spawnDevourer(CommandSourceStack source, ServerLevel level) {
        TheDevourerEntity devourer = MoarToolsModEntities.THE_DEVOURER.get().create(level);
        if (devourer == null) {
            source.sendFailure(Component.literal("Could not create the Devourer"));
            return null;
        }
        Vec3 at = source.getPosition().add(8.0D, 0.0D, 0.0D);
        devourer.moveTo(at.x, at.y, at.z, 90.0F, 0.0F);
        devourer.finalizeSpawn(level, level.getCurrentDifficultyAt(devourer.blockPosition()), MobSpawnType.COMMAND, null);
        level.addFreshEntity(devourer);
        return devourer;
    }
}
