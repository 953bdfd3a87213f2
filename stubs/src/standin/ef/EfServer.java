// A stand-in for the EF API (the app's R.string.API_ROOT, https://localhost:8443/api), for tests
// and the start host: a small HTTPS server on this machine (the JDK's com.sun.net.httpserver, key
// stubs/tls/localhost.p12) that answers the paths the app calls, in the shapes its parsers read,
// from the data it was given (the JSON documents of stubs/ef-data, see EfStore) and from what the
// app has sent it since. Sign-in endpoints check e-mail + password, access codes, magic-link codes
// and organization credentials against accounts.json and issue random bearer tokens; endpoints
// that need a user answer 401 without a valid one. Unknown paths get a 404 and a line on stderr.
// Start: EfServer.startDefault() (stubs/ef-data relative to the working directory) or
// EfServer.start(dataDir); stop(). One server per JVM: starting another stops the previous one.
package standin.ef;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static standin.ef.EfStore.API_ROOT;
import static standin.ef.EfStore.SITE_ROOT;
import static standin.ef.EfStore.byId;
import static standin.ef.EfStore.fail;
import static standin.ef.EfStore.iso;
import static standin.ef.EfStore.millis;
import static standin.ef.EfStore.num;
import static standin.ef.EfStore.obj;
import static standin.ef.EfStore.objects;
import static standin.ef.EfStore.pick;
import static standin.ef.EfStore.str;
import static standin.ef.EfStore.version;

public final class EfServer {
    public static final int PORT = 8443;
    /** Entries per page of an event's directory: small, so that the data set's directory spans pages. */
    static final int DIRECTORY_PAGE = 2;
    private static final String PASSWORD = "standin";
    private static final boolean LOG_ALL = "all".equals(System.getProperty("ef.standin.log"));
    /** The running server's stop action, kept JVM-wide (Robolectric loads this class once per sandbox). */
    private static final String RUNNING = "ef.standin.running";

    private final EfStore s;
    private final HttpsServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    private boolean stopped;

    /** Starts the server on port 8443 with the data of [dataDir]; a running one is stopped first. */
    public static EfServer start(Path dataDir) {
        synchronized (System.getProperties()) {
            Object running = System.getProperties().get(RUNNING);
            if (running instanceof Runnable) ((Runnable) running).run();
            try {
                EfServer server = new EfServer(dataDir);
                System.getProperties().put(RUNNING, (Runnable) server::stop);
                return server;
            } catch (Exception e) {
                throw new IllegalStateException("EF stand-in failed to start: " + e, e);
            }
        }
    }

