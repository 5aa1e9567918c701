// Stand-in for Vitamio's MediaPlayer (see Vitamio.java): nothing is decoded, so the playback speed changes nothing.
package io.vov.vitamio;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mediaPlayer);
    }

    public void setPlaybackSpeed(float speed) {
    }
}
