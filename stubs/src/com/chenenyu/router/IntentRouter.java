/*
 * Part of the stand-in for the chenenyu Router (com.chenenyu.router), which no registry serves: the IRouter that
 * Router.build returns, with only the members IRouter declares. It looks the route up in the table Router loaded and starts that Activity with an Intent
 * carrying the extras and flags.
 */
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

final class IntentRouter implements IRouter {

    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;

    IntentRouter(String path) {
        this.path = path;
    }

    @Override
    public IRouter with(String key, Object value) {
        putValue(extras, key, value);
        return this;
    }

    @Override
    public IRouter addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    @Override
    public void go(Context context) {
        if (context == null) {
            Log.w(Router.TAG, "go(" + path + "): no context");
            return;
        }
        Intent intent = intent(context);
        if (intent == null) return;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void go(Fragment fragment) {
        if (fragment == null || fragment.getContext() == null) {
            Log.w(Router.TAG, "go(" + path + "): fragment not attached");
            return;
        }
        Intent intent = intent(fragment.getContext());
        if (intent == null) return;
        fragment.startActivity(intent);
    }

    private Intent intent(Context context) {
        Class<?> target = Router.target(path);
        if (target == null) {
            Log.w(Router.TAG, "no route \"" + path + "\"");
            return null;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        if (flags != 0) intent.addFlags(flags);
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static void putValue(Bundle b, String key, Object v) {
        if (v == null) b.putString(key, null);
        else if (v instanceof String) b.putString(key, (String) v);
        else if (v instanceof Integer) b.putInt(key, (Integer) v);
        else if (v instanceof Boolean) b.putBoolean(key, (Boolean) v);
        else if (v instanceof Long) b.putLong(key, (Long) v);
        else if (v instanceof Double) b.putDouble(key, (Double) v);
        else if (v instanceof Float) b.putFloat(key, (Float) v);
        else if (v instanceof Short) b.putShort(key, (Short) v);
        else if (v instanceof Byte) b.putByte(key, (Byte) v);
        else if (v instanceof Character) b.putChar(key, (Character) v);
        else if (v instanceof CharSequence) b.putCharSequence(key, (CharSequence) v);
        else if (v instanceof Bundle) b.putBundle(key, (Bundle) v);
        else if (v instanceof Parcelable) b.putParcelable(key, (Parcelable) v);
        else if (v instanceof Parcelable[]) b.putParcelableArray(key, (Parcelable[]) v);
        else if (v instanceof ArrayList && allOf((ArrayList<?>) v, Parcelable.class))
            b.putParcelableArrayList(key, (ArrayList<Parcelable>) v);
        else if (v instanceof ArrayList && allOf((ArrayList<?>) v, String.class))
            b.putStringArrayList(key, (ArrayList<String>) v);
        else if (v instanceof ArrayList && allOf((ArrayList<?>) v, Integer.class))
            b.putIntegerArrayList(key, (ArrayList<Integer>) v);
        else if (v instanceof Serializable) b.putSerializable(key, (Serializable) v);
        else throw new IllegalArgumentException("with(\"" + key + "\"): cannot put a " + v.getClass().getName());
    }

    /** True when the list is not empty and every element is of this type. */
    private static boolean allOf(ArrayList<?> list, Class<?> type) {
        if (list.isEmpty()) return false;
        for (Object o : list) if (!type.isInstance(o)) return false;
        return true;
    }
}
