/*
 * Checks the rules the game loop uses, mostly by calling the classes directly: the parsed
 * levels.xml, score-to-star tables, difficulty per mode, road sensors, car paths, frame and score
 * counters, engine helpers, buffer transfer and replay loading. The scoring test creates a
 * GameActivity without resuming it and waits for the thread handler's init, so that the adapter
 * and the context exist.
 */
package com.melverio.car3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melverio.car3d.drawable.CarDrawable;
import com.melverio.car3d.drawable.DynamicPath;
import com.melverio.car3d.drawable.Movtion;
import com.melverio.car3d.drawable.Path;
import com.melverio.car3d.layer.NumberIncreaseHelper;
import com.melverio.car3d.level.Level;
import com.melverio.car3d.level.LevelConfig;
import com.melverio.car3d.model.FramePlayer;
import com.melverio.car3d.model.Road;
import com.melverio.game.GameSettings;
import com.melverio.game.ReplayUtil;
import com.melverio.game.animation.Step;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.ui.IFrames;
import com.melverio.game.ui.MaskFrame;
import com.melverio.game.utils.MathUtil;
import com.melverio.game.view.BezierLine;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view3d.DynamicDrawable;
import com.melverio.game.xml.XmlPullParserImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules the game loop rests on.
 */
public class RulesTest extends AppTestCase {

	private static List<Level> levels() {
		LevelConfig config = new LevelConfig();
		// Parses the levels resource into a LevelConfig, whose levellist holds the levels in file
		// order.
		XmlPullParserImpl.parse(RuntimeEnvironment.getApplication().getResources().getXml(R.xml.levels), config);
		return config.levellist;
	}

	@Test
	public void levelsXmlGivesTwelveLevelsOfOneToSixRoads() {
		List<Level> levels = levels();
		assertEquals(12, levels.size());
		Level first = levels.get(0);
		assertArrayEquals(new int[] {0, 0}, first.directions);
		assertArrayEquals(new int[] {1, 2}, first.carids);
		assertEquals(60f, first.seconds, 0);
		assertEquals(3.0f, first.speed, 0);
		assertEquals(32f, first.minRandom, 0);
		assertEquals(48f, first.maxRandom, 0);
		assertEquals(0, first.blockconfs.length);
		Level last = levels.get(11);
		assertEquals(11, last.levelIndex);
		assertTrue(last.hasTruck());
		assertEquals(3, last.blockconfs.length);
		assertArrayEquals(new int[] {4}, last.blockconfs[1].blockroads);
		assertEquals(0.1f, last.blockconfs[1].blockstartx, 1e-6);
		assertEquals(2, last.blockconfs[2].type);
		// getCopy keeps the block configs.
		assertEquals(3, last.getCopy().blockconfs.length);
		// level 7 names its right road first
		assertArrayEquals(new int[] {1, 0, 0, 0}, levels.get(6).directions);
		for (Level level : levels) {
			// Every level has 1 to MAX_ROAD roads and uses scene index mod 6, so level 11 uses
			// scene 5.
			assertTrue(level.roads >= 1 && level.roads <= GameConstant.MAX_ROAD);
			assertEquals(level.levelIndex % 6, level.scene);
		}
	}

	@Test
	public void scoresTurnIntoStars() {
		// For level 0, 119 is below the first threshold of 120, and 2730 reaches score level 6.
		// translate turns the score into three star states, 0 empty, 1 half and 2 full.
		assertEquals(0, ScoreToStar.getScoreLevel(119, 0));
		assertEquals(1, ScoreToStar.getScoreLevel(120, 0));
		assertEquals(6, ScoreToStar.getScoreLevel(2730, 0));
		assertArrayEquals(new int[] {2, 0, 0}, ScoreToStar.translate(1200, 0));
		assertArrayEquals(new int[] {2, 1, 0}, ScoreToStar.translate(1500, 0));
		assertArrayEquals(new int[] {1, 0, 0}, ScoreToStar.translate(120, 0));
		assertEquals(79, ScoreToStar.STAR_SCORE[6][0]);
		// For level index 6 the full-star mark is exactly 1802; one point less fails.
		assertTrue(ScoreToStar.isFullStar(1802, 6));
		assertFalse(ScoreToStar.isFullStar(1801, 6));
	}

