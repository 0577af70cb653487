/*
 * Picks the sound manager from the stored sound setting, which defaults to on. On gives the shared
 * SoundManagerImpl; off gives a new silent MockSoundManager. The setting is read on every call.
 */
package com.melverio.car3d.sound;

import android.content.Context;

import com.melverio.game.GameSettings;
import com.melverio.game.PrefferHelper;

public class SoundManagerFactory {

    public static SoundManager getInstance(Context ctx){
        boolean on = PrefferHelper.getPreffer(ctx, GameSettings.soundKey, true);
        SoundManager manager;
        if(on){
            manager = SoundManagerImpl.getInstance(ctx);
        }else{
            manager = new MockSoundManager();
        }
        return manager;
    }

}
