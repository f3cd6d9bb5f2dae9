// A stand-in of the tracking platform's server, for running and testing the app here: a small HTTP server whose answers are computed from a state loaded from seed.json.

package platform;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The platform server stand-in. One instance owns one {@link State} (read from a seed file) and one
 * JDK HttpServer. Every call is routed by its path (see {@link #registerRoutes()}); a handler reads
 * the parameters from {@link Req}, changes or reads the state, and returns the app's envelope
 * {@code {"ret":1,"msg":"ok","code":0,"total":N,"data":...}} or, on failure,
 * {@code {"ret":0,"msg":"...","code":<negative code>,"total":0}}. Failures still go out with HTTP 200,
 * because Retrofit gives the app no body for other statuses.
 *
 * <p>Run: {@code java -cp gson-2.8.9.jar stubs/server/PlatformServer.java [port] [seed]}. In tests:
 * {@code PlatformServer s = PlatformServer.start(0, "stubs/server/seed.json"); ... s.getPort(); s.stop();}
 *
 * <p>System properties / environment: {@code platform.host} (bind address, default loopback),
 * {@code platform.quiet=true} (no request log), {@code PLATFORM_DEMO_PASSWORD} or
 * {@code platform.demoPassword} (replaces the seed password of the demo account).
 */
public class PlatformServer {

    // ------------------------------------------------------------------ error codes
    /** Unknown, expired or missing token. ResponseTransformer sends the app to the login screen on this code. */
    static final int CODE_TOKEN_INVALID = -1002;
    /** The user may not do or see this. ResponseParser broadcasts "permission_change" on this code. */
    static final int CODE_NO_PERMISSION = -102;
    /** A parameter is missing or malformed. */
    static final int CODE_PARAM = -10001;
    /** The thing asked for does not exist (device, image, push binding, ...). */
    static final int CODE_NOT_FOUND = -10002;
    /** Wrong password at login. */
    static final int CODE_PASSWORD = -10004;
    /** No account with that name; the app reads -10005 as "user name not found" on its dealer screens. */
    static final int CODE_USER_NOT_FOUND = -10005;
    /** The account is disabled; the login answer carries msg "no_available", which LoginActivity checks. */
    static final int CODE_DISABLED = -10006;
    static final int CODE_NO_ROUTE = -404;
    static final int CODE_SERVER = -500;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String DEFAULT_SEED = "stubs/server/seed.json";
    static final int DEFAULT_PORT = 18080;
    /** The default group (devices with no group of their own) has this id. */
    static final long DEFAULT_GROUP_ID = 0;

    final State state;
    private final HttpServer http;
    private final ExecutorService executor;
    final Map<String, Route> routes = new LinkedHashMap<>();
    private final boolean quiet = Boolean.getBoolean("platform.quiet");
    private final SecureRandom random = new SecureRandom();

    // ================================================================== start / stop

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        PlatformServer server = start(port, seed);
        System.out.println("PlatformServer listening on http://" + server.http.getAddress().getHostString() + ":"
                + server.getPort() + "/ with state from " + seed + " (" + server.routes.size() + " paths)");
    }

    /** Loads the seed and starts serving; port 0 picks a free port (see {@link #getPort()}). */
    public static PlatformServer start(int port, String seedPath) {
        try {
            return new PlatformServer(port, State.load(Paths.get(seedPath)));
        } catch (IOException e) {
            throw new UncheckedIOException("PlatformServer could not start on port " + port + " with " + seedPath, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    private PlatformServer(int port, State state) throws IOException {
        this.state = state;
        registerRoutes();
        String host = System.getProperty("platform.host");
        InetSocketAddress address = host == null || host.isEmpty()
                ? new InetSocketAddress(InetAddress.getLoopbackAddress(), port)
                : new InetSocketAddress(host, port);
        http = HttpServer.create(address, 0);
        AtomicInteger n = new AtomicInteger();
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "platform-server-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        http.start();
    }

    // ================================================================== routes

    /** One line a path: the path (without leading slash), whether it needs a valid token, the handler. */
    private void registerRoutes() {
        // session
        on("user/login.do", false, this::login);
        on("user/logout.do", true, this::logout);
        on("sys/menu/perm.do", true, this::permissions);
        on("user/setI18n.do", true, this::setI18n);
        on("user/groupAuthCheck.do", true, this::groupAuthCheck);
        on("user/getWebPlatfromInfo.do", true, this::webPlatformInfo);
        on("structure/getChildStruc.do", true, this::childStructures);
        // avatar
        on("image/getImageInfo.do", false, this::imageInfo);
        on("image/getImage.do", true, this::image);
        // push
        on("appPush/bound.do", true, this::pushBind);
        on("appPush/getPushInfo.do", true, this::pushInfo);
        on("appPush/update.do", true, this::pushUpdate);
        on("appPush/updateDisturb.do", true, this::pushUpdate);
        // messages, logs
        on("userMsg/getMsgStatus.do", true, this::messageStatus);
        on("geoKey/uploadGeoKeyClientLog.do", true, this::uploadGeoKeyLog);
        // devices, the monitor screen
        on("structure/getCarGroupAndStatus.do", true, r -> carGroups(r, false));
        on("structure/getCarAllMessage.do", true, r -> carGroups(r, true));
        on("search/searchCarWithStatus.do", true, this::searchCars);
        on("carStatus/getByCarIds.do", true, this::carStatuses);
        on("car/getByCarId.do", true, this::carById);
        on("perfence/queryByUserIdAndPId.do", true, this::preferenceGet);
        on("perfence/add.do", true, this::preferenceSet);
        on("placeGroup/getByUser.do", true, this::placeGroups);
        on("gpsapi/cache/gps/getAddress", false, this::cachedAddress);
        // the parts' paths: one PathsX.register(this) line each (files beside this one)
        CommandPaths.register(this);
        TrackPaths.register(this);
        MessagePaths.register(this);
        FencePaths.register(this);
        DealerPaths.register(this);
        AccountPaths.register(this);
        ReportPaths.register(this);
        MonitorPaths.register(this);
    }

    void on(String path, boolean needsToken, Handler handler) {
        routes.put(path, new Route(needsToken, handler));
    }

    @FunctionalInterface
    interface Handler {
        /** Returns a JsonElement (sent as JSON) or a {@link Raw}; throws {@link ApiError} for a failure envelope. */
        Object handle(Req r);
    }

    static final class Route {
        final boolean needsToken;
        final Handler handler;

        Route(boolean needsToken, Handler handler) {
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    /** A failure answer: ret 0 with this code and msg. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-JSON answer, e.g. image bytes. */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private void dispatch(HttpExchange ex) {
        String path = normalize(ex.getRequestURI().getRawPath());
        int status = 200;
        Object out;
        try {
            Route route = findRoute(path);
            if (route == null) {
                status = 404;
                out = fail(CODE_NO_ROUTE, "no_such_path: " + path);
            } else {
                try {
                    Req r = Req.parse(ex, path);
                    synchronized (state) {
                        if (route.needsToken) authenticate(r);
                        out = route.handler.handle(r);
                    }
                } catch (ApiError e) {
                    out = fail(e.code, e.getMessage());
                }
            }
        } catch (Exception e) {
            status = 500;
            out = fail(CODE_SERVER, "server_error: " + e);
            e.printStackTrace();
        }
        try {
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(ex, raw.status, raw.contentType, raw.body);
                log(ex, path, raw.status, raw.contentType + " " + raw.body.length + " bytes");
            } else {
                JsonElement json = out == null ? JsonNull.INSTANCE : (JsonElement) out;
                send(ex, status, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
                log(ex, path, status, summary(json));
            }
        } catch (IOException e) {
            if (!quiet) System.out.println("PlatformServer: could not answer " + path + ": " + e);
        } finally {
            ex.close();
        }
    }

    /** "/a//b.do" -> "a/b.do" */
    static String normalize(String rawPath) {
        String p = rawPath == null ? "" : URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
        p = p.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    /** Exact path first; then a path that ends with a known one, so a base URL with a context path still works. */
    private Route findRoute(String path) {
        Route route = routes.get(path);
        if (route != null) return route;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (path.endsWith("/" + e.getKey())) return e.getValue();
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private void log(HttpExchange ex, String path, int status, String what) {
        if (quiet) return;
        System.out.println(ex.getRequestMethod() + " /" + path + " -> " + status + " " + what);
    }

    private static String summary(JsonElement json) {
        if (!json.isJsonObject()) return json.toString();
        JsonObject o = json.getAsJsonObject();
        String s = "ret=" + (o.has("ret") ? o.get("ret") : "-");
        if (o.has("code") && o.get("code").getAsInt() != 0) s += " code=" + o.get("code") + " msg=" + o.get("msg");
        if (o.has("total")) s += " total=" + o.get("total");
        return s;
    }

    // ================================================================== envelope, auth, params helpers

    static JsonObject ok(JsonElement data) {
        return envelope(1, "ok", 0, data != null && data.isJsonArray() ? data.getAsJsonArray().size() : 0, data);
    }

    static JsonObject fail(int code, String msg) {
        return envelope(0, msg, code, 0, null);
    }

    static JsonObject envelope(int ret, String msg, int code, int total, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        o.addProperty("code", code);
        o.addProperty("total", total);
        if (data != null && !data.isJsonNull()) o.add("data", data);
        return o;
    }

    /** Finds the session of the request's token; fills r.session, r.user and r.fic, or refuses with -1002. */
    private void authenticate(Req r) {
        String token = r.token();
        if (token == null) throw new ApiError(CODE_TOKEN_INVALID, "token_missing");
        Session s = state.sessions.get(token);
        if (s == null) throw new ApiError(CODE_TOKEN_INVALID, "token_invalid");
        long now = System.currentTimeMillis();
        if (s.expiry <= now) {
            state.sessions.remove(token);
            throw new ApiError(CODE_TOKEN_INVALID, "token_expired");
        }
        Account user = state.accounts.get(s.userId);
        if (user == null || !user.available) {
            state.sessions.remove(token);
            throw new ApiError(CODE_TOKEN_INVALID, "token_invalid");
        }
        s.expiry = now + state.ttlMillis(); // sliding: each use keeps the login alive
        r.session = s;
        r.user = user;
        r.fic = s.userFicId == null ? null : state.subAccounts.get(s.userFicId);
    }

    private Session newSession(Account user, SubAccount fic) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        Session s = new Session();
        s.token = token.toString();
        s.userId = user.userId;
        s.userFicId = fic == null ? null : fic.userFicId;
        s.expiry = System.currentTimeMillis() + state.ttlMillis();
        state.sessions.put(s.token, s);
        return s;
    }

    /** The account named by a targetUserId-like field (empty or 0: the caller), which must be in the caller's tree. */
    private Account target(Req r, String field) {
        String v = r.str(field);
        if (v == null || v.equals("0")) return r.user;
        long id;
        try {
            id = Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiError(CODE_PARAM, "param_invalid: " + field);
        }
        Account a = state.accounts.get(id);
        if (a == null) throw new ApiError(CODE_USER_NOT_FOUND, "user_not_exist");
        if (!state.inTree(r.user.userId, a.userId)) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
        return a;
    }

    private Device visibleDevice(Req r, long carId) {
        Device d = state.devices.get(carId);
        if (d == null) throw new ApiError(CODE_NOT_FOUND, "car_not_exist");
        if (!state.inTree(r.user.userId, d.userId)) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
        return d;
    }

    static boolean isChinese(String lang) {
        return lang != null && (lang.equalsIgnoreCase("cn") || lang.toLowerCase(Locale.ROOT).startsWith("zh"));
    }

    // ================================================================== handlers: session

    /** form name, password, timeZoneSecond, lang -> the User with a fresh token. A sub-account (userFic) name logs in too. */
    private Object login(Req r) {
        String name = r.required("name");
        String password = r.required("password");
        Account account = state.accountByName(name);
        SubAccount fic = null;
        if (account == null) {
            fic = state.subAccountByName(name);
            if (fic != null) account = state.accounts.get(fic.userId);
        }
        if (account == null) throw new ApiError(CODE_USER_NOT_FOUND, "user_not_exist");
        String expected = fic != null ? fic.password : account.password;
        if (!Objects.equals(expected, password)) throw new ApiError(CODE_PASSWORD, "password_error");
        if (!account.available) throw new ApiError(CODE_DISABLED, "no_available");
        Long tz = r.optLong("timeZoneSecond");
        if (tz != null) account.timeZoneSecond = tz.intValue();
        String lang = r.str("lang");
        if (lang != null) account.lang = lang;
        Session s = newSession(account, fic);
        return ok(userJson(account, fic, s.token));
    }

    private Object logout(Req r) {
        state.sessions.remove(r.session.token);
        return ok(null);
    }

    /** The permission keys of the caller (its role's or its own list, cut down to a sub-account's functions). */
    private Object permissions(Req r) {
        JsonArray keys = new JsonArray();
        for (String k : state.permissionsOf(r.user, r.fic)) keys.add(k);
        return ok(keys);
    }

    /** form timeZoneSecond, lang: the caller's language and time zone. */
    private Object setI18n(Req r) {
        Long tz = r.optLong("timeZoneSecond");
        String lang = r.str("lang");
        if (tz != null) r.user.timeZoneSecond = tz.intValue();
        if (lang != null) r.user.lang = lang;
        if (tz != null || lang != null) r.user.updateTime = fmt(System.currentTimeMillis());
        JsonObject d = new JsonObject();
        d.addProperty("lang", r.user.lang);
        d.addProperty("timeZoneSecond", r.user.timeZoneSecond);
        return ok(d);
    }

    /** form parentId: data true when the caller is that account or below it. */
    private Object groupAuthCheck(Req r) {
        String v = r.required("parentId");
        long parentId;
        try {
            parentId = Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiError(CODE_PARAM, "param_invalid: parentId");
        }
        boolean inside = state.accounts.containsKey(parentId) && state.inTree(parentId, r.user.userId);
        return ok(new JsonPrimitive(inside));
    }

    /** Counts of the caller's tree, the caller and its parent. */
    private Object webPlatformInfo(Req r) {
        Account u = r.user;
        Long target = r.optLong("targetUserId");                 // a customer's page asks for that customer
        if (target != null && state.accounts.containsKey(target) && state.inTree(u.userId, target)) u = state.accounts.get(target);
        List<Device> all = state.devicesInTree(u.userId);
        long now = System.currentTimeMillis();
        int online = 0, expired = 0, life = 0;
        for (Device d : all) {
            if (d.isActive() && d.position.online) online++;
            if (d.isExpired(now)) expired++;
            Long platform = parseTime(d.platformTime);
            if (platform != null && platform >= parseTime("2099-01-01 00:00:00")) life++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("allCount", all.size());
        d.addProperty("underCount", state.devicesOwnedBy(u.userId).size());
        d.addProperty("onlineCount", online);
        d.addProperty("expireCount", expired);
        d.addProperty("allSubuser", state.accountsInTree(u.userId).size() - 1);
        d.addProperty("commonImportCount", all.size() - life);
        d.addProperty("lifeImportCount", life);
        d.addProperty("yearCardCount", u.points == null ? 0 : u.points.year);
        d.addProperty("lifeCardCount", u.points == null ? 0 : u.points.life);
        d.add("user", userJson(u, r.fic, null));
        Account parent = state.accounts.get(u.parentId);
        if (parent != null) d.add("parentUser", userJson(parent, null, null));
        return ok(d);
    }

    /**
     * The customer tree a level at a time, each name[totalNum/underNum]: without targetUserId its root, the caller
     * alone; with it that account's direct children (the pickers add them under its node).
     */
    private Object childStructures(Req r) {
        Account t = target(r, "targetUserId");
        JsonArray arr = new JsonArray();
        if (r.str("targetUserId") == null) arr.add(childStrucJson(t));
        else for (Account c : state.childrenOf(t.userId)) arr.add(childStrucJson(c));
        return ok(arr);
    }

    private JsonObject childStrucJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("name", a.name);
        o.addProperty("userType", a.userType);
        o.addProperty("underNum", state.devicesOwnedBy(a.userId).size());
        o.addProperty("totalNum", state.devicesInTree(a.userId).size());
        o.addProperty("hasChild", !state.childrenOf(a.userId).isEmpty());
        return o;
    }

    // ================================================================== handlers: avatar

    /** form name (an account name, no token needed) or token (the caller): that account's avatar record. */
    private Object imageInfo(Req r) {
        Account a;
        String name = r.str("name");
        if (name == null) name = r.str("userName");
        if (name != null) {
            a = state.accountByName(name);
            if (a == null) {
                SubAccount fic = state.subAccountByName(name);
                if (fic != null) a = state.accounts.get(fic.userId);
            }
            if (a == null) throw new ApiError(CODE_USER_NOT_FOUND, "user_not_exist");
        } else {
            authenticate(r);
            a = r.user;
        }
        Image img = a.imageId == null ? null : state.images.get(a.imageId);
        if (img == null) return envelope(1, "no_image", 0, 0, null);
        JsonObject d = new JsonObject();
        d.addProperty("id", a.userId);
        d.addProperty("imageId", img.imageId);
        d.addProperty("type", img.type);
        Long t = parseTime(img.updateTime);
        d.addProperty("updateTime", t == null ? 0 : t);
        return ok(d);
    }

    /** token & imageId -> the image bytes. */
    private Object image(Req r) {
        String id = r.required("imageId");
        Image img = state.images.get(id);
        if (img == null) throw new ApiError(CODE_NOT_FOUND, "image_not_exist");
        return new Raw(200, img.contentType == null ? "image/png" : img.contentType, img.bytes());
    }

    // ================================================================== handlers: push

    /** form clientType, clientId, lang: ties the phone's push id to the caller (moving it from any earlier user). */
    private Object pushBind(Req r) {
        String clientId = r.required("clientId");
        PushBinding b = state.pushBindings.get(clientId);
        if (b == null) {
            b = new PushBinding();
            b.id = String.valueOf(state.nextPushId++);
            b.clientId = clientId;
            state.pushBindings.put(clientId, b);
        }
        b.userId = r.user.userId;
        Integer type = r.optInt("clientType");
        if (type != null) b.clientType = type;
        String lang = r.str("lang");
        if (lang != null) b.lang = lang;
        return ok(GSON.toJsonTree(b));
    }

    /** form clientId: the caller's push settings on that phone. */
    private Object pushInfo(Req r) {
        return ok(GSON.toJsonTree(binding(r)));
    }

    /** form clientId and any of isOpen, disturb, ring, alarmNotify, orderNotify, voiceNotify, offLineNotify. */
    private Object pushUpdate(Req r) {
        PushBinding b = binding(r);
        Boolean isOpen = r.optBool("isOpen");
        if (isOpen != null) b.isOpen = isOpen;
        Boolean disturb = r.optBool("disturb");
        if (disturb != null) b.disturb = disturb;
        Integer v;
        if ((v = r.optInt("ring")) != null) b.ring = v;
        if ((v = r.optInt("alarmNotify")) != null) b.alarmNotify = v;
        if ((v = r.optInt("orderNotify")) != null) b.orderNotify = v;
        if ((v = r.optInt("voiceNotify")) != null) b.voiceNotify = v;
        if ((v = r.optInt("offLineNotify")) != null) b.offLineNotify = v;
        return ok(new JsonPrimitive(b.id));
    }

    private PushBinding binding(Req r) {
        PushBinding b = state.pushBindings.get(r.required("clientId"));
        if (b == null || b.userId != r.user.userId) throw new ApiError(CODE_NOT_FOUND, "push_not_bound");
        return b;
    }

    // ================================================================== handlers: messages, logs

    /**
     * Unread flags of the caller: alarmMsg / voiceMsg are true when an alarm / voice message of a device the caller
     * owns (or, with subAlarm, of its whole tree) is unread.
     */
    private Object messageStatus(Req r) {
        Set<Long> cars = new HashSet<>();
        for (Device d : r.user.subAlarm ? state.devicesInTree(r.user.userId) : state.devicesOwnedBy(r.user.userId)) {
            cars.add(d.carId);
        }
        int alarms = 0, voices = 0, notices = 0;
        for (Alarm a : state.alarms) if (!a.read && cars.contains(a.carId)) alarms++;
        for (VoiceMessage v : state.voiceMessages) if (!v.read && cars.contains(v.carId)) voices++;
        for (PlatformMessage m : state.platformMessages) if (!m.readFlag && m.userId == r.user.userId) notices++;
        JsonObject d = new JsonObject();
        d.addProperty("alarmMsg", alarms > 0);
        d.addProperty("voiceMsg", voices > 0);
        d.addProperty("noticeMsg", notices > 0);
        d.addProperty("alarmCount", alarms);
        d.addProperty("voiceCount", voices);
        d.addProperty("noticeCount", notices);
        return ok(d);
    }

    /** form data: a JSON list of client log entries (the app URL-encodes it once more; both forms are read). */
    private Object uploadGeoKeyLog(Req r) {
        String raw = r.required("data");
        String text = raw.trim();
        if (!text.startsWith("[") && !text.startsWith("{")) {
            text = URLDecoder.decode(text, StandardCharsets.UTF_8).trim();
        }
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(text);
        } catch (JsonParseException e) {
            throw new ApiError(CODE_PARAM, "param_invalid: data");
        }
        JsonArray entries = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        if (parsed.isJsonObject()) entries.add(parsed);
        String received = fmt(System.currentTimeMillis());
        for (JsonElement e : entries) {
            GeoKeyLog log = new GeoKeyLog();
            log.userId = r.user.userId;
            log.received = received;
            log.entry = e;
            state.geoKeyLogs.add(log);
        }
        return envelope(1, "ok", 0, entries.size(), new JsonArray());
    }

    // ================================================================== handlers: devices

    /**
     * form targetUserId, groupId, mapType, carId, statusFlag: the groups of the target account (the default group
     * first), with counts. getCarGroupAndStatus fills the cars of the group asked for (groupId, or the group of
     * carId) and leaves the others' cars empty; when neither names a group, or for getCarAllMessage, all are filled.
     */
    private Object carGroups(Req r, boolean allCars) {
        Account t = target(r, "targetUserId");
        int mapType = r.optIntOr("mapType", 0);
        Long groupId = r.optLong("groupId");
        Long carId = r.optLong("carId");
        Long carGroup = null;
        if (carId != null) {
            Device d = state.devices.get(carId);
            if (d != null && d.userId == t.userId) carGroup = state.groupOf(d);
        }
        List<CarGroup> groups = state.groupsOf(t, r.user.lang);
        boolean named = carGroup != null;
        for (CarGroup g : groups) if (groupId != null && g.carGroupId == groupId) named = true;
        long now = System.currentTimeMillis();
        JsonArray arr = new JsonArray();
        for (CarGroup g : groups) {
            List<Device> cars = new ArrayList<>();
            for (Device d : state.devicesOwnedBy(t.userId)) if (state.groupOf(d) == g.carGroupId) cars.add(d);
            int online = 0, offline = 0, notActive = 0;
            for (Device d : cars) {
                if (!d.isActive()) notActive++;
                else if (d.position.online) online++;
                else offline++;
            }
            boolean fill = allCars || !named || (groupId != null && g.carGroupId == groupId)
                    || (carGroup != null && g.carGroupId == carGroup);
            JsonObject o = new JsonObject();
            o.addProperty("carGroupId", g.carGroupId);
            o.addProperty("name", g.name);
            o.addProperty("userId", t.userId);
            o.addProperty("allCount", cars.size());
            o.addProperty("onlineCount", online);
            o.addProperty("offlineCount", offline);
            o.addProperty("notActiveCount", notActive);
            JsonArray list = new JsonArray();
            if (fill) for (Device d : cars) list.add(deviceJson(d, mapType, now));
            o.add("cars", list);
            arr.add(o);
        }
        return ok(arr);
    }

    /** form targetUserId, name (part of name, IMEI or plate), recursion (also the accounts below), mapType. */
    private Object searchCars(Req r) {
        Account t = target(r, "targetUserId");
        String q = r.str("name");
        boolean recursion = Boolean.TRUE.equals(r.optBool("recursion"));
        int mapType = r.optIntOr("mapType", 0);
        long now = System.currentTimeMillis();
        JsonArray arr = new JsonArray();
        for (Device d : recursion ? state.devicesInTree(t.userId) : state.devicesOwnedBy(t.userId)) {
            if (q == null || d.matches(q)) arr.add(deviceJson(d, mapType, now));
        }
        return ok(arr);
    }

    /** form carIds (comma list), mapType: the last status of each of those devices the caller may see and that is active. */
    private Object carStatuses(Req r) {
        String ids = r.required("carIds");
        int mapType = r.optIntOr("mapType", 0);
        long now = System.currentTimeMillis();
        JsonArray arr = new JsonArray();
        for (String part : ids.split(",")) {
            String s = part.trim();
            if (s.isEmpty()) continue;
            long id;
            try {
                id = Long.parseLong(s);
            } catch (NumberFormatException e) {
                throw new ApiError(CODE_PARAM, "param_invalid: carIds");
            }
            Device d = state.devices.get(id);
            if (d == null || !state.inTree(r.user.userId, d.userId) || !d.isActive()) continue;
            arr.add(statusJson(d, mapType, now));
        }
        return ok(arr);
    }

    /** form carId: the device record (TrackPaths adds the contact person and phone kept beside it). */
    private Object carById(Req r) {
        Long id = r.optLong("carId");
        if (id == null) throw new ApiError(CODE_PARAM, "param_missing: carId");
        Device d = visibleDevice(r, id);
        JsonObject o = new JsonObject();
        o.addProperty("carId", d.carId);
        o.addProperty("userId", d.userId);
        o.addProperty("machineType", d.machineType);
        o.addProperty("carType", d.carType);
        o.addProperty("imei", d.imei);
        o.addProperty("carNO", d.carNO);
        o.addProperty("simNO", d.simNO);
        o.addProperty("joinTime", d.joinTime);
        o.addProperty("activeTime", d.activeTime);
        o.addProperty("serviceTime", d.serviceTime);
        o.addProperty("platformTime", d.platformTime);
        o.addProperty("serviceState", d.isExpired(System.currentTimeMillis()) ? 1 : 0);
        o.addProperty("machineName", d.machineName);
        o.addProperty("remark", d.remark);
        return ok(o);
    }

    /** form userId (default: the caller), perfenceId: one stored preference string (56 = map clustering on/off). */
    private Object preferenceGet(Req r) {
        Account a = target(r, "userId");
        long pid = r.requiredLong("perfenceId");
        Preference p = state.preference(a.userId, pid);
        if (p == null) return envelope(1, "no_preference", 0, 0, null);
        return ok(preferenceJson(p, a));
    }

    /** form userId, userName, perfenceId, perfenceString: stores it. */
    private Object preferenceSet(Req r) {
        Account a = target(r, "userId");
        long pid = r.requiredLong("perfenceId");
        String value = r.param("perfenceString");
        if (value == null) throw new ApiError(CODE_PARAM, "param_missing: perfenceString");
        Preference p = state.preference(a.userId, pid);
        if (p == null) {
            p = new Preference();
            p.userId = a.userId;
            p.perfenceId = pid;
            state.preferences.add(p);
        }
        p.perfenceString = value;
        return ok(preferenceJson(p, a));
    }

    private static JsonObject preferenceJson(Preference p, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", String.valueOf(p.userId));
        o.addProperty("userName", a.name);
        o.addProperty("perfenceId", String.valueOf(p.perfenceId));
        o.addProperty("perfenceString", p.perfenceString);
        return o;
    }

    /** form mapType: the caller's place groups with their places. */
    private Object placeGroups(Req r) {
        JsonArray arr = new JsonArray();
        for (PlaceGroup g : state.placeGroups) {
            if (g.userId != r.user.userId) continue;
            JsonObject o = new JsonObject();
            o.addProperty("placeGroupId", String.valueOf(g.placeGroupId));
            o.addProperty("name", g.name);
            o.addProperty("remark", g.remark);
            o.addProperty("sequence", String.valueOf(g.sequence));
            o.addProperty("userId", String.valueOf(g.userId));
            o.addProperty("userType", String.valueOf(r.user.userType));
            JsonArray places = new JsonArray();
            for (Place p : state.places) {
                if (p.placeGroupId != g.placeGroupId) continue;
                JsonObject po = new JsonObject();
                po.addProperty("placeId", String.valueOf(p.placeId));
                po.addProperty("name", p.name);
                po.addProperty("lat", p.lat);
                po.addProperty("lon", p.lon);
                po.addProperty("iconType", p.iconType);
                po.addProperty("sequence", String.valueOf(p.sequence));
                po.addProperty("remark", p.remark);
                po.addProperty("userId", String.valueOf(g.userId));
                po.addProperty("userType", String.valueOf(r.user.userType));
                places.add(po);
            }
            o.add("places", places);
            arr.add(o);
        }
        return ok(arr);
    }

    /** query lat, lon, mapType (no token): the nearest landmark of the state within 3 km, else an empty address. */
    private Object cachedAddress(Req r) {
        double lat = r.requiredDouble("lat");
        double lon = r.requiredDouble("lon");
        Landmark best = null;
        double bestDist = 3000;
        for (Landmark l : state.landmarks) {
            double dist = Geo.distanceMeters(lat, lon, l.lat, l.lng);
            if (dist <= bestDist) {
                best = l;
                bestDist = dist;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ret", 1);
        o.addProperty("address", best == null ? "" : best.name);
        return o;
    }

    // ================================================================== JSON views of the state

    /** The app's User (data/entity/user/User.java); token only in the login answer, never the password. */
    JsonObject userJson(Account a, SubAccount fic, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("name", a.name);
        o.addProperty("userName", a.name);
        o.addProperty("currentName", a.name);
        o.addProperty("userType", a.userType);
        o.addProperty("parentId", a.parentId);
        o.addProperty("available", a.available);
        o.addProperty("address", a.address);
        o.addProperty("email", a.email);
        o.addProperty("imageId", a.imageId);
        o.addProperty("joinTime", a.joinTime);
        o.addProperty("updateTime", a.updateTime);
        o.addProperty("lang", a.lang);
        o.addProperty("timeZoneSecond", a.timeZoneSecond);
        o.addProperty("linkMan", a.linkMan);
        o.addProperty("linkPhone", a.linkPhone);
        o.addProperty("rechargeURL", a.rechargeURL);
        o.addProperty("remark", a.remark);
        if (token != null) o.addProperty("token", token);
        if (fic != null) {
            JsonObject f = new JsonObject();
            f.addProperty("userFicId", fic.userFicId);
            f.addProperty("userId", String.valueOf(fic.userId));
            f.addProperty("name", fic.name);
            f.addProperty("functions", fic.functions);
            f.addProperty("addTime", fic.addTime);
            f.addProperty("remark", fic.remark);
            o.add("userFic", f);
        }
        return o;
    }

    /** The app's Device (data/entity/car/Device.java); carStatus only for an activated device. */
    JsonObject deviceJson(Device d, int mapType, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("carId", d.carId);
        o.addProperty("imei", d.imei);
        o.addProperty("machineName", d.machineName);
        o.addProperty("carNO", d.carNO);
        o.addProperty("machineType", d.machineType);
        o.addProperty("carType", d.carType);
        o.addProperty("userId", d.userId);
        o.addProperty("carGroupId", state.groupOf(d));
        o.addProperty("activeTime", d.activeTime);
        o.addProperty("serviceTime", d.serviceTime);
        o.addProperty("platformTime", d.platformTime);
        o.addProperty("serviceState", d.isExpired(now) ? 1 : 0);
        o.addProperty("focus", d.focus);
        o.addProperty("boundFence", d.boundFence);
        MachineType mt = state.machineTypes.get(d.machineType);
        o.addProperty("wireless", mt != null && mt.wireless);
        if (d.isActive()) o.add("carStatus", statusJson(d, mapType, now));
        return o;
    }

    /**
     * The app's Status (data/entity/car/Status.java): lat/lon WGS-84, latc/lonc the same point for the map type
     * (1 = Baidu: BD-09, otherwise GCJ-02; both equal lat/lon outside China), times in epoch seconds, exData the
     * "key=value;..." text the app splits.
     */
    static JsonObject statusJson(Device d, int mapType, long now) {
        Position p = d.position;
        double[] c = mapType == 1 ? Geo.wgsToBd(p.lat, p.lng) : Geo.wgsToGcj(p.lat, p.lng);
        JsonObject o = new JsonObject();
        o.addProperty("carId", String.valueOf(d.carId));
        o.addProperty("lat", p.lat);
        o.addProperty("lon", p.lng);
        o.addProperty("latc", round6(c[0]));
        o.addProperty("lonc", round6(c[1]));
        o.addProperty("dir", p.dir);
        o.addProperty("speed", p.speed);
        o.addProperty("online", p.online ? 1 : 0);
        // the app reads these as epoch milliseconds; staticTime is when the device stopped
        o.addProperty("pointTime", p.pointTime * 1000);
        o.addProperty("heartTime", p.heartTime * 1000);
        o.addProperty("staticTime", p.speed > 0 ? 0 : p.staticSince * 1000);
        o.addProperty("pointType", p.pointType);
        o.addProperty("pointTypeDes", p.pointType == 1 ? "GPS" : p.pointType == 2 ? "LBS" : p.pointType == 3 ? "WIFI" : "");
        o.addProperty("alarm", p.alarm);
        o.addProperty("status", p.status);
        o.addProperty("exData", p.exData);
        return o;
    }

    static double round6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }

    static String fmt(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC).format(TIME);
    }

    /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") in UTC -> epoch millis; null when absent or malformed. */
    static Long parseTime(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        String t = s.trim();
        if (t.length() == 10) t += " 00:00:00";
        try {
            return LocalDateTime.parse(t, TIME).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ================================================================== request parsing

    /** One request: query, form, multipart and JSON body fields all land in params; the token from header or field. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, FilePart> files = new LinkedHashMap<>();
        JsonElement json;
        Session session;
        Account user;
        SubAccount fic;

        private Req(HttpExchange ex, String path) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
        }

        static Req parse(HttpExchange ex, String path) throws IOException {
            Req r = new Req(ex, path);
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            if (body.length == 0) return r;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
            String text = null;
            if (lower.startsWith("multipart/")) {
                parseMultipart(body, boundaryOf(type), r);
            } else if (lower.contains("x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (lower.contains("json") || (text = new String(body, StandardCharsets.UTF_8).trim()).startsWith("{")
                    || text.startsWith("[")) {
                if (text == null) text = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    r.json = JsonParser.parseString(text);
                } catch (JsonParseException e) {
                    throw new ApiError(CODE_PARAM, "body_not_json");
                }
                if (r.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        if (v.isJsonPrimitive()) add(r.params, e.getKey(), v.getAsString());
                        else if (!v.isJsonNull()) add(r.params, e.getKey(), v.toString());
                    }
                }
            } else if (text.contains("=")) {
                parseUrlEncoded(text, r.params);
            }
            return r;
        }

        String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** The trimmed value, or null when absent or blank. */
        String str(String name) {
            String v = param(name);
            if (v == null) return null;
            v = v.trim();
            return v.isEmpty() ? null : v;
        }

        String required(String name) {
            String v = str(name);
            if (v == null) throw new ApiError(CODE_PARAM, "param_missing: " + name);
            return v;
        }

        Long optLong(String name) {
            String v = str(name);
            if (v == null) return null;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(v);
                } catch (NumberFormatException e2) {
                    throw new ApiError(CODE_PARAM, "param_invalid: " + name);
                }
            }
        }

        long requiredLong(String name) {
            required(name);
            return optLong(name);
        }

        Integer optInt(String name) {
            Long v = optLong(name);
            return v == null ? null : v.intValue();
        }

        int optIntOr(String name, int fallback) {
            Integer v = optInt(name);
            return v == null ? fallback : v;
        }

        double requiredDouble(String name) {
            String v = required(name);
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(CODE_PARAM, "param_invalid: " + name);
            }
        }

        /** true/1 or false/0; null when absent. */
        Boolean optBool(String name) {
            String v = str(name);
            if (v == null) return null;
            if (v.equalsIgnoreCase("true") || v.equals("1")) return Boolean.TRUE;
            if (v.equalsIgnoreCase("false") || v.equals("0")) return Boolean.FALSE;
            throw new ApiError(CODE_PARAM, "param_invalid: " + name);
        }

        /** The "token" header, else the "token" field; "" and "null" count as no token. */
        String token() {
            String h = ex.getRequestHeaders().getFirst("token");
            if (usable(h)) return h.trim();
            String p = str("token");
            return usable(p) ? p : null;
        }

        private static boolean usable(String t) {
            return t != null && !t.trim().isEmpty() && !t.trim().equals("null");
        }

        static void add(Map<String, List<String>> m, String k, String v) {
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        static void parseUrlEncoded(String s, Map<String, List<String>> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    add(into, URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    add(into, k, v);
                }
            }
        }

        static String boundaryOf(String contentType) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    String b = p.substring(9);
                    if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) b = b.substring(1, b.length() - 1);
                    return b;
                }
            }
            throw new ApiError(CODE_PARAM, "multipart_without_boundary");
        }

        /** Splits the body at the boundary; a part with a filename is a file, any other is a field. */
        static void parseMultipart(byte[] body, String boundary, Req r) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
                if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd >= 0 && headerEnd < end) {
                    String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                    byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, end);
                    String name = null, filename = null, ctype = null;
                    for (String line : headers.split("\r\n")) {
                        String l = line.toLowerCase(Locale.ROOT);
                        if (l.startsWith("content-disposition:")) {
                            name = headerAttr(line, "name");
                            filename = headerAttr(line, "filename");
                        } else if (l.startsWith("content-type:")) {
                            ctype = line.substring(13).trim();
                        }
                    }
                    if (name != null) {
                        if (filename != null) {
                            r.files.put(name, new FilePart(name, filename, ctype, content));
                        } else {
                            add(r.params, name, new String(content, StandardCharsets.UTF_8));
                        }
                    }
                }
                pos = next;
            }
        }

        private static String headerAttr(String line, String attr) {
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.ROOT).startsWith(attr + "=")) {
                    String v = p.substring(attr.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) v = v.substring(1, v.length() - 1);
                    return v;
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    static final class FilePart {
        final String name;
        final String filename;
        final String contentType;
        final byte[] bytes;

        FilePart(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ================================================================== state

    /** Everything the server knows, read from the seed (same field names) and indexed for the handlers. */
    static final class State {
        // as in seed.json
        long tokenTtlSeconds = 7 * 24 * 3600;
        String demoAccount;
        Map<String, List<String>> rolePermissions = new HashMap<>();
        List<Account> accountList = new ArrayList<>();
        List<SubAccount> subAccountList = new ArrayList<>();
        List<MachineType> machineTypeList = new ArrayList<>();
        List<CarGroup> carGroups = new ArrayList<>();
        List<Device> deviceList = new ArrayList<>();
        List<Alarm> alarms = new ArrayList<>();
        List<VoiceMessage> voiceMessages = new ArrayList<>();
        List<PlatformMessage> platformMessages = new ArrayList<>();
        List<Image> imageList = new ArrayList<>();
        List<Preference> preferences = new ArrayList<>();
        List<PlaceGroup> placeGroups = new ArrayList<>();
        List<Place> places = new ArrayList<>();
        List<Landmark> landmarks = new ArrayList<>();
        List<PushBinding> pushBindingList = new ArrayList<>();
        List<Session> sessionList = new ArrayList<>();
        List<GeoKeyLog> geoKeyLogs = new ArrayList<>();

        // indexes
        final Map<Long, Account> accounts = new LinkedHashMap<>();
        final Map<Long, SubAccount> subAccounts = new LinkedHashMap<>();
        final Map<Integer, MachineType> machineTypes = new HashMap<>();
        final Map<Long, Device> devices = new LinkedHashMap<>();
        final Map<String, Image> images = new HashMap<>();
        final Map<String, PushBinding> pushBindings = new LinkedHashMap<>();
        final Map<String, Session> sessions = new HashMap<>();
        long nextPushId = 1;

        static State load(Path seed) throws IOException {
            JsonObject root;
            try {
                root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                throw new IOException("seed is not a JSON object: " + seed, e);
            }
            State s = new State();
            if (root.has("tokenTtlSeconds")) s.tokenTtlSeconds = root.get("tokenTtlSeconds").getAsLong();
            if (root.has("demoAccount")) s.demoAccount = root.get("demoAccount").getAsString();
            if (root.has("rolePermissions")) {
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("rolePermissions").entrySet()) {
                    List<String> keys = new ArrayList<>();
                    for (JsonElement k : e.getValue().getAsJsonArray()) keys.add(k.getAsString());
                    s.rolePermissions.put(e.getKey(), keys);
                }
            }
            s.accountList = list(root, "accounts", Account[].class);
            s.subAccountList = list(root, "subAccounts", SubAccount[].class);
            s.machineTypeList = list(root, "machineTypes", MachineType[].class);
            s.carGroups = list(root, "carGroups", CarGroup[].class);
            s.deviceList = list(root, "devices", Device[].class);
            s.alarms = list(root, "alarms", Alarm[].class);
            s.voiceMessages = list(root, "voiceMessages", VoiceMessage[].class);
            s.platformMessages = list(root, "platformMessages", PlatformMessage[].class);
            s.imageList = list(root, "images", Image[].class);
            s.preferences = list(root, "preferences", Preference[].class);
            s.placeGroups = list(root, "placeGroups", PlaceGroup[].class);
            s.places = list(root, "places", Place[].class);
            s.landmarks = list(root, "landmarks", Landmark[].class);
            s.pushBindingList = list(root, "pushBindings", PushBinding[].class);
            s.sessionList = list(root, "sessions", Session[].class);
            s.index();
            return s;
        }

        private static <T> List<T> list(JsonObject root, String key, Class<T[]> type) {
            List<T> out = new ArrayList<>();
            if (root.has(key) && root.get(key).isJsonArray()) {
                T[] arr = GSON.fromJson(root.get(key), type);
                for (T t : arr) if (t != null) out.add(t);
            }
            return out;
        }

        private void index() {
            long nowMs = System.currentTimeMillis();
            long nowS = nowMs / 1000;
            String demoPassword = System.getenv("PLATFORM_DEMO_PASSWORD");
            if (demoPassword == null) demoPassword = System.getProperty("platform.demoPassword");
            for (Account a : accountList) {
                if (accounts.put(a.userId, a) != null) throw new IllegalArgumentException("duplicate userId " + a.userId);
                if (demoPassword != null && a.name != null && a.name.equals(demoAccount)) a.password = demoPassword;
            }
            for (SubAccount f : subAccountList) subAccounts.put(f.userFicId, f);
            for (MachineType m : machineTypeList) machineTypes.put(m.machineType, m);
            for (Device d : deviceList) {
                if (devices.put(d.carId, d) != null) throw new IllegalArgumentException("duplicate carId " + d.carId);
                Position p = d.position;
                if (p != null) {
                    if (p.pointTime == 0) p.pointTime = nowS - p.pointSecondsAgo;
                    if (p.heartTime == 0) p.heartTime = nowS - p.heartSecondsAgo;
                    if (p.staticSince == 0) p.staticSince = nowS - p.staticSeconds;
                }
            }
            for (Image i : imageList) images.put(i.imageId, i);
            for (PushBinding b : pushBindingList) {
                pushBindings.put(b.clientId, b);
                try {
                    nextPushId = Math.max(nextPushId, Long.parseLong(b.id) + 1);
                } catch (NumberFormatException ignored) {
                    // a non-numeric id keeps the counter as it is
                }
            }
            for (Session s : sessionList) {
                Long exp = parseTime(s.expiresAt);
                s.expiry = exp != null ? exp : nowMs + ttlMillis();
                sessions.put(s.token, s);
            }
        }

        long ttlMillis() {
            return tokenTtlSeconds * 1000L;
        }

        Account accountByName(String name) {
            for (Account a : accounts.values()) if (name.equals(a.name)) return a;
            for (Account a : accounts.values()) if (name.equalsIgnoreCase(a.name)) return a;
            return null;
        }

        SubAccount subAccountByName(String name) {
            for (SubAccount f : subAccounts.values()) if (name.equals(f.name)) return f;
            for (SubAccount f : subAccounts.values()) if (name.equalsIgnoreCase(f.name)) return f;
            return null;
        }

        /** true when userId is rootId or below it in the account tree. */
        boolean inTree(long rootId, long userId) {
            long id = userId;
            for (int guard = 0; guard < 64; guard++) {
                if (id == rootId) return true;
                Account a = accounts.get(id);
                if (a == null || a.parentId == 0 || a.parentId == id) return false;
                id = a.parentId;
            }
            return false;
        }

        List<Account> childrenOf(long userId) {
            List<Account> out = new ArrayList<>();
            for (Account a : accounts.values()) if (a.parentId == userId && a.userId != userId) out.add(a);
            return out;
        }

        /** rootId and every account below it. */
        List<Account> accountsInTree(long rootId) {
            List<Account> out = new ArrayList<>();
            for (Account a : accounts.values()) if (inTree(rootId, a.userId)) out.add(a);
            return out;
        }

        List<Device> devicesOwnedBy(long userId) {
            List<Device> out = new ArrayList<>();
            for (Device d : devices.values()) if (d.userId == userId) out.add(d);
            out.sort(Comparator.comparingLong(d -> d.carId));
            return out;
        }

        List<Device> devicesInTree(long rootId) {
            List<Device> out = new ArrayList<>();
            for (Device d : devices.values()) if (inTree(rootId, d.userId)) out.add(d);
            out.sort(Comparator.comparingLong(d -> d.carId));
            return out;
        }

        /** The device's group, or the default group when its group is not one of its owner's. */
        long groupOf(Device d) {
            for (CarGroup g : carGroups) if (g.carGroupId == d.carGroupId && g.userId == d.userId) return g.carGroupId;
            return DEFAULT_GROUP_ID;
        }

        /** The default group, then the account's own groups by id. */
        List<CarGroup> groupsOf(Account a, String lang) {
            List<CarGroup> out = new ArrayList<>();
            CarGroup def = new CarGroup();
            def.carGroupId = DEFAULT_GROUP_ID;
            def.userId = a.userId;
            def.name = isChinese(lang) ? "\u9ed8\u8ba4\u7ec4" : "Default group";
            out.add(def);
            List<CarGroup> own = new ArrayList<>();
            for (CarGroup g : carGroups) if (g.userId == a.userId) own.add(g);
            own.sort(Comparator.comparingLong(g -> g.carGroupId));
            out.addAll(own);
            return out;
        }

        /** Role keys (or the account's own list), cut down to a sub-account's functions when it has some; sorted. */
        List<String> permissionsOf(Account a, SubAccount fic) {
            Collection<String> base = a.permissions != null ? a.permissions
                    : rolePermissions.getOrDefault(String.valueOf(a.userType), List.of());
            Set<String> keys = new TreeSet<>(base);
            if (fic != null && fic.functions != null && !fic.functions.trim().isEmpty()) {
                Set<String> allowed = new LinkedHashSet<>();
                for (String f : fic.functions.split(",")) if (!f.trim().isEmpty()) allowed.add(f.trim());
                keys.retainAll(allowed);
            }
            return new ArrayList<>(keys);
        }

        Preference preference(long userId, long perfenceId) {
            for (Preference p : preferences) if (p.userId == userId && p.perfenceId == perfenceId) return p;
            return null;
        }
    }

    // ------------------------------------------------------------------ state records (field names as in seed.json)

    static final class Account {
        long userId;
        String name;
        String password;
        int userType;
        long parentId;
        boolean available = true;
        String linkMan;
        String linkPhone;
        String email;
        String address;
        String lang;
        int timeZoneSecond;
        String imageId;
        String joinTime;
        String updateTime;
        String remark;
        String rechargeURL;
        /** Also the alarms of the accounts below count for this account's unread flag. */
        boolean subAlarm;
        Points points;
        /** Overrides the role's permission keys when present. */
        List<String> permissions;
    }

    static final class Points {
        int year;
        int life;
    }

    /** A login of its own under an account (the app's UserFic), limited to its functions. */
    static final class SubAccount {
        long userFicId;
        long userId;
        String name;
        String password;
        String functions;
        String addTime;
        String remark;
    }

    static final class MachineType {
        int machineType;
        String name;
        boolean wireless;
    }

    static final class CarGroup {
        long carGroupId;
        long userId;
        String name;
    }

    static final class Device {
        long carId;
        String imei;
        String machineName;
        String carNO;
        int machineType;
        int carType;
        long userId;
        long carGroupId;
        String simNO;
        String joinTime;
        String activeTime;
        String serviceTime;
        String platformTime;
        String remark;
        boolean focus;
        boolean boundFence;
        Position position;

        /** Switched on once (has an activation time) and has reported a position. */
        boolean isActive() {
            return activeTime != null && !activeTime.trim().isEmpty() && position != null;
        }

        boolean isExpired(long nowMillis) {
            Long t = parseTime(serviceTime);
            return t != null && t < nowMillis;
        }

        boolean matches(String q) {
            String l = q.toLowerCase(Locale.ROOT);
            return (machineName != null && machineName.toLowerCase(Locale.ROOT).contains(l))
                    || (imei != null && imei.contains(q))
                    || (carNO != null && carNO.toLowerCase(Locale.ROOT).contains(l));
        }
    }

    /** Last known position and state of a device. The *SecondsAgo fields become the epoch-second times at load. */
    static final class Position {
        double lat;
        double lng;
        int speed;
        int dir;
        boolean online;
        int pointType;
        long pointSecondsAgo;
        long heartSecondsAgo;
        long staticSeconds;
        String alarm;
        String status;
        String exData;
        long pointTime;
        long heartTime;
        long staticSince;
    }

    static final class Alarm {
        long alarmId;
        long carId;
        int alarmType;
        String alarmTime;
        double lat;
        double lng;
        int speed;
        int dir;
        boolean read;
        String remark;
    }

    static final class VoiceMessage {
        long voiceId;
        long carId;
        String time;
        int seconds;
        boolean read;
    }

    static final class PlatformMessage {
        String detailId;
        long userId;
        int primaryKind;
        int minorKind;
        String title;
        String exData;
        String createUTCTime;
        boolean readFlag;
    }

    static final class Image {
        String imageId;
        long userId;
        int type;
        String updateTime;
        String contentType;
        String base64;

        byte[] bytes() {
            return Base64.getDecoder().decode(base64);
        }
    }

    static final class Preference {
        long userId;
        long perfenceId;
        String perfenceString;
    }

    static final class PlaceGroup {
        long placeGroupId;
        long userId;
        String name;
        int sequence;
        String remark;
    }

    static final class Place {
        long placeId;
        long placeGroupId;
        String name;
        double lat;
        double lon;
        int iconType;
        int sequence;
        String remark;
    }

    static final class Landmark {
        String name;
        double lat;
        double lng;
    }

    /** The app's PushInfo, plus the owner. */
    static final class PushBinding {
        String id;
        long userId;
        int type = 1;
        int clientType = 1;
        String clientId;
        boolean isOpen = true;
        String lang;
        int ring;
        boolean disturb;
        int alarmNotify = 1;
        int orderNotify = 1;
        int voiceNotify = 1;
        int offLineNotify = 1;
    }

    static final class Session {
        String token;
        long userId;
        Long userFicId;
        /** Seed only: when a stored login runs out (UTC). */
        String expiresAt;
        String remark;
        transient long expiry;
    }

    static final class GeoKeyLog {
        long userId;
        String received;
        JsonElement entry;
    }

    // ================================================================== coordinates

    /** WGS-84 to the Chinese map datums (GCJ-02 and Baidu's BD-09), and distances. */
    static final class Geo {
        private static final double A = 6378245.0;
        private static final double EE = 0.00669342162296594323;
        private static final double X_PI = Math.PI * 3000.0 / 180.0;

        static boolean outOfChina(double lat, double lng) {
            return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
        }

        static double[] wgsToGcj(double lat, double lng) {
            if (outOfChina(lat, lng)) return new double[]{lat, lng};
            double dLat = transformLat(lng - 105.0, lat - 35.0);
            double dLng = transformLng(lng - 105.0, lat - 35.0);
            double radLat = lat / 180.0 * Math.PI;
            double magic = Math.sin(radLat);
            magic = 1 - EE * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
            dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
            return new double[]{lat + dLat, lng + dLng};
        }

        static double[] wgsToBd(double lat, double lng) {
            if (outOfChina(lat, lng)) return new double[]{lat, lng};
            double[] g = wgsToGcj(lat, lng);
            double x = g[1], y = g[0];
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
            return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
        }

        private static double transformLat(double x, double y) {
            double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
            r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
            r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
            r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
            return r;
        }

        private static double transformLng(double x, double y) {
            double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
            r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
            r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
            r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
            return r;
        }

        static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
            double r = 6371000.0;
            double dLat = Math.toRadians(lat2 - lat1);
            double dLng = Math.toRadians(lng2 - lng1);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * r * Math.asin(Math.sqrt(h));
        }
    }
}
