/*
 * Plays sound effects through a SoundPool and background music through a looping MediaPlayer, as a
 * single lazily created instance. The constructor loads every Type into the pool, records each
 * pool id in the enum, and then prepares the music from an asset. playSoundEffect hands an effect
 * to one of four reusable runnables, which run on one shared background thread and call
 * playSoundEffectImpl. A request is dropped when all four runnables are still waiting. release
 * frees the pool and the player.
 */
package com.melverio.car3d.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundManagerImpl implements SoundManager {
    /**
     * Caps both the pool's simultaneous streams and the number of effects that can wait to play.
     */
    private static final int MAX_STREAMS = 4;
    private static final String BACKGROUND_MUSIC_NAME = "background.ogg";
    private SoundRunnable[] _soundRunnables = new SoundRunnable[MAX_STREAMS];

    /**
     * Static, so every effect runs on one thread and effects play in the order they were queued.
     */
    private static ExecutorService _soundExecutor = Executors.newSingleThreadExecutor();

    protected SoundPool _soundPool;

    private static SoundManagerImpl INSTANCE;

    public static SoundManagerImpl getInstance(Context ctx){
        if(INSTANCE == null){
            synchronized (SoundManagerImpl.class){
                if(INSTANCE == null){
                    INSTANCE = new SoundManagerImpl(ctx);
                }
            }
        }
        return INSTANCE;
    }

    private SoundManagerImpl(Context ctx)
    {
        // The third argument is the sample-rate quality; 0 is the default.
        _soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC,0);

        for(Type type: Type.values())
        {
            int resid = type.getResid();
            // Loads at priority 1. SoundPool loads asynchronously, so an effect played before its
            // load ends may stay silent.
            int soundId = _soundPool.load(ctx,resid,1);
            type.setSoundId(soundId);
        }

        Context context = ctx.getApplicationContext();

        try

        {
            AssetManager am = context.getAssets();
            AssetFileDescriptor fd = am.openFd(BACKGROUND_MUSIC_NAME);
            player = new MediaPlayer();
            try {
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
                        fd.getLength());
            } finally {
                fd.close();
            }
            player.setLooping(true);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
        }

        catch (IOException e)

        {
            // A missing or unreadable asset is only logged, so the instance is still built,
            // without music if the player was never created.
            e.printStackTrace();
        }

        for(int i=0;i<MAX_STREAMS;i++){
            _soundRunnables[i] = new SoundRunnable();
        }

    }

    @Override
    public void playSoundEffect(final Type type)
    {

        // Takes the first runnable that is not waiting; if all four are waiting, the effect is
        // skipped.
        for(int i=0;i<MAX_STREAMS;i++){
            if(!_soundRunnables[i].isWaitingToPlay()){
                _soundRunnables[i].queueToPlay(type);
                return;
            }
        }
    }

    void playSoundEffectImpl(Type type){
        float leftVolume = 1f;
        float rightVolume = 1f;

        // CarStart plays at 0.6 and Brake at 0.5 of full volume; every other effect plays at full
        // volume.
        switch (type)
        {
            case CarStart:
                leftVolume = 0.6f;
                rightVolume = 0.6f;
                break;
            case Brake:
                leftVolume = 0.5f;
                rightVolume = 0.5f;
                break;
        }

        // Priority 1, played once with no loop, at normal rate.
        _soundPool.play(
                type.getSoundId(),
                leftVolume,
                rightVolume, 1, 0, 1);
    }

    public void release(){
        _soundPool.release();
        // player is null when the background asset failed to open before the player was created.
        if(player!=null){
            player.stop();
            player.release();
        }

    }
    private MediaPlayer player;

    @Override
    public void playBackground(){
        try
        {
            // Starts only when the track is not already playing, so repeated calls don't restart
            // it.
            if (!player.isPlaying())
            {
                player.start();
            }
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    } @Override

    public void stopBackground(){
        if (player.isPlaying()) {
            player.pause();
        }
    }



    /**
     * A runnable is reused only after its last effect has been played. _waitToPlay becomes true
     * before the runnable is submitted and false after the play call.
     */
    class SoundRunnable implements Runnable{
        private Type _type;
        private volatile boolean _waitToPlay;

        public void queueToPlay(Type type){
            _type = type;
            _waitToPlay = true;
            _soundExecutor.submit(this);
        }

        public boolean isWaitingToPlay(){
            return _waitToPlay;
        }

        @Override
        public void run() {
            if(_type!=null){
                playSoundEffectImpl(_type);
                _waitToPlay = false;
            }
        }
    }
}
