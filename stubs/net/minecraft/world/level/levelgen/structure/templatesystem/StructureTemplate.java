// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A saved box of blocks, by position relative to its corner. */
public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private Vec3i size = Vec3i.ZERO;

    public Vec3i getSize() {
        return size;
    }

    /** Reads a structure file: size, palette (Name, Properties) and blocks (pos, state). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(CompoundTag tag) {
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        size = new Vec3i(((IntTag) sizeTag.get(0)).getAsInt(), ((IntTag) sizeTag.get(1)).getAsInt(), ((IntTag) sizeTag.get(2)).getAsInt());
        List<BlockState> palette = new ArrayList<>();
        for (Tag entry : tag.getList("palette", Tag.TAG_COMPOUND)) {
            CompoundTag state = (CompoundTag) entry;
            ResourceLocation name = ResourceLocation.parse(state.getString("Name"));
            // Unknown blocks throw here; Minecraft's loader reads them as air instead.
            if (!BuiltInRegistries.BLOCK.containsKey(name)) throw new IllegalStateException("Unknown block " + name);
            BlockState blockState = BuiltInRegistries.BLOCK.get(name).defaultBlockState();
            CompoundTag properties = state.contains("Properties") ? (CompoundTag) state.get("Properties") : new CompoundTag();
            for (String key : properties.getAllKeys()) {
                Property property = blockState.getBlock().getStateDefinition().getProperty(key);
                // Unknown property keys and values throw here; Minecraft skips them and keeps the
                // state as read so far.
                if (property == null) throw new IllegalStateException(name + " has no property " + key);
                Object value = property.getPossibleValues().stream()
                        .filter(v -> property.getName((Comparable) v).equals(properties.getString(key))).findFirst().orElseThrow();
                blockState = blockState.setValue(property, (Comparable) value);
            }
            palette.add(blockState);
        }
        blocks.clear();
        for (Tag entry : tag.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) entry;
            ListTag pos = block.getList("pos", Tag.TAG_INT);
            blocks.put(new BlockPos(((IntTag) pos.get(0)).getAsInt(), ((IntTag) pos.get(1)).getAsInt(), ((IntTag) pos.get(2)).getAsInt()),
                    palette.get(block.getInt("state")));
        }
    }

    /** Sets each saved block at pos plus its relative position (mirror and rotation NONE). */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        // Ignores pivot, settings and random, and places no entities or block entities, unlike
        // Minecraft, which mirrors, rotates and processes blocks about the pivot.
        if (blocks.isEmpty()) return false;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            level.setBlock(pos.offset(e.getKey()), e.getValue(), flags);
        }
        return true;
    }
}
