// A stand-in for the community (HL) API and its sign-in, for tests and the start host: a small HTTPS
// server on this machine (the JDK's com.sun.net.httpserver, key stubs/tls/localhost.p12) at the
// communitySiteUrl that the EF stand-in gives organization 101 (https://localhost:8444). It answers
// the paths the app calls under /higherlogic/external/api/v2.0, in the shapes its parsers read,
// from the data it was given (the JSON documents of stubs/hl-data, see HlStore) and from what the
// app has sent it since. OAuth: /higherlogic/external/oauth/connect/authorize signs the data set's
// browser user in and redirects to the client's redirect URI with a code; .../token exchanges that
// code (PKCE S256 checked) or a refresh token for tokens; .../endsession ends the browser session.
// API calls need a valid bearer token (401 otherwise). Unknown paths get a 404 and a line on stderr.
// Start: HlServer.startDefault() (stubs/hl-data relative to the working directory); stop().
package standin.hl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import static standin.hl.HlStore.EMPTY_GUID;
import static standin.hl.HlStore.SITE;
import static standin.hl.HlStore.contains;
import static standin.hl.HlStore.newKey;
import static standin.hl.HlStore.now;
import static standin.hl.HlStore.obj;
import static standin.hl.HlStore.objects;
import static standin.hl.HlStore.str;
import static standin.hl.HlStore.toggle;

public final class HlServer {
    public static final int PORT = 8444;
    static final String API = "/higherlogic/external/api/v2.0";
    private static final String OAUTH = "/higherlogic/external/oauth/connect";
    private static final String PASSWORD = "standin";
    private static final String RUNNING = "hl.standin.running";
    /** The store's own fields, never sent. */
    private static final List<String> INTERNAL = List.of("author", "recommendedBy", "followers", "parent", "documentKey", "members", "bestAnswer");

    private final HlStore s;
    private final HttpsServer http;
    private final ExecutorService pool;
    private final List<Object[]> routes = new ArrayList<>();   // {methods, pattern, auth, handler}
    private boolean stopped;

    /** Starts the server on port 8444 with the data of [dataDir]; a running one is stopped first. */
    public static HlServer start(Path dataDir) {
        synchronized (System.getProperties()) {
            Object running = System.getProperties().get(RUNNING);
            if (running instanceof Runnable) ((Runnable) running).run();
            try {
                HlServer server = new HlServer(dataDir);
                System.getProperties().put(RUNNING, (Runnable) server::stop);
                return server;
            } catch (Exception e) {
                throw new IllegalStateException("HL stand-in failed to start: " + e, e);
            }
        }
    }

