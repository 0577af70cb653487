/*
 * Plays real levels with GameTestCase's helpers. play starts GameActivity with a level and a mode;
 * the tests then read cars from the car layer and send touches given in road-plane coordinates.
 * The loop runs on its own thread in real time, so positions and scores change between reads, and
 * every check waits against a timeout instead of reading once.
 */
package com.melverio.car3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.melverio.car3d.drawable.CarDrawable;
import com.melverio.car3d.model.GameContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameActivityTest extends GameTestCase {

	@Test
	public void theLevelComesFromLevelsXml() {
		// Level index 2 in classic mode, so the values come from the third level entry.
		GameContext context = play(2, 0).gameContext;
		assertEquals(4, context.roadcount);
		assertArrayEquals(new int[] {0, 0, 1, 1}, context.gamelevel.directions);
		// The clock is read after the loop has started, so it is checked as a window just below
		// 75000 ms rather than as an exact value.
		assertTrue(context.timer.getTimeLeft() <= 75000 && context.timer.getTimeLeft() > 65000);
		assertEquals(1, context.blocklist.size());
		assertTrue(context.blocklist.get(0).roadindex <= 1);
	}

	@Test
	public void aGameStartedWithNoExtrasPlaysTheFirstLevel() {
		// An intent with no level, mode or resume extras still starts a game, at level index 0.
		play(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
		assertEquals(0, game.gameContext.gamelevel.levelIndex);
	}

	@Test
	public void carsSpawnAndDriveAcross() {
		play(0, 0);
		CarDrawable car = waitForCar(c -> c.status == CarDrawable.STATUS_RUNNING, 5000);
		float start = car.x;
		// This passes only if x falls by more than 60, that is, the car moves toward negative x.
		waitUntil(() -> car.x < start - 60, 5000);
	}

	@Test
	public void aDragTakesACarToItsLaneAndItsExitScores() {
		play(0, 0);
		// Picks a running car in the x window (-60, 260) whose destination lane differs from its
		// current lane, so the drag has a lane change to make.
		CarDrawable car = waitForCar(c -> c.status == CarDrawable.STATUS_RUNNING && c.x < 260 && c.x > -60
				&& c.destRoad != c.roadIndex, 20000);
		// Cars ahead of this one (smaller x, not yet on an exit road) reach the exit first, and
		// their scores must be let through before this car's score is read.
		List<CarDrawable> ahead = new ArrayList<CarDrawable>();
		for (CarDrawable c : cars()) {
			if (c != car && c.x < car.x && !c.isExitRoad()) {
				ahead.add(c);
			}
		}
		// Drags 100 forward along the direction of travel and ends on the centre line of the
		// destination road.
		drag(car.x, car.y, car.x - 100, game.gameContext.roadsarr[car.destRoad].center);
		waitUntil(() -> car.roadIndex == car.destRoad && car.status == CarDrawable.STATUS_RUNNING, 5000);

		// the cars of level 1 all drive to the left: once those ahead have scored, the next score is this car's
		waitUntil(() -> ahead.stream().allMatch(c -> c.isExitRoad() || c.x > car.x), 15000);
		int score = game.gameContext.getScore();
		// One correct exit is worth 30 points times the multiplier, read here as the expected gain
		// for this car.
		int points = 30 * game.gameAdapter.scoreMultip;
		waitUntil(() -> game.gameContext.getScore() != score, 15000);
		assertEquals(score + points, game.gameContext.getScore());
	}

	@Test
	public void twoCarsBroughtTogetherCrashAndTheGameIsOver() {
		play(0, 0);
		// A tap on a running car near the left stops it; the wait then picks up a stopped car.
		tap(waitForCar(c -> c.status == CarDrawable.STATUS_RUNNING && c.x < 150 && c.x > 0, 10000));
		CarDrawable stopped = waitForCar(c -> c.status == CarDrawable.STATUS_STOPPED, 2000);
		CarDrawable behind = null;
		// Searches for up to 40 s for a running car on another road that is 80 to 200 behind the
		// stopped car in x, the side the cars come from.
		long end = System.currentTimeMillis() + 40000;
		while (behind == null) {
			assertTrue(System.currentTimeMillis() < end);
			// If the stop has run out and the car is moving again, another tap stops it.
			if (stopped.status == CarDrawable.STATUS_RUNNING) {
				tap(stopped);
				waitUntil(() -> stopped.status == CarDrawable.STATUS_STOPPED, 2000);
			}
			// The condition is already true, so this only idles the main looper once before the
			// cars are scanned.
			waitUntil(() -> true, 0);
			for (CarDrawable c : cars()) {
				if (c.roadIndex != stopped.roadIndex && c.status == CarDrawable.STATUS_RUNNING
						&& c.x - stopped.x > 80 && c.x - stopped.x < 200) {
					behind = c;
				}
			}
		}
		// With less than 80 stop time left, the car is restarted and stopped again so that it is
		// freshly stopped before the other car arrives.
		if (stopped.stopTimeLeft < 80) {
			tap(stopped);
			waitUntil(() -> stopped.status == CarDrawable.STATUS_RUNNING, 2000);
			tap(stopped);
			waitUntil(() -> stopped.status == CarDrawable.STATUS_STOPPED, 2000);
		}
		// Drags the car behind across lanes onto the stopped car's position to make them collide.
		drag(behind.x, behind.y, stopped.x, stopped.y);

		View over = game.findViewById(R.id.switch_wrap);
		waitUntil(() -> over.getVisibility() == View.VISIBLE, 10000);
		ImageView tip = game.findViewById(R.id.notes);
		assertEquals(R.drawable.gameover_tip_crash, shadowOf(tip.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theLevelEndsWhenTheClockRunsOut() {
		play(0, 0);
		// A time left of 0 makes the loop end the level; the end view is allowed 30 s to appear.
		game.gameContext.timer.setTimeLeft(0);
		View end = game.findViewById(R.id.switch_wrap);
		waitUntil(() -> end.getVisibility() == View.VISIBLE, 30000);
		assertTrue(game.findViewById(R.id.notes).isShown());
	}
}
