/*
 * Turns numeric device type codes into icon resource ids and display names, and tests codes
 * against two sorted code lists. Each lookup loads a resource array, then an if-chain picks one
 * index for the code. Several codes share an index: 17, 18, 26 and 28 share one, and 6, 19, 27 and
 * 29 another. For types 6 and up, getSecondIconResId and getTypeName use the same index layout, so
 * second_type_icons and type_names must stay aligned entry for entry.
 */
package com.valrevan.immediateposition.core.device;

import android.content.Context;
import android.content.res.TypedArray;

import com.valrevan.immediateposition.R;

import java.util.Arrays;

public class TypeResources {
    /**
     * Must stay in ascending order, because isInFirstSet uses Arrays.binarySearch, whose result is
     * undefined on unsorted input. Every code listed has an explicit branch in getIconResId.
     */
    public static final int[] firstTypeCodes = new int[]{1, 2, 3, 4, 5, 7, 10, 21, 25, 28, 29, 30, 31, 32, 33, 40, 45, 50, 55, 60};
    /**
     * Also kept ascending for the binary search in isInSecondSet. Every code listed has its own
     * branch in getSecondIconResId and getTypeName, so none of them reaches the fallback entry
     * there.
     */
    public static final int[] secondTypeCodes = new int[]{1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 40, 45, 50, 55, 60,
            70, 71, 72};

    /**
     * Returns 0 for any type without a branch, for example 22 or 70, so the caller gets no icon.
     * The highest index read is 28, so type_icons needs at least 29 entries or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static int getIconResId(Context context, int type) {
        int resId;
        // The whole typed array is copied into an int array and recycled before a branch is
        // chosen; after recycle the TypedArray must not be read. Entries that are not resource
        // references come back as 0 through the default argument.
        TypedArray array = context.getResources().obtainTypedArray(R.array.type_icons);
        int length = array.length();
        int[] resources = new int[length];
        for (int i = 0; i < length; i++) {
            resources[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        if (type == 32) {
            resId = resources[0];
        } else if (type == 31) {
            resId = resources[1];
        } else if (type == 13) {
            resId = resources[2];
        } else if (type == 14) {
            resId = resources[3];
        } else if (type == 20) {
            resId = resources[4];
        } else if (type == 10) {
            resId = resources[5];
        } else if (type == 7) {
            resId = resources[6];
        } else if (type == 17 || type == 18 || type == 26 || type == 28) {
            resId = resources[7];
        } else if (type == 21) {
            resId = resources[8];
        } else if (type == 11) {
            resId = resources[9];
        } else if (type == 3) {
            resId = resources[10];
        } else if (type == 8) {
            resId = resources[11];
        } else if (type == 12) {
            resId = resources[12];
        } else if (type == 6 || type == 19 || type == 27 || type == 29) {
            resId = resources[13];
        } else if (type == 9) {
            resId = resources[14];
        } else if (type == 2) {
            resId = resources[15];
        } else if (type == 16) {
            resId = resources[16];
        } else if (type == 15) {
            resId = resources[17];
        } else if (type == 4) {
            resId = resources[18];
        } else if (type == 5) {
            resId = resources[19];
        } else if (type == 1) {
            resId = resources[20];
        } else if (type == 33) {
            resId = resources[21];
        } else if (type == 40) {
            resId = resources[22];
        } else if (type == 45) {
            resId = resources[23];
        } else if (type == 50) {
            resId = resources[24];
        } else if (type == 55) {
            resId = resources[25];
        } else if (type == 60) {
            resId = resources[26];
        } else if (type == 30) {
            resId = resources[27];
        } else if (type == 25) {
            resId = resources[28];
        } else {
            resId = 0;
        }
        return resId;
    }

    /**
     * Unlike getIconResId, an unlisted type gets the entry at index 25 instead of 0. For example,
     * type 99 falls through every branch to resources[25]. The largest index used is 35, so
     * second_type_icons needs at least 36 entries.
     */
    public static int getSecondIconResId(Context context, int type) {
        int resId;
        TypedArray array = context.getResources().obtainTypedArray(R.array.second_type_icons);
        int length = array.length();
        int[] resources = new int[length];
        for (int i = 0; i < length; i++) {
            resources[i] = array.getResourceId(i, 0);
        }
        // The array length is checked only by the index reads below; even the fallback index 25
        // needs 26 entries.
        array.recycle();
        if (type == 1) {
            resId = resources[0];
        } else if (type == 2) {
            resId = resources[1];
        } else if (type == 3) {
            resId = resources[2];
        } else if (type == 4) {
            resId = resources[3];
        } else if (type == 5) {
            resId = resources[4];
        } else if (type == 6 || type == 19 || type == 27 || type == 29) {
            resId = resources[22];
        } else if (type == 7) {
            resId = resources[5];
        } else if (type == 8) {
            resId = resources[6];
        } else if (type == 9) {
            resId = resources[7];
        } else if (type == 10) {
            resId = resources[8];
        } else if (type == 11) {
            resId = resources[9];
        } else if (type == 12) {
            resId = resources[10];
        } else if (type == 13) {
            resId = resources[11];
        } else if (type == 14) {
            resId = resources[12];
        } else if (type == 15) {
            resId = resources[13];
        } else if (type == 16) {
            resId = resources[14];
        } else if (type == 17 || type == 18 || type == 26 || type == 28) {
            resId = resources[21];
        } else if (type == 20) {
            resId = resources[15];
        } else if (type == 21) {
            resId = resources[16];
        } else if (type == 22) {
            resId = resources[17];
        } else if (type == 23) {
            resId = resources[18];
        } else if (type == 24) {
            resId = resources[19];
        } else if (type == 25) {
            resId = resources[20];
        } else if (type == 31) {
            resId = resources[23];
        } else if (type == 32) {
            resId = resources[24];
        } else if (type == 33) {
            resId = resources[26];
        } else if (type == 40) {
            resId = resources[27];
        } else if (type == 45) {
            resId = resources[28];
        } else if (type == 50) {
            resId = resources[29];
        } else if (type == 55) {
            resId = resources[30];
        } else if (type == 60) {
            resId = resources[31];
        } else if (type == 30) {
            resId = resources[32];
        } else if (type == 70) {
            resId = resources[33];
        } else if (type == 71) {
            resId = resources[34];
        } else if (type == 72) {
            resId = resources[35];
        } else {
            resId = resources[25];
        }
        return resId;
    }

