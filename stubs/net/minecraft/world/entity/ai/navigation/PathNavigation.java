// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Straight-line navigation: each tick the mob's motion is set toward the goal (a point, or an
 * entity it follows) at speedModifier * MOVEMENT_SPEED blocks per tick; walkers keep their
 * vertical motion and jump when blocked, swimmers and no-gravity mobs steer in 3D.
 */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Path path;
    private Vec3 goal;
    private Entity followed;
    private double speedModifier;
    private double bestDistance;
    private int ticksWithoutProgress;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** A path to the block; it can be reached when nothing solid lies on the straight line to it. */
    public Path createPath(BlockPos pos, int accuracy) {
        Vec3 from = mob.position().add(0.0, 0.5, 0.0);
        Vec3 to = new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        HitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob));
        return new Path(pos.immutable(), hit.getType() == HitResult.Type.MISS);
    }

    public Path createPath(Entity entity, int accuracy) {
        return createPath(entity.blockPosition(), accuracy);
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        boolean started = moveTo(createPath(BlockPos.containing(x, y, z), 1), speedModifier);
        if (started) goal = new Vec3(x, y, z);
        return started;
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        boolean started = moveTo(createPath(entity, 1), speedModifier);
        if (started) followed = entity;
        return started;
    }

    public boolean moveTo(Path path, double speedModifier) {
        if (path == null) {
            stop();
            return false;
        }
        this.path = path;
        this.followed = null;
        BlockPos target = path.getTarget();
        this.goal = new Vec3(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
        this.speedModifier = speedModifier;
        this.bestDistance = Double.MAX_VALUE;
        this.ticksWithoutProgress = 0;
        return true;
    }

    public void setSpeedModifier(double speedModifier) {
        this.speedModifier = speedModifier;
    }

    public boolean isDone() {
        return path == null;
    }

    public void stop() {
        if (path != null) mob.setSpeed(0.0F);
        path = null;
        goal = null;
        followed = null;
    }

    /**
     * Minecraft walks the path node by node through the mob's move control. Here the mob is pushed
     * straight at the goal, and navigation stops after 100 ticks without getting 0.01 closer.
     */
    public void tick() {
        if (path == null) return;
        if (followed != null && followed.isRemoved()) {
            stop();
            return;
        }
        Vec3 target = followed != null ? followed.position() : goal;
        Vec3 pos = mob.position();
        boolean steer3d = mob.isInWater() || mob.isNoGravity();
        double dx = target.x - pos.x;
        double dy = steer3d ? target.y - pos.y : 0.0;
        double dz = target.z - pos.z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double reach = followed != null ? (mob.getBbWidth() + followed.getBbWidth()) / 2.0 + 0.25 : Math.max(0.5, mob.getBbWidth() / 2.0);
        if (dist <= reach) {
            stop();
            return;
        }
        if (dist < bestDistance - 0.01) {
            bestDistance = dist;
            ticksWithoutProgress = 0;
        } else if (++ticksWithoutProgress > 100) {
            stop();
            return;
        }
        double speed = Math.min(dist, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        mob.setSpeed((float) speed);
        double vy = steer3d ? dy / dist * speed : mob.getDeltaMovement().y;
        mob.setDeltaMovement(dx / dist * speed, vy, dz / dist * speed);
        float yRot = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        mob.setYRot(yRot);
        mob.setYBodyRot(yRot);
        if (!steer3d && mob.horizontalCollision && mob.onGround()) {
            mob.setJumping(true);
        }
    }
}
