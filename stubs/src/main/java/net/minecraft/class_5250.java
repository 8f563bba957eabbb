// Stand-in for Minecraft's MutableText (intermediary class_5250): a literal or translatable text with a colour.
// Translations come from assets/<mod id>/lang/en_us.json of every mod on the classpath; %s and %N$s take the
// arguments in order, a Text argument as its own string. An unknown key reads as the key itself.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class class_5250 implements class_2561 {
    private static final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;
    private class_124 color;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /**
     * Only the formatting is stored, as a colour; Minecraft's formatted also applies styles such
     * as bold.
     */
    public class_5250 method_27692(class_124 formatting) {
        this.color = formatting;
        return this;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        Matcher matcher = PLACEHOLDER.matcher(language().getOrDefault(key, key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String value = matcher.group().equals("%%") ? "%"
                : argument(matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++);
            matcher.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private String argument(int index) {
        if (index < 0 || index >= args.length) {
            // An index outside the arguments gives a literal %s for that one placeholder here,
            // where Minecraft shows the whole translated pattern unformatted.
            return "%s";
        }
        return args[index] instanceof class_2561 text ? text.getString() : String.valueOf(args[index]);
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> loaded = new HashMap<>();
            Gson gson = new Gson();
            try {
                ClassLoader loader = class_5250.class.getClassLoader();
                for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                    String id;
                    try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                        id = gson.fromJson(reader, JsonObject.class).get("id").getAsString();
                    }
                    InputStream lang = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json");
                    if (lang != null) {
                        try (Reader reader = new InputStreamReader(lang, StandardCharsets.UTF_8)) {
                            gson.fromJson(reader, JsonObject.class).entrySet()
                                .forEach(entry -> loaded.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
            language = loaded;
        }
        return language;
    }
}
