// Paths of the platform stand-in: the dealer's customer tree, device stock (import, renew, transfer, sell) and point cards.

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
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static platform.PlatformServer.ApiError;
import static platform.PlatformServer.CODE_NO_PERMISSION;
import static platform.PlatformServer.CODE_NOT_FOUND;
import static platform.PlatformServer.CODE_PARAM;
import static platform.PlatformServer.CODE_USER_NOT_FOUND;
import static platform.PlatformServer.envelope;
import static platform.PlatformServer.fmt;
import static platform.PlatformServer.ok;
import static platform.PlatformServer.parseTime;

/**
 * Card types: 1 = one-year import point, 2 = lifetime import point, 3 = year card (renewal), 4 = lifetime card.
 * Year and lifetime cards are the account's {@code points.year}/{@code points.life} in the state; the import points
 * are kept here per account, starting from the seed's {@code pointCards} list
 * ({@code {"userId", "commonImport", "lifeImport"}}, read from system property {@code platform.seed} or the default
 * seed). Every change of a balance is written to the point log (operaType 1 issued, 2 used, 3 transferred; type 0 out,
 * 1 in), which the record screens page through.
 */
final class DealerPaths {

    /** Not enough cards for the request; nothing was changed. */
    static final int CODE_BALANCE = -10027;
    /** The name is taken (the add-customer screen reads -10005 as "exists"). */
    static final int CODE_NAME_TAKEN = -10005;
    /** The account still has sub-accounts or devices, or the move would put it below itself. */
    static final int CODE_REFUSED = -10010;
    static final String LIFETIME = "2099-12-31 23:59:59";

    private final PlatformServer s;
    private final PlatformServer.State st;
    private final Map<Long, int[]> importPoints = new HashMap<>();
    private final List<JsonObject> pointLog = new ArrayList<>();
    private final Map<Long, String> devicePasswords = new HashMap<>();
    private long nextLogId = 1;

    private DealerPaths(PlatformServer s) {
        this.s = s;
        this.st = s.state;
        loadPointCards();
    }

    static void register(PlatformServer s) {
        DealerPaths p = new DealerPaths(s);
        // customers (H.52-H.55)
        s.on("user/getByParentIdPage.do", true, p::customersPage);
        s.on("search/queryByUserNameOrNamePage.do", true, p::searchCustomers);
        s.on("user/info.do", true, p::userInfo);
        s.on("user/getOverviewBaseSub.do", true, p::overviewSub);
        s.on("user/resetPsw.do", true, p::resetUserPassword);
        s.on("user/delete.do", true, p::deleteUser);
        s.on("user/update.do", true, p::updateUser);
        s.on("user/save.do", true, p::saveUser);
        s.on("user/transferBatch.do", true, p::transferUsers);
        // devices (I.56-I.62)
        s.on("search/queryCarByNameOrImei.do", true, p::searchCars);
        s.on("search/queryByImeiBatch.do", true, p::carIdsByImeis);
        s.on("car/getByImei.do", true, p::carByImei);
        s.on("car/resetPsw.do", true, p::resetCarPassword);
        s.on("machineType/getAll.do", true, p::machineTypes);
        s.on("carManager/addBatch.do", true, r -> p.importCars(r, false));
        s.on("userPoint/importBatch.do", true, r -> p.importCars(r, true));
        s.on("carManager/transferBatch.do", true, p::transferCars);
        s.on("sale/saleBatch.do", true, p::transferCars);
        s.on("userPoint/useCardBatch.do", true, p::useCards);
        // point cards (J.63-J.64)
        s.on("userPoint/getByUserId.do", true, p::balance);
        s.on("userPoint/transfer.do", true, p::transferCardsJson);
        s.on("userPoint/transferUserPoint.do", true, p::transferCardsForm);
        s.on("userPointLog/getByPage.do", true, p::logPage);
        s.on("userPointLog/getExpandAndIncome.do", true, p::expandAndIncome);
    }

