/*
 * Plays one audio stream at a time through either ExoPlayer or LibVLC, holding both players and
 * the choice between them in static fields. playMedia records which engine to use and starts
 * playback. isPlaying, pausePlayback and startPlayback then act only on the engine the last
 * playMedia picked. release tears both down so the next playMedia builds fresh players.
 */
package com.valrevan.immediateposition.util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VoicePlayer {

    private static ExoPlayer exoPlayer;
    private static MediaPlayer vlcPlayer;
    private static LibVLC libVlc;
    /**
     * Set by every playMedia call; the other methods read it to decide which player to touch.
     */
    private static boolean useVlc = false;

    public static boolean isPlaying() {
        if (useVlc && vlcPlayer != null) {
            return vlcPlayer.isPlaying();
        }
        if (!useVlc && exoPlayer != null) {
            return exoPlayer.isPlaying();
        }
        return false;
    }

    public static void pausePlayback() {
        if (useVlc) {
            if (vlcPlayer != null && vlcPlayer.isPlaying()) {
                vlcPlayer.pause();
            }
        } else {
            if (exoPlayer != null && exoPlayer.isPlaying()) {
                exoPlayer.pause();
            }
        }
    }

    public static void startPlayback() {
        if (useVlc) {
            if (vlcPlayer != null && !vlcPlayer.isPlaying()) {
                vlcPlayer.play();
            }
        } else {
            if (exoPlayer != null && !exoPlayer.isPlaying()) {
                exoPlayer.play();
            }
        }
    }

    public static void playMedia(
            Context context,
            String url,
            boolean useVlc,
            Player.EventListener listener,
            MediaPlayer.EventListener eventListener) {
        VoicePlayer.useVlc = useVlc;
        if (useVlc) {
            // A VLC player is built only when none exists. While one exists, later VLC calls
            // ignore the new url and event listener, so playing a different stream needs release
            // first.
            if (vlcPlayer == null) {
                libVlc = new LibVLC(context.getApplicationContext());
                final Media media = new Media(
                        libVlc,
                        Uri.parse(url));
                media.setHWDecoderEnabled(true, true);
                // These are VLC option strings: a 150 ms network cache, with clock jitter and
                // clock synchro both set to 0.
                media.addOption(":network-caching=150");
                media.addOption(":clock-jitter=0");
                media.addOption(":clock-synchro=0");
                vlcPlayer = new MediaPlayer(media);
                media.release();
                vlcPlayer.setEventListener(eventListener);
                startPlayback();
            }
        } else {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
            // The ExoPlayer instance is reused: each call replaces its media item and prepares
            // again. The Player listener, however, is attached only when the player is first
            // built, so listeners passed on later calls are not registered.
            if (exoPlayer == null) {
                exoPlayer = new SimpleExoPlayer.Builder(context).build();
                exoPlayer.addListener(listener);
            }
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            startPlayback();
        }
    }

    /**
     * Nulling both fields lets the next playMedia create new players, and a second call finds
     * nothing to release.
     */
    public static void release() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        if (vlcPlayer != null) {
            vlcPlayer.release();
            vlcPlayer = null;
        }
        if (libVlc != null) {
            libVlc.release();
            libVlc = null;
        }
    }
}