    /** Starts the server with stubs/ef-data (relative to the working directory, the project root). */
    public static EfServer startDefault() {
        return start(Paths.get("stubs", "ef-data"));
    }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        http.stop(0);
        pool.shutdownNow();
        System.getProperties().remove(RUNNING);
    }

    /** Runs the server by hand: `java ... standin.ef.EfServer [dataDir]` (from the project root). */
    public static void main(String[] args) {
        start(args.length > 0 ? Paths.get(args[0]) : Paths.get("stubs", "ef-data"));
    }

    /** The server's data and state, for tests that check what the app sent. */
    public EfStore store() {
        return s;
    }

    private EfServer(Path dataDir) throws Exception {
        s = new EfStore(dataDir);
        routes();
        Path ks = Paths.get(System.getProperty("ef.standin.keystore", dataDir.toAbsolutePath().getParent().resolve("tls/localhost.p12").toString()));
        if (!Files.exists(ks)) ks = Paths.get("stubs", "tls", "localhost.p12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 50);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "ef-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
        System.err.println("[ef-standin] EF API stand-in at " + API_ROOT + " (data " + dataDir.toAbsolutePath().normalize() + ")");
    }

    // region Routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String methods;
        final Pattern path;
        final boolean auth;
        final Handler handler;

        Route(String methods, String path, boolean auth, Handler handler) {
            this.methods = "|" + methods + "|";
            this.path = Pattern.compile(path, Pattern.CASE_INSENSITIVE);
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** An error answer: the status and {"message"}. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An answer other than 200 + JSON. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final String location;

        Resp(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }

        static Resp json(int status, Object body) {
            return new Resp(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** One request: path groups, query (keys lower-cased), body, and the signed-in account (or null). */
    static final class Req {
        final String method;
        final Matcher m;
        final Map<String, String> query;
        final byte[] raw;
        final JSONObject user;
        final String token;

        Req(String method, Matcher m, Map<String, String> query, byte[] raw, JSONObject user, String token) {
            this.method = method;
            this.m = m;
            this.query = query;
            this.raw = raw;
            this.user = user;
            this.token = token;
        }

        String p(int i) {
            return m.group(i);
        }

        long id(int i) {
            return Long.parseLong(m.group(i));
        }

        String q(String key) {
            String v = query.get(key.toLowerCase(Locale.ROOT));
            return v == null || v.isBlank() ? null : v;
        }

        long qLong(String key) {
            try {
                return q(key) == null ? 0 : Long.parseLong(q(key));
            } catch (NumberFormatException e) {
                throw fail(400, "Bad " + key);
            }
        }

        String text() {
            return new String(raw, StandardCharsets.UTF_8).trim();
        }

        JSONObject json() {
            try {
                return text().isEmpty() ? new JSONObject() : new JSONObject(text());
            } catch (JSONException e) {
                throw fail(400, "The body is not a JSON object");
            }
        }

        /** The body as an array; a single object counts as an array of one. */
        JSONArray array() {
            try {
                if (text().startsWith("{")) return new JSONArray().put(new JSONObject(text()));
                return text().isEmpty() ? new JSONArray() : new JSONArray(text());
            } catch (JSONException e) {
                throw fail(400, "The body is not JSON");
            }
        }

        String uid() {
            return user.optString("id");
        }
    }

    private void api(String methods, String path, boolean auth, Handler h) {
        routes.add(new Route(methods, "/api" + path, auth, h));
    }

    private void site(String methods, String path, Handler h) {
        routes.add(new Route(methods, path, false, h));
    }

    private void dispatch(HttpExchange ex) {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        Resp resp;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            Route route = null;
            Matcher m = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher rm = r.path.matcher(path);
                if (!rm.matches()) continue;
                pathKnown = true;
                if (r.methods.contains("|" + method + "|")) {
                    route = r;
                    m = rm;
                    break;
                }
            }
            if (route == null) {
                System.err.println("[ef-standin] no route for " + method + " " + ex.getRequestURI());
                throw fail(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "No such resource");
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
            JSONObject user = s.session(token);
            if (route.auth && user == null) {
                throw fail(401, token == null ? "Authorization is required" : "The token is unknown or has expired");
            }
            Object out;
            synchronized (s) {
                out = route.handler.handle(new Req(method, m, query, raw, user, token));
            }
            resp = out instanceof Resp ? (Resp) out : Resp.json(200, out == null ? new JSONObject() : out);
        } catch (HttpError e) {
            resp = Resp.json(e.status, obj("message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            resp = Resp.json(500, obj("message", "Stand-in error: " + e));
        }
        if (LOG_ALL || resp.status >= 400) System.err.println("[ef-standin] " + resp.status + " " + method + " " + ex.getRequestURI());
        try {
            ex.getResponseHeaders().set("Content-Type", resp.type);
            if (resp.location != null) ex.getResponseHeaders().set("Location", resp.location);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        } catch (Exception e) {
            System.err.println("[ef-standin] failed to answer " + path + ": " + e);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // endregion

    // region The routing table

    private void routes() {
        // --- Accounts and sign-in
        api("POST", "/Account/Login", false, r -> {
            JSONObject b = r.json();
            String email = str(b, "emailAddress"), pw = str(b, "password");
            if (email == null || pw == null) throw fail(400, "E-mail address and password are required");
            JSONObject a = s.accountByEmail(email);
            if (a == null || !pw.equals(str(a, "password"))) throw fail(400, "The e-mail address or password is incorrect");
            return s.login(a, null);
        });
        api("POST", "/Account/MagicLink/Login/([^/]+)", false, r -> {
            // Signed in as someone else: the link's address is named, and whether it already is an
            // account (a confirmed address) or could be added to the caller's (AddEmail).
            JSONObject peek = s.coll("codes", "all").get(r.p(1).toUpperCase(Locale.ROOT)), owner = peek == null ? null : s.account(peek.optString("accountId"));
            if (r.user != null && owner != null && owner != r.user) {
                String email = str(peek, "emailAddress") != null ? peek.getString("emailAddress") : owner.getString("emailAddress");
                boolean confirmed = false;
                for (JSONObject e : objects(owner.optJSONArray("emailAddresses"))) confirmed |= e.optBoolean("isVerified");
                return Resp.json(400, obj("message", email + " is not an address of this account", "emailAddress", email, "existingUser", confirmed));
            }
            JSONObject c = s.useCode(r.p(1));
            JSONObject a = s.account(c.getString("accountId"));
            if (str(c, "emailAddress") != null) s.verifyEmail(a, c.getString("emailAddress"));
            return s.login(a, destination(c.opt("organizationID"), c.opt("eventID")));
        });
        api("POST", "/Account/MagicLink/AddEmail/([^/]+)", true, r -> {
            JSONObject c = s.useCode(r.p(1));
            String email = str(c, "emailAddress") != null ? c.getString("emailAddress") : s.account(c.getString("accountId")).getString("emailAddress");
            JSONObject owner = s.accountByEmail(email);
            if (owner != null && owner != r.user) removeEmail(owner, email);
            if (!hasEmail(r.user, email)) r.user.getJSONArray("emailAddresses").put(obj("emailAddress", email, "isVerified", true));
            s.verifyEmail(r.user, email);
            return s.login(r.user, destination(c.opt("organizationID"), c.opt("eventID")));
        });
        api("POST", "/Account/MagicLink/Generate", false, r -> {
            JSONObject b = r.json();
            String email = str(b, "emailAddress");
            if (email == null || !email.contains("@")) throw fail(400, "A valid e-mail address is required");
            JSONObject a = s.accountByEmail(email);
            if (a == null) {
                if (str(b, "givenName") == null || str(b, "familyName") == null) throw fail(404, "No account uses " + email);
                a = s.createAccount(email, null, str(b, "givenName"), str(b, "familyName"));
                a.put("isRider", false);
            }
            s.mailCode("magic", a, email, b.opt("organizationId"), b.opt("eventId"), "Your sign-in link");
            return obj("message", "A sign-in link was sent to " + email);
        });
        api("POST", "/Account/Create", false, r -> {
            JSONObject b = r.json();
            String email = str(b, "emailAddress"), pw = str(b, "password"), given = str(b, "givenName"), family = str(b, "familyName");
            if (email == null || pw == null || given == null || family == null) throw fail(400, "E-mail address, password and names are required");
            if (s.accountByEmail(email) != null) throw fail(409, "An account already uses " + email);
            return s.login(s.createAccount(email, pw, given, family), null);
        });
        api("POST", "/Account/Token/([^/]+)", false, r -> {
            JSONObject t = s.coll("refresh", "all").get(r.p(1));
            if (t == null || s.account(t.getString("accountId")) == null) throw fail(401, "Unknown refresh token");
            return s.login(s.account(t.getString("accountId")), null);
        });
        api("POST|DELETE", "/Account/Logout", true, r -> {
            s.revoke(r.token);
            if (r.method.equals("DELETE")) {
                s.accounts.remove(r.uid());
                s.record("AccountDeletion", obj("userID", r.uid(), "emailAddress", r.user.opt("emailAddress")));
            }
            return null;
        });
        api("POST", "/Account/Recover/Issue", true, r -> {
            String t = s.randomToken();
            s.coll("recovery", "all").put(t, obj("accountId", r.uid()));
            return obj("recoveryToken", t);
        });
        api("POST", "/Account/Recover/([^/]+)", false, r -> {
            JSONObject t = s.coll("recovery", "all").get(r.p(1));
            if (t == null || s.account(t.getString("accountId")) == null) throw fail(404, "Unknown recovery token");
            return s.login(s.account(t.getString("accountId")), null);
        });
        api("POST", "/Account/ResetPassword", false, r -> {
            String email = r.q("emailAddress");
            if (email == null) throw fail(400, "E-mail address is required");
            JSONObject a = s.accountByEmail(email);
            if (a != null) s.mailCode("reset", a, email, null, null, "Reset your password");
            return obj("message", "If an account uses " + email + ", a reset link was sent");
        });
        api("POST", "/Account/ChangePassword", true, r -> {
            JSONObject b = r.json();
            String old = str(b, "oldPassword"), neu = str(b, "newPassword");
            if (str(r.user, "password") != null && !r.user.getString("password").equals(old)) throw fail(400, "The current password is incorrect");
            if (neu == null || neu.length() < 6) throw fail(400, "The new password must have at least 6 characters");
            r.user.put("password", neu);
            return null;
        });
        api("POST", "/Account/IntegratedLogin/Authenticate/(\\d+)", false, r -> {
            JSONObject[] src = s.identitySource(r.id(1));
            JSONObject b = r.json();
            JSONObject[] cred = s.credential(r.id(1), str(b, "username"), str(b, "password") == null ? "" : str(b, "password"));
            if (cred == null) throw fail(401, "The credentials were not accepted");
            return externalLogin(cred[0], cred[1], src[0]);
        });
        api("GET|POST", "/Account/IntegratedLogin/GenerateLoginUrl/(\\d+)", false, r -> {
            s.identitySource(r.id(1));
            String requestId = s.randomToken();
            s.coll("webLogins", "all").put(requestId, obj("sourceID", r.id(1)));
            return obj("loginURL", SITE_ROOT + "/sso/" + r.id(1) + "?requestIdentifier=" + requestId, "requestIdentifier", requestId);
        });
        api("POST", "/Account/IntegratedLogin/VerifyWebAuthentication/(\\d+)", false, r -> {
            JSONObject[] src = s.identitySource(r.id(1));
            JSONObject[] cred = webCredential(r.id(1), r.json());
            if (cred == null) throw fail(401, "The web sign-in was not accepted");
            return externalLogin(cred[0], cred[1], src[0]);
        });
        api("POST", "/Account/Thrive/Login", false, r -> thriveLogin(r));

        // --- Organizations
        api("GET", "/Organizations", false, r -> {
            String codes = "," + (r.q("previewCodes") == null ? "" : r.q("previewCodes").toUpperCase(Locale.ROOT)) + ",";
            JSONArray out = new JSONArray();
            for (JSONObject o : s.orgs.values()) {
                boolean listed = !o.optBoolean("isPreview") || codes.contains("," + o.optString("previewCode").toUpperCase(Locale.ROOT) + ",");
                if (o.optBoolean("isActive", true) && listed) out.put(s.catalogOrg(o));
            }
            return out;
        });
        api("GET", "/Organizations/(\\d+)", false, r -> {
            JSONObject o = s.org(r.id(1));
            if (o.optBoolean("isPreview") && !o.optString("previewCode").equalsIgnoreCase(String.valueOf(r.q("previewCode")))) {
                throw fail(404, "Organization " + r.id(1) + " not found");
            }
            return s.orgDetails(o, r.user);
        });
        api("GET", "/Organizations/content/(\\d+)", false, r -> {
            JSONArray items = s.org(r.id(1)).optJSONArray("contentItems");
            String v = "c" + version(items == null ? "" : items);
            boolean current = v.equals(r.q("lastVersion"));
            return obj("items", current || items == null ? new JSONArray() : items, "version", v);
        });
        api("GET", "/Organizations/Verify/([^/]+)", false, r -> {
            for (JSONObject o : s.orgs.values()) if (o.optString("previewCode").equalsIgnoreCase(r.p(1))) return s.catalogOrg(o);
            throw fail(404, "No organization has the preview code " + r.p(1));
        });
        api("GET", "/Organizations/Preferences/(\\d+)", true, r -> orgPreferences(r.uid(), r.id(1)));
        api("POST", "/Organizations/Preferences/(\\d+)", true, r -> {
            JSONObject b = r.json(), p = orgPreferences(r.uid(), r.id(1));
            for (String k : new String[] {"emailNotificationFrequency", "pushNotificationFrequency"}) {
                if (str(b, k) == null) throw fail(400, k + " is required");
                p.put(k, str(b, k));
            }
            s.coll("orgPrefs", r.uid()).put(String.valueOf(r.id(1)), p);
            return p;
        });
        api("GET", "/Profile/Organizations", true, r -> obj("selectedOrgs", new JSONArray(s.coll("selectedOrgs", r.uid()).values())));
        api("PUT|POST", "/Profile/Organizations", true, r -> {
            for (JSONObject o : objects(r.json().optJSONArray("selectedOrgs"))) {
                long id = num(o, "organizationID");
                s.org(id);
                s.coll("selectedOrgs", r.uid()).put(String.valueOf(id), obj("organizationID", id,
                    "isActive", o.optBoolean("isActive", true), "updatedOn", str(o, "updatedOn") == null ? iso(s.now()) : str(o, "updatedOn")));
            }
            return obj("selectedOrgs", new JSONArray(s.coll("selectedOrgs", r.uid()).values()));
        });

        // --- Events and previews
        api("GET", "/Events/(?:Detail|Updates)/(\\d+)", false, r -> hostedState(s.eventDetails(s.event(r.id(1)), r.user), r));
        api("GET", "/Preview/Verify/([^/]+)", false, r -> {
            JSONObject e = s.eventByCode(r.p(1)), org = s.org(e.getLong("organizationID"));
            return s.abbreviatedEvent(e, r.user).put("eventCode", e.getString("previewCode")).put("organization", s.catalogOrg(org));
        });
        api("GET", "/Preview/(?:Detail|Updates)/([^/]+)", false, r -> s.eventDetails(s.eventByCode(r.p(1)), r.user));
        api("GET", "/Ads/(Event|Organization)/(\\d+)", false, r -> {
            JSONObject scope = r.p(1).equalsIgnoreCase("Event") ? s.event(r.id(2)) : s.org(r.id(2));
            for (JSONObject ad : objects(scope.optJSONArray("ads"))) {
                if (str(ad, "area") == null || ad.getString("area").equalsIgnoreCase(r.q("area"))) return pick(ad, "impressionURL", "followURL", "caption");
            }
            throw fail(404, "No ad for this area");
        });
        api("POST", "/Analytics/(AlertOpened|MenuItemSelected)/(\\d+)", false, r -> {
            s.record("Analytics", obj("kind", r.p(1), "id", r.id(2), "userID", r.user == null ? null : r.uid()));
            return null;
        });
        api("GET", "/gamification/leaderboard/(\\d+)", false, r -> leaderboard(s.event(r.id(1))));
        api("GET", "/Help/Articles", false, r -> s.help);

        // --- Agenda: selections and personal appointments
        api("POST", "/AgendaSelections", true, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject sel : objects(r.array())) out.put(putSelection(r.uid(), sel));
            return out;
        });
        api("GET", "/AgendaSelections", true, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject sel : s.coll("selections", r.uid()).values()) {
                if (r.q("eventId") == null || sel.optLong("eventID") == r.qLong("eventId")) out.put(sel);
            }
            return out;
        });
        api("GET", "/AgendaSelections/(\\d+)", true, r -> {
            for (JSONObject sel : s.coll("selections", r.uid()).values()) if (sel.optLong("itemID") == r.id(1)) return sel;
            throw fail(404, "No selection for item " + r.id(1));
        });
        api("POST", "/Agenda/(\\d+)", true, r -> {
            long eventId = s.event(r.id(1)).getLong("id");
            JSONObject b = r.text().startsWith("[") ? obj("selections", r.array()) : r.json();
            for (JSONObject sel : objects(b.optJSONArray("selections"))) putSelection(r.uid(), sel);
            for (JSONObject a : objects(b.optJSONArray("appointments"))) putAppointment(r.uid(), a.has("eventID") ? a : a.put("eventID", eventId));
            return agenda(r.uid(), eventId);
        });
        api("POST", "/Appointments", true, r -> putAppointment(r.uid(), r.json()));
        api("GET", "/Appointments", true, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : s.coll("appointments", r.uid()).values()) {
                if (r.q("eventId") == null || a.optLong("eventID") == r.qLong("eventId")) out.put(a);
            }
            return out;
        });
        api("DELETE", "/Appointments/([^/]+)", true, r -> {
            JSONObject a = s.coll("appointments", r.uid()).get(r.p(1));
            if (a == null) throw fail(404, "No appointment " + r.p(1));
            return a.put("isActive", false).put("updatedOn", iso(s.now())).put("version", "v" + s.next());
        });

        // --- Hosted appointments
        api("POST", "/HostedAppointments/Book", true, r -> {
            JSONObject b = r.json();
            String config = str(b, "hostedAppointmentConfigurationID"), host = str(b, "hostUserID");
            if (config == null || host == null || millis(str(b, "startTime")) == 0) throw fail(400, "Configuration, host and times are required");
            JSONObject cfg = null;
            Long eventId = null;
            for (JSONObject e : s.events.values()) {
                for (JSONObject c : objects(e.optJSONArray("hostedAppointmentConfigurations"))) {
                    if (config.equals(c.optString("id"))) {
                        cfg = c;
                        eventId = e.getLong("id");
                    }
                }
            }
            for (String user : s.accounts.keySet()) {
                for (JSONObject a : s.coll("appointments", user).values()) {
                    if (host.equals(a.optString("hostUserID")) && !a.optBoolean("isCanceled")
                        && millis(a.optString("startTime")) == millis(str(b, "startTime"))) throw fail(409, "This time is no longer available");
                }
            }
            long id = s.next(), entry = s.next();
            JSONObject hostAcct = s.account(host);
            JSONObject a = obj("id", id, "clientIdentifier", java.util.UUID.randomUUID().toString(), "appointmentType", "HostedAppointment",
                "eventID", eventId, "name", cfg == null ? "Appointment" : cfg.opt("name"),
                "startTime", iso(millis(str(b, "startTime"))), "endTime", iso(millis(str(b, "endTime"))),
                "location", str(b, "location"), "notes", str(b, "message"), "isActive", true, "isReadOnly", true, "version", "v" + entry,
                "updatedOn", iso(s.now()), "hostedAppointmentConfigurationID", config, "hostUserID", host, "attendeeUserID", r.uid(),
                "attendeeEntryID", entry, "isCanceled", false, "isHidden", false);
            if (hostAcct != null) {
                a.put("hostGivenName", hostAcct.opt("givenName")).put("hostFamilyName", hostAcct.opt("familyName"))
                    .put("hostOrganization", hostAcct.opt("organization")).put("hostTitle", hostAcct.opt("title"));
            }
            s.coll("appointments", r.uid()).put(a.getString("clientIdentifier"), a);
            return obj("id", id, "attendeeEntryID", entry);
        });
        api("POST", "/HostedAppointments/(\\d+)/Cancel", true, r -> hosted(r, r.id(1))
            .put("isCanceled", true).put("canceledOn", iso(s.now())).put("cancellationText", str(r.json(), "message")));
        api("PUT", "/HostedAppointments/(\\d+)", true, r -> hosted(r, r.id(1)).put("location", str(r.json(), "location")));
        api("POST", "/HostedAppointments/(\\d+)/Hide", true, r -> hosted(r, r.id(1)).put("isHidden", true));
        api("POST", "/HostedAppointments/Unavailable", true, r -> {
            JSONObject b = r.json();
            if (millis(str(b, "startTime")) == 0 || millis(str(b, "endTime")) <= millis(str(b, "startTime"))) throw fail(400, "A valid time range is required");
            long id = s.next();
            s.coll("unavailable", r.uid()).put(String.valueOf(id), obj("id", id, "eventID", num(b, "eventID"), "userID", r.uid(),
                "startTime", iso(millis(str(b, "startTime"))), "endTime", iso(millis(str(b, "endTime"))), "isActive", true));
            return obj("id", id);
        });
        api("DELETE", "/HostedAppointments/Unavailable/(\\d+)", true, r -> {
            JSONObject slot = s.coll("unavailable", r.uid()).get(r.p(1));
            if (slot == null) throw fail(404, "No time slot " + r.p(1));
            return slot.put("isActive", false);
        });
        api("POST", "/HostedAppointments/Invitations", true, r -> {
            JSONObject b = r.json();
            String config = str(b, "hostedAppointmentConfigurationID");
            JSONObject event = null;
            for (JSONObject e : s.events.values()) {
                for (JSONObject c : objects(e.optJSONArray("hostedAppointmentConfigurations"))) if (c.optString("id").equals(config)) event = e;
            }
            if (event == null) throw fail(404, "No appointment configuration " + config);
            JSONArray roleArray = s.roles(r.user, event.getLong("id"));
            List<String> roles = new ArrayList<>();
            for (int n = 0; n < roleArray.length(); n++) roles.add(roleArray.optString(n));
            int allowed = -1, priority = Integer.MIN_VALUE, sent = 0;
            for (JSONObject ic : objects(event.optJSONArray("hostedAppointmentInvitationConfigs"))) {
                if (ic.optString("hostedAppointmentConfigurationID").equals(config) && roles.contains(ic.optString("hostRoleID"))
                    && ic.optInt("priority") > priority) {
                    priority = ic.optInt("priority");
                    allowed = ic.optInt("maxInvitations");
                }
            }
            Map<String, JSONObject> invitations = s.coll("invitations", event.getString("id"));
            for (JSONObject i : invitations.values()) if (r.uid().equals(i.optString("hostUserID")) && config.equals(i.optString("hostedAppointmentConfigurationID"))) sent++;
            JSONArray ids = b.optJSONArray("recipientRegistrantIDs"), out = new JSONArray();
            if (ids == null || ids.length() == 0) throw fail(400, "Recipients are required");
            if (sent + ids.length() > allowed) throw fail(409, "Only " + Math.max(allowed - sent, 0) + " invitations are left");
            for (int n = 0; n < ids.length(); n++) {
                JSONObject to = null;
                for (JSONObject a : objects(event.optJSONArray("hostedAppointmentEligibleAttendees"))) {
                    if (a.optLong("registrantID") == ids.optLong(n) && a.optString("hostedAppointmentConfigurationID").equals(config)) to = a;
                }
                if (to == null) throw fail(400, "Registrant " + ids.optLong(n) + " can't be invited");
                long id = s.next();
                JSONObject i = obj("id", id, "eventID", event.getLong("id"), "hostedAppointmentConfigurationID", config, "hostUserID", r.uid(),
                    "recipientUserID", str(to, "userID"), "recipientRegistrantID", to.getLong("registrantID"), "message", str(b, "message"), "isActive", true);
                invitations.put(String.valueOf(id), i);
                out.put(i);
            }
            return out;
        });

        // --- Exhibitors, contactless scans, event bag and leads
        api("POST", "/Exhibitors/Contact", true, r -> {
            JSONObject b = r.json();
            JSONObject[] ex = s.eventItem("exhibitors", num(b, "itemID"));
            if (ex == null) throw fail(404, "No exhibitor " + num(b, "itemID"));
            s.record("ExhibitorContact", obj("userID", r.uid(), "itemID", num(b, "itemID"), "comments", str(b, "comments")));
            addLead(ex[0].getLong("id"), num(b, "itemID"), r.user, str(b, "comments"));
            return null;
        });
        api("POST", "/Exhibitors/View/(\\d+)", true, r -> {
            if (s.eventItem("exhibitors", r.id(1)) == null) throw fail(404, "No exhibitor " + r.id(1));
            s.record("ExhibitorView", obj("userID", r.uid(), "itemID", r.id(1)));
            return null;
        });
        api("POST", "/Contactless/record/(\\d+)", true, r -> {
            long eventId = s.event(r.id(1)).getLong("id");
            int n = 0;
            for (JSONObject i : objects(r.json().optJSONArray("interactions"))) {
                s.record("Interaction", new JSONObject(i.toString()).put("userID", r.uid()).put("eventID", eventId));
                JSONObject other = s.account(str(i, "otherUserID"));
                JSONObject[] ex = s.eventItem("exhibitors", num(i, "otherItemID"));
                JSONObject[] session = s.eventItem("sessions", num(i, "otherItemID"));
                if (other != null) {
                    addBagItem(r.uid(), eventId, "BusinessCard", (other.optString("givenName") + " " + other.optString("familyName")).trim(), other, str(i, "notes"));
                    if (representedExhibitor(r.user, eventId) == num(i, "activeItemID")) addLead(eventId, num(i, "activeItemID"), other, str(i, "notes"));
                } else if (ex != null) {
                    addBagItem(r.uid(), eventId, "ExhibitorCheckin", ex[1].optString("name"), null, str(i, "notes")).put("otherItemID", ex[1].getLong("id"));
                } else if (session != null) {
                    addBagItem(r.uid(), eventId, "SessionCheckin", session[1].optString("name"), null, str(i, "notes")).put("otherItemID", session[1].getLong("id"));
                }
                n++;
            }
            return obj("received", n);
        });
        api("GET|POST", "/Contactless/bag/(\\d+)", true, r -> {
            long eventId = s.event(r.id(1)).getLong("id");
            Map<String, JSONObject> bag = s.coll("bag", r.uid() + "/" + eventId);
            for (JSONObject u : objects(r.json().optJSONArray("updates"))) {
                JSONObject item = bag.get(String.valueOf(num(u, "id")));
                if (item == null) continue;
                if (u.has("notes")) item.put("notes", u.opt("notes"));
                if (u.has("isActive")) item.put("isActive", u.optBoolean("isActive", true));
            }
            JSONArray items = new JSONArray(bag.values());
            return obj("items", items, "version", "b" + version(items));
        });
        api("GET|POST", "/Contactless/leads/(\\d+)", true, r -> {
            long eventId = s.event(r.id(1)).getLong("id");
            JSONObject b = r.method.equals("POST") ? r.json() : new JSONObject();
            long exhibitorId = r.method.equals("POST") ? num(b, "exhibitorID") : r.qLong("exhibitorId");
            if (representedExhibitor(r.user, eventId) != exhibitorId) throw fail(403, "You do not represent exhibitor " + exhibitorId);
            Map<String, JSONObject> leads = s.coll("leads", eventId + "/" + exhibitorId);
            for (JSONObject u : objects(b.optJSONArray("updates"))) {
                JSONObject lead = leads.get(String.valueOf(num(u, "id")));
                if (lead != null && u.has("notes")) lead.put("notes", u.opt("notes"));
            }
            JSONArray all = new JSONArray(leads.values());
            return obj("leads", all, "version", "l" + version(all));
        });

        // --- Social participation, directory, contacts
        api("GET", "/SocialParticipation/Options/(\\d+)", true, r -> socialOptions(r.user, s.event(r.id(1))));
        api("POST|PUT", "/SocialParticipation/Options/(\\d+)", true, r -> {
            JSONObject b = r.json(), o = socialOptions(r.user, s.event(r.id(1)));
            if (str(b, "version") != null && !b.getString("version").equals(o.optString("version"))) throw fail(409, "The options were changed elsewhere");
            for (String k : new String[] {"directoryOption", "messagingOption", "showEmail"}) if (b.has(k)) o.put(k, b.optBoolean(k));
            o.put("version", String.valueOf(s.next()));
            s.coll("social", r.uid()).put(String.valueOf(r.id(1)), o);
            return o;
        });
        api("GET", "/SocialParticipation/Muted", true, r -> obj("mutedUsers", new JSONArray(s.coll("muted", r.uid()).values())));
        api("PUT|POST", "/SocialParticipation/Muted", true, r -> {
            for (JSONObject m : objects(r.json().optJSONArray("mutedUsers"))) {
                JSONObject other = s.account(str(m, "userID"));
                s.coll("muted", r.uid()).put(m.getString("userID"), obj("userID", m.getString("userID"), "isActive", m.optBoolean("isActive", true),
                    "updatedOn", str(m, "updatedOn"), "name", other == null ? null : (other.optString("givenName") + " " + other.optString("familyName")).trim()));
            }
            return obj("mutedUsers", new JSONArray(s.coll("muted", r.uid()).values()));
        });
        api("GET", "/SocialParticipation/Favorites", true, r -> obj("favoritePeople", new JSONArray(s.coll("favorites", r.uid()).values())));
        api("PUT|POST", "/SocialParticipation/Favorites", true, r -> {
            for (JSONObject f : objects(r.json().optJSONArray("favoritePeople"))) {
                s.coll("favorites", r.uid()).put(f.getString("emailHash"), pick(f, "emailHash", "isActive", "updatedOn"));
            }
            return obj("favoritePeople", new JSONArray(s.coll("favorites", r.uid()).values()));
        });
        api("POST", "/SocialParticipation/SelectEvents", true, r -> {
            JSONObject b = r.json();
            JSONArray evs = b.optJSONArray("eventIDs"), os = b.optJSONArray("organizationIDs");
            for (int i = 0; evs != null && i < evs.length(); i++) s.coll("selectedEvents", r.uid()).put(String.valueOf(evs.getLong(i)), obj("eventID", evs.getLong(i)));
            for (int i = 0; os != null && i < os.length(); i++) {
                s.coll("selectedOrgs", r.uid()).putIfAbsent(String.valueOf(os.getLong(i)), obj("organizationID", os.getLong(i), "isActive", true, "updatedOn", iso(s.now())));
            }
            return null;
        });
        api("GET", "/Directory/(\\d+)", false, r -> {
            JSONObject e = s.event(r.id(1));
            Map<String, JSONObject> now = new LinkedHashMap<>();
            for (JSONObject a : s.accounts.values()) {
                JSONObject o = socialOptions(a, e);
                if (!s.registered(a, e.getLong("id")) || !o.optBoolean("directoryOption")) continue;
                JSONObject d = s.person(a);
                d.put("id", d.remove("userID")).put("eventID", e.getLong("id")).put("type", "Profile").put("websiteURL", a.opt("websiteURL"))
                    .put("phoneNumber", a.opt("phoneNumber")).put("aboutContent", a.opt("bio")).put("messagingOption", o.optBoolean("messagingOption"))
                    .put("showEmail", o.optBoolean("showEmail")).put("isActive", true).put("version", o.optString("version"));
                if (o.optBoolean("showEmail")) d.put("emailAddress", a.opt("emailAddress"));
                now.put(d.getString("id"), d);
            }
            // Each version the directory had is kept as {id: entry's hash}, so that a client at an
            // older version gets only the entries changed since, and the ids gone since.
            JSONObject hashes = new JSONObject();
            for (JSONObject d : now.values()) hashes.put(d.getString("id"), version(d));
            String current = "d" + version(hashes);
            Map<String, JSONObject> versions = s.coll("directoryVersions", e.getString("id"));
            versions.putIfAbsent(current, hashes);
            String last = r.q("lastVersion");
            JSONObject before = last == null ? null : versions.get(last);
            List<JSONObject> changed = new ArrayList<>();
            for (JSONObject d : now.values()) if (before == null || !version(d).equals(before.optString(d.getString("id")))) changed.add(d);
            JSONArray deleted = new JSONArray();
            for (Iterator<String> it = before == null ? Collections.emptyIterator() : before.keys(); it.hasNext(); ) {
                String id = it.next();
                if (!now.containsKey(id)) deleted.put(id);
            }
            // Pages of DIRECTORY_PAGE entries; the ids gone come with the first, the new version with the last.
            int page = (int) r.qLong("page");
            int to = Math.min(changed.size(), (page + 1) * DIRECTORY_PAGE);
            JSONObject answer = obj("entries", new JSONArray(changed.subList(Math.min(page * DIRECTORY_PAGE, to), to)),
                "deletedIDs", page == 0 ? deleted : new JSONArray());
            if (to < changed.size()) {
                answer.put("nextPageURL", API_ROOT + "/Directory/" + e.getLong("id") + "?page=" + (page + 1) + (last == null ? "" : "&lastVersion=" + last));
            } else {
                answer.put("version", current);
            }
            return answer;
        });
        api("GET", "/Contacts/Known/(\\d+)", true, r -> {
            s.org(r.id(1));
            JSONArray out = new JSONArray();
            for (String other : knownContacts(r.uid(), r.id(1))) out.put(contact(r.uid(), s.account(other), r.id(1)));
            return out;
        });
        api("GET", "/Contacts/Search/([^/]+)/(\\d+)", true, r -> {
            if (!r.p(1).equalsIgnoreCase("Messaging") && !r.p(1).equalsIgnoreCase("Directory")) throw fail(400, "Unknown search type " + r.p(1));
            s.org(r.id(2));
            String query = r.q("query") == null ? "" : r.q("query").toLowerCase(Locale.ROOT);
            JSONArray out = new JSONArray();
            for (JSONObject a : s.accounts.values()) {
                String hay = (a.optString("givenName") + " " + a.optString("familyName") + " " + a.optString("emailAddress") + " "
                    + a.optString("organization") + " " + a.optString("title")).toLowerCase(Locale.ROOT);
                if (!a.optString("id").equals(r.uid()) && memberOf(a, r.id(2)) && hay.contains(query)) out.put(contact(r.uid(), a, r.id(2)));
            }
            return out;
        });

        // --- Private messages
        api("GET", "/Messages/All", true, r -> messages(r, null, null, null));
        api("GET", "/Messages/Event/(\\d+)", true, r -> messages(r, null, r.id(1), null));
        api("GET", "/Messages/Thread/(\\d+)/([^/]+)", true, r -> messages(r, null, r.id(1), r.p(2)));
        api("GET", "/Organizations/Messages/(\\d+)", true, r -> messages(r, r.id(1), null, null));
        api("GET", "/Organizations/Messages/Thread/(\\d+)/([^/]+)", true, r -> messages(r, r.id(1), null, r.p(2)));
        api("POST", "/Messages/Send", true, r -> {
            JSONObject b = r.json();
            String id = str(b, "id"), to = str(b, "receiverUserID"), content = str(b, "content");
            if (id == null || to == null || content == null) throw fail(400, "id, receiverUserID and content are required");
            for (JSONObject m : s.messages) if (id.equals(m.optString("id"))) return messageView(m, r.uid());
            if (s.account(to) == null) throw fail(404, "No user " + to);
            if (num(b, "organizationID") > 0) s.org(num(b, "organizationID"));
            else if (num(b, "eventID") > 0) s.event(num(b, "eventID"));
            else throw fail(400, "organizationID or eventID is required");
            long ts = s.now();
            JSONObject m = obj("id", id, "senderID", r.uid(), "receiverID", to, "content", content, "sentOn", iso(ts), "timestamp", ts, "isRead", false,
                "organizationID", num(b, "organizationID") > 0 ? num(b, "organizationID") : null, "eventID", num(b, "eventID") > 0 ? num(b, "eventID") : null);
            s.messages.add(m);
            return messageView(m, r.uid());
        });

        // --- Timeline
        api("GET", "/Timeline/(Updates|Older)/(\\d+)", false, r -> timeline(r, s.event(r.id(2)).getLong("id"), r.p(1).equalsIgnoreCase("Older")));
        api("GET", "/Timeline/Item/(\\d+)/Counts", false, r -> {
            long posts = 0, comments = 0, likes = 0;
            for (JSONObject e : s.events.values()) {
                for (JSONObject p : s.coll("timeline", e.getString("id")).values()) {
                    if (p.optLong("eventItemID") != r.id(1) || p.optBoolean("isRemoved")) continue;
                    posts++;
                    comments += p.getJSONArray("comments").length();
                    likes += p.getJSONArray("likerIDs").length();
                }
            }
            return obj("eventItemID", r.id(1), "postsCount", posts, "commentsCount", comments, "likesCount", likes);
        });
        api("POST", "/Timeline", true, r -> {
            JSONObject b = r.json();
            long eventId = s.event(num(b, "eventID")).getLong("id");
            String id = str(b, "id");
            if (id == null || (str(b, "content") == null && num(b, "photoAssetID") == 0)) throw fail(400, "id and content (or a photo) are required");
            Map<String, JSONObject> posts = s.coll("timeline", String.valueOf(eventId));
            if (!posts.containsKey(id)) {
                long ts = s.now();
                JSONObject photo = s.coll("photos", "all").get(String.valueOf(num(b, "photoAssetID")));
                posts.put(id, obj("id", id, "eventID", eventId, "posterID", r.uid(), "content", str(b, "content"),
                    "photoURL", photo == null ? null : photo.opt("photoURL"), "eventItemID", num(b, "eventItemID") > 0 ? num(b, "eventItemID") : null,
                    "postedOn", iso(ts), "timestamp", ts, "changed", ts, "comments", new JSONArray(), "likerIDs", new JSONArray()));
            }
            return postView(posts.get(id), r.uid());
        });
        api("POST", "/Timeline/Comment", true, r -> {
            JSONObject b = r.json(), post = post(str(b, "postID"));
            if (str(b, "id") == null || str(b, "content") == null) throw fail(400, "id and content are required");
            long ts = s.now();
            post.getJSONArray("comments").put(obj("id", str(b, "id"), "postID", post.getString("id"), "posterID", r.uid(),
                "content", str(b, "content"), "postedOn", iso(ts), "isRemoved", false));
            post.put("changed", ts);
            return postView(post, r.uid());
        });
        api("PUT|DELETE", "/Timeline/Like/([^/]+)", true, r -> {
            JSONObject post = post(r.p(1));
            JSONArray likers = new JSONArray();
            for (int i = 0; i < post.getJSONArray("likerIDs").length(); i++) {
                if (!r.uid().equals(post.getJSONArray("likerIDs").getString(i))) likers.put(post.getJSONArray("likerIDs").getString(i));
            }
            if (r.method.equals("PUT")) likers.put(r.uid());
            post.put("likerIDs", likers).put("changed", s.now());
            return postView(post, r.uid());
        });
        api("POST", "/Timeline/Report/(Post|Comment)", true, r -> {
            JSONObject b = r.json();
            String id = str(b, r.p(1).equalsIgnoreCase("Post") ? "postID" : "commentID");
            if (id == null || str(b, "reason") == null) throw fail(400, "An id and a reason are required");
            if (r.p(1).equalsIgnoreCase("Post")) post(id);
            s.record("Report", obj("kind", r.p(1), "id", id, "reason", str(b, "reason"), "userID", r.uid()));
            return null;
        });
        api("POST", "/Timeline/PhotoUploadUrl", true, r -> {
            JSONObject b = r.json();
            s.event(num(b, "eventID"));
            JSONObject u = upload(str(b, "extension"));
            long assetId = s.next();
            s.coll("photos", "all").put(String.valueOf(assetId), obj("photoURL", u.get("fileURL")));
            return u.put("photoAssetID", assetId).put("photoURL", u.get("fileURL"));
        });

        // --- Profile and linked identities
        api("GET", "/Profile", true, r -> s.user(r.user));
        api("POST|PUT", "/Profile", true, r -> {
            JSONObject b = r.json();
            if (str(b, "version") != null && !b.getString("version").equals(r.user.optString("version"))) throw fail(409, "The profile was changed elsewhere");
            if (b.has("givenName") && str(b, "givenName") == null) throw fail(400, "givenName is required");
            // Another of the account's confirmed addresses becomes the primary one.
            String primary = str(b, "emailAddress");
            if (primary != null && !primary.equalsIgnoreCase(r.user.optString("emailAddress"))) {
                if (!hasEmail(r.user, primary)) throw fail(400, primary + " is not an address of this account");
                r.user.put("emailAddress", primary);
            }
            for (String k : new String[] {"givenName", "familyName", "title", "organization", "websiteURL", "phoneNumber", "bio", "pictureURL"}) {
                if (b.has(k)) r.user.put(k, b.opt(k));
            }
            r.user.put("version", String.valueOf(s.next()));
            return s.user(r.user);
        });
        api("POST", "/Profile/Email", true, r -> {
            String email = str(r.json(), "emailAddress");
            if (email == null || !email.contains("@")) throw fail(400, "A valid e-mail address is required");
            JSONObject owner = s.accountByEmail(email);
            if (owner != null && owner != r.user) throw fail(409, email + " belongs to another account");
            if (owner == null) r.user.getJSONArray("emailAddresses").put(obj("emailAddress", email, "isVerified", false));
            s.mailCode("verify", r.user, email, null, null, "Confirm your e-mail address");
            return s.user(r.user);
        });
        api("DELETE", "/Profile/Email", true, r -> {
            String email = r.q("emailAddress");
            if (email == null || !hasEmail(r.user, email)) throw fail(404, "No such e-mail address on this account");
            if (email.equalsIgnoreCase(r.user.optString("emailAddress"))) throw fail(400, "The primary e-mail address cannot be removed");
            removeEmail(r.user, email);
            return s.user(r.user);
        });
        api("GET", "/Profile/ImageUploadUrl", true, r -> upload(r.q("extension")));
        api("POST", "/Profile/ExternalIdentity", true, r -> {
            JSONObject b = r.json();
            if (str(b, "auth") == null || str(b, "externalName") == null) throw fail(400, "auth and externalName are required");
            Map<String, JSONObject> ids = s.coll("externalIdentities", r.uid());
            String key = null;
            for (JSONObject x : ids.values()) if (x.optString("auth").equalsIgnoreCase(b.getString("auth")) && x.optString("provider").equals(b.optString("provider"))) key = x.getString("id");
            if (key == null) key = "xi" + s.next();
            ids.put(key, obj("id", key, "auth", str(b, "auth"), "provider", str(b, "provider"), "name", str(b, "provider"),
                "externalName", str(b, "externalName"), "externalKey", str(b, "externalKey"), "profileURL", str(b, "profileURL")));
            return ids.get(key);
        });
        api("DELETE", "/Profile/ExternalIdentity/([^/]+)", true, r -> {
            if (s.coll("externalIdentities", r.uid()).remove(r.p(1)) == null) throw fail(404, "No identity " + r.p(1));
            return null;
        });
        api("GET", "/ExternalIdentityProviders", true, r -> new JSONArray());
        api("GET", "/ExternalIdentityProviders/([^/]+)/([^/]+)", false, r -> {
            throw fail(404, "No provider " + r.p(2));
        });
        api("GET", "/OrganizationIdentity/DescribeForm/(\\d+)", false, r -> {
            JSONObject form = s.identitySource(r.id(1))[1].optJSONObject("form");
            if (form == null) throw fail(404, "Identity source " + r.id(1) + " has no sign-in form");
            return form;
        });
        api("GET", "/OrganizationIdentity/Identities/(\\d+)", true, r -> new JSONArray(orgIdentities(r.uid(), r.id(1))));
        api("GET", "/OrganizationIdentity/Profile/(\\d+)", true, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject i : orgIdentities(r.uid(), r.id(1))) {
                JSONObject src = s.identitySource(i.getLong("sourceID"))[1];
                JSONObject[] cred = s.credential(i.getLong("sourceID"), i.getString("authIdentifier"), null);
                if (!i.optBoolean("isActive") || cred == null || cred[1].optJSONObject("profile") == null) continue;
                out.put(obj("sourceID", i.getLong("sourceID"), "profileCardTitle", src.opt("profileCardTitle"),
                    "profileDescription", src.opt("profileDescription"), "editProfileURL", src.opt("editProfileUrl"), "profile", cred[1].getJSONObject("profile")));
            }
            return out;
        });
        api("POST", "/OrganizationIdentity/(Authenticate|AddIdentity)/(\\d+)", true, r -> {
            s.identitySource(r.id(2));
            JSONObject b = r.json();
            JSONObject[] cred = s.credential(r.id(2), str(b, "username"), str(b, "password") == null ? "" : str(b, "password"));
            if (cred == null) throw fail(400, "The credentials were not accepted");
            if (r.p(1).equalsIgnoreCase("Authenticate")) {
                return obj("sourceID", r.id(2), "authIdentifier", cred[1].getString("username"), "emailAddress", str(cred[1], "emailAddress"));
            }
            return s.linkIdentity(r.uid(), cred[1], "Authentication");
        });
        api("POST", "/OrganizationIdentity/AddIdentityFromWebAuth/(\\d+)", true, r -> {
            s.identitySource(r.id(1));
            JSONObject[] cred = webCredential(r.id(1), r.json());
            if (cred == null) throw fail(400, "The web sign-in was not accepted");
            return s.linkIdentity(r.uid(), cred[1], "Authentication");
        });
        api("POST", "/OrganizationIdentity/(Remove|Relink)Identities/(\\d+)", true, r -> {
            JSONArray ids = r.array();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject identity = s.coll("identities", r.uid()).get(ids.getString(i));
                if (identity == null) throw fail(404, "No identity " + ids.getString(i));
                identity.put("isActive", r.p(1).equalsIgnoreCase("Relink"));
            }
            return new JSONArray(orgIdentities(r.uid(), r.id(2)));
        });

        // --- Help and reports
        api("POST", "/Help/Contact", false, r -> {
            JSONObject b = r.json();
            if (str(b, "Subject") == null || str(b, "Message") == null) throw fail(400, "Subject and message are required");
            String id = java.util.UUID.randomUUID().toString();
            JSONArray urls = new JSONArray();
            for (JSONObject u : objects(b.optJSONArray("UploadUrlRequests"))) urls.put(upload(str(u, "FileExtension")));
            s.record("HelpRequest", new JSONObject(b.toString()).put("helpRequestID", id).put("userID", r.user == null ? null : r.uid()));
            return obj("helpRequestID", id, "authorizedUploadUrls", urls);
        });
        api("POST", "/Help/Attachments", false, r -> {
            JSONObject b = r.json();
            for (JSONObject h : s.records("HelpRequest")) if (h.optString("helpRequestID").equals(str(b, "HelpRequestId"))) {
                h.put("fileUrls", b.optJSONArray("FileUrls"));
                return null;
            }
            throw fail(404, "No help request " + str(b, "HelpRequestId"));
        });
        api("POST", "/HigherLogicThrive/ReportContent", false, r -> {
            JSONObject b = r.json();
            s.org(num(b, "OrganizationId"));
            if (str(b, "ItemKey") == null || str(b, "TypeOfViolation") == null) throw fail(400, "ItemKey and TypeOfViolation are required");
            s.record("ThriveReport", new JSONObject(b.toString()).put("userID", r.user == null ? null : r.uid()));
            return null;
        });

        // --- Outside /api: uploads (pre-signed PUT targets), images, the web sign-in page, a look at the store
        site("PUT", "/uploads/([^/]+)", r -> {
            s.coll("uploads", "all").put(r.p(1), obj("bytes", Base64.getEncoder().encodeToString(r.raw)));
            return null;
        });
        site("GET", "/uploads/([^/]+)", r -> {
            JSONObject u = s.coll("uploads", "all").get(r.p(1));
            if (u == null) throw fail(404, "No upload " + r.p(1));
            return new Resp(200, "application/octet-stream", Base64.getDecoder().decode(u.getString("bytes")), null);
        });
        site("GET", "/images/([^/]+)\\.png", r -> image(r.p(1)));
        site("GET", "/sso/(\\d+)", r -> {
            JSONObject[] src = s.identitySource(r.id(1));
            String html = "<html><body><h1>" + src[1].optString("loginButtonLabel") + "</h1><p>Stand-in web sign-in. The app expects the "
                + "browser to return to https://localhost/integrated-login/" + src[0].getLong("id") + "?username=&lt;user&gt;&amp;password=&lt;password&gt;"
                + "&amp;requestIdentifier=" + r.q("requestIdentifier") + "</p></body></html>";
            return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
        });
        site("GET", "/standin/(outbox|records)", r -> {
            if (r.p(1).equalsIgnoreCase("outbox")) return new JSONArray(s.outbox());
            return new JSONArray(s.records(r.q("kind") == null ? "Analytics" : r.q("kind")));
        });
    }

    // endregion

    // region Handler helpers

    private static JSONObject destination(Object orgId, Object eventId) {
        return orgId == null && eventId == null ? null : obj("organizationID", orgId, "eventID", eventId);
    }

    private static boolean hasEmail(JSONObject a, String email) {
        for (JSONObject e : objects(a.optJSONArray("emailAddresses"))) if (e.optString("emailAddress").equalsIgnoreCase(email)) return true;
        return false;
    }

    private static void removeEmail(JSONObject a, String email) {
        JSONArray all = a.optJSONArray("emailAddresses");
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.optJSONObject(i).optString("emailAddress").equalsIgnoreCase(email)) all.remove(i);
        }
    }

    /** The answer of the integrated (organization) sign-ins: the EF login plus an identity-provider token. */
    private JSONObject externalLogin(JSONObject account, JSONObject cred, JSONObject org) throws JSONException {
        s.linkIdentity(account.getString("id"), cred, "Authentication");
        return obj("engagefullyLoginResult", s.login(account, destination(org.getLong("id"), null)),
            "externalIdentityProviderToken", obj("accessToken", s.randomToken(), "refreshToken", s.randomToken(), "tokenType", "Bearer", "expiresIn", 3600));
    }

    /**
     * The credentials in a web sign-in's answer (the query string of the return link, or JSON):
     * "username" (and "password" when present), after checking the request identifier if one is given.
     */
    private JSONObject[] webCredential(long sourceId, JSONObject body) {
        String requestId = str(body, "RequestIdentifier"), response = str(body, "WebAuthenticationResponse");
        if (requestId != null) {
            JSONObject login = s.coll("webLogins", "all").remove(requestId);
            if (login == null || login.optLong("sourceID") != sourceId) throw fail(400, "Unknown request identifier");
        }
        if (response == null) throw fail(400, "WebAuthenticationResponse is required");
        JSONObject fields;
        try {
            fields = response.trim().startsWith("{") ? new JSONObject(response) : new JSONObject(parseQuery(response));
        } catch (JSONException e) {
            throw fail(400, "Unreadable web authentication response");
        }
        return s.credential(sourceId, str(fields, "username"), str(fields, "password"));
    }

    /**
     * Thrive sign-in: the access code is either one listed for an account (thriveAccessCodes) or an
     * authorization code that the organization's community site (the HL stand-in) exchanges at
     * {communitySiteUrl}/higherlogic/external/oauth/connect/token; its id_token's e-mail names the account.
     */
    private Object thriveLogin(Req r) throws Exception {
        JSONObject b = r.json();
        JSONObject org = s.org(num(b, "OrganizationId")), cfg = org.optJSONObject("thriveConfiguration");
        String code = str(b, "AccessCode");
        if (cfg == null || code == null) throw fail(400, "This organization has no Thrive community, or the access code is missing");
        JSONObject account = null, idp = null;
        for (JSONObject a : s.accounts.values()) {
            JSONArray codes = a.optJSONArray("thriveAccessCodes");
            for (int i = 0; codes != null && i < codes.length(); i++) if (code.equals(codes.optString(i))) account = a;
        }
        if (account == null) {
            JSONObject t = exchangeThriveCode(cfg, code, str(b, "Verifier"), str(b, "RedirectUri"));
            if (t == null) throw fail(401, "The community site did not accept the access code");
            idp = obj("accessToken", t.opt("access_token"), "refreshToken", t.opt("refresh_token"), "tokenType", "Bearer", "expiresIn", t.optInt("expires_in", 3600));
            JSONObject claims = jwtClaims(str(t, "id_token"));
            String email = str(claims, "email");
            if (email == null) throw fail(401, "The community site did not name the user");
            account = s.accountByEmail(email);
            if (account == null) {
                account = s.createAccount(email, null, str(claims, "given_name"), str(claims, "family_name"));
                account.put("isRider", true);
            }
        }
        if (r.user != null && r.user != account) throw fail(409, account.optString("emailAddress"));
        if (idp == null) idp = obj("accessToken", s.randomToken(), "refreshToken", s.randomToken(), "tokenType", "Bearer", "expiresIn", 3600);
        return obj("engagefullyLoginResult", s.login(account, destination(org.getLong("id"), null)), "externalIdentityProviderToken", idp);
    }

    private static JSONObject exchangeThriveCode(JSONObject cfg, String code, String verifier, String redirect) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(cfg.getString("communitySiteUrl") + "/higherlogic/external/oauth/connect/token").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "grant_type=authorization_code&code=" + enc(code) + "&code_verifier=" + enc(verifier)
                + "&redirect_uri=" + enc(redirect) + "&client_id=" + enc(cfg.optString("oidcClientId"));
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("[ef-standin] Thrive code exchange failed: " + e);
            return null;
        }
    }

    private static JSONObject jwtClaims(String jwt) {
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String enc(String v) {
        return v == null ? "" : URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    private JSONObject orgPreferences(String uid, long orgId) throws JSONException {
        JSONObject org = s.org(orgId), stored = s.coll("orgPrefs", uid).get(String.valueOf(orgId));
        if (stored != null) return stored;
        JSONObject defaults = org.optJSONObject("preferences");
        return defaults != null ? new JSONObject(defaults.toString())
            : obj("hasNotifications", true, "emailNotificationFrequency", "Daily", "pushNotificationFrequency", "Immediately");
    }

    private JSONObject putSelection(String uid, JSONObject sel) throws JSONException {
        long itemId = num(sel, "itemID");
        String type = str(sel, "itemType");
        if (itemId == 0 || type == null) throw fail(400, "itemID and itemType are required");
        JSONObject[] found = s.eventItem(type.equalsIgnoreCase("Exhibitor") ? "exhibitors" : "sessions", itemId);
        if (found == null) throw fail(404, "No " + type + " " + itemId);
        JSONObject stored = obj("eventID", found[0].getLong("id"), "itemID", itemId, "itemType", type,
            "interestLevel", (int) num(sel, "interestLevel"), "notes", str(sel, "notes"),
            "parentSessionID", num(sel, "parentSessionID") > 0 ? num(sel, "parentSessionID") : null, "updatedOn", iso(s.now()));
        s.coll("selections", uid).put(found[0].getLong("id") + "/" + type.toLowerCase(Locale.ROOT) + "/" + itemId, stored);
        return stored;
    }

    private JSONObject putAppointment(String uid, JSONObject a) throws JSONException {
        String key = str(a, "clientIdentifier");
        if (key == null) throw fail(400, "clientIdentifier is required");
        if (num(a, "eventID") > 0) s.event(num(a, "eventID"));
        Map<String, JSONObject> appts = s.coll("appointments", uid);
        JSONObject stored = appts.containsKey(key) ? appts.get(key) : obj("id", s.next(), "clientIdentifier", key, "isReadOnly", false, "isActive", true);
        for (String k : new String[] {"eventID", "appointmentType", "name", "startTime", "endTime", "location", "aboutContent", "notes", "isActive"}) {
            if (a.has(k) && !a.isNull(k)) stored.put(k, a.get(k));
        }
        stored.put("version", "v" + s.next()).put("updatedOn", iso(s.now()));
        appts.put(key, stored);
        return stored;
    }

    private JSONObject agenda(String uid, long eventId) throws JSONException {
        JSONArray sels = new JSONArray(), appts = new JSONArray();
        for (JSONObject sel : s.coll("selections", uid).values()) {
            if (sel.optLong("eventID") == eventId) sels.put(pick(sel, "itemID", "itemType", "interestLevel", "notes"));
        }
        for (JSONObject a : s.coll("appointments", uid).values()) {
            if (a.optLong("eventID") == eventId) {
                JSONObject out = new JSONObject(a.toString());
                out.remove("eventID");
                out.remove("attendeeEntryID");
                appts.put(out);
            }
        }
        return obj("version", "a" + version(sels.toString() + appts), "selections", sels, "appointments", appts);
    }

    /** A hosted appointment that the user booked or hosts, by its id. */
    private JSONObject hosted(Req r, long id) {
        for (String user : s.accounts.keySet()) {
            for (JSONObject a : s.coll("appointments", user).values()) {
                if (a.optLong("id") == id && "HostedAppointment".equals(a.optString("appointmentType"))
                    && (user.equals(r.uid()) || r.uid().equals(a.optString("hostUserID")))) return a;
            }
        }
        throw fail(404, "No hosted appointment " + id);
    }

    /**
     * An event's details with its hosted-appointment state: every host's unavailable times, the
     * booked times (occupied, inactive once canceled), the invitations the user sent or got, and
     * the meetings the user booked or hosts with their attendees.
     */
    private JSONObject hostedState(JSONObject d, Req r) throws JSONException {
        long eventId = d.getLong("id");
        JSONArray unavailable = new JSONArray(), occupied = new JSONArray(), invitations = new JSONArray();
        JSONArray meetings = new JSONArray(), attendees = new JSONArray();
        for (String user : s.accounts.keySet()) {
            for (JSONObject u : s.coll("unavailable", user).values()) if (num(u, "eventID") == eventId) unavailable.put(u);
            for (JSONObject a : s.coll("appointments", user).values()) {
                if (a.optLong("eventID") != eventId || !"HostedAppointment".equals(a.optString("appointmentType"))) continue;
                occupied.put(obj("id", a.get("id"), "userID", a.opt("hostUserID"), "startTime", a.opt("startTime"), "endTime", a.opt("endTime"),
                    "isActive", a.optBoolean("isActive", true) && !a.optBoolean("isCanceled")));
                if (r.user == null || !(r.uid().equals(user) || r.uid().equals(a.optString("hostUserID")))) continue;
                JSONObject who = s.account(user);
                meetings.put(a);
                attendees.put(obj("entryID", a.get("attendeeEntryID"), "eventID", eventId, "appointmentID", a.get("id"), "userID", user,
                    "givenName", who.opt("givenName"), "familyName", who.opt("familyName"), "title", who.opt("title"),
                    "organization", who.opt("organization"), "photoURL", who.opt("pictureURL"),
                    "isCanceled", a.optBoolean("isCanceled"), "isHidden", a.optBoolean("isHidden")));
            }
        }
        for (JSONObject i : s.coll("invitations", String.valueOf(eventId)).values()) {
            if (r.user != null && (r.uid().equals(i.optString("recipientUserID")) || r.uid().equals(i.optString("hostUserID")))) invitations.put(i);
        }
        return d.put("hostedAppointmentUnavailableTimeSlots", unavailable).put("hostedAppointmentOccupiedTimeSlots", occupied)
            .put("hostedAppointmentInvitations", invitations).put("hostedAppointments", meetings).put("hostedAppointmentAttendees", attendees);
    }

    private JSONObject leaderboard(JSONObject e) throws JSONException {
        JSONObject lb = e.optJSONObject("leaderboard");
        List<JSONObject> ranks = objects(lb == null ? null : lb.optJSONArray("rankings"));
        ranks.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("score")).reversed());
        JSONArray out = new JSONArray();
        int rank = 0;
        for (JSONObject o : ranks) {
            JSONObject a = s.account(str(o, "userID"));
            if (a == null) continue;
            out.put(s.person(a).put("rank", ++rank).put("score", o.optLong("score")));
        }
        return obj("eventID", e.getLong("id"), "sponsorTitle", lb == null ? null : lb.opt("sponsorTitle"),
            "sponsorImageURL", lb == null ? null : lb.opt("sponsorImageURL"), "rankings", out);
    }

    private JSONObject socialOptions(JSONObject a, JSONObject e) throws JSONException {
        JSONObject stored = s.coll("social", a.getString("id")).get(e.getString("id"));
        if (stored != null) return stored;
        JSONObject d = e.optJSONObject("socialDefaults");
        boolean optIn = a.optBoolean("directoryOptIn", true);
        return obj("isApproved", s.registered(a, e.getLong("id")), "directoryOption", optIn && (d == null || d.optBoolean("directoryOption", true)),
            "messagingOption", optIn && (d == null || d.optBoolean("messagingOption", true)), "showEmail", d != null && d.optBoolean("showEmail"), "version", "1");
    }

    private long representedExhibitor(JSONObject user, long eventId) {
        JSONObject reps = user.optJSONObject("exhibitorRepresentations");
        JSONObject rep = reps == null ? null : reps.optJSONObject(String.valueOf(eventId));
        return rep == null ? -1 : rep.optLong("exhibitorID", -1);
    }

    private JSONObject addBagItem(String uid, long eventId, String type, String name, JSONObject other, String notes) throws JSONException {
        long id = s.next();
        JSONObject item = obj("id", id, "type", type, "name", name, "notes", notes, "addedOn", iso(s.now()), "isActive", true,
            "otherUserID", other == null ? null : other.getString("id"), "otherEmailHash", other == null ? null : EfStore.emailHash(other.optString("emailAddress")),
            "content", other == null ? null : obj("GivenName", other.optString("givenName"), "FamilyName", other.optString("familyName"),
                "Title", other.opt("title"), "Organization", other.opt("organization"), "PhoneNumber", other.opt("phoneNumber"),
                "EmailAddress", other.opt("emailAddress"), "WebsiteUrl", other.opt("websiteURL"), "PictureUrl", other.opt("pictureURL")).toString());
        s.coll("bag", uid + "/" + eventId).put(String.valueOf(id), item);
        return item;
    }

    private void addLead(long eventId, long exhibitorId, JSONObject person, String notes) throws JSONException {
        long id = s.next();
        JSONObject lead = obj("id", id, "exhibitorID", exhibitorId, "notes", notes, "originatedOn", iso(s.now()));
        for (String k : new String[] {"givenName", "familyName", "title", "organization", "phoneNumber", "emailAddress", "websiteURL"}) lead.put(k, person.opt(k));
        s.coll("leads", eventId + "/" + exhibitorId).put(String.valueOf(id), lead);
    }

    private boolean memberOf(JSONObject a, long orgId) {
        if (a.optJSONObject("roles") != null && a.optJSONObject("roles").has(String.valueOf(orgId))) return true;
        JSONArray sel = a.optJSONArray("selectedOrganizations");
        for (int i = 0; sel != null && i < sel.length(); i++) if (sel.optLong(i) == orgId) return true;
        for (JSONObject e : s.events.values()) if (e.optLong("organizationID") == orgId && s.registered(a, e.optLong("id"))) return true;
        return false;
    }

    /** The users the user has exchanged messages with in an organization or its events. */
    private List<String> knownContacts(String uid, long orgId) {
        List<String> out = new ArrayList<>();
        for (JSONObject m : s.messages) {
            long org = m.optLong("organizationID") > 0 ? m.optLong("organizationID") : s.events.containsKey(m.optLong("eventID")) ? s.events.get(m.optLong("eventID")).optLong("organizationID") : 0;
            String other = uid.equals(m.optString("senderID")) ? m.optString("receiverID") : uid.equals(m.optString("receiverID")) ? m.optString("senderID") : null;
            if (org == orgId && other != null && s.account(other) != null && !out.contains(other)) out.add(other);
        }
        return out;
    }

    private JSONObject contact(String uid, JSONObject a, long orgId) throws JSONException {
        JSONObject fav = s.coll("favorites", uid).get(EfStore.emailHash(a.optString("emailAddress")));
        JSONObject c = s.person(a);
        c.remove("emailHash");
        return c.put("isFavorite", fav != null && fav.optBoolean("isActive", true))
            .put("isKnownContact", knownContacts(uid, orgId).contains(a.optString("id")));
    }

    private JSONObject messages(Req r, Long orgId, Long eventId, String other) throws JSONException {
        String uid = r.uid();
        long since = r.qLong("since"), olderThan = r.qLong("olderThan");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject m : s.messages) {
            boolean mine = uid.equals(m.optString("senderID")) || uid.equals(m.optString("receiverID"));
            String party = uid.equals(m.optString("senderID")) ? m.optString("receiverID") : m.optString("senderID");
            if (!mine || (eventId != null && m.optLong("eventID") != eventId)
                || (orgId != null && (m.optLong("organizationID") != orgId || m.optLong("eventID") > 0))
                || (other != null && !other.equals(party))
                || (since > 0 && m.optLong("timestamp") <= since) || (olderThan > 0 && m.optLong("timestamp") >= olderThan)) continue;
            hits.add(m);
        }
        hits.sort(Comparator.comparingLong((JSONObject m) -> m.optLong("timestamp")).reversed());
        JSONArray out = new JSONArray();
        int page = 50;
        for (JSONObject m : hits.subList(0, Math.min(page, hits.size()))) {
            if (other != null && uid.equals(m.optString("receiverID"))) m.put("isRead", true);
            out.put(messageView(m, uid));
        }
        JSONObject answer = obj("messages", out);
        if (hits.size() > page && since <= 0) {
            String path = other != null ? (eventId != null ? "/Messages/Thread/" + eventId : "/Organizations/Messages/Thread/" + orgId) + "/" + other
                : eventId != null ? "/Messages/Event/" + eventId : orgId != null ? "/Organizations/Messages/" + orgId : "/Messages/All";
            answer.put("nextPageURL", API_ROOT + path + "?olderThan=" + hits.get(page - 1).optLong("timestamp"));
        }
        return answer;
    }

    private JSONObject messageView(JSONObject m, String uid) throws JSONException {
        boolean out = uid.equals(m.optString("senderID"));
        return obj("id", m.getString("id"), "otherPartyID", out ? m.opt("receiverID") : m.opt("senderID"),
            "organizationID", m.optLong("organizationID") > 0 ? m.optLong("organizationID") : null,
            "eventID", m.optLong("eventID") > 0 ? m.optLong("eventID") : null, "isOutgoing", out, "content", m.opt("content"),
            "sentOn", m.opt("sentOn"), "timestamp", m.optLong("timestamp"), "isRead", out || m.optBoolean("isRead"));
    }

    private JSONObject post(String postId) {
        for (JSONObject e : s.events.values()) {
            JSONObject p = postId == null ? null : s.coll("timeline", e.optString("id")).get(postId);
            if (p != null) return p;
        }
        throw fail(404, "No post " + postId);
    }

    private JSONObject timeline(Req r, long eventId, boolean older) throws JSONException {
        long cursor = r.qLong("cursor"), itemId = r.qLong("itemId");
        List<JSONObject> hits = new ArrayList<>();
        long newest = cursor;
        for (JSONObject p : s.coll("timeline", String.valueOf(eventId)).values()) {
            newest = Math.max(newest, p.optLong("changed"));
            if (itemId > 0 && p.optLong("eventItemID") != itemId) continue;
            if (older ? cursor > 0 && p.optLong("timestamp") >= cursor : cursor > 0 && p.optLong("changed") <= cursor) continue;
            hits.add(p);
        }
        hits.sort(Comparator.comparingLong((JSONObject p) -> p.optLong("timestamp")).reversed());
        int page = 20;
        JSONArray posts = new JSONArray();
        String uid = r.user == null ? null : r.uid();
        for (JSONObject p : hits.subList(0, Math.min(page, hits.size()))) posts.put(postView(p, uid));
        String item = itemId > 0 ? "&itemId=" + itemId : "";
        JSONObject answer = obj("posts", posts, "pollingURL", API_ROOT + "/Timeline/Updates/" + eventId + "?cursor=" + newest + item);
        if (hits.size() > page) answer.put("nextPageURL", API_ROOT + "/Timeline/Older/" + eventId + "?cursor=" + hits.get(page - 1).optLong("timestamp") + item);
        return answer;
    }

    private JSONObject postView(JSONObject p, String uid) throws JSONException {
        long eventId = p.getLong("eventID");
        JSONObject v = pick(p, "id", "eventID", "content", "photoURL", "eventItemID", "postedOn", "timestamp");
        v.put("poster", timelinePerson(p.optString("posterID"), eventId));
        JSONObject e = s.events.get(eventId);
        if (p.optLong("eventItemID") > 0 && e != null) {
            JSONObject session = byId(e.optJSONArray("sessions"), p.optLong("eventItemID")), ex = byId(e.optJSONArray("exhibitors"), p.optLong("eventItemID"));
            JSONObject item = session != null ? session : ex;
            if (item != null) v.put("eventItemType", session != null ? "Session" : "Exhibitor").put("eventItemName", item.opt("name"));
        }
        JSONArray comments = new JSONArray(), likers = new JSONArray();
        for (JSONObject c : objects(p.getJSONArray("comments"))) {
            comments.put(pick(c, "id", "postID", "posterID", "content", "postedOn", "isRemoved").put("poster", timelinePerson(c.optString("posterID"), eventId)));
        }
        JSONArray likerIds = p.getJSONArray("likerIDs");
        boolean liked = false;
        for (int i = 0; i < likerIds.length(); i++) {
            likers.put(timelinePerson(likerIds.getString(i), eventId));
            liked |= likerIds.getString(i).equals(uid);
        }
        return v.put("latestContentOn", iso(p.optLong("changed"))).put("commentsCount", comments.length()).put("likesCount", likers.length())
            .put("likedByUser", liked).put("isRemoved", p.optBoolean("isRemoved")).put("comments", comments).put("likers", likers);
    }

    private JSONObject timelinePerson(String userId, long eventId) throws JSONException {
        JSONObject a = s.account(userId);
        if (a == null) return obj("userID", userId, "eventID", eventId, "givenName", "Former", "familyName", "attendee");
        return s.person(a).put("eventID", eventId).put("messagingOption", socialOptions(a, s.event(eventId)).optBoolean("messagingOption"));
    }

    private List<JSONObject> orgIdentities(String uid, long orgId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray sources = s.org(orgId).optJSONArray("identitySources");
        for (JSONObject i : s.coll("identities", uid).values()) {
            for (JSONObject src : objects(sources)) if (src.optLong("sourceId") == i.optLong("sourceID")) out.add(i);
        }
        return out;
    }

    /** A pre-signed upload target on this server: PUT the file to authorizedUploadURL, then read it at fileURL. */
    private JSONObject upload(String extension) {
        String name = java.util.UUID.randomUUID() + "." + (extension == null ? "bin" : extension.replaceFirst("^\\.", ""));
        String url = SITE_ROOT + "/uploads/" + name;
        return obj("authorizedUploadURL", url, "fileURL", url);
    }

    /** A plain square PNG whose colour comes from the name, for the data set's logos and photos. */
    private static Resp image(String name) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int h = name.hashCode();
        Color c = new Color(60 + (h & 0x7f), 60 + ((h >> 8) & 0x7f), 60 + ((h >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 128, 128);
        g.setColor(c.brighter());
        g.fillRect(32, 32, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Resp(200, "image/png", out.toByteArray(), null);
    }

    // endregion
}
