// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structures placed in a level. */
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    /** Stand-in: records a placed structure (what world generation would do). */
    public void addStart(StructureStart start) {
        starts.add(start);
    }

    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        for (StructureStart start : starts) {
            if (start.getStructure() == structure && start.hasPieceAt(pos)) return start;
        }
        return StructureStart.INVALID_START;
    }

    /**
     * The game returns true when the chunk holding pos has any structure reference; this stub
     * needs a recorded piece covering pos itself.
     */
    public boolean hasAnyStructureAt(BlockPos pos) {
        for (StructureStart start : starts) if (start.hasPieceAt(pos)) return true;
        return false;
    }

    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> filter) {
        List<StructureStart> list = new ArrayList<>();
        for (StructureStart start : starts) {
            if (start.touches(chunk) && filter.test(start.getStructure())) list.add(start);
        }
        return list;
    }
}
