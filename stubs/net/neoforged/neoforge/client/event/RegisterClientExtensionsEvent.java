// Stand-in for NeoForge 21.1 (host): only what moar_tools calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

// Mod bus, client only.
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
}
