package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The Messages tab (alarms, platform notices and their detail pages), alarm switches and
 * device expiry reminders.
 *
 * <p>Alarms are the state's alarms of the devices the caller receives alarms for: its own devices, or
 * with subAlarm its whole tree (the same rule as userMsg/getMsgStatus.do). They are listed per type with
 * counts, listed one by one (isNew = unread), marked read and deleted. Platform notices are the
 * caller's platformMessages, paged newest first and marked read one by one; the pages behind a notice
 * (custom reminder, maintenance reminder, renewal list) come from the seed's "messageDetails" by
 * detailId. Alarm switches are per account and alarm type (seed "alarmSwitches"; a type not named there
 * is on). The recordings page sums up the voice messages per device (read state as TrackPaths keeps it).
 * Expiry reminders are computed from the devices' service end.
 */
final class MessagePaths {

    /** The switchable alarm types (the app's first type set). */
    static final int[] SWITCH_TYPES = {1, 2, 3, 4, 5, 7, 10, 21, 25, 28, 29, 30, 31, 32, 33, 40, 45, 50, 55, 60};
    /** A device whose service ends within this many days is "expiring". */
    static final int EXPIRING_DAYS = 30;

    private final PlatformServer server;
    /** userId -> alarm type -> on/off */
    private final Map<Long, Map<Integer, Boolean>> switches = new HashMap<>();
    /** detailId -> the detail record behind a platform notice */
    private final Map<String, JsonElement> details = new LinkedHashMap<>();

    private MessagePaths(PlatformServer server) {
        this.server = server;
    }

    static void register(PlatformServer s) {
        MessagePaths p = new MessagePaths(s);
        p.loadSeed(Paths.get(System.getProperty("platform.seed", PlatformServer.DEFAULT_SEED)));
        // alarms
        s.on("carAlarm/getAllUnReadCategoryCountByUser.do", true, p::alarmCategories);
        s.on("carAlarm/getNotReadList.do", true, p::alarmList);
        s.on("carAlarm/updateOld.do", true, p::markAlarmsRead);
        s.on("carAlarm/deleteByIds.do", true, p::deleteAlarms);
        // alarm switches
        s.on("userCarAlarmSwitch/getAllByUserId.do", true, p::switchList);
        s.on("userCarAlarmSwitch/addOrUpdate.do", true, p::setSwitch);
        // platform notices
        s.on("userMsgDigest/getAllByPage.do", true, p::noticePage);
        s.on("userMsgDigest/updateReadByDetailId.do", true, p::markNoticeRead);
        s.on("userMsgDigest/getRenewMsgByDetailId.do", true, p::renewDetail);
        s.on("userMsgDigest/getRemindMsgByDetailId.do", true, r -> p.detail(r, 2));
        s.on("userMsgDigest/getMaintenanceMsgByDetailId.do", true, r -> p.detail(r, 3));
        // recordings tab
        s.on("voice/message/overview.do", true, p::voiceOverview);
        // expiry reminders
        s.on("car/expire/overview.do", true, r -> p.expireOverview(r, false));
        s.on("car/expire/overviewSub.do", true, r -> p.expireOverview(r, true));
    }

    private PlatformServer.State state() {
        return server.state;
    }

