/*
 * Groups the eight attribute identifiers into one array, plus matching index constants for reading
 * them by position.
 */
package com.lorsalix.capa;

public final class R$styleable {
    public static final int[] CapaLayoutAttrs = {
        2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799,
        2130968800
    };
    /**
     * Each index points into CapaLayoutAttrs, e.g. CapaLayout_cp_state = 7 selects 2130968800,
     * which equals R$attr.cp_state; reordering the array breaks every index.
     */
    public static final int CapaLayout_cp_anim_enable          = 0;
    public static final int CapaLayout_cp_anim_in              = 1;
    public static final int CapaLayout_cp_anim_out             = 2;
    public static final int CapaLayout_cp_empty_layout         = 3;
    public static final int CapaLayout_cp_error_layout         = 4;
    public static final int CapaLayout_cp_load_layout          = 5;
    public static final int CapaLayout_cp_network_error_layout = 6;
    public static final int CapaLayout_cp_state                = 7;

    private R$styleable() {}
}
