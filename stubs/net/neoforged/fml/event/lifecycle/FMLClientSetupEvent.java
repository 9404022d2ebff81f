// Stand-in for NeoForge 21.1 (host): only what moar_tools calls.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