	@Test
	public void challengeModeSpeedsUpWhileClassicKeepsTheLevel() {
		Level level = levels().get(0);
		// Classic uses the level's 60 s, the level's multiplier car count and the level's speed,
		// while challenge runs 180 s, needs 8 cars and drives at 5.5 at 65000 ms.
		assertEquals(60f, DifficultyCtrl.getGameLength(0, level), 0);
		assertEquals(180f, DifficultyCtrl.getGameLength(1, level), 0);
		assertEquals(level.maxmultip, DifficultyCtrl.getCarCountForMult(0, level));
		assertEquals(8, DifficultyCtrl.getCarCountForMult(1, level));
		assertEquals(3.0f, DifficultyCtrl.getCarSpeed(0, level, 65000), 0);
		assertEquals(5.5f, DifficultyCtrl.getCarSpeed(1, level, 65000), 0);
		// At 25000 ms, challenge gives exactly minRandom - 2 = 30, while classic picks a random
		// gap between 32 and 48.
		assertEquals(32f - 2, DifficultyCtrl.nextCarTime(1, level, new Random(), 25000), 0);
		float next = DifficultyCtrl.nextCarTime(0, level, new Random(), 25000);
		assertTrue(next >= 32f && next <= 48f);
	}

	private static CarDrawable carAt(float x, int direction, int destRoad) {
		CarDrawable car = new CarDrawable();
		// A 40 by 20 box centred on the car; updateProject moves it to x.
		car.projectArr = new float[] {-20, -10, 20, -10, 20, 10, -20, 10};
		car.x = x;
		car.direction = direction;
		car.destRoad = destRoad;
		car.updateProject();
		return car;
	}

	@Test
	public void aRoadsExitSensorJudgesTheLaneChange() {
		Road road = new Road(16);
		road.index = 1;
		road.direction = 1;
		road.entersensor.left = -300;
		road.entersensor.right = -250;
		road.exitsensor.left = 250;
		road.exitsensor.right = 280;
		road.exitsensor.position = 1;
		List<String> said = new ArrayList<String>();
		road.setListener(new Road.RoadListener() {
			public void rightRoad(CarDrawable car, int direction) {
				said.add("right " + car.destRoad);
			}

			public void wrongRoad(CarDrawable car, int direction) {
				said.add("wrong " + car.destRoad);
			}
		});
		// 1: the car is on the sensor
		assertEquals(1, Road.sensorDetect(road.entersensor, carAt(-250 - 20, 1, 1)));

		// Spanning 230 to 270, the car is on the exit sensor: it can no longer be moved, but no
		// verdict is given yet.
		CarDrawable touching = carAt(250, 1, 1);
		road.doSensor(touching);
		assertFalse(touching.isMovable());
		assertTrue(said.isEmpty());

		// At 301 the box spans 281 to 321, past the sensor's right edge at 280. A destRoad equal
		// to the road index (1) is reported right, and 0 is reported wrong.
		road.doSensor(carAt(301, 1, 1));
		road.doSensor(carAt(301, 1, 0));
		assertEquals(List.of("right 1", "wrong 0"), said);
	}

	@Test
	public void aCarTurnsAlongItsArcAndTheLaneChangePathIsDrawnThroughAngleZero() {
		Path arc = new Path();
		arc.type = Movtion.ROTATE_CW;
		arc.radius = 50;
		arc.radian = GameSettings.PI;
		arc.radianend = GameSettings.PI - 1;
		CarDrawable car = carAt(0, 0, 0);
		// On a radius of 50, a move of 25 turns 0.5 rad and returns 25. Only 0.5 rad (25) is left
		// before radianend, so a request of 40 moves just 25 and finishes the arc.
		assertEquals(25, car.moveAlongPath(arc, 25), 0);
		assertEquals(GameSettings.PI - 0.5f, arc.radian, 1e-5);
		assertEquals(25, car.moveAlongPath(arc, 40), 1e-3);
		assertTrue(arc.finish);

		// the strip's inner edge runs from angle -0.5 to 0.5: x = -sin(angle) * 17
		DynamicPath path = new DynamicPath(128, 8f, 25f);
		path.addArc(-0.5f, 0.5f, 0, 0);
		float[] points = ReflectionHelpers.getField(path, "vertexeArray");
		// Each vertex is three floats; stepping by two visits every other vertex, which must move
		// to smaller x while staying at radius 17.
		for (int i = 2; i < path.getVertexesIndex(); i += 2) {
			assertTrue(points[i * 3] < points[(i - 2) * 3]);
			assertEquals(17, Math.hypot(points[i * 3], points[i * 3 + 1]), 1e-3);
		}
		// The reverse direction, 0.5 to -0.5, has to be accepted too.
		path.addArc(0.5f, -0.5f, 0, 0);
	}

	@Test
	public void frameAnimationsAndTheShownScoreCountAsAsked() {
		IFrames three = new IFrames() {
			public int length() {
				return 3;
			}

			public void drawing(int index, GLPerspective perspective) {
			}
		};
		FramePlayer player = new FramePlayer(three, 0.2f);
		Step step = new Step(50);
		step.setStride(1);
		player.play(2);
		int updates = 0;
		while (!player.isFinished()) {
			player.update(step);
			updates++;
		}
		// two cycles of three frames at 0.2 frames a step
		assertEquals(30, updates, 2);

		// The shown score 100 reaches the target 103 in a single call.
		assertEquals(103, new NumberIncreaseHelper(0.8f, new int[] {5, 10}).getNextScore(100, 103));
	}

