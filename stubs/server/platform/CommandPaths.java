package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Remote commands and their history.
 *
 * <p>A command sent with remoteControl/control.do (or its custom and voice variants) is stored with a
 * serial number. The device "answers" on the first poll (remoteControl/getRes.do) at least
 * {@link #ANSWER_DELAY_MS} after sending: an online device succeeds (resCode 10) with a reply computed
 * from its record, an offline one stays queued (resCode 3, log state 0 "unsent"). The paramKv each successful
 * command carried is what orderLog/getLastLog.do gives back for the command's fixed head (the text
 * before its first '%', see the app's CommandEncoder). The history paths list the stored commands.
 * Commands from the demo account are refused; sensitive ones re-check the password
 * (user/valid/password.do).
 */
final class CommandPaths {

    /** Simulated time between sending a command and the device's answer. */
    static final long ANSWER_DELAY_MS = 1000;

    /** resCode values the app reads on the poll. */
    static final int RES_PENDING = 0;
    static final int RES_OFFLINE = 3;
    static final int RES_TIMEOUT = 4;
    static final int RES_OK = 10;

    /**
     * Log states, as the history filter sends them: 0 unsent (queued for an offline device), 1 expired
     * (never delivered), 2 sent (no answer yet), 3 success, 4 failure, 5 no response.
     */
    static final int STATE_UNSENT = 0;
    static final int STATE_EXPIRED = 1;
    static final int STATE_SENT = 2;
    static final int STATE_SUCCESS = 3;

    /** The history filter's sendType: 0 sent while the device was online, 1 while offline, 3 (or none) both. */
    static final int FILTER_ONLINE = 0;
    static final int FILTER_OFFLINE = 1;

    /** Sent by the network (6:网络 22:短信 26:蓝牙). */
    static final int SEND_TYPE_NETWORK = 6;

    /** The demo account may look but not send commands (not -102, which the app reads as "permissions changed"). */
    static final int CODE_DEMO_ACCOUNT = -10007;

    /** A queued command times out after this long without the device coming online. */
    static final long QUEUE_TIMEOUT_MS = 24L * 3600 * 1000;

    static final class Command {
        String serNO;
        long carId;
        long userId;
        int userType;
        int controlType;
        String paramName;
        String paramValue;
        JsonObject paramKv;
        long sendMs;
        long respMs;
        int resCode = RES_PENDING;
        int state = STATE_SENT;
        boolean sentOffline;
        String response;
    }

    private final PlatformServer server;
    private final List<Command> log = new ArrayList<>();
    private final Map<String, Command> bySerNO = new HashMap<>();
    private long nextSerNO = 1;

    private CommandPaths(PlatformServer server) {
        this.server = server;
    }

    static void register(PlatformServer s) {
        CommandPaths p = new CommandPaths(s);
        s.on("car/info.do", true, p::carInfo);
        s.on("remoteControl/control.do", true, r -> p.control(r, r.optIntOr("controlType", 1), "paramName"));
        s.on("remoteControl/control/custom.do", true, p::customControl);
        s.on("remoteControl/control/voice.do", true, r -> p.control(r, r.optIntOr("controlType", 1), "paramName"));
        s.on("remoteControl/getRes.do", true, p::result);
        s.on("orderLog/getLastLog.do", true, p::lastLog);
        s.on("orderLog/getList.do", true, p::list);
        s.on("orderLog/getByUserPage.do", true, r -> p.page(r, null));
        s.on("orderLog/getByImeiPage.do", true, r -> p.page(r, r.required("imei")));
        s.on("user/valid/password.do", true, p::validPassword);
    }

    // ------------------------------------------------------------------ helpers

    private PlatformServer.Device device(PlatformServer.Req r, long carId) {
        PlatformServer.Device d = server.state.devices.get(carId);
        if (d == null) throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "car_not_exist");
        if (!server.state.inTree(r.user.userId, d.userId)) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        }
        return d;
    }

    private boolean isDemo(PlatformServer.Req r) {
        return r.user.name != null && r.user.name.equals(server.state.demoAccount);
    }

    private static JsonObject parseKv(String s) {
        if (s == null) return null;
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static boolean online(PlatformServer.Device d) {
        return d.position != null && d.position.online;
    }

    /** The device's answer once the answer delay has passed; a queued command waits for the device. */
    private void settle(Command c, long now) {
        if (c.resCode != RES_PENDING && c.resCode != RES_OFFLINE) return;
        if (now - c.sendMs < ANSWER_DELAY_MS) return;
        PlatformServer.Device d = server.state.devices.get(c.carId);
        if (d != null && online(d)) {
            c.resCode = RES_OK;
            c.state = STATE_SUCCESS;
            c.respMs = now;
            c.response = reply(c, d);
        } else if (now - c.sendMs >= QUEUE_TIMEOUT_MS) {
            c.resCode = RES_TIMEOUT;
            c.state = STATE_EXPIRED;
        } else {
            c.resCode = RES_OFFLINE;
            c.state = STATE_UNSENT;
        }
    }

    /** The command's name: its text up to the first ',', '#' or '=' (or the whole text). */
    static String orderName(String command) {
        if (command == null) return "";
        String t = command.trim();
        for (int i = 0; i < t.length(); i++) {
            char ch = t.charAt(i);
            if (ch == ',' || ch == '#' || ch == '=') return t.substring(0, i);
        }
        return t;
    }

    /** What the device reports back, from its record: position, state, version or the acknowledged command. */
    private static String reply(Command c, PlatformServer.Device d) {
        String name = orderName(c.paramName).toUpperCase(Locale.ROOT);
        PlatformServer.Position p = d.position;
        if (name.equals("WHERE") || name.equals("URL") || name.contains("3P:2")) {
            return String.format(Locale.US, "Lat:%.6f,Lon:%.6f,Speed:%dkm/h,Time:%s",
                    p.lat, p.lng, p.speed, PlatformServer.fmt(p.pointTime * 1000));
        }
        if (name.equals("STATUS")) {
            return "GPS:" + (p.online ? "ON" : "OFF") + ";Speed:" + p.speed + "km/h;Status:"
                    + (p.status == null ? "" : p.status);
        }
        if (name.equals("VERSION") || name.equals("<CKVER>")) {
            return "Model:" + (d.machineName == null ? d.machineType : d.machineName) + ";IMEI:" + d.imei;
        }
        if (name.equals("PARAM") || name.equals("GPRSSET") || name.equals("<CKBSJ>")) {
            return "IMEI:" + d.imei + ";SIM:" + (d.simNO == null ? "" : d.simNO) + ";Type:" + d.machineType;
        }
        return c.paramName.trim() + " OK";
    }

    private JsonObject logJson(Command c) {
        PlatformServer.Device d = server.state.devices.get(c.carId);
        JsonObject o = new JsonObject();
        o.addProperty("carId", c.carId);
        o.addProperty("carNO", d == null ? null : d.carNO);
        o.addProperty("imei", d == null ? null : d.imei);
        o.addProperty("machineName", d == null ? null : d.machineName);
        o.addProperty("orderName", c.controlType == 4 ? "" : orderName(c.paramName));
        o.addProperty("orderType", String.valueOf(c.controlType));
        o.addProperty("orderValue", c.paramName);
        o.addProperty("paramKeyValue", c.paramKv == null ? null : c.paramKv.toString());
        o.addProperty("remark", c.paramValue);
        o.addProperty("respTime", c.respMs == 0 ? null : PlatformServer.fmt(c.respMs));
        o.addProperty("response", c.response);
        o.addProperty("sendTime", PlatformServer.fmt(c.sendMs));
        o.addProperty("sendType", SEND_TYPE_NETWORK);
        o.addProperty("serNO", c.serNO);
        o.addProperty("state", c.state);
        o.addProperty("userId", c.userId);
        o.addProperty("userType", c.userType);
        return o;
    }

    /** Newest first. */
    private List<Command> visibleLog(PlatformServer.Req r, long now) {
        List<Command> out = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0; i--) {
            Command c = log.get(i);
            PlatformServer.Device d = server.state.devices.get(c.carId);
            if (d == null || !server.state.inTree(r.user.userId, d.userId)) continue;
            settle(c, now);
            out.add(c);
        }
        return out;
    }

    private static JsonObject pageOf(List<JsonObject> rows, int total) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : rows) arr.add(o);
        return PlatformServer.envelope(1, "ok", 0, total, arr);
    }

    // ------------------------------------------------------------------ handlers

    /** GET carId (header token): the device record the command screen picks its page by (machineType). */
    private Object carInfo(PlatformServer.Req r) {
        Long id = r.optLong("carId");
        if (id == null) throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_missing: carId");
        PlatformServer.Device d = device(r, id);
        JsonObject o = new JsonObject();
        o.addProperty("carId", String.valueOf(d.carId));
        o.addProperty("userId", String.valueOf(d.userId));
        o.addProperty("machineType", d.machineType);
        o.addProperty("machineName", d.machineName);
        o.addProperty("carType", String.valueOf(d.carType));
        o.addProperty("imei", d.imei);
        o.addProperty("carNO", d.carNO);
        o.addProperty("simNO", d.simNO);
        o.addProperty("joinTime", d.joinTime);
        o.addProperty("activeTime", d.activeTime);
        o.addProperty("serviceTime", d.serviceTime);
        o.addProperty("serviceTimeOrigin", d.serviceTime);
        o.addProperty("platformTime", d.platformTime);
        o.addProperty("serviceState", d.isExpired(System.currentTimeMillis()) ? 1 : 0);
        o.addProperty("remark", d.remark);
        return PlatformServer.ok(o);
    }

    /** form carId, controlType, paramName (the command), paramValue, paramKv (JSON of the values set) -> serNO. */
    private Object control(PlatformServer.Req r, int controlType, String commandField) {
        if (isDemo(r)) throw new PlatformServer.ApiError(CODE_DEMO_ACCOUNT, "demo_account_no_control");
        long carId = r.requiredLong("carId");
        PlatformServer.Device d = device(r, carId);
        String command = r.required(commandField);
        Command c = new Command();
        c.serNO = String.format(Locale.ROOT, "%d%06d", d.carId, nextSerNO++);
        c.carId = d.carId;
        c.userId = r.user.userId;
        c.userType = r.user.userType;
        c.controlType = controlType;
        c.paramName = command;
        c.paramValue = r.str("paramValue");
        c.paramKv = parseKv(r.str("paramKv"));
        c.sendMs = System.currentTimeMillis();
        c.sentOffline = !online(d);
        log.add(c);
        bySerNO.put(c.serNO, c);
        return PlatformServer.ok(new com.google.gson.JsonPrimitive(c.serNO));
    }

    /** form carId, paramName (the custom command), password: the account password is checked first. */
    private Object customControl(PlatformServer.Req r) {
        String password = r.str("password");
        if (password != null && !passwordMatches(r, password)) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_PASSWORD, "password_error");
        }
        return control(r, 4, "paramName");
    }

    /** form serNO, controlType -> {carId, paramName, paramValue (the device's reply), resCode}. */
    private Object result(PlatformServer.Req r) {
        String serNO = r.required("serNO");
        Command c = bySerNO.get(serNO);
        if (c == null) throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "serNO_not_exist");
        device(r, c.carId);
        settle(c, System.currentTimeMillis());
        JsonObject o = new JsonObject();
        o.addProperty("carId", c.carId);
        o.addProperty("paramName", c.paramName);
        o.addProperty("paramValue", c.response);
        o.addProperty("resCode", c.resCode);
        return PlatformServer.ok(o);
    }

    /**
     * form carId, orderValue (JSON array of command heads) -> {paramKv: {...}}: the values of the newest
     * successful command for each head, older ones first so newer values win.
     */
    private Object lastLog(PlatformServer.Req r) {
        long carId = r.requiredLong("carId");
        device(r, carId);
        Set<String> keys = new LinkedHashSet<>();
        String orderValue = r.str("orderValue");
        if (orderValue != null) {
            try {
                JsonElement e = JsonParser.parseString(orderValue);
                if (e.isJsonArray()) {
                    for (JsonElement k : e.getAsJsonArray()) if (k.isJsonPrimitive()) keys.add(k.getAsString());
                } else if (e.isJsonPrimitive()) {
                    keys.add(e.getAsString());
                }
            } catch (JsonParseException e) {
                keys.add(orderValue);
            }
        }
        long now = System.currentTimeMillis();
        List<Command> hits = new ArrayList<>();
        for (String key : keys) {
            if (key.isEmpty()) continue;
            for (int i = log.size() - 1; i >= 0; i--) {
                Command c = log.get(i);
                if (c.carId != carId) continue;
                settle(c, now);
                if (c.resCode == RES_OK && c.paramName.startsWith(key)) {
                    if (!hits.contains(c)) hits.add(c);
                    break;
                }
            }
        }
        hits.sort((a, b) -> Long.compare(a.sendMs, b.sendMs));
        JsonObject kv = new JsonObject();
        for (Command c : hits) {
            if (c.paramKv == null) continue;
            for (Map.Entry<String, JsonElement> e : c.paramKv.entrySet()) kv.add(e.getKey(), e.getValue());
        }
        JsonObject data = new JsonObject();
        data.addProperty("carId", carId);
        data.add("paramKv", kv);
        return PlatformServer.ok(data);
    }

    /**
     * JSON body (CarOrderQueryBody): carId, startDate, endDate (UTC), sendType (0 online, 1 offline, 3 both),
     * stateList, orderTypeList (the controlType: 0 query, 1 and 2 settings),
     * search (IMEI or plate), pageIndex (from 1), pageSize -> one page of the command log, newest first.
     */
    private Object list(PlatformServer.Req r) {
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        String carId = r.str("carId");
        Long start = PlatformServer.parseTime(r.str("startDate"));
        Long end = PlatformServer.parseTime(r.str("endDate"));
        Integer sendType = r.optInt("sendType");
        Set<Integer> states = intSet(body, "stateList");
        Set<Integer> types = intSet(body, "orderTypeList");
        String search = r.str("search");
        int pageIndex = Math.max(1, r.optIntOr("pageIndex", 1));
        int pageSize = Math.max(1, r.optIntOr("pageSize", 20));
        List<JsonObject> rows = new ArrayList<>();
        for (Command c : visibleLog(r, System.currentTimeMillis())) {
            PlatformServer.Device d = server.state.devices.get(c.carId);
            if (carId != null && !carId.equals(String.valueOf(c.carId))) continue;
            if (start != null && c.sendMs < start) continue;
            if (end != null && c.sendMs > end + (r.str("endDate").trim().length() == 10 ? 86_399_999L : 0)) continue;
            if (sendType != null && sendType == FILTER_ONLINE && c.sentOffline) continue;
            if (sendType != null && sendType == FILTER_OFFLINE && !c.sentOffline) continue;
            if (states != null && !states.contains(c.state)) continue;
            if (types != null && !types.contains(c.controlType)) continue;
            if (search != null && !d.matches(search)) continue;
            rows.add(logJson(c));
        }
        int from = Math.min(rows.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        return pageOf(rows.subList(from, to), rows.size());
    }

    private static Set<Integer> intSet(JsonObject body, String key) {
        if (!body.has(key) || !body.get(key).isJsonArray()) return null;
        Set<Integer> out = new LinkedHashSet<>();
        for (JsonElement e : body.getAsJsonArray(key)) {
            try {
                out.add(e.getAsInt());
            } catch (RuntimeException ignored) {
                // a non-number filters nothing
            }
        }
        return out.isEmpty() ? null : out;
    }

    /** form pageNO (from 1), rowCount, and for getByImeiPage imei: the caller's (or that device's) commands, newest first. */
    private Object page(PlatformServer.Req r, String imei) {
        int pageNO = Math.max(1, r.optIntOr("pageNO", 1));
        int rowCount = Math.max(1, r.optIntOr("rowCount", 20));
        List<JsonObject> rows = new ArrayList<>();
        for (Command c : visibleLog(r, System.currentTimeMillis())) {
            PlatformServer.Device d = server.state.devices.get(c.carId);
            if (imei != null ? !imei.equals(d.imei) : c.userId != r.user.userId) continue;
            rows.add(logJson(c));
        }
        int from = Math.min(rows.size(), (pageNO - 1) * rowCount);
        int to = Math.min(rows.size(), from + rowCount);
        return pageOf(rows.subList(from, to), rows.size());
    }

    private static boolean passwordMatches(PlatformServer.Req r, String password) {
        String expected = r.fic != null ? r.fic.password : r.user.password;
        return expected != null && expected.equals(password);
    }

    /** header token, form password -> true when it is the logged-in account's password. */
    private Object validPassword(PlatformServer.Req r) {
        String password = r.required("password");
        return PlatformServer.ok(new com.google.gson.JsonPrimitive(passwordMatches(r, password)));
    }
}