    public static HlServer startDefault() {
        return start(Paths.get("stubs", "hl-data"));
    }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        http.stop(0);
        pool.shutdownNow();
        System.getProperties().remove(RUNNING);
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Paths.get(args[0]) : Paths.get("stubs", "hl-data"));
    }

    public HlStore store() {
        return s;
    }

    private HlServer(Path dataDir) throws Exception {
        s = new HlStore(dataDir);
        routes();
        Path ks = Paths.get("stubs", "tls", "localhost.p12");
        if (!Files.exists(ks)) ks = dataDir.toAbsolutePath().getParent().resolve("tls/localhost.p12");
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
            Thread t = new Thread(r, "hl-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
        System.err.println("[hl-standin] community API stand-in at " + SITE + API);
    }

    // region Routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static HttpError fail(int status, String message) {
        return new HttpError(status, message);
    }

    /** An answer other than 200 + JSON: a status, a content type, a body and an optional Location. */
    static final class Resp {
        final int status;
        final String type, location;
        final byte[] body;

        Resp(int status, String type, String body, String location) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8), location);
        }

        Resp(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }
    }

    static final class Req {
        final String method, contentType;
        final Matcher m;
        final Map<String, String> query;
        final byte[] raw;
        final JSONObject user;

        Req(String method, String contentType, Matcher m, Map<String, String> query, byte[] raw, JSONObject user) {
            this.method = method;
            this.contentType = contentType;
            this.m = m;
            this.query = query;
            this.raw = raw;
            this.user = user;
        }

        String q(String key) {
            String v = query.get(key.toLowerCase(Locale.ROOT));
            return v == null || v.isBlank() ? null : v;
        }

        JSONObject json() {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            try {
                return text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                throw fail(400, "The body is not a JSON object");
            }
        }

        /** A form body (application/x-www-form-urlencoded). */
        Map<String, String> form() {
            return parseQuery(new String(raw, StandardCharsets.UTF_8));
        }

        String uid() {
            return user.optString("ContactKey");
        }
    }

    private void api(String methods, String path, Handler h) {
        routes.add(new Object[] {"|" + methods + "|", Pattern.compile(API + path, Pattern.CASE_INSENSITIVE), true, h});
    }

    private void site(String methods, String path, Handler h) {
        routes.add(new Object[] {"|" + methods + "|", Pattern.compile(path, Pattern.CASE_INSENSITIVE), false, h});
    }

    private void dispatch(HttpExchange ex) {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getPath();
        Resp resp;
        try {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Object[] route = null;
            Matcher m = null;
            boolean pathKnown = false;
            for (Object[] r : routes) {
                Matcher rm = ((Pattern) r[1]).matcher(path);
                if (!rm.matches()) continue;
                pathKnown = true;
                if (((String) r[0]).contains("|" + method + "|")) {
                    route = r;
                    m = rm;
                    break;
                }
            }
            if (route == null) {
                System.err.println("[hl-standin] no route for " + method + " " + ex.getRequestURI());
                throw fail(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "No such resource");
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            JSONObject user = s.session(auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null);
            if ((Boolean) route[2] && user == null) throw fail(401, "Authorization has been denied for this request.");
            Req req = new Req(method, ex.getRequestHeaders().getFirst("Content-Type"), m, parseQuery(ex.getRequestURI().getRawQuery()), raw, user);
            Object out;
            synchronized (s) {
                out = ((Handler) route[3]).handle(req);
            }
            resp = out instanceof Resp ? (Resp) out : new Resp(200, "application/json; charset=utf-8", String.valueOf(out == null ? "" : out), null);
        } catch (HttpError e) {
            resp = new Resp(e.status, "application/json; charset=utf-8", obj("Message", e.getMessage()).toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "application/json; charset=utf-8", obj("Message", "Stand-in error: " + e).toString(), null);
        }
        if (resp.status >= 400) System.err.println("[hl-standin] " + resp.status + " " + method + " " + ex.getRequestURI());
        try {
            ex.getResponseHeaders().set("Content-Type", resp.type);
            if (resp.location != null) ex.getResponseHeaders().set("Location", resp.location);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(resp.body);
            }
        } catch (Exception e) {
            System.err.println("[hl-standin] failed to answer " + path + ": " + e);
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseQuery(String raw) {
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

    private static Resp html(int status, String body) {
        return new Resp(status, "text/html; charset=utf-8", "<html><body>" + body + "</body></html>", null);
    }

    // endregion

    // region The routing table

    private void routes() {
        // --- OAuth (the browser's part and the token endpoint)
        site("GET", OAUTH + "/authorize", r -> {
            JSONObject client = client(r.q("client_id"));
            String redirect = r.q("redirect_uri");
            if (client == null || !contains(client.optJSONArray("redirectUris"), String.valueOf(redirect))) {
                return html(400, "<h1>Unknown client or redirect URI</h1>");
            }
            if (!"code".equals(r.q("response_type")) || r.q("code_challenge") == null || !"S256".equals(r.q("code_challenge_method"))) {
                return new Resp(302, "text/plain", "", redirect + "?error=invalid_request&state=" + enc(r.q("state")));
            }
            // No sign-in page is shown here: every authorize request that passes the client and
            // PKCE checks signs in the data set's browserUser at once and redirects with a code. A
            // real OAuth authorization server first has the person sign in unless they already
            // have a session.
            JSONObject user = s.contactByEmail(s.site.getString("browserUser"));
            String code = s.randomToken();
            s.codes.put(code, obj("contactKey", user.getString("ContactKey"), "clientId", r.q("client_id"), "redirectUri", redirect,
                "challenge", r.q("code_challenge"), "expiresAt", System.currentTimeMillis() + 300_000));
            return new Resp(302, "text/plain", "", redirect + "?code=" + enc(code) + "&state=" + enc(r.q("state")));
        });
        site("POST", OAUTH + "/token", r -> {
            Map<String, String> f = r.form();
            JSONObject client = client(f.get("client_id"));
            if (client == null) return oauthError("invalid_client");
            if ("authorization_code".equals(f.get("grant_type"))) {
                JSONObject c = f.get("code") == null ? null : s.codes.remove(f.get("code"));
                boolean ok = c != null && c.optLong("expiresAt") > System.currentTimeMillis()
                    && c.optString("clientId").equals(f.get("client_id")) && c.optString("redirectUri").equals(f.get("redirect_uri"))
                    && c.optString("challenge").equals(s256(f.get("code_verifier")));
                return ok ? s.issue(c.getString("contactKey"), f.get("client_id")) : oauthError("invalid_grant");
            }
            if ("refresh_token".equals(f.get("grant_type"))) {
                JSONObject t = f.get("refresh_token") == null ? null : s.refresh.get(f.get("refresh_token"));
                if (t == null || !t.optString("clientId").equals(f.get("client_id"))) return oauthError("invalid_grant");
                s.refresh.remove(f.get("refresh_token"));
                return s.issue(t.getString("contactKey"), f.get("client_id"));
            }
            return oauthError("unsupported_grant_type");
        });
        site("GET|POST", OAUTH + "/endsession", r -> {
            // This stub only records the query and answers with a fixed page. It never redirects
            // to a post_logout_redirect_uri, whereas OpenID Connect RP-initiated logout redirects
            // to a registered one when it is given.
            s.record("EndSession", new JSONObject(r.query));
            return html(200, "<h1>You have signed out of the community.</h1>");
        });
        site("GET", "/HigherLogic/Security/Sso/Token", r -> {
            JSONObject t = r.q("token") == null ? null : s.oneTime.remove(r.q("token"));
            if (t == null) return html(401, "<h1>This sign-in link has expired.</h1>");
            return new Resp(302, "text/plain", "", t.getString("target"));
        });
        site("GET", "/standin/files/([^/]+)", r -> {
            for (JSONObject d : s.documents.values()) {
                for (JSONObject a : objects(d.optJSONArray("files"))) {
                    if (a.optString("key").equals(r.m.group(1))) {
                        return new Resp(200, a.optString("type"), Base64.getDecoder().decode(a.getString("bytes")), null);
                    }
                }
            }
            throw fail(404, "No such file");
        });

        // --- Contacts, communities, the feed, one-time sign-in links
        api("GET", "/Contacts/GetWhoAmI", r -> contact(r.user, true));
        api("GET", "/Communities/GetViewableCommunities", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : s.communities.values()) out.put(community(c, r));
            return out;
        });
        api("GET", "/Communities/GetMyCommunities", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : s.communities.values()) if (member(c, r)) out.put(community(c, r));
            return out;
        });
        api("POST", "/DataFeed/GetData", this::feed);
        api("POST", "/Authentication/OneTimeToken", r -> {
            String target = str(r.json(), "TargetResource");
            if (target == null) throw fail(400, "TargetResource is required");
            String token = s.randomToken();
            s.oneTime.put(token, obj("target", target, "contactKey", r.uid()));
            return obj("Token", token, "ExpiresIn", 300);
        });

        // --- Discussions
        api("GET", "/Discussions/GetDiscussionPosts", r -> {
            String thread = need(r, "discussionThreadKey");
            JSONArray out = new JSONArray();
            for (JSONObject p : s.posts.values()) if (thread.equalsIgnoreCase(p.optString("DiscussionThreadKey"))) out.put(post(p, r));
            if (out.length() == 0) throw fail(404, "No discussion thread " + thread);
            return out;
        });
        api("GET", "/Discussions/GetDiscussionPost", r -> post(found(s.posts, need(r, "discussionPostKey")), r));
        api("POST", "/Discussions/SubmitDiscussionPost", r -> {
            JSONObject b = r.json();
            JSONObject c = memberOf(found(s.communities, str(b, "CommunityKey")), r);
            return post(addPost(b, c.getString("CommunityKey"), newKey(), EMPTY_GUID, r), r);
        });
        api("POST", "/Discussions/ReplyToDiscussion", r -> {
            JSONObject b = r.json(), parent = found(s.posts, str(b, "DiscussionPostKey"));
            memberOf(s.communities.get(parent.getString("CommunityKey")), r);
            return post(addPost(b, parent.getString("CommunityKey"), parent.getString("DiscussionThreadKey"), parent.getString("DiscussionPostKey"), r), r);
        });
        api("PUT", "/Discussions/Edit", r -> {
            JSONObject b = r.json(), p = own(found(s.posts, str(b, "DiscussionPostKey")), r);
            return post(p.put("Body", required(b, "Body")), r);
        });
        api("POST", "/Discussions/RecommendDiscussionPost", r -> {
            JSONObject p = found(s.posts, need(r, "discussionPostKey"));
            toggle(p, "recommendedBy", r.uid(), true);
            return obj("RatedItemKey", p.getString("DiscussionPostKey"), "RatingMode", "Recommend", "RatedByContact", contact(r.user, false), "RatingValue", 1.0);
        });
        api("DELETE", "/Discussions/DeleteDiscussionPostRecommendation", r -> {
            toggle(found(s.posts, need(r, "discussionPostKey")), "recommendedBy", r.uid(), false);
            return null;
        });
        api("GET", "/Discussions/GetSubscribedDiscussions", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : s.communities.values()) {
                String type = str(c.optJSONObject("members"), r.uid());
                if (type != null && !type.equals("Ne")) {
                    out.put(obj("DiscussionKey", c.opt("DiscussionKey"), "DiscussionName", c.opt("DiscussionName"), "LinkToDiscussion", c.opt("LinkToDiscussion")));
                }
            }
            return out;
        });
        api("POST", "/Discussions/UpdateSubscription", r -> {
            JSONObject b = r.json();
            String type = required(b, "SubscriptionType");
            if (!List.of("Rt", "Dd", "Ne").contains(type)) throw fail(400, "Unknown subscription type " + type);
            for (JSONObject c : s.communities.values()) {
                if (c.optString("DiscussionKey").equalsIgnoreCase(str(b, "DiscussionKey"))) {
                    memberOf(c, r).getJSONObject("members").put(r.uid(), type);
                    return null;
                }
            }
            throw fail(404, "No discussion " + str(b, "DiscussionKey"));
        });
        api("POST", "/Discussions/ToggleBestAnswer", r -> {
            String key = need(r, "discussionPostKey");
            JSONObject a = found(s.answers, key), q = s.questions.get(a.getString("ParentKey"));
            if (!r.uid().equals(q.optString("author"))) throw fail(403, "Only the person who asked can choose the best answer");
            q.put("bestAnswer", key.equals(q.optString("bestAnswer")) ? null : key);
            JSONObject out = answer(a, r);
            return obj("DiscussionPostKey", key, "Body", out.opt("Content"), "IsAnswer", out.opt("IsBestAnswer"), "Author", out.opt("Author"));
        });

        // --- Questions and answers
        api("POST", "/Question/Post", r -> {
            JSONObject b = r.json();
            JSONObject c = memberOf(found(s.communities, str(b, "ContainerKey")), r);
            String key = newKey();
            JSONObject q = obj("QuestionKey", key, "CommunityKey", c.getString("CommunityKey"), "author", r.uid(),
                "Title", required(b, "Title"), "Content", required(b, "Content"), "PublishedOn", now(), "IsAnonymous", b.optBoolean("IsAnonymous"),
                "documentKey", document(str(b, "DocumentKey")), "recommendedBy", new JSONArray(), "followers", new JSONArray());
            s.questions.put(key, q);
            return question(q, r);
        });
        api("POST", "/Question/Answer", r -> {
            JSONObject b = r.json(), q = found(s.questions, str(b, "ParentKey"));
            memberOf(s.communities.get(q.getString("CommunityKey")), r);
            String key = newKey();
            JSONObject a = obj("AnswerKey", key, "ParentKey", q.getString("QuestionKey"), "author", r.uid(), "Content", required(b, "Content"),
                "PublishedOn", now(), "IsAnonymous", b.optBoolean("IsAnonymous"), "documentKey", document(str(b, "DocumentKey")), "recommendedBy", new JSONArray());
            s.answers.put(key, a);
            return answer(a, r);
        });
        api("GET", "/Question/GetThread", r -> {
            JSONObject q = found(s.questions, need(r, "questionKey"));
            int limit = r.q("numberOfAnswers") == null ? 10 : Integer.parseInt(r.q("numberOfAnswers"));
            List<JSONObject> all = answersOf(q);
            JSONArray list = new JSONArray();
            for (int i = 0; i < Math.min(limit, all.size()); i++) list.put(answer(all.get(i), r));
            return question(q, r).put("AnswerCount", all.size()).put("AnswerContainer", obj("Answers", list, "HasMoreAnswers", all.size() > limit,
                "Next", all.size() > limit ? all.get(limit - 1).optString("AnswerKey") : null));
        });
        api("POST|DELETE", "/Question/(Recommend|Follow)", r -> {
            JSONObject q = found(s.questions, need(r, "questionKey"));
            toggle(q, r.m.group(1).equalsIgnoreCase("Follow") ? "followers" : "recommendedBy", r.uid(), r.method.equals("POST"));
            return question(q, r);
        });
        api("POST", "/Question/Edit", r -> {
            JSONObject b = r.json(), q = own(found(s.questions, str(b, "ContributedContentKey")), r);
            q.put("Title", required(b, "Title")).put("Content", required(b, "Content")).put("EditedOn", now());
            return question(q, r);
        });
        api("GET", "/Answer/Get", r -> answer(found(s.answers, need(r, "answerKey")), r));
        api("POST|DELETE", "/Answer/Recommend", r -> {
            JSONObject a = found(s.answers, need(r, "answerKey"));
            toggle(a, "recommendedBy", r.uid(), r.method.equals("POST"));
            return answer(a, r);
        });
        api("POST", "/Answer/Edit", r -> {
            JSONObject b = r.json(), a = own(found(s.answers, str(b, "ContributedContentKey")), r);
            return answer(a.put("Content", required(b, "Content")).put("EditedOn", now()), r);
        });

        // --- Blogs
        api("GET", "/Blogs/GetBlog", r -> {
            JSONObject b = found(s.blogs, need(r, "blogKey"));
            if (!b.optBoolean("IsPublished") && !r.uid().equals(b.optString("author"))) throw fail(404, "No blog entry " + r.q("blogKey"));
            return new JSONArray().put(blog(b, r));
        });
        api("POST", "/Blogs/CreateBlog", r -> {
            JSONObject p = r.json();
            String community = str(p, "CommunityKey");
            if (community != null) memberOf(found(s.communities, community), r);
            String key = newKey(), now = now();
            JSONObject b = obj("BlogKey", key, "CommunityKey", community, "author", r.uid(), "CreatedOn", now, "recommendedBy", new JSONArray());
            s.blogs.put(key, blogFields(b, p).put("IsPublished", p.optBoolean("PublishImmediately")).put("PublishedOn", p.optBoolean("PublishImmediately") ? now : null));
            return blog(b, r);
        });
        api("POST", "/Blogs/PublishBlog", r -> {
            own(found(s.blogs, need(r, "blogKey")), r).put("IsPublished", true).put("PublishedOn", now());
            return new JSONArray().put(true);
        });
        api("POST", "/Blogs/UpdateBlog", r -> {
            blogFields(own(found(s.blogs, need(r, "blogKey")), r), r.json()).put("UpdatedOn", now());
            return new JSONArray().put(true);
        });
        api("DELETE", "/Blogs/DeleteBlog", r -> {
            s.blogs.remove(own(found(s.blogs, need(r, "blogKey")), r).getString("BlogKey"));
            return null;
        });
        api("POST", "/Blogs/RecommendBlog", r -> {
            JSONObject b = found(s.blogs, need(r, "blogKey"));
            toggle(b, "recommendedBy", r.uid(), true);
            return obj("DocumentKey", b.getString("BlogKey"), "RatingMode", "Recommend", "RatedByContact", contact(r.user, false), "RatingValue", 1.0);
        });
        api("DELETE", "/Blogs/DeleteBlogRecommendation", r -> {
            toggle(found(s.blogs, need(r, "blogKey")), "recommendedBy", r.uid(), false);
            return null;
        });
        api("POST", "/Blogs/AddComment", r -> {
            JSONObject b = found(s.blogs, need(r, "blogKey"));
            if ("No Comments Allowed".equals(b.optString("CommentPermission"))) throw fail(403, "Comments are closed on this blog entry");
            if (b.has("CommunityKey")) memberOf(s.communities.get(b.getString("CommunityKey")), r);
            String key = newKey();
            JSONObject c = obj("CommentKey", key, "ItemKey", b.getString("BlogKey"), "author", r.uid(), "CommentBody", required(r.json(), "CommentBody"), "CreatedOn", now());
            s.comments.put(key, c);
            return comment(c);
        });
        api("POST", "/Blogs/UpdateComment", r -> {
            JSONObject c = own(found(s.comments, need(r, "blogCommentKey")), r);
            return comment(c.put("CommentBody", required(r.json(), "CommentBody")).put("UpdatedOn", now()));
        });
        api("DELETE", "/Blogs/DeleteComment", r -> {
            s.comments.remove(own(found(s.comments, need(r, "blogCommentKey")), r).getString("CommentKey"));
            return new JSONArray().put(true);
        });

        // --- Announcements, events, uploads
        api("GET", "/Announcements/GetAnnouncement", r -> {
            JSONObject a = found(s.announcements, need(r, "announcementKey"));
            JSONObject author = s.contacts.get(a.optString("author")), out = copy(a);
            out.put("CommunityName", s.communities.get(a.getString("CommunityKey")).opt("CommunityName"));
            if (author != null) {
                out.put("CreatedByContactKey", author.opt("ContactKey")).put("ContactDisplayName", displayName(author))
                    .put("ContactSmallPictureUrl", author.opt("PictureUrl")).put("ContactLargePictureUrl", author.opt("PictureUrl"));
            }
            return new JSONArray().put(out);
        });
        api("GET", "/Events/GetEvent", r -> {
            JSONObject e = found(s.events, need(r, "eventKey"));
            return copy(e).put("Community", community(s.communities.get(e.getString("CommunityKey")), r));
        });
        api("POST", "/ResourceLibrary/PostDocument", r -> {
            String library = need(r, "libraryKey");
            JSONObject c = null;
            for (JSONObject x : s.communities.values()) if (library.equalsIgnoreCase(x.optString("LibraryKey"))) c = x;
            if (c == null) throw fail(404, "No library " + library);
            memberOf(c, r);
            String key = newKey();
            JSONArray files = new JSONArray();
            String title = null;
            for (String[] part : multipart(r)) {
                if (part[1] == null && "DocumentName".equals(part[0])) title = part[3];
                else if (part[1] != null) files.put(obj("key", newKey(), "name", part[1], "type", part[2], "bytes", part[3]));
            }
            if (title == null) throw fail(400, "DocumentName is required");
            JSONObject d = obj("DocumentKey", key, "DocumentTitle", title, "LibraryKey", library, "CommunityKey", c.getString("CommunityKey"),
                "author", r.uid(), "CreatedOn", now(), "files", files);
            s.documents.put(key, d);
            JSONObject out = copy(d).put("CreatedByContact", contact(r.user, false)).put("Attachments", attachments(key)).put("AttachmentCount", files.length());
            out.remove("files");
            return out;
        });
    }

    // endregion

    // region Handler helpers

    private JSONObject client(String clientId) {
        for (JSONObject c : objects(s.site.optJSONArray("clients"))) if (c.optString("clientId").equals(clientId)) return c;
        return null;
    }

    private static Resp oauthError(String error) {
        return new Resp(400, "application/json", obj("error", error).toString(), null);
    }

    private static String s256(String verifier) throws Exception {
        if (verifier == null) return null;
        byte[] d = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(d);
    }

    private static String enc(String v) {
        return v == null ? "" : URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    private static String need(Req r, String key) {
        if (r.q(key) == null) throw fail(400, key + " is required");
        return r.q(key);
    }

    private static String required(JSONObject b, String key) {
        if (str(b, key) == null) throw fail(400, key + " is required");
        return str(b, key);
    }

    private static JSONObject found(Map<String, JSONObject> m, String key) {
        JSONObject o = key == null ? null : m.get(key);
        if (o == null) for (Map.Entry<String, JSONObject> e : m.entrySet()) if (e.getKey().equalsIgnoreCase(String.valueOf(key))) o = e.getValue();
        if (o == null) throw fail(404, "No such item " + key);
        return o;
    }

    private static JSONObject own(JSONObject o, Req r) {
        if (!r.uid().equals(o.optString("author"))) throw fail(403, "Only the author can change this item");
        return o;
    }

    private static boolean member(JSONObject community, Req r) {
        JSONObject m = community.optJSONObject("members");
        return m != null && m.has(r.uid());
    }

    private static JSONObject memberOf(JSONObject community, Req r) {
        if (!member(community, r)) throw fail(403, "You are not a member of " + community.optString("CommunityName"));
        return community;
    }

    /** A document key the app attached, checked against the uploads. */
    private String document(String key) {
        if (key == null) return null;
        found(s.documents, key);
        return key;
    }

    private JSONObject addPost(JSONObject b, String community, String thread, String parent, Req r) throws JSONException {
        String key = newKey();
        JSONObject p = obj("DiscussionPostKey", key, "DiscussionThreadKey", thread, "CommunityKey", community, "parent", parent,
            "author", r.uid(), "Subject", required(b, "Subject"), "Body", required(b, "Body"), "DatePosted", now(),
            "documentKey", document(str(b, "DocumentKey")), "recommendedBy", new JSONArray());
        if (parent.equals(EMPTY_GUID)) p.put("DiscussionThreadKey", key);
        s.posts.put(key, p);
        return p;
    }

    private static JSONObject blogFields(JSONObject b, JSONObject p) throws JSONException {
        return b.put("BlogTitle", required(p, "Title")).put("BlogText", required(p, "Body"))
            .put("ViewPermission", shown(str(p, "ViewPermissions"))).put("CommentPermission", shown(str(p, "CommentPermissions")));
    }

    /** A permission as the API reads it back: the app sends codes and reads their display names. */
    private static String shown(String code) {
        switch (code == null ? "" : code) {
            case "public": return "Public";
            case "authenticated": return "Authenticated";
            case "members_only": return "Members Only";
            case "no_comments": return "No Comments Allowed";
            default: return code;
        }
    }

    private List<JSONObject> answersOf(JSONObject q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : s.answers.values()) if (a.optString("ParentKey").equals(q.optString("QuestionKey"))) out.add(a);
        return out;
    }

    /** The parts of a multipart body: {name, file name or null, content type, text (or base64 bytes for files)}. */
    private static List<String[]> multipart(Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.contentType));
        if (!m.find()) throw fail(400, "A multipart body is required");
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        List<String[]> parts = new ArrayList<>();
        for (String part : body.split("--" + Pattern.quote(m.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head),
                type = Pattern.compile("(?i)Content-Type: *([^\r\n]+)").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            boolean isFile = file.find();
            parts.add(new String[] {name.group(1), isFile ? file.group(1) : null, type.find() ? type.group(1).trim() : "application/octet-stream",
                isFile ? Base64.getEncoder().encodeToString(bytes) : new String(bytes, StandardCharsets.UTF_8)});
        }
        return parts;
    }

    // endregion

    // region Answers in the API's shapes

    private static JSONObject copy(JSONObject o) throws JSONException {
        JSONObject c = new JSONObject(o.toString());
        for (String k : INTERNAL) c.remove(k);
        return c;
    }

    /** A body with its markup removed, as BodyWithoutMarkup and the feed give it: a paragraph or line break ends a line. */
    private static String plain(String html) {
        Element body = Jsoup.parseBodyFragment(html).body();
        body.select("br, p").after("\n");
        return body.wholeText().trim();
    }

    private static String displayName(JSONObject c) {
        return c.optString("FirstName") + " " + c.optString("LastName");
    }

    private JSONObject contact(JSONObject c, boolean full) throws JSONException {
        if (c == null) return null;
        JSONObject out = full ? copy(c) : obj("ContactKey", c.opt("ContactKey"), "FirstName", c.opt("FirstName"), "LastName", c.opt("LastName"),
            "EmailAddress", c.opt("EmailAddress"), "PictureUrl", c.opt("PictureUrl"), "CompanyName", c.opt("CompanyName"), "CompanyTitle", c.opt("CompanyTitle"));
        return out.put("DisplayName", displayName(c)).put("LinkToProfile", SITE + "/people/" + c.optString("ContactKey"));
    }

    private JSONObject author(JSONObject o) throws JSONException {
        return contact(s.contacts.get(o.optString("author")), false);
    }

    private JSONArray recommenders(JSONObject o) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray by = o.optJSONArray("recommendedBy");
        for (int i = 0; by != null && i < by.length(); i++) out.put(contact(s.contacts.get(by.getString(i)), false));
        return out;
    }

    private JSONObject community(JSONObject c, Req r) throws JSONException {
        int posts = 0, blogs = 0;
        for (JSONObject p : s.posts.values()) if (p.optString("CommunityKey").equals(c.optString("CommunityKey"))) posts++;
        for (JSONObject b : s.blogs.values()) if (b.optString("CommunityKey").equals(c.optString("CommunityKey"))) blogs++;
        boolean member = member(c, r);
        return copy(c).put("IsUserMember", member).put("IsSubscribedToDiscussion", member).put("CanUserJoin", !member)
            .put("Statistics", obj("MemberCount", c.optJSONObject("members") == null ? 0 : c.getJSONObject("members").length(),
                "DiscussionPostCount", posts, "BlogCount", blogs));
    }

    private JSONArray attachments(String documentKey) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject d = documentKey == null ? null : s.documents.get(documentKey);
        for (JSONObject f : objects(d == null ? null : d.optJSONArray("files"))) {
            String name = f.getString("name");
            out.put(obj("DocumentAttachmentKey", f.get("key"), "DocumentKey", documentKey, "FileName", name,
                "FileExtension", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "", "FileSizeInBytes", Base64.getDecoder().decode(f.getString("bytes")).length,
                "DownloadUrl", SITE + "/standin/files/" + f.get("key"), "CreatedOn", d.get("CreatedOn"), "Status", "Complete"));
        }
        return out;
    }

    private JSONObject post(JSONObject p, Req r) throws JSONException {
        JSONObject c = s.communities.get(p.optString("CommunityKey"));
        int replies = 0;
        boolean replied = false;
        for (JSONObject x : s.posts.values()) {
            if (x.optString("parent").equals(p.optString("DiscussionPostKey"))) replies++;
            if (x.optString("DiscussionThreadKey").equals(p.optString("DiscussionThreadKey")) && x != p && x.optString("author").equals(r.uid())) replied = true;
        }
        return copy(p).put("Author", author(p)).put("ContactKey", p.opt("author")).put("ParentDiscussionPostKey", p.opt("parent"))
            .put("CommunityName", c.opt("CommunityName")).put("DiscussionKey", c.opt("DiscussionKey")).put("DiscussionName", c.opt("DiscussionName"))
            .put("LinkToDiscussion", SITE + "/communities/" + c.optString("CommunityKey") + "/discussion?thread=" + p.optString("DiscussionThreadKey"))
            .put("BodyWithoutMarkup", plain(p.optString("Body")))
            .put("HasRecommended", contains(p.optJSONArray("recommendedBy"), r.uid())).put("RecommendationCount", p.getJSONArray("recommendedBy").length())
            .put("ContactsWhoRecommend", recommenders(p)).put("ReplyCount", replies).put("HasReplied", replied)
            .put("Attachments", attachments(p.optString("documentKey", null)));
    }

    private JSONObject question(JSONObject q, Req r) throws JSONException {
        boolean replied = false;
        for (JSONObject a : answersOf(q)) replied |= a.optString("author").equals(r.uid());
        return copy(q).put("Author", author(q)).put("Creator", author(q)).put("Community", community(s.communities.get(q.getString("CommunityKey")), r))
            .put("HasRecommended", contains(q.optJSONArray("recommendedBy"), r.uid())).put("RecommendationCount", q.getJSONArray("recommendedBy").length())
            .put("IsFollowing", contains(q.optJSONArray("followers"), r.uid())).put("HasBestAnswer", q.optString("bestAnswer", null) != null)
            .put("HasReplied", replied).put("Attachments", attachments(q.optString("documentKey", null)));
    }

    private JSONObject answer(JSONObject a, Req r) throws JSONException {
        JSONObject q = s.questions.get(a.getString("ParentKey"));
        return copy(a).put("Author", author(a)).put("Creator", author(a)).put("IsBestAnswer", a.optString("AnswerKey").equals(q.optString("bestAnswer")))
            .put("HasRecommended", contains(a.optJSONArray("recommendedBy"), r.uid())).put("RecommendationCount", a.getJSONArray("recommendedBy").length())
            .put("Attachments", attachments(a.optString("documentKey", null)));
    }

    private JSONObject comment(JSONObject c) throws JSONException {
        return copy(c).put("CommentAuthor", author(c));
    }

    private JSONObject blog(JSONObject b, Req r) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : s.comments.values()) if (c.optString("ItemKey").equals(b.optString("BlogKey"))) list.put(comment(c));
        JSONObject c = b.has("CommunityKey") ? s.communities.get(b.getString("CommunityKey")) : null;
        return copy(b).put("Author", author(b)).put("Community", c == null ? null : community(c, r)).put("Comments", list).put("CommentCount", list.length())
            .put("ContactsWhoRecommend", recommenders(b)).put("AuthenticatedUserRecommends", contains(b.optJSONArray("recommendedBy"), r.uid()))
            .put("LinkToReadBlog", SITE + "/blogs/" + b.optString("BlogKey"));
    }

    // endregion

    // region The activity feed

    /** The activity feed: filtered by type, community and search term, newest first, paged after a marker. */
    private Object feed(Req r) throws Exception {
        JSONObject b = r.json(), f = b.optJSONObject("Filter") == null ? new JSONObject() : b.getJSONObject("Filter");
        JSONArray types = f.optJSONArray("ItemTypes"), keys = f.optJSONArray("CommunityKeys");
        boolean mine = f.optBoolean("MyCommunitiesOnly");
        String term = str(b, "SearchTerm") == null ? null : str(b, "SearchTerm").toLowerCase(Locale.ROOT);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject p : s.posts.values()) if (p.optString("parent").equals(EMPTY_GUID)) items.add(feedItem("MessagePost", p, r));
        for (JSONObject q : s.questions.values()) items.add(feedItem("Question", q, r));
        for (JSONObject x : s.blogs.values()) if (x.optBoolean("IsPublished")) items.add(feedItem("Blog", x, r));
        for (JSONObject a : s.announcements.values()) items.add(feedItem("Announcement", a, r));
        for (JSONObject e : s.events.values()) items.add(feedItem("CalendarEvent", e, r));
        items.removeIf(i -> {
            String community = i.optJSONObject("ParentContainer") == null ? "" : i.optJSONObject("ParentContainer").optString("ContainerKey");
            return types != null && types.length() > 0 && !contains(types, i.optString("ItemType"))
                || keys != null && keys.length() > 0 && !contains(keys, community)
                || mine && (s.communities.get(community) == null || !member(s.communities.get(community), r))
                || term != null && !(i.optString("Title") + " " + i.optString("Body")).toLowerCase(Locale.ROOT).contains(term);
        });
        items.sort(Comparator.comparing((JSONObject i) -> i.optString("PublishedDate")).reversed());
        int start = 0;
        if (str(b, "Marker") != null && !"up".equalsIgnoreCase(str(b, "Direction"))) {
            for (int i = 0; i < items.size(); i++) if (items.get(i).optString("Marker").equals(str(b, "Marker"))) start = i + 1;
        }
        int n = b.optInt("NumberToReturn", 25);
        return new JSONArray(items.subList(Math.min(start, items.size()), Math.min(start + n, items.size())));
    }

    private JSONObject feedItem(String type, JSONObject o, Req r) throws JSONException {
        String key, title, body, date;
        JSONObject shaped;
        int responses = 0;
        switch (type) {
            case "MessagePost":
                shaped = post(o, r);
                key = o.getString("DiscussionPostKey");
                title = o.optString("Subject");
                body = o.optString("Body");
                date = o.optString("DatePosted");
                for (JSONObject x : s.posts.values()) if (x != o && x.optString("DiscussionThreadKey").equals(o.optString("DiscussionThreadKey"))) responses++;
                break;
            case "Question":
                shaped = question(o, r);
                key = o.getString("QuestionKey");
                title = o.optString("Title");
                body = o.optString("Content");
                date = o.optString("PublishedOn");
                responses = answersOf(o).size();
                break;
            case "Blog":
                shaped = blog(o, r);
                key = o.getString("BlogKey");
                title = o.optString("BlogTitle");
                body = o.optString("BlogText");
                date = o.optString("PublishedOn");
                responses = shaped.optInt("CommentCount");
                shaped.put("RecommendationCount", o.getJSONArray("recommendedBy").length()).put("HasRecommended", shaped.opt("AuthenticatedUserRecommends"));
                break;
            case "Announcement":
                shaped = obj();
                key = o.getString("AnnouncementKey");
                title = o.optString("AnnouncementTitle");
                body = o.optString("AnnouncementText");
                date = o.optString("CreatedOn");
                break;
            default:
                shaped = obj("Date01", o.opt("StartDateTime"), "Date02", o.opt("EndDateTime"));
                key = o.getString("EventKey");
                title = o.optString("EventTitle");
                body = o.optString("EventDescription");
                date = o.optString("CreatedOn", o.optString("StartDateTime"));
        }
        JSONObject c = s.communities.get(o.optString("CommunityKey")), author = s.contacts.get(o.optString("author"));
        JSONObject item = obj("ItemKey", key, "ItemType", type, "Title", title, "Body", plain(body), "CreateDate", date, "PublishedDate", date,
            "ThreadKey", o.opt("DiscussionThreadKey"), "ResponseCount", responses, "Marker", key,
            "HasRecommended", shaped.optBoolean("HasRecommended"), "RecommendationCount", shaped.optInt("RecommendationCount"),
            "HasReplied", shaped.optBoolean("HasReplied"), "Date01", shaped.opt("Date01"), "Date02", shaped.opt("Date02"),
            "LinkToViewItem", SITE + "/items/" + key);
        if (c != null) item.put("ParentContainer", obj("ContainerKey", c.get("CommunityKey"), "ContainerName", c.opt("CommunityName"), "ContainerType", "Community"));
        if (author != null) {
            item.put("Contributor", obj("ContactKey", author.get("ContactKey"), "FirstName", author.opt("FirstName"), "LastName", author.opt("LastName"),
                "DisplayName", displayName(author), "PictureUrl", author.opt("PictureUrl"), "ViewUrl", SITE + "/people/" + author.get("ContactKey")));
        }
        JSONArray att = shaped.optJSONArray("Attachments");
        if (att != null && att.length() > 0) {
            JSONArray list = new JSONArray();
            for (JSONObject a : objects(att)) list.put(obj("AttachmentKey", a.opt("DocumentAttachmentKey"), "AttachmentName", a.opt("FileName"), "AttachmentUrl", a.opt("DownloadUrl")));
            item.put("AttachmentsContainer", obj("DocumentKey", o.opt("documentKey"), "Attachments", list));
        }
        return item;
    }

    // endregion
}
