/*
 * Lazily created singleton that plays short raw sounds, each through its own MediaPlayer, so calls
 * that overlap play together.
 */
package app.diy.manager;

import android.media.MediaPlayer;

import com.model.base.BaseApp;

public class SoundPlayer {
    private static SoundPlayer instance;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * Plays a raw resource once and releases the player when it ends.
     */
    public void play(int resId) {
        MediaPlayer player = MediaPlayer.create(BaseApp.app(), resId);
        // MediaPlayer.create returns null when the resource cannot be prepared, and the sound is
        // then skipped silently.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The completion callback releases the player once playback ends.
                mp.release();
            }
        });
        player.start();
    }
}
