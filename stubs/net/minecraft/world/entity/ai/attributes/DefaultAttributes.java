// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

/**
 * Where each living entity type's attributes come from. The loader puts the suppliers the mod
 * gives in EntityAttributeCreationEvent here (put); vanilla types are filled in below.
 */
public class DefaultAttributes {
    /**
     * Only the types put below and those added at run time are held here, while the host's own
     * table covers every vanilla living entity type, so any other type makes getSupplier throw in
     * this stub.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityType.PLAYER, Player.createAttributes().build());
        put(EntityType.ZOMBIE, Zombie.createAttributes().build());
        put(EntityType.HUSK, Zombie.createAttributes().build());
        put(EntityType.DROWNED, Zombie.createAttributes().build());
        put(EntityType.ZOMBIE_VILLAGER, Zombie.createAttributes().build());
        put(EntityType.SKELETON, AbstractSkeleton.createAttributes().build());
        put(EntityType.STRAY, AbstractSkeleton.createAttributes().build());
        put(EntityType.BOGGED, AbstractSkeleton.createAttributes().build());
        put(EntityType.PILLAGER, Pillager.createAttributes().build());
        put(EntityType.VINDICATOR, Vindicator.createAttributes().build());
        put(EntityType.SLIME, Monster.createMonsterAttributes().build());
        put(EntityType.SKELETON_HORSE, AbstractHorse.createBaseHorseAttributes().add(Attributes.MAX_HEALTH, 15.0).add(Attributes.MOVEMENT_SPEED, 0.2).build());
        put(EntityType.ZOMBIE_HORSE, AbstractHorse.createBaseHorseAttributes().add(Attributes.MAX_HEALTH, 15.0).add(Attributes.MOVEMENT_SPEED, 0.2).build());
        put(EntityType.DOLPHIN, Dolphin.createAttributes().build());
        put(EntityType.IRON_GOLEM, IronGolem.createAttributes().build());
        put(EntityType.GLOW_SQUID, LivingEntity.createLivingAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.FOLLOW_RANGE, 16.0).build());
    }

    public static synchronized void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) {
            throw new IllegalStateException("No attributes registered for entity type " + EntityType.getKey(type)
                    + " (EntityAttributeCreationEvent)");
        }
        return supplier;
    }
}
