package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Real-time tracking, track replay, the device pages and the voice messages.
 *
 * <p>A device's history is computed from its record: it drives at its reported speed (at least
 * {@link #MIN_SPEED_KMH}) along its reported heading and ends at its last position; the first
 * {@link #STOP_MINUTES} minutes of each hour it stands still (a stop). Points lie
 * {@link #POINT_SECONDS} apart, between its activation and its last fix; every seventh one is an LBS
 * fix, which the replay's LBS filter leaves out. The device settings (alarm switches), the share
 * links, the extra car fields (driver) and the voice messages' read state live here and change with
 * the calls.
 */
final class TrackPaths {

    static final int MIN_SPEED_KMH = 30;
    static final int POINT_SECONDS = 60;
    static final int STOP_MINUTES = 10;
    /** A history query answers at most this many points. */
    static final int MAX_POINTS = 5000;
    /** How long a recording lasts when its command names no length (seconds). */
    static final int RECORDING_SECONDS = 5;

    /** Alarm setting types of the "more" page: 0 notices, 1 over-speed, 3 ACC on, 4 ACC off, 8 stationary, 9 offline. */
    static final int[] SETTING_TYPES = {0, 1, 3, 4, 8, 9};

    static final class Setting {
        boolean open;
        String value;

        Setting(boolean open, String value) {
            this.open = open;
            this.value = value;
        }
    }

    static final class Share {
        String shareId;
        long carId;
        String name;
        String lang;
        long timeZone;
        int hours;
        long createdMs;
    }

    private final PlatformServer server;
    private final Map<Long, Map<Integer, Setting>> settings = new HashMap<>();
    private final Map<Long, Map<String, String>> carExtras = new HashMap<>();
    private final Map<String, Share> shares = new LinkedHashMap<>();
    /** Per device: whether its auto-recording (or smart recording) is switched on. */
    private final Map<Long, Boolean> autoRecording = new HashMap<>();
    /** Per device: when the recording it was last asked for ends (epoch ms). */
    private final Map<Long, Long> recordingUntil = new HashMap<>();
    private long nextShare = 1;

    private TrackPaths(PlatformServer server) {
        this.server = server;
    }

    static void register(PlatformServer s) {
        TrackPaths p = new TrackPaths(s);
        s.on("car/getCarAndStatus.do", true, p::carAndStatus);
        s.on("position/queryHistory.do", true, p::history);
        s.on("position/getLastPoint.do", true, p::lastPoint);
        s.on("carAlarm/getUnReadCountByCar.do", true, p::unreadByCar);
        s.on("carAlarm/getCategoryByCar.do", true, p::settingList);
        s.on("carSetting/update.do", true, p::settingUpdate);
        s.on("share/trajectory/add.do", true, p::shareAdd);
        s.on("car/update.do", true, p::carUpdate);
        s.on("voice/message/list.do", true, p::voiceMessages);
        s.on("voice/queryPage.do", true, p::voicePage);
        s.on("voice/message/first.do", true, p::voiceFirst);
        s.on("voice/message/update/read.do", true, p::voiceReadAll);
        s.on("voice/updateState.do", true, p::voiceState);
        s.on("voice/message/del.do", true, p::voiceDelete);
        s.on("remoteControl/voice/recording.do", true, p::recording);
        s.on("voice/getVoice.do", true, p::voiceFile);
        // CommandPaths stores and answers the voice commands; a sent one also starts a recording or switches auto-recording
        PlatformServer.Route registered = s.routes.get("remoteControl/control/voice.do");
        if (registered != null) {
            PlatformServer.Handler send = registered.handler;
            s.on("remoteControl/control/voice.do", true, r -> {
                Object out = send.handle(r);
                p.voiceCommand(r);
                return out;
            });
        }
        // PlatformServer answers the device's record; the contact person and phone car/update.do keeps are here
        PlatformServer.Handler record = s.routes.get("car/getByCarId.do").handler;
        s.on("car/getByCarId.do", true, r -> {
            JsonObject out = (JsonObject) record.handle(r);
            p.withDriver(out.getAsJsonObject("data"), r.requiredLong("carId"));
            return out;
        });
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

    private PlatformServer.Device deviceOf(PlatformServer.Req r) {
        return device(r, r.requiredLong("carId"));
    }

    private PlatformServer.Device deviceByImei(PlatformServer.Req r, String imei) {
        for (PlatformServer.Device d : server.state.devices.values()) {
            if (imei.equals(d.imei)) return device(r, d.carId);
        }
        throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "car_not_exist");
    }

    private Map<Integer, Setting> settingsOf(long carId) {
        return settings.computeIfAbsent(carId, id -> {
            Map<Integer, Setting> m = new TreeMap<>();
            m.put(0, new Setting(true, ""));
            m.put(1, new Setting(false, "120"));
            m.put(3, new Setting(false, ""));
            m.put(4, new Setting(false, ""));
            m.put(8, new Setting(false, "10"));
            m.put(9, new Setting(false, ""));
            return m;
        });
    }

    private Map<String, String> extrasOf(long carId) {
        return carExtras.computeIfAbsent(carId, id -> new HashMap<>());
    }

    /** Adds the contact person and phone that car/update.do stores beside the device. */
    private void withDriver(JsonObject o, long carId) {
        Map<String, String> extra = extrasOf(carId);
        o.addProperty("driverName", extra.getOrDefault("driverName", ""));
        o.addProperty("driverTel", extra.getOrDefault("driverTel", ""));
    }

    // ------------------------------------------------------------------ tracking and replay

    /** form carId, mapType: the app's CarAndStatus (the device's record, its extras and its status). */
    private Object carAndStatus(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        int mapType = r.optIntOr("mapType", 0);
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("carId", String.valueOf(d.carId));
        o.addProperty("imei", d.imei);
        o.addProperty("machineName", d.machineName);
        o.addProperty("carNO", d.carNO);
        o.addProperty("carType", String.valueOf(d.carType));
        o.addProperty("machineType", String.valueOf(d.machineType));
        o.addProperty("userId", String.valueOf(d.userId));
        o.addProperty("simNO", d.simNO);
        o.addProperty("joinTime", d.joinTime);
        o.addProperty("activeTime", d.activeTime);
        o.addProperty("serviceTime", d.serviceTime);
        o.addProperty("platformTime", d.platformTime);
        o.addProperty("serviceState", d.isExpired(now) ? "1" : "0");
        o.addProperty("remark", d.remark);
        withDriver(o, d.carId);
        Setting speed = settingsOf(d.carId).get(1);
        o.addProperty("overSpeedSwitch", speed.open ? "1" : "0");
        o.addProperty("overSpeedValue", speed.value);
        if (d.isActive()) o.add("carStatus", PlatformServer.statusJson(d, mapType, now));
        return PlatformServer.ok(o);
    }

    /** The device's computed position at epoch second t (see the class comment). */
    private static JsonObject pointAt(PlatformServer.Device d, long t, int mapType, long index) {
        PlatformServer.Position p = d.position;
        int speed = Math.max(p.speed, MIN_SPEED_KMH);
        long moving = movingSeconds(t, p.pointTime);
        double meters = moving * speed / 3.6;
        double rad = Math.toRadians(p.dir);
        double lat = p.lat - meters * Math.cos(rad) / 111320.0;
        double lng = p.lng - meters * Math.sin(rad) / (111320.0 * Math.cos(Math.toRadians(p.lat)));
        double[] c = mapType == 1 ? PlatformServer.Geo.wgsToBd(lat, lng) : PlatformServer.Geo.wgsToGcj(lat, lng);
        boolean stopped = stoppedAt(t);
        JsonObject o = new JsonObject();
        o.addProperty("carId", String.valueOf(d.carId));
        o.addProperty("imei", d.imei);
        o.addProperty("lat", PlatformServer.round6(lat));
        o.addProperty("lon", PlatformServer.round6(lng));
        o.addProperty("latc", PlatformServer.round6(c[0]));
        o.addProperty("lonc", PlatformServer.round6(c[1]));
        o.addProperty("speed", stopped ? 0 : speed);
        o.addProperty("dir", p.dir);
        o.addProperty("altitude", 0);
        o.addProperty("pointType", index % 7 == 6 ? 2 : 1);
        o.addProperty("pointDt", PlatformServer.fmt(t * 1000));
        o.addProperty("dataDt", PlatformServer.fmt(t * 1000));
        o.addProperty("mileage", PlatformServer.round6(Math.max(0, odometerKm(p.exData) - meters / 1000.0)));
        o.addProperty("signalMile", 0);
        o.addProperty("alarm", "0");
        o.addProperty("status", stopped ? "0" : "1");
        o.addProperty("exData", p.exData);
        o.addProperty("isStop", false);
        o.addProperty("stopTime", 0);
        return o;
    }

    /** The odometer of the last fix, the "mil" entry of exData (km), 0 when absent. */
    private static double odometerKm(String exData) {
        if (exData != null) {
            for (String kv : exData.split(";")) {
                String[] p = kv.split("=", 2);
                if (p.length == 2 && p[0].trim().equals("mil")) {
                    try {
                        return Double.parseDouble(p[1].trim());
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    private static boolean stoppedAt(long t) {
        return Math.floorMod(t, 3600) < STOP_MINUTES * 60L;
    }

    /** Seconds spent driving between t and end (negative before t > end is not asked for). */
    private static long movingSeconds(long t, long end) {
        long total = 0;
        for (long s = t; s < end; ) {
            long hourEnd = s - Math.floorMod(s, 3600) + 3600;
            long segEnd = Math.min(hourEnd, end);
            long stopEnd = s - Math.floorMod(s, 3600) + STOP_MINUTES * 60L;
            long driveFrom = Math.max(s, stopEnd);
            if (segEnd > driveFrom) total += segEnd - driveFrom;
            s = segEnd;
        }
        return total;
    }

    /**
     * form carId, mapType, filter (true: leave LBS fixes out), startTime, endTime (UTC): the computed points
     * in the range, a stop marked on the point that ends it (isStop, stopTime in seconds).
     */
    private Object history(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        int mapType = r.optIntOr("mapType", 0);
        boolean filter = Boolean.TRUE.equals(r.optBool("filter"));
        Long from = PlatformServer.parseTime(r.required("startTime"));
        Long to = PlatformServer.parseTime(r.required("endTime"));
        if (from == null || to == null || to < from) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_invalid: startTime/endTime");
        }
        JsonArray arr = new JsonArray();
        if (d.isActive()) {
            Long active = PlatformServer.parseTime(d.activeTime);
            long start = Math.max(from / 1000, active == null ? 0 : active / 1000);
            long end = Math.min(to / 1000, d.position.pointTime);
            start = start - Math.floorMod(start, POINT_SECONDS);
            long index = 0;
            for (long t = start; t <= end && arr.size() < MAX_POINTS; t += POINT_SECONDS, index++) {
                if (t < from / 1000) continue;
                boolean stopped = stoppedAt(t);
                if (stopped && stoppedAt(t + POINT_SECONDS) && t + POINT_SECONDS <= end) continue;
                JsonObject o = pointAt(d, t, mapType, t / POINT_SECONDS);
                if (stopped) {
                    o.addProperty("isStop", true);
                    o.addProperty("stopTime", Math.floorMod(t, 3600) + POINT_SECONDS);
                }
                if (filter && o.get("pointType").getAsInt() == 2) continue;
                arr.add(o);
            }
        }
        return PlatformServer.envelope(1, "ok", 0, arr.size(), arr);
    }

    /** form carId: the time (and place) of the device's last fix; data null for a device that never reported. */
    private Object lastPoint(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        if (!d.isActive()) return PlatformServer.ok(null);
        JsonObject o = pointAt(d, d.position.pointTime, r.optIntOr("mapType", 0), 0);
        o.addProperty("pointDt", PlatformServer.fmt(d.position.pointTime * 1000));
        return PlatformServer.ok(o);
    }

    // ------------------------------------------------------------------ the "more" page

    /** query carId: the device's alarms by type, with the unread ones counted. */
    private Object unreadByCar(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        Map<Integer, JsonObject> byType = new TreeMap<>();
        for (PlatformServer.Alarm a : server.state.alarms) {
            if (a.carId != d.carId) continue;
            JsonObject o = byType.computeIfAbsent(a.alarmType, k -> {
                JsonObject n = new JsonObject();
                n.addProperty("alarmType", k);
                n.addProperty("allCount", 0);
                n.addProperty("unReadCount", 0);
                n.addProperty("alarmTime", "");
                return n;
            });
            o.addProperty("allCount", o.get("allCount").getAsInt() + 1);
            if (!a.read) o.addProperty("unReadCount", o.get("unReadCount").getAsInt() + 1);
            if (a.alarmTime != null && a.alarmTime.compareTo(o.get("alarmTime").getAsString()) > 0) {
                o.addProperty("alarmTime", a.alarmTime);
            }
        }
        JsonArray arr = new JsonArray();
        for (JsonObject o : byType.values()) arr.add(o);
        return PlatformServer.ok(arr);
    }

    /** form carId: the device's alarm settings (type, isOpen, value). */
    private Object settingList(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        JsonArray arr = new JsonArray();
        for (Map.Entry<Integer, Setting> e : settingsOf(d.carId).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("carId", String.valueOf(d.carId));
            o.addProperty("type", e.getKey());
            o.addProperty("isOpen", e.getValue().open);
            o.addProperty("value", e.getValue().value);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** form carId, type, isOpen, value: switches one alarm setting (the value only when given). */
    private Object settingUpdate(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        int type = r.optInt("type") == null ? -1 : r.optInt("type");
        Setting s = settingsOf(d.carId).get(type);
        if (s == null) throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_invalid: type");
        Boolean open = r.optBool("isOpen");
        if (open == null) throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_missing: isOpen");
        s.open = open;
        String value = r.str("value");
        if (value != null) s.value = value;
        return PlatformServer.ok(new JsonPrimitive(String.valueOf(type)));
    }

    /** form carId, name, lang, timeZone, hours: a share link of the device's track; answers its shareId. */
    private Object shareAdd(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        Share s = new Share();
        s.shareId = "S" + d.carId + "-" + (nextShare++);
        s.carId = d.carId;
        s.name = r.str("name");
        s.lang = r.str("lang");
        Long tz = r.optLong("timeZone");
        s.timeZone = tz == null ? 0 : tz;
        s.hours = r.optIntOr("hours", 3);
        s.createdMs = System.currentTimeMillis();
        shares.put(s.shareId, s);
        return PlatformServer.ok(new JsonPrimitive(s.shareId));
    }

    /** form carId and any of machineName, carNO, simNO, carType, driverName, driverTel, remark: edits the device. */
    private Object carUpdate(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        if (r.str("machineName") != null) d.machineName = r.str("machineName");
        if (r.param("carNO") != null) d.carNO = r.param("carNO").trim();
        if (r.param("simNO") != null) d.simNO = r.param("simNO").trim();
        if (r.param("remark") != null) d.remark = r.param("remark").trim();
        if (r.optInt("carType") != null) d.carType = r.optInt("carType");
        if (r.param("driverName") != null) extrasOf(d.carId).put("driverName", r.param("driverName").trim());
        if (r.param("driverTel") != null) extrasOf(d.carId).put("driverTel", r.param("driverTel").trim());
        return PlatformServer.ok(new JsonPrimitive(String.valueOf(d.carId)));
    }

    // ------------------------------------------------------------------ voice

    private List<PlatformServer.VoiceMessage> voicesOf(long carId) {
        List<PlatformServer.VoiceMessage> out = new ArrayList<>();
        for (PlatformServer.VoiceMessage v : server.state.voiceMessages) {
            if (v.carId == carId) out.add(v);
        }
        out.sort((a, b) -> b.time.compareTo(a.time));
        return out;
    }

    /** The recording's file link, signed with the asker's token (voice/getVoice.do needs one). */
    private String voiceUrl(PlatformServer.Req r, PlatformServer.VoiceMessage v) {
        return "voice/getVoice.do?token=" + r.token() + "&voiceId=" + v.voiceId;
    }

    /** query carId, pageSize, pageIndex: the device's recordings as messages, newest first. */
    private Object voiceMessages(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        int size = Math.max(1, r.optIntOr("pageSize", 20));
        int page = Math.max(1, r.optIntOr("pageIndex", 1));
        List<PlatformServer.VoiceMessage> all = voicesOf(d.carId);
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            PlatformServer.VoiceMessage v = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", v.voiceId);
            o.addProperty("carId", d.carId);
            o.addProperty("imei", d.imei);
            o.addProperty("machineName", d.machineName);
            o.addProperty("createTime", v.time);
            o.addProperty("recTime", v.time);
            o.addProperty("updateTime", v.time);
            o.addProperty("msg", v.seconds + "\"");
            o.addProperty("msgType", 1);
            o.addProperty("voiceType", 0);
            o.addProperty("sender", 1);
            o.addProperty("state", 1);
            o.addProperty("readFlag", v.read ? 1 : 0);
            o.addProperty("userId", d.userId);
            o.addProperty("voiceId", String.valueOf(v.voiceId));
            o.addProperty("voiceCount", 1);
            o.addProperty("isVoiceFile", true);
            o.addProperty("voiceFile", true);
            o.addProperty("url", r.ex.getRequestHeaders().getFirst("Host") == null ? voiceUrl(r, v)
                    : "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/" + voiceUrl(r, v));
            arr.add(o);
        }
        return PlatformServer.envelope(1, "ok", 0, all.size(), arr);
    }

    /** form carId, pageNO, rowCount, startTime, endTime: the recordings in the range (app's Voice). */
    private Object voicePage(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        int size = Math.max(1, r.optIntOr("rowCount", 20));
        int page = Math.max(1, r.optIntOr("pageNO", 1));
        String from = r.str("startTime");
        String to = r.str("endTime");
        List<PlatformServer.VoiceMessage> in = new ArrayList<>();
        for (PlatformServer.VoiceMessage v : voicesOf(d.carId)) {
            if (from != null && v.time.compareTo(from) < 0) continue;
            if (to != null && v.time.compareTo(to) > 0) continue;
            in.add(v);
        }
        JsonArray arr = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(in.size(), page * size); i++) {
            PlatformServer.VoiceMessage v = in.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("imei", d.imei);
            o.addProperty("recTime", v.time);
            o.addProperty("state", v.read ? 1 : 0);
            o.addProperty("voiceId", String.valueOf(v.voiceId));
            o.addProperty("url", "");
            arr.add(o);
        }
        return PlatformServer.envelope(1, "ok", 0, in.size(), arr);
    }

    /** query carId: the time of the device's oldest recording (null when there is none). */
    private Object voiceFirst(PlatformServer.Req r) {
        List<PlatformServer.VoiceMessage> all = voicesOf(deviceOf(r).carId);
        return PlatformServer.ok(all.isEmpty() ? null : new JsonPrimitive(all.get(all.size() - 1).time));
    }

    /** form carId: marks all of the device's recordings read. */
    private Object voiceReadAll(PlatformServer.Req r) {
        for (PlatformServer.VoiceMessage v : voicesOf(deviceOf(r).carId)) v.read = true;
        return PlatformServer.ok(null);
    }

    private PlatformServer.VoiceMessage voice(PlatformServer.Req r, long voiceId) {
        for (PlatformServer.VoiceMessage v : server.state.voiceMessages) {
            if (v.voiceId == voiceId) {
                device(r, v.carId);
                return v;
            }
        }
        throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "voice_not_exist");
    }

    /** form voiceId, state (1 read, 0 unread). */
    private Object voiceState(PlatformServer.Req r) {
        PlatformServer.VoiceMessage v = voice(r, r.requiredLong("voiceId"));
        v.read = r.optIntOr("state", 1) == 1;
        return PlatformServer.ok(new JsonPrimitive(String.valueOf(v.voiceId)));
    }

    /** JSON {carId, messageIds[], voiceIds[]}: deletes those recordings of the device. */
    private Object voiceDelete(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        List<String> ids = new ArrayList<>();
        if (r.json != null && r.json.isJsonObject()) {
            for (String key : new String[]{"messageIds", "voiceIds"}) {
                JsonElement e = r.json.getAsJsonObject().get(key);
                if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) ids.add(x.getAsString());
            }
        }
        int removed = 0;
        for (Iterator<PlatformServer.VoiceMessage> it = server.state.voiceMessages.iterator(); it.hasNext(); ) {
            PlatformServer.VoiceMessage v = it.next();
            if (v.carId == d.carId && ids.contains(String.valueOf(v.voiceId))) {
                it.remove();
                removed++;
            }
        }
        return PlatformServer.ok(new JsonPrimitive(removed));
    }

    /**
     * form carId, paramName, sent (after CommandPaths stored it): an auto- or smart-recording switch (SNDREC,1#,
     * "...6M:1>", "...7J:1>", SODALM,ON...) turns the device's auto-recording on or off; any other voice command
     * to an online device starts a recording of its seconds (the command's second field, else
     * {@link #RECORDING_SECONDS}).
     */
    private void voiceCommand(PlatformServer.Req r) {
        PlatformServer.Device d = deviceOf(r);
        String command = r.required("paramName").trim();
        if (command.startsWith("SNDREC,") || command.contains("*6M:") || command.contains("*7J:") || command.startsWith("SODALM,")) {
            autoRecording.put(d.carId, command.startsWith("SNDREC,1") || command.contains("M:1>") || command.contains("J:1>")
                    || command.startsWith("SODALM,ON"));
        } else if (d.position != null && d.position.online) {
            String[] fields = command.replace("#", "").split(",");
            int seconds = RECORDING_SECONDS;
            if (fields.length > 1 && fields[1].trim().matches("\\d+") && Integer.parseInt(fields[1].trim()) >= 5) {
                seconds = Integer.parseInt(fields[1].trim());
            }
            recordingUntil.put(d.carId, System.currentTimeMillis() + seconds * 1000L);
        }
    }

    /**
     * query imei: "true" while the device can take a recording command: online, auto-recording off and no
     * recording running. The app offers its record button on "true" and shows its tip on "false".
     */
    private Object recording(PlatformServer.Req r) {
        PlatformServer.Device d = deviceByImei(r, r.required("imei"));
        boolean on = d.position != null && d.position.online && !autoRecording.getOrDefault(d.carId, false)
                && System.currentTimeMillis() >= recordingUntil.getOrDefault(d.carId, 0L);
        return PlatformServer.ok(new JsonPrimitive(String.valueOf(on)));
    }

    /** query voiceId: the recording as AMR (header and silent frames for its length). */
    private Object voiceFile(PlatformServer.Req r) {
        PlatformServer.VoiceMessage v = voice(r, r.requiredLong("voiceId"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        out.write(head, 0, head.length);
        // 50 frames a second; a mode-7 NO_DATA frame is the single byte 0x7C
        for (int i = 0; i < Math.max(1, v.seconds) * 50; i++) out.write(0x7C);
        return new PlatformServer.Raw(200, "audio/amr", out.toByteArray());
    }
}
