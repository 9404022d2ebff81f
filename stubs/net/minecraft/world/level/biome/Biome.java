// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.biome;

/** A biome entry; the stand-in keeps only its foliage colour. */
public class Biome {
    private final int foliageColor;

    public Biome() {
        this(0x77AB2F);
    }

    public Biome(int foliageColor) {
        this.foliageColor = foliageColor;
    }

    public int getFoliageColor() {
        return foliageColor;
    }
}
