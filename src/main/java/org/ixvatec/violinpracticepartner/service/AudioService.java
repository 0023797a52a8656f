/*
 * Bound service that holds a Player and exposes its controls through AudioBinder, whose methods
 * forward to the player and return no-ops or zeroes when it is null. onCreate gets the player from
 * Player.getInstance and, on Android O and later, creates the notification channel.
 * updateNotification enters the foreground with a notification built by the caller on that
 * channel. The binder's stopForeground, onDestroy and an ACTION_STOP start command leave the
 * foreground.
 */
package org.ixvatec.violinpracticepartner.service;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import res.Strings;

import audio.Player;

public class AudioService extends Service {

    private Binder binder;
    private Player player;
    private boolean foreground = false;
    /**
     * Stays empty until createNotificationChannel runs, which happens only on Android O and later.
     */
    private String channelId = "";

    private void stopForegroundService(){
        stopForeground(true);
        foreground = false;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel() {

        // Later calls return the cached id instead of building the channel again.
        if (!"".equals(channelId)){
            return channelId;
        }

        String id = "audio_service";
        String channelName = getString(Strings.notification_channel_name);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(id, channelName, importance);
        String description = getString(Strings.notification_channel_description);
        channel.setDescription(description);
        channel.enableVibration(false);
        channel.enableLights(false);
        // Vibration, lights and sound are all turned off, so playback notifications stay silent.
        channel.setSound(null, null);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        channelId = id;

        return channelId;

    }

    /**
     * Uses notification id 258 and, on Android R and later, declares the media playback foreground
     * type. Every exception from startForeground is caught; only
     * ForegroundServiceStartNotAllowedException on Android S and later is logged.
     */
    private void startForegroundNotification(Notification notification){

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startForeground(258, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(258, notification);
            }

        } catch (Exception ex){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ex instanceof ForegroundServiceStartNotAllowedException) {
                Log.d("error", ex.getLocalizedMessage());
            }
        }

        foreground = true;

    }

    /**
     * As an inner class it reaches the outer service's player and channelId directly.
     */
    public class AudioBinder extends Binder {

        private AudioService service;

        AudioBinder(AudioService service){
            this.service = service;
        }

        public void stopPlayback(){
            if (player != null){
                player.stopPlayback();
            }
        }

        /**
         * Copies the int arrays into Integer arrays element by element for Player.play; durations
         * {4, 8} becomes Integer[]{4, 8}. The copying happens before the null-player check, so
         * both arrays must be non-null even when there is no player.
         */
        public void startPlayback(String pieceLoc, String[] files, int[] durations, int[] bpms, double bpm, boolean looping){

            Integer[] durObjs = new Integer[durations.length];
            int count = 0;
            for (int i : durations){
                durObjs[count] = i;
                count++;
            }

            Integer[] bpmObjs = new Integer[bpms.length];
            count = 0;
            for (int i : bpms){
                bpmObjs[count] = i;
                count++;
            }

            if (player != null){
                player.play(pieceLoc, files, durObjs, bpmObjs, bpm, looping);
            }

        }

        public void setTempo(double tempo){
            if (player != null){
                player.setTempo(tempo);
            }
        }

        public void pausePlayback(){
            if (player != null){
                player.pause();
            }
        }

        public void setPanning(float percent, float yPan){
            if (player != null){
                player.setPanning(percent, yPan);
            }
        }

        public void setLooping(boolean val){
            if (player != null){
                player.setLooping(val);
            }
        }

        public void setSpeed(double speed){
            if (player != null){
                player.setSpeed(speed);
            }
        }

        /**
         * Forwards only values below getMaxVolume(). With a maximum of 15, a percent of 14 is
         * applied and 15 is dropped. Without a player the maximum is 0, so nothing is applied.
         */
        public void setVolume(int percent, int total){

            Log.d("volume", String.valueOf(percent));
            if (player != null && percent < getMaxVolume()){
                player.setVolume(percent, total);
            }

        }

        /**
         * Sets the builder's channel to the service's channel before building the notification.
         */
        public void updateNotification(NotificationCompat.Builder builder){

            builder.setChannelId(channelId);
            startForegroundNotification(builder.build());

        }

        public void stopAudio(){
            if (player != null){
                player.release();
            }
        }

        public double getPosition(){

            double pos = 0;

            if (player != null){
                pos = player.getPosition();
            }

            return pos;
        }

        public int getMaxVolume(){
            int max = 0;
            if (player != null){
                max = player.getMaxVolume();
            }
            return max;
        }

        public int getCurrentVolume(){
            int current = 0;
            if (player != null){
                current = player.getCurrentVolume();
            }
            return current;
        }

        public void stopForeground(){

            stopForegroundService();

        }

        public boolean isPlaying(){
            boolean playing = false;
            if (player != null && player.isPlaying()){
                playing = true;
            }
            return playing;
        }

        public boolean isReady(){
            boolean ready = false;
            if (player != null && player.isReady()){
                ready = true;
            }
            return ready;
        }

    }

    public AudioService(){

    }
    @Override
    public IBinder onBind(Intent intent){
        // The first bind creates the binder, and every later bind returns that same instance.
        if (binder == null){
            binder = new AudioBinder(this);
        }
        return binder;
    }

    @Override
    public void onCreate(){

        super.onCreate();

        player = Player.getInstance(this);

        // Notification channels exist only from Android O, so older versions skip this step and
        // channelId stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        stopForegroundService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        if (intent != null){
            String act = intent.getAction();

            // A stop action releases the player and leaves the foreground. A null intent, as on a
            // sticky restart, does nothing.
            if ("ACTION_STOP".equals(act)){
                if (player != null) {
                    player.release();
                }

                stopForegroundService();

            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
