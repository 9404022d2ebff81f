// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who asks for a shape: an entity or nobody. */
public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    /** Stand-in: the asking entity, or null. */
    Entity getEntity();

    static CollisionContext empty() {
        return EMPTY;
    }

    static CollisionContext of(Entity entity) {
        return () -> entity;
    }
}
