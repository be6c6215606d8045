// Stand-in: part of the replacement of the app's backend for local runs and tests.
package com.galmera.jiakao.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** In-memory state of the replacement server, seeded from the data files (class path /server/). */
public class Store {

    private final List<JsonObject> logs = new ArrayList<>();
    private final JsonObject version;

    public Store() {
        version = load("version.json").getAsJsonObject();
    }

    /** Reads a data file; Gson reads it leniently, so the files may start with a // comment. */
    static JsonElement load(String name) {
        InputStream in = Store.class.getResourceAsStream("/server/" + name);
        if (in == null) {
            throw new IllegalStateException("missing data file /server/" + name);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the request map of one addlog call. */
    public synchronized void addLog(JsonObject entry) {
        logs.add(entry.deepCopy());
    }

    /** The stored addlog requests, oldest first. */
    public synchronized List<JsonObject> logs() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject entry : logs) {
            copy.add(entry.deepCopy());
        }
        return copy;
    }

    /** The version info of data/version.json; updateUrl still holds the {baseUrl} placeholder. */
    public synchronized JsonObject version() {
        return version.deepCopy();
    }
}
