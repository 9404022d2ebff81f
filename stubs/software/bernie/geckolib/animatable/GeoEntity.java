// Stand-in for GeckoLib 4 (host): only what moar_tools calls.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    // Starts the animation registered under animName with triggerableAnim on the named controller
    // (every controller when null); an unknown controller or name does nothing.
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).tryTriggerAnimation(controllerName, animName);
    }
}
