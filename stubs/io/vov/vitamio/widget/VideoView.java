// Stand-in for Vitamio's VideoView (see ../Vitamio.java): it renders nothing. setVideoURI
// "prepares" on the next turn of the main looper and then tells the OnPreparedListener;
// start() marks it as playing.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private boolean playing = false;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The URI is never read, so even an unreachable one ends in onPrepared, where Vitamio opens
     * the media and can report an error instead.
     */
    public void setVideoURI(Uri videoUri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mediaPlayer);
                }
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    //nothing is shown, so there are no controls and no layout to set
    public void setMediaController(MediaController controller) {
    }

    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void start() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
