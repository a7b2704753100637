/*
 * Plays the stream as a started, unbound service. The first start command builds one MediaPlayer
 * and prepares it asynchronously; onPrepared starts playback and hides HomeActivity's progress.
 * Any error hides the progress and stops the service, and onDestroy releases the player.
 */
package com.soldavio.radiohashtag.radio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.soldavio.radiohashtag.R;
import com.soldavio.radiohashtag.activities.HomeActivity;

import java.io.IOException;

/**
 * Streams the station (R.string.stream_url) while it runs; HomeActivity's progress shows until
 * the stream is prepared or fails.
 */
public class SongService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands, such as a second Play tap, find the existing player and open no
        // second stream.
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            try {
                player.setDataSource(getString(R.string.stream_url));
                player.prepareAsync();
            } catch (IOException e) {
                // A failing data source takes the same path as an asynchronous error.
                onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
        // After killing the service, the system does not recreate it.
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        HomeActivity.dismissProgress();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        HomeActivity.dismissProgress();
        stopSelf();
        return true;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
