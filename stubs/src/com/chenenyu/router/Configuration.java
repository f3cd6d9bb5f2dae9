/*
 * Stand-in for the chenenyu Router's Configuration and its Builder (com.chenenyu.router), which no registry
 * serves; only the members this app calls (setDebuggable, registerModules, build) and the two getters Router
 * reads.
 */
package com.chenenyu.router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Configuration {

    private final boolean debuggable;
    private final List<String> modules;

    private Configuration(Builder builder) {
        this.debuggable = builder.debuggable;
        this.modules = Collections.unmodifiableList(new ArrayList<>(builder.modules));
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /** Module names; the routes of module "app" are in com.chenenyu.router.AppRouteTable. */
    public List<String> getModules() {
        return modules;
    }

    public static class Builder {
        private boolean debuggable;
        private final List<String> modules = new ArrayList<>();

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder registerModules(String... modules) {
            if (modules != null) this.modules.addAll(Arrays.asList(modules));
            return this;
        }

        public Configuration build() {
            if (modules.isEmpty()) throw new IllegalStateException("registerModules: no module");
            return new Configuration(this);
        }
    }
}
