// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

/** A placed structure: its entry and the boxes of its pieces. */
public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, List.of());
    private final Structure structure;
    /**
     * Pieces are plain boxes here, while Minecraft's start holds StructurePiece objects with
     * integer bounding boxes.
     */
    private final List<AABB> pieces;

    public StructureStart(Structure structure, List<AABB> pieces) {
        this.structure = structure;
        this.pieces = List.copyOf(pieces);
    }

    public Structure getStructure() {
        return structure;
    }

    public boolean isValid() {
        return !pieces.isEmpty();
    }

    public boolean hasPieceAt(BlockPos pos) {
        for (AABB box : pieces) if (box.contains(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)) return true;
        return false;
    }

    public boolean touches(ChunkPos chunk) {
        AABB column = new AABB(chunk.getMinBlockX(), -1.0E9, chunk.getMinBlockZ(), chunk.getMaxBlockX() + 1, 1.0E9, chunk.getMaxBlockZ() + 1);
        for (AABB box : pieces) if (box.intersects(column)) return true;
        return false;
    }
}
