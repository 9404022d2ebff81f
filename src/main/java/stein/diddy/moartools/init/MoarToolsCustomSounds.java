/*
 * Registers the skeleton pillager's idle, hurt and death sound events under the moar_tools
 * namespace, and picks a random variant from a group on request. Each constant is a holder that
 * resolves once REGISTRY, attached to the mod bus by MoarToolsMod, has fired.
 */
package stein.diddy.moartools.init;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds the mod's sound events. Each id moar_tools:<name> needs an entry of the same name in
 * assets/moar_tools/sounds.json.
 */
public final class MoarToolsCustomSounds {

    /**
     * Declared above the holders because static fields initialize in text order and register()
     * uses REGISTRY; moved below them, it would still be null when they are built.
     */
    public static final DeferredRegister<SoundEvent> REGISTRY =
            DeferredRegister.create(Registries.SOUND_EVENT, "moar_tools");

    // Spillager (skeleton pillager) voicelines.
    public static final DeferredHolder<SoundEvent, SoundEvent> SPILLAGER_IDLE1 = register("spillager_idle1");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPILLAGER_IDLE2 = register("spillager_idle2");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPILLAGER_IDLE3 = register("spillager_idle3");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPILLAGER_IDLE4 = register("spillager_idle4");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPILLAGER_HURT1 = register("spillager_hurt1");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPILLAGER_HURT2 = register("spillager_hurt2");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPILLAGER_HURT3 = register("spillager_hurt3");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPILLAGER_DEATH1 = register("spillager_death1");
    public static final DeferredHolder<SoundEvent, SoundEvent> SPILLAGER_DEATH2 = register("spillager_death2");

    private MoarToolsCustomSounds() {
    }

    /**
     * createVariableRangeEvent lets the audible distance scale with the volume the sound is played
     * at, instead of fixing it.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return REGISTRY.register(name,
                () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("moar_tools", name)));
    }

    /**
     * Picks one of the given sounds, each with the same chance. Like get(), it throws before the
     * sound registry has fired.
     */
    @SafeVarargs
    public static SoundEvent random(DeferredHolder<SoundEvent, SoundEvent>... sounds) {
        // For example, three holders give an index of 0, 1 or 2, each a third of the time; called
        // with no holders, nextInt(0) throws IllegalArgumentException.
        return sounds[ThreadLocalRandom.current().nextInt(sounds.length)].get();
    }
}
