// Stand-in for Vitamio's MediaPlayer (see Vitamio.java): it keeps the playback speed it is given.
package io.vov.vitamio;

public class MediaPlayer {

    private float playbackSpeed = 1.0f;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mediaPlayer);
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }
}
