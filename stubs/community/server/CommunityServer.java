// Stand-in for the community server, which cannot be had here: a small HTTP server on this machine
// that does the real work of the calls the app's AccountService makes (accounts, sign-up and
// password-reset codes, profiles, posts, follows), with its data in memory. The codes it would
// e-mail are printed on its standard output. Run its main (port 8000 by default, the app's default
// "community_server_url"), or start(0) from a test. The app cannot upload posts, so addPost puts
// them here; addUser adds an account as a finished sign-up does.
package community.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public final class CommunityServer {
    private static final int POSTS_PAGE = 12;
    private static final int USERS_PAGE = 20;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Pending> signUps = new HashMap<>();
    private final Map<String, Pending> resets = new HashMap<>();
    private final Map<String, String> mailbox = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Set<String> follows = new LinkedHashSet<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private static final class User {
        String id, email, name, username, password;
    }

    private static final class Pending {
        Map<String, String> form;
        int code;
    }

    private static final class Post {
        String id, userId, text;
        Date date;
    }

    /** An answer that is not 200: its HTTP status and the body's error code. */
    private static final class Failure extends Exception {
        final int status;
        final int errorCode;
        final Map<String, String> messages;

        Failure(int status, int errorCode, Map<String, String> messages) {
            this.status = status;
            this.errorCode = errorCode;
            this.messages = messages;
        }
    }

    private CommunityServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static CommunityServer start(int port) throws IOException {
        return new CommunityServer(port);
    }

    public static void main(String[] args) throws IOException {
        CommunityServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("Community server at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to that e-mail address, as a person reads it in the printed mail. */
    public synchronized String lastCode(String email) {
        return mailbox.get(email.toLowerCase(Locale.ROOT));
    }

    /** Adds an account, as a finished sign-up does; returns its id. */
    public synchronized String addUser(String email, String name, String username, String password) {
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.email = email;
        user.name = name;
        user.username = username;
        user.password = password;
        users.put(user.id, user);
        return user.id;
    }

    /** Adds a post with its image (PNG bytes) for the user; returns its id. */
    public synchronized String addPost(String identifier, String text, byte[] png) {
        Post post = new Post();
        post.id = UUID.randomUUID().toString();
        post.userId = find(identifier).id;
        post.text = text;
        post.date = new Date();
        posts.add(0, post);
        images.put(post.id + ".png", png);
        return post.id;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            body = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath().split("/"), exchange);
            if (body instanceof byte[]) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, (byte[]) body);
                return;
            }
        } catch (Failure failure) {
            status = failure.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("errorCode", failure.errorCode);
            error.put("errorMessages", failure.messages);
            body = error;
        } catch (RuntimeException e) {
            status = 500;
            body = new HashMap<>();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String method, String[] path, HttpExchange exchange) throws Failure, IOException {
        Map<String, String> form = "POST".equals(method) ? form(exchange) : query(exchange);
        String first = path.length > 1 ? path[1] : "";
        if ("GET".equals(method) && "images".equals(first) && path.length == 3 && images.containsKey(path[2])) {
            return images.get(path[2]);
        }
        User viewer = authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
        switch (method + " " + String.join("/", Arrays.copyOfRange(path, 1, Math.max(1, path.length)))) {
            case "POST signup/code":
                return requestSignUpCode(form);
            case "POST signup":
                return signUp(form);
            case "POST password/code":
                return requestResetCode(form);
            case "POST password":
                return resetPassword(form);
            case "GET profile":
                if (viewer == null) throw new Failure(401, 2, null);
                return profile(viewer, viewer);
        }
        if (!"users".equals(first) || path.length < 3) throw new Failure(404, 5, null);
        // An unknown user's lists are empty; the user itself is not found (code 5).
        if (path.length == 4 && "GET".equals(method)) return list(find(path[2]), path[3], form.get("cursor"), viewer);
        User user = existing(path[2]);
        if (path.length == 3 && "GET".equals(method)) return profile(user, viewer);
        if (path.length == 5 && "following".equals(path[3])) {
            if (viewer == null || !viewer.id.equals(user.id)) throw new Failure(401, 2, null);
            User followed = existing(path[4]);
            if (followed == user) throw new Failure(400, 7, null);
            if ("PUT".equals(method)) follows.add(user.id + ">" + followed.id);
            else if ("DELETE".equals(method)) follows.remove(user.id + ">" + followed.id);
            else throw new Failure(405, 7, null);
            return new HashMap<>();
        }
        throw new Failure(404, 5, null);
    }

    private Object requestSignUpCode(Map<String, String> form) throws Failure {
        Map<String, String> errors = new LinkedHashMap<>();
        String email = form.getOrDefault("email", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", "Enter a valid e-mail address");
        if (form.getOrDefault("name", "").trim().isEmpty()) errors.put("name", "Enter your name");
        if (!form.getOrDefault("username", "").matches("[A-Za-z0-9_.]{3,30}")) {
            errors.put("username", "Use 3 to 30 letters, digits, '_' or '.'");
        }
        String passwordError = passwordError(form.get("password"));
        if (passwordError != null) errors.put("password", passwordError);
        if (!errors.isEmpty()) throw new Failure(400, 13, errors);
        checkFree(email, form.get("username"));
        Pending pending = new Pending();
        pending.form = form;
        pending.code = mail(email, "Your sign-up code");
        signUps.put(email.toLowerCase(Locale.ROOT), pending);
        return new HashMap<>();
    }

    private Object signUp(Map<String, String> form) throws Failure {
        Pending pending = signUps.get(form.getOrDefault("email", "").toLowerCase(Locale.ROOT));
        if (pending == null || !String.valueOf(pending.code).equals(form.get("otp"))) throw new Failure(400, 5, null);
        checkFree(pending.form.get("email"), pending.form.get("username"));
        signUps.remove(form.get("email").toLowerCase(Locale.ROOT));
        User user = users.get(addUser(pending.form.get("email"), pending.form.get("name"),
                pending.form.get("username"), pending.form.get("password")));
        return profile(user, user);
    }

    private Object requestResetCode(Map<String, String> form) throws Failure {
        User user = find(form.getOrDefault("identifier", ""));
        if (user == null) throw new Failure(404, 6, null);
        String passwordError = passwordError(form.get("password"));
        if (passwordError != null) {
            Map<String, String> errors = new HashMap<>();
            errors.put("password", passwordError);
            throw new Failure(400, 15, errors);
        }
        Pending pending = new Pending();
        pending.form = form;
        pending.code = mail(user.email, "Your password reset code");
        resets.put(user.id, pending);
        return new HashMap<>();
    }

    private Object resetPassword(Map<String, String> form) throws Failure {
        User user = find(form.getOrDefault("identifier", ""));
        if (user == null) throw new Failure(404, 6, null);
        Pending pending = resets.get(user.id);
        if (pending == null || !String.valueOf(pending.code).equals(form.get("otp"))
                || !pending.form.get("password").equals(form.get("password"))) {
            throw new Failure(400, 5, null);
        }
        resets.remove(user.id);
        user.password = pending.form.get("password");
        return new HashMap<>();
    }

    private Object list(User user, String what, String cursor, User viewer) throws Failure {
        int start = cursor == null ? 0 : Integer.parseInt(cursor);
        List<Object> items = new ArrayList<>();
        int total;
        Map<String, Object> page = new LinkedHashMap<>();
        if ("posts".equals(what)) {
            List<Post> own = new ArrayList<>();
            for (Post post : posts) if (user != null && post.userId.equals(user.id)) own.add(post);
            total = own.size();
            for (Post post : own.subList(Math.min(start, total), Math.min(start + POSTS_PAGE, total))) {
                items.add(post(post, viewer));
            }
            page.put("posts", items);
            page.put("nextCursor", start + POSTS_PAGE < total ? String.valueOf(start + POSTS_PAGE) : null);
            return page;
        }
        boolean followers = "followers".equals(what);
        if (!followers && !"following".equals(what)) throw new Failure(404, 5, null);
        List<User> found = new ArrayList<>();
        for (String follow : follows) {
            String[] pair = follow.split(">");
            if (user != null && pair[followers ? 1 : 0].equals(user.id)) found.add(users.get(pair[followers ? 0 : 1]));
        }
        total = found.size();
        for (User other : found.subList(Math.min(start, total), Math.min(start + USERS_PAGE, total))) {
            items.add(profile(other, viewer));
        }
        page.put("users", items);
        page.put("nextCursor", start + USERS_PAGE < total ? String.valueOf(start + USERS_PAGE) : null);
        return page;
    }

    private Map<String, Object> profile(User user, User viewer) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", user.id);
        profile.put("username", user.username);
        profile.put("name", user.name);
        profile.put("bio", null);
        profile.put("followersCount", count(user.id, 1));
        profile.put("followingCount", count(user.id, 0));
        int postsCount = 0;
        for (Post post : posts) if (post.userId.equals(user.id)) postsCount++;
        profile.put("postsCount", postsCount);
        profile.put("profileImageName", null);
        profile.put("profileImageUrl", null);
        profile.put("profileImage150Url", null);
        boolean other = viewer != null && viewer != user;
        profile.put("following", other ? follows.contains(viewer.id + ">" + user.id) : null);
        profile.put("followYou", other ? follows.contains(user.id + ">" + viewer.id) : null);
        return profile;
    }

    private Map<String, Object> post(Post post, User viewer) {
        Map<String, Object> json = new LinkedHashMap<>();
        String imageUrl = url() + "/images/" + post.id + ".png";
        json.put("postID", post.id);
        json.put("imageName", post.id + ".png");
        json.put("imageUrl", imageUrl);
        json.put("image360Url", imageUrl);
        json.put("image480Url", imageUrl);
        json.put("text", post.text);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        json.put("date", iso.format(post.date));
        json.put("commentsCount", 0);
        json.put("likesCount", 0);
        json.put("user", profile(users.get(post.userId), viewer));
        json.put("liked", null);
        return json;
    }

    private int count(String userId, int side) {
        int count = 0;
        for (String follow : follows) if (follow.split(">")[side].equals(userId)) count++;
        return count;
    }

    private void checkFree(String email, String username) throws Failure {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) throw new Failure(409, 3, null);
            if (user.username.equalsIgnoreCase(username)) throw new Failure(409, 4, null);
        }
    }

    private static String passwordError(String password) {
        return password == null || password.length() < 8 ? "Use at least 8 characters" : null;
    }

    /** Sends a new six-digit code to the address: here, prints the mail. */
    private int mail(String email, String subject) {
        int code = 100000 + random.nextInt(900000);
        mailbox.put(email.toLowerCase(Locale.ROOT), String.valueOf(code));
        System.out.println("[community server] To " + email + ": " + subject + " is " + code);
        return code;
    }

    private User find(String identifier) {
        for (User user : users.values()) {
            if (user.id.equals(identifier) || user.username.equalsIgnoreCase(identifier)
                    || user.email.equalsIgnoreCase(identifier)) {
                return user;
            }
        }
        return null;
    }

    private User existing(String identifier) throws Failure {
        User user = find(identifier);
        if (user == null) throw new Failure(404, 5, null);
        return user;
    }

    /** "Basic" carries an identifier and password, "Bearer" a Google token naming an e-mail. */
    private User authenticate(String authorization) throws Failure {
        if (authorization == null) return null;
        User user = null;
        if (authorization.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            User found = colon < 0 ? null : find(pair.substring(0, colon));
            if (found != null && found.password.equals(pair.substring(colon + 1))) user = found;
        } else if (authorization.startsWith("Bearer ")) {
            String email = authorization.substring(7);
            for (User found : users.values()) if (found.email.equalsIgnoreCase(email)) user = found;
        }
        if (user == null) throw new Failure(401, 2, null);
        return user;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        return decode(exchange.getRequestURI().getRawQuery());
    }

    private static Map<String, String> decode(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) return values;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) continue;
            values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return values;
    }
}
