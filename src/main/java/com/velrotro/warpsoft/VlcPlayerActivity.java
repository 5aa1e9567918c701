/*
 * Plays the address passed as the "url" extra in a Vitamio VideoView, with a progress bar that
 * shows until the media is prepared. onCreate runs init, which reads the extras and calls
 * playfunction; playfunction sets the URI, optionally attaches a MediaController, and registers
 * the prepared listener that hides the bar and starts playback when asked to.
 */
package com.velrotro.warpsoft;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VlcPlayerActivity extends Activity {
    private String url;
    /**
     * Both flags default to true here and again as the getBooleanExtra fallbacks in init.
     */
    private boolean showSeekBar = true;         //是否显示拖动条
    private boolean playImmediately = true;    //是否显示进来后立即播放
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Queries Vitamio's initialisation state with the application context before the layout
        // holding its VideoView is inflated.
        Vitamio.isInitialized(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc);
        Log.e("VlcPlayerActivity onCreate", "开始");
        init();
        Log.e("VlcPlayerActivity onCreate", "结束");
    }

    private void init(){
        Log.e("VlcPlayerActivity init", "开始");
        pb = findViewById(R.id.pb);
        pb.setVisibility(ProgressBar.VISIBLE);
        //从intent获取播放的地址
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        showSeekBar = intent.getBooleanExtra("showSeekBar",true);
        playImmediately = intent.getBooleanExtra("playImmediately",true);
        // With showSeekBar=false and playImmediately=false there would be no controls to start
        // playback, so autoplay is forced back on.
        if(!showSeekBar && !playImmediately) {
            playImmediately = true;
        }

        playfunction();
        Log.e("VlcPlayerActivity init", "结束");
    }

    private void playfunction(){
        Log.e("VlcPlayerActivity playfunction", "开始");
        final VideoView mVideoView = findViewById(R.id.surface_view);

        Log.e("VlcPlayerActivity playfunction", "步骤    1");
        mVideoView.setVideoURI(Uri.parse(url));

        // Without the seek bar no MediaController is attached, so the user has no on-screen
        // controls.
        if(showSeekBar) {
            Log.e("VlcPlayerActivity playfunction", "步骤    1");
            MediaController controller = new MediaController(this);
            mVideoView.setMediaController(controller);
        }
        Log.e("VlcPlayerActivity playfunction", "步骤    2");
        mVideoView.requestFocus();
        Log.e("VlcPlayerActivity playfunction", "步骤    3");


        // Called once the stream is prepared; the progress bar stays visible until then, including
        // when preparation never completes.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.e("VlcPlayerActivity playfunction", "步骤    5");
                pb.setVisibility(ProgressBar.GONE);
                mVideoView.setVideoLayout(3, 0);
                Log.e("VlcPlayerActivity playfunction", "步骤    6");
                if(playImmediately) {
                    Log.e("VlcPlayerActivity playfunction", "步骤    7");
                    mVideoView.start();
                    Log.e("VlcPlayerActivity playfunction", "步骤    8");
                }
                Log.e("VlcPlayerActivity playfunction", "步骤    9");
                // Playback speed is set to normal (1.0) after any start.
                mediaPlayer.setPlaybackSpeed(1.0f);
                Log.e("VlcPlayerActivity playfunction", "步骤    10");
            }
        });
        Log.e("VlcPlayerActivity playfunction", "结束");

    }


}
