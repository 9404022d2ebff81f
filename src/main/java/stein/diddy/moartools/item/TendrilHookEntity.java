package stein.diddy.moartools.item;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The claw at the tip of a void tendril. Its tendril moves it every tick; a hook left unmoved for
 * 5 ticks has lost its tendril and removes itself.
 */
public class TendrilHookEntity extends TendrilSegmentEntity {
    /**
     * Synced so the client can draw the claw closed once it has caught something.
     */
    private static final EntityDataAccessor<Boolean> HOOKED = SynchedEntityData.defineId(TendrilHookEntity.class, EntityDataSerializers.BOOLEAN);

    public TendrilHookEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(HOOKED, false);
    }

    public boolean isHooked() {
        return this.entityData.get(HOOKED);
    }

    public void setHooked(boolean hooked) {
        this.entityData.set(HOOKED, hooked);
    }
}