    /**
     * Types 1 to 5 read dedicated string resources. Every other type reads type_names at the same
     * index getSecondIconResId uses, so a type's name and second icon sit at the same position,
     * and unknown types get names[25]. type_names needs at least 36 entries.
     */
    public static String getTypeName(Context context, int type) {
        String str;
        // Loaded on every call, including for types 1 to 5, where the array is not used.
        String[] names = context.getResources().getStringArray(R.array.type_names);
        if (type == 1) {
            str = context.getString(R.string.new_model_watch);
        } else if (type == 2) {
            str = context.getString(R.string.beacon_locate);
        } else if (type == 3) {
            str = context.getString(R.string.locator);
        } else if (type == 4) {
            str = context.getString(R.string.carbox);
        } else if (type == 5) {
            str = context.getString(R.string.micro_guards);
        } else if (type == 6 || type == 19 || type == 27 || type == 29) {
            str = names[22];
        } else if (type == 7) {
            str = names[5];
        } else if (type == 8) {
            str = names[6];
        } else if (type == 9) {
            str = names[7];
        } else if (type == 10) {
            str = names[8];
        } else if (type == 11) {
            str = names[9];
        } else if (type == 12) {
            str = names[10];
        } else if (type == 13) {
            str = names[11];
        } else if (type == 14) {
            str = names[12];
        } else if (type == 15) {
            str = names[13];
        } else if (type == 16) {
            str = names[14];
        } else if (type == 17 || type == 18 || type == 26 || type == 28) {
            str = names[21];
        } else if (type == 20) {
            str = names[15];
        } else if (type == 21) {
            str = names[16];
        } else if (type == 22) {
            str = names[17];
        } else if (type == 23) {
            str = names[18];
        } else if (type == 24) {
            str = names[19];
        } else if (type == 25) {
            str = names[20];
        } else if (type == 31) {
            str = names[23];
        } else if (type == 32) {
            str = names[24];
        } else if (type == 33) {
            str = names[26];
        } else if (type == 40) {
            str = names[27];
        } else if (type == 45) {
            str = names[28];
        } else if (type == 50) {
            str = names[29];
        } else if (type == 55) {
            str = names[30];
        } else if (type == 60) {
            str = names[31];
        } else if (type == 30) {
            str = names[32];
        } else if (type == 70) {
            str = names[33];
        } else if (type == 71) {
            str = names[34];
        } else if (type == 72) {
            str = names[35];
        } else {
            str = names[25];
        }

        return str;
    }

    /**
     * True only for codes present in secondTypeCodes; 6, for example, is false even though
     * getSecondIconResId has a branch for it.
     */
    public static boolean isInSecondSet(int type) {
        return Arrays.binarySearch(secondTypeCodes, type) >= 0;
    }

    /**
     * Same search over firstTypeCodes; 8 is in the second set but not the first, so it returns
     * false here.
     */
    public static boolean isInFirstSet(int type) {
        return Arrays.binarySearch(firstTypeCodes, type) >= 0;
    }
}
