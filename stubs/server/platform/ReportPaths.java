// Paths of the platform stand-in (car/info.do is CommandPaths's): the statistics reports, computed from the devices, alarms and the trips,
// refuels and barcode scans of seed.json's "reports".

package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Report paths. A trip drives its device from "from" to "to" in "minutes" from its start (startSecondsAgo before the
 * server started); positions are taken every 5 minutes on the way (the middle one at maxSpeed), the time between two
 * trips is a stop (ACC off, or on when it is shorter than 15 minutes), ACC goes on at a trip's start and off at its
 * end. Times in and out are UTC "yyyy-MM-dd HH:mm:ss"; days are the caller's local days (its timeZoneSecond).
 */
final class ReportPaths {

    /** A top speed above this (km/h) is speeding. */
    static final int OVER_SPEED = 100;
    static final int PAGE = 20;
    static final long STEP = 5 * 60_000L;

    static final class Trip {
        long carId;
        long startSecondsAgo;
        int minutes;
        double[] from;
        double[] to;
        int speed;
        int maxSpeed;
        double voltage;
        double[] fuel;
        double[] temps;
        transient long start;
        transient long end;

        double meters() {
            return PlatformServer.Geo.distanceMeters(from[0], from[1], to[0], to[1]);
        }
    }

    static final class Refuel {
        long carId;
        long secondsAgo;
        int volume;
        double lat;
        double lng;
        transient long time;
    }

    static final class BarCode {
        long carId;
        long secondsAgo;
        String barCode;
        double lat;
        double lng;
        transient long time;
    }

    /** A computed position of a trip. */
    static final class Point {
        Trip trip;
        long time;
        double lat;
        double lng;
        int speed;
        double fuel;
    }

    /** A computed stop: after trip "before" until the next trip (or now). */
    static final class Stop {
        long carId;
        long start;
        long end;
        double lat;
        double lng;
        boolean acc;
    }

    private final PlatformServer s;
    private final List<Trip> trips = new ArrayList<>();
    private final List<Refuel> refuels = new ArrayList<>();
    private final List<BarCode> barCodes = new ArrayList<>();

    private ReportPaths(PlatformServer s) {
        this.s = s;
        JsonObject reports = readReports();
        long now = System.currentTimeMillis();
        if (reports != null) {
            for (JsonElement e : array(reports, "trips")) {
                Trip t = PlatformServer.GSON.fromJson(e, Trip.class);
                t.start = now - t.startSecondsAgo * 1000L;
                t.end = t.start + t.minutes * 60_000L;
                trips.add(t);
            }
            for (JsonElement e : array(reports, "refuels")) {
                Refuel f = PlatformServer.GSON.fromJson(e, Refuel.class);
                f.time = now - f.secondsAgo * 1000L;
                refuels.add(f);
            }
            for (JsonElement e : array(reports, "barCodes")) {
                BarCode b = PlatformServer.GSON.fromJson(e, BarCode.class);
                b.time = now - b.secondsAgo * 1000L;
                barCodes.add(b);
            }
        }
        trips.sort(Comparator.comparingLong(t -> t.start));
    }

