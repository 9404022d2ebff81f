// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package net.minecraft.network.chat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;

// Literal or translatable text with a style. Translatable text reads as its entry in the language
// (every assets/<namespace>/lang/en_us.json on the classpath) with the arguments put in for %s and
// %n$s, or as its key when the language has no entry for it.
public class MutableComponent implements Component {
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern ESCAPE = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)");
    /**
     * Format letters other than s and % stay as plain text here; Minecraft treats them as an
     * unsupported format and shows the language entry unformatted.
     */
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> language;
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            withStyle(format);
        }
        return this;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        String format = language().get(key);
        if (format == null) {
            return key;
        }
        StringBuilder out = new StringBuilder();
        Matcher m = ARGUMENT.matcher(format);
        int next = 0;
        while (m.find()) {
            String part = "%";
            if (!m.group(2).equals("%")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument reads as empty here; Minecraft treats the translation as
                // malformed and shows the language entry as it stands.
                Object arg = index < args.length ? args[index] : "";
                part = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(part));
        }
        return m.appendTail(out).toString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                ClassLoader loader = MutableComponent.class.getClassLoader();
                for (URL root : Collections.list(loader.getResources("assets"))) {
                    for (String namespace : namespaces(root)) {
                        try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                            if (in == null) continue;
                            Matcher entry = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            while (entry.find()) language.put(unescape(entry.group(1)), unescape(entry.group(2)));
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return language;
    }

    // The folder names under an assets root, a directory or a jar.
    private static List<String> namespaces(URL root) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (root.getProtocol().equals("file")) {
            String[] dirs = new File(root.toURI()).list();
            if (dirs != null) names.addAll(List.of(dirs));
        } else if (root.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    String[] parts = entry.getName().split("/");
                    if (parts.length > 1 && parts[0].equals("assets") && !names.contains(parts[1])) names.add(parts[1]);
                }
            }
        }
        return names;
    }

    private static String unescape(String json) {
        Matcher m = ESCAPE.matcher(json);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            char c = m.group(1).charAt(0);
            String plain = c == 'u' ? String.valueOf((char) Integer.parseInt(m.group(1).substring(1), 16))
                    : c == 'n' ? "\n" : c == 't' ? "\t" : String.valueOf(c);
            m.appendReplacement(out, Matcher.quoteReplacement(plain));
        }
        return m.appendTail(out).toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
