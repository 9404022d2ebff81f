// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A named tag of a registry. Membership is a plain set of entry ids: the vanilla members the
 * stand-in binds, plus the values of any data/<ns>/tags/<registry>/<name>.json on the classpath.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<String>> BOUND = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<String>> LOADED = new ConcurrentHashMap<>();
    private static final String[] VANILLA_TAGS = {"net.minecraft.tags.BlockTags", "net.minecraft.tags.BiomeTags",
        "net.minecraft.tags.FluidTags", "net.minecraft.tags.EntityTypeTags"};
    private static volatile boolean vanillaBound;
    private static final Pattern VALUE = Pattern.compile("\"(#?[a-z0-9_.:/-]+)\"(?!\\s*:)");

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Stand-in: adds vanilla members by path (minecraft namespace) or full id; "#id" names a nested tag. */
    public TagKey<T> bind(String... ids) {
        Set<String> set = BOUND.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet());
        for (String id : ids) set.add(id.startsWith("#") ? "#" + ResourceLocation.parse(id.substring(1)) : ResourceLocation.parse(id).toString());
        return this;
    }

    /** Stand-in: whether the entry with this id is in the tag. */
    public boolean contains(ResourceLocation id) {
        if (id == null) return false;
        bindVanilla();
        Set<String> set = new java.util.HashSet<>(BOUND.getOrDefault(this, Set.of()));
        set.addAll(LOADED.computeIfAbsent(this, k -> load()));
        if (set.contains(id.toString())) return true;
        for (String member : set) {
            if (member.startsWith("#") && new TagKey<>(registry, ResourceLocation.parse(member.substring(1))).contains(id)) return true;
        }
        return false;
    }

    /** The vanilla members live in the tag constant classes; they are loaded before any lookup. */
    private static void bindVanilla() {
        if (vanillaBound) return;
        vanillaBound = true;
        for (String name : VANILLA_TAGS) {
            try {
                Class.forName(name, true, TagKey.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Set<String> load() {
        Set<String> set = ConcurrentHashMap.newKeySet();
        String path = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> urls = (loader != null ? loader : TagKey.class.getClassLoader()).getResources(path);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    int start = json.indexOf('[');
                    Matcher m = VALUE.matcher(start < 0 ? "" : json.substring(start));
                    while (m.find()) {
                        String v = m.group(1);
                        set.add(v.startsWith("#") ? "#" + ResourceLocation.parse(v.substring(1)) : ResourceLocation.parse(v).toString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + path, e);
        }
        return set;
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}
