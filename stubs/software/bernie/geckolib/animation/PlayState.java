// Stand-in for GeckoLib 4 (host): only what moar_tools calls.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
