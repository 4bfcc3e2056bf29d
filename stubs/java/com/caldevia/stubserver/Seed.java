// Stand-in for the app's server (part of StubServer): loads the seed data file (System property
// "caldevia.stubSeed", default stubs/seed.json from the working directory) into the in-memory state.
package com.caldevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;

import static com.caldevia.stubserver.StubServer.GSON;

final class Seed {
    static void load(Store st) {
        String path = System.getProperty("caldevia.stubSeed", "stubs/seed.json");
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new RuntimeException("stand-in server: can't read its seed file " + Paths.get(path).toAbsolutePath(), e);
        }
        st.seed = seed;
        long now = st.now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            Store.User u = GSON.fromJson(e, Store.User.class);
            JsonObject o = e.getAsJsonObject();
            for (JsonElement a : arr(o, "photos")) u.album.add(st.seedFile(a.getAsString()));
            if (o.has("vipDays")) u.vipUntil = now + o.get("vipDays").getAsLong() * Store.DAY;
            u.imUserName = "u" + u.userId;
            u.createdAt = now - (u.userId % 30 + 1) * Store.DAY;
            st.users.put(u.userId, u);
            for (JsonElement to : arr(o, "likes"))
                st.loves.computeIfAbsent(u.userId, k -> new LinkedHashMap<>()).put(to.getAsInt(), now - Store.DAY);
        }
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            Store.Activity a = GSON.fromJson(e, Store.Activity.class);
            st.activities.put(a.activityId, a);
        }
        for (JsonElement e : seed.getAsJsonArray("moments")) {
            JsonObject o = e.getAsJsonObject();
            Store.Moment m = new Store.Moment();
            m.momentsId = st.id();
            m.userId = o.get("userId").getAsInt();
            m.notes = str(o, "notes");
            m.topic = str(o, "topic");
            m.activityId = o.has("activityId") ? o.get("activityId").getAsInt() : 0;
            m.category = st.users.get(m.userId).userType == 3 ? 2 : 1;
            m.top = o.has("top") && o.get("top").getAsBoolean();
            m.at = now - (long) (o.get("hoursAgo").getAsDouble() * 60 * Store.MINUTE);
            for (JsonElement p : arr(o, "pics")) m.picIds.add(st.seedFile(p.getAsString()));
            for (JsonElement p : arr(o, "praisers")) m.praisers.add(p.getAsInt());
            for (JsonElement c : arr(o, "comments")) {
                Store.Comment k = new Store.Comment();
                k.id = st.id();
                k.userId = c.getAsJsonObject().get("userId").getAsInt();
                k.content = c.getAsJsonObject().get("content").getAsString();
                k.at = m.at + 10 * Store.MINUTE;
                m.comments.add(k);
            }
            st.moments.add(m);
        }
    }

    static JsonArray arr(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }
    static String str(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }

    /** a VIP plan of the seed by id */
    static JsonObject plan(Store st, int id) {
        for (JsonElement e : st.seed.getAsJsonArray("vipPlans"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }
}
