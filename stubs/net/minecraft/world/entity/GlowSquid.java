// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.level.Level;

public class GlowSquid extends WaterAnimal {
    public GlowSquid(EntityType<? extends GlowSquid> type, Level level) {
        super(type, level);
    }
}
