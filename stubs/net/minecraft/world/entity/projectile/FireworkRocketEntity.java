// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Rises (or flies on when shot at an angle) for its lifetime, 10 * (flight + 1) plus a little
 * random, or until it hits something; then explodes: with explosions it hurts living entities
 * within 5 blocks by (5 + 2 * explosions) * sqrt((5 - distance) / 5).
 */
public class FireworkRocketEntity extends Projectile implements ItemSupplier {
    private ItemStack stack = ItemStack.EMPTY;
    private boolean shotAtAngle;
    private int life;
    private int lifetime;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, ItemStack stack, Entity shooter, double x, double y, double z, boolean shotAtAngle) {
        this(EntityType.FIREWORK_ROCKET, level);
        setOwner(shooter);
        this.stack = stack.copy();
        this.shotAtAngle = shotAtAngle;
        setPos(x, y, z);
        Fireworks fireworks = stack.get(DataComponents.FIREWORKS);
        int flight = fireworks == null ? 0 : fireworks.flightDuration();
        this.lifetime = 10 * (1 + flight) + random.nextInt(6) + random.nextInt(7);
        setDeltaMovement(random.triangle(0.0, 0.002297), 0.05, random.triangle(0.0, 0.002297));
    }

    public ItemStack getItem() {
        return stack;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        if (!shotAtAngle) {
            motion = motion.multiply(1.15, 1.0, 1.15).add(0.0, 0.04, 0.0);
            setDeltaMovement(motion);
        }
        checkHit();
        if (isRemoved()) return;
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        if (++life > lifetime && !level().isClientSide) {
            explode();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide) {
            explode();
        }
    }

    private void explode() {
        Fireworks fireworks = stack.get(DataComponents.FIREWORKS);
        int explosions = fireworks == null ? 0 : fireworks.explosions().size();
        if (explosions > 0) {
            float damage = 5.0F + explosions * 2;
            for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(5.0), e -> true)) {
                double dist = distanceTo(living);
                // There is no line-of-sight check here; the game only hurts an entity within 5
                // blocks when an unblocked ray from the rocket reaches one of two points on its
                // body.
                if (dist <= 5.0) {
                    living.hurt(damageSources().fireworks(this, getOwner()), damage * (float) Math.sqrt((5.0 - dist) / 5.0));
                }
            }
        }
        level().broadcastEntityEvent(this, (byte) 17);
        discard();
    }
}
