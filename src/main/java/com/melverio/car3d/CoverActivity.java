/*
 * Runs the title screen: it sets up a full-screen window that keeps the screen on, registers the
 * error reporter, loads the ad banner and routes the start, help, more, share and sound buttons to
 * one click handler. The sound flag is read from preferences at startup, flipped and saved by the
 * sound button, and shown on that button by showSoundBtn. Each click ends with a sound effect. If
 * a saved replay is available, the game screen is started at once with the resume flag set.
 */
package com.melverio.car3d;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.melverio.car3d.replay.GameReplay;
import com.melverio.car3d.sound.SoundManager;
import com.melverio.car3d.sound.SoundManagerFactory;
import com.melverio.game.ErrorHandler;
import com.melverio.game.MenuUtil;
import com.melverio.game.PrefferHelper;
import com.melverio.game.ReplayUtil;
import com.dornelio.DorneLio;

public class CoverActivity extends Activity implements OnClickListener {
    private boolean _soundEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so the title bar is dropped here
        // ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // While this screen is shown, the volume keys change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        String appName = getResources().getString(R.string.app_name);

        String subject = appName + " Bug Report";
        ErrorHandler.register(this, subject);

        setContentView(R.layout.cover);

        // Sound defaults to on when no preference is stored yet. showSoundBtn needs this value and
        // the layout set above.
        _soundEnabled = PrefferHelper.getPreffer(CoverActivity.this, GameConstant.soundKey, true);
        showSoundBtn();
        findViewById(R.id.cover_sound).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        // The three menu buttons share one normal and one pressed drawable, and all of them report
        // to onClick.
        initButton(R.id.cover_start, R.drawable.button_normal, R.drawable.button_click);
        initButton(R.id.cover_help, R.drawable.button_normal, R.drawable.button_click);
        initButton(R.id.cover_more, R.drawable.button_normal, R.drawable.button_click);

        AdController.loadAd(this);

        boolean resume = false;
        // A missing replay or one that is not available leaves resume false, so the cover stays in
        // front.
        GameReplay replay = (GameReplay) ReplayUtil.load(ReplayUtil.getReplayFile(CoverActivity.this));
        if (replay != null && replay.isAvaiable()) {
            resume = true;
        }
        // GameActivity is started on top of this screen, so leaving it returns to the cover.
        if (resume) {
            Intent intent = new Intent(this, GameActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean(GameConstant.resumeKey, true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        DorneLio.register(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and search presses are consumed and do nothing here. Other keys, such as back, keep
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Gives the view a normal and pressed background pair through MenuUtil and makes this activity
     * its click listener.
     */
    private void initButton(int buttonid, int mainRes, int pressRes) {
        Resources res = getResources();
        View btn = findViewById(buttonid);

        MenuUtil.dynamicBackground(btn, res.getDrawable(mainRes), res.getDrawable(pressRes));

        btn.setOnClickListener(this);
    }

    private void selectLevel() {
        Intent intent = new Intent(this, LevelSelectActivity.class);
        startActivity(intent);
    }

    public void onClick(View v) {
        // Every click plays the button-press sound unless the start button replaces it with the
        // engine sound.
        SoundManager.Type sound = SoundManager.Type.BtnPressed;
        switch (v.getId()) {
            case R.id.cover_start:
                sound = SoundManager.Type.EngineStart;
                selectLevel();
                break;
            case R.id.cover_help:
                showHelp();
                break;
            case R.id.cover_more:
                showMore();
                break;
            case R.id.share:
                share();
                break;
            // The new state is saved before the icon is redrawn, so the stored preference and the
            // icon stay in step.
            case R.id.cover_sound:
                _soundEnabled = !_soundEnabled;
                PrefferHelper.putPreffer(CoverActivity.this,
                        GameConstant.soundKey, _soundEnabled);
                showSoundBtn();
                break;
        }

        // Runs for every click, including the sound toggle itself.
        SoundManagerFactory.getInstance(this).playSoundEffect(sound);
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // recommend_content is formatted with three arguments: the app name, the device model and
        // the package name.
        String message = getString(R.string.recommend_content, getString(R.string.app_name), Build.MODEL, this.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(intent);
    }

    private void showMore() {
        DorneLio.showCatalog(CoverActivity.this);
    }

    private void showHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the open or closed speaker image to match _soundEnabled.
     */
    private void showSoundBtn() {
        View soundBtn = findViewById(R.id.cover_sound);
        if (_soundEnabled) {
            soundBtn.setBackgroundResource(R.drawable.sound_open);
        } else {
            soundBtn.setBackgroundResource(R.drawable.sound_close);
        }
    }

}
