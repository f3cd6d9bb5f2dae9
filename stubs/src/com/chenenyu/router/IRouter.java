/*
 * Stand-in for the chenenyu Router's IRouter (com.chenenyu.router), which no registry serves; only the members
 * this app calls: with(key, value), addFlags, go(Context), go(Fragment). Router.build returns one.
 */
package com.chenenyu.router;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface IRouter {

    /** Adds an extra to the Intent; the value's type picks the Bundle put (Parcelable before Serializable). */
    IRouter with(String key, Object value);

    IRouter addFlags(int flags);

    /** Starts the routed Activity from this context. */
    void go(Context context);

    /** Starts the routed Activity from this fragment. */
    void go(Fragment fragment);
}
