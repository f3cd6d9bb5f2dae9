/*
 * Maps integer device model codes to model-name strings and back, and tests codes against two
 * fixed code sets. The map is filled once in the static initializer and only read afterwards.
 * getModelName, getModelNameOrEmpty and getModelCode all go through it, so a code added there
 * shows up in all three at once. The two group tests keep their own hard-coded switch lists, so
 * they must be edited separately.
 */
package com.valrevan.immediateposition.core.device;

import android.content.Context;

import com.valrevan.immediateposition.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceModelNames {

    /**
     * Keyed by model code. Within 1 to 102, the codes 50 and 69 have no entry, and 0 never has
     * one; getModelCode relies on that to signal a miss.
     */
    private static Map<Integer, String> modelNames;

    static {
        // Insertion order is irrelevant because HashMap keeps none, and a repeated key would
        // overwrite the earlier name without warning.
        modelNames = new HashMap<>();
        modelNames.put(1, "S15");
        modelNames.put(2, "S05");
        modelNames.put(3, "S06");
        modelNames.put(4, "SW06");
        modelNames.put(5, "S001");
        modelNames.put(6, "S08");
        modelNames.put(7, "S09");
        modelNames.put(8, "GT06");
        modelNames.put(9, "S08V");
        modelNames.put(10, "S01");
        modelNames.put(11, "S01T");
        modelNames.put(12, "S116");
        modelNames.put(13, "S119");
        modelNames.put(14, "TR06");
        modelNames.put(15, "GT06N");
        modelNames.put(16, "S101");
        modelNames.put(17, "S101T");
        modelNames.put(18, "S06U");
        modelNames.put(19, "S112U");
        modelNames.put(20, "S112B");
        modelNames.put(21, "SA4");
        modelNames.put(22, "SA5");
        modelNames.put(23, "S208");
        modelNames.put(24, "S10");
        modelNames.put(25, "S101E");
        modelNames.put(26, "S709");
        modelNames.put(27, "S1028");
        modelNames.put(28, "S102T1");
        modelNames.put(29, "S288");
        modelNames.put(30, "S18");
        modelNames.put(31, "S03");
        modelNames.put(32, "S08S");
        modelNames.put(33, "S06E");
        modelNames.put(34, "S20");
        modelNames.put(35, "S100");
        modelNames.put(36, "S003");
        modelNames.put(37, "S003T");
        modelNames.put(38, "S701");
        modelNames.put(39, "S005");
        modelNames.put(40, "S11");
        modelNames.put(41, "T2A");
        modelNames.put(42, "S06L");
        modelNames.put(43, "S13");
        modelNames.put(44, "GT800");
        modelNames.put(46, "S288G");
        modelNames.put(47, "S09L");
        modelNames.put(48, "S06A");
        modelNames.put(49, "S300");
        modelNames.put(65, "S102A");
        modelNames.put(62, "TK103");
        modelNames.put(63, "TK303");
        modelNames.put(64, "ET300");
        modelNames.put(66, "S708");
        modelNames.put(67, "MT05A");
        modelNames.put(59, "S5E");
        modelNames.put(60, "S5L");
        modelNames.put(56, "AT6");
        modelNames.put(57, "GT02A");
        modelNames.put(68, "S709N");
        modelNames.put(45, "S116M");
        modelNames.put(70, "GS03C");
        modelNames.put(71, "GS03D");
        modelNames.put(72, "GS05C");
        modelNames.put(73, "GS05D");
        modelNames.put(74, "S116L");
        modelNames.put(51, "GS03A");
        modelNames.put(52, "GS03B");
        modelNames.put(53, "GS05A");
        modelNames.put(54, "GS05B");
        modelNames.put(55, "S005T");
        modelNames.put(61, "S102L");
        modelNames.put(75, "S102");
        modelNames.put(76, "S102T");
        modelNames.put(58, "GT03C");
        modelNames.put(77, "S718");
        modelNames.put(78, "S19");
        modelNames.put(79, "S101A");
        modelNames.put(80, "VT03D");
        modelNames.put(81, "S5L-C");
        modelNames.put(82, "S710");
        modelNames.put(83, "S03A");
        modelNames.put(84, "C26");
        modelNames.put(85, "S105L");
        modelNames.put(87, "S102M");
        modelNames.put(86, "S13-B");
        modelNames.put(88, "S101-B");
        modelNames.put(89, "S116-B");
        modelNames.put(90, "X3");
        modelNames.put(91, "S102A-D");
        modelNames.put(92, "LK720");
        modelNames.put(93, "S05L");
        modelNames.put(94, "S309");
        modelNames.put(95, "S15L");
        modelNames.put(96, "S16L");
        modelNames.put(97, "S16LA");
        modelNames.put(98, "S16LB");
        modelNames.put(99, "S709L");
        modelNames.put(100, "R11");
        modelNames.put(101, "R12L");
        modelNames.put(102, "W15");
    }

    /**
     * Falls back to the localized unknown string from the app resources, so a Context is needed
     * even for known codes; code 50, which has no entry, yields that resource text.
     */
    public static String getModelName(Context context, int code) {
        String name = context.getResources().getString(R.string.unknown);
        // containsKey is checked before get, so a missing code keeps the fallback text instead of
        // turning the result into null.
        if (modelNames.containsKey(code)) {
            name = modelNames.get(code);
        }
        return name;
    }

    /**
     * 获取设备型号名称，若为未知型号则返回空字符串
     */
    public static String getModelNameOrEmpty(int code) {
        // Looks the code up twice; a miss yields an empty string instead of null, so the result is
        // never null.
        return modelNames.get(code) != null ? modelNames.get(code) : "";
    }

    /**
     * Reverse lookup by a linear scan over all entries. The loop does not stop at a match, so if a
     * name were stored under several codes, the result would be whichever came last in HashMap
     * iteration order. It returns 0 when nothing matches, including for a null name, since
     * equals(null) is false.
     */
    public static int getModelCode(String modelName) {
        int code = 0;
        for (Integer key : modelNames.keySet()) {
            if (modelNames.get(key).equals(modelName)) {
                code = key;
            }
        }
        return code;
    }

    /**
     * Membership test for a fixed list of codes. Codes 18, 42 and 48 also appear in isGroupTwo, so
     * the two groups overlap and cannot be treated as exclusive. Any code not listed returns
     * false.
     */
    public static boolean isGroupOne(int modelCode) {
        boolean result = false;
        switch (modelCode) {
            case 3:
            case 16:
            case 17:
            case 13:
            case 18:
            case 11:
            case 9:
            case 15:
            case 14:
            case 19:
            case 28:
            case 29:
            case 23:
            case 35:
            case 37:
            case 8:
            case 42:
            case 44:
            case 33:
            case 12:
            case 20:
            case 48:
            case 46:
            case 34:
            case 65:
            case 62:
            case 63:
            case 59:
            case 60:
            case 45:
            case 71:
            case 73:
            case 74:
            case 51:
            case 53:
            case 61:
            case 76:
            case 64:
            case 55:
            case 85:
            case 87:
            case 84:
            case 88:
            case 89:
            case 91:
            case 90:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Second fixed list, checked the same way: 24 returns true here but false from isGroupOne,
     * while 18 returns true from both.
     */
    public static boolean isGroupTwo(int modelCode) {
        boolean result = false;
        switch (modelCode) {
            case 1:
            case 24:
            case 7:
            case 26:
            case 43:
            case 42:
            case 18:
            case 40:
            case 66:
            case 68:
            case 48:
            case 86:
            case 96:
            case 97:
            case 98:
            case 99:
            case 95:
            case 102:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }
}
