// Stand-in for Minecraft's Language: English translations from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Language {
    private static Language instance;

    private final Map<String, String> traductions;

    private Language(Map<String, String> traductions) {
        this.traductions = traductions;
    }

    /** Loaded on first use, then kept. */
    public static synchronized Language getInstance() {
        // Loaded once and never replaced. The stub has no inject, so it stays English, where
        // Minecraft swaps in the chosen language.
        if (instance == null) {
            instance = new Language(charger());
        }
        return instance;
    }

    public String getOrDefault(String cle) {
        return traductions.getOrDefault(cle, cle);
    }

    public boolean has(String cle) {
        return traductions.containsKey(cle);
    }

    private static Map<String, String> charger() {
        Map<String, String> traductions = new HashMap<>();
        try {
            Enumeration<URL> racines = Language.class.getClassLoader().getResources("assets");
            for (URL racine : Collections.list(racines)) {
                if (racine.getProtocol().equals("file")) {
                    try (Stream<Path> espaces = Files.list(Path.of(racine.toURI()))) {
                        for (Path fichier : espaces.map(e -> e.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            try (InputStream entree = Files.newInputStream(fichier)) {
                                lire(entree, traductions);
                            }
                        }
                    }
                } else if (racine.openConnection() instanceof JarURLConnection connexion) {
                    JarFile jar = connexion.getJarFile();
                    for (JarEntry entree : Collections.list(jar.entries())) {
                        if (entree.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                            try (InputStream flux = jar.getInputStream(entree)) {
                                lire(flux, traductions);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return traductions;
    }

    private static void lire(InputStream flux, Map<String, String> traductions) throws IOException {
        try (Reader lecteur = new InputStreamReader(flux, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(lecteur).getAsJsonObject().entrySet()) {
                // Values are stored as written. Minecraft's loader rewrites %d and %f style
                // specifiers in translations to %s.
                traductions.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
