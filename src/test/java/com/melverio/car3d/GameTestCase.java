package com.melverio.car3d;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melverio.car3d.drawable.CarDrawable;

import com.melverio.game.cache.ListBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays GameActivity as the level select starts it, with the renderer stand-in driving the loop in
 * real time; the main looper is run while waiting.
 */
public abstract class GameTestCase extends AppTestCase {

	protected ActivityController<GameActivity> controller;

	protected GameActivity game;

	@After
	public void leaveTheGame() {
		if (controller != null && !game.isDestroyed()) {
			controller.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected GameActivity play(int level, int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		intent.putExtra("resume", false);
		intent.putExtra("level", level);
		intent.putExtra("mode", mode);
		return play(intent);
	}

	protected GameActivity play(Intent intent) {
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
		waitUntil(() -> game.getThreadHandler().isRunning(), 10000);
		return game;
	}

	protected void waitUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("waited " + millis + " ms in vain", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The cars on the roads now, taken as the car layer takes its own snapshots.
	 */
	protected List<CarDrawable> cars() {
		ListBuffer<CarDrawable> all = ReflectionHelpers.getField(game.gameContext.carlayer, "allCars");
		List<CarDrawable> cars = new ArrayList<CarDrawable>();
		synchronized (all) {
			for (int i = 0; i < all.size(); i++) {
				cars.add(all.get(i));
			}
		}
		return cars;
	}

	/**
	 * The first car that the predicate takes, waiting for one to come.
	 */
	protected CarDrawable waitForCar(Predicate<CarDrawable> which, long millis) {
		CarDrawable[] found = new CarDrawable[1];
		waitUntil(() -> {
			for (CarDrawable car : cars()) {
				if (which.test(car)) {
					found[0] = car;
					return true;
				}
			}
			return false;
		}, millis);
		return found[0];
	}

	/**
	 * A touch on the game view at a point of the road plane, as the player's finger would give it.
	 */
	protected void touch(int action, float x, float y) {
		float screenX = (x + GameConstant.screenWidth / 2f) * GameConstant.scale;
		float screenY = (GameConstant.screenHeight / 2f - y * GameConstant.VIEW_ANGLE_COS) * GameConstant.scale;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, screenX, screenY, 0);
		game.onTouch(game._glSurfaceView, event);
		event.recycle();
	}

	protected void tap(CarDrawable car) {
		drag(car.x, car.y, car.x, car.y);
	}

	protected void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}
}
