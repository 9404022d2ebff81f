// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world;

/** Local difficulty: base difficulty scaled by day time, inhabited time and moon brightness. */
public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculate(base, dayTime, inhabitedTime, moonBrightness);
    }

    /** Grows from 0.75x to 1.25x the base id with days played and the moon's brightness (easy grows half as much). */
    private static float calculate(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        if (base == Difficulty.PEACEFUL) return 0f;
        float days = Math.min(Math.max(dayTime / 24000f / 60f, 0f), 1f);
        float growth = 0.25f * days + 0.25f * Math.min(Math.max(moonBrightness, 0f), 1f) * days;
        if (base == Difficulty.EASY) growth *= 0.5f;
        return base.getId() * (0.75f + growth);
    }
}
