// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

// A render type is known by its name and arguments, e.g. "entityTranslucent(moar_tools:textures/x.png)".
public class RenderType {
    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    public static RenderType solid() {
        return new RenderType("solid");
    }

    public static RenderType cutout() {
        return new RenderType("cutout");
    }

    public static RenderType cutoutMipped() {
        return new RenderType("cutoutMipped");
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return new RenderType("entitySolid(" + texture + ")");
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entityCutoutNoCull(" + texture + ")");
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entityTranslucent(" + texture + ")");
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture, boolean outline) {
        return new RenderType("entityTranslucentEmissive(" + texture + "," + outline + ")");
    }

    public static RenderType textSeeThrough(ResourceLocation texture) {
        return new RenderType("textSeeThrough(" + texture + ")");
    }

    public static RenderType entityGlintDirect() {
        return new RenderType("entityGlintDirect");
    }

    /**
     * Equal by name here, so each factory call gives a new but equal object, while Minecraft
     * shares render type instances and compares them by identity.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && other.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
