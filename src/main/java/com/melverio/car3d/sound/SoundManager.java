/*
 * Contract for playing short effects and looping background music. Each Type ties an effect to a
 * raw resource id. It also carries the pool id that a loader stores with setSoundId. Enum
 * constants are shared, so that id is global and stays 0 until set.
 */
package com.melverio.car3d.sound;

import com.melverio.car3d.R;

public interface SoundManager {

    public enum Type
    {

        WaitBlockingCar(R.raw.blocking),
        BtnPressed(R.raw.buttons),
        Crush(R.raw.crush),
        Brake(R.raw.brake),
        EngineStart(R.raw.startengine),
        CarStart(R.raw.start),
        TrackStart(R.raw.start2),
        Victory(R.raw.victory),
        ChangeRetrograde(R.raw.change_failed);

        private int _resid;
        private int _soundId;

        Type(int resid)
        {
            _resid = resid;
        }

        public int getResid()
        {
            return _resid;
        }
        public void setSoundId(int soundId){
            _soundId = soundId;
        }
        public int getSoundId(){
            return _soundId;
        }

    }

    public void playSoundEffect(final Type type);
    public void playBackground();
    public void stopBackground();
    public void release();

}
