/*
 * Plays whole sessions: pause and resume, level end with stars and saved progress, retry and
 * challenge mode, sharing, and resuming from the replay file through the cover screen. Clicks and
 * level ends take effect on later frames, so the tests wait for getThreadHandler().isRunning() or
 * for a view to be shown before acting. endTheLevel zeroes the timer and waits for the loop to
 * stop and the notes view to show. savedReplay reads back what the activity wrote to the replay
 * file when it was paused or finished.
 */
package com.melverio.car3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.melverio.car3d.replay.Car;
import com.melverio.car3d.replay.GameReplay;
import com.melverio.game.PrefferHelper;
import com.melverio.game.ReplayUtil;
import com.melverio.score.OnlineScoreActivity;
import com.melverio.score.Storage;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GameFlowTest extends GameTestCase {

	/**
	 * The pause and level-end views join the screen only when they are first shown.
	 */
	private boolean shown(int view) {
		View found = game.findViewById(view);
		return found != null && found.isShown();
	}

	/**
	 * Gives the resource id that an ImageView's drawable was built from.
	 */
	private int drawableOf(int view) {
		ImageView image = game.findViewById(view);
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private int backgroundOf(int view) {
		// getCurrent takes the active state of a state-list background before its resource is
		// looked up.
		return shadowOf(game.findViewById(view).getBackground().getCurrent()).getCreatedFromResId();
	}

	private void endTheLevel() {
		game.gameContext.timer.setTimeLeft(0);
		// Waits for both the stopped loop and the shown notes view, so the checks that follow see
		// the final score.
		waitUntil(() -> !game.getThreadHandler().isRunning() && shown(R.id.notes), 30000);
	}

	private void waitFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Waits in real time while still idling the main looper; the limit is one second longer
		// than the wait, so the wait cannot fail on its own timeout.
		waitUntil(() -> System.currentTimeMillis() > end, millis + 1000);
	}

	private GameReplay savedReplay() {
		// load returns null for a missing or unreadable file, and the cast passes null through.
		return (GameReplay) ReplayUtil.load(ReplayUtil.getReplayFile(game));
	}

	@Test
	public void pauseResumeRestartAndMenu() {
		play(0, 0);
		// Back during play pauses the game: the pause view appears and the loop stops.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil(() -> shown(R.id.pause_resume), 2000);
		assertFalse(game.getThreadHandler().isRunning());

		game.findViewById(R.id.pause_resume).performClick();
		waitUntil(() -> game.getThreadHandler().isRunning(), 5000);
		assertFalse(shown(R.id.pause_resume));

		// Points added before the restart must be gone afterwards, which proves the restart begins
		// from zero.
		game.gameContext.addScore(300);
		game.findViewById(R.id.pause_button_area).performClick();
		game.findViewById(R.id.pause_restart).performClick();
		waitUntil(() -> game.getThreadHandler().isRunning(), 5000);
		assertEquals(0, game.gameContext.getScore());

		game.findViewById(R.id.pause_button_area).performClick();
		game.findViewById(R.id.pause_menu).performClick();
		// Menu finishes the activity. After destroy, the replay file holds an emptied replay with
		// no cars, and a cover started now opens no activity.
		assertTrue(game.isFinishing());
		controller.pause().stop().destroy();
		GameReplay emptied = savedReplay();
		assertFalse(emptied.isAvaiable());
		assertNull(emptied.carslayer.cars);
		assertNull(shadowOf(Robolectric.buildActivity(CoverActivity.class).setup().get()).getNextStartedActivity());
	}

	@Test
	public void texturesStayLoadedWhenTheGameIsLeftAndReturnedToBeforeAFrame() {
		play(0, 0);
		// Leaving and returning brings up the pause view on the next frame.
		controller.pause().resume();
		// returning draws a frame that shows the pause view; once it has ended, no frame comes
		// between leaving and returning
		waitUntil(() -> shown(R.id.pause_resume), 5000);
		// Lets that frame end, so the second leave and return below happen with no frame drawn in
		// between.
		waitFor(300);
		controller.pause().resume();
		game.findViewById(R.id.pause_resume).performClick();
		waitUntil(() -> game.getThreadHandler().isRunning(), 5000);
		waitFor(500);
		// Reads the private glloaded flag of the perspective's texture, which must still be true
		// after the quick leave and return.
		assertTrue(ReflectionHelpers.<Boolean>getField(game.perspective.getGltexture(), "glloaded"));
	}

	@Test
	public void aLevelEndedWithEnoughScoreShowsItsStarsAndSavesTheProgress() {
		play(0, 0);
		// 1700 is added for level index 0. translate gives a state for each of the three slots,
		// and 0, 1 and 2 pick the empty, half and full drawables.
		game.gameContext.addScore(1700);
		endTheLevel();
		int score = game.gameContext.getScore();
		int[] stars = ScoreToStar.translate(score, 0);
		int[] shown = {R.drawable.start_empty, R.drawable.start_half, R.drawable.start_full};
		assertArrayEquals(new int[] {shown[stars[0]], shown[stars[1]], shown[stars[2]]},
				new int[] {drawableOf(R.id.start_slot_0), drawableOf(R.id.start_slot_1), drawableOf(R.id.start_slot_2)});
		assertEquals(R.drawable.gameover_tip_good, drawableOf(R.id.notes));
		assertEquals(score, PrefferHelper.getBest(game, 0));
		// With -1 as the default, this passes only if a value was stored; finishing level index 0
		// stores 0.
		assertEquals(0, PrefferHelper.getPreffer(game, GameConstant.REACHED_LEVEL, -1));

		// The middle button goes on to the next level, index 1.
		game.findViewById(R.id.level_middlebutton).performClick();
		waitUntil(() -> game.getThreadHandler().isRunning(), 5000);
		assertEquals(1, game.gameContext.gamelevel.levelIndex);
	}

	@Test
	public void aFullStarLevelIsRetriedInChallengeMode() {
		play(0, 0);
		// 500 above ScoreToStar.L1[5] earns the excellent tip, and the retry button shows the
		// challenge background and restarts in challenge mode.
		game.gameContext.addScore(ScoreToStar.L1[5] + 500);
		endTheLevel();
		assertEquals(R.drawable.gameover_tip_excellent, drawableOf(R.id.notes));
		assertEquals(R.drawable.challenge_normal, backgroundOf(R.id.level_retry));

		game.findViewById(R.id.level_retry).performClick();
		waitUntil(() -> game.getThreadHandler().isRunning(), 5000);
		assertTrue(game.isChallenge());
		assertFalse(shown(R.id.notes));
	}

	@Test
	public void aFailedLevelIsGameOverWithAnInterstitialAndARetry() {
		play(0, 0);
		endTheLevel();
		// With no score the level fails: the middle button is hidden, and the interstitial shows
		// up as the toast text "Ad".
		assertEquals(R.drawable.gameover_tip_failed, drawableOf(R.id.notes));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.level_middlebutton).getVisibility());
		assertTrue(ShadowToast.showedToast("Ad"));

		game.findViewById(R.id.level_more).performClick();
		assertEquals("More games", ShadowToast.getTextOfLatestToast());
		game.findViewById(R.id.level_retry).performClick();
		waitUntil(() -> game.getThreadHandler().isRunning(), 5000);
		// A retry after a failure stays in classic mode.
		assertFalse(game.isChallenge());
	}

	@Test
	public void aGameLeftRunningIsResumedFromTheCover() {
		play(2, 0);
		waitForCar(c -> c.status == 1, 10000);
		game.gameContext.addScore(500);
		controller.pause();
		// Pausing writes the replay, and its score is at least the 500 added, plus any points
		// scored meanwhile.
		int score = savedReplay().score;
		assertTrue(score >= 500);
		controller.stop().destroy();

		// The cover finds the saved game and starts GameActivity. Rebuilt from that intent, the
		// game opens paused at level 2 with the same score and its cars.
		Intent resume = shadowOf(Robolectric.buildActivity(CoverActivity.class).setup().get()).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), resume.getComponent().getClassName());
		controller = Robolectric.buildActivity(GameActivity.class, resume).setup();
		game = controller.get();
		waitUntil(() -> shown(R.id.pause_resume), 10000);
		assertEquals(2, game.gameContext.gamelevel.levelIndex);
		assertEquals(score, game.gameContext.getScore());
		assertTrue(game.gameContext.carlayer.getCarsCount() > 0);

		game.findViewById(R.id.pause_resume).performClick();
		waitUntil(() -> game.getThreadHandler().isRunning(), 5000);
	}

	@Test
	public void aTruckWhoseTrailerIsGoneIsResumedToo() {
		play(2, 0);
		waitForCar(c -> c.status == 1, 10000);
		controller.pause();
		GameReplay replay = savedReplay();
		Car truck = replay.carslayer.cars[0];
		// Rewrites the replay to hold one car, with carid 3, and saves it back; the resumed game
		// must load exactly that car.
		truck.carid = 3;
		replay.carslayer.cars = new Car[] {truck};
		ReplayUtil.save(replay, ReplayUtil.getReplayFile(game));
		controller.stop().destroy();

		// The resume extra set to true makes the activity load from the replay file.
		controller = Robolectric.buildActivity(GameActivity.class, new Intent(game, GameActivity.class).putExtra("resume", true)).setup();
		game = controller.get();
		waitUntil(() -> shown(R.id.pause_resume), 10000);
		assertEquals(1, game.gameContext.carlayer.getCarsCount());
	}

	@Test
	public void shareSendsThePicture() {
		play(0, 0);
		game.findViewById(R.id.share).performClick();
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getType().startsWith("image/"));
		// The shared picture must be a file on disk with content.
		File picture = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(picture.length() > 0);
	}

	@Test
	public void aChallengeGameOverSubmitsTheScore() {
		// Challenge mode, so the level end offers to submit the score instead of going on to the
		// next level.
		play(0, GameConstant.MODE_CHALLENGE);
		game.gameContext.addScore(1234);
		endTheLevel();
		int score = game.gameContext.getScore();
		assertEquals(R.drawable.gameover_tip_sumbit, drawableOf(R.id.notes));

		// Submitting opens OnlineScoreActivity with category "1", leaves the score in Storage for
		// that screen and finishes the game.
		game.findViewById(R.id.level_middlebutton).performClick();
		Intent submit = shadowOf(game).getNextStartedActivity();
		assertEquals(OnlineScoreActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals("1", submit.getStringExtra("category"));
		assertEquals(score, Storage.getLastScore(game));
		assertTrue(game.isFinishing());
	}
}
