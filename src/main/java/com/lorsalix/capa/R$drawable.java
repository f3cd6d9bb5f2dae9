/*
 * Three int drawable identifiers as static constants; the private constructor prevents instances.
 */
package com.lorsalix.capa;

public final class R$drawable {
    public static final int capa_ic_error_outline = 2131230868;
    public static final int capa_ic_event_note    = 2131230869;
    public static final int capa_ic_network       = 2131230870;

    private R$drawable() {}
}
