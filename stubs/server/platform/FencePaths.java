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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Fences and points of interest.
 *
 * <p>Fences (circle type 0, polygon type 1, administrative area type 2) belong to the account that made
 * them; carFence/add.do stores one, the list and detail paths read it back, update/del change it. Bindings
 * link fences and devices both ways (a fence's devices, a device's fences). The administrative areas and
 * their boundaries (area/base/data.do, lib/file/fence/{adcode}.json) and the fences present at start come
 * from the "areas" and "fences" sections of the seed. Place groups and places are the server state's own
 * (the "placeGroups" and "places" of the seed): the group and place paths add, rename and delete them.
 */
final class FencePaths {

    static final class Fence {
        long carFenceId;
        long userId;
        int type;
        int radius;
        String points = "";
        String name = "";
        boolean inSwitch;
        boolean outSwitch;
        int mapType;
        int fenceType;
        boolean pushSubFlag;
        String adcode;
        String areaName;
        String remark = "";
        final Set<Long> carIds = new LinkedHashSet<>();
    }

    static final class Area {
        String adcode;
        String parent;
        int level;
        String initial = "";
        String name;
        /** The boundary ring, each point [lon, lat]. */
        List<List<Double>> boundary = new ArrayList<>();
    }

    private final PlatformServer server;
    private final Map<Long, Fence> fences = new LinkedHashMap<>();
    private final List<Area> areas = new ArrayList<>();
    private long nextFenceId = 7001;

    private FencePaths(PlatformServer server) {
        this.server = server;
    }

    static void register(PlatformServer s) {
        FencePaths p = new FencePaths(s);
        p.loadSeed(Paths.get(System.getProperty("platform.seed", PlatformServer.DEFAULT_SEED)));
        // fences
        s.on("carFence/getByUserIdPage.do", true, p::fenceList);
        s.on("carFence/getById.do", true, p::fenceById);
        s.on("carFence/add.do", true, p::addFence);
        s.on("carFence/update.do", true, p::updateFence);
        s.on("carFence/del.do", true, p::deleteFence);
        // bindings
        s.on("carFenceBound/boundBatch.do", true, r -> p.bindCars(r, true));
        s.on("carFenceBound/unBoundBatch.do", true, r -> p.bindCars(r, false));
        s.on("carFenceBound/boundBatchFence.do", true, r -> p.bindFences(r, true));
        s.on("carFenceBound/unBoundBatchFence.do", true, r -> p.bindFences(r, false));
        s.on("carFenceBound/getBoundGroup.do", true, p::boundGroups);
        s.on("carFenceBound/getCarGroupAndStatus.do", true, p::fenceCarGroups);
        s.on("carFenceBound/searchCarWithStatus.do", true, p::fenceSearchCars);
        // administrative areas
        s.on("area/base/data.do", true, p::areaList);
        for (Area a : p.areas) s.on("lib/file/fence/" + a.adcode + ".json", false, p::areaBoundary);
        // points of interest
        s.on("placeGroup/getAll.do", true, r -> p.placeGroups(r, null));
        s.on("placeGroup/query.do", true, r -> p.placeGroups(r, r.str("name")));
        s.on("placeGroup/add.do", true, p::addPlaceGroup);
        s.on("placeGroup/update.do", true, p::updatePlaceGroup);
        s.on("placeGroup/del.do", true, p::deletePlaceGroup);
        s.on("place/add.do", true, r -> p.savePlace(r, false));
        s.on("place/update.do", true, r -> p.savePlace(r, true));
        s.on("place/del.do", true, p::deletePlace);
    }

