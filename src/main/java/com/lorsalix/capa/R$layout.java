/*
 * Four int layout identifiers with consecutive values, held as static constants in a class that
 * cannot be instantiated.
 */
package com.lorsalix.capa;

public final class R$layout {
    public static final int capa_empty_layout         = 2131558536;
    public static final int capa_error_layout         = 2131558537;
    public static final int capa_load_layout          = 2131558538;
    public static final int capa_network_error_layout = 2131558539;

    private R$layout() {}
}
