// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The registries a world sees: the static ones of BuiltInRegistries plus data-driven ones, which
 * hold one entry per data/<namespace>/<registry path>/<name>.json on the classpath and the vanilla
 * entries the mod's code names.
 */
public class RegistryAccess implements HolderLookup.Provider {
    private static RegistryAccess shared;
    private static final Map<String, Integer> VANILLA_MAX_LEVEL = new java.util.HashMap<>();
    private static final Pattern MAX_LEVEL = Pattern.compile("\"max_level\"\\s*:\\s*(\\d+)");
    private static final Pattern TYPE = Pattern.compile("\"type\"\\s*:\\s*\"([^\"]+)\"");
    private final Map<ResourceLocation, MappedRegistry<?>> dataRegistries = new LinkedHashMap<>();
    private final Map<ResourceLocation, Runnable> builders = new LinkedHashMap<>();

    private RegistryAccess() {
        // Biomes are blank here, with no climate, effects or generation settings, which vanilla
        // reads from each biome's data file.
        data(Registries.BIOME, id -> new Biome(), "plains", "forest", "dark_forest", "desert", "swamp", "river", "beach",
                "mushroom_fields", "ocean", "deep_ocean", "cold_ocean", "deep_cold_ocean", "frozen_ocean", "deep_frozen_ocean",
                "lukewarm_ocean", "deep_lukewarm_ocean", "warm_ocean");
        data(Registries.ENCHANTMENT, RegistryAccess::enchantment, "protection:4", "fire_protection:4", "feather_falling:4",
                "blast_protection:4", "projectile_protection:4", "respiration:3", "aqua_affinity:1", "thorns:3", "depth_strider:3",
                "frost_walker:2", "binding_curse:1", "soul_speed:3", "swift_sneak:3", "sharpness:5", "smite:5", "bane_of_arthropods:5",
                "knockback:2", "fire_aspect:2", "looting:3", "sweeping_edge:3", "efficiency:5", "silk_touch:1", "unbreaking:3",
                "fortune:3", "power:5", "punch:2", "flame:1", "infinity:1", "luck_of_the_sea:3", "lure:3", "loyalty:3", "impaling:5",
                "riptide:3", "channeling:1", "multishot:1", "quick_charge:3", "piercing:4", "density:5", "breach:4", "wind_burst:3",
                "mending:1", "vanishing_curse:1");
        // A pattern from another namespace still gets a block.minecraft.banner key from its path;
        // vanilla reads asset id and translation key from the file.
        data(Registries.BANNER_PATTERN, id -> new BannerPattern(id, "block.minecraft.banner." + id.getPath()),
                "border", "skull", "stripe_small", "triangles_bottom", "triangles_top");
        data(Registries.TRIM_MATERIAL, id -> new TrimMaterial(id.getPath()), "quartz", "iron", "netherite", "redstone", "copper", "gold", "emerald",
                "diamond", "lapis", "amethyst");
        // Structures and loot tables are blank values here, one per file found, with nothing read
        // from the files as vanilla does.
        data(Registries.STRUCTURE, id -> new Structure());
        data(Registries.LOOT_TABLE, id -> new LootTable());
        data(Registries.CONFIGURED_FEATURE, RegistryAccess::configuredFeature);
    }

    /** The registry access shared by every level of this run; each data registry is read on its first lookup. */
    public static synchronized RegistryAccess shared() {
        if (shared == null) shared = new RegistryAccess();
        return shared;
    }

    private <T> void data(ResourceKey<? extends Registry<T>> key, Function<ResourceLocation, T> factory, String... vanilla) {
        builders.put(key.location(), () -> build(key, factory, vanilla));
    }

