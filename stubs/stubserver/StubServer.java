/*
 * Serves HTTPS requests from one handler that splits them by path into a JSON media API, an HTML
 * portal and a file download route. All three work on users, media and comments loaded from
 * stubs/data.json and changed in memory by later calls. Each request's query, body (JSON, form or
 * multipart) and cookies are parsed before a lock on the handler is taken, and the matching route
 * then writes its response through send, which closes the exchange. Portal writes need a csrftoken
 * cookie that matches the form field, and portal media uploads also need a session created by a
 * portal login.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN, not the real service: a small replacement for the media portal's servers, which can't
 * be had here. It answers https on 127.0.0.1:443 for backend.example, media-portal.example,
 * media-host.example (the media API under /adda/api/v1/) and portal.example (the web portal under
 * /adda/), written from the app's calls. Its data is loaded from stubs/data.json and kept in
 * memory, changed by the calls. The build's hosts file and trust store point the names here.
 */
public class StubServer implements HttpHandler {
    private static final String API = "/adda/api/v1/";
    private static final String HOST = "https://media-host.example";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final JSONArray users;
    private final JSONArray media;
    private final JSONArray comments;
    private final JSONObject data;
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Set<String> likes = new HashSet<String>();

    StubServer(JSONObject data) throws JSONException {
        this.data = data;
        users = data.getJSONArray("users");
        media = data.getJSONArray("media");
        comments = data.getJSONArray("comments");
        for (int i = 0; i < media.length(); i++) {
            withDefaults(media.getJSONObject(i));
        }
    }

