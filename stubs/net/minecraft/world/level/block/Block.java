// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.block;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final MapCodec<Block> CODEC = simpleCodec(Block::new);
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    private static final Pattern LOOT_ITEM = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]+)\"");

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    // The codec only stands for the block type; nothing is serialised.
    public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return new MapCodec<B>() {
        };
    }

    // Pixel coordinates (0..16) to a block-local shape.
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    // Client-side effects; the stand-in's client may call it.
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
    }

    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    // The loot table blocks/<name> of the block (or of the block named by dropsLike) gives one of each
    // item it names; a block without one drops nothing. The host's own blocks, whose tables the
    // stand-in does not hold, drop one of their item.
    public static List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        // The tool, entity and block entity are ignored, so loot conditions such as silk touch
        // never filter this list, unlike Minecraft's loot evaluation.
        Block source = state.getBlock().properties().getDrops() != null ? state.getBlock().properties().getDrops() : state.getBlock();
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(source);
        if (id.getNamespace().equals("minecraft")) {
            ItemStack drop = new ItemStack(source.asItem());
            return drop.isEmpty() ? List.of() : List.of(drop);
        }
        List<ItemStack> drops = new ArrayList<>();
        try (InputStream in = Block.class.getClassLoader().getResourceAsStream("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json")) {
            Matcher item = LOOT_ITEM.matcher(in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (item.find()) drops.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item.group(1)))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        // Unlike Minecraft, spawnAfterBreak is not called after the drops, so no experience or
        // other break spawns come from here.
        if (!level.isClientSide()) {
            for (ItemStack drop : getDrops(state, level, pos, blockEntity, entity, tool)) {
                popResource(level, pos, drop);
            }
        }
    }

    // Spawns the stack as an item entity near the block's centre.
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // No doTileDrops game rule check is made in this stub, unlike Minecraft, which drops
        // nothing when that rule is off.
        if (level.isClientSide() || stack.isEmpty()) {
            return;
        }
        double x = pos.getX() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
        double y = pos.getY() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
        double z = pos.getZ() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 0.5;
        level.addFreshEntity(new ItemEntity(level, x, y, z, stack));
    }

    @Override
    public String toString() {
        // Gives the bare registry id here, where Minecraft wraps it as Block{id}.
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(this);
        return key != null ? key.toString() : getClass().getSimpleName();
    }
}
