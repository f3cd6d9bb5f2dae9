/*
 * Four int animation identifiers held as static constants; the private constructor stops instances
 * being made.
 */
package com.lorsalix.capa;

public final class R$anim {
    public static final int capa_fade_in  = 2130771982;
    public static final int capa_fade_out = 2130771983;
    public static final int capa_slide_in_bottom = 2130771984;
    public static final int capa_slide_in_top = 2130771985;

    private R$anim() {}
}
