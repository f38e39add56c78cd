/*
 * Owns a single static MediaPlayer that in-process clients drive through LocalBinder. onCreate
 * makes an empty player, and startPlayer replaces it with a fresh one prepared for a file path.
 * The other methods pause or resume, seek, stop, and read the state or position of that same
 * player. When a track finishes, the service stops itself, and onDestroy stops and releases
 * whatever player is current.
 */
package ultimate.ameentafseer.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    /**
     * Static, so every caller in the process shares one player; each startPlayer call swaps in a
     * new instance.
     */
    public static MediaPlayer mediaPlayer;
    IBinder iBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public void onCreate()
    {
        Log.d("Created","Create") ;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
    }
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(!mediaPlayer.isPlaying()){
            mediaPlayer.start();
            Log.d("Started", "Start");
        }
        // START_STICKY asks the system to recreate the service if its process is killed while
        // started.
        return START_STICKY;
    }
    @Override
    public void onDestroy()
    {
        try {
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                Log.d("Destriyed","destroy");
            }
            // An IllegalStateException from a player already released by stopPlayer is caught
            // here.
            mediaPlayer.release();
        }catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the service object itself, so binding works only for clients in the same process.
     */
    public class LocalBinder extends Binder {
        public MusicService getService(){
            // Return this instance of MusicService so clients can call public methods.
            return MusicService.this;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Stopping the service on completion runs onDestroy only once no client is still bound.
        stopSelf();
    }

    /**
     * Releases the old player and creates a new one for each track; the returned duration is in
     * milliseconds, or 0 when the file cannot be read and nothing plays.
     */
    public  int startPlayer (String path)
    {
        try {
            // The old player is released before a new one replaces it, so only one player holds
            // media resources; the completion listener is set again because it belongs to each
            // instance.
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        }catch (IOException ioe) {
            ioe.printStackTrace();
            return 0;
        }
        Log.d("Player", "start "+mediaPlayer.getCurrentPosition()+mediaPlayer.getDuration());
        return mediaPlayer.getDuration();
    }

    public void pausePlayer()
    {
        try {
            // Acts as a toggle: it pauses while playing and otherwise resumes from the paused
            // position.
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }else {
                mediaPlayer.getCurrentPosition();
                mediaPlayer.start();
            }
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public boolean  getState()
    {
        boolean state = false;
        try {
            // isPlaying throws IllegalStateException on a released player; in that case false is
            // returned.
            state = mediaPlayer.isPlaying();
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return state;
    }
    public void stopPlayer()
    {
        try {
            if(mediaPlayer != null || mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                Log.d("Player", "Stop"+mediaPlayer.getCurrentPosition());
                // After release the player cannot be reused until startPlayer creates a new one.
                mediaPlayer.release();
            }
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public void scrollToPostionPlay(int position)
    {
        try {
            // position is in milliseconds, the same unit as the duration returned by startPlayer.
            mediaPlayer.seekTo(position);
            Log.d("Posion", position+" "+mediaPlayer.getCurrentPosition());
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the field is null or the player is in a state where getCurrentPosition
     * throws, as after stopPlayer has released it.
     */
    public int getCurrentMusicPlayerPosition()
    {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