	@Test
	public void engineHelpersKeepTheSizeTextureAndEndsTheyAreGiven() {
		MaskFrame mask = new MaskFrame(0, 0, 0, 0.5f, 800, 480);
		// For an 800 by 480 mask, the vertex at indices 6 and 7 is (800, -480), so y runs downward
		// as negative values.
		assertEquals(800, mask.getVectors()[6], 0);
		assertEquals(-480, mask.getVectors()[7], 0);
		assertEquals(7, new DynamicDrawable(7, 16).getTexture());

		// With 10 steps over the nodes, ten updates succeed and end at the last node's x of 30,
		// and an eleventh reports the end.
		BezierLine line = new BezierLine(10);
		line.setNodes(new float[] {0, 0, 10, 10, 20, 10, 30, 0});
		line.reset();
		for (int i = 0; i < 10; i++) {
			assertTrue(line.update(1));
		}
		assertEquals(30, line.getX(), 1e-3);
		assertFalse(line.update(1));

		// The form with the leading 5.0 agrees with the two-argument form for (3, 4). (1, 0) gives
		// -π/2 and (-1, 0) gives π/2.
		assertEquals(MathUtil.getRotateDegreeP(5.0, 3f, 4f), MathUtil.getRotateDegreeP(3f, 4f), 1e-6);
		assertEquals(-Math.PI / 2, MathUtil.getRotateDegreeP(1f, 0f), 1e-6);
		assertEquals(Math.PI / 2, MathUtil.getRotateDegreeP(-1f, 0f), 1e-6);
	}

	@Test
	public void theScoreFollowsTheMultiplierAndNeverDropsBelowZero() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		intent.putExtra("resume", false);
		intent.putExtra("level", 0);
		intent.putExtra("mode", 0);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).create();
		GameActivity game = controller.get();
		long end = System.currentTimeMillis() + 10000;
		// create alone starts the game thread, so the test spins until that thread reports its
		// init is done.
		while (!game.getThreadHandler().isInitOK()) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.yield();
		}
		MainGameAdapter adapter = game.gameAdapter;
		CarDrawable car = carAt(0, 0, 0);
		car.roadIndex = 0;
		int cars = game.gameContext.maxCarCount;

		// A wrong road at a score of 0 leaves it at 0; the score never goes below zero.
		adapter.wrongRoad(car, 0);
		assertEquals(0, game.gameContext.getScore());
		for (int i = 0; i < cars; i++) {
			adapter.rightRoad(car, 0);
		}
		// the car that fills the meter already counts at the next multiplier
		int score = 30 * (cars - 1) + 60;
		assertEquals(score, game.gameContext.getScore());
		assertEquals(2, adapter.scoreMultip);
		adapter.rightRoad(car, 0);
		assertEquals(score + 60, game.gameContext.getScore());

		adapter.wrongRoad(car, 0);
		adapter.shiftWringRoad(car);
		// A wrong road costs 20 and the shift costs 50. The multiplier drops back to 1, and the
		// car count drops by one.
		assertEquals(score + 60 - 20 - 50, game.gameContext.getScore());
		assertEquals(1, adapter.scoreMultip);
		assertEquals(cars - 1, adapter.carCount);
		controller.destroy();
		// Idles the main looper so that the teardown posted by destroy runs before the next test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bufferedCarsMoveOverInOrderAndAFullBufferDropsTheRest() {
		// The source holds at most 4, so "e" is dropped. release moves a, b, c into the 3-slot
		// destination in order, drops "d" and empties the source.
		ListBuffer<String> source = new ListBuffer<String>(4);
		ListBuffer<String> dest = new ListBuffer<String>(3);
		for (String car : new String[] {"a", "b", "c", "d", "e"}) {
			source.add(car);
		}
		assertEquals(4, source.size());
		ListBuffer.release(source, dest);
		assertEquals(0, source.size());
		assertEquals(3, dest.size());
		assertEquals("c", dest.get(2));
	}

	@Test
	public void aReplayThatCannotBeReadBackIsNone() throws Exception {
		File file = ReplayUtil.getReplayFile(RuntimeEnvironment.getApplication());
		// A missing file gives null, and a file of arbitrary bytes also gives null rather than an
		// error.
		assertNull(ReplayUtil.load(file));
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("not a replay".getBytes("UTF-8"));
		}
		assertNull(ReplayUtil.load(file));
	}
}
