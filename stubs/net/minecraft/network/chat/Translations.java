// Stand-in helper for Minecraft 1.21.1's language table (no registry serves Minecraft): every assets/*/lang/en_us.json on the
// class path, read once on first use, and the %s / %n$s filling of translated text.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

final class Translations {
    /**
     * Only en_us files are read, whatever language is chosen, unlike the game, which also loads
     * the selected language.
     */
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Map<String, String> table;

    private Translations() {}

    /** The translated text of a key, or null when no language file names it. */
    static String get(String key) {
        Map<String, String> t = table;
        if (t == null) {
            synchronized (Translations.class) {
                if (table == null) table = load();
                t = table;
            }
        }
        return t.get(key);
    }

    private static Map<String, String> load() {
        Set<String> urls = new LinkedHashSet<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Translations.class.getClassLoader();
        try {
            // Every class path root holding assets/: folders, and jars with directory entries.
            Enumeration<URL> roots = cl.getResources("assets");
            while (roots.hasMoreElements()) {
                URL u = roots.nextElement();
                if ("file".equals(u.getProtocol())) addFromDir(Paths.get(u.toURI()).getParent(), urls);
                else if ("jar".equals(u.getProtocol())) {
                    String s = u.getPath();
                    addFromJar(new File(new URL(s.substring(0, s.indexOf("!/"))).toURI()), urls);
                }
            }
        } catch (Exception e) {
            System.err.println("[stand-in] cannot list the language files: " + e);
        }
        Map<String, String> out = new HashMap<>();
        for (String u : urls) {
            try (InputStream in = new URL(u).openStream()) {
                JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) out.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (Exception e) {
                System.err.println("[stand-in] unreadable language file " + u + ": " + e);
            }
        }
        return out;
    }

    private static void addFromDir(Path root, Set<String> urls) throws Exception {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) return;
        try (DirectoryStream<Path> ns = Files.newDirectoryStream(assets)) {
            for (Path p : ns) {
                Path lang = p.resolve("lang").resolve("en_us.json");
                if (Files.isRegularFile(lang)) urls.add(lang.toUri().toURL().toString());
            }
        }
    }

    private static void addFromJar(File jar, Set<String> urls) throws Exception {
        try (JarFile jf = new JarFile(jar)) {
            Enumeration<JarEntry> en = jf.entries();
            while (en.hasMoreElements()) {
                String name = en.nextElement().getName();
                if (LANG_ENTRY.matcher(name).matches()) {
                    urls.add("jar:" + jar.toURI().toURL() + "!/" + name);
                }
            }
        }
    }

    /**
     * Fills %s (next argument), %n$s (n-th argument) and %% in a translated pattern. A pattern that
     * names a missing argument is shown unfilled, as the game does.
     */
    static String format(String pattern, Object[] args) {
        try {
            return fill(pattern, args);
        } catch (IndexOutOfBoundsException e) {
            return pattern;
        }
    }

    private static String fill(String pattern, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int next = 0;
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                sb.append(c);
                i++;
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                sb.append('%');
                i += 2;
            } else if (d == 's') {
                sb.append(argString(args, next++));
                i += 2;
            } else {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                    sb.append(argString(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                    i = j + 2;
                } else {
                    // An unknown code such as %d is copied as written here, while the game rejects
                    // the whole pattern and shows it unfilled.
                    sb.append(c);
                    i++;
                }
            }
        }
        return sb.toString();
    }

    private static String argString(Object[] args, int index) {
        Object a = args[index];
        // Component arguments become plain text here; the game inserts them with their own styles.
        return a instanceof Component comp ? comp.getString() : String.valueOf(a);
    }
}
