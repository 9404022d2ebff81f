// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.particle;

// The sprites a particle type's particles/<id>.json lists (no textures are loaded here).
public interface SpriteSet {
}