    private <T> void build(ResourceKey<? extends Registry<T>> key, Function<ResourceLocation, T> factory, String... vanilla) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        for (String id : vanilla) {
            String name = id.contains(":") ? id.substring(0, id.indexOf(':')) : id;
            if (id.contains(":")) VANILLA_MAX_LEVEL.put(name, Integer.parseInt(id.substring(id.indexOf(':') + 1)));
            register(registry, ResourceLocation.withDefaultNamespace(name), factory);
        }
        for (ResourceLocation id : listData(key.location().getPath())) {
            // A file whose id is already among the named vanilla entries is skipped, so it cannot
            // replace that entry as a higher-priority data pack would in vanilla.
            if (!registry.containsKey(id)) register(registry, id, factory);
        }
        dataRegistries.put(key.location(), registry);
    }

    private static <T> void register(MappedRegistry<T> registry, ResourceLocation id, Function<ResourceLocation, T> factory) {
        T value = factory.apply(id);
        if (value != null) registry.register(ResourceKey.create(registry.key(), id), value);
    }

    @SuppressWarnings("unchecked")
    public synchronized <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Runnable builder = builders.remove(key.location());
        if (builder != null) builder.run();
        Registry<?> registry = dataRegistries.get(key.location());
        if (registry == null) registry = BuiltInRegistries.REGISTRY.get(key.location());
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) registry;
    }

    @Override
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<T> registry = registryOrThrow(key);
        return registry.asLookup();
    }

    /** Vanilla enchantments keep their max level; a data file gives its "max_level". */
    private static Enchantment enchantment(ResourceLocation id) {
        Integer max = id.getNamespace().equals("minecraft") ? VANILLA_MAX_LEVEL.get(id.getPath()) : null;
        if (max == null) {
            Matcher m = MAX_LEVEL.matcher(String.valueOf(readData(id, "enchantment")));
            // The first max_level anywhere in the text is taken, else 1; vanilla decodes the file
            // and fails on an enchantment lacking that field.
            max = m.find() ? Integer.parseInt(m.group(1)) : 1;
        }
        // The name key comes from the id, so a file's own description is ignored.
        return new Enchantment("enchantment." + id.getNamespace() + "." + id.getPath(), max);
    }

    /** A configured feature file names its feature by "type"; config-less features get the empty config. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ConfiguredFeature<?, ?> configuredFeature(ResourceLocation id) {
        String json = readData(id, "worldgen/configured_feature");
        Matcher m = TYPE.matcher(json == null ? "" : json);
        if (!m.find()) return null;
        Feature feature = BuiltInRegistries.FEATURE.get(ResourceLocation.parse(m.group(1)));
        // Every feature gets the empty config, with no settings from the file; a missing file or
        // unknown type leaves the id out rather than failing as in vanilla.
        return feature == null ? null : new ConfiguredFeature(feature, NoneFeatureConfiguration.INSTANCE);
    }

    private static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : RegistryAccess.class.getClassLoader();
    }

    private static String readData(ResourceLocation id, String path) {
        try (InputStream in = loader().getResourceAsStream("data/" + id.getNamespace() + "/" + path + "/" + id.getPath() + ".json")) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Ids of every data/<ns>/<path>/**.json on the classpath (directories and jars). */
    static List<ResourceLocation> listData(String path) {
        List<ResourceLocation> ids = new ArrayList<>();
        try {
            Enumeration<URL> roots = loader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    File[] namespaces = new File(url.toURI()).listFiles(File::isDirectory);
                    if (namespaces == null) continue;
                    for (File ns : namespaces) walk(new File(ns, path), "", ns.getName(), ids);
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String name = e.nextElement().getName();
                            String[] parts = name.split("/", 3);
                            if (parts.length == 3 && parts[0].equals("data") && parts[2].startsWith(path + "/") && name.endsWith(".json")) {
                                String rel = parts[2].substring(path.length() + 1, parts[2].length() - 5);
                                ids.add(ResourceLocation.fromNamespaceAndPath(parts[1], rel));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list data/" + path, e);
        }
        return ids;
    }

    private static void walk(File dir, String prefix, String namespace, List<ResourceLocation> ids) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) walk(f, prefix + f.getName() + "/", namespace, ids);
            else if (f.getName().endsWith(".json")) {
                String name = f.getName();
                ids.add(ResourceLocation.fromNamespaceAndPath(namespace, prefix + name.substring(0, name.length() - 5)));
            }
        }
    }
}
