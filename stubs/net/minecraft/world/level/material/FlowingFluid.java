// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.world.level.material;

/** A fluid with a source and a flowing form. */
public class FlowingFluid extends Fluid {
    private FlowingFluid partner;

    FlowingFluid(boolean source) {
        super(source);
    }

    static FlowingFluid pair(FlowingFluid source, FlowingFluid flowing) {
        source.partner = flowing;
        flowing.partner = source;
        return source;
    }

    public Fluid getSource() {
        return defaultFluidState().isSource() ? this : partner;
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState();
    }

    @Override
    public boolean isSame(Fluid other) {
        return other == this || other == partner;
    }
}
