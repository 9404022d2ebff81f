// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Builds a fresh source on each call and uses the damage type's registry path as the message id;
 * Minecraft's getMsgId gives the type's own message id, such as "outOfWorld" or "mob".
 */
public class DamageSources {
    public DamageSource magic() {
        return new DamageSource("magic");
    }

    public DamageSource indirectMagic(Entity source, Entity cause) {
        return new DamageSource("indirect_magic", source, cause);
    }

    public DamageSource fellOutOfWorld() {
        return new DamageSource("out_of_world");
    }

    public DamageSource hotFloor() {
        return new DamageSource("hot_floor");
    }

    public DamageSource onFire() {
        return new DamageSource("on_fire");
    }

    public DamageSource drown() {
        return new DamageSource("drown");
    }

    public DamageSource wither() {
        return new DamageSource("wither");
    }

    public DamageSource fall() {
        return new DamageSource("fall");
    }

    public DamageSource lightningBolt() {
        return new DamageSource("lightning_bolt");
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob_attack", mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource("player_attack", player, player);
    }

    public DamageSource thrown(Entity projectile, Entity thrower) {
        return new DamageSource("thrown", projectile, thrower);
    }

    public DamageSource arrow(Entity arrow, Entity shooter) {
        return new DamageSource("arrow", arrow, shooter);
    }

    public DamageSource trident(Entity trident, Entity thrower) {
        return new DamageSource("trident", trident, thrower);
    }

    public DamageSource fireworks(Entity firework, Entity shooter) {
        return new DamageSource("fireworks", firework, shooter);
    }
}
