/*
 * Process-wide holder of at most one MediaPlayer, tied to one asset name. play resumes that player
 * when asked for the same asset, or releases it and prepares a new one for another; pause keeps
 * the player and its position, and release drops both. For example, play("a", true), pause(),
 * play("a", false) resumes the same player from where it paused, with looping off.
 */
package lib.app.core.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One shared player for a sound from the assets.
 */
public class MusicPlayer {

    private static MusicPlayer instance;
    private final Context context;
    private MediaPlayer player;
    private String assetName;

    private MusicPlayer(Context context) {
        // The application context is kept, so the singleton holds no activity; later getInstance
        // calls ignore their context.
        this.context = context.getApplicationContext();
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    // Resumes the asset if it is already loaded, otherwise loads and starts it
    public void play(String name, boolean loop) {
        if (player != null && name.equals(assetName)) {
            player.setLooping(loop);
            if (!player.isPlaying()) {
                player.start();
            }
            return;
        }
        release();
        try (AssetFileDescriptor fd = context.getAssets().openFd(name)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.prepare();
            player.start();
            // Set only after start succeeds, so a failed load leaves no name and the next play of
            // that asset loads it again.
            assetName = name;
        } catch (IOException e) {
            release();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        assetName = null;
    }
}
