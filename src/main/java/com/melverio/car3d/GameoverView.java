/*
 * Shows the end-of-run screen inside the game activity and turns its three buttons into the next
 * action. showGameOver is the entry point. In classic mode it fills a three-slot star panel and
 * picks tip images from the star level. In challenge mode it shows a score panel instead. Both
 * paths then call setNextLevelToSlot. The star level worked out in showGameoverClassic is kept in
 * _starLevel, and onClick reads it later to decide whether retry restarts in challenge mode. So a
 * click relies on the most recent classic game-over display.
 */
package com.melverio.car3d;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melverio.car3d.sound.SoundManager;
import com.melverio.game.SwitchView;
import com.dornelio.DorneLio;

/**
 * Wraps one inflated layout; the constructor binds the buttons, panels and image slots once, and
 * the show methods only change images and visibility.
 */
public class GameoverView extends SwitchView {
	
	private View retrybutton = null;
	private View morebutton = null;
	private View middlebutton = null;
	
	private View pannelStar;
	private View pannelScore;
	
	/**
	 * Star level of the last classic result, forced to 0 on a crash; compared with
	 * ScoreToStar.FULL_STAR by isFullStar.
	 */
	private int _starLevel;
	
	private ImageView _tipsView;
	
	/**
	 * One image slot per star, filled left to right from ScoreToStar.translate.
	 */
	private ImageView[] _starViews = new ImageView[3];	
	private GameoverScore _scoreView;
	private GameActivity _activity;
	
	public GameoverView(GameActivity activity, LayoutInflater flater, int viewId){
		super(flater, viewId);
		_activity = activity;
		retrybutton = findViewById(R.id.level_retry);
		_activity.initButton(retrybutton, R.drawable.retry_normal, R.drawable.retry_click);
		listenOnClick(R.id.level_retry);
		
		middlebutton = findViewById(R.id.level_middlebutton);
		// Starts with the submit images; each show method replaces them with next or submit for
		// its mode.
		_activity.initButton(middlebutton, R.drawable.submit_normal, R.drawable.submit_click);
		listenOnClick(R.id.level_middlebutton);
		
		morebutton = findViewById(R.id.level_more);
		_activity.initButton(morebutton, R.drawable.more_normal, R.drawable.more_click);
		listenOnClick(R.id.level_more);
		
		pannelScore = findViewById(R.id.score_pannel);
		_scoreView = (GameoverScore)pannelScore.findViewById(R.id.gameover_score);
		
		pannelStar = findViewById(R.id.star_pannel);
		_starViews[0] = (ImageView) pannelStar.findViewById(R.id.start_slot_0);
		_starViews[1] = (ImageView) pannelStar.findViewById(R.id.start_slot_1);
		_starViews[2] = (ImageView) pannelStar.findViewById(R.id.start_slot_2);
		
		_tipsView = (ImageView)findViewById(R.id.notes);
	}
	

	@Override
	public void onClick(View v) {
		GameActivity.playSoundEffect(SoundManager.Type.BtnPressed);
		switch(v.getId()){
			case R.id.level_retry:
				// mode 0 is classic; a full-star classic run unlocks a retry in challenge mode (1)
				if(_activity.getGameMode() == GameConstant.MODE_CLASSIC && isFullStar()){
					_activity.restart(GameConstant.MODE_CHALLENGE);
				} else {
					_activity.restart();
				}
				_activity.hideNextLevel();
				
				break;
			// The middle button means next level in classic mode and submit otherwise, matching
			// the images set when the screen was shown.
			case R.id.level_middlebutton:
				if(_activity.getGameMode() == GameConstant.MODE_CLASSIC){
					_activity.nextLevel();
				} else {
					_activity.submit();
				}
				break;
			case R.id.level_more:
				showMore();
				break;
		}
	}
	
	private boolean isFullStar(){
		return _starLevel == ScoreToStar.FULL_STAR;
	}
	
	/**
	 * The DorneLio context is only set the first time; later calls reuse whatever context it
	 * already holds.
	 */
	private void showMore(){
		if(DorneLio.getContext() == null){
			DorneLio.setDorneLioContext(_activity);
		}
		DorneLio.showCatalog(_activity);
	}
	
	private void showGameoverClassic(int levelIndex, int score, boolean isCrashed, boolean hasNextLevel){
		
		pannelStar.setVisibility(View.VISIBLE);
		pannelScore.setVisibility(View.GONE);
		
		// The star level comes from the raw score before the crash check, so the crash branch must
		// overwrite it afterwards.
		_starLevel = ScoreToStar.getScoreLevel(score, levelIndex);		
		
		if(isCrashed){
			middlebutton.setVisibility(View.INVISIBLE);
			_tipsView.setImageResource(R.drawable.gameover_tip_crash);
			// On a crash the score is zeroed here, so the star icons below are translated from
			// score 0 rather than the real score.
			score = 0;
			_starLevel = 0;
		} else if(_starLevel == 0){
			middlebutton.setVisibility(View.INVISIBLE);
			_tipsView.setImageResource(R.drawable.gameover_tip_failed);
		} else {			
			// Reached only with at least one star; the button stays hidden when there is no next
			// level.
			_activity.initButton(middlebutton, R.drawable.next_normal, R.drawable.next_click);
			if(hasNextLevel){
				middlebutton.setVisibility(View.VISIBLE);
			} else{
				middlebutton.setVisibility(View.INVISIBLE);
			}
			if(_starLevel < ScoreToStar.FULL_STAR){
				_tipsView.setImageResource(R.drawable.gameover_tip_good);
			} else {
				_tipsView.setImageResource(R.drawable.gameover_tip_excellent);
			}			
		}
		// Full stars turn the retry button into a challenge button, which matches the
		// challenge-mode restart in onClick.
		if(isFullStar()){
			_activity.initButton(retrybutton, R.drawable.challenge_normal, R.drawable.challenge_click);
		} else{
			_activity.initButton(retrybutton, R.drawable.retry_normal, R.drawable.retry_click);
		}
		
		int[] stars = ScoreToStar.translate(score, levelIndex);
		
		for(int i = 0; i <3; i++){
			// Each entry maps 0, 1 and 2 to empty, half and full; any other value leaves the
			// slot's previous image.
			switch(stars[i]){
				case 0:
					_starViews[i].setImageResource(R.drawable.start_empty);
					break;
				case 1:
					_starViews[i].setImageResource(R.drawable.start_half);
					break;
				case 2:
					_starViews[i].setImageResource(R.drawable.start_full);
					break;
			}
			
		}
	}
	
	private void showGameoverChallenge(int score){
		
		pannelStar.setVisibility(View.GONE);
		pannelScore.setVisibility(View.VISIBLE);
		
		// Challenge mode keeps the middle button visible so the score can always be submitted.
		_scoreView.bindData(score);
		
		_activity.initButton(middlebutton, R.drawable.submit_normal, R.drawable.submit_click);
		middlebutton.setVisibility(View.VISIBLE);
		
		_tipsView.setImageResource(R.drawable.gameover_tip_sumbit);
	}
	
	public void showGameOver(int levelIndex, int score, boolean isCrashed, boolean hasNextLevel){		
		
		if(_activity.getGameMode() == GameConstant.MODE_CLASSIC){
			showGameoverClassic(levelIndex, score, isCrashed, hasNextLevel);
		} else{
			showGameoverChallenge(score);
		}
		
		// Runs after both modes.
		_activity.setNextLevelToSlot();
	}
	
}
