/*
 * Robolectric tests that drive AudioService only through the AudioBinder it returns from onBind.
 * They check the MediaPlayers it creates, its volume rule and its foreground notification. The
 * setup registers fake media for two part files, records every player created and binds. play()
 * then starts both parts, so each test can read speed, looping and volume back from each player's
 * shadow.
 */
package org.ixvatec.violinpracticepartner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import res.Drawables;

/**
 * Registering the custom shadow here gives every MediaPlayer the service creates a
 * SpeedShadowMediaPlayer shadow, which assertSpeed relies on when it casts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioServiceTest.SpeedShadowMediaPlayer.class)
public class AudioServiceTest {

    /** Robolectric's MediaPlayer, which also keeps the playback speed it was given. */
    @Implements(MediaPlayer.class)
    public static class SpeedShadowMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts at normal speed and changes only when the service calls setPlaybackParams, so it
         * holds the last speed the service applied.
         */
        float speed = 1f;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params){
            speed = params.getSpeed();
        }
    }

    private final List<MediaPlayer> created = new ArrayList<>();
    private ServiceController<AudioService> controller;
    private AudioService.AudioBinder binder;

    @Before
    public void bind(){
        // ShadowMediaPlayer only loads data sources that have MediaInfo registered. Each file gets
        // a 60000 ms duration and no preparation delay, so the players are ready at once. The
        // paths are the folder given to startPlayback joined with each file name.
        for (String part : new String[]{"soprano", "alto"}){
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/pieces/song/song_" + part + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Every player the service makes is collected here, so the assertions cover all parts; two
        // file names are expected to give two players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        controller = Robolectric.buildService(AudioService.class).create();
        binder = (AudioService.AudioBinder) controller.get().onBind(new Intent());
    }

    private void play(){
        // Tempo 120 is expected to give speed 1.2, and setTempo(50) to give 0.5, so the speed
        // follows tempo divided by 100.
        binder.startPlayback("/pieces/song", new String[]{"song_soprano.mp3", "song_alto.mp3"},
                new int[]{60, 60}, new int[]{100, 100}, 120, true);
    }

    private void assertSpeed(float speed){
        for (MediaPlayer player : created){
            assertEquals(speed, ((SpeedShadowMediaPlayer) shadowOf(player)).speed, 0.001f);
        }
    }

    @Test
    public void playsThePieceFilesTogetherAtTheAskedTempo(){
        play();
        assertEquals(2, created.size());
        assertTrue(binder.isReady());
        assertTrue(binder.isPlaying());
        assertSpeed(1.2f);

        binder.setTempo(50);
        assertSpeed(0.5f);
        binder.setSpeed(0.75);
        assertSpeed(0.75f);

        binder.setLooping(false);
        // Panning 25 is expected to leave volume 0.25 on the right and 0.75 on the left of every
        // player.
        binder.setPanning(25, 0);
        for (MediaPlayer player : created){
            assertFalse(player.isLooping());
            assertEquals(0.75f, shadowOf(player).getLeftVolume(), 0.001f);
            assertEquals(0.25f, shadowOf(player).getRightVolume(), 0.001f);
        }

        // Advancing the main looper by two seconds moves playback on by two seconds, and
        // getPosition reports the position in seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2.0, binder.getPosition(), 0.1);

        binder.pausePlayback();
        assertFalse(binder.isPlaying());
        // A speed change while paused is expected to leave the players at 0.75, so it is not
        // applied to them.
        binder.setSpeed(2);
        assertSpeed(0.75f);

        binder.stopPlayback();
        assertFalse(binder.isReady());
    }

    @Test
    public void volumeIsSetOnlyBelowTheMaximum(){
        int max = binder.getMaxVolume();

        // A level below the maximum is applied, but a level equal to it is ignored, which leaves
        // the volume at max - 1.
        binder.setVolume(max - 1, max);
        assertEquals(max - 1, binder.getCurrentVolume());

        binder.setVolume(max, max);
        assertEquals(max - 1, binder.getCurrentVolume());
    }

    @Test
    public void notificationKeepsTheServiceInTheForegroundUntilDestroyed(){
        binder.updateNotification(new NotificationCompat.Builder(controller.get(), "")
                .setSmallIcon(Drawables.notification_icon).setContentTitle("song"));

        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // The service posts under its own id 258 and on the channel audio_service, in place of the
        // empty channel the builder was given.
        assertEquals(258, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("audio_service", notification.getChannelId());
        assertFalse(shadowOf(controller.get()).isForegroundStopped());

        controller.destroy();
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
    }

    @Test
    public void actionStopReleasesThePlayerAndLeavesTheForeground(){
        play();
        binder.updateNotification(new NotificationCompat.Builder(controller.get(), "")
                .setSmallIcon(Drawables.notification_icon));

        // Sending the ACTION_STOP action through onStartCommand must release the players (shadow
        // state END) and take the service out of the foreground.
        controller.withIntent(new Intent("ACTION_STOP")).startCommand(0, 1);

        assertFalse(binder.isReady());
        assertFalse(binder.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created.get(0)).getState());
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
    }
}
