// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Random reachable spots near a mob: water for a mob in water, else a floor with room to stand. */
public class DefaultRandomPos {
    /**
     * Unlike Minecraft, which tries 10 candidates and keeps the one the mob's walk-target value
     * rates highest, this returns the first that settles. A mob in water only gets water spots.
     */
    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource random = mob.getRandom();
        for (int attempt = 0; attempt < 10; attempt++) {
            BlockPos pos = mob.blockPosition().offset(random.nextInt(2 * horizontal + 1) - horizontal,
                    random.nextInt(2 * vertical + 1) - vertical, random.nextInt(2 * horizontal + 1) - horizontal);
            BlockPos valid = settle(mob, pos, vertical);
            if (valid != null) return new Vec3(valid.getX() + 0.5, valid.getY(), valid.getZ() + 0.5);
        }
        return null;
    }

    /** A spot in the direction from the avoided point through the mob, between half and all of horizontal away. */
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 avoid) {
        Vec3 away = mob.position().subtract(avoid);
        double len = Math.sqrt(away.x * away.x + away.z * away.z);
        double ax = len < 1.0E-4 ? 1.0 : away.x / len;
        double az = len < 1.0E-4 ? 0.0 : away.z / len;
        RandomSource random = mob.getRandom();
        for (int attempt = 0; attempt < 10; attempt++) {
            double dist = horizontal * (0.5 + random.nextDouble() * 0.5);
            double side = (random.nextDouble() - 0.5) * horizontal * 0.5;
            BlockPos pos = BlockPos.containing(mob.getX() + ax * dist - az * side,
                    mob.getY() + random.nextInt(2 * vertical + 1) - vertical, mob.getZ() + az * dist + ax * side);
            BlockPos valid = settle(mob, pos, vertical);
            if (valid != null) return new Vec3(valid.getX() + 0.5, valid.getY(), valid.getZ() + 0.5);
        }
        return null;
    }

    private static BlockPos settle(PathfinderMob mob, BlockPos pos, int vertical) {
        Level level = mob.level();
        if (mob.isInWater()) {
            return level.getFluidState(pos).is(FluidTags.WATER) ? pos : null;
        }
        for (int dy = vertical; dy >= -vertical; dy--) {
            BlockPos at = pos.offset(0, dy, 0);
            if (solid(level, at.below()) && !solid(level, at) && !solid(level, at.above())) return at;
        }
        return null;
    }

    private static boolean solid(Level level, BlockPos pos) {
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
