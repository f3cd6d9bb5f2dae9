/*
 * Stand-in for lib_zxing's CodeUtils (com.uuzuche.lib_zxing.activity), which no registry serves; only the members
 * this app reads: the keys and values of the scan result bundle that CaptureActivity returns. The values are
 * the ones the app's own callers spell out ("result_type" 1 = success, 2 = failure, "result_string").
 */
package com.uuzuche.lib_zxing.activity;

public final class CodeUtils {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private CodeUtils() {
    }
}
