/*
 * Runs one round of the car game: touches become gesture records, the update step applies them and
 * spawns cars, and the draw step renders the layers. onTouch builds the gesture in currentIndi
 * and, on release, copies it into a pooled Indication queued in indications. updateModel drains
 * that queue through takeIndiSnap, hands each record to the car layer and returns it to
 * indicationUsed; the indications lock guards both buffers. updateModel also moves status from
 * running to crash or time-up and then to ended, while listener callbacks from the car layer and
 * road adjust score and the multiplier meter.
 */
package com.melverio.car3d;

import android.util.Log;
import android.view.MotionEvent;

import com.melverio.car3d.drawable.CarDrawable;
import com.melverio.car3d.layer.BackgroundLayer;
import com.melverio.car3d.layer.CarLayer;
import com.melverio.car3d.layer.EffectLayer;
import com.melverio.car3d.layer.SignalLayer;
import com.melverio.car3d.layer.ToolsLayer;
import com.melverio.car3d.model.CarModel;
import com.melverio.car3d.model.GameContext;
import com.melverio.car3d.model.Road;
import com.melverio.car3d.replay.Block;
import com.melverio.car3d.replay.GameReplay;
import com.melverio.car3d.sound.SoundManager;
import com.melverio.game.IGameAdapter;
import com.melverio.game.ThreadHandler;
import com.melverio.game.animation.Step;
import com.melverio.game.cache.ArrayBuffer;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.utils.Timer;
import com.melverio.game.view.GLPerspective;

import java.util.Random;

import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.Transform;

