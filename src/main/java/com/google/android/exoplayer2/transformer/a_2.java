/*
 * Empty default bodies for the two Transformer.Listener callbacks; calling either does nothing and
 * returns.
 */
package com.google.android.exoplayer2.transformer;

import com.google.android.exoplayer2.MediaItem;

public final class a_2 {
    public static void $default$onTransformationCompleted(Transformer.Listener listener, MediaItem mediaItem) {
    }

    public static void $default$onTransformationError(Transformer.Listener listener, MediaItem mediaItem, Exception exc) {
    }
}
