package com.melverio.game;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.melverio.car3d.sound.SoundManager;
import com.melverio.game.animation.Step;

/**
 * Subclasses must assign threadHandler before onStart: only onDestroy checks it for null.
 */
public abstract class AbstractGameActivity extends Activity implements
		ThreadHandler.HandlerCallback {

	/**
	 * Static, so it is shared by every instance. pause() requires it to be set.
	 */
	protected static SoundManager soundmgr = null;

	protected SharedPreferences preferences = null;

	protected Object statusLock = new Object();

	protected ThreadHandler threadHandler = null;

	protected Step step = null;
	protected android.os.Handler handler = null;

	protected boolean firstRun = false;

	protected boolean destroyed = false;

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 *            If the activity is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied in onSaveInstanceState(Bundle). <b>Note: Otherwise it
	 *            is null.</b>
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires this before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		
		firstRun = true;
		handler = new MessageHandler(this);
		step = new Step(GameSettings.RADIO);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		destroyed = false;
		
		// Volume keys then adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onStart() {
		super.onStart();

		threadHandler.lifecycleOnStart();
	}

	/**
	 * Called when the activity has become visible.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		threadHandler.lifecycleOnResume();
		// destroyed is guarded by statusLock, and readers must hold the same lock.
		synchronized (statusLock) {
			destroyed = false;
		}
	}

	/**
	 * Called when another activity is taking focus.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		threadHandler.lifecycleOnPause();
	}

	/**
	 * Called when the activity is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		threadHandler.lifecycleOnStop();

	}

	/**
	 * Called just before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		synchronized (statusLock) {
			destroyed = true;
		}
		if (threadHandler != null) {
			threadHandler.stop();

		}
	}

	protected void initScreenLandscape() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// logical screen height is fixed at 320
		GameSettings.scale = metrics.heightPixels
				/ 320.0f;
		GameSettings.screenHeight = 320;
		GameSettings.screenWidth = (int) (metrics.widthPixels / GameSettings.scale);

		GameSettings.realHeight = metrics.heightPixels;
		GameSettings.realWidth = metrics.widthPixels;
	}

	protected abstract void loading();

	/**
	 * Stops the game thread and background music; soundmgr must be non-null.
	 */
	protected void pause() {
		threadHandler.stop();
		soundmgr.stopBackground();
	}

	/**
	 * handler is created in onCreate, so calling this earlier throws.
	 */
	public void sendMessage(int what, int arg1, int arg2) {
		Message msg = handler.obtainMessage(what, arg1, arg2);
		handler.sendMessage(msg);
	}

	public void sendMessage(int what) {
		Message msg = handler.obtainMessage(what, 0, 0);
		handler.sendMessage(msg);
	}

	public ThreadHandler getThreadHandler() {
		return threadHandler;
	}

	/**
	 * By default no message is handled.
	 */
	protected boolean handleMessage(Message msg) {
		return false;
	}

}
