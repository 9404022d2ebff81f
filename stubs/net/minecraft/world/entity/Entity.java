// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Position, motion, box (from the type's size), rotation, passengers, persistent data and
 * removal. tick() runs baseTick() only; living entities and projectiles move themselves.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private double x;
    private double y;
    private double z;
    public double xo;
    public double yo;
    public double zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private AABB bb;
    private EntityDimensions dimensions;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public boolean noPhysics;
    public float fallDistance;
    public int tickCount;
    protected boolean wasTouchingWater;
    private int remainingFireTicks;
    private int airSupply;
    private int ticksFrozen;
    private Pose pose = Pose.STANDING;
    private boolean noGravity;
    private boolean invisible;
    private boolean invulnerable;
    private boolean glowingTag;
    private boolean swimming;
    private boolean shiftKeyDown;
    private Component customName;
    private boolean customNameVisible;
    private CompoundTag persistentData;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level's random, or from the id when level is null, so creation order
        // fixes each entity's random and UUID; Minecraft's Entity uses an unseeded
        // RandomSource.create().
        this.random = RandomSource.create(level != null ? level.random.nextLong() : id);
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        this.dimensions = type.getDimensions();
        this.airSupply = getMaxAirSupply();
        this.bb = makeBoundingBox();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // Saving and loading write and read only the entity's own data.
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Minecraft's Entity also writes position, motion, rotation, UUID, name, fire, air and
        // flags here; this one writes only what addAdditionalSaveData adds.
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        readAdditionalSaveData(tag);
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = x;
        yo = y;
        zo = z;
        xRotO = xRot;
        yRotO = yRot;
        updateInWater();
        if (remainingFireTicks > 0) {
            // Fire-immune entities lose every fire tick at once here; Minecraft burns theirs down
            // by 4 per tick.
            if (isInWaterRainOrBubble() || fireImmune()) {
                remainingFireTicks = 0;
            } else {
                if (remainingFireTicks % 20 == 0) {
                    hurt(damageSources().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
        if (y < level.getMinBuildHeight() - 64) {
            onBelowWorld();
        }
    }

    protected void onBelowWorld() {
        discard();
    }

    protected void updateInWater() {
        AABB box = getBoundingBox().deflate(0.001);
        boolean water = false;
        // The entity counts as wet as soon as any block its box overlaps holds water, whatever the
        // fluid's height; Minecraft compares against the fluid surface and also pushes the entity
        // along the current.
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (level.getFluidState(pos).is(FluidTags.WATER)) {
                water = true;
                break;
            }
        }
        wasTouchingWater = water;
        if (water) {
            fallDistance = 0.0F;
        }
    }

    /** Moves by delta, stopping at blocks that have a collision shape (unless noPhysics). */
    public void move(MoverType moverType, Vec3 delta) {
        if (noPhysics) {
            setPos(x + delta.x, y + delta.y, z + delta.z);
            return;
        }
        AABB box = getBoundingBox();
        // Every block with a non-empty collision shape counts as a full unit cube, so slabs and
        // fences block as whole blocks; Minecraft collides with the real shapes, steps up low
        // ledges and clips the larger of X and Z before the smaller.
        List<AABB> solids = solidBlocks(box.expandTowards(delta));
        double dy = clip(box, delta.y, solids, 1);
        box = box.move(0.0, dy, 0.0);
        double dx = clip(box, delta.x, solids, 0);
        box = box.move(dx, 0.0, 0.0);
        double dz = clip(box, delta.z, solids, 2);
        box = box.move(0.0, 0.0, dz);
        boolean hitX = dx != delta.x;
        boolean hitZ = dz != delta.z;
        horizontalCollision = hitX || hitZ;
        verticalCollision = dy != delta.y;
        onGround = verticalCollision && delta.y < 0.0;
        setPos((box.minX + box.maxX) / 2.0, box.minY, (box.minZ + box.maxZ) / 2.0);
        checkFallDamage(dy, onGround);
        if (hitX || hitZ || verticalCollision) {
            // Vertical motion is zeroed on any vertical hit; Minecraft lets the block landed on
            // decide, so slime blocks bounce.
            setDeltaMovement(hitX ? 0.0 : deltaMovement.x, verticalCollision ? 0.0 : deltaMovement.y, hitZ ? 0.0 : deltaMovement.z);
        }
    }

    protected void checkFallDamage(double dy, boolean onGround) {
        if (onGround) {
            if (fallDistance > 0.0F) {
                // Minecraft routes this through the landing block's fallOn, which hay bales, beds
                // and slime blocks use to lessen or cancel the damage.
                causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            }
            fallDistance = 0.0F;
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    private List<AABB> solidBlocks(AABB area) {
        List<AABB> result = new ArrayList<>();
        int x0 = Mth.floor(area.minX - 1.0E-7), x1 = Mth.floor(area.maxX + 1.0E-7);
        int y0 = Mth.floor(area.minY - 1.0E-7), y1 = Mth.floor(area.maxY + 1.0E-7);
        int z0 = Mth.floor(area.minZ - 1.0E-7), z1 = Mth.floor(area.maxZ + 1.0E-7);
        for (int bx = x0; bx <= x1; bx++) {
            for (int by = y0; by <= y1; by++) {
                for (int bz = z0; bz <= z1; bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir() && !state.getCollisionShape(level, pos).isEmpty()) {
                        result.add(new AABB(bx, by, bz, bx + 1, by + 1, bz + 1));
                    }
                }
            }
        }
        return result;
    }

    // How far the box may go along one axis (0=x, 1=y, 2=z) before it meets a solid box.
    private static double clip(AABB box, double d, List<AABB> solids, int axis) {
        final double eps = 1.0E-7;
        for (AABB s : solids) {
            boolean overlapX = axis == 0 || (s.maxX > box.minX + eps && s.minX < box.maxX - eps);
            boolean overlapY = axis == 1 || (s.maxY > box.minY + eps && s.minY < box.maxY - eps);
            boolean overlapZ = axis == 2 || (s.maxZ > box.minZ + eps && s.minZ < box.maxZ - eps);
            if (!overlapX || !overlapY || !overlapZ) continue;
            double bMin = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
            double bMax = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
            double sMin = axis == 0 ? s.minX : axis == 1 ? s.minY : s.minZ;
            double sMax = axis == 0 ? s.maxX : axis == 1 ? s.maxY : s.maxZ;
            if (d > 0.0 && sMin >= bMax - eps) {
                d = Math.min(d, sMin - bMax);
            } else if (d < 0.0 && sMax <= bMin + eps) {
                d = Math.max(d, sMax - bMin);
            }
        }
        return d;
    }

    // Position and box

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = makeBoundingBox();
        // Riders follow at once; Minecraft's setPos leaves riders to be placed during their own
        // riding tick.
        for (Entity passenger : passengers) {
            positionRider(passenger);
        }
    }

    protected AABB makeBoundingBox() {
        double half = dimensions.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + dimensions.height(), z + half);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
        moveTo(x, y, z);
    }

    public void moveTo(double x, double y, double z) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
    }

    public void moveTo(Vec3 pos) {
        moveTo(pos.x, pos.y, pos.z);
    }

    public void teleportTo(double x, double y, double z) {
        stopRiding();
        moveTo(x, y, z, yRot, xRot);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getY(double heightScale) {
        return y + getBbHeight() * heightScale;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, x), Mth.lerp(partialTick, yo, y) + getEyeHeight(), Mth.lerp(partialTick, zo, z));
    }

    public int getBlockX() {
        return Mth.floor(x);
    }

    public int getBlockY() {
        return Mth.floor(y);
    }

    public int getBlockZ() {
        return Mth.floor(z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hasImpulse = true;
    }

    public boolean onGround() {
        return onGround;
    }

    public double distanceTo(Entity other) {
        return Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // Rotation

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public net.minecraft.core.Direction getDirection() {
        return net.minecraft.core.Direction.fromYRot(yRot);
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? xRot : Mth.lerp(partialTick, xRotO, xRot);
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? yRot : Mth.lerp(partialTick, yRotO, yRot);
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.cos(yaw), sinYaw = Mth.sin(yaw);
        float cosPitch = Mth.cos(pitch), sinPitch = Mth.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public HitResult pick(double distance, float partialTick, boolean includeFluids) {
        Vec3 eye = getEyePosition(partialTick);
        Vec3 end = eye.add(getViewVector(partialTick).scale(distance));
        return level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, includeFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // Passengers

    public boolean startRiding(Entity vehicle, boolean force) {
        // The force flag is ignored and no capacity is checked, so a vehicle takes any number of
        // riders; Minecraft, unless forced, asks canRide and canAddPassenger, which by default
        // allow one passenger.
        if (vehicle == this || vehicle == this.vehicle) return false;
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) {
            if (v == this) return false;
        }
        stopRiding();
        this.vehicle = vehicle;
        setPose(Pose.STANDING);
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.stopRiding();
        }
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean shouldRiderSit() {
        return true;
    }

    /** The rider's position: the seat point (turned with this entity) minus the rider's own attachment. */
    public void positionRider(Entity passenger) {
        Vec3 seat = getPassengerRidingPosition(passenger);
        Vec3 offset = passenger.getVehicleAttachmentPoint(this);
        passenger.setPos(seat.x - offset.x, seat.y - offset.y, seat.z - offset.z);
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        Vec3 point = getPassengerAttachmentPoint(passenger, dimensions, 1.0F);
        double r = -yRot * Math.PI / 180.0;
        double px = point.x * Math.cos(r) + point.z * Math.sin(r);
        double pz = point.z * Math.cos(r) - point.x * Math.sin(r);
        return new Vec3(x + px, y + point.y, z + pz);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, dimensions.height() * scale, 0.0);
    }

    public Vec3 getVehicleAttachmentPoint(Entity vehicle) {
        return Vec3.ZERO;
    }

    // State flags

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        // The box stays as it is; Minecraft refreshes dimensions on a pose change, and subclasses
        // such as players size each pose differently.
        this.pose = pose;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setGlowingTag(boolean glowingTag) {
        this.glowingTag = glowingTag;
    }

    public boolean hasGlowingTag() {
        return glowingTag;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isAlliedTo(Entity other) {
        // Always false; Minecraft compares scoreboard teams here.
        return false;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        setRemainingFireTicks(Math.max(remainingFireTicks, Mth.floor(seconds * 20.0F)));
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    public boolean isInWater() {
        return wasTouchingWater;
    }

    public boolean isInWaterOrBubble() {
        return isInWater();
    }

    public boolean isInWaterRainOrBubble() {
        // Rain counts whenever the level is raining and the heightmap is at or below the feet;
        // Minecraft also requires a biome where it rains rather than snows, checks the top of the
        // box as well and counts bubble columns.
        return isInWater() || (level.isRaining() && canSeeSky(blockPosition()));
    }

    /** No block that stops motion above the position (the motion-blocking heightmap). */
    protected boolean canSeeSky(BlockPos pos) {
        return level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY();
    }

    public boolean isUnderWater() {
        return level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(FluidTags.WATER);
    }

    // Names

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    protected Component getTypeName() {
        return Component.translatable(type.getDescriptionId());
    }

    public Component getDisplayName() {
        return getName();
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    // Identity, level, data

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public RandomSource getRandom() {
        return random;
    }

    /** NeoForge's per-entity data. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null) {
            level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
        }
    }

    public void handleEntityEvent(byte event) {
    }

    /** A player's right-click on this entity. */
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** Drops the stack as an item entity at this entity's feet. */
    public net.minecraft.world.entity.item.ItemEntity spawnAtLocation(net.minecraft.world.item.ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide) return null;
        // Drops a copy, so later changes to the caller's stack don't reach it; Minecraft passes
        // the stack itself.
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level, x, y, z, stack.copy());
        level.addFreshEntity(item);
        return item;
    }

    public boolean hurt(DamageSource source, float amount) {
        // Reports true unless invulnerable; Minecraft's base hurt always returns false, and its
        // invulnerability test also ignores fire for fire-immune entities and lets out-of-world
        // damage through.
        return !isInvulnerable();
    }

    public void kill() {
        remove(RemovalReason.KILLED);
    }

    // Removal

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        // Dismounts for every reason; Minecraft dismounts only for KILLED or DISCARDED, not on
        // unload or a dimension change.
        stopRiding();
        ejectPassengers();
    }

    public final void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.getKey(type) + ", id=" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        UNLOADED_TO_CHUNK,
        UNLOADED_WITH_PLAYER,
        CHANGED_DIMENSION
    }
}
