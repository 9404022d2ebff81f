// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
    public StatType<T> getType() {
        return type;
    }

    public T getValue() {
        return value;
    }
}
