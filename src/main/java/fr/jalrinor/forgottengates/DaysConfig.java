/*
 * Holds the mod's day-mode settings as static fields filled from a JSON file in the game config
 * directory. load() writes a documented template when the file is absent, parses it, and on any
 * read or parse failure parses an empty object instead, so every field gets its built-in default.
 * parse() reassigns every field and clears PRESETS, IGNORED and always before refilling them, so a
 * second load replaces earlier values rather than merging with them. defaultFor() is the read path
 * for a mod's starting wait, combining PRESETS with defaultDays.
 */
package fr.jalrinor.forgottengates;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Compte des jours Minecraft par mod. Le fichier n'a que de faibles pouvoirs :
 * sa liste et ses presets ne servent de base QU'à la création d'un nouveau
 * monde (préremplissage du premier lancement). Ensuite, les valeurs vivent
 * dans la sauvegarde et se règlent en jeu (/gates).
 */
public final class DaysConfig {

    /** Jours d'attente par défaut pour un mod détecté sans preset. */
    public static int defaultDays = 10;

    /** Presets : mod -> jours (lus dans le fichier, proposés aux nouveaux mondes). */
    public static final Map<String, Integer> PRESETS = new HashMap<>();

    /** Mods jamais verrouillés et jamais proposés (à ajouter à la liste intégrée). */
    public static final Set<String> IGNORED = new HashSet<>();

    /** Items toujours libres (ids "modid:objet"). */
    public static final List<String> always = new ArrayList<>();

    /** Liste intégrée des mods de confort (jamais verrouillés). */
    public static boolean useBuiltinFree = true;

    /** Verrouiller les dimensions d'un mod scellé. */
    public static boolean lockDimensions = true;

    /** Verrouiller les structures d'un mod scellé. */
    public static boolean lockStructures = true;

    /** Rappel de réglage au premier lancement. */
    public static boolean setupReminder = true;

    /** Délai minimal entre deux messages (ms). */
    public static int messageCooldownMs = 3000;

    /** Rayon (en blocs) de vérification autour du spawn. */
    public static int spawnCheckRadius = 128;

    /** Intervalle (en ticks) entre deux vérifications des structures. */
    public static int structureCheckTicks = 10;

    /** Borne basse du randomiseur (jours). */
    public static int randomMinDays = 1;
    /** Borne haute du randomiseur (jours). */
    public static int randomMaxDays = 100;
    /** Le randomiseur peut-il lier des succès défi ? */
    public static boolean randomChallenges = false;

    /** Chaos : proba (0-100) de lier un succès plutôt que des jours. */
    public static int chaosAdvancementChance = 50;

    /**
     * Private constructor: the class only carries static state and helpers.
     */
    private DaysConfig() {}

