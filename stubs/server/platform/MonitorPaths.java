// Paths of the platform stand-in: the monitor's device groups (add, rename, delete, move devices) and the
// chain of parent accounts the customer picker expands.

package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static platform.PlatformServer.ApiError;
import static platform.PlatformServer.CODE_NOT_FOUND;
import static platform.PlatformServer.CODE_NO_PERMISSION;
import static platform.PlatformServer.CODE_PARAM;
import static platform.PlatformServer.CODE_USER_NOT_FOUND;
import static platform.PlatformServer.DEFAULT_GROUP_ID;
import static platform.PlatformServer.ok;

/**
 * Groups belong to one account; group 0 is every account's default group and cannot be renamed or deleted.
 * Deleting a group moves its devices to the default group.
 */
final class MonitorPaths {

    private final PlatformServer.State st;

    private MonitorPaths(PlatformServer s) {
        this.st = s.state;
    }

    static void register(PlatformServer s) {
        MonitorPaths p = new MonitorPaths(s);
        s.on("carGroup/add.do", true, p::addGroup);
        s.on("carGroup/update.do", true, p::renameGroup);
        s.on("carGroup/del.do", true, p::deleteGroup);
        s.on("carGroup/moveCarToGroupBatch.do", true, p::moveCars);
        s.on("user/getParentIds.do", true, p::parentIds);
    }

    /** An account in the caller's tree (empty or 0: the caller). */
    private PlatformServer.Account account(PlatformServer.Req r, String field) {
        Long id = r.optLong(field);
        if (id == null || id == 0) return r.user;
        PlatformServer.Account a = st.accounts.get(id);
        if (a == null) throw new ApiError(CODE_USER_NOT_FOUND, "user_not_exist");
        if (!st.inTree(r.user.userId, a.userId)) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
        return a;
    }

    /** A group (not the default one) of an account in the caller's tree. */
    private PlatformServer.CarGroup group(PlatformServer.Req r) {
        long id = r.requiredLong("carGroupId");
        for (PlatformServer.CarGroup g : st.carGroups) {
            if (g.carGroupId == id) {
                if (!st.inTree(r.user.userId, g.userId)) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
                return g;
            }
        }
        throw new ApiError(CODE_NOT_FOUND, "group_not_exist");
    }

    private static String name(PlatformServer.Req r) {
        String name = r.required("name").trim();
        if (name.isEmpty()) throw new ApiError(CODE_PARAM, "param_missing: name");
        return name;
    }

    /** form userId, name: a new group of that account; data = its id. */
    private Object addGroup(PlatformServer.Req r) {
        PlatformServer.Account a = account(r, "userId");
        String name = name(r);
        long next = 1;
        for (PlatformServer.CarGroup g : st.carGroups) next = Math.max(next, g.carGroupId + 1);
        PlatformServer.CarGroup g = new PlatformServer.CarGroup();
        g.carGroupId = next;
        g.userId = a.userId;
        g.name = name;
        st.carGroups.add(g);
        return ok(new JsonPrimitive(String.valueOf(g.carGroupId)));
    }

    /** form carGroupId, name. */
    private Object renameGroup(PlatformServer.Req r) {
        PlatformServer.CarGroup g = group(r);
        g.name = name(r);
        return ok(null);
    }

    /** form carGroupId: the group goes, its devices return to the default group. */
    private Object deleteGroup(PlatformServer.Req r) {
        PlatformServer.CarGroup g = group(r);
        for (PlatformServer.Device d : st.devices.values()) {
            if (d.userId == g.userId && d.carGroupId == g.carGroupId) d.carGroupId = DEFAULT_GROUP_ID;
        }
        st.carGroups.remove(g);
        return ok(null);
    }

    /** form carGroupId (0: the default group), carIds (comma list): each device joins that group of its owner. */
    private Object moveCars(PlatformServer.Req r) {
        long groupId = r.requiredLong("carGroupId");
        PlatformServer.CarGroup target = groupId == DEFAULT_GROUP_ID ? null : group(r);
        List<PlatformServer.Device> cars = new ArrayList<>();
        for (String part : r.required("carIds").split(",")) {
            String s = part.trim();
            if (s.isEmpty()) continue;
            long id;
            try {
                id = Long.parseLong(s);
            } catch (NumberFormatException e) {
                throw new ApiError(CODE_PARAM, "param_invalid: carIds");
            }
            PlatformServer.Device d = st.devices.get(id);
            if (d == null) throw new ApiError(CODE_NOT_FOUND, "car_not_exist");
            if (!st.inTree(r.user.userId, d.userId)) throw new ApiError(CODE_NO_PERMISSION, "no_permission");
            if (target != null && target.userId != d.userId) throw new ApiError(CODE_PARAM, "group_of_other_user");
            cars.add(d);
        }
        for (PlatformServer.Device d : cars) d.carGroupId = groupId;
        return ok(null);
    }

    /** form targetUserId: the ids from the caller down to the parent of that account (empty for the caller itself). */
    private Object parentIds(PlatformServer.Req r) {
        PlatformServer.Account t = account(r, "targetUserId");
        List<String> chain = new ArrayList<>();
        long id = t.userId;
        for (int guard = 0; guard < 64 && id != r.user.userId; guard++) {
            PlatformServer.Account a = st.accounts.get(id);
            if (a == null || a.parentId == 0 || a.parentId == id) break;
            id = a.parentId;
            chain.add(String.valueOf(id));
        }
        Collections.reverse(chain);
        JsonArray arr = new JsonArray();
        for (String s : chain) arr.add(s);
        return ok(arr);
    }
}
