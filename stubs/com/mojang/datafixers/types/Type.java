// Stand-in for DataFixerUpper (host): only what moar_tools calls.
package com.mojang.datafixers.types;

/** Marker for a data-fixer type; block-entity types are built with none. */
public abstract class Type<A> {
}
