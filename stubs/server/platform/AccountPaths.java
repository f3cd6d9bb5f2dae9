package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * The Me tab, the account and its settings.
 *
 * <p>Counts for the Me header come from the account tree and its devices; the 7-day figures of one
 * device are the reports' (ReportPaths adds them). The caller's profile and its parent (the service
 * provider) are read and changed on the {@link PlatformServer.Account} records; passwords are checked
 * (a wrong old password answers {@link #CODE_OLD_PASSWORD}). An uploaded avatar becomes an image of the
 * state and the caller's imageId. Feedback is stored; the replies, the frequently asked questions and
 * the newest app version come from the seed ("feedbackReplies", "topics", "appVersion"; the seed file is
 * the system property platform.seed, else {@link PlatformServer#DEFAULT_SEED}).
 */
final class AccountPaths {

    /** The app reads -10012 as "wrong old password" on the change-password screen. */
    static final int CODE_OLD_PASSWORD = -10012;
    /** Devices whose service ends within this many days count as expiring. */
    static final long EXPIRING_DAYS = 30;

    static final class Feedback {
        long feedbackId;
        long userId;
        String title;
        String content;
        String contact;
        String images;
        int platform;
        int feedType;
        String createTime;
    }

    /** A platform answer to a feedback: type 2 = a reply that can be opened, 3 = feedback closed. */
    static final class Reply {
        long replyId;
        long userId;
        int type;
        String createTime;
    }

    static final class Topic {
        long id;
        String title;
        String content;
        String lang;
    }

    private final PlatformServer s;
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final List<Reply> replies = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private String appVersion;
    private long nextFeedbackId = 1;
    private long nextImageId = 1;

    private AccountPaths(PlatformServer s) {
        this.s = s;
        loadSeed();
    }

    static void register(PlatformServer s) {
        AccountPaths p = new AccountPaths(s);
        s.on("user/getDataOverview.do", true, p::dataOverview);
        s.on("car/getSingleCarData.do", true, p::singleCarData);
        s.on("user/getByUserId.do", true, p::personInfo);
        s.on("user/getParentUserInfo.do", true, p::parentInfo);
        s.on("user/updateSelf.do", true, p::updateSelf);
        s.on("user/updatePsw.do", true, p::updatePassword);
        s.on("userFic/updatePsw.do", true, p::updateSubPassword);
        s.on("image/upload.do", true, r -> p.upload(r, true));
        s.on("file/image/pri_upload.do", true, r -> p.upload(r, false));
        s.on("app/getLatestVersion.do", false, p::latestVersion);
        s.on("feedback/addFeed.do", true, p::addFeedback);
        s.on("feedbackreply/list.do", true, p::replies);
        s.on("topic/list.do", true, p::topics);
    }

    private void loadSeed() {
        Path seed = Paths.get(System.getProperty("platform.seed", PlatformServer.DEFAULT_SEED));
        if (!Files.isRegularFile(seed)) return;
        try {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
            if (root.has("appVersion")) appVersion = root.get("appVersion").getAsString();
            if (root.has("topics")) {
                for (Topic t : PlatformServer.GSON.fromJson(root.get("topics"), Topic[].class)) if (t != null) topics.add(t);
            }
            if (root.has("feedbackReplies")) {
                for (Reply x : PlatformServer.GSON.fromJson(root.get("feedbackReplies"), Reply[].class)) if (x != null) replies.add(x);
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("AccountPaths: seed extras not read from " + seed + ": " + e);
        }
    }

    // ------------------------------------------------------------------ Me header

    /** The caller's tree: sub-accounts, devices, devices expiring within 30 days and expired ones. */
    private Object dataOverview(PlatformServer.Req r) {
        long now = System.currentTimeMillis();
        int expiring = 0, expired = 0;
        List<PlatformServer.Device> all = s.state.devicesInTree(r.user.userId);
        for (PlatformServer.Device d : all) {
            Long end = PlatformServer.parseTime(d.serviceTime);
            if (end == null) continue;
            if (end < now) expired++;
            else if (end < now + EXPIRING_DAYS * 24 * 3600 * 1000) expiring++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("subCount", s.state.accountsInTree(r.user.userId).size() - 1);
        o.addProperty("machineCount", all.size());
        o.addProperty("expiringCount", expiring);
        o.addProperty("expiredCount", expired);
        return PlatformServer.ok(o);
    }

    /**
     * carId (empty: the first device of the caller's tree), startTime, endTime (UTC): that device, to which ReportPaths
     * adds its mileage, alarms and speedings in the range. No device: data absent.
     */
    private Object singleCarData(PlatformServer.Req r) {
        PlatformServer.Device d;
        Long carId = r.optLong("carId");
        if (carId != null) {
            d = s.state.devices.get(carId);
            if (d == null) throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "car_not_exist");
            if (!s.state.inTree(r.user.userId, d.userId)) {
                throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
            }
        } else {
            List<PlatformServer.Device> all = s.state.devicesInTree(r.user.userId);
            if (all.isEmpty()) return PlatformServer.ok(null);
            d = all.get(0);
        }
        JsonObject o = new JsonObject();
        o.addProperty("carId", d.carId);
        o.addProperty("imei", d.imei);
        o.addProperty("machineName", d.machineName);
        return PlatformServer.ok(o);
    }

    // ------------------------------------------------------------------ profile

    /** userId (empty: the caller): the profile rows of PersonInfoActivity. */
    private Object personInfo(PlatformServer.Req r) {
        PlatformServer.Account a = account(r, "userId");
        JsonObject o = new JsonObject();
        o.addProperty("name", nz(a.name));
        o.addProperty("userName", nz(a.name));
        o.addProperty("linkMan", nz(a.linkMan));
        o.addProperty("linkPhone", nz(a.linkPhone));
        o.addProperty("email", nz(a.email));
        o.addProperty("address", nz(a.address));
        if (a.imageId != null) o.addProperty("imageURL", a.imageId);
        o.addProperty("userType", a.userType);
        return PlatformServer.ok(o);
    }

    /** The caller's parent account (its service provider). */
    private Object parentInfo(PlatformServer.Req r) {
        PlatformServer.Account p = s.state.accounts.get(r.user.parentId);
        if (p == null) throw new PlatformServer.ApiError(PlatformServer.CODE_NOT_FOUND, "no_parent");
        JsonObject o = new JsonObject();
        o.addProperty("userId", p.userId);
        o.addProperty("parentId", p.parentId);
        o.addProperty("name", p.name);
        o.addProperty("userName", p.name);
        o.addProperty("userType", p.userType);
        o.addProperty("available", p.available);
        o.addProperty("linkMan", p.linkMan);
        o.addProperty("linkPhone", p.linkPhone);
        o.addProperty("mobileNumbers", p.linkPhone);
        o.addProperty("email", p.email);
        o.addProperty("address", p.address);
        o.addProperty("imageURL", p.imageId);
        o.addProperty("joinTime", p.joinTime);
        o.addProperty("updateTime", p.updateTime);
        o.addProperty("remark", p.remark);
        o.addProperty("rechargeURL", p.rechargeURL);
        o.addProperty("subAlarm", p.subAlarm);
        o.addProperty("major", false);
        return PlatformServer.ok(o);
    }

    /** form name, linkMan, linkPhone, email, address (any of them): changes the caller's own record. */
    private Object updateSelf(PlatformServer.Req r) {
        PlatformServer.Account a = r.user;
        if (r.fic != null) throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        if (r.params.containsKey("name")) {
            String name = r.required("name");
            PlatformServer.Account other = s.state.accountByName(name);
            if (other != null && other.userId != a.userId) {
                throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "name_exists");
            }
            a.name = name;
        }
        if (r.params.containsKey("linkMan")) a.linkMan = nz(r.str("linkMan"));
        if (r.params.containsKey("linkPhone")) a.linkPhone = nz(r.str("linkPhone"));
        if (r.params.containsKey("email")) a.email = nz(r.str("email"));
        if (r.params.containsKey("address")) a.address = nz(r.str("address"));
        a.updateTime = PlatformServer.fmt(System.currentTimeMillis());
        return PlatformServer.ok(null);
    }

    /** form oldPassword, newPassword: the caller's password (a sub-account login changes its own). */
    private Object updatePassword(PlatformServer.Req r) {
        String old = r.required("oldPassword");
        String neu = r.required("newPassword");
        if (r.fic != null) {
            if (!old.equals(r.fic.password)) throw new PlatformServer.ApiError(CODE_OLD_PASSWORD, "old_password_error");
            r.fic.password = neu;
        } else {
            if (!old.equals(r.user.password)) throw new PlatformServer.ApiError(CODE_OLD_PASSWORD, "old_password_error");
            r.user.password = neu;
            r.user.updateTime = PlatformServer.fmt(System.currentTimeMillis());
        }
        return PlatformServer.ok(null);
    }

    /** form oldPassword, newPassword, userFicId (0 or empty: the sub-account logged in): a sub-account's password. */
    private Object updateSubPassword(PlatformServer.Req r) {
        String old = r.required("oldPassword");
        String neu = r.required("newPassword");
        long id = r.optLong("userFicId") == null ? 0 : r.optLong("userFicId");
        PlatformServer.SubAccount fic = id == 0 ? r.fic : s.state.subAccounts.get(id);
        if (fic == null) {
            // no sub-account meant: the account's own password
            return updatePassword(r);
        }
        if (fic.userId != r.user.userId) throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        if (!old.equals(fic.password)) throw new PlatformServer.ApiError(CODE_OLD_PASSWORD, "old_password_error");
        fic.password = neu;
        return PlatformServer.ok(null);
    }

    /** multipart file(s): stored as images of the caller; data = the first image id. The avatar path also makes it the caller's picture. */
    private Object upload(PlatformServer.Req r, boolean avatar) {
        if (r.files.isEmpty()) throw new PlatformServer.ApiError(PlatformServer.CODE_PARAM, "param_missing: file");
        String first = null;
        for (PlatformServer.FilePart f : r.files.values()) {
            PlatformServer.Image img = new PlatformServer.Image();
            img.imageId = "img-u" + r.user.userId + "-" + (nextImageId++);
            img.userId = r.user.userId;
            img.type = avatar ? 0 : 1;
            img.updateTime = PlatformServer.fmt(System.currentTimeMillis());
            img.contentType = f.contentType == null || f.contentType.startsWith("multipart") ? "image/jpeg" : f.contentType;
            img.base64 = Base64.getEncoder().encodeToString(f.bytes);
            s.state.images.put(img.imageId, img);
            s.state.imageList.add(img);
            if (first == null) first = img.imageId;
        }
        if (avatar) {
            r.user.imageId = first;
            r.user.updateTime = PlatformServer.fmt(System.currentTimeMillis());
        }
        return PlatformServer.ok(new com.google.gson.JsonPrimitive(first));
    }

    /** data: the newest app version name (seed "appVersion"); absent when the seed names none. */
    private Object latestVersion(PlatformServer.Req r) {
        return PlatformServer.ok(appVersion == null ? null : new com.google.gson.JsonPrimitive(appVersion));
    }

    // ------------------------------------------------------------------ help and feedback

    /** JSON title, content, contact, images (";"-joined image ids), platform, feedType. */
    private Object addFeedback(PlatformServer.Req r) {
        Feedback f = new Feedback();
        f.title = r.required("title");
        f.content = r.required("content");
        f.contact = r.str("contact");
        f.images = r.str("images");
        f.platform = r.optIntOr("platform", 0);
        f.feedType = r.optIntOr("feedType", 0);
        f.feedbackId = nextFeedbackId++;
        f.userId = r.user.userId;
        f.createTime = PlatformServer.fmt(System.currentTimeMillis());
        feedbacks.add(f);
        JsonObject o = new JsonObject();
        o.addProperty("feedbackId", f.feedbackId);
        return PlatformServer.ok(o);
    }

    /** query pageIndex (from 1), pageSize: the replies to the caller's feedback, newest first. */
    private Object replies(PlatformServer.Req r) {
        List<Reply> mine = new ArrayList<>();
        for (Reply x : replies) if (x.userId == r.user.userId) mine.add(x);
        mine.sort((a, b) -> String.valueOf(b.createTime).compareTo(String.valueOf(a.createTime)));
        int size = Math.max(1, r.optIntOr("pageSize", 20));
        int index = Math.max(1, r.optIntOr("pageIndex", 1));
        JsonArray arr = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(mine.size(), index * size); i++) {
            Reply x = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("replyId", x.replyId);
            o.addProperty("type", x.type);
            o.addProperty("createTime", x.createTime);
            arr.add(o);
        }
        return PlatformServer.envelope(1, "ok", 0, mine.size(), arr);
    }

    /** query title (part of it, optional), lang: the frequently asked questions in that language (else English). */
    private Object topics(PlatformServer.Req r) {
        String q = r.str("title");
        String lang = PlatformServer.isChinese(r.str("lang")) ? "cn" : "en";
        JsonArray arr = new JsonArray();
        for (Topic t : topics) {
            if (t.lang != null && !t.lang.equals(lang)) continue;
            if (q != null && (t.title == null || !t.title.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT)))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("title", t.title);
            o.addProperty("content", t.content);
            arr.add(o);
        }
        return PlatformServer.ok(arr);
    }

    // ------------------------------------------------------------------ helpers

    /** The account named by field (empty or 0: the caller), which must be in the caller's tree. */
    private PlatformServer.Account account(PlatformServer.Req r, String field) {
        Long id = r.optLong(field);
        if (id == null || id == 0) return r.user;
        PlatformServer.Account a = s.state.accounts.get(id);
        if (a == null) throw new PlatformServer.ApiError(PlatformServer.CODE_USER_NOT_FOUND, "user_not_exist");
        if (!s.state.inTree(r.user.userId, a.userId)) {
            throw new PlatformServer.ApiError(PlatformServer.CODE_NO_PERMISSION, "no_permission");
        }
        return a;
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }
}
