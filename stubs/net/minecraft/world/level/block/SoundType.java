// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.block;

// Block sounds, known by name only.
public class SoundType {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType CROP = new SoundType("crop");
    public static final SoundType LILY_PAD = new SoundType("lily_pad");
    public static final SoundType WET_GRASS = new SoundType("wet_grass");
    public static final SoundType ROOTS = new SoundType("roots");
    public static final SoundType AMETHYST = new SoundType("amethyst");
    public static final SoundType CALCITE = new SoundType("calcite");
    public static final SoundType MOSS = new SoundType("moss");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");

    private final String name;

    /**
     * Holds only a name; Minecraft's SoundType carries volume, pitch and the break, step, place,
     * hit and fall sounds.
     */
    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SoundType[" + name + "]";
    }
}