    private static JsonObject readReports() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("platform.seed",
                    PlatformServer.DEFAULT_SEED))), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(text).getAsJsonObject();
            return root.has("reports") ? root.getAsJsonObject("reports") : null;
        } catch (IOException | JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static void register(PlatformServer s) {
        ReportPaths g = new ReportPaths(s);
        s.on("user/getDeviceOview.do", true, g::deviceOverview);
        s.on("statistics/accDetail.do", true, g::accDetail);
        s.on("statistics/alarmCount.do", true, g::alarmCount);
        s.on("statistics/alarmCountRank.do", true, g::alarmCountRank);
        s.on("statistics/alarmCountByDay.do", true, g::alarmCountByDay);
        s.on("statistics/alarmTypeOverview.do", true, g::alarmTypeOverview);
        s.on("statistics/alarmDetail.do", true, g::alarmDetail);
        s.on("statistics/alarmGroupByDay.do", true, g::alarmGroupByDay);
        s.on("statistics/driveSpan.do", true, g::driveSpan);
        s.on("statistics/barCodeDetail.do", true, g::barCodeDetail);
        s.on("statistics/mileage.do", true, g::mileage);
        s.on("statistics/mileageByDay.do", true, g::mileageByDay);
        s.on("statistics/overSpeedPosition.do", true, g::overSpeed);
        s.on("statistics/stopDetail.do", true, g::stopDetail);
        s.on("statistics/overview.do", true, g::overview);
        s.on("statistics/overviewData.do", true, g::overviewData);
        s.on("statistics/overviewByDay.do", true, g::overviewByDay);
        s.on("statistics/oil.do", true, g::oil);
        s.on("statistics/temperature.do", true, g::temperature);
        s.on("statistics/voltageOverview.do", true, g::voltageOverview);
        s.on("statistics/voltageHistory.do", true, g::voltageHistory);
        // AccountPaths picks the Me card's device; its 7-day figures are the reports' own
        PlatformServer.Handler card = s.routes.get("car/getSingleCarData.do").handler;
        s.on("car/getSingleCarData.do", true, r -> g.withFigures((JsonObject) card.handle(r), r));
    }

    // ================================================================== helpers

    private PlatformServer.Device device(PlatformServer.Req r, String field) {
        Long carId = r.optLong(field);
        if (carId == null) throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_missing: " + field);
        PlatformServer.Device d = s.state.devices.get(carId);
        if (d == null) throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "car_not_exist");
        if (!s.state.inTree(r.user.userId, d.userId)) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        }
        return d;
    }

    /** The account named by field (absent or 0: the caller), in the caller's tree. */
    private PlatformServer.Account target(PlatformServer.Req r, String field) {
        Long id = r.optLong(field);
        if (id == null || id == 0) return r.user;
        PlatformServer.Account a = s.state.accounts.get(id);
        if (a == null) throw new PlatformServer.ApiError(PlatformServer.CODE_USER_NOT_FOUND, "user_not_exist");
        if (!s.state.inTree(r.user.userId, a.userId)) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        }
        return a;
    }

    /** [start, end] in millis from startTime/endTime (UTC), by default the last 7 days. */
    private static long[] range(PlatformServer.Req r) {
        long now = System.currentTimeMillis();
        Long start = PlatformServer.parseTime(r.str("startTime"));
        Long end = PlatformServer.parseTime(r.str("endTime"));
        return new long[]{start == null ? now - 7 * 86_400_000L : start, end == null ? now : end};
    }

    private static boolean in(long t, long[] range) {
        return t >= range[0] && t <= range[1];
    }

    private static String day(PlatformServer.Req r, long millis) {
        return Instant.ofEpochMilli(millis + r.user.timeZoneSecond * 1000L).atOffset(ZoneOffset.UTC).toLocalDate().toString();
    }

    /** The caller's local days from range[0] to range[1], each empty. */
    private static <T> TreeMap<String, T> days(PlatformServer.Req r, long[] range, java.util.function.Supplier<T> empty) {
        TreeMap<String, T> out = new TreeMap<>();
        LocalDate d = LocalDate.parse(day(r, range[0]));
        LocalDate last = LocalDate.parse(day(r, range[1]));
        for (int guard = 0; !d.isAfter(last) && guard < 400; guard++, d = d.plusDays(1)) out.put(d.toString(), empty.get());
        return out;
    }

    private static JsonObject withCorrected(JsonObject o, double lat, double lng, int mapType, String latc, String lonc) {
        double[] c = mapType == 1 ? PlatformServer.Geo.wgsToBd(lat, lng) : PlatformServer.Geo.wgsToGcj(lat, lng);
        o.addProperty("lat", lat);
        o.addProperty("lon", lng);
        o.addProperty(latc, PlatformServer.round6(c[0]));
        o.addProperty(lonc, PlatformServer.round6(c[1]));
        return o;
    }

    private static JsonObject page(List<JsonObject> all, int pageNo, int size) {
        JsonArray arr = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) arr.add(all.get(i));
        return PlatformServer.envelope(1, "ok", 0, all.size(), arr);
    }

    private List<Trip> tripsOf(long carId, long[] range) {
        List<Trip> out = new ArrayList<>();
        for (Trip t : trips) if (t.carId == carId && t.start <= range[1] && t.end >= range[0]) out.add(t);
        return out;
    }

    /** The trip's positions every 5 minutes, start and end included; the middle one at the top speed. */
    private static List<Point> points(Trip t) {
        List<Point> out = new ArrayList<>();
        int n = Math.max(1, (int) ((t.end - t.start) / STEP));
        for (int i = 0; i <= n; i++) {
            double f = (double) i / n;
            Point p = new Point();
            p.trip = t;
            p.time = t.start + (t.end - t.start) * i / n;
            p.lat = PlatformServer.round6(t.from[0] + (t.to[0] - t.from[0]) * f);
            p.lng = PlatformServer.round6(t.from[1] + (t.to[1] - t.from[1]) * f);
            p.speed = i == n ? 0 : i == n / 2 ? t.maxSpeed : t.speed;
            p.fuel = t.fuel == null ? 0 : t.fuel[0] + (t.fuel[1] - t.fuel[0]) * f;
            out.add(p);
        }
        return out;
    }

    private List<Point> pointsOf(long carId, long[] range) {
        List<Point> out = new ArrayList<>();
        for (Trip t : tripsOf(carId, range)) for (Point p : points(t)) if (in(p.time, range)) out.add(p);
        return out;
    }

    private List<Stop> stopsOf(long carId, long[] range) {
        List<Stop> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        List<Trip> own = new ArrayList<>();
        for (Trip t : trips) if (t.carId == carId) own.add(t);
        for (int i = 0; i < own.size(); i++) {
            Trip t = own.get(i);
            Stop st = new Stop();
            st.carId = carId;
            st.start = t.end;
            st.end = i + 1 < own.size() ? own.get(i + 1).start : now;
            st.lat = t.to[0];
            st.lng = t.to[1];
            st.acc = st.end - st.start < 15 * 60_000L;
            if (in(st.start, range)) out.add(st);
        }
        return out;
    }

    private static boolean speeding(Trip t) {
        return t.maxSpeed > OVER_SPEED;
    }

    private List<PlatformServer.Alarm> alarmsOf(Set<Long> cars, long[] range) {
        List<PlatformServer.Alarm> out = new ArrayList<>();
        for (PlatformServer.Alarm a : s.state.alarms) {
            Long t = PlatformServer.parseTime(a.alarmTime);
            if (cars.contains(a.carId) && t != null && in(t, range)) out.add(a);
        }
        out.sort(Comparator.comparing((PlatformServer.Alarm a) -> a.alarmTime).reversed());
        return out;
    }

    private Set<Long> carsOf(PlatformServer.Account a) {
        Set<Long> out = new HashSet<>();
        for (PlatformServer.Device d : s.state.devicesInTree(a.userId)) out.add(d.carId);
        return out;
    }

    /** A reading "key=value" of a device's last exData, or null. */
    private static String reading(PlatformServer.Device d, String key) {
        if (d.position == null || d.position.exData == null) return null;
        for (String kv : d.position.exData.split(";")) {
            if (kv.startsWith(key + "=")) return kv.substring(key.length() + 1);
        }
        return null;
    }

    // ================================================================== devices

    /** userId -> the account with its device counts (the app's CarNumberByName). */
    private Object deviceOverview(PlatformServer.Req r) {
        PlatformServer.Account a = target(r, "userId");
        int online = 0, notActive = 0;
        List<PlatformServer.Device> all = s.state.devicesInTree(a.userId);
        for (PlatformServer.Device d : all) {
            if (!d.isActive()) notActive++;
            else if (d.position.online) online++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", String.valueOf(a.userId));
        o.addProperty("name", a.name);
        o.addProperty("userName", a.name);
        o.addProperty("userType", String.valueOf(a.userType));
        o.addProperty("parentId", String.valueOf(a.parentId));
        o.addProperty("allCount", String.valueOf(all.size()));
        o.addProperty("underCount", String.valueOf(s.state.devicesOwnedBy(a.userId).size()));
        o.addProperty("onlineCount", String.valueOf(online));
        o.addProperty("notActiveCount", String.valueOf(notActive));
        o.addProperty("linkMan", a.linkMan);
        o.addProperty("linkPhone", a.linkPhone);
        o.addProperty("email", a.email);
        o.addProperty("address", a.address);
        return PlatformServer.ok(o);
    }

    // ================================================================== ACC, stops, speeding, mileage

    /** carId, startTime, endTime, state (1 on, 0 off, absent all), pageNO, mapType: ACC changes, with accOnCount. */
    private Object accDetail(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        long[] range = range(r);
        Integer state = r.optInt("state");
        int mapType = r.optIntOr("mapType", 0);
        long now = System.currentTimeMillis();
        List<Trip> own = tripsOf(d.carId, new long[]{Long.MIN_VALUE, Long.MAX_VALUE});
        List<JsonObject> rows = new ArrayList<>();
        int on = 0;
        for (int i = 0; i < own.size(); i++) {
            Trip t = own.get(i);
            long nextStart = i + 1 < own.size() ? own.get(i + 1).start : now;
            for (int st = 1; st >= 0; st--) {
                long at = st == 1 ? t.start : t.end;
                if (!in(at, range) || (state != null && state != st)) continue;
                double[] where = st == 1 ? t.from : t.to;
                JsonObject o = withCorrected(new JsonObject(), where[0], where[1], mapType, "latc", "lonc");
                o.addProperty("imei", d.imei);
                o.addProperty("pointDt", PlatformServer.fmt(at));
                o.addProperty("state", st);
                o.addProperty("time", String.valueOf(((st == 1 ? t.end : nextStart) - at) / 1000));
                rows.add(o);
                if (st == 1) on++;
            }
        }
        JsonObject out = page(rows, r.optIntOr("pageNO", 1), PAGE);
        out.addProperty("accOnCount", on);
        return out;
    }

    /** carId, startTime, endTime, stopInterval (seconds, the shortest stop), acc (true/false), pageNO, mapType. */
    private Object stopDetail(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        Long min = r.optLong("stopInterval");
        Boolean acc = r.optBool("acc");
        int mapType = r.optIntOr("mapType", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (Stop st : stopsOf(d.carId, range(r))) {
            if (min != null && st.end - st.start < min * 1000) continue;
            if (acc != null && acc != st.acc) continue;
            JsonObject o = withCorrected(new JsonObject(), st.lat, st.lng, mapType, "latc", "lonc");
            o.addProperty("carId", String.valueOf(d.carId));
            o.addProperty("startTime", PlatformServer.fmt(st.start));
            o.addProperty("endTime", PlatformServer.fmt(st.end));
            o.addProperty("status", st.acc ? "1" : "0");
            o.addProperty("stopTime", String.valueOf((st.end - st.start) / 1000));
            o.addProperty("exData", "acc=" + (st.acc ? 1 : 0));
            rows.add(o);
        }
        return page(rows, r.optIntOr("pageNO", 1), PAGE);
    }

    /** carId, startTime, endTime, pageNO, rowCount, mapType: the positions above the speed limit. */
    private Object overSpeed(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        int mapType = r.optIntOr("mapType", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (Point p : pointsOf(d.carId, range(r))) {
            if (p.speed <= OVER_SPEED) continue;
            JsonObject o = withCorrected(new JsonObject(), p.lat, p.lng, mapType, "latc", "lonc");
            withCorrected(o, p.trip.from[0], p.trip.from[1], mapType, "slatc", "slonc");
            o.addProperty("lat", p.lat);
            o.addProperty("lon", p.lng);
            o.addProperty("slat", p.trip.from[0]);
            o.addProperty("slon", p.trip.from[1]);
            o.addProperty("carId", d.carId);
            o.addProperty("imei", d.imei);
            o.addProperty("speed", p.speed);
            o.addProperty("dir", 0);
            o.addProperty("pointDt", PlatformServer.fmt(p.time));
            o.addProperty("startTime", PlatformServer.fmt(p.time - STEP / 2));
            o.addProperty("endTime", PlatformServer.fmt(p.time + STEP / 2));
            o.addProperty("pointType", 1);
            o.addProperty("isStop", false);
            o.addProperty("status", "5");
            o.addProperty("exData", "v=" + p.trip.voltage + ";acc=1");
            rows.add(o);
        }
        return page(rows, r.optIntOr("pageNO", 1), r.optIntOr("rowCount", PAGE));
    }

    /** The driving of one device in a range: meters, seconds, trips, speedings, stops, fuel used. */
    private double[] driving(long carId, long[] range) {
        double meters = 0, seconds = 0, count = 0, speedings = 0, fuel = 0;
        for (Trip t : trips) {
            if (t.carId != carId || !in(t.start, range)) continue;
            meters += t.meters();
            seconds += (t.end - t.start) / 1000.0;
            count++;
            if (speeding(t)) speedings++;
            if (t.fuel != null) fuel += t.fuel[0] - t.fuel[1];
        }
        return new double[]{meters, seconds, count, speedings, stopsOf(carId, range).size(), fuel};
    }

    /** carId, startTime, endTime: totals (totalMileage in km). */
    private Object mileage(PlatformServer.Req r) {
        double[] v = driving(device(r, "carId").carId, range(r));
        JsonObject o = new JsonObject();
        o.addProperty("totalMileage", String.format(java.util.Locale.US, "%.2f", v[0] / 1000));
        o.addProperty("overSpeeds", String.valueOf((int) v[3]));
        o.addProperty("stops", String.valueOf((int) v[4]));
        o.addProperty("fuelConsumptionSum", String.format(java.util.Locale.US, "%.1f", v[5]));
        return PlatformServer.ok(o);
    }

    /** The Me card's device (AccountPaths's answer) with its mileage (km), alarms and speedings from startTime to endTime. */
    private JsonObject withFigures(JsonObject out, PlatformServer.Req r) {
        JsonObject o = out.getAsJsonObject("data");
        if (o == null) return out;
        long carId = o.get("carId").getAsLong();
        long[] range = range(r);
        double[] v = driving(carId, range);
        o.addProperty("mileage", v[0] / 1000);
        o.addProperty("alarmCount", alarmsOf(Collections.singleton(carId), range).size());
        o.addProperty("overSpeedCount", (int) v[3]);
        return out;
    }

    /** carId, startTime, endTime: one row a local day (mileage in meters). */
    private Object mileageByDay(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        long[] range = range(r);
        TreeMap<String, double[]> byDay = days(r, range, () -> new double[4]);
        for (Trip t : tripsOf(d.carId, range)) {
            double[] v = byDay.get(day(r, t.start));
            if (v == null) continue;
            v[0] += t.meters();
            if (speeding(t)) v[1]++;
            if (t.fuel != null) v[3] += t.fuel[0] - t.fuel[1];
        }
        for (Stop st : stopsOf(d.carId, range)) {
            double[] v = byDay.get(day(r, st.start));
            if (v != null) v[2]++;
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, double[]> e : byDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("day", e.getKey());
            o.addProperty("imei", d.imei);
            o.addProperty("machineName", d.machineName);
            o.addProperty("mileage", Math.round(e.getValue()[0]));
            o.addProperty("overSpeedCount", String.valueOf((int) e.getValue()[1]));
            o.addProperty("overSpeedValue", String.valueOf(OVER_SPEED));
            o.addProperty("stopCount", String.valueOf((int) e.getValue()[2]));
            o.addProperty("fuelConsumptionSum", String.format(java.util.Locale.US, "%.1f", e.getValue()[3]));
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** carId, timeSpans (JSON [{startTime, endTime}]): drive count, meters and seconds a span. */
    private Object driveSpan(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        JsonArray spans;
        try {
            spans = JsonParser.parseString(r.required("timeSpans")).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_invalid: timeSpans");
        }
        JsonArray arr = new JsonArray();
        int index = 0;
        for (JsonElement e : spans) {
            JsonObject span = e.getAsJsonObject();
            String start = span.has("startTime") ? span.get("startTime").getAsString() : null;
            String end = span.has("endTime") ? span.get("endTime").getAsString() : null;
            Long a = PlatformServer.parseTime(start), b = PlatformServer.parseTime(end);
            double[] v = a == null || b == null ? new double[6] : driving(d.carId, new long[]{a, b});
            JsonObject o = new JsonObject();
            o.addProperty("index", String.valueOf(index++));
            o.addProperty("startTime", start);
            o.addProperty("endTime", end);
            o.addProperty("driveCount", (int) v[2]);
            o.addProperty("driveMeter", Math.round(v[0]));
            o.addProperty("driveSecond", (int) v[1]);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    // ================================================================== driving overview (an account's tree)

    /** userId, startTime, endTime, pageNO: one row a device (mileage in meters). */
    private Object overview(PlatformServer.Req r) {
        PlatformServer.Account a = target(r, "userId");
        long[] range = range(r);
        List<JsonObject> rows = new ArrayList<>();
        for (PlatformServer.Device d : s.state.devicesInTree(a.userId)) {
            double[] v = driving(d.carId, range);
            JsonObject o = new JsonObject();
            o.addProperty("carId", String.valueOf(d.carId));
            o.addProperty("machineName", d.machineName);
            o.addProperty("mileage", String.valueOf(Math.round(v[0])));
            o.addProperty("overSpeedCount", String.valueOf((int) v[3]));
            o.addProperty("stopCount", String.valueOf((int) v[4]));
            rows.add(o);
        }
        return page(rows, r.optIntOr("pageNO", 1), PAGE);
    }

    /** userId, startTime, endTime: the tree's devices, total km, speedings and stops. */
    private Object overviewData(PlatformServer.Req r) {
        PlatformServer.Account a = target(r, "userId");
        long[] range = range(r);
        double meters = 0;
        int speeds = 0, stops = 0;
        List<PlatformServer.Device> all = s.state.devicesInTree(a.userId);
        for (PlatformServer.Device d : all) {
            double[] v = driving(d.carId, range);
            meters += v[0];
            speeds += (int) v[3];
            stops += (int) v[4];
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", all.size());
        o.addProperty("speeds", speeds);
        o.addProperty("stops", stops);
        o.addProperty("totalMileage", Math.round(meters / 10) / 100.0);
        return PlatformServer.ok(o);
    }

    /** targetUserId, startTime, endTime: the tree's meters, speedings and stops a local day. */
    private Object overviewByDay(PlatformServer.Req r) {
        PlatformServer.Account a = target(r, "targetUserId");
        long[] range = range(r);
        TreeMap<String, double[]> byDay = days(r, range, () -> new double[3]);
        Set<Long> cars = carsOf(a);
        for (Trip t : trips) {
            double[] v = cars.contains(t.carId) && in(t.start, range) ? byDay.get(day(r, t.start)) : null;
            if (v == null) continue;
            v[0] += t.meters();
            if (speeding(t)) v[1]++;
        }
        for (long carId : cars) {
            for (Stop st : stopsOf(carId, range)) {
                double[] v = byDay.get(day(r, st.start));
                if (v != null) v[2]++;
            }
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, double[]> e : byDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("day", e.getKey());
            o.addProperty("mileage", Math.round(e.getValue()[0]));
            o.addProperty("overSpeedCount", (int) e.getValue()[1]);
            o.addProperty("stopCount", (int) e.getValue()[2]);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    // ================================================================== alarms

    /** targetUserId, startTime, endTime: the number of alarms of the tree's devices. */
    private Object alarmCount(PlatformServer.Req r) {
        int n = alarmsOf(carsOf(target(r, "targetUserId")), range(r)).size();
        return PlatformServer.ok(new com.google.gson.JsonPrimitive(n));
    }

    /** targetUserId, startTime, endTime, rank: the devices with the most alarms, most first. */
    private Object alarmCountRank(PlatformServer.Req r) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (PlatformServer.Alarm a : alarmsOf(carsOf(target(r, "targetUserId")), range(r))) {
            counts.merge(a.carId, 1, Integer::sum);
        }
        List<Map.Entry<Long, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort(Map.Entry.<Long, Integer>comparingByValue().reversed());
        JsonArray arr = new JsonArray();
        int rank = r.optIntOr("rank", 5);
        for (Map.Entry<Long, Integer> e : sorted) {
            if (arr.size() >= rank) break;
            JsonObject o = new JsonObject();
            o.addProperty("carId", e.getKey());
            o.addProperty("machineName", s.state.devices.get(e.getKey()).machineName);
            o.addProperty("alarmCount", e.getValue());
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** targetUserId, startTime, endTime: alarms a local day. */
    private Object alarmCountByDay(PlatformServer.Req r) {
        long[] range = range(r);
        TreeMap<String, int[]> byDay = days(r, range, () -> new int[1]);
        for (PlatformServer.Alarm a : alarmsOf(carsOf(target(r, "targetUserId")), range)) {
            int[] v = byDay.get(day(r, PlatformServer.parseTime(a.alarmTime)));
            if (v != null) v[0]++;
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, int[]> e : byDay.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("day", e.getKey());
            o.addProperty("alarmCount", e.getValue()[0]);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** targetUserId, startTime, endTime: alarms a type, with their share in percent. */
    private Object alarmTypeOverview(PlatformServer.Req r) {
        List<PlatformServer.Alarm> all = alarmsOf(carsOf(target(r, "targetUserId")), range(r));
        Map<Integer, Integer> counts = new TreeMap<>();
        for (PlatformServer.Alarm a : all) counts.merge(a.alarmType, 1, Integer::sum);
        JsonArray arr = new JsonArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("alarmType", e.getKey());
            o.addProperty("alarmCount", e.getValue());
            o.addProperty("percent", Math.round(e.getValue() * 1000f / all.size()) / 10f);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** carId, alarmTypes ("1,3,..."), startTime, endTime, pageNO: the device's alarms, newest first. */
    private Object alarmDetail(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        Set<Integer> types = new HashSet<>();
        String list = r.str("alarmTypes");
        if (list != null) for (String t : list.split(",")) if (!t.trim().isEmpty()) types.add(Integer.parseInt(t.trim()));
        Set<Long> one = new HashSet<>();
        one.add(d.carId);
        List<JsonObject> rows = new ArrayList<>();
        for (PlatformServer.Alarm a : alarmsOf(one, range(r))) {
            if (!types.isEmpty() && !types.contains(a.alarmType)) continue;
            JsonObject o = withCorrected(new JsonObject(), a.lat, a.lng, r.optIntOr("mapType", 0), "latc", "lonc");
            o.addProperty("carId", String.valueOf(a.carId));
            o.addProperty("alarmType", a.alarmType);
            o.addProperty("alarmTime", a.alarmTime);
            o.addProperty("pointTime", a.alarmTime);
            o.addProperty("pointType", "1");
            o.addProperty("speed", String.valueOf(a.speed));
            o.addProperty("dir", String.valueOf(a.dir));
            o.addProperty("remark", a.remark);
            rows.add(o);
        }
        return page(rows, r.optIntOr("pageNO", 1), PAGE);
    }

    /** carId, startTime, endTime (local dates): the device's alarms a local day and type. */
    private Object alarmGroupByDay(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        long tz = r.user.timeZoneSecond * 1000L;
        Long start = PlatformServer.parseTime(r.str("startTime"));
        Long end = PlatformServer.parseTime(r.str("endTime"));
        long now = System.currentTimeMillis();
        long[] range = {start == null ? now - 7 * 86_400_000L : start - tz, end == null ? now : end - tz + 86_399_999L};
        Set<Long> one = new HashSet<>();
        one.add(d.carId);
        TreeMap<String, Map<Integer, Integer>> byDay = new TreeMap<>();
        for (PlatformServer.Alarm a : alarmsOf(one, range)) {
            byDay.computeIfAbsent(day(r, PlatformServer.parseTime(a.alarmTime)), k -> new TreeMap<>()).merge(a.alarmType, 1, Integer::sum);
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<String, Map<Integer, Integer>> e : byDay.entrySet()) {
            JsonArray counts = new JsonArray();
            for (Map.Entry<Integer, Integer> c : e.getValue().entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("alarmType", c.getKey());
                o.addProperty("alarmCount", c.getValue());
                counts.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("day", e.getKey());
            o.add("alarmCounts", counts);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    // ================================================================== readings: fuel, temperature, voltage, barcodes

    /** carId, startTime, endTime, mapType: fuel levels, refuels and the totals. */
    private Object oil(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        long[] range = range(r);
        int mapType = r.optIntOr("mapType", 0);
        JsonArray levels = new JsonArray();
        for (Point p : pointsOf(d.carId, range)) {
            JsonObject o = new JsonObject();
            o.addProperty("pointDt", PlatformServer.fmt(p.time));
            o.addProperty("oil", (int) Math.round(p.fuel));
            o.addProperty("speed", p.speed);
            o.addProperty("accStatus", p.speed > 0);
            levels.add(o);
        }
        JsonArray refuelRows = new JsonArray();
        double total = 0;
        for (Refuel f : refuels) {
            if (f.carId != d.carId || !in(f.time, range)) continue;
            JsonObject o = withCorrected(new JsonObject(), f.lat, f.lng, mapType, "latc", "lonc");
            o.addProperty("startTime", PlatformServer.fmt(f.time));
            o.addProperty("endTime", PlatformServer.fmt(f.time + 5 * 60_000L));
            o.addProperty("refuleTime", PlatformServer.fmt(f.time));
            o.addProperty("refuleTimeStamp", f.time / 1000);
            o.addProperty("volume", f.volume);
            refuelRows.add(o);
            total += f.volume;
        }
        double[] v = driving(d.carId, range);
        JsonObject o = new JsonObject();
        o.addProperty("carId", d.carId);
        o.addProperty("imei", d.imei);
        o.addProperty("haveAcc", true);
        o.addProperty("mileage", Math.round(v[0] / 10) / 100.0);
        o.addProperty("oilConsumption", Math.round(v[5] * 10) / 10.0);
        o.addProperty("fuelAvg", v[0] > 0 ? Math.round(v[5] / (v[0] / 100_000) * 10) / 10.0 : 0);
        o.addProperty("speedAvg", v[1] > 0 ? Math.round(v[0] / v[1] * 36) / 10.0 : 0);
        o.addProperty("totalRefuel", total);
        o.addProperty("totalRefuelTimes", refuelRows.size());
        o.add("oilStas", levels);
        o.add("refuelIntervals", refuelRows);
        o.add("stealIntervals", new JsonArray());
        return PlatformServer.ok(o);
    }

    /** carId, startTime, endTime, interval (seconds between samples): the probes' temperatures. */
    private Object temperature(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        long step = Math.max(STEP, r.optIntOr("interval", 0) * 1000L);
        JsonArray arr = new JsonArray();
        Long last = null;
        for (Point p : pointsOf(d.carId, range(r))) {
            if ((last != null && p.time - last < step) || p.trip.temps == null) continue;
            last = p.time;
            JsonObject o = withCorrected(new JsonObject(), p.lat, p.lng, 0, "latc", "lonc");
            o.addProperty("imei", d.imei);
            o.addProperty("pointDt", PlatformServer.fmt(p.time));
            o.addProperty("speed", p.speed);
            o.addProperty("accStatus", p.speed > 0 ? 1 : 0);
            o.addProperty("tempCount", p.trip.temps.length);
            for (int i = 0; i < p.trip.temps.length && i < 4; i++) {
                o.addProperty("temperature" + i, (int) Math.round(p.trip.temps[i] + (p.speed > 0 ? 0.5 : 0)));
            }
            o.addProperty("voltage", (int) Math.round(p.trip.voltage));
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** targetUserId, pageNO, rowCount, mapType: the last voltage and ACC of the tree's devices. */
    private Object voltageOverview(PlatformServer.Req r) {
        PlatformServer.Account a = target(r, "targetUserId");
        int mapType = r.optIntOr("mapType", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (PlatformServer.Device d : s.state.devicesInTree(a.userId)) {
            JsonObject o = new JsonObject();
            if (d.position != null) withCorrected(o, d.position.lat, d.position.lng, mapType, "latC", "lonC");
            o.addProperty("carId", String.valueOf(d.carId));
            o.addProperty("machineName", d.machineName);
            o.addProperty("vol", reading(d, "v"));
            String acc = reading(d, "acc");
            if (acc != null) o.addProperty("acc", acc.equals("1"));
            rows.add(o);
        }
        return page(rows, r.optIntOr("pageNO", 1), r.optIntOr("rowCount", PAGE));
    }

    /** carId, startTime, endTime, mapType: the positions with the battery voltage (exData v=) and ACC (status 5). */
    private Object voltageHistory(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, "carId");
        int mapType = r.optIntOr("mapType", 0);
        JsonArray arr = new JsonArray();
        for (Point p : pointsOf(d.carId, range(r))) {
            JsonObject o = withCorrected(new JsonObject(), p.lat, p.lng, mapType, "latc", "lonc");
            o.addProperty("carId", String.valueOf(d.carId));
            o.addProperty("imei", d.imei);
            o.addProperty("pointDt", PlatformServer.fmt(p.time));
            o.addProperty("speed", p.speed);
            o.addProperty("pointType", 1);
            o.addProperty("status", p.speed > 0 ? "5" : "0");
            o.addProperty("exData", "v=" + p.trip.voltage + ";acc=" + (p.speed > 0 ? 1 : 0));
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** imei, startTime, endTime, barCode (part of it), page, mapType: the device's scans, newest first. */
    private Object barCodeDetail(PlatformServer.Req r) {
        String imei = r.required("imei");
        PlatformServer.Device d = null;
        for (PlatformServer.Device x : s.state.devices.values()) if (imei.equals(x.imei)) d = x;
        if (d == null) throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "car_not_exist");
        if (!s.state.inTree(r.user.userId, d.userId)) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        }
        long[] range = range(r);
        String part = r.str("barCode");
        int mapType = r.optIntOr("mapType", 0);
        List<BarCode> own = new ArrayList<>();
        for (BarCode b : barCodes) {
            if (b.carId == d.carId && in(b.time, range) && (part == null || b.barCode.contains(part))) own.add(b);
        }
        own.sort(Comparator.comparingLong((BarCode b) -> b.time).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (BarCode b : own) {
            JsonObject o = withCorrected(new JsonObject(), b.lat, b.lng, mapType, "latc", "lonc");
            o.addProperty("imei", d.imei);
            o.addProperty("deviceName", d.machineName);
            o.addProperty("barCode", b.barCode);
            o.addProperty("barCodeId", d.carId + "-" + b.barCode);
            o.addProperty("joinTime", PlatformServer.fmt(b.time));
            o.addProperty("state", 1);
            rows.add(o);
        }
        return page(rows, r.optIntOr("page", 1), PAGE);
    }
}
