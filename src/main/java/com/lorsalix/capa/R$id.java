/*
 * Eleven int view identifiers held as static constants in a class that cannot be instantiated.
 */
package com.lorsalix.capa;

public final class R$id {
    /**
     * The four capa_ identifiers take consecutive values 2131361973 to 2131361976; the rest are
     * spread apart, and every value is distinct.
     */
    public static final int capa_iv_empty    = 2131361973;
    public static final int capa_iv_error    = 2131361974;
    public static final int capa_tv_empty    = 2131361975;
    public static final int capa_tv_error    = 2131361976;
    public static final int content           = 2131362080;
    public static final int empty             = 2131362169;
    public static final int error             = 2131362187;
    public static final int load              = 2131362805;
    public static final int network_error     = 2131362897;
    public static final int progressBar       = 2131362992;
    public static final int tv_loading        = 2131363588;

    private R$id() {}
}
