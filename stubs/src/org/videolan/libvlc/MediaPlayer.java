/*
 * Stand-in for LibVLC's MediaPlayer (see LibVLC.java); only the members this app calls. play() fetches the
 * media's stream on a background thread, as the real player does; the events go to the listener on the main
 * thread: Playing (260) once the stream answers, then EndReached (265) and Stopped (262) when it has been read,
 * or EncounteredError (266) when it cannot be read. There is no sound: the stream is read, not decoded.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayer {

    public static class Event {
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Media media;
    private final Handler main = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private volatile boolean playing;
    private volatile boolean released;
    private Thread reader;

    public MediaPlayer(Media media) {
        this.media = media;
    }

    public synchronized void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (playing || released || reader != null && reader.isAlive()) return;
        playing = true;
        reader = new Thread(this::read, "vlc-stand-in");
        reader.setDaemon(true);
        reader.start();
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        send(Event.Paused);
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        send(Event.Stopped);
    }

    public void release() {
        released = true;
        playing = false;
        listener = null;
    }

    /** Reads the whole stream; a paused or released player drops it. */
    private void read() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(media.uri.toString()).openConnection();
            int code = c.getResponseCode();
            String type = c.getContentType();
            if (code != 200 || type == null || !type.startsWith("audio/")) throw new IOException("not a stream: " + code + " " + type);
            send(Event.Playing);
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                while (in.read(buf) != -1) {
                    if (!playing) return;
                }
            }
            playing = false;
            send(Event.EndReached);
            send(Event.Stopped);
        } catch (IOException | RuntimeException e) {
            playing = false;
            send(Event.EncounteredError);
        }
    }

    private void send(int type) {
        main.post(() -> {
            EventListener l = listener;
            if (l != null && !released) l.onEvent(new Event(type));
        });
    }
}
