/*
 * Eight int attribute identifiers, one per configurable option, held as static constants with
 * consecutive values.
 */
package com.lorsalix.capa;

public final class R$attr {
    /**
     * These values appear in the same order in R$styleable.CapaLayoutAttrs, so any change here
     * must be mirrored there.
     */
    public static final int cp_anim_enable         = 2130968793;
    public static final int cp_anim_in             = 2130968794;
    public static final int cp_anim_out            = 2130968795;
    public static final int cp_empty_layout        = 2130968796;
    public static final int cp_error_layout        = 2130968797;
    public static final int cp_load_layout         = 2130968798;
    public static final int cp_network_error_layout = 2130968799;
    public static final int cp_state               = 2130968800;

    private R$attr() {}
}