    /** Starts the server once per JVM; a later call, from any class loader, finds it running. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubserver.running") != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream("target/server.p12"), PASSWORD);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            String json = new String(Files.readAllBytes(new File("stubs/data.json").toPath()), StandardCharsets.UTF_8);
            server.createContext("/", new StubServer(new JSONObject(json)));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (BindException alreadyUp) {
            // started by an earlier Robolectric sandbox of this JVM
        }
        System.setProperty("stubserver.running", "true");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            Map<String, String> form = readBody(ex, files);
            Map<String, String> cookies = cookies(ex);
            synchronized (this) {
                if (path.startsWith(API)) {
                    api(ex, path.substring(API.length()), ex.getRequestURI().getRawQuery(), query, form, files);
                } else if (path.startsWith("/adda/")) {
                    portal(ex, path.substring("/adda/".length()), form, files, cookies);
                } else if (path.startsWith("/files/")) {
                    file(ex, path.substring("/files/".length()));
                } else {
                    send(ex, 404, "text/plain", "not found");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    // ---- the media API ----

    private void api(HttpExchange ex, String route, String rawQuery, Map<String, String> query,
                     Map<String, String> form, Map<String, byte[]> files) throws Exception {
        route = route.endsWith("/") ? route : route + "/";
        JSONObject out = new JSONObject();
        if (route.equals("media/")) {
            out = listMedia(rawQuery, query);
        } else if (route.equals("media/get_all_contributor/")) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                list.put(new JSONObject().put("email", u.optString("email")).put("first_name", u.optString("first_name"))
                        .put("last_name", u.optString("last_name")).put("username", u.optString("username")));
            }
            out.put("contributor", list);
        } else if (route.equals("user/register/")) {
            String name = form.get("username");
            if (name == null || name.isEmpty() || user(name) != null) {
                out.put("error_message", "The user name " + name + " is already taken");
            } else {
                String[] full = String.valueOf(form.get("name")).split(" ", 2);
                users.put(new JSONObject().put("username", name).put("password", form.get("password1"))
                        .put("email", form.get("email")).put("state", form.get("state")).put("country", form.get("country"))
                        .put("user_type", form.get("user_type")).put("displayName", form.get("name"))
                        .put("first_name", full[0]).put("last_name", full.length > 1 ? full[1] : "")
                        .put("projs", new JSONArray()));
                out.put("success", true);
            }
        } else if (route.equals("user/login/")) {
            JSONObject u = user(form.get("username"));
            if (u == null || !u.optString("password").equals(form.get("password"))) {
                out.put("success", false);
            } else {
                out.put("success", true).put("name", u.optString("username"));
                for (String key : new String[]{"displayName", "about", "address1", "address2", "areas_of_interest", "profile_pic"}) {
                    out.put(key, u.optString(key));
                }
                out.put("resource_uri", API + "user/" + u.optString("username") + "/").put("projs", u.optJSONArray("projs"))
                        .put("profile_complte", !u.optString("about").isEmpty());
            }
        } else if (route.equals("comments/")) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < comments.length(); i++) {
                if (comments.getJSONObject(i).optString("media_id").equals(query.get("media_id"))) {
                    list.put(comments.getJSONObject(i));
                }
            }
            out.put("objects", list);
        } else if (route.equals("comments/add_text_comment/")) {
            String text = form.get("comment_text");
            if (mediaItem(form.get("media_id")) == null) {
                out.put("error_message", "No such media");
            } else if (text == null || text.trim().isEmpty()) {
                out.put("error_message", "The comment is empty");
            } else {
                JSONObject u = user(form.get("username"));
                comments.put(new JSONObject().put("id", comments.length() + 1).put("media_id", form.get("media_id"))
                        .put("user_name", form.get("username")).put("user_url", API + "user/" + form.get("username") + "/")
                        .put("is_audio", "false").put("audio_comment_path", "").put("submit_date", now())
                        .put("comment", text).put("profile_picture", u == null ? "" : u.optString("profile_pic")));
                out.put("success", true);
            }
        } else if (route.equals("media/like_media/")) {
            JSONObject item = mediaItem(form.get("media_id"));
            if (item == null) {
                out.put("error_message", "No such media");
            } else if (!likes.add(form.get("username") + "/" + item.optString("id"))) {
                out.put("success", false).put("message", "You have already liked this media");
            } else {
                item.put("like_count", item.optInt("like_count") + 1);
                out.put("success", true).put("like_count", item.optInt("like_count"));
            }
        } else if (route.equals("media/add_edit_media/")) {
            String owner = form.containsKey("media_owner") ? form.get("media_owner") : form.get("username");
            JSONObject item = addMedia(form, files, owner);
            out.put("success", true).put("id", item.getInt("id"));
        } else {
            send(ex, 404, "application/json", new JSONObject().put("error_message", "not found").toString());
            return;
        }
        send(ex, 200, "application/json", out.toString());
    }

    private JSONObject listMedia(String rawQuery, Map<String, String> query) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < media.length(); i++) {
            JSONObject item = media.getJSONObject(i);
            if (matches(item, query)) {
                found.add(item);
            }
        }
        final String sort = String.valueOf(query.get("sort_by"));
        if (sort.equals("latest") || sort.equals("oldest") || sort.equals("title")) {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    String key = sort.equals("title") ? "title" : "creation_time";
                    int order = a.optString(key).compareToIgnoreCase(b.optString(key));
                    return sort.equals("latest") ? -order : order;
                }
            });
        }
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 20;
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        JSONArray objects = new JSONArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            objects.put(found.get(i));
        }
        Object next = JSONObject.NULL;
        if (offset + limit < found.size()) {
            String rest = rawQuery.replaceAll("(^|&)(limit|offset)=[^&]*", "");
            next = API + "media?" + rest + (rest.isEmpty() ? "" : "&") + "limit=" + limit + "&offset=" + (offset + limit);
        }
        JSONObject meta = new JSONObject().put("limit", limit).put("offset", offset).put("total_count", found.size())
                .put("next", next);
        return new JSONObject().put("meta", meta).put("objects", objects);
    }

    private static boolean matches(JSONObject item, Map<String, String> query) {
        for (Map.Entry<String, String> q : query.entrySet()) {
            String want = q.getValue();
            boolean ok;
            switch (q.getKey()) {
                case "media_type": ok = item.optString("media_type").equalsIgnoreCase(want); break;
                case "lang": case "region": case "project": case "theme":
                    ok = item.optString(q.getKey()).equalsIgnoreCase(want); break;
                case "tags": ok = item.optJSONArray("tags").toString().toLowerCase().contains("\"" + want.toLowerCase() + "\""); break;
                case "username": case "owner": ok = item.optString("media_owner").equalsIgnoreCase(want); break;
                case "search_text":
                    ok = (item.optString("title") + "\n" + item.optString("description")).toLowerCase().contains(want.toLowerCase());
                    break;
                default: ok = true;
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private JSONObject addMedia(Map<String, String> form, Map<String, byte[]> files, String owner) throws JSONException {
        int id = media.length() + 1;
        JSONObject item = new JSONObject().put("id", id).put("media_owner", owner).put("creation_time", now());
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (!field.getKey().equals("media") && !field.getKey().equals("csrfmiddlewaretoken")) {
                item.put(field.getKey(), field.getValue());
            }
        }
        if (item.has("language")) {
            item.put("lang", item.getString("language"));
        }
        item.put("tags", new JSONArray(java.util.Arrays.asList(item.optString("tags").split(",\\s*"))));
        if (!item.has("media_type")) {
            item.put("media_type", "I");
        }
        byte[] content = files.containsKey("media") ? files.get("media")
                : String.valueOf(form.get("media")).getBytes(StandardCharsets.UTF_8);
        String name = "uploads/" + id + "-" + (files.containsKey("media") ? form.get("media") : "media");
        uploads.put(name, content);
        item.put("path", HOST + "/files/" + name).put("like_count", 0);
        item.put("thumbnail", item.getString("media_type").equalsIgnoreCase("I") ? item.getString("path") : "");
        media.put(withDefaults(item));
        return item;
    }

    private static JSONObject withDefaults(JSONObject item) throws JSONException {
        String[][] defaults = {{"resource_uri", API + "media/" + item.optString("id") + "/"}, {"status", "published"},
                {"allow_download", "true"}, {"is_comment", "true"}, {"is_resource", "false"}, {"is_webinar", "false"},
                {"webinar_url", ""}, {"description", ""}, {"duration", ""}, {"region", ""}, {"title", ""}};
        for (String[] d : defaults) {
            if (!item.has(d[0])) {
                item.put(d[0], d[1]);
            }
        }
        return item;
    }

    // ---- the web portal ----

    private void portal(HttpExchange ex, String route, Map<String, String> form, Map<String, byte[]> files,
                        Map<String, String> cookies) throws Exception {
        String method = ex.getRequestMethod();
        boolean csrf = cookies.containsKey("csrftoken") && cookies.get("csrftoken").equals(form.get("csrfmiddlewaretoken"));
        String user = sessions.get(cookies.get("sessionid"));
        if (route.equals("accounts/login/") && method.equals("GET")) {
            ex.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
            send(ex, 200, "text/html", "<html><body><form method=\"post\"><input name=\"username\">"
                    + "<input name=\"password\" type=\"password\"></form></body></html>");
        } else if (!method.equals("GET") && !csrf) {
            send(ex, 403, "text/html", "<html><body>CSRF verification failed.</body></html>");
        } else if (route.equals("accounts/login/")) {
            JSONObject u = user(form.get("username"));
            if (u == null || !u.optString("password").equals(form.get("password"))) {
                send(ex, 401, "text/html", "<html><body>Please enter a correct username and password.</body></html>");
                return;
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, u.getString("username"));
            ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/");
            // the value after each label starts 20 characters on, and About me and Areas of
            // Interest end with </div>, where the app's profile reader looks for them
            send(ex, 200, "text/html", "<html><body><div class=\"profile\">\n"
                    + "<p>Name: " + u.optString("displayName") + "<br></p>\n"
                    + "<p>Address: " + u.optString("address1") + ", " + u.optString("address2") + "<br></p>\n"
                    + "<p><b>About me:</b><div class=\"tx\">" + u.optString("about") + "</div></p>\n"
                    + "<p><b>Areas of Interest:</b><div class=\"tx\">" + u.optString("areas_of_interest") + "</div></p>\n"
                    + "</div>\n<footer>" + String.format("%200s", "Media portal: share audio, video, images and text.")
                    + "</footer></body></html>");
        } else if (route.equals("events_home/")) {
            StringBuilder page = new StringBuilder("<html>\n<body><h1>Events</h1><ul>");
            for (int i = 0; i < data.getJSONArray("events").length(); i++) {
                page.append("<li>").append(data.getJSONArray("events").getString(i)).append("</li>");
            }
            send(ex, 200, "text/html", page.append("</ul></body></html>").toString());
        } else if (route.equals("accounts/password/reset/")) {
            send(ex, 200, "text/html", "<html><body>If " + form.get("email")
                    + " has an account, a reset link was sent to it.</body></html>");
        } else if (route.equals("media/languages/")) {
            send(ex, 200, "text/html", data.getJSONArray("languages").toString() + "\n<html><body>Languages</body></html>");
        } else if (route.equals("add_edit_media/") && user != null) {
            addMedia(form, files, user);
            send(ex, 200, "text/html", "<html><body>Saved.</body></html>");
        } else if (route.equals("add_edit_media/")) {
            send(ex, 403, "text/html", "<html><body>Please sign in.</body></html>");
        } else {
            send(ex, 404, "text/html", "<html><body>Not found.</body></html>");
        }
    }

    private void file(HttpExchange ex, String name) throws IOException {
        File file = new File("stubs/files", name);
        if (uploads.containsKey(name)) {
            send(ex, 200, "application/octet-stream", uploads.get(name));
        } else if (!name.contains("..") && file.isFile()) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    // ---- helpers ----

    private JSONObject user(String name) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).optString("username").equalsIgnoreCase(String.valueOf(name))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject mediaItem(String id) throws JSONException {
        for (int i = 0; i < media.length(); i++) {
            if (media.getJSONObject(i).optString("id").equals(id)) {
                return media.getJSONObject(i);
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> cookies = new HashMap<String, String>();
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        for (String header : headers == null ? new ArrayList<String>() : headers) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) {
                    cookies.put(kv[0], kv[1]);
                }
            }
        }
        return cookies;
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return form;
    }

    /** Reads a JSON, form-urlencoded or multipart body into fields; file parts go to files. */
    private static Map<String, String> readBody(HttpExchange ex, Map<String, byte[]> files) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<String, String>();
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=\"")) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    content = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                }
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (body.trim().startsWith("{")) {
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                form.put(key, json.getString(key));
            }
        } else {
            form.putAll(parseForm(body));
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