public class MainGameAdapter extends IGameAdapter implements CarLayer.CarStatusListener,
		Road.RoadListener {
	/**
	 * Slot 0 keeps Java's default 0; slots 1 to 3 hold their own index.
	 */
	public static final int[] CAR_IDS = new int[4];
	static {
		CAR_IDS[1] = 1;
		CAR_IDS[2] = 2;
		CAR_IDS[3] = 3;
	}

	private boolean debug = false;

	/**
	 * Set by onActivityResume and consumed at the start of the next onDrawFrame, where the GL
	 * handle for the upload is available; volatile so a write made on another thread is seen
	 * there.
	 */
	private volatile boolean markload;
	private volatile boolean markrelease;

	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_CRUSH = 1;
	public static final int STATUS_TIMEUP = 2;
	public static final int STATUS_ENDED = 3;
	/**
	 * Countdown, in step strides, from a crash to game over; carCrush restarts it and restore caps
	 * it at GameConstant.CRUSH_DELAY.
	 */
	private float crushDelay = GameConstant.CRUSH_DELAY;

	private int status = STATUS_RUNNING;

	/**
	 * Correct steers counted toward the next multiplier; rightRoad holds it at maxCarCount once
	 * scoreMultip has reached MAX_MULTIPLE.
	 */
	public int carCount = 0;
	public int scoreMultip = 1;

	public GameContext context = null;

	protected GLTextures texture = null;
	protected GLModels models = null;

	private BackgroundLayer backgroundLayer = null;
	private CarLayer carlayer = null;
	private SignalLayer signalLayer = null;
	private EffectLayer efflayerLayer = null;
	private ToolsLayer toolsLayer = null;

	private Transform cartrans = null;
	/**
	 * Stride budget left before the next spawn attempt; it is reloaded from context.nextRandom()
	 * after each attempt.
	 */
	private float stepscount = 0;

	/**
	 * Pool of 20 model ids handed out in order; starting the index at the length makes the first
	 * spawn attempt refill the pool.
	 */
	private int[] carIds = new int[20];
	private int currentCarIndex = carIds.length;

	private Texture shadowTexture = null;
	private Texture tireTexture = null;

	public Timer timer = null;

	private Random random = new Random();
	private Frame testframe = null;

	/**
	 * Queue of finished gestures waiting for updateModel; its monitor also guards indicationUsed,
	 * the pool of spent records.
	 */
	private ArrayBuffer<Indication> indications = null;
	private ArrayBuffer<Indication> indicationUsed = null;
	/**
	 * Gesture in progress, written by onTouch; currentCopy is the per-frame snapshot the renderer
	 * reads.
	 */
	private Indication currentIndi = null;
	private Indication currentCopy = null;
	private Circle touchArea = null;
	/**
	 * Scratch array that takeIndiSnap pops the queue into, sized like the queue's backing array.
	 */
	private Indication[] allIndications = null;

	public MainGameAdapter(GameContext context) {
		super();
		this.context = context;
		this.texture = context.texture;
		models = context.models;

		timer = context.getTimer();

		backgroundLayer = context.backgroundLayer;
		carlayer = context.carlayer;
		signalLayer = context.signalLayer;
		efflayerLayer = context.efflayerLayer;
		toolsLayer = context.toolsLayer;

		indications = new ArrayBuffer<Indication>(new Indication[8]);
		indicationUsed = new ArrayBuffer<Indication>(new Indication[8]);
		allIndications = new Indication[8];

		shadowTexture = texture.getGLTextureIndex(GLTextures.SHADOW);
		tireTexture = texture.getGLTextureIndex(GLTextures.GROUP_CARSKIN, GLTextures.CARSKIN_TIRE);

		currentIndi = new Indication();
		currentCopy = new Indication();

		this.testframe = new Frame(texture.getGLTextureIndex(GLTextures.TEST));
		testframe.setSize(20, 20);
		testframe.alineCenter();

	}

	/**
	 * Pops the queued gestures into allIndications under the lock and returns how many were
	 * popped, so the caller applies them without holding the lock.
	 */
	public int takeIndiSnap() {
		synchronized (indications) {
			return indications.popAll(allIndications);
		}
	}

	private void addIndication(Indication indi) {
		if (indi != null) {
			synchronized (indications) {
				indications.push(indi);
			}
		}
	}

	/**
	 * Clearing selectCar stops the pool from holding a car reference. It locks indications rather
	 * than indicationUsed because that one monitor guards both buffers.
	 */
	private void releaseIndication(Indication indi) {
		if (indi != null) {
			indi.selectCar = null;
			synchronized (indications) {
				indicationUsed.push(indi);
			}
		}
	}

	/**
	 * Reuses a pooled record when one exists and otherwise allocates one; cloneTo overwrites the
	 * route fields afterwards, so only the car fields are cleared here.
	 */
	private Indication createIndication() {
		Indication ret = null;
		synchronized (indications) {
			if (indicationUsed.length() > 0) {
				ret = indicationUsed.pop();
				ret.selectCar = null;
				ret.sameCar = false;
			}
		}
		if (ret == null) {
			ret = new Indication();
		}
		return ret;
	}

	public void onDrawFrame(GLPerspective view) {
		// The pending texture upload runs before any layer draws, so this frame already has the
		// textures.
		if (markload) {
			texture.genGLTexture(view.gl);
			markload = false;
		}
		long current = System.currentTimeMillis();
		backgroundLayer.onDrawFrame(view);
		// The car layer gets a copy taken once per frame, so the drag it shows stays consistent
		// through the draw even if onTouch changes currentIndi meanwhile; with no gesture it gets
		// null.
		if (currentIndi.valid) {
			currentIndi.cloneTo(currentCopy);
			carlayer.onDrawFrame(view, currentCopy);
		} else {
			carlayer.onDrawFrame(view, null);
		}
		signalLayer.onDrawFrame(view);
		efflayerLayer.onDrawFrame(view);
		toolsLayer.onDrawFrame(view);
		if (debug) {
			testframe.drawing(view);
			Log.d("onDrawFrame cost",
					(System.currentTimeMillis() - current) + "");
		}
		// Release comes last so that this frame's drawing still had its textures.
		if (markrelease) {
			texture.clearGLTextures(view.gl);
			markrelease = false;
		}
	}

	/**
	 * Both drop any drag in progress so that it is no longer drawn.
	 */
	public void onPause() {
		currentIndi.invalid();
		timer.recount();
	}

	public void onResume() {
		currentIndi.invalid();
		timer.recount();
	}

	/**
	 * Registers this adapter for road and car events; carCrush, wrongRoad and the other callbacks
	 * arrive through these.
	 */
	public void onStart() {
		context.setRoadListener(this);
		carlayer.setListener(this);
		timer.recount();
	}

	public void onStop() {
		timer.recount();
	}

	public void updateModel(ThreadHandler handler, Step step) {
		switch (status) {
		case STATUS_RUNNING:
			timer.touch();

			int indicount = takeIndiSnap();
			for (int i = 0; i < indicount; i++) {
				Indication indi = allIndications[i];
				if (indi != null) {
					carlayer.runIndication(indi);
					releaseIndication(indi);
					allIndications[i] = null;
				}
			}

			// Spawn countdown: when the budget runs out, the pool is refilled if every id was
			// handed out, then the next id is tried. The index advances only on a successful
			// spawn, so an id refused for lack of a free road is retried at the next attempt; the
			// budget is reloaded either way.
			stepscount -= step.getStride();
			if (stepscount <= 0) {
				if (currentCarIndex >= carIds.length) {
					updateCarRandomPool();
				}

				int carid = carIds[currentCarIndex];
				if (randomCar(carid)) {
					currentCarIndex++;
				}
				stepscount = context.nextRandom();
			}

			backgroundLayer.update(step);
			carlayer.update(step);
			signalLayer.update(step);
			efflayerLayer.update(step);
			toolsLayer.update(step);

			// carCrush may have set STATUS_CRUSH during the layer updates above, and a crash then
			// takes precedence over running out of time.
			if (status != STATUS_CRUSH) {
				if (timer.getTimeLeft() <= 0) {
					timer.recount();
					timer.setTimeLeft(0);
					toolsLayer.timeUp();
					status = STATUS_TIMEUP;
				}
			}

			break;
		// After a crash only signals, effects and tools animate; roads and cars stay frozen until
		// crushDelay runs out.
		case STATUS_CRUSH:
			signalLayer.update(step);
			efflayerLayer.update(step);
			toolsLayer.updateTimeup(step);
			crushDelay -= step.getStride();
			if (crushDelay <= 0) {
				status = STATUS_ENDED;
				context.sendMessage(GameActivity.GAMEOVER_CRUSH);
			}
			break;
		// Time is up: no new cars spawn, but queued gestures are still applied and cars keep
		// moving; the round ends once the car layer reports zero cars.
		case STATUS_TIMEUP:
			indicount = takeIndiSnap();
			for (int i = 0; i < indicount; i++) {
				Indication indi = allIndications[i];
				if (indi != null) {
					carlayer.runIndication(indi);
					releaseIndication(indi);
					allIndications[i] = null;
				}
			}

			backgroundLayer.update(step);
			carlayer.update(step);
			signalLayer.update(step);
			efflayerLayer.update(step);
			toolsLayer.updateTimeup(step);
			if (carlayer.getCarsCount() == 0) {
				context.sendMessage(GameActivity.GAMEOVER_TIMEUP);
				status = STATUS_ENDED;
			}
			break;
		// Stops the update loop and reports the end; this state is reached only after a crash or
		// time-up game-over message has been sent.
		case STATUS_ENDED:

			handler.stop();
			context.sendMessage(GameActivity.GAMEOVER_ENDED);

			break;
		}
	}

	/**
	 * Refills all 20 slots with non-truck ids, then on levels with trucks converts 20 / 4 = 5 of
	 * them to trucks.
	 */
	private void updateCarRandomPool() {
		boolean hasTruck = context.gamelevel.hasTruck();
		int i = 0;
		for (; i < carIds.length; i++) {
			carIds[i] = context.randomNoTruck();
		}
		int truckCount = carIds.length / 4;
		if (hasTruck) {
			// replace randomly chosen non-truck slots with trucks
			for (i = 0; i < truckCount; i++) {
				int cnt = 0;
				// Round i draws from [0, 20 - i) and converts the replace-th non-truck slot. When
				// the fill produced no truck ids, i earlier rounds leave 20 - i such slots, so a
				// pick always lands; for example, round 4 chooses among the remaining 16.
				int replace = random.nextInt(carIds.length - i);
				for (int j = 0; j < carIds.length; j++) {
					if (carIds[j] != GLModels.MODEL_TRACK) {
						if (cnt == replace) {
							carIds[j] = GLModels.MODEL_TRACK;
						}
						cnt++;
					}
				}
			}
		}

		// The pool restarts from its first slot.
		currentCarIndex = 0;
	}

	/**
	 * Spawns one car of model carid on a random free road; it returns false and adds nothing when
	 * context.getLeasureRoad() reports zero.
	 */
	public boolean randomCar(int carid) {
		boolean ret = true;
		int count = context.getLeasureRoad();
		if (count == 0) {
			ret = false;
		} else {
			CarDrawable cr = carlayer.createCar();
			CarModel model = null;
			int cartexture = 0;
			int colorOffset = 0;
			// Each model has three consecutive skins, and an offset of 0 to 2 picks one.
			switch (carid) {
			case GLModels.MODEL_BUS:
				model = models.findModel(GLModels.MODEL_BUS);
				colorOffset = random.nextInt(3);
				cartexture = texture.getGLTextureIndex(
						GLTextures.GROUP_CARSKIN, GLTextures.CARSKIN_BUS_01 + colorOffset).textureIndex;
				break;
			case GLModels.MODEL_CAR:
				model = models.findModel(GLModels.MODEL_CAR);
				colorOffset = random.nextInt(3);
				cartexture = texture.getGLTextureIndex(GLTextures.GROUP_CARSKIN,
						GLTextures.CARSKIN_CAR_01 + colorOffset).textureIndex;
				break;
			case GLModels.MODEL_SUV:
				model = models.findModel(GLModels.MODEL_SUV);
				colorOffset = random.nextInt(3);
				cartexture = texture.getGLTextureIndex(GLTextures.GROUP_CARSKIN,
						GLTextures.CARSKIN_SUV_01 + colorOffset).textureIndex;
				break;
			case GLModels.MODEL_TRACK:
				model = models.findModel(GLModels.MODEL_TRACK);
				colorOffset = random.nextInt(3);
				cartexture = texture.getGLTextureIndex(GLTextures.GROUP_CARSKIN,
						GLTextures.CARSKIN_TRUCK_BODY01_01 + colorOffset).textureIndex;

				// A truck is made of two drawables: the head cr and a tail with its own model and
				// the second body skin of the same colour offset, linked through cr.tail.
				CarDrawable tail = carlayer.createCar();
				tail.carid = GLModels.MODEL_TRACK_TAIL;
				CarModel tailmodel = models.findModel(GLModels.MODEL_TRACK_TAIL);
				int tailtexture = texture.getGLTextureIndex(
						GLTextures.GROUP_CARSKIN, GLTextures.CARSKIN_TRUCK_BODY02_01 + colorOffset).textureIndex;

				tail.bindModel(tailmodel);
				tail.shadow = shadowTexture.textureIndex;
				tail.cartexture = tailtexture;
				tail.frontTyre = tail.backTyre = tireTexture.textureIndex;
				cr.tail = tail;
				break;
			}
			cr.carid = carid;
			cr.bindModel(model);
			// The truck tail sits one wheelbase behind the head along x.
			if (cr.carid == GLModels.MODEL_TRACK) {
				cr.tailx = -cr.wheelbase;
				cr.taily = 0;
			}
			cr.shadow = shadowTexture.textureIndex;
			cr.cartexture = cartexture;
			cr.frontTyre = cr.backTyre = tireTexture.textureIndex;
			cr.speed = context.getSpeed();
			// Picks among the first count entries of context.unblockRoads.
			int index = random.nextInt(count);
			int carroad = context.unblockRoads[index];
			int roaddirect = context.roadsarr[carroad].direction;
			cr.roadIndex = carroad;
			cr.direction = roaddirect;

			// Left-moving cars face 180° and start right of the screen; other cars start left of
			// it. x is half the screen width plus 50 plus the model's right extent, so a width of
			// 800 and an extent of 40 give ±490. The destination is drawn from the road range for
			// that direction.
			if (roaddirect == GameConstant.CAR_MOVING_LEFT) {
				cr.degree = 180;
				cr.setPosition(GameConstant.screenWidth / 2 + 50
						+ cr.getModelRight(), context.roadsarr[carroad].center,
						0);
				cr.destRoad = getRandom(random, context.leftroad,
						context.leftroadend);
			} else {
				cr.degree = 0;
				cr.setPosition(-GameConstant.screenWidth / 2 - 50
						- cr.getModelRight(), context.roadsarr[carroad].center,
						0);
				cr.destRoad = getRandom(random, context.rightroad,
						context.rightroadend);
			}
			// The tail copies the head's road, heading and destination and starts at the head's
			// position.
			if (cr.carid == GLModels.MODEL_TRACK) {
				cr.tail.roadIndex = carroad;
				cr.tail.direction = roaddirect;
				cr.tail.degree = cr.degree;
				cr.tail.destRoad = cr.destRoad;
				cr.tail.setPosition(cr.x, cr.y, cr.z);
			}
			cr.delay = 20;
			cr.status = CarDrawable.STATUS_PREPARE;
			carlayer.addCar(cr);
			signalLayer.playSingle(0);
		}

		return ret;
	}

	/**
	 * Draws a destination in [leftStart, leftEnd) that avoids startroad, unless destblock is
	 * already on startroad. It draws from one value fewer and shifts results at or above startroad
	 * up by one, so leftStart 0, leftEnd 4 and startroad 2 yield 0, 1 or 3. The avoiding branch
	 * needs at least two roads in the range, or nextInt gets a non-positive bound and throws.
	 */
	private int getRandom(Random random, int leftStart, int leftEnd,
			int startroad, Block destblock) {
		boolean validRoad = true;
		if (destblock != null) {
			if (destblock.roadindex == startroad) {
				validRoad = false;
			}
		}
		int end = leftEnd - leftStart;
		int value = 0;
		if (validRoad) {
			value = leftStart + random.nextInt(end - 1);
			if (value >= startroad) {
				value++;
			}
		} else {
			value = leftStart + random.nextInt(end);
		}
		return value;
	}

	/**
	 * Result is in [start, end); end must exceed start.
	 */
	private int getRandom(Random random, int start, int end) {
		return random.nextInt(end - start) + start;
	}

	/**
	 * Stores the round state in replay and delegates the rest to context.save; restore reads the
	 * same fields back.
	 */
	public void save(GameReplay replay) {
		replay.gameStatus = status;
		replay.crushDelay = crushDelay;
		replay.carCount = carCount;
		replay.scoreMultip = scoreMultip;
		context.save(replay);
	}

	public void restore(GameReplay replay) {
		status = replay.gameStatus;
		crushDelay = replay.crushDelay;
		// Clamped so that a stored delay never exceeds the delay of a fresh crash.
		if (crushDelay > GameConstant.CRUSH_DELAY) {
			crushDelay = GameConstant.CRUSH_DELAY;
		}

		carCount = replay.carCount;
		scoreMultip = replay.scoreMultip;

		// A count at or past maxCarCount, the full-meter state kept at the top multiplier, comes
		// back as an empty meter.
		if (carCount >= context.maxCarCount) {
			carCount = 0;
			toolsLayer.resetMeter(0, scoreMultip);
		} else {
			toolsLayer.resetMeter(getParts(carCount), scoreMultip);
		}

		timer.reset();
		timer.recount();

		// The pool is refilled after context.restore because the refill reads the level and the
		// random ids from context.
		context.restore(replay);
		updateCarRandomPool();
	}

	public void reset() {
		status = STATUS_RUNNING;

		carCount = 0;
		scoreMultip = 1;
		toolsLayer.resetMeter(0, scoreMultip);

		timer.reset();
		timer.recount();

		context.reset();
		updateCarRandomPool();
	}

	/**
	 * Turns raw touches into the current gesture. y is first clamped to the roads, so a touch
	 * above or below them snaps to the centre of road 0 or of the last road.
	 */
	public void onTouch(int type, float x, float y) {
		if (debug) {
			testframe.setPosition(x, y);
		}
		if (y >= context.roadsTop) {
			y = context.roadsarr[0].center;
		}
		if (y < context.roadsBottom) {
			y = context.roadsarr[context.roadcount - 1].center;
		}
		switch (type) {
		case MotionEvent.ACTION_DOWN:
			currentIndi.rawX = x;
			currentIndi.rawY = y;
			currentIndi.selectTail = false;
			currentIndi.sameCar = false;
			// The car layer may move y and is the only place that sets selectCar and selectTail on
			// currentIndi; the start road comes from the returned y.
			y = carlayer.selectCar(x, y, currentIndi);

			currentIndi.startRoad = context.findRoad(y);
			currentIndi.startx = x;

			currentIndi.endRoad = currentIndi.startRoad;
			currentIndi.endx = x;

			currentIndi.valid = true;

			break;
		case MotionEvent.ACTION_MOVE:
			// When a tail was grabbed, movement within 12 units of the press is ignored, so small
			// jitter leaves the end at the start road.
			if (currentIndi.selectTail) {
				if (debug) {
					Log.d("rawX", (x - currentIndi.rawX) + "");
					Log.d("rawY", (y - currentIndi.rawY) + "");
				}

				if (currentIndi.isObviousMove(x, y)) {
					currentIndi.endRoad = context.findTouchRoad(y);
					currentIndi.endx = x;
				}
			} else {

				currentIndi.endRoad = context.findTouchRoad(y);
				currentIndi.endx = x;
			}

			break;
		// On release the final gesture is copied into a pooled record and queued, and currentIndi
		// is marked invalid so the renderer stops drawing it. sameCar records whether the finger
		// is still over the selected car. A tail gesture that never moved clearly collapses to its
		// start point.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			CarDrawable car = currentIndi.selectCar;
			if (car != null) {
				currentIndi.sameCar = carlayer.detectTouch(car, x, y);
			}
			if (currentIndi.selectTail) {
				if (currentIndi.isObviousMove(x, y)) {
					currentIndi.endRoad = context.findTouchRoad(y);
					currentIndi.endx = x;

					Indication last = createIndication();
					currentIndi.cloneTo(last);

					currentIndi.valid = false;
					addIndication(last);
				} else {
					currentIndi.endRoad = currentIndi.startRoad;
					currentIndi.endx = currentIndi.startx;

					Indication last = createIndication();
					currentIndi.cloneTo(last);

					currentIndi.valid = false;
					addIndication(last);
				}
			} else {
				currentIndi.endRoad = context.findTouchRoad(y);
				currentIndi.endx = x;

				Indication last = createIndication();
				currentIndi.cloneTo(last);

				currentIndi.valid = false;
				addIndication(last);
			}
			break;
		}
	}

	/**
	 * Any collision ends the round: status switches to crash and the crash countdown restarts.
	 */
	@Override
	public void carCrush(CarDrawable car1, CarDrawable car2, float x, float y) {
		efflayerLayer.drawSmock(x, y);
		status = STATUS_CRUSH;
		crushDelay = GameConstant.CRUSH_DELAY;

		GameActivity.playSoundEffect(SoundManager.Type.Crush);
	}

	/**
	 * A wrong road costs 20 points and one step of meter progress.
	 */
	@Override
	public void wrongRoad(CarDrawable car, int shiftDirective) {
		context.efflayerLayer
				.showShiftScore(-20, car.roadIndex, shiftDirective);
		context.addScore(-20);

		GameActivity.playSoundEffect(SoundManager.Type.ChangeRetrograde);
		decreaseMultip();
	}

	/**
	 * Adds one step to the multiplier meter and scores 30 × scoreMultip, so multiplier 3 gives 90.
	 * When the meter fills, the multiplier rises and the meter restarts at 0. At MAX_MULTIPLE the
	 * meter instead stays full, and later calls leave it unchanged.
	 */
	@Override
	public void rightRoad(CarDrawable car, int shiftDirective) {
		if(debug){
			Log.d("car3d.rightRoad", "rightRoad" + car);
		}
		// With a full meter at the top multiplier, only the score is awarded.
		if (carCount == context.maxCarCount && scoreMultip == GameConstant.MAX_MULTIPLE) {
		} else {
			float start = getParts(carCount);
			carCount++;
			if (carCount >= context.maxCarCount) {
				if (scoreMultip == GameConstant.MAX_MULTIPLE) {
					carCount = context.maxCarCount;// use this value to
													// multip animation

					toolsLayer.startMultipAnimation(start, GameConstant.MULTIP_PARTS, -1,
							getMultiAnimStep());
				} else {
					carCount = 0;
					scoreMultip++;
					toolsLayer.startMultipAnimation(start, GameConstant.MULTIP_PARTS, scoreMultip,
							getMultiAnimStep());
				}
			} else {
				toolsLayer.startMultipAnimation(start, getParts(carCount), -1,
						getMultiAnimStep());
			}
		}

		int score = 30 * scoreMultip;

		context.efflayerLayer.showShiftScore(score, car.roadIndex,
				shiftDirective);
		context.addScore(score);
	}

	/**
	 * Maps a car count to meter units as count × MULTIP_PARTS / maxCarCount, capped at
	 * MULTIP_PARTS; 2 of 8 cars give a quarter of MULTIP_PARTS.
	 */
	private float getParts(int carCount) {
		float base = carCount * GameConstant.MULTIP_PARTS;
		base /= context.maxCarCount;
		if (base > GameConstant.MULTIP_PARTS) {
			base = GameConstant.MULTIP_PARTS;
		}
		return base;
	}

	/**
	 * Animation step is 12 / maxCarCount, truncated and at least 1: 5 cars give 2 and 20 cars give
	 * 1.
	 */
	private int getMultiAnimStep() {
		float base = 12f / context.maxCarCount;
		if (base > 1) {
			return (int) base;
		}
		return 1;
	}

	/**
	 * A forbidden lane change costs 50 points and one step of meter progress.
	 */
	@Override
	public void shiftWringRoad(CarDrawable car) {
		context.efflayerLayer.showWrongRoad(-50, car.x, car.y);
		context.addScore(-50);

		decreaseMultip();

		GameActivity.playSoundEffect(SoundManager.Type.ChangeRetrograde);
	}

	@Override
	public void shiftSuccess(CarDrawable car) {

	}

	/**
	 * Steps the meter back one car. An empty meter instead drops the multiplier and refills to one
	 * short of full, so maxCarCount 5 at multiplier 3 becomes 4 cars at multiplier 2. At
	 * multiplier 1 with an empty meter nothing changes.
	 */
	private void decreaseMultip() {
		float start = getParts(carCount);
		int step = getMultiAnimStep();
		if (carCount > 0) {
			carCount--;
			toolsLayer.startRollback(start, getParts(carCount), scoreMultip,
					step);
		} else {
			if (scoreMultip > 1) {
				carCount = context.maxCarCount - 1;
				scoreMultip--;
				toolsLayer.startRollback(GameConstant.MULTIP_PARTS, getParts(carCount), scoreMultip,
						step);
			}
		}
	}

	/**
	 * One drag gesture: start and end road and x, the car grabbed, and whether the release landed
	 * on that car.
	 */
	public class Indication {
		public int startRoad = -1;
		public int endRoad = -1;
		public float startx = 0;
		public float endx = 0;
		public CarDrawable selectCar = null;
		public boolean valid = true;
		public float rawX = 0;
		public float rawY = 0;
		public boolean selectTail = false;
		public boolean sameCar = false;

		/**
		 * True once the finger is more than 12 units from the press point on either axis.
		 */
		public boolean isObviousMove(float x, float y) {
			return Math.abs(x - rawX) > 12 || Math.abs(y - rawY) > 12;
		}

		/**
		 * Copies only the route and car fields; valid, the raw press point and selectTail stay as
		 * they were in the target.
		 */
		public void cloneTo(Indication lastindi) {
			lastindi.startRoad = startRoad;
			lastindi.endRoad = endRoad;
			lastindi.startx = startx;
			lastindi.endx = endx;
			lastindi.selectCar = selectCar;
			lastindi.sameCar = sameCar;
		}

		/**
		 * Marks this record invalid but zeroes the coordinates of the adapter's currentIndi; every
		 * call shown is on currentIndi, where both are the same record.
		 */
		public void invalid() {
			valid = false;
			currentIndi.startRoad = 0;
			currentIndi.startx = 0;
			currentIndi.endRoad = 0;
			currentIndi.endx = 0;
		}
	}

	/**
	 * Only raises the flag; onDrawFrame performs the release after it draws its next frame.
	 */
	public void onActivityPause() {
		markrelease = true;
	}

	public void onActivityResume() {
		// A release still pending from the pause would free what this load keeps.
		markrelease = false;
		markload = true;
	}

}
