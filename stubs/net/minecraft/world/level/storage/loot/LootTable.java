// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.storage.loot;

/** A loot table entry; the mod only names tables by key. */
public class LootTable {
}
