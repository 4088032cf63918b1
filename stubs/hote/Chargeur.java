// Stand-in host: the loader (FML) - reads every neoforge.mods.toml, builds mod buses, constructs mods, posts their events.
package hote;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Chargeur {
    private static final String TOML = "META-INF/neoforge.mods.toml";

    /** Registries in the order their RegisterEvent is posted. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRES = List.of(
            NeoForgeRegistries.Keys.ATTACHMENT_TYPES, Registries.BLOCK, Registries.ITEM,
            Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB);

    /** One mods.toml: the mod ids it declares and the classes beside it. */
    private record Fichier(List<String> ids, List<Class<?>> classes) {
    }

    private Chargeur() {
    }

    /** Loads every mod on the classpath; called once by Hote.demarrer(). */
    public static void charger() {
        try {
            Files.createDirectories(FMLPaths.CONFIGDIR.get());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ClassLoader chargeur = Chargeur.class.getClassLoader();
        Map<String, ModContainer> mods = new LinkedHashMap<>();
        try {
            // 1. Every mods.toml: its mod ids, and the classes beside it.
            List<Fichier> fichiers = new ArrayList<>();
            for (URL url : Collections.list(chargeur.getResources(TOML))) {
                List<String> ids = lireIds(url);
                for (String id : ids) {
                    ModList.get().ajouter(id);
                }
                if (!ids.isEmpty()) {
                    fichiers.add(new Fichier(ids, charger(nomsDeClasses(url), chargeur)));
                }
            }
            // 2. A bus per mod; subscribers registered, then the @Mod class constructed.
            for (Fichier fichier : fichiers) {
                List<String> ids = fichier.ids();
                for (String id : ids) {
                    mods.put(id, new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build()));
                }
                for (Class<?> classe : fichier.classes()) {
                    EventBusSubscriber abonne = classe.getAnnotation(EventBusSubscriber.class);
                    String id = abonne == null ? null : abonne.modid().isEmpty() ? ids.get(0) : abonne.modid();
                    // Only subscribers whose value lists Dist.CLIENT are registered, as if always
                    // on a client, whereas NeoForge checks the side that is actually running.
                    if (id != null && ids.contains(id) && Arrays.asList(abonne.value()).contains(Dist.CLIENT)) {
                        IEventBus bus = abonne.bus() == EventBusSubscriber.Bus.GAME
                                ? NeoForge.EVENT_BUS : mods.get(id).getEventBus();
                        bus.register(classe);
                    }
                }
                for (Class<?> classe : fichier.classes()) {
                    Mod mod = classe.getAnnotation(Mod.class);
                    if (mod != null) {
                        construire(classe, mods.get(mod.value()), mod.value());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // 3. The mod-bus events, each posted to every mod before the next.
        List<Supplier<Event>> evenements = new ArrayList<>();
        // A RegisterEvent goes out only for the six registries in REGISTRES, whereas NeoForge
        // posts one for every registry.
        for (ResourceKey<? extends Registry<?>> cle : REGISTRES) {
            evenements.add(() -> new RegisterEvent(cle, registre(cle)));
        }
        evenements.add(RegisterCapabilitiesEvent::new);
        evenements.add(RegisterPayloadHandlersEvent::new);
        evenements.add(RegisterMenuScreensEvent::new);
        evenements.add(RegisterGuiLayersEvent::new);
        // No other lifecycle events are posted here, whereas NeoForge also sends events such as
        // FMLCommonSetupEvent and FMLClientSetupEvent to the mod buses.
        for (Supplier<Event> evenement : evenements) {
            for (ModContainer mod : mods.values()) {
                mod.getEventBus().post(evenement.get());
            }
        }
    }

    private static Registry<?> registre(ResourceKey<? extends Registry<?>> cle) {
        Registry<?> registre = BuiltInRegistries.REGISTRY.get(cle.location());
        if (registre == null) {
            throw new IllegalStateException("No registry " + cle.location() + " in BuiltInRegistries.REGISTRY");
        }
        return registre;
    }

    private static void construire(Class<?> classe, ModContainer conteneur, String id) {
        if (conteneur == null) {
            throw new IllegalStateException(classe.getName() + " is @Mod(\"" + id
                    + "\") but its mods.toml declares no such modId");
        }
        try {
            // Only a public constructor taking exactly (IEventBus, ModContainer) is accepted,
            // whereas NeoForge also accepts other parameter lists, such as none.
            classe.getConstructor(IEventBus.class, ModContainer.class).newInstance(conteneur.getEventBus(), conteneur);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + id + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + id + ": no public constructor (IEventBus, ModContainer)", e);
        }
    }

    /** The modId of each [[mods]] entry. */
    private static List<String> lireIds(URL url) throws IOException {
        String texte;
        try (InputStream in = url.openStream()) {
            texte = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> ids = new ArrayList<>();
        boolean dansMods = false;
        // Lines are scanned rather than parsed as TOML, unlike NeoForge: a modId counts only when
        // it starts its own line under a [[mods]] header and its value is in double quotes, so
        // single-quoted or inline-table forms are missed.
        for (String brut : texte.split("\\R")) {
            String ligne = brut.strip();
            if (ligne.startsWith("[")) {
                dansMods = ligne.replace(" ", "").equals("[[mods]]");
            } else if (dansMods && ligne.startsWith("modId")) {
                String valeur = ligne.substring(ligne.indexOf('=') + 1).strip();
                int debut = valeur.indexOf('"');
                int fin = valeur.indexOf('"', debut + 1);
                if (ligne.substring(5).strip().startsWith("=") && debut >= 0 && fin > debut) {
                    ids.add(valeur.substring(debut + 1, fin));
                }
            }
        }
        return ids;
    }

    /** The .class files of the folder or jar that holds this mods.toml. */
    private static List<String> nomsDeClasses(URL url) throws IOException {
        List<String> noms = new ArrayList<>();
        if (url.getProtocol().equals("jar")) {
            JarURLConnection connexion = (JarURLConnection) url.openConnection();
            connexion.setUseCaches(false);
            try (JarFile jar = connexion.getJarFile()) {
                jar.stream().forEach(e -> noms.add(e.getName()));
            }
        } else {
            Path racine;
            try {
                racine = Path.of(url.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> fichiers = Files.walk(racine)) {
                fichiers.filter(Files::isRegularFile)
                        .forEach(f -> noms.add(racine.relativize(f).toString().replace('\\', '/')));
            }
        }
        List<String> classes = new ArrayList<>();
        for (String nom : noms) {
            if (nom.endsWith(".class") && !nom.endsWith("module-info.class") && !nom.endsWith("package-info.class")) {
                classes.add(nom.substring(0, nom.length() - ".class".length()).replace('/', '.'));
            }
        }
        Collections.sort(classes);
        return classes;
    }

    /** Loads each class without initialising it; one that cannot be linked here is skipped. */
    private static List<Class<?>> charger(List<String> noms, ClassLoader chargeur) {
        List<Class<?>> classes = new ArrayList<>();
        for (String nom : noms) {
            try {
                classes.add(Class.forName(nom, false, chargeur));
            } catch (ClassNotFoundException | LinkageError e) {
                // Not loadable from this class loader (e.g. a class of another program beside a test's mods.toml).
            }
        }
        return classes;
    }
}
