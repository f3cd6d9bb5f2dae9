/*
 * Stand-in for the chenenyu Router (com.chenenyu.router), which no registry serves; only the members this app
 * calls: initialize(Configuration), build(String) and injectParams(Object). initialize loads each module's route
 * table by name (module "app" -> com.chenenyu.router.AppRouteTable, by reflection, so this compiles without it);
 * build returns an IRouter that starts the routed Activity with an Intent.
 */
package com.chenenyu.router;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Router {

    static final String TAG = "Router";

    private static final Map<String, Class<?>> ROUTES = new HashMap<>();
    private static volatile boolean debuggable;

    private Router() {
    }

    public static void initialize(Configuration configuration) {
        if (configuration == null) throw new IllegalArgumentException("initialize(null)");
        debuggable = configuration.isDebuggable();
        for (String module : configuration.getModules()) {
            String name = "com.chenenyu.router." + capitalize(module) + "RouteTable";
            try {
                RouteTable table = (RouteTable) Class.forName(name).getDeclaredConstructor().newInstance();
                Map<String, Class<?>> map = new HashMap<>();
                table.handle(map);
                synchronized (ROUTES) {
                    ROUTES.putAll(map);
                }
                if (debuggable) Log.d(TAG, "module " + module + ": " + map.size() + " routes");
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.w(TAG, "no route table " + name + " for module " + module, e);
            }
        }
    }

    public static IRouter build(String path) {
        return new IntentRouter(path);
    }

    /**
     * Hook for copying a started Activity's extras into its fields. No class in this app declares such fields
     * (and its one caller hands a Class, not an instance), so there is nothing to copy.
     */
    public static void injectParams(Object target) {
        if (debuggable) Log.d(TAG, "injectParams(" + target + "): nothing to inject");
    }

    static Class<?> target(String path) {
        synchronized (ROUTES) {
            return ROUTES.get(path);
        }
    }

    private static String capitalize(String module) {
        if (module == null || module.isEmpty()) return "";
        return module.substring(0, 1).toUpperCase(Locale.ROOT) + module.substring(1);
    }
}
