// Data and state of the EF API stand-in (see EfServer), for tests and the start host: the JSON
// documents of its data folder (organizations.json, events.json, accounts.json, and optionally
// messages.json and help.json), read once at start, plus everything the app has sent since
// (sessions, agenda selections, appointments, messages, posts, ...), kept in memory for the
// server's life. Strings of the form "${day+N}" or "${day+N HH:MM}" in the documents become the
// date (or UTC date-time) N days from today, so the data set never goes stale.
package standin.ef;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EfStore {
    public static final String SITE_ROOT = "https://localhost:" + EfServer.PORT;
    public static final String API_ROOT = SITE_ROOT + "/api";
    /** Host of the app's verified links (R.string.APP_LINK_HOST): magic links point here. */
    static final String APP_LINK_ROOT = "https://localhost";
    static final long TOKEN_TTL_MS = 8 * 3600_000L;

    /** Keys of the data documents that the server uses but never sends as they are. */
    private static final Set<String> PRIVATE_ORG = Set.of("previewCode", "contentItems", "ads", "preferences");
    private static final Set<String> PRIVATE_EVENT = Set.of("previewCode", "timelinePosts", "leaderboard", "ads");
    private static final String[] USER_FIELDS = {"id", "givenName", "familyName", "title", "organization",
        "emailAddress", "pictureURL", "bio", "websiteURL", "phoneNumber", "version"};
    private static final Pattern REL_DATE = Pattern.compile("\\$\\{day([+-]\\d+)(?: (\\d{1,2}):(\\d{2}))?}");
    private static final DateTimeFormatter ISO =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    final Map<Long, JSONObject> orgs = new LinkedHashMap<>();
    final Map<Long, JSONObject> events = new LinkedHashMap<>();
    final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    final List<JSONObject> messages = new ArrayList<>();
    final List<JSONObject> outbox = new ArrayList<>();
    final JSONArray help;
    private final Map<String, Map<String, JSONObject>> colls = new HashMap<>();
    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>();   // token -> {accountId, expiresAt}
    private final SecureRandom random = new SecureRandom();
    private long seq = 900_000, lastTick;

    EfStore(Path dir) throws IOException, JSONException {
        for (JSONObject o : objects(read(dir, "organizations.json"))) {
            orgs.put(o.getLong("id"), o);
            for (JSONObject al : objects(o.optJSONArray("alerts"))) if (!al.has("timestamp")) al.put("timestamp", millis(str(al, "datestamp")));
        }
        for (JSONObject e : objects(read(dir, "events.json"))) {
            events.put(e.getLong("id"), e);
            for (JSONObject p : objects(e.optJSONArray("timelinePosts"))) {
                p.put("eventID", e.getLong("id"));
                long ts = millis(str(p, "postedOn"));
                p.put("timestamp", ts).put("changed", ts);
                if (p.optJSONArray("likerIDs") == null) p.put("likerIDs", new JSONArray());
                if (p.optJSONArray("comments") == null) p.put("comments", new JSONArray());
                for (JSONObject c : objects(p.optJSONArray("comments"))) c.put("postID", p.getString("id"));
                coll("timeline", e.getString("id")).put(p.getString("id"), p);
            }
        }
        for (JSONObject a : objects(read(dir, "accounts.json"))) {
            String id = a.getString("id");
            accounts.put(id, a);
            if (a.optJSONArray("emailAddresses") == null) {
                a.put("emailAddresses", new JSONArray().put(obj("emailAddress", a.getString("emailAddress"), "isVerified", true)));
            }
            if (!a.has("version")) a.put("version", "1");
            for (JSONObject c : objects(a.optJSONArray("accessCodes"))) addCode(c, "access", id, false);
            for (JSONObject c : objects(a.optJSONArray("magicLinkCodes"))) addCode(c, "magic", id, false);
            for (JSONObject c : objects(a.optJSONArray("orgCredentials"))) {
                if (c.optBoolean("linked")) linkIdentity(id, c, "Authentication");
            }
            JSONArray sel = a.optJSONArray("selectedOrganizations");
            for (int i = 0; sel != null && i < sel.length(); i++) {
                coll("selectedOrgs", id).put(String.valueOf(sel.getLong(i)),
                    obj("organizationID", sel.getLong(i), "isActive", true, "updatedOn", iso(now())));
            }
        }
        for (JSONObject m : objects(read(dir, "messages.json"))) {
            long ts = millis(str(m, "sentOn"));
            m.put("timestamp", ts);
            messages.add(m);
        }
        help = read(dir, "help.json");
    }

    // region Public hooks for tests and the start host

    /** Mails the server "sent" (sign-in links, e-mail verifications, password resets), oldest first. */
    public synchronized List<JSONObject> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The newest code mailed to an address (sign-in link or verification), or null. */
    public synchronized String lastMailedCode(String emailAddress) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).optString("to").equalsIgnoreCase(emailAddress)) return str(outbox.get(i), "code");
        }
        return null;
    }

    /** Write-only reports the app sent, by kind: Analytics, ExhibitorContact, ExhibitorView, HelpRequest, Report, ThriveReport, Interaction. */
    public synchronized List<JSONObject> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, Collections.emptyList()));
    }

    /** Signs an account in as the login endpoint would and returns its {token, user} answer. */
    public synchronized JSONObject loginAs(String emailAddress) throws JSONException {
        JSONObject a = accountByEmail(emailAddress);
        if (a == null) throw new IllegalArgumentException("No account " + emailAddress);
        return login(a, null);
    }

    /** An event's data document itself: what a test adds to it, the app downloads next. */
    public synchronized JSONObject eventData(long id) {
        return event(id);
    }

    /** Makes every issued token expired, so that the next authenticated request gets a 401. */
    public synchronized void expireTokens() {
        for (Object[] t : tokens.values()) t[1] = 0L;
    }

    // endregion

    // region Accounts and sessions

    JSONObject account(String id) {
        return id == null ? null : accounts.get(id);
    }

    JSONObject accountByEmail(String email) {
        if (email == null) return null;
        for (JSONObject a : accounts.values()) {
            if (email.equalsIgnoreCase(a.optString("emailAddress"))) return a;
            for (JSONObject e : objects(a.optJSONArray("emailAddresses"))) {
                if (email.equalsIgnoreCase(e.optString("emailAddress"))) return a;
            }
        }
        return null;
    }

    JSONObject createAccount(String email, String password, String given, String family) throws JSONException {
        String id = "u" + next();
        JSONObject a = obj("id", id, "emailAddress", email, "password", password, "givenName", given,
            "familyName", family, "version", "1", "isRider", password == null && given == null,
            "emailAddresses", new JSONArray().put(obj("emailAddress", email, "isVerified", false)));
        accounts.put(id, a);
        return a;
    }

    /** The account a bearer token belongs to, or null when the token is unknown or expired. */
    synchronized JSONObject session(String token) {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null) return null;
        if ((Long) t[1] < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return accounts.get((String) t[0]);
    }

    void revoke(String token) {
        tokens.remove(token);
    }

    /** Issues a token for an account: the {token, user[, destination]} answer of every sign-in. */
    JSONObject login(JSONObject a, JSONObject destination) throws JSONException {
        String token = randomToken(), refresh = randomToken();
        long expires = System.currentTimeMillis() + TOKEN_TTL_MS;
        tokens.put(token, new Object[] {a.getString("id"), expires});
        coll("refresh", "all").put(refresh, obj("accountId", a.getString("id")));
        JSONObject answer = obj("token", obj("authToken", token, "refreshToken", refresh,
            "isRider", a.optBoolean("isRider"), "expiresOn", iso(expires)), "user", user(a));
        return destination == null ? answer : answer.put("destination", destination);
    }

    /** The user object of the login and profile answers. */
    JSONObject user(JSONObject a) throws JSONException {
        JSONObject u = pick(a, USER_FIELDS);
        u.put("name", (a.optString("givenName") + " " + a.optString("familyName")).trim());
        u.put("displayPictureURL", a.opt("pictureURL"));
        u.put("emailAddresses", new JSONArray(a.optJSONArray("emailAddresses").toString()));
        u.put("externalIdentities", new JSONArray(coll("externalIdentities", a.getString("id")).values()));
        return u;
    }

    /** A person as the timeline, directory, contacts and leaderboard show one. */
    JSONObject person(JSONObject a) throws JSONException {
        return obj("userID", a.getString("id"), "emailHash", emailHash(a.optString("emailAddress")),
            "givenName", str(a, "givenName"), "familyName", str(a, "familyName"), "title", str(a, "title"),
            "organization", str(a, "organization"), "pictureURL", str(a, "pictureURL"));
    }

    JSONObject addCode(JSONObject c, String kind, String accountId, boolean singleUse) throws JSONException {
        JSONObject code = new JSONObject(c.toString()).put("kind", kind).put("accountId", accountId).put("singleUse", singleUse);
        coll("codes", "all").put(c.getString("code").toUpperCase(Locale.ROOT), code);
        return code;
    }

    /** A new single-use code mailed to an address, as a magic link (or an e-mail verification). */
    JSONObject mailCode(String kind, JSONObject a, String email, Object orgId, Object eventId, String subject) throws JSONException {
        String code = randomToken().substring(0, 12);
        JSONObject c = addCode(obj("code", code, "emailAddress", email, "organizationID", orgId, "eventID", eventId), kind, a.getString("id"), true);
        StringBuilder link = new StringBuilder(APP_LINK_ROOT + "/magic-link/" + code);
        if (c.optLong("organizationID") > 0) link.append("?o=").append(c.optLong("organizationID"));
        if (c.optLong("eventID") > 0) link.append(link.indexOf("?") < 0 ? "?e=" : "&e=").append(c.optLong("eventID"));
        outbox.add(obj("to", email, "subject", subject, "code", code, "link", link.toString(), "sentOn", iso(now())));
        System.err.println("[ef-standin] mail to " + email + ": " + subject + " " + link);
        return c;
    }

    /** Takes a sign-in code (access code, magic-link code); single-use ones are consumed. */
    JSONObject useCode(String code) {
        Map<String, JSONObject> codes = coll("codes", "all");
        String key = code.toUpperCase(Locale.ROOT);
        JSONObject c = codes.get(key);
        if (c == null || account(c.optString("accountId")) == null) throw fail(404, "This code is not valid or has already been used");
        if (c.optBoolean("singleUse")) codes.remove(key);
        return c;
    }

    void verifyEmail(JSONObject a, String email) throws JSONException {
        for (JSONObject e : objects(a.optJSONArray("emailAddresses"))) {
            if (e.optString("emailAddress").equalsIgnoreCase(email)) e.put("isVerified", true);
        }
    }

    // endregion

    // region Organizations and events

    JSONObject org(long id) {
        JSONObject o = orgs.get(id);
        if (o == null) throw fail(404, "Organization " + id + " not found");
        return o;
    }

    JSONObject event(long id) {
        JSONObject e = events.get(id);
        if (e == null) throw fail(404, "Event " + id + " not found");
        return e;
    }

    JSONObject eventByCode(String code) {
        for (JSONObject e : events.values()) if (code.equalsIgnoreCase(e.optString("previewCode"))) return e;
        throw fail(404, "No event has the preview code " + code);
    }

    /** The organization list entry: the organization's own fields, without its collections. */
    JSONObject catalogOrg(JSONObject org) throws JSONException {
        return scalars(org, PRIVATE_ORG);
    }

    JSONObject orgDetails(JSONObject org, JSONObject user) throws JSONException {
        JSONObject d = without(org, PRIVATE_ORG);
        for (JSONObject s : objects(d.optJSONArray("identitySources"))) s.remove("form");
        JSONArray evs = new JSONArray();
        for (JSONObject e : events.values()) {
            if (e.optLong("organizationID") == org.getLong("id") && !e.optBoolean("isPreview")) evs.put(abbreviatedEvent(e, user));
        }
        d.put("events", evs);
        d.put("userRoles", roles(user, org.getLong("id")));
        return d;
    }

    /** The short form of an event (organization details, preview verification). */
    JSONObject abbreviatedEvent(JSONObject e, JSONObject user) throws JSONException {
        JSONObject a = scalars(e, PRIVATE_EVENT);
        if (e.has("socialDefaults")) a.put("socialDefaults", e.get("socialDefaults"));
        if (user != null && coll("selectedEvents", user.getString("id")).containsKey(e.getString("id"))) a.put("selectedByUser", true);
        return a;
    }

    /** The event with its collections, as the signed-in user sees it (their agenda flags, roles, badge). */
    JSONObject eventDetails(JSONObject e, JSONObject user) throws JSONException {
        JSONObject d = without(e, PRIVATE_EVENT);
        long id = e.getLong("id");
        if (user != null) {
            String uid = user.getString("id");
            for (JSONObject s : coll("selections", uid).values()) {
                if (s.optLong("eventID") != id) continue;
                String key = "exhibitor".equalsIgnoreCase(s.optString("itemType")) ? "exhibitors" : "sessions";
                JSONObject item = byId(d.optJSONArray(key), s.optLong("itemID"));
                if (item != null) {
                    item.put("interestLevel", s.optInt("interestLevel"));
                    if (s.has("notes")) item.put("notes", s.get("notes"));
                }
            }
            d.put("userRoles", roles(user, id));
            d.put("userBarcodePayload", SITE_ROOT + "/scan/participant/" + uid + "?label="
                + (user.optString("givenName") + "+" + user.optString("familyName")) + "&eventId=" + id);
            JSONObject reps = user.optJSONObject("exhibitorRepresentations");
            if (reps != null && reps.optJSONObject(String.valueOf(id)) != null) {
                d.put("exhibitorRepresentation", reps.getJSONObject(String.valueOf(id)).toString());
            }
        }
        d.put("lastVersion", "e" + Integer.toHexString(d.toString().hashCode()));
        return d;
    }

    JSONArray roles(JSONObject user, long scopeId) throws JSONException {
        JSONObject roles = user == null ? null : user.optJSONObject("roles");
        JSONArray r = roles == null ? null : roles.optJSONArray(String.valueOf(scopeId));
        return r == null ? new JSONArray() : new JSONArray(r.toString());
    }

    boolean registered(JSONObject a, long eventId) {
        JSONArray r = a.optJSONArray("registeredEvents");
        for (int i = 0; r != null && i < r.length(); i++) if (r.optLong(i) == eventId) return true;
        return false;
    }

    /** An exhibitor or session by id in any event: {event, item}, or null. */
    JSONObject[] eventItem(String key, long itemId) {
        for (JSONObject e : events.values()) {
            JSONObject item = byId(e.optJSONArray(key), itemId);
            if (item != null) return new JSONObject[] {e, item};
        }
        return null;
    }

    /** The identity source with an id, and the organization that has it: {org, source}. */
    JSONObject[] identitySource(long sourceId) {
        for (JSONObject o : orgs.values()) {
            for (JSONObject s : objects(o.optJSONArray("identitySources"))) {
                if (s.optLong("sourceId") == sourceId) return new JSONObject[] {o, s};
            }
        }
        throw fail(404, "Identity source " + sourceId + " not found");
    }

    /** The account whose organization credentials match (the password is checked when given): {account, credential}. */
    JSONObject[] credential(long sourceId, String username, String password) {
        if (username == null) return null;
        for (JSONObject a : accounts.values()) {
            for (JSONObject c : objects(a.optJSONArray("orgCredentials"))) {
                if (c.optLong("sourceID") == sourceId && username.equalsIgnoreCase(c.optString("username"))
                    && (password == null || password.equals(c.optString("password")))) return new JSONObject[] {a, c};
            }
        }
        return null;
    }

    JSONObject linkIdentity(String accountId, JSONObject cred, String method) throws JSONException {
        String id = "oi-" + cred.getLong("sourceID") + "-" + cred.getString("username").toLowerCase(Locale.ROOT);
        JSONObject identity = obj("id", id, "sourceID", cred.getLong("sourceID"), "isActive", true, "linkMethod", method,
            "emailAddress", str(cred, "emailAddress"), "authIdentifier", cred.getString("username"));
        coll("identities", accountId).put(id, identity);
        return identity;
    }

    // endregion

    // region Store helpers

    /** A named, ordered collection of JSON objects by key, created on first use. */
    Map<String, JSONObject> coll(String name, String owner) {
        return colls.computeIfAbsent(name + "/" + owner, k -> new LinkedHashMap<>());
    }

    void record(String kind, JSONObject r) throws JSONException {
        r.put("recordedOn", iso(now()));
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(r);
    }

    long next() {
        return ++seq;
    }

    /** Now in epoch ms, strictly increasing, so that timestamps can serve as cursors. */
    long now() {
        lastTick = Math.max(System.currentTimeMillis(), lastTick + 1);
        return lastTick;
    }

    String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static EfServer.HttpError fail(int status, String message) {
        return new EfServer.HttpError(status, message);
    }

    // endregion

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
        if (v == null) {
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                if (k.equalsIgnoreCase(key)) v = o.opt(k);
            }
        }
        if (v == null || v == JSONObject.NULL) return null;
        String s = v.toString();
        return s.isBlank() ? null : s;
    }

    static long num(JSONObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) list.add(a.optJSONObject(i));
        return list;
    }

    static JSONObject byId(JSONArray a, long id) {
        for (JSONObject o : objects(a)) if (o.optLong("id") == id) return o;
        return null;
    }

    static JSONObject pick(JSONObject o, String... keys) throws JSONException {
        JSONObject p = new JSONObject();
        for (String k : keys) if (o.has(k)) p.put(k, o.get(k));
        return p;
    }

    /** A deep copy without some keys. */
    static JSONObject without(JSONObject o, Collection<String> keys) throws JSONException {
        JSONObject c = new JSONObject(o.toString());
        for (String k : keys) c.remove(k);
        return c;
    }

    /** A copy of the plain values only (no nested objects or arrays), without some keys. */
    static JSONObject scalars(JSONObject o, Collection<String> except) throws JSONException {
        JSONObject c = new JSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.get(k);
            if (!(v instanceof JSONObject) && !(v instanceof JSONArray) && !except.contains(k)) c.put(k, v);
        }
        return c;
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    /** Epoch ms of an ISO-8601 date or date-time (UTC when it has no offset), or 0. */
    static long millis(String s) {
        if (s == null) return 0;
        try {
            return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        } catch (RuntimeException e1) {
            try {
                return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (RuntimeException e2) {
                try {
                    return LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
                } catch (RuntimeException e3) {
                    return 0;
                }
            }
        }
    }

    static String emailHash(String email) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(email.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String version(Object content) {
        return Integer.toHexString(content.toString().hashCode());
    }

    private static JSONArray read(Path dir, String name) throws IOException, JSONException {
        Path f = dir.resolve(name);
        if (!Files.exists(f)) return new JSONArray();
        JSONArray a = new JSONArray(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
        resolveDates(a);
        return a;
    }

    /** Replaces "${day+N}" and "${day+N HH:MM}" strings, in place. */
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
                LocalDate d = LocalDate.now(ZoneOffset.UTC).plusDays(Integer.parseInt(m.group(1)));
                if (m.group(2) == null) return d.toString();
                return iso(d.atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).toInstant(ZoneOffset.UTC).toEpochMilli());
            }
        }
        return v;
    }

    // endregion
}