    private void loadPointCards() {
        Path seed = Paths.get(System.getProperty("platform.seed", PlatformServer.DEFAULT_SEED));
        if (!Files.isRegularFile(seed)) return;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!root.has("pointCards")) return;
            for (JsonElement e : root.getAsJsonArray("pointCards")) {
                JsonObject o = e.getAsJsonObject();
                long id = o.get("userId").getAsLong();
                if (st.accounts.containsKey(id)) {
                    importPoints.put(id, new int[]{o.has("commonImport") ? o.get("commonImport").getAsInt() : 0,
                            o.has("lifeImport") ? o.get("lifeImport").getAsInt() : 0});
                }
            }
        } catch (Exception e) {
            System.out.println("DealerPaths: no pointCards from " + seed + ": " + e);
        }
    }

    // ================================================================== helpers

    /** An account in the caller's tree (the caller when the field is absent). */
    private PlatformServer.Account account(PlatformServer.Req r, String field) {
        Long id = r.optLong(field);
        if (id == null || id == 0) return r.user;
        PlatformServer.Account a = st.accounts.get(id);
        if (a == null) throw new ApiError(CODE_USER_NOT_FOUND, "user_not_exist");
        if (!st.inTree(r.user.userId, a.userId)) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
        return a;
    }

    private PlatformServer.Device device(PlatformServer.Req r, long carId) {
        PlatformServer.Device d = st.devices.get(carId);
        if (d == null) throw new ApiError(CODE_NOT_FOUND, "car_not_exist");
        if (!st.inTree(r.user.userId, d.userId)) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
        return d;
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String x : list.split("[,;\\s]+")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static JsonObject page(List<JsonObject> all, int pageNo, int rows) {
        JsonArray arr = new JsonArray();
        int from = Math.max(0, (Math.max(1, pageNo) - 1) * Math.max(1, rows));
        for (int i = from; i < all.size() && i < from + Math.max(1, rows); i++) arr.add(all.get(i));
        return envelope(1, "ok", 0, all.size(), arr);
    }

    private JsonObject customerJson(PlatformServer.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("userName", a.name);
        o.addProperty("name", a.linkMan != null && !a.linkMan.isEmpty() ? a.linkMan : a.name);
        o.addProperty("userType", a.userType);
        o.addProperty("parentId", a.parentId);
        o.addProperty("linkMan", a.linkMan);
        o.addProperty("linkPhone", a.linkPhone);
        o.addProperty("email", a.email);
        o.addProperty("address", a.address);
        o.addProperty("remark", a.remark);
        o.addProperty("joinTime", a.joinTime);
        o.addProperty("updateTime", a.updateTime);
        o.addProperty("rechargeURL", a.rechargeURL);
        o.addProperty("subAlarm", a.subAlarm);
        o.addProperty("available", a.available);
        return o;
    }

    /** balances[0..3] for card types 1..4. */
    private int[] balances(PlatformServer.Account a) {
        int[] imp = importPoints.getOrDefault(a.userId, new int[2]);
        if (a.points == null) a.points = new PlatformServer.Points();
        return new int[]{imp[0], imp[1], a.points.year, a.points.life};
    }

    private void add(PlatformServer.Account a, int cardType, int delta) {
        if (cardType == 1 || cardType == 2) {
            importPoints.computeIfAbsent(a.userId, k -> new int[2])[cardType - 1] += delta;
        } else {
            if (a.points == null) a.points = new PlatformServer.Points();
            if (cardType == 3) a.points.year += delta;
            else a.points.life += delta;
        }
    }

    private static void checkType(int cardType) {
        if (cardType < 1 || cardType > 4) throw new ApiError(CODE_PARAM, "param_invalid: cardType");
    }

    private void log(PlatformServer.Account owner, int cardType, int operaType, int type, int count, int oldCount,
                     PlatformServer.Account opera, PlatformServer.Account target, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("userPointLogId", nextLogId++);
        o.addProperty("receiverId", owner.userId);
        o.addProperty("cardType", cardType);
        o.addProperty("operaType", operaType);
        o.addProperty("type", type);
        o.addProperty("useCount", count);
        o.addProperty("oldCardCount", oldCount);
        o.addProperty("newCardCount", balances(owner)[cardType - 1]);
        o.addProperty("operaUserId", opera.userId);
        o.addProperty("operaUserName", opera.name);
        o.addProperty("targetUserId", target == null ? 0 : target.userId);
        o.addProperty("targetUserName", target == null ? "" : target.name);
        o.addProperty("remark", remark == null ? "" : remark);
        o.addProperty("operaTime", fmt(System.currentTimeMillis()));
        pointLog.add(o);
    }

    /** Moves count cards of a type from one account to another, with a log line on each side. */
    private void move(PlatformServer.Account from, PlatformServer.Account to, int cardType, int count,
                      PlatformServer.Account opera, String remark) {
        int oldFrom = balances(from)[cardType - 1];
        int oldTo = balances(to)[cardType - 1];
        add(from, cardType, -count);
        add(to, cardType, count);
        log(from, cardType, 3, 0, count, oldFrom, opera, to, remark);
        log(to, cardType, 3, 1, count, oldTo, opera, to, remark);
    }

    private PlatformServer.Account transferTarget(PlatformServer.Req r, long targetId) {
        PlatformServer.Account to = st.accounts.get(targetId);
        if (to == null) throw new ApiError(CODE_USER_NOT_FOUND, "user_not_exist");
        if (to.userId == r.user.userId) throw new ApiError(CODE_PARAM, "target_is_self");
        if (!st.inTree(r.user.userId, to.userId)) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
        return to;
    }

    // ================================================================== customers

    /** form pageNO, rowCount, parentId (default: the caller): the direct sub-accounts, by id. */
    private Object customersPage(PlatformServer.Req r) {
        PlatformServer.Account parent = account(r, "parentId");
        List<JsonObject> all = new ArrayList<>();
        for (PlatformServer.Account a : st.childrenOf(parent.userId)) all.add(customerJson(a));
        return page(all, r.optIntOr("pageNO", 1), r.optIntOr("rowCount", r.optIntOr("pageSize", 20)));
    }

    /** form condition, pageNO, rowCount: sub-accounts anywhere below the caller whose account or name contains it. */
    private Object searchCustomers(PlatformServer.Req r) {
        String q = r.str("condition");
        String l = q == null ? "" : q.toLowerCase(Locale.ROOT);
        List<JsonObject> all = new ArrayList<>();
        for (PlatformServer.Account a : st.accountsInTree(r.user.userId)) {
            if (a.userId == r.user.userId) continue;
            if (l.isEmpty() || (a.name != null && a.name.toLowerCase(Locale.ROOT).contains(l))
                    || (a.linkMan != null && a.linkMan.toLowerCase(Locale.ROOT).contains(l))) {
                all.add(customerJson(a));
            }
        }
        return page(all, r.optIntOr("pageNO", 1), r.optIntOr("rowCount", 20));
    }

    /** query/form userId (default: the caller), head: one account's profile. */
    private Object userInfo(PlatformServer.Req r) {
        PlatformServer.Account a = account(r, "userId");
        JsonObject o = customerJson(a);
        o.addProperty("imageURL", a.imageId == null ? "" : a.imageId);
        o.addProperty("imageId", a.imageId);
        return ok(o);
    }

    /** form targetUserId: how many accounts are below it, and how many directly. */
    private Object overviewSub(PlatformServer.Req r) {
        PlatformServer.Account a = account(r, "targetUserId");
        JsonObject o = new JsonObject();
        o.addProperty("subCount", st.accountsInTree(a.userId).size() - 1);
        o.addProperty("directSubCount", st.childrenOf(a.userId).size());
        return ok(o);
    }

    /** form type (user type, unused), id, password: sets a sub-account's password. */
    private Object resetUserPassword(PlatformServer.Req r) {
        PlatformServer.Account a = account(r, "id");
        if (a.userId == r.user.userId) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
        String pw = r.str("password");
        if (pw == null) throw new ApiError(CODE_PARAM, "param_missing: password");
        a.password = pw;
        a.updateTime = fmt(System.currentTimeMillis());
        return ok(new com.google.gson.JsonPrimitive("ok"));
    }

    /** form userId: removes a sub-account that has neither sub-accounts nor devices. */
    private Object deleteUser(PlatformServer.Req r) {
        PlatformServer.Account a = account(r, "userId");
        if (a.userId == r.user.userId) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
        if (!st.childrenOf(a.userId).isEmpty() || !st.devicesOwnedBy(a.userId).isEmpty()) {
            throw new ApiError(CODE_REFUSED, "user_has_children_or_devices");
        }
        st.accounts.remove(a.userId);
        st.accountList.remove(a);
        st.sessions.values().removeIf(x -> x.userId == a.userId);
        importPoints.remove(a.userId);
        return envelope(1, "ok", 0, 0, null);
    }

    /** JSON userId, name, linkMan, linkPhone, email, address, remark, available (1/0): edits a sub-account. */
    private Object updateUser(PlatformServer.Req r) {
        PlatformServer.Account a = account(r, "userId");
        String name = r.str("name");
        if (name != null) a.linkMan = name;
        if (r.param("linkMan") != null) a.linkMan = r.param("linkMan").isEmpty() && name != null ? name : r.param("linkMan");
        if (r.param("linkPhone") != null) a.linkPhone = r.param("linkPhone");
        if (r.param("email") != null) a.email = r.param("email");
        if (r.param("address") != null) a.address = r.param("address");
        if (r.param("remark") != null) a.remark = r.param("remark");
        Integer available = r.optInt("available");
        if (available != null && a.userId != r.user.userId) a.available = available == 1;
        a.updateTime = fmt(System.currentTimeMillis());
        return envelope(1, "ok", 0, 0, null);
    }

    /** JSON userName, password, userType, parentId, name, linkMan, linkPhone, email, address, remark, available. */
    private Object saveUser(PlatformServer.Req r) {
        String userName = r.str("userName");
        if (userName == null) throw new ApiError(CODE_PARAM, "param_missing: userName");
        String password = r.str("password");
        if (password == null) throw new ApiError(CODE_PARAM, "param_missing: password");
        if (st.accountByName(userName) != null || st.subAccountByName(userName) != null) {
            throw new ApiError(CODE_NAME_TAKEN, "user_name_exists");
        }
        PlatformServer.Account parent = account(r, "parentId");
        int userType = r.optIntOr("userType", 2);
        if (userType != 1 && userType != 2) throw new ApiError(CODE_PARAM, "param_invalid: userType");
        PlatformServer.Account a = new PlatformServer.Account();
        long id = 1;
        for (long k : st.accounts.keySet()) id = Math.max(id, k + 1);
        a.userId = id;
        a.name = userName;
        a.password = password;
        a.userType = userType;
        a.parentId = parent.userId;
        a.linkMan = r.str("linkMan") != null ? r.str("linkMan") : r.str("name");
        a.linkPhone = r.str("linkPhone");
        a.email = r.str("email");
        a.address = r.str("address");
        a.remark = r.str("remark");
        a.available = r.optIntOr("available", 1) == 1;
        a.lang = parent.lang;
        a.timeZoneSecond = parent.timeZoneSecond;
        a.points = new PlatformServer.Points();
        a.joinTime = a.updateTime = fmt(System.currentTimeMillis());
        st.accounts.put(a.userId, a);
        st.accountList.add(a);
        JsonObject o = customerJson(a);
        o.addProperty("major", false);
        o.addProperty("lang", a.lang);
        return ok(o);
    }

    /** form userIds (comma list), targetUserId: moves sub-accounts under the target; data = the ids not moved. */
    private Object transferUsers(PlatformServer.Req r) {
        PlatformServer.Account target = account(r, "targetUserId");
        JsonArray failed = new JsonArray();
        for (String idText : split(r.required("userIds"))) {
            PlatformServer.Account a;
            try {
                a = st.accounts.get(Long.parseLong(idText));
            } catch (NumberFormatException e) {
                a = null;
            }
            if (a == null || a.userId == r.user.userId || !st.inTree(r.user.userId, a.userId)
                    || st.inTree(a.userId, target.userId)) {
                failed.add(idText);
                continue;
            }
            a.parentId = target.userId;
            a.updateTime = fmt(System.currentTimeMillis());
        }
        return envelope(failed.size() == 0 ? 1 : 0, failed.size() == 0 ? "ok" : "some_not_moved",
                failed.size() == 0 ? 0 : CODE_REFUSED, failed.size(), failed);
    }

    // ================================================================== devices

    private JsonObject dealerDeviceJson(PlatformServer.Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("carId", d.carId);
        o.addProperty("imei", d.imei);
        o.addProperty("machineName", d.machineName);
        o.addProperty("carNO", d.carNO);
        o.addProperty("carType", d.carType);
        o.addProperty("machineType", d.machineType);
        o.addProperty("userId", d.userId);
        o.addProperty("simNO", d.simNO);
        o.addProperty("remark", d.remark);
        o.addProperty("joinTime", d.joinTime);
        o.addProperty("activeTime", d.activeTime);
        o.addProperty("serviceTime", d.serviceTime);
        o.addProperty("platformTime", d.platformTime);
        o.addProperty("serviceState", d.isExpired(System.currentTimeMillis()) ? 1 : 0);
        PlatformServer.MachineType mt = st.machineTypes.get(d.machineType);
        o.addProperty("wireless", mt != null && mt.wireless);
        return o;
    }

    /** query/form search (name, IMEI or plate), pageSize, pageIndex (1-based): devices of the caller's tree. */
    private Object searchCars(PlatformServer.Req r) {
        String q = r.str("search");
        List<JsonObject> all = new ArrayList<>();
        for (PlatformServer.Device d : st.devicesInTree(r.user.userId)) {
            if (q == null || d.matches(q)) all.add(dealerDeviceJson(d));
        }
        return page(all, r.optIntOr("pageIndex", 1), r.optIntOr("pageSize", 20));
    }

    /** form imeis: carId, imei and owner of each IMEI found in the caller's tree. */
    private Object carIdsByImeis(PlatformServer.Req r) {
        JsonArray arr = new JsonArray();
        Set<String> wanted = new LinkedHashSet<>(split(r.required("imeis")));
        for (String imei : wanted) {
            for (PlatformServer.Device d : st.devicesInTree(r.user.userId)) {
                if (imei.equals(d.imei)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("carId", String.valueOf(d.carId));
                    o.addProperty("imei", d.imei);
                    o.addProperty("userId", String.valueOf(d.userId));
                    arr.add(o);
                }
            }
        }
        return ok(arr);
    }

    /** form imei: the device with that IMEI, if it is in the caller's tree. */
    private Object carByImei(PlatformServer.Req r) {
        String imei = r.required("imei");
        for (PlatformServer.Device d : st.devicesInTree(r.user.userId)) {
            if (imei.equals(d.imei)) {
                JsonObject o = dealerDeviceJson(d);
                o.addProperty("carId", String.valueOf(d.carId));
                o.addProperty("updateTime", d.joinTime);
                return ok(o);
            }
        }
        throw new ApiError(CODE_NOT_FOUND, "car_not_exist");
    }

    /** form carId, password (empty = back to the default): the device's command password. */
    private Object resetCarPassword(PlatformServer.Req r) {
        PlatformServer.Device d = device(r, r.requiredLong("carId"));
        String pw = r.str("password");
        if (pw == null) devicePasswords.remove(d.carId);
        else devicePasswords.put(d.carId, pw);
        return envelope(1, "ok", 0, 0, null);
    }

    private Object machineTypes(PlatformServer.Req r) {
        JsonArray arr = new JsonArray();
        for (PlatformServer.MachineType m : st.machineTypeList) {
            JsonObject o = new JsonObject();
            o.addProperty("machineTypeId", String.valueOf(m.machineType));
            o.addProperty("machineTypeName", m.name);
            o.addProperty("wireless", String.valueOf(m.wireless));
            o.addProperty("remark", "");
            arr.add(o);
        }
        return ok(arr);
    }

    /**
     * form targetUserId, machineType, imeis, and platformTime (addBatch) or cardType 1/2 + remark (importBatch, one
     * import point of the caller per new device; too few and nothing is imported). data = [] when every IMEI was
     * added, else [{code, msg, data: [the IMEIs not added]}].
     */
    private Object importCars(PlatformServer.Req r, boolean withPoints) {
        PlatformServer.Account owner = account(r, "targetUserId");
        int machineType = r.optIntOr("machineType", 0);
        if (!st.machineTypes.containsKey(machineType)) throw new ApiError(CODE_PARAM, "param_invalid: machineType");
        List<String> imeis = new ArrayList<>(new LinkedHashSet<>(split(r.required("imeis"))));
        List<String> fresh = new ArrayList<>();
        JsonArray failed = new JsonArray();
        for (String imei : imeis) {
            boolean taken = false;
            for (PlatformServer.Device d : st.devices.values()) if (imei.equals(d.imei)) taken = true;
            if (taken || !imei.matches("\\d{10,20}")) failed.add(imei);
            else fresh.add(imei);
        }
        long now = System.currentTimeMillis();
        String serviceTime;
        int cardType = 0;
        if (withPoints) {
            cardType = r.optIntOr("cardType", 1);
            if (cardType != 1 && cardType != 2) throw new ApiError(CODE_PARAM, "param_invalid: cardType");
            int have = balances(r.user)[cardType - 1];
            if (have < fresh.size()) {
                return envelope(0, "point_not_enough", CODE_BALANCE, 0, null);
            }
            serviceTime = cardType == 2 ? LIFETIME : fmt(now + 365L * 24 * 3600 * 1000);
        } else {
            String p = r.str("platformTime");
            serviceTime = p != null && parseTime(p) != null ? (p.length() == 10 ? p + " 23:59:59" : p) : fmt(now + 365L * 24 * 3600 * 1000);
        }
        long nextId = 1;
        for (long k : st.devices.keySet()) nextId = Math.max(nextId, k + 1);
        for (String imei : fresh) {
            PlatformServer.Device d = new PlatformServer.Device();
            d.carId = nextId++;
            d.imei = imei;
            d.machineName = st.machineTypes.get(machineType).name + "-" + imei.substring(imei.length() - 4);
            d.machineType = machineType;
            d.userId = owner.userId;
            d.joinTime = fmt(now);
            d.serviceTime = serviceTime;
            d.platformTime = serviceTime;
            d.remark = r.str("remark");
            st.devices.put(d.carId, d);
            st.deviceList.add(d);
        }
        if (withPoints && !fresh.isEmpty()) {
            int old = balances(r.user)[cardType - 1];
            add(r.user, cardType, -fresh.size());
            log(r.user, cardType, 2, 0, fresh.size(), old, r.user, owner, r.str("remark"));
        }
        JsonArray data = new JsonArray();
        if (failed.size() > 0) {
            JsonObject f = new JsonObject();
            f.addProperty("code", CODE_REFUSED);
            f.addProperty("msg", "imei_exists_or_invalid");
            f.add("data", failed);
            data.add(f);
        }
        return envelope(1, "ok", 0, fresh.size(), data);
    }

    /** form targetUserId, carIds: hands the devices to the target account; data = the ids not moved. */
    private Object transferCars(PlatformServer.Req r) {
        PlatformServer.Account target = account(r, "targetUserId");
        JsonArray failed = new JsonArray();
        for (String idText : split(r.required("carIds"))) {
            PlatformServer.Device d;
            try {
                d = st.devices.get(Long.parseLong(idText));
            } catch (NumberFormatException e) {
                d = null;
            }
            if (d == null || !st.inTree(r.user.userId, d.userId)) {
                failed.add(idText);
                continue;
            }
            d.userId = target.userId;
            d.carGroupId = PlatformServer.DEFAULT_GROUP_ID;
        }
        return envelope(1, "ok", 0, failed.size(), failed);
    }

    /** form carIds, cardType 3 (one more year) / 4 (lifetime): one card of the caller per device, all or none. */
    private Object useCards(PlatformServer.Req r) {
        int cardType = r.optIntOr("cardType", 3);
        if (cardType != 3 && cardType != 4) throw new ApiError(CODE_PARAM, "param_invalid: cardType");
        List<PlatformServer.Device> cars = new ArrayList<>();
        List<String> fails = new ArrayList<>();
        for (String idText : split(r.required("carIds"))) {
            PlatformServer.Device d;
            try {
                d = st.devices.get(Long.parseLong(idText));
            } catch (NumberFormatException e) {
                d = null;
            }
            if (d == null || !st.inTree(r.user.userId, d.userId)) fails.add(idText);
            else cars.add(d);
        }
        int old = balances(r.user)[cardType - 1];
        if (old < cars.size()) return envelope(0, "point_not_enough", CODE_BALANCE, 0, null);
        long now = System.currentTimeMillis();
        for (PlatformServer.Device d : cars) {
            if (cardType == 4) {
                d.serviceTime = LIFETIME;
            } else {
                Long cur = parseTime(d.serviceTime);
                long base = cur == null || cur < now ? now : cur;
                d.serviceTime = fmt(java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(base), java.time.ZoneOffset.UTC)
                        .plusYears(1).toInstant(java.time.ZoneOffset.UTC).toEpochMilli());
            }
            Long platform = parseTime(d.platformTime);
            Long service = parseTime(d.serviceTime);
            if (platform == null || (service != null && platform < service)) d.platformTime = d.serviceTime;
        }
        if (!cars.isEmpty()) {
            add(r.user, cardType, -cars.size());
            log(r.user, cardType, 2, 0, cars.size(), old, r.user, r.user, "");
        }
        // data only when some ids failed: the single-device screen reads any data as a failure
        JsonObject o = new JsonObject();
        o.addProperty("renewalFail", String.join(",", fails));
        return envelope(1, "ok", 0, cars.size(), fails.isEmpty() ? null : o);
    }

    // ================================================================== point cards

    /** form userId (default: the caller): its four balances. */
    private Object balance(PlatformServer.Req r) {
        PlatformServer.Account a = account(r, "userId");
        int[] b = balances(a);
        JsonObject o = new JsonObject();
        o.addProperty("userId", String.valueOf(a.userId));
        o.addProperty("userName", a.name);
        o.addProperty("name", a.linkMan != null ? a.linkMan : a.name);
        o.addProperty("commonImportCount", String.valueOf(b[0]));
        o.addProperty("lifeImportCount", String.valueOf(b[1]));
        o.addProperty("yearCardCount", String.valueOf(b[2]));
        o.addProperty("lifeCardCount", String.valueOf(b[3]));
        o.addProperty("remark", "");
        o.addProperty("updateTime", a.updateTime);
        return ok(o);
    }

    /** JSON targetUserId, remark, cards [{cardType, cardCount}]: moves every kind, or nothing when one is short. */
    private Object transferCardsJson(PlatformServer.Req r) {
        if (r.json == null || !r.json.isJsonObject()) throw new ApiError(CODE_PARAM, "body_not_json");
        JsonObject body = r.json.getAsJsonObject();
        PlatformServer.Account to = transferTarget(r, r.requiredLong("targetUserId"));
        int[] want = new int[4];
        if (body.has("cards")) {
            for (JsonElement e : body.getAsJsonArray("cards")) {
                int type = e.getAsJsonObject().get("cardType").getAsInt();
                checkType(type);
                want[type - 1] += e.getAsJsonObject().get("cardCount").getAsInt();
            }
        }
        int[] have = balances(r.user);
        int total = 0;
        for (int i = 0; i < 4; i++) {
            if (want[i] < 0) throw new ApiError(CODE_PARAM, "param_invalid: cardCount");
            if (want[i] > have[i]) return envelope(0, "point_not_enough", CODE_BALANCE, 0, null);
            total += want[i];
        }
        if (total == 0) throw new ApiError(CODE_PARAM, "param_invalid: cards");
        for (int i = 0; i < 4; i++) if (want[i] > 0) move(r.user, to, i + 1, want[i], r.user, r.str("remark"));
        return envelope(1, "ok", 0, 0, null);
    }

    /** form targetUserId, cardType (1-4), count, remark: one kind. */
    private Object transferCardsForm(PlatformServer.Req r) {
        PlatformServer.Account to = transferTarget(r, r.requiredLong("targetUserId"));
        int cardType = r.optIntOr("cardType", 0);
        checkType(cardType);
        int count = r.optIntOr("count", 0);
        if (count <= 0) throw new ApiError(CODE_PARAM, "param_invalid: count");
        if (balances(r.user)[cardType - 1] < count) return envelope(0, "point_not_enough", CODE_BALANCE, 0, null);
        move(r.user, to, cardType, count, r.user, r.str("remark"));
        return ok(new com.google.gson.JsonPrimitive("ok"));
    }

    private List<JsonObject> logsOf(PlatformServer.Req r) {
        PlatformServer.Account a = account(r, "userId");
        Integer cardType = r.optInt("cardType");
        Integer type = r.optInt("type");
        Long from = parseTime(r.str("startTime"));
        Long to = parseTime(r.str("endTime"));
        List<JsonObject> out = new ArrayList<>();
        for (int i = pointLog.size() - 1; i >= 0; i--) {
            JsonObject o = pointLog.get(i);
            if (o.get("receiverId").getAsLong() != a.userId) continue;
            if (cardType != null && o.get("cardType").getAsInt() != cardType) continue;
            if (type != null && type >= 0 && o.get("type").getAsInt() != type) continue;
            long t = parseTime(o.get("operaTime").getAsString());
            if ((from != null && t < from) || (to != null && t > to)) continue;
            out.add(o);
        }
        return out;
    }

    /** query userId, cardType, type (0 out, 1 in), startTime, endTime (UTC), pageNO, rowCount: newest first. */
    private Object logPage(PlatformServer.Req r) {
        return page(logsOf(r), r.optIntOr("pageNO", 1), r.optIntOr("rowCount", 20));
    }

    /** query as logPage: the sums going out and coming in. */
    private Object expandAndIncome(PlatformServer.Req r) {
        int out = 0, in = 0;
        for (JsonObject o : logsOf(r)) {
            if (o.get("type").getAsInt() == 0) out += o.get("useCount").getAsInt();
            else in += o.get("useCount").getAsInt();
        }
        JsonObject d = new JsonObject();
        d.addProperty("expandCount", out);
        d.addProperty("incomeCount", in);
        return ok(d);
    }
}
