// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.core.component;

import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.entity.BannerPatternLayers;

/**
 * Keys here are bare objects that no registry holds, unlike Minecraft, which registers each
 * component type.
 */
public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.named("custom_data");
    public static final DataComponentType<Tool> TOOL = DataComponentType.named("tool");
    public static final DataComponentType<ArmorTrim> TRIM = DataComponentType.named("trim");
    public static final DataComponentType<ChargedProjectiles> CHARGED_PROJECTILES = DataComponentType.named("charged_projectiles");
    public static final DataComponentType<PotionContents> POTION_CONTENTS = DataComponentType.named("potion_contents");
    public static final DataComponentType<Fireworks> FIREWORKS = DataComponentType.named("fireworks");
    public static final DataComponentType<BannerPatternLayers> BANNER_PATTERNS = DataComponentType.named("banner_patterns");
}
