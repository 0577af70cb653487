/*
 * Pause overlay with restart, resume and menu buttons. The constructor gives each button two
 * drawables and registers it for clicks, and onClick routes a press to the game activity.
 */
package com.melverio.car3d;

import android.view.LayoutInflater;
import android.view.View;

import com.melverio.car3d.sound.SoundManager;
import com.melverio.game.SwitchView;

public class PauseView extends SwitchView {
	public PauseView(GameActivity act, LayoutInflater inflater, int viewid) {
		super(inflater, viewid);
		_activity = act;
		
		View v = findViewById(R.id.pause_restart);
		_activity.initButton(v, R.drawable.pause_restart, R.drawable.pause_restart_click);
		listenOnClick(v);
		
		v = findViewById(R.id.pause_resume);
		_activity.initButton(v, R.drawable.pause_resume, R.drawable.pause_resume_click);
		listenOnClick(v);
		
		v = findViewById(R.id.pause_menu);
		_activity.initButton(v, R.drawable.pause_menu, R.drawable.pause_menu_click);
		listenOnClick(v);
	}

	private GameActivity _activity;

	/**
	 * Every press plays the button sound and hides the overlay before the chosen action runs; an
	 * id with no matching case only hides it.
	 */
	public void onClick(View v) {
		GameActivity.playSoundEffect(SoundManager.Type.BtnPressed);
		_activity.hidePauseView();
		switch(v.getId()) {
		case R.id.pause_restart:
			_activity.restart();
			break;
		case R.id.pause_resume:
			_activity.resumeMain();
			break;
		case R.id.pause_menu:
			_activity.backToMenu();
			break;
		}
		
	}	
}
