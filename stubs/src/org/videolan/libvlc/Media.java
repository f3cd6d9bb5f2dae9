/*
 * Stand-in for LibVLC's Media (see LibVLC.java): a stream address; only the members this app calls. Decoder and
 * caching options mean nothing to a player that does not decode, so they are taken and dropped; release() has
 * nothing native to free, and a player built on this media keeps its address.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void addOption(String option) {
    }

    public void release() {
    }
}
