// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.core.component;

// A typed key into an item stack's component map.
public interface DataComponentType<T> {
    static <T> DataComponentType<T> named(String name) {
        return new DataComponentType<T>() {
            @Override
            public String toString() {
                return "minecraft:" + name;
            }
        };
    }
}
