/*
 * Full-screen help image that marks itself as seen when created and closes on the first touch or
 * Back. When the intent carries FORWARD_TO_GAME set to true, closing starts GameActivity with the
 * same extras bundle that started this activity, the flag included. This lets a first-time level
 * launch pass its level and mode through the help screen.
 */
package com.melverio.car3d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melverio.game.PrefferHelper;

public class HelpActivity extends Activity {
	
	
	private Bundle _extras;
	private boolean _needForward;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,  
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Marked as soon as the screen is created, so later launches from level select skip this
		// activity even if it closes at once.
		PrefferHelper.markHelpShowed(this);
		
		Intent intent = getIntent();
		_needForward = intent.getBooleanExtra(GameConstant.FORWARD_TO_GAME, false);
		if(_needForward){
			// Extras are kept only when forwarding.
			_extras = intent.getExtras();
		}
		
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.help);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(iv);

	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {  
        final int action = event.getAction();  
  
        switch (action) {  
        // Only the press-down reacts, so a single tap closes the screen.
        case MotionEvent.ACTION_DOWN:  
           endActivity();
           return true;
        }  
  
        return super.onTouchEvent(event);  
    } 
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				endActivity();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void endActivity(){
		if(_needForward) {
			// Rebuilds the game launch from the kept extras; without forwarding, finishing just
			// returns to the caller.
			Intent intent = new Intent(this, GameActivity.class);
			if(_extras != null){
				intent.putExtras(_extras);
			}				
			this.startActivity(intent);  
		}
		finish();
	}
	
}
