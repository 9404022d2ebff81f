// Stand-in for NeoForge 21.1 (host): only what moar_tools calls.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };
    // Per item: registered through RegisterClientExtensionsEvent, or asked once from Item.initializeClient.
    Map<Item, IClientItemExtensions> EXTENSIONS = new HashMap<>();

    static IClientItemExtensions of(Item item) {
        return EXTENSIONS.computeIfAbsent(item, key -> {
            IClientItemExtensions[] given = {DEFAULT};
            key.initializeClient(extensions -> given[0] = extensions);
            return given[0];
        });
    }

    // Null: the item has no custom renderer.
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
