// Stand-in for GeckoLib 4 (host): only what moar_tools calls.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

// Keeps triggerable animations by name. Each animation tick calls the handler; a triggered
// animation then stays current (over the handler's choice) until stop() or another trigger.
public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentAnimation;
    private RawAnimation handlerAnimation;
    private RawAnimation triggeredAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        // Stored but never read here; in GeckoLib this is the number of ticks spent blending into
        // a new animation.
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) return false;
        triggeredAnimation = animation;
        currentAnimation = animation;
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        handlerAnimation = animation;
    }

    public void stop() {
        triggeredAnimation = null;
        currentAnimation = null;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    public RawAnimation getTriggeredAnimation() {
        return triggeredAnimation;
    }

    public void process(AnimationState<T> state) {
        handlerAnimation = null;
        PlayState result = stateHandler.handle(state.withController(this));
        // Unlike GeckoLib, which drops a triggered animation once it has finished playing, this
        // stub keeps it current indefinitely.
        if (triggeredAnimation != null) currentAnimation = triggeredAnimation;
        else currentAnimation = result == PlayState.CONTINUE ? handlerAnimation : null;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
