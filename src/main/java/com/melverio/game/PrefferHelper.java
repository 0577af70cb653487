/*
 * Static wrapper over the app's default SharedPreferences: boolean and int values by key, a best
 * score per difficulty, and a one-time help flag. Each public method calls ensureInit, directly or
 * through getBest, before touching preferences. ensureInit caches the preferences object in a
 * static field on first use, and later calls reuse it whichever Context they pass. Writes use
 * commit, which writes synchronously.
 */
package com.melverio.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefferHelper {
    /**
     * Set lazily by ensureInit and then shared by every caller.
     */
    private static SharedPreferences _preferences;
    
    private final static String IS_HELP_SHOWED = "is_help_showed";
    
    private static void ensureInit(final Context context){
        if(_preferences == null){
            _preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }
    public static void putPreffer(final Context context, final String name, final boolean value){
        ensureInit(context);
        SharedPreferences.Editor sharedata = _preferences.edit();
        sharedata.putBoolean(name, value);
        sharedata.commit();
    }
    
    public static void putPreffer(final Context context, final String name, final int value){
        ensureInit(context);
        SharedPreferences.Editor sharedata = _preferences.edit();
        sharedata.putInt(name, value);
        sharedata.commit();
    }
    
    public static boolean getPreffer(final Context context, final String name, final boolean defaultValue){
        ensureInit(context);
        return _preferences.getBoolean(name, defaultValue);
    }
    
    public static int getPreffer(final Context context, final String name, final int defaultValue){
        ensureInit(context);
        return _preferences.getInt(name, defaultValue);
    }
    
    public static int getBest(final Context context, final int difficulty){
        ensureInit(context);
        // The key is "best" followed by the difficulty, so difficulty 2 reads "best2". Returns 0
        // when no score has been saved.
        return _preferences.getInt("best" + difficulty, 0);
       
    }
    
    public static void saveScore(final Context context, final int difficulty, final int score){
        // getBest runs ensureInit, so _preferences is set before the edit below. Only a strictly
        // higher score is stored: with a best of 120, a score of 120 writes nothing and 121 is
        // saved.
        final int best = getBest(context, difficulty);
        if(score > best){
            SharedPreferences.Editor sharedata = _preferences.edit();
            sharedata.putInt("best" + difficulty, score);
            sharedata.commit();
        }
    }
    
    public static boolean isHelpShowed(final Context context){
        ensureInit(context);
        return _preferences.getBoolean(IS_HELP_SHOWED, false);
    }
    public static void markHelpShowed(final Context context){
        ensureInit(context);
        SharedPreferences.Editor sharedata = _preferences.edit();
        sharedata.putBoolean(IS_HELP_SHOWED, true);
        sharedata.commit();
    }
}
