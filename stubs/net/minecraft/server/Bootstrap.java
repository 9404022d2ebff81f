// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.server;

/** Loads the classes holding the vanilla constants, so their entries are in BuiltInRegistries. */
public final class Bootstrap {
    private static final String[] VANILLA = {
        "net.minecraft.world.level.material.Fluids",
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.item.ArmorMaterials",
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.world.entity.EntityType",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.item.alchemy.Potions",
        "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.level.block.entity.BlockEntityType",
        "net.minecraft.world.item.CreativeModeTabs",
    };
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // Not part of this stand-in.
            }
        }
    }
}
