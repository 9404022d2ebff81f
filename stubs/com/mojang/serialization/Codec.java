// Stand-in for DataFixerUpper (host): only what moar_tools calls.
package com.mojang.serialization;

/** Marker for a value codec; moar_tools only passes codecs around. */
public interface Codec<A> {
}
