package stein.diddy.moartools.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import stein.diddy.moartools.item.SpawnMarkerBlockEntity;

/**
 * Block entity type registrations. The block registry fires before this one, so the block
 * holders can be read inside the suppliers.
 */
public final class MoarToolsModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> REGISTRY =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "moar_tools");

    // Valid only on the spawn marker block; its ticker is SpawnMarkerBlockEntity.tick.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpawnMarkerBlockEntity>> SPAWN_MARKER =
            REGISTRY.register("spawn_marker", () -> BlockEntityType.Builder.of(
                    SpawnMarkerBlockEntity::new, MoarToolsModBlocks.SPAWN_MARKER.get()).build(null));

    private MoarToolsModBlockEntities() {
    }
}
