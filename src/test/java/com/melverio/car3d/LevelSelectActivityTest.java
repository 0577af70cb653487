/*
 * Opens the level select with a reached level stored in preferences and checks locking, star
 * drawing, page flipping and the mode dialog that leads to help or to the game. Clicking a level
 * button shows a dialog; choose then clicks one of its mode buttons and returns the next started
 * activity, or null if none started. A level's stars are read back by drawing its StageItem into a
 * bitmap and sampling pixels.
 */
package com.melverio.car3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.melverio.game.PrefferHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LevelSelectActivityTest extends AppTestCase {

	private ActivityController<LevelSelectActivity> controller;

	private LevelSelectActivity select;

	private LevelSelectActivity open(int reachedLevel) {
		// Stored before the activity is built, so the value is in place when the screen reads it.
		PrefferHelper.putPreffer(RuntimeEnvironment.getApplication(), GameConstant.REACHED_LEVEL, reachedLevel);
		controller = Robolectric.buildActivity(LevelSelectActivity.class).setup();
		select = controller.get();
		// Idles the main looper so that work posted during setup has run before the views are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		return select;
	}

	private Dialog modeDialogFor(int levelButton) {
		select.findViewById(levelButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Gives null when no dialog has been shown, which is how a locked level is detected.
		return ShadowDialog.getLatestDialog();
	}

	private Intent choose(int levelButton, int modeButton) {
		modeDialogFor(levelButton).findViewById(modeButton).performClick();
		return shadowOf(select).getNextStartedActivity();
	}

	/**
	 * Three 30-px stars with equal gaps, gap = (width - 90) / 4, and each sample is taken at a
	 * star's centre, 23 px above the bottom. For example, a width of 250 gives a gap of 40, and
	 * star 1 is sampled at 40 + 70 + 15 = 125.
	 */
	private int starColor(StageItem item, int star) {
		Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(bitmap));
		int starWidth = 30;
		int gap = (item.getWidth() - 3 * starWidth) / 4;
		return bitmap.getPixel(gap + star * (gap + starWidth) + starWidth / 2, item.getHeight() - starWidth / 2 - 8);
	}

	@Test
	public void levelsAboveTheReachedOneAreLockedAndStarsShowTheBestScore() {
		PrefferHelper.saveScore(RuntimeEnvironment.getApplication(), 0, 1700);
		open(1);
		StageItem open = select.findViewById(R.id.button_level_3);
		StageItem locked = select.findViewById(R.id.button_level_4);
		// With reached index 1, button 3 (level index 2) is still open and button 4 is locked.
		assertEquals(R.drawable.level_select_bg, shadowOf(open.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.level_normal, shadowOf(locked.getDrawable()).getCreatedFromResId());

		StageItem first = select.findViewById(R.id.button_level_1);
		// 1700 on level index 0 fills the first two stars with the same warm colour, and the third
		// stays dim.
		int full = starColor(first, 0);
		assertEquals(full, starColor(first, 1));
		assertTrue(Color.red(full) > 200 && Color.green(full) > 150 && Color.blue(full) < 100);
		assertTrue(Color.red(starColor(first, 2)) < 150);

		assertNull(modeDialogFor(R.id.button_level_5));
		assertTrue(modeDialogFor(R.id.button_level_3).isShowing());
	}

	@Test
	public void nextAndPreviousFlipBetweenTheTwoPages() {
		// -1 stands for no level reached yet.
		open(-1);
		ViewFlipper flipper = select.findViewById(R.id.flipper);
		StatusImageView next = select.findViewById(R.id.nextButton);
		View previous = select.findViewById(R.id.previousButton);
		assertEquals(View.INVISIBLE, previous.getVisibility());

		next.performClick();
		assertEquals(R.id.leveltable_2, flipper.getCurrentView().getId());
		// On the last page, next is drawn as disabled but stays clickable, and a further click
		// keeps page 2 in view.
		assertTrue(next.isDisable());
		assertTrue(next.isClickable());
		next.performClick();
		assertEquals(R.id.leveltable_2, flipper.getCurrentView().getId());

		previous.performClick();
		assertEquals(R.id.leveltable_1, flipper.getCurrentView().getId());
		assertFalse(next.isDisable());
	}

	@Test
	public void classicGoesThroughHelpTheFirstTimeThenStraightToTheGame() {
		open(4);
		// The first classic choice goes through HelpActivity. Building that activity marks help as
		// shown, and a touch finishes it and starts level 2 in mode 0 without resume.
		Intent help = choose(R.id.button_level_3, R.id.dialog_classicmode);
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertTrue(PrefferHelper.isHelpShowed(helpActivity));
		long now = SystemClock.uptimeMillis();
		helpActivity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertTrue(helpActivity.isFinishing());
		Intent game = shadowOf(helpActivity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("level", -1));
		assertEquals(0, game.getIntExtra("mode", -1));
		assertFalse(game.getBooleanExtra("resume", true));

		// the player comes back to the level select
		controller.pause().resume();
		// Because help is now marked shown, classic goes straight to the game.
		game = choose(R.id.button_level_1, R.id.dialog_classicmode);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra("level", -1));
	}

	@Test
	public void helpFromTheCoverClosesOnBack() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// Help opened without extras, as from the cover, closes on back and starts nothing.
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isFinishing());
		assertNull(shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void challengeWaitsForAFullStarClassicScore() {
		open(4);
		// Marks help as shown, so that choosing a mode does not go through HelpActivity.
		PrefferHelper.markHelpShowed(select);
		// One point below L2[5] on level index 1 keeps challenge locked: nothing starts and a
		// toast explains why.
		PrefferHelper.saveScore(select, 1, ScoreToStar.L2[5] - 1);
		assertNull(choose(R.id.button_level_2, R.id.dialog_challengemode));
		assertEquals(select.getString(R.string.lock_challenge_mode), ShadowToast.getTextOfLatestToast());

		// Exactly L2[5] unlocks challenge. The dialog is still showing, and clicking it again
		// starts level 1 in challenge mode.
		PrefferHelper.saveScore(select, 1, ScoreToStar.L2[5]);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_challengemode).performClick();
		Intent game = shadowOf(select).getNextStartedActivity();
		assertEquals(1, game.getIntExtra("level", -1));
		assertEquals(GameConstant.MODE_CHALLENGE, game.getIntExtra("mode", -1));
	}
}
