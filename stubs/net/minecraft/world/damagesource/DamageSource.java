// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** A damage source names its type by id (e.g. "magic", "mob_attack") and keeps the entities behind it. */
public class DamageSource {
    private final String type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String type) {
        this(type, null, null);
    }

    public String getMsgId() {
        return type;
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    @Override
    public String toString() {
        return "DamageSource(" + type + ")";
    }
}
