// Stand-in for NeoForge 21.1 (host): only what moar_tools calls.
package net.neoforged.fml.event;

// Marker of the events fired on a mod's own bus.
public interface IModBusEvent {
}
