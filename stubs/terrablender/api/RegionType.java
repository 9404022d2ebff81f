// Stand-in for TerraBlender (host): only what moar_tools calls.
package terrablender.api;

public enum RegionType {
    OVERWORLD,
    NETHER
}
