// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    /**
     * Bound in code; the game reads this tag from data packs.
     */
    public static final TagKey<EntityType<?>> UNDEAD = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("undead"))
            .bind("zombie", "husk", "drowned", "zombie_villager", "zombified_piglin", "zoglin", "skeleton", "stray",
                    "wither_skeleton", "bogged", "skeleton_horse", "zombie_horse", "phantom", "wither");

    private EntityTypeTags() {
    }
}
