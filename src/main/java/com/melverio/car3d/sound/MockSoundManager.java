/*
 * A sound manager that does nothing, which the factory hands out when sound is off. getInstance
 * creates its single instance lazily, checking again under a class lock so that concurrent first
 * calls build only one.
 */
package com.melverio.car3d.sound;

public class MockSoundManager implements SoundManager {
    private static MockSoundManager INSTANCE;

    public static MockSoundManager getInstance(){
        if(INSTANCE == null){
            synchronized (MockSoundManager.class){
                if(INSTANCE == null){
                    INSTANCE = new MockSoundManager();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void playSoundEffect(Type type) {
        //do nothing...
    }

    @Override
    public void release() {
        //do nothing...
    }

    @Override
    public void playBackground() {
        //do nothing...
    }

    @Override
    public void stopBackground() {
        //do nothing...
    }
}