    private PlatformServer.State state() {
        return server.state;
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed(Path seed) {
        if (!Files.exists(seed)) return;
        JsonObject root;
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        if (root.has("areas")) {
            for (JsonElement e : root.getAsJsonArray("areas")) areas.add(PlatformServer.GSON.fromJson(e, Area.class));
        }
        if (root.has("fences")) {
            for (JsonElement e : root.getAsJsonArray("fences")) {
                JsonObject o = e.getAsJsonObject();
                Fence f = PlatformServer.GSON.fromJson(o, Fence.class);
                if (o.has("carIdList")) for (JsonElement c : o.getAsJsonArray("carIdList")) f.carIds.add(c.getAsLong());
                fences.put(f.carFenceId, f);
                nextFenceId = Math.max(nextFenceId, f.carFenceId + 1);
            }
        }
    }

    // ------------------------------------------------------------------ fences

    private Fence ownFence(PlatformServer.Req r, String field) {
        String v = r.required(field);
        Fence f;
        try {
            f = fences.get(Long.parseLong(v));
        } catch (NumberFormatException e) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_invalid: " + field);
        }
        if (f == null) throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "电子围栏不存在");
        if (!state().inTree(r.user.userId, f.userId)) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        }
        return f;
    }

    private JsonObject fenceJson(Fence f, Long carId) {
        JsonObject o = new JsonObject();
        o.addProperty("carFenceId", String.valueOf(f.carFenceId));
        o.addProperty("userId", String.valueOf(f.userId));
        o.addProperty("type", f.type);
        o.addProperty("radius", f.radius);
        o.addProperty("points", f.points);
        o.addProperty("name", f.name);
        o.addProperty("inSwitch", f.inSwitch);
        o.addProperty("outSwitch", f.outSwitch);
        o.addProperty("remark", f.remark);
        o.addProperty("carNum", f.carIds.size());
        o.addProperty("boundCar", carId != null && f.carIds.contains(carId));
        o.addProperty("pushSubFlag", f.pushSubFlag);
        o.addProperty("fenceType", f.fenceType);
        o.addProperty("mapType", f.mapType);
        if (f.adcode != null) o.addProperty("adcode", f.adcode);
        if (f.areaName != null) o.addProperty("areaName", f.areaName);
        o.addProperty("bindType", 1);
        return o;
    }

    /** form carId (optional), fenceType (-1 or absent: all), rowCount: the caller's fences, newest last. */
    private Object fenceList(PlatformServer.Req r) {
        String car = r.str("carId");
        Long carId = car == null || car.isEmpty() ? null : Long.parseLong(car);
        int fenceType = r.optIntOr("fenceType", -1);
        int rowCount = r.optIntOr("rowCount", Integer.MAX_VALUE);
        JsonArray arr = new JsonArray();
        for (Fence f : fences.values()) {
            if (!state().inTree(r.user.userId, f.userId)) continue;
            if (fenceType >= 0 && f.fenceType != fenceType) continue;
            if (arr.size() >= rowCount) break;
            arr.add(fenceJson(f, carId));
        }
        return PlatformServer.ok(arr);
    }

    private Object fenceById(PlatformServer.Req r) {
        return PlatformServer.ok(fenceJson(ownFence(r, "carFenceId"), null));
    }

    private void fill(Fence f, PlatformServer.Req r) {
        f.type = r.optIntOr("type", f.type);
        f.radius = r.optIntOr("radius", f.radius);
        if (r.str("points") != null) f.points = r.str("points");
        if (r.str("name") != null) f.name = r.str("name");
        Boolean in = r.optBool("inSwitch");
        if (in != null) f.inSwitch = in;
        Boolean out = r.optBool("outSwitch");
        if (out != null) f.outSwitch = out;
        f.mapType = r.optIntOr("mapType", f.mapType);
        f.fenceType = r.optIntOr("fenceType", f.fenceType);
        Boolean push = r.optBool("pushSubFlag");
        if (push != null) f.pushSubFlag = push;
        if (r.str("adcode") != null) f.adcode = r.str("adcode");
        if (r.str("areaName") != null) f.areaName = r.str("areaName");
    }

    /** form type, radius, points, name, inSwitch, outSwitch, mapType, fenceType, pushSubFlag, adcode, areaName. */
    private Object addFence(PlatformServer.Req r) {
        if (r.user.name != null && r.user.name.equals(state().demoAccount)) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "功能被限制");
        }
        String name = r.required("name");
        for (Fence other : fences.values()) {
            if (other.userId == r.user.userId && other.name.equals(name)) {
                throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "fence_name_exists");
            }
        }
        Fence f = new Fence();
        f.carFenceId = nextFenceId++;
        f.userId = r.user.userId;
        fill(f, r);
        fences.put(f.carFenceId, f);
        JsonObject data = new JsonObject();
        data.addProperty("carFenceId", f.carFenceId);
        return PlatformServer.ok(data);
    }

    private Object updateFence(PlatformServer.Req r) {
        Fence f = ownFence(r, "carFenceId");
        fill(f, r);
        return PlatformServer.ok(new com.google.gson.JsonPrimitive("ok"));
    }

    /** A fence still bound to devices is kept (the app asks to unbind first). */
    private Object deleteFence(PlatformServer.Req r) {
        List<Fence> targets = new ArrayList<>();
        for (String id : r.required("carFenceId").split(",")) {
            Fence f = fences.get(parseId(id, "carFenceId"));
            if (f == null) throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "电子围栏不存在");
            if (!state().inTree(r.user.userId, f.userId)) {
                throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
            }
            if (!f.carIds.isEmpty()) throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "fence_bound_cars");
            targets.add(f);
        }
        for (Fence f : targets) fences.remove(f.carFenceId);
        return PlatformServer.ok(new com.google.gson.JsonPrimitive("ok"));
    }

    private static long parseId(String v, String field) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_invalid: " + field);
        }
    }

    private List<Long> visibleCars(PlatformServer.Req r, String field) {
        List<Long> ids = new ArrayList<>();
        String v = r.required(field);
        for (String id : v.split(",")) {
            if (id.trim().isEmpty()) continue;
            long carId = parseId(id, field);
            PlatformServer.Device d = state().devices.get(carId);
            if (d == null) throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "car_not_exist");
            if (!state().inTree(r.user.userId, d.userId)) {
                throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
            }
            ids.add(carId);
        }
        return ids;
    }

    /** form carFenceId, carIds: binds (or unbinds) these devices to one fence. */
    private Object bindCars(PlatformServer.Req r, boolean bind) {
        Fence f = ownFence(r, "carFenceId");
        for (long carId : visibleCars(r, "carIds")) {
            if (bind) f.carIds.add(carId);
            else f.carIds.remove(carId);
        }
        markBound();
        return PlatformServer.ok(new com.google.gson.JsonPrimitive("ok"));
    }

    /** form carId, carFenceIds: binds (or unbinds) one device to these fences. */
    private Object bindFences(PlatformServer.Req r, boolean bind) {
        long carId = visibleCars(r, "carId").get(0);
        List<Fence> targets = new ArrayList<>();
        for (String id : r.required("carFenceIds").split(",")) {
            if (id.trim().isEmpty()) continue;
            Fence f = fences.get(parseId(id, "carFenceIds"));
            if (f == null || !state().inTree(r.user.userId, f.userId)) {
                throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "电子围栏不存在");
            }
            targets.add(f);
        }
        for (Fence f : targets) {
            if (bind) f.carIds.add(carId);
            else f.carIds.remove(carId);
        }
        markBound();
        return PlatformServer.ok(new com.google.gson.JsonPrimitive("ok"));
    }

    /** Keeps the devices' boundFence flag (shown by the device lists) in step with the bindings. */
    private void markBound() {
        for (PlatformServer.Device d : state().devices.values()) {
            boolean bound = false;
            for (Fence f : fences.values()) bound |= f.carIds.contains(d.carId);
            d.boundFence = bound;
        }
    }

    /**
     * form carFenceId, targetUserId (optional), search (optional, name or IMEI): the fence's devices by
     * owner account; with targetUserId only that account's group carries its device list.
     */
    private Object boundGroups(PlatformServer.Req r) {
        Fence f = ownFence(r, "carFenceId");
        String target = r.str("targetUserId");
        String search = r.str("search");
        String needle = search == null ? null : search.toLowerCase(Locale.ROOT);
        Map<Long, JsonArray> byUser = new LinkedHashMap<>();
        for (long carId : f.carIds) {
            PlatformServer.Device d = state().devices.get(carId);
            if (d == null || !state().inTree(r.user.userId, d.userId)) continue;
            if (needle != null && !needle.isEmpty()
                    && !(d.machineName != null && d.machineName.toLowerCase(Locale.ROOT).contains(needle))
                    && !(d.imei != null && d.imei.contains(needle))) continue;
            JsonObject c = new JsonObject();
            c.addProperty("carId", d.carId);
            c.addProperty("carNO", d.carNO);
            c.addProperty("carType", d.carType);
            c.addProperty("imei", d.imei);
            c.addProperty("machineName", d.machineName);
            c.addProperty("machineType", d.machineType);
            c.addProperty("joinTime", d.joinTime);
            c.addProperty("activeTime", d.activeTime);
            c.addProperty("platformTime", d.platformTime);
            c.addProperty("serviceTime", d.serviceTime);
            c.addProperty("serviceState", 0);
            c.addProperty("simNO", d.simNO);
            c.addProperty("userId", d.userId);
            if (d.isActive()) c.add("carStatus", PlatformServer.statusJson(d, f.mapType, System.currentTimeMillis()));
            byUser.computeIfAbsent(d.userId, k -> new JsonArray()).add(c);
        }
        JsonArray arr = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : byUser.entrySet()) {
            PlatformServer.Account a = state().accounts.get(e.getKey());
            JsonObject g = new JsonObject();
            g.addProperty("userId", e.getKey());
            g.addProperty("name", a == null ? "" : a.name);
            g.addProperty("carNum", e.getValue().size());
            boolean open = (target != null && target.equals(String.valueOf(e.getKey())))
                    || (needle != null && !needle.isEmpty()) || byUser.size() == 1;
            if (open) g.add("boundCars", e.getValue());
            arr.add(g);
        }
        return PlatformServer.ok(arr);
    }

    /** The account of a targetUserId field (empty or 0: the caller), which must be in the caller's tree. */
    private PlatformServer.Account targetAccount(PlatformServer.Req r) {
        String v = r.str("targetUserId");
        if (v == null || v.isEmpty() || v.equals("0")) return r.user;
        PlatformServer.Account a = state().accounts.get(parseId(v, "targetUserId"));
        if (a == null) throw new PlatformServer.ApiError(PlatformServer.CODE_USER_NOT_FOUND, "user_not_exist");
        if (!state().inTree(r.user.userId, a.userId)) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        }
        return a;
    }

    /** A device as the device lists give it, with boundFence telling whether it is bound to fence f. */
    private JsonObject fenceDeviceJson(PlatformServer.Device d, Fence f, int mapType, long now) {
        JsonObject o = server.deviceJson(d, mapType, now);
        o.addProperty("boundFence", f.carIds.contains(d.carId));
        return o;
    }

    /** form targetUserId, groupId, mapType, carFenceId: the account's device groups for the fence's device picker. */
    private Object fenceCarGroups(PlatformServer.Req r) {
        Fence f = ownFence(r, "carFenceId");
        PlatformServer.Account t = targetAccount(r);
        int mapType = r.optIntOr("mapType", 0);
        long now = System.currentTimeMillis();
        JsonArray arr = new JsonArray();
        for (PlatformServer.CarGroup g : state().groupsOf(t, r.user.lang)) {
            JsonArray cars = new JsonArray();
            int online = 0, offline = 0, notActive = 0;
            for (PlatformServer.Device d : state().devicesOwnedBy(t.userId)) {
                if (state().groupOf(d) != g.carGroupId) continue;
                if (!d.isActive()) notActive++;
                else if (d.position.online) online++;
                else offline++;
                cars.add(fenceDeviceJson(d, f, mapType, now));
            }
            JsonObject o = new JsonObject();
            o.addProperty("carGroupId", g.carGroupId);
            o.addProperty("name", g.name);
            o.addProperty("userId", t.userId);
            o.addProperty("allCount", cars.size());
            o.addProperty("onlineCount", online);
            o.addProperty("offlineCount", offline);
            o.addProperty("notActiveCount", notActive);
            o.add("cars", cars);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** form targetUserId, name, recursion, mapType, carFenceId: matching devices for the fence's device picker. */
    private Object fenceSearchCars(PlatformServer.Req r) {
        Fence f = ownFence(r, "carFenceId");
        PlatformServer.Account t = targetAccount(r);
        String q = r.str("name");
        boolean recursion = Boolean.TRUE.equals(r.optBool("recursion"));
        int mapType = r.optIntOr("mapType", 0);
        long now = System.currentTimeMillis();
        JsonArray arr = new JsonArray();
        for (PlatformServer.Device d : recursion ? state().devicesInTree(t.userId) : state().devicesOwnedBy(t.userId)) {
            if (q == null || d.matches(q)) arr.add(fenceDeviceJson(d, f, mapType, now));
        }
        return PlatformServer.ok(arr);
    }

    // ------------------------------------------------------------------ administrative areas

    /** query level (1: the top level) or parent (an adcode): the areas below it. */
    private Object areaList(PlatformServer.Req r) {
        String parent = r.str("parent");
        Integer level = r.optInt("level");
        JsonArray arr = new JsonArray();
        for (Area a : areas) {
            boolean match = parent != null && !parent.isEmpty() ? parent.equals(a.parent) : level != null && a.level == level;
            if (!match) continue;
            JsonObject o = new JsonObject();
            o.addProperty("adcode", a.adcode);
            o.addProperty("initial", a.initial);
            o.addProperty("level", a.level);
            o.addProperty("name", a.name);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    /** lib/file/fence/{adcode}.json: the area's boundary as GeoJSON (a FeatureCollection with one MultiPolygon). */
    private Object areaBoundary(PlatformServer.Req r) {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        String adcode = file.endsWith(".json") ? file.substring(0, file.length() - 5) : file;
        for (Area a : areas) {
            if (!a.adcode.equals(adcode)) continue;
            JsonArray ring = new JsonArray();
            for (List<Double> pt : a.boundary) {
                JsonArray p = new JsonArray();
                p.add(pt.get(0));
                p.add(pt.get(1));
                ring.add(p);
            }
            JsonArray polygon = new JsonArray();
            polygon.add(ring);
            JsonArray multi = new JsonArray();
            multi.add(polygon);
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "MultiPolygon");
            geometry.add("coordinates", multi);
            JsonObject props = new JsonObject();
            props.addProperty("adcode", Integer.parseInt(a.adcode));
            props.addProperty("name", a.name);
            props.addProperty("level", a.level == 1 ? "province" : a.level == 2 ? "city" : "district");
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.add("properties", props);
            feature.add("geometry", geometry);
            JsonArray features = new JsonArray();
            features.add(feature);
            JsonObject fc = new JsonObject();
            fc.addProperty("type", "FeatureCollection");
            fc.add("features", features);
            return fc;
        }
        return new PlatformServer.Raw(404, "application/json", new byte[0]);
    }

    // ------------------------------------------------------------------ points of interest

    /**
     * The caller's place groups with their places; with nameFilter (the POI search) a group whose name
     * matches comes with all its places, another group only with its matching places, or not at all.
     */
    private Object placeGroups(PlatformServer.Req r, String nameFilter) {
        String needle = nameFilter == null ? "" : nameFilter.toLowerCase(Locale.ROOT);
        JsonArray arr = new JsonArray();
        for (PlatformServer.PlaceGroup g : state().placeGroups) {
            if (g.userId != r.user.userId) continue;
            boolean wholeGroup = needle.isEmpty() || g.name.toLowerCase(Locale.ROOT).contains(needle);
            JsonObject o = new JsonObject();
            o.addProperty("placeGroupId", g.placeGroupId);
            o.addProperty("name", g.name);
            o.addProperty("remark", g.remark);
            o.addProperty("sequence", String.valueOf(g.sequence));
            o.addProperty("userId", String.valueOf(g.userId));
            o.addProperty("userType", String.valueOf(r.user.userType));
            JsonArray places = new JsonArray();
            for (PlatformServer.Place p : state().places) {
                if (p.placeGroupId != g.placeGroupId) continue;
                if (!wholeGroup && !p.name.toLowerCase(Locale.ROOT).contains(needle)) continue;
                JsonObject po = new JsonObject();
                po.addProperty("placeId", String.valueOf(p.placeId));
                po.addProperty("placeGroupId", String.valueOf(p.placeGroupId));
                po.addProperty("name", p.name);
                po.addProperty("lat", p.lat);
                po.addProperty("lon", p.lon);
                po.addProperty("iconType", p.iconType);
                po.addProperty("sequence", String.valueOf(p.sequence));
                po.addProperty("remark", p.remark);
                places.add(po);
            }
            if (!wholeGroup && places.size() == 0) continue;
            o.add("places", places);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    private PlatformServer.PlaceGroup ownGroup(PlatformServer.Req r, String field) {
        long id = parseId(r.required(field), field);
        for (PlatformServer.PlaceGroup g : state().placeGroups) {
            if (g.placeGroupId == id && g.userId == r.user.userId) return g;
        }
        throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "place_group_not_exist");
    }

    /** form name, sequence. */
    private Object addPlaceGroup(PlatformServer.Req r) {
        PlatformServer.PlaceGroup g = new PlatformServer.PlaceGroup();
        long next = 601;
        for (PlatformServer.PlaceGroup o : state().placeGroups) next = Math.max(next, o.placeGroupId + 1);
        g.placeGroupId = next;
        g.userId = r.user.userId;
        g.name = r.required("name");
        g.sequence = r.optIntOr("sequence", 0);
        g.remark = "";
        state().placeGroups.add(g);
        JsonObject data = new JsonObject();
        data.addProperty("placeGroupId", g.placeGroupId);
        return PlatformServer.ok(data);
    }

    /** form placeGroupId, name. */
    private Object updatePlaceGroup(PlatformServer.Req r) {
        ownGroup(r, "placeGroupId").name = r.required("name");
        return PlatformServer.ok(null);
    }

    /** form placeGroupId: the group and its places. */
    private Object deletePlaceGroup(PlatformServer.Req r) {
        PlatformServer.PlaceGroup g = ownGroup(r, "placeGroupId");
        state().placeGroups.remove(g);
        state().places.removeIf(p -> p.placeGroupId == g.placeGroupId);
        return PlatformServer.ok(null);
    }

    /** form (placeId,) name, placeGroupId, sequence, lat, lon, mapType, remark, iconType. */
    private Object savePlace(PlatformServer.Req r, boolean update) {
        PlatformServer.PlaceGroup g = ownGroup(r, "placeGroupId");
        PlatformServer.Place p;
        if (update) {
            p = ownPlace(r);
        } else {
            p = new PlatformServer.Place();
            long next = 6011;
            for (PlatformServer.Place o : state().places) next = Math.max(next, o.placeId + 1);
            p.placeId = next;
            state().places.add(p);
        }
        p.placeGroupId = g.placeGroupId;
        p.name = r.required("name");
        p.sequence = r.optIntOr("sequence", p.sequence);
        p.lat = r.requiredDouble("lat");
        p.lon = r.requiredDouble("lon");
        p.iconType = r.optIntOr("iconType", p.iconType);
        p.remark = r.str("remark") == null ? "" : r.str("remark");
        JsonObject data = new JsonObject();
        data.addProperty("placeId", p.placeId);
        return PlatformServer.ok(data);
    }

    private PlatformServer.Place ownPlace(PlatformServer.Req r) {
        long id = parseId(r.required("placeId"), "placeId");
        for (PlatformServer.Place p : state().places) {
            if (p.placeId != id) continue;
            for (PlatformServer.PlaceGroup g : state().placeGroups) {
                if (g.placeGroupId == p.placeGroupId && g.userId == r.user.userId) return p;
            }
        }
        throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "place_not_exist");
    }

    /** form placeId. */
    private Object deletePlace(PlatformServer.Req r) {
        PlatformServer.Place p = ownPlace(r);
        for (Iterator<PlatformServer.Place> it = state().places.iterator(); it.hasNext(); ) {
            if (it.next() == p) it.remove();
        }
        return PlatformServer.ok(null);
    }
}
