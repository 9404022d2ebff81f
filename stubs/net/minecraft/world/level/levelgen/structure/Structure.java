// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.levelgen.structure;

/** A structure entry of the data-driven registry; placement lives in StructureStart. */
public class Structure {
}
