// Stand-in for DataFixerUpper (host): only what moar_tools calls.
package com.mojang.serialization;

/** Marker for a map codec; moar_tools only passes codecs around. */
public abstract class MapCodec<A> {
}