    /**
     * Resolves the settings file inside the loader's config directory; load and writeDefault both
     * go through it, so they always touch the same file.
     */
    public static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("forgotten_gates_days.json");
    }

    /** Jours pour un mod à son premier lancement (preset ou défaut). */
    public static int defaultFor(String modId) {
        // A preset wins over defaultDays when present, and the result is clamped at zero. A preset
        // of -5 yields 0, which the day logic treats as unlocked from the start.
        return Math.max(0, PRESETS.getOrDefault(modId, defaultDays));
    }

    /**
     * Must run before PRESETS, IGNORED or defaultDays are read; until then they hold their
     * initialisers and PRESETS is empty.
     */
    static void load() {
        Path p = path();
        try {
            // A missing file is written first, so the parse below always has something to read and
            // the player gets an editable template.
            if (!Files.exists(p)) {
                writeDefault(p);
            }
            JsonObject o;
            try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                // getAsJsonObject throws when the top-level JSON is not an object, for example an
                // array, and control lands in the catch below.
                o = JsonParser.parseReader(r).getAsJsonObject();
            }
            parse(o);
        } catch (Exception e) {
            ForgottenGates.LOG.error("Impossible de lire {} : valeurs par défaut", p, e);
            parse(new JsonObject());
        }
    }

    private static void parse(JsonObject o) {
        // Each missing key falls back to the same value as the field initialiser, and negative day
        // counts are clamped to zero.
        defaultDays = o.has("default_days") ? Math.max(0, o.get("default_days").getAsInt()) : 10;
        messageCooldownMs = o.has("message_cooldown_ms") ? o.get("message_cooldown_ms").getAsInt() : 3000;
        spawnCheckRadius = o.has("spawn_check_radius") ? o.get("spawn_check_radius").getAsInt() : 128;
        structureCheckTicks = o.has("structure_check_ticks") ? o.get("structure_check_ticks").getAsInt() : 10;
        randomMinDays = o.has("random_min_days") ? Math.max(0, o.get("random_min_days").getAsInt()) : 1;
        // The upper random bound is read after the lower one and never drops below it. With min 20
        // and max 5 the result is max 20; with no key it is max(min, 100).
        randomMaxDays = o.has("random_max_days") ? Math.max(randomMinDays, o.get("random_max_days").getAsInt()) : Math.max(randomMinDays, 100);
        // An absent key means false here, whereas the lock and reminder flags below use !has ||
        // value, so for them an absent key means true.
        randomChallenges = o.has("random_include_challenges") && o.get("random_include_challenges").getAsBoolean();
        // Clamped to the 0–100 percentage range: 150 becomes 100 and -3 becomes 0.
        chaosAdvancementChance = o.has("chaos_advancement_chance") ? Math.max(0, Math.min(100, o.get("chaos_advancement_chance").getAsInt())) : 50;
        lockDimensions = !o.has("lock_dimensions") || o.get("lock_dimensions").getAsBoolean();
        lockStructures = !o.has("lock_structures") || o.get("lock_structures").getAsBoolean();
        setupReminder = !o.has("setup_reminder") || o.get("setup_reminder").getAsBoolean();
        // Cleared before refilling, so presets removed from the file disappear on reload.
        PRESETS.clear();
        // A "mods" value that is not an object is skipped without a message, leaving PRESETS
        // empty.
        if (o.has("mods") && o.get("mods").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("mods").entrySet()) {
                // Each entry is parsed on its own, so one non-numeric value only logs a warning
                // and skips that mod instead of failing the whole load.
                try {
                    // Keys are trimmed and lower-cased with Locale.ROOT so they match namespaces.
                    // " Create " and "create" map to the same preset, and a later duplicate after
                    // normalisation overwrites the earlier one.
                    PRESETS.put(e.getKey().trim().toLowerCase(Locale.ROOT),
                        Math.max(0, e.getValue().getAsInt()));
                } catch (Exception ex) {
                    ForgottenGates.LOG.warn("forgotten_gates_days.json : valeur invalide pour {}", e.getKey());
                }
            }
        }
        useBuiltinFree = !o.has("use_builtin_free_list") || o.get("use_builtin_free_list").getAsBoolean();
        IGNORED.clear();
        if (o.has("ignored_mods")) {
            // Unlike "mods", this assumes an array of strings; any other shape throws, and the
            // catch in load then resets everything to defaults.
            for (JsonElement e : o.getAsJsonArray("ignored_mods")) {
                IGNORED.add(e.getAsString().trim().toLowerCase(Locale.ROOT));
            }
        }
        always.clear();
        if (o.has("always_unlocked")) {
            for (JsonElement e : o.getAsJsonArray("always_unlocked")) {
                // Item ids get the same trim and lower-case normalisation as mod ids.
                always.add(e.getAsString().trim().toLowerCase(Locale.ROOT));
            }
        }
    }

    /**
     * Builds the first-launch template; its values mirror the defaults used by parse.
     */
    private static void writeDefault(Path p) throws Exception {
        JsonObject o = new JsonObject();
        JsonArray help = new JsonArray();
        help.add("The Forgotten Gates : chaque mod se débloque au bout d'un nombre de jours Minecraft.");
        help.add("Ces valeurs servent seulement aux NOUVEAUX mondes. Ensuite, tout se règle en jeu : /gates (opérateurs).");
        help.add("default_days : jours Minecraft à attendre avant de débloquer un mod (10 par défaut ; 0 = libre dès le début).");
        help.add("mods : réglage par mod, ex. \"create\": 3 = Create se débloque au bout de 3 jours.");
        help.add("use_builtin_free_list : true = les bibliothèques et mods de confort connus (JEI, minimaps, Corpse, GeckoLib…) ne sont jamais verrouillés.");
        help.add("ignored_mods : mods jamais verrouillés et jamais proposés dans l'écran (à ajouter à la liste intégrée). always_unlocked : objets toujours libres (\"modid:objet\").");
        help.add("random_min_days / random_max_days : bornes du randomiseur. random_include_challenges : autoriser les succès défi.");
        help.add("chaos_advancement_chance : en mode chaos, chance (0-100) qu'un mod soit lié à un succès plutôt qu'à des jours.");
        // The "_aide" array holds help text for the reader. parse never reads this key, so it only
        // serves as documentation inside the file.
        o.add("_aide", help);
        o.addProperty("default_days", 10);
        o.add("mods", new JsonObject());
        o.add("ignored_mods", new JsonArray());
        o.addProperty("use_builtin_free_list", true);
        o.add("always_unlocked", new JsonArray());
        o.addProperty("lock_dimensions", true);
        o.addProperty("lock_structures", true);
        o.addProperty("setup_reminder", true);
        o.addProperty("message_cooldown_ms", 3000);
        o.addProperty("spawn_check_radius", 128);
        o.addProperty("structure_check_ticks", 10);
        o.addProperty("random_min_days", 1);
        o.addProperty("random_max_days", 100);
        o.addProperty("random_include_challenges", false);
        o.addProperty("chaos_advancement_chance", 50);
        // Creates the config directory if needed, so the writer below does not fail on a fresh
        // install.
        Files.createDirectories(p.getParent());
        try (Writer w = Files.newBufferedWriter(p, StandardCharsets.UTF_8)) {
            // Pretty printing keeps the file hand-editable. Disabling HTML escaping keeps
            // characters such as '=' and the apostrophe readable in the help lines instead of
            // writing them as unicode escapes.
            new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(o, w);
        }
    }
}
