// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.block;

import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

// Vanilla blocks, registered under minecraft:<id> when this class loads.
public class Blocks {
    private static final TreeGrower OAK_GROWER = new TreeGrower("oak", Optional.empty(),
            Optional.of(ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.fromNamespaceAndPath("minecraft", "oak"))), Optional.empty());

    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block ANDESITE = register("andesite", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(Properties.of().strength(3.0F, 6.0F).sound(SoundType.DEEPSLATE).requiresCorrectToolForDrops()));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(1.5F).sound(SoundType.AMETHYST).requiresCorrectToolForDrops()));
    public static final Block CALCITE = register("calcite", new Block(Properties.of().strength(0.75F).sound(SoundType.CALCITE).requiresCorrectToolForDrops()));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().mapColor(MapColor.STONE).strength(-1.0F, 3600000.0F)));
    /**
     * Dirt, coarse dirt, farmland and clay sound like sand in this stub; Minecraft gives them, and
     * gravel, its gravel sound, which this SoundType lacks.
     */
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    /**
     * Grass block and sand are plain Block objects here, so grass never spreads and sand never
     * falls, unlike Minecraft's own classes for them.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().randomTicks().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().randomTicks().strength(0.6F).sound(SoundType.SAND)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    public static final Block MUD = register("mud", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)));
    public static final Block CLAY = register("clay", new Block(Properties.of().strength(0.6F).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().mapColor(MapColor.STONE).strength(0.6F).sound(SoundType.SAND)));
    public static final Block SUSPICIOUS_GRAVEL = register("suspicious_gravel", new BrushableBlock(GRAVEL, Properties.of().mapColor(MapColor.STONE).strength(0.25F).sound(SoundType.SAND)));
    public static final Block SAND = register("sand", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(0.5F).sound(SoundType.SAND)));
    public static final Block SANDSTONE = register("sandstone", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.8F).requiresCorrectToolForDrops()));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F).sound(SoundType.SAND)));
    public static final Block END_STONE = register("end_stone", new Block(Properties.of().mapColor(MapColor.SAND).strength(3.0F, 9.0F).requiresCorrectToolForDrops()));
    /**
     * The frame sounds like stone in this stub; Minecraft gives it the glass sound.
     */
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", new Block(Properties.of().mapColor(MapColor.COLOR_GREEN).strength(-1.0F, 3600000.0F).lightLevel(state -> 1).sound(SoundType.STONE)));
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new Block(Properties.of().noOcclusion().randomTicks().strength(1.5F, 3.0F)));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of().mapColor(MapColor.COLOR_GREEN).strength(0.1F).sound(SoundType.MOSS)));
    public static final Block MOSS_CARPET = register("moss_carpet", new CarpetBlock(Properties.of().mapColor(MapColor.COLOR_GREEN).strength(0.1F).sound(SoundType.MOSS)));
    public static final Block MUSHROOM_STEM = register("mushroom_stem", new Block(Properties.of().strength(0.2F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block BROWN_MUSHROOM = register("brown_mushroom", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).noCollission().randomTicks().instabreak().sound(SoundType.GRASS).lightLevel(state -> 1)));
    public static final Block RED_MUSHROOM = register("red_mushroom", new Block(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.GRASS)));
    public static final Block DANDELION = register("dandelion", new Block(Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block HANGING_ROOTS = register("hanging_roots", new Block(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.ROOTS)));
    public static final Block MANGROVE_ROOTS = register("mangrove_roots", new MangroveRootsBlock(Properties.of().strength(0.7F).sound(SoundType.ROOTS).noOcclusion()));
    public static final Block VINE = register("vine", new Block(Properties.of().mapColor(MapColor.PLANT).replaceable().noCollission().randomTicks().strength(0.2F).sound(SoundType.GRASS).ignitedByLava()));
    public static final Block LILY_PAD = register("lily_pad", new WaterlilyBlock(Properties.of().mapColor(MapColor.PLANT).instabreak().sound(SoundType.LILY_PAD).noOcclusion()));
    public static final Block KELP = register("kelp", new Block(Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.WET_GRASS)));
    public static final Block TUBE_CORAL = register("tube_coral", new Block(Properties.of().noCollission().instabreak().sound(SoundType.WET_GRASS)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak().sound(SoundType.CROP)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().replaceable().noCollission().strength(100.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OAK_WOOD = register("oak_wood", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block STRIPPED_OAK_WOOD = register("stripped_oak_wood", new RotatedPillarBlock(Properties.of().strength(2.0F).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion().ignitedByLava()));
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(OAK_GROWER, Properties.of().mapColor(MapColor.PLANT).noCollission().randomTicks().instabreak().sound(SoundType.GRASS)));
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(WoodType.OAK, Properties.of().noCollission().strength(1.0F).ignitedByLava()));
    public static final Block OAK_WALL_SIGN = register("oak_wall_sign", new WallSignBlock(WoodType.OAK, Properties.of().noCollission().strength(1.0F).dropsLike(OAK_SIGN).ignitedByLava()));
    public static final Block OAK_HANGING_SIGN = register("oak_hanging_sign", new CeilingHangingSignBlock(WoodType.OAK, Properties.of().noCollission().strength(1.0F).ignitedByLava()));
    public static final Block OAK_WALL_HANGING_SIGN = register("oak_wall_hanging_sign", new WallHangingSignBlock(WoodType.OAK, Properties.of().noCollission().strength(1.0F).dropsLike(OAK_HANGING_SIGN).ignitedByLava()));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD).ignitedByLava()));
    /**
     * Trapped chest is a plain ChestBlock here; Minecraft uses a subclass that gives a redstone
     * signal while the chest is open.
     */
    public static final Block TRAPPED_CHEST = register("trapped_chest", new ChestBlock(Properties.of().strength(2.5F).sound(SoundType.WOOD).ignitedByLava()));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("minecraft", id), block);
    }
}
