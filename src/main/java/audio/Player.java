/*
 * Plays a piece's part files in step by keeping one MediaPlayer per file and applying every
 * control to all of them. play releases the old players, prepares the new ones, sets looping and
 * ready, starts them and only then sets the tempo. isPlaying reads only the first player. release
 * empties the list, so later calls act on nothing.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the part files of a piece together, one MediaPlayer per file. Speed is the asked tempo
 * over the tempo the piece was recorded at, and volume is the device's music stream volume.
 */
public class Player {

    private static Player instance;

    private final AudioManager audioManager;
    /**
     * Filled in file order by play and emptied by release; the player at index 0 drives position
     * and playing state.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Integer[] bpms;
    private boolean ready = false;

    private Player(Context context){
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static Player getInstance(Context context){
        if (instance == null){
            // Keeps the application context rather than the caller's, so the singleton never holds
            // an activity that was passed in.
            instance = new Player(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Prepares every file of the piece, then starts them together at the asked tempo. durations
     * are not needed here: each file plays to its own end.
     */
    public void play(String pieceLoc, String[] files, Integer[] durations, Integer[] bpms, double bpm, boolean looping){
        release();
        this.bpms = bpms;
        for (String file : files){
            MediaPlayer mediaPlayer = new MediaPlayer();
            players.add(mediaPlayer);
            try {
                mediaPlayer.setDataSource(pieceLoc + "/" + file);
                mediaPlayer.prepare();
            } catch (IOException ex){
                Log.e("Player", "Cannot prepare " + file, ex);
                // One unreadable file cancels the whole piece: every player made so far is
                // released, including this one, and ready stays false.
                release();
                return;
            }
        }
        setLooping(looping);
        // Set before start and setTempo, because setSpeed checks isPlaying, which needs ready.
        ready = true;
        for (MediaPlayer mediaPlayer : players){
            mediaPlayer.start();
        }
        // Applied after start, since setSpeed ignores players that are not playing.
        setTempo(bpm);
    }

    public void setTempo(double bpm){
        if (bpms != null && bpms.length > 0){
            // Example: asking for 90 bpm with a recorded 120 gives speed 0.75; with no recorded
            // tempos the speed is left as it is.
            setSpeed(bpm / bpms[0]);
        }
    }

    /**
     * A playback speed set while paused would start the players, so it is set only while they play.
     */
    public void setSpeed(double speed){
        if (isPlaying()){
            for (MediaPlayer mediaPlayer : players){
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) speed));
            }
        }
    }

    public void setLooping(boolean looping){
        for (MediaPlayer mediaPlayer : players){
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * percent is the balance from left (0) to right (100). Stereo output has no vertical axis, so
     * yPan is not used.
     */
    public void setPanning(float percent, float yPan){
        // Example: percent 25 gives right 0.25 and left 0.75; 0 is full left and 100 is full
        // right.
        float right = percent / 100f;
        for (MediaPlayer mediaPlayer : players){
            mediaPlayer.setVolume(1f - right, right);
        }
    }

    public int getMaxVolume(){
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getCurrentVolume(){
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets the music stream to percent/total of its maximum.
     */
    public void setVolume(int percent, int total){
        // Integer arithmetic truncates: 50 of 100 with a maximum of 15 gives 750 / 100 = 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, percent * getMaxVolume() / total, 0);
    }

    /**
     * Position of the first file, in seconds.
     */
    public double getPosition(){
        return players.isEmpty() ? 0 : players.get(0).getCurrentPosition() / 1000.0;
    }

    public boolean isReady(){
        return ready;
    }

    public boolean isPlaying(){
        return ready && !players.isEmpty() && players.get(0).isPlaying();
    }

    public void pause(){
        if (isPlaying()){
            for (MediaPlayer mediaPlayer : players){
                mediaPlayer.pause();
            }
        }
    }

    public void stopPlayback(){
        if (ready){
            for (MediaPlayer mediaPlayer : players){
                mediaPlayer.stop();
            }
        }
        ready = false;
    }

    public void release(){
        for (MediaPlayer mediaPlayer : players){
            mediaPlayer.release();
        }
        players.clear();
        ready = false;
    }
}