    private void loadSeed(Path seed) {
        if (!Files.exists(seed)) return;
        JsonObject root;
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        if (root.has("alarmSwitches")) {
            for (JsonElement e : root.getAsJsonArray("alarmSwitches")) {
                JsonObject o = e.getAsJsonObject();
                switches.computeIfAbsent(o.get("userId").getAsLong(), k -> new HashMap<>())
                        .put(o.get("type").getAsInt(), o.get("isOpen").getAsBoolean());
            }
        }
        if (root.has("messageDetails")) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("messageDetails").entrySet()) {
                if (!e.getKey().startsWith("_")) details.put(e.getKey(), e.getValue());
            }
        }
    }

    // ------------------------------------------------------------------ alarms

    /** The devices whose alarms reach the caller. */
    private Map<Long, PlatformServer.Device> alarmCars(PlatformServer.Req r) {
        Map<Long, PlatformServer.Device> cars = new LinkedHashMap<>();
        List<PlatformServer.Device> list = r.user.subAlarm
                ? state().devicesInTree(r.user.userId) : state().devicesOwnedBy(r.user.userId);
        for (PlatformServer.Device d : list) cars.put(d.carId, d);
        return cars;
    }

    /** The caller's alarms, optionally of one device (carId), newest first. */
    private List<PlatformServer.Alarm> alarmsOf(PlatformServer.Req r, Map<Long, PlatformServer.Device> cars) {
        Long carId = r.optLong("carId");
        List<PlatformServer.Alarm> out = new ArrayList<>();
        for (PlatformServer.Alarm a : state().alarms) {
            if (!cars.containsKey(a.carId)) continue;
            if (carId != null && a.carId != carId) continue;
            out.add(a);
        }
        out.sort(Comparator.comparing((PlatformServer.Alarm a) -> a.alarmTime == null ? "" : a.alarmTime).reversed());
        return out;
    }

    /** query carId (optional): one entry per alarm type, with the newest time, all and unread counts. */
    private Object alarmCategories(PlatformServer.Req r) {
        Map<Integer, JsonObject> byType = new LinkedHashMap<>();
        for (PlatformServer.Alarm a : alarmsOf(r, alarmCars(r))) {
            JsonObject o = byType.get(a.alarmType);
            if (o == null) {
                o = new JsonObject();
                o.addProperty("alarmType", a.alarmType);
                o.addProperty("alarmTime", a.alarmTime);
                o.addProperty("allCount", 0);
                o.addProperty("unReadCount", 0);
                byType.put(a.alarmType, o);
            }
            o.addProperty("allCount", o.get("allCount").getAsInt() + 1);
            if (!a.read) o.addProperty("unReadCount", o.get("unReadCount").getAsInt() + 1);
        }
        JsonArray arr = new JsonArray();
        for (JsonObject o : byType.values()) arr.add(o);
        return PlatformServer.ok(arr);
    }

    /** form search (part of the device name or IMEI), alarmTypes (comma list), carId: the alarms, newest first. */
    private Object alarmList(PlatformServer.Req r) {
        String search = r.str("search");
        Set<Integer> types = intSet(r.str("alarmTypes"), "alarmTypes");
        Map<Long, PlatformServer.Device> cars = alarmCars(r);
        JsonArray arr = new JsonArray();
        for (PlatformServer.Alarm a : alarmsOf(r, cars)) {
            if (types != null && !types.contains(a.alarmType)) continue;
            PlatformServer.Device d = cars.get(a.carId);
            if (search != null && !d.matches(search)) continue;
            arr.add(alarmJson(a, d));
        }
        return PlatformServer.ok(arr);
    }

    /** The app's UserAlarm: lat/lon WGS-84, latC/lonC the Baidu (BD-09) point, isNew = unread. */
    private JsonObject alarmJson(PlatformServer.Alarm a, PlatformServer.Device d) {
        double[] c = PlatformServer.Geo.wgsToBd(a.lat, a.lng);
        PlatformServer.Account owner = state().accounts.get(d.userId);
        JsonObject o = new JsonObject();
        o.addProperty("alarmId", String.valueOf(a.alarmId));
        o.addProperty("alarmTime", a.alarmTime);
        o.addProperty("alarmType", a.alarmType);
        o.addProperty("carId", String.valueOf(a.carId));
        o.addProperty("dir", a.dir);
        o.addProperty("lat", a.lat);
        o.addProperty("lon", a.lng);
        o.addProperty("latC", PlatformServer.round6(c[0]));
        o.addProperty("lonC", PlatformServer.round6(c[1]));
        o.addProperty("machineName", d.machineName);
        o.addProperty("pointTime", a.alarmTime);
        o.addProperty("remark", a.remark);
        o.addProperty("pointType", 1);
        o.addProperty("speed", a.speed);
        o.addProperty("userId", d.userId);
        o.addProperty("userType", owner == null ? 0 : owner.userType);
        o.addProperty("isNew", !a.read);
        return o;
    }

    /** The caller's alarms named by a comma list of alarm ids. */
    private List<PlatformServer.Alarm> namedAlarms(PlatformServer.Req r, String field) {
        Set<Long> ids = new HashSet<>();
        for (String s : r.required(field).split(",")) {
            if (s.trim().isEmpty()) continue;
            try {
                ids.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException e) {
                throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_invalid: " + field);
            }
        }
        Map<Long, PlatformServer.Device> cars = alarmCars(r);
        List<PlatformServer.Alarm> out = new ArrayList<>();
        for (PlatformServer.Alarm a : state().alarms) {
            if (ids.contains(a.alarmId) && cars.containsKey(a.carId)) out.add(a);
        }
        return out;
    }

    /** form alarmIds (comma list): marks them read; answers them as read messages. */
    private Object markAlarmsRead(PlatformServer.Req r) {
        JsonArray arr = new JsonArray();
        for (PlatformServer.Alarm a : namedAlarms(r, "alarmIds")) {
            a.read = true;
            PlatformServer.Device d = state().devices.get(a.carId);
            JsonObject o = new JsonObject();
            o.addProperty("isRead", true);
            o.addProperty("machineName", d == null ? null : d.machineName);
            o.addProperty("msgTime", a.alarmTime);
            o.addProperty("content", a.remark);
            o.addProperty("userId", String.valueOf(r.user.userId));
            o.addProperty("carId", String.valueOf(a.carId));
            o.addProperty("msgType", a.alarmType);
            o.addProperty("msgId", String.valueOf(a.alarmId));
            o.addProperty("alarmIds", String.valueOf(a.alarmId));
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** form ids (comma list): deletes those alarms {msg:alarm:delete}; data is the number deleted. */
    private Object deleteAlarms(PlatformServer.Req r) {
        if (!state().permissionsOf(r.user, r.fic).contains("msg:alarm:delete")) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        }
        List<PlatformServer.Alarm> gone = namedAlarms(r, "ids");
        state().alarms.removeAll(gone);
        return PlatformServer.envelope(1, "ok", 0, gone.size(), new com.google.gson.JsonPrimitive(String.valueOf(gone.size())));
    }

    // ------------------------------------------------------------------ alarm switches

    private boolean switchOn(long userId, int type) {
        Map<Integer, Boolean> m = switches.get(userId);
        Boolean v = m == null ? null : m.get(type);
        return v == null || v;
    }

    /** form lang: every switchable alarm type of the caller with its state. */
    private Object switchList(PlatformServer.Req r) {
        JsonArray arr = new JsonArray();
        for (int type : SWITCH_TYPES) {
            JsonObject o = new JsonObject();
            o.addProperty("isOpen", switchOn(r.user.userId, type));
            o.addProperty("type", type);
            o.addProperty("userId", r.user.userId);
            o.addProperty("userType", r.user.userType);
            o.addProperty("value", String.valueOf(type));
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** form type, isOpen: switches that alarm type on or off for the caller. */
    private Object setSwitch(PlatformServer.Req r) {
        Integer type = r.optInt("type");
        Boolean isOpen = r.optBool("isOpen");
        if (type == null) throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_missing: type");
        if (isOpen == null) throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_missing: isOpen");
        boolean known = false;
        for (int t : SWITCH_TYPES) known |= t == type;
        if (!known) throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_invalid: type");
        switches.computeIfAbsent(r.user.userId, k -> new HashMap<>()).put(type, isOpen);
        return PlatformServer.ok(new com.google.gson.JsonPrimitive(isOpen ? "1" : "0"));
    }

    // ------------------------------------------------------------------ platform notices

    private List<PlatformServer.PlatformMessage> noticesOf(PlatformServer.Req r) {
        List<PlatformServer.PlatformMessage> out = new ArrayList<>();
        for (PlatformServer.PlatformMessage m : state().platformMessages) if (m.userId == r.user.userId) out.add(m);
        out.sort(Comparator.comparing((PlatformServer.PlatformMessage m) -> m.createUTCTime == null ? "" : m.createUTCTime).reversed());
        return out;
    }

    private PlatformServer.PlatformMessage ownNotice(PlatformServer.Req r) {
        String id = r.required("detailId");
        for (PlatformServer.PlatformMessage m : state().platformMessages) {
            if (id.equals(m.detailId) && m.userId == r.user.userId) return m;
        }
        throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "message_not_exist");
    }

    /** query pageNO (from 1), rowCount: one page of the caller's notices, newest first; total = all of them. */
    private Object noticePage(PlatformServer.Req r) {
        int page = Math.max(1, r.optIntOr("pageNO", 1));
        int rows = Math.max(1, r.optIntOr("rowCount", 20));
        List<PlatformServer.PlatformMessage> all = noticesOf(r);
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            arr.add(PlatformServer.GSON.toJsonTree(all.get(i)));
        }
        return PlatformServer.envelope(1, "ok", 0, all.size(), arr);
    }

    /** query detailId: marks that notice read. */
    private Object markNoticeRead(PlatformServer.Req r) {
        ownNotice(r).readFlag = true;
        return PlatformServer.ok(null);
    }

    /** query detailId (of a notice of the given kind): the record behind it. */
    private Object detail(PlatformServer.Req r, int kind) {
        PlatformServer.PlatformMessage m = ownNotice(r);
        JsonElement d = details.get(m.detailId);
        if (m.primaryKind != kind || d == null || !d.isJsonObject()) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "detail_not_exist");
        }
        return PlatformServer.ok(d);
    }

    /** query detailId, pageIndex (from 1), pageSize: one page of the renewals a renewal notice reports. */
    private Object renewDetail(PlatformServer.Req r) {
        PlatformServer.PlatformMessage m = ownNotice(r);
        JsonElement d = details.get(m.detailId);
        if (m.primaryKind != 4 || d == null || !d.isJsonArray()) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "detail_not_exist");
        }
        JsonArray all = d.getAsJsonArray();
        int page = Math.max(1, r.optIntOr("pageIndex", 1));
        int size = Math.max(1, r.optIntOr("pageSize", 20));
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) arr.add(all.get(i));
        return PlatformServer.envelope(1, "ok", 0, all.size(), arr);
    }

    // ------------------------------------------------------------------ recordings

    /**
     * The Messages tab's recordings page: per device the caller receives messages for (the alarm rule) that has
     * recordings, keyed by carId, the newest one as a message and the number of unread ones.
     */
    private Object voiceOverview(PlatformServer.Req r) {
        Map<Long, PlatformServer.Device> cars = alarmCars(r);
        Map<Long, PlatformServer.VoiceMessage> newest = new LinkedHashMap<>();
        Map<Long, Integer> unread = new HashMap<>();
        for (PlatformServer.VoiceMessage v : state().voiceMessages) {
            if (!cars.containsKey(v.carId)) continue;
            PlatformServer.VoiceMessage n = newest.get(v.carId);
            if (n == null || v.time.compareTo(n.time) > 0) newest.put(v.carId, v);
            if (!v.read) unread.merge(v.carId, 1, Integer::sum);
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<Long, PlatformServer.VoiceMessage> e : newest.entrySet()) {
            PlatformServer.Device d = cars.get(e.getKey());
            PlatformServer.VoiceMessage v = e.getValue();
            JsonObject m = new JsonObject();
            m.addProperty("carId", d.carId);
            m.addProperty("machineName", d.machineName);
            m.addProperty("msg", v.seconds + "\"");
            m.addProperty("msgType", 1);
            m.addProperty("state", 1);
            m.addProperty("voiceType", 0);
            m.addProperty("createTime", v.time);
            m.addProperty("updateTime", v.time);
            JsonObject o = new JsonObject();
            o.add("message", m);
            o.addProperty("unReadCount", unread.getOrDefault(d.carId, 0));
            data.add(String.valueOf(d.carId), o);
        }
        return PlatformServer.envelope(1, "ok", 0, newest.size(), data);
    }

    // ------------------------------------------------------------------ expiry reminders

    /**
     * query expired (true: ended, false: ending within EXPIRING_DAYS, absent: both), pageIndex, pageSize: the
     * caller's devices (overviewSub: its whole tree) whose service has ended or soon ends, soonest first, with
     * both counts.
     */
    private Object expireOverview(PlatformServer.Req r, boolean tree) {
        Boolean expired = r.optBool("expired");
        int page = Math.max(1, r.optIntOr("pageIndex", 1));
        int size = Math.max(1, r.optIntOr("pageSize", 20));
        long now = System.currentTimeMillis();
        List<PlatformServer.Device> devices = tree
                ? state().devicesInTree(r.user.userId) : state().devicesOwnedBy(r.user.userId);
        int expiredCount = 0, expiringCount = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (PlatformServer.Device d : devices) {
            Long end = PlatformServer.parseTime(d.serviceTime);
            if (end == null) continue;
            long left = end - now;
            int days = (int) Math.floorDiv(left, 24L * 3600 * 1000);
            boolean isExpired = left < 0;
            boolean isExpiring = !isExpired && days <= EXPIRING_DAYS;
            if (isExpired) expiredCount++;
            if (isExpiring) expiringCount++;
            if (!(isExpired || isExpiring)) continue;
            if (expired != null && expired != isExpired) continue;
            JsonObject o = new JsonObject();
            o.addProperty("carId", d.carId);
            o.addProperty("userId", d.userId);
            o.addProperty("imei", d.imei);
            o.addProperty("machineName", d.machineName);
            o.addProperty("expireDay", days);
            o.addProperty("platformTime", d.platformTime);
            o.addProperty("serviceTime", d.serviceTime);
            rows.add(o);
        }
        rows.sort(Comparator.comparingInt(o -> o.get("expireDay").getAsInt()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) list.add(rows.get(i));
        JsonObject overview = new JsonObject();
        overview.addProperty("expiredCount", expiredCount);
        overview.addProperty("expiringCount", expiringCount);
        JsonObject data = new JsonObject();
        data.add("carList", list);
        data.add("overview", overview);
        return PlatformServer.envelope(1, "ok", 0, rows.size(), data);
    }

    // ------------------------------------------------------------------ helpers

    private static Set<Integer> intSet(String csv, String field) {
        if (csv == null) return null;
        Set<Integer> out = new HashSet<>();
        for (String s : csv.split(",")) {
            String t = s.trim().toLowerCase(Locale.ROOT);
            if (t.isEmpty()) continue;
            try {
                out.add(Integer.parseInt(t));
            } catch (NumberFormatException e) {
                throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_invalid: " + field);
            }
        }
        return out.isEmpty() ? null : out;
    }
}
