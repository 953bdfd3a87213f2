// Data and state of the community (HL) API stand-in (see HlServer): the JSON documents of its data
// folder (site.json, contacts.json, communities.json, discussions.json, questions.json, blogs.json,
// announcements.json, events.json), read once at start, plus everything the app has sent since
// (posts, answers, blog entries and comments, recommendations, follows, subscriptions, uploads,
// sign-ins), kept in memory for the server's life. Content objects keep the API's field names;
// lower-case fields are the store's own (author, recommendedBy, followers, parent, documentKey).
// Strings "${day+N HH:MM}" become the UTC date-time N days from today.
package standin.hl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HlStore {
    public static final String SITE = "https://localhost:" + HlServer.PORT;
    static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";
    static final int TOKEN_TTL_S = 3600;
    private static final Pattern REL_DATE = Pattern.compile("\\$\\{day([+-]\\d+) (\\d{1,2}):(\\d{2})}");

    final JSONObject site;
    final Map<String, JSONObject> contacts = new LinkedHashMap<>();
    final Map<String, JSONObject> communities = new LinkedHashMap<>();
    /** Discussion posts (roots and replies), questions, answers, blog entries, blog comments, ... by key. */
    final Map<String, JSONObject> posts = new LinkedHashMap<>(), questions = new LinkedHashMap<>(),
        answers = new LinkedHashMap<>(), blogs = new LinkedHashMap<>(), comments = new LinkedHashMap<>(),
        announcements = new LinkedHashMap<>(), events = new LinkedHashMap<>(), documents = new HashMap<>();
    /** Sign-in state: authorization codes, access tokens, refresh tokens, one-time SSO tokens. */
    final Map<String, JSONObject> codes = new HashMap<>(), access = new HashMap<>(), refresh = new HashMap<>(),
        oneTime = new HashMap<>();
    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    HlStore(Path dir) throws IOException, JSONException {
        site = read(dir, "site.json").getJSONObject(0);
        for (JSONObject c : objects(read(dir, "contacts.json"))) contacts.put(c.getString("ContactKey"), c);
        for (JSONObject c : objects(read(dir, "communities.json"))) communities.put(c.getString("CommunityKey"), c);
        for (JSONObject t : objects(read(dir, "discussions.json"))) {
            for (JSONObject p : objects(t.getJSONArray("posts"))) {
                p.put("DiscussionThreadKey", t.getString("ThreadKey")).put("CommunityKey", t.getString("CommunityKey"));
                if (!p.has("parent")) p.put("parent", EMPTY_GUID);
                posts.put(p.getString("DiscussionPostKey"), content(p));
            }
        }
        for (JSONObject q : objects(read(dir, "questions.json"))) {
            for (JSONObject a : objects((JSONArray) q.remove("answers"))) {
                answers.put(a.getString("AnswerKey"), content(a.put("ParentKey", q.getString("QuestionKey"))));
            }
            questions.put(q.getString("QuestionKey"), content(q).put("followers", new JSONArray()));
        }
        for (JSONObject b : objects(read(dir, "blogs.json"))) {
            for (JSONObject c : objects((JSONArray) b.remove("comments"))) comments.put(c.getString("CommentKey"), c.put("ItemKey", b.getString("BlogKey")));
            blogs.put(b.getString("BlogKey"), content(b));
        }
        for (JSONObject a : objects(read(dir, "announcements.json"))) announcements.put(a.getString("AnnouncementKey"), a);
        for (JSONObject e : objects(read(dir, "events.json"))) events.put(e.getString("EventKey"), e);
    }

    // region Public hooks for tests and the start host

    /** What the app sent that has no place in the content: EndSession (browser sign-outs). */
    public synchronized List<JSONObject> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, Collections.emptyList()));
    }

    /** A discussion post, question, answer, blog entry or blog comment by key (a copy), or null. */
    public synchronized JSONObject item(String key) throws JSONException {
        for (Map<String, JSONObject> m : List.of(posts, questions, answers, blogs, comments)) {
            if (m.containsKey(key)) return new JSONObject(m.get(key).toString());
        }
        return null;
    }

    /** The key of the newest discussion post, question, answer, blog entry or comment whose text contains [text], or null. */
    public synchronized String keyOf(String text) {
        String found = null;
        for (Map<String, JSONObject> m : List.of(posts, questions, answers, blogs, comments)) {
            for (Map.Entry<String, JSONObject> e : m.entrySet()) if (e.getValue().toString().contains(text)) found = e.getKey();
        }
        return found;
    }

    /** The e-mail subscription ("Rt", "Dd", "Ne") of a contact to a community's discussion, or null. */
    public synchronized String subscription(String communityKey, String email) {
        JSONObject c = contactByEmail(email);
        return c == null ? null : str(communities.get(communityKey).optJSONObject("members"), c.optString("ContactKey"));
    }

    // endregion

    // region Sign-in

    JSONObject contactByEmail(String email) {
        for (JSONObject c : contacts.values()) if (c.optString("EmailAddress").equalsIgnoreCase(email)) return c;
        return null;
    }

    /** The contact an access token belongs to, or null when it is unknown or expired. */
    synchronized JSONObject session(String token) {
        JSONObject t = token == null ? null : access.get(token);
        if (t == null || t.optLong("expiresAt") < System.currentTimeMillis()) return null;
        return contacts.get(t.optString("contactKey"));
    }

    /** Issues an access and refresh token pair (and an id_token naming the contact). */
    synchronized JSONObject issue(String contactKey, String clientId) throws JSONException {
        String at = randomToken(), rt = randomToken();
        access.put(at, obj("contactKey", contactKey, "expiresAt", System.currentTimeMillis() + TOKEN_TTL_S * 1000L));
        refresh.put(rt, obj("contactKey", contactKey, "clientId", clientId));
        JSONObject c = contacts.get(contactKey);
        JSONObject claims = obj("iss", SITE, "sub", contactKey, "aud", clientId, "email", c.optString("EmailAddress"),
            "given_name", c.optString("FirstName"), "family_name", c.optString("LastName"), "iat", Instant.now().getEpochSecond());
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
            + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        return obj("access_token", at, "refresh_token", rt, "token_type", "Bearer", "expires_in", TOKEN_TTL_S,
            "id_token", idToken, "scope", "openid profile email webapi offline_access");
    }

    String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    synchronized void record(String kind, JSONObject data) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(data);
    }

    // endregion

    static String newKey() {
        return UUID.randomUUID().toString();
    }

    static String now() {
        return Instant.now().toString();
    }

    /** Gives a content object its empty lists of recommenders. */
    private static JSONObject content(JSONObject o) throws JSONException {
        if (o.optJSONArray("recommendedBy") == null) o.put("recommendedBy", new JSONArray());
        return o;
    }

    // region JSON helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** A string value, or null when missing, JSON null or blank; the key matches ignoring case. */
    static String str(JSONObject o, String key) {
        if (o == null) return null;
        Object v = o.opt(key);
        for (Iterator<String> it = o.keys(); v == null && it.hasNext(); ) {
            String k = it.next();
            if (k.equalsIgnoreCase(key)) v = o.opt(k);
        }
        if (v == null || v == JSONObject.NULL || v.toString().isBlank()) return null;
        return v.toString();
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) list.add(a.optJSONObject(i));
        return list;
    }

    static boolean contains(JSONArray a, String v) {
        for (int i = 0; a != null && i < a.length(); i++) if (v.equals(a.optString(i))) return true;
        return false;
    }

    /** Adds or removes [v] in the array [key] of [o]. */
    static void toggle(JSONObject o, String key, String v, boolean on) throws JSONException {
        JSONArray a = o.optJSONArray(key) == null ? new JSONArray() : o.getJSONArray(key);
        for (int i = a.length() - 1; i >= 0; i--) if (v.equals(a.optString(i))) a.remove(i);
        if (on) a.put(v);
        o.put(key, a);
    }

    /** A document of the data folder as an array (an object counts as an array of one). */
    private static JSONArray read(Path dir, String name) throws IOException, JSONException {
        Path f = dir.resolve(name);
        if (!Files.exists(f)) return new JSONArray().put(new JSONObject());
        String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim();
        JSONArray a = text.startsWith("{") ? new JSONArray().put(new JSONObject(text)) : new JSONArray(text);
        resolveDates(a);
        return a;
    }

    /** Replaces "${day+N HH:MM}" strings, in place. */
    private static Object resolveDates(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                o.put(k, resolveDates(o.get(k)));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, resolveDates(a.get(i)));
        } else if (v instanceof String) {
            Matcher m = REL_DATE.matcher((String) v);
            if (m.matches()) {
                return LocalDate.now(ZoneOffset.UTC).plusDays(Integer.parseInt(m.group(1)))
                    .atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).toInstant(ZoneOffset.UTC).toString();
            }
        }
        return v;
    }

    // endregion
}
