/*
 * Holds the state of one game session: score, timer, level, road geometry, obstacles and the
 * drawing layers. It also turns a Level into horizontal road bands with sensors. bindLevel must
 * run before reset or restore, because it sets roadcount, the road centers and totaltime, which
 * block placement and the timer reset depend on. save and restore copy session state, including
 * each car's fields, to and from GameReplay and Car records. Blocks are either rebuilt from a
 * replay or placed at random from the level's block configurations, and difficulty values come
 * from DifficultyCtrl.
 */
package com.melverio.car3d.model;

import android.os.Handler;

import com.melverio.car3d.DifficultyCtrl;
import com.melverio.car3d.GLModels;
import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.drawable.CarDrawable;
import com.melverio.car3d.layer.BackgroundLayer;
import com.melverio.car3d.layer.CarLayer;
import com.melverio.car3d.layer.EffectLayer;
import com.melverio.car3d.layer.SignalLayer;
import com.melverio.car3d.layer.ToolsLayer;
import com.melverio.car3d.level.BlockConf;
import com.melverio.car3d.level.Level;
import com.melverio.car3d.replay.Block;
import com.melverio.car3d.replay.Car;
import com.melverio.car3d.replay.GameReplay;
import com.melverio.game.AbstractGameContext;
import com.melverio.game.animation.Step;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.utils.Timer;

import java.util.ArrayList;
import java.util.Random;

import org.dyn4j.game2d.collision.narrowphase.Gjk;
import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;

public class GameContext extends AbstractGameContext {

	public int score = 0;

	/**
	 * Game length times 1000, set by bindLevel. It starts at 1, so getPercent divides by a nonzero
	 * value even before a level is bound.
	 */
	public long totaltime = 1;
	public Timer timer = null;

	public int maxCarCount = 1;

	public Level gamelevel = null;
	private Random random = new Random();
	public Handler handler = null;

	public GLModels models = null;
	public GLTextures texture = null;

	public CollisionDetector collisiondetector = null;
	protected Gjk gjkArithmetic = null;

	public BackgroundLayer backgroundLayer = null;
	public CarLayer carlayer = null;
	public SignalLayer signalLayer = null;
	public EffectLayer efflayerLayer = null;
	public ToolsLayer toolsLayer = null;

	public ArrayList<BlockFrame> blocklist = null;

	// not min to max
	public Road[] roadsarr = null;
	/**
	 * borders[i] is the top edge of road i and borders[i + 1] its bottom edge. The values decrease
	 * as i grows, and roadcount + 1 entries are filled.
	 */
	public float[] borders = null;
	/**
	 * One value per road, set to 0 for each bound road by resetEnterPosition.
	 */
	public float[] lastPosition = null;
	
	
	public float screenLeft = 0;
	public float screenRight = 0;

	public int roadcount = 1;

	/**
	 * Filled by getLeasureRoad. Only the first entries, up to the count it returns, are current.
	 */
	public int[] unblockRoads = null;

	public float roadsTop = 0;
	public float roadsBottom = 0;

	/**
	 * First road index of the leftward and rightward groups and one past their last index, all set
	 * by bindLevel.
	 */
	public int leftroad = 0;
	public int leftroadend = 0;

	public int rightroad = 0;
	public int rightroadend = 0;

	private boolean debug = false;
	public int gamemode;

	private Frame blockframe;
	private Frame blockmud;
	private Frame blockoil;

	
	public GameContext(Handler handler, Step step, GLTextures texture, GLModels models) {
		super(handler, step);
		timer = new Timer();
		gjkArithmetic = new Gjk();
		
		this.texture = texture;
		this.models = models;
		
		collisiondetector = new CollisionDetector();

		screenLeft = - GameConstant.screenWidth / 2;
		screenRight = GameConstant.screenWidth / 2;

		backgroundLayer = new BackgroundLayer(this);
		carlayer = new CarLayer(this);
		signalLayer = new SignalLayer(this, 150);
		efflayerLayer = new EffectLayer(this, 200);
		toolsLayer = new ToolsLayer(this, 250);

		// Sized for MAX_ROAD so any level fits without reallocating. bindLevel fills only the
		// first roadcount entries.
		unblockRoads = new int[GameConstant.MAX_ROAD];

		roadsarr = new Road[GameConstant.MAX_ROAD];
		borders = new float[GameConstant.MAX_ROAD + 1];
		for (int i = 0; i < GameConstant.MAX_ROAD; i++) {
			roadsarr[i] = new Road(16);
		}
		lastPosition = new float[GameConstant.MAX_ROAD];

		blocklist = new ArrayList<BlockFrame>(4);

		Texture t = texture.getGLTextureIndex(GLTextures.BLOCK_3);
		blockframe = new Frame(t);
		blockframe.aline(-0.25f, -0.5f);

		t = texture.getGLTextureIndex(GLTextures.BLOCK_MUD);
		blockmud = new Frame(t);
		blockmud.alineCenter();
		
		t = texture.getGLTextureIndex(GLTextures.BLOCK_OIL);
		blockoil = new Frame(t);
		blockoil.alineCenter();
	}
	

	public int findRoad(float y) {
		// Returns -1 outside [roadsBottom, roadsTop). Otherwise it returns the band i with
		// borders[i] > y >= borders[i + 1]. For example, with 3 roads of height h the borders are
		// 1.5h, 0.5h, -0.5h and -1.5h, so y = 0 falls in road 1.
		if (y >= roadsTop || y < roadsBottom)
			return -1;
		for (int i = 0; i < roadcount; i++) {
			if (y < borders[i] && y >= borders[i + 1]) {
				return i;
			}
		}
		return -1;
	}
	
	public int findTouchRoad(float y) {
		// Unlike findRoad, a y above the top clamps to road 0 and a y below the bottom clamps to
		// the last road.
		if (y >= roadsTop){
			return 0;
		}
		if (y < roadsBottom){
			return roadcount - 1;
		}
		for (int i = 0; i < roadcount; i++) {
			if (y < borders[i] && y >= borders[i + 1]) {
				return i;
			}
		}
		return -1;
	}
	
	public float nextRandom() {
		float range = DifficultyCtrl.nextCarTime(gamemode, gamelevel, random, timer.getTimePass());
		if(debug){
			System.out.println("range:" +  range);
		}
		return range;
	}
	
	public float getSpeed(){
		return DifficultyCtrl.getCarSpeed(gamemode, gamelevel, timer.getTimePass());
	}
	
	public int randomCarid() {
		int count = gamelevel.carids.length;
		return gamelevel.carids[random.nextInt(count)];
	}
	
	public int randomNoTruck(){
		// Picks a random car id other than the first MODEL_TRACK entry in carids.
		int[] cars = gamelevel.carids;
		int truckpos = -1;
		for(int i = 0; i < cars.length; i++){
			if(cars[i] == GLModels.MODEL_TRACK){
				truckpos = i;
				break;
			}
		}
		if(truckpos == -1){
			return randomCarid();
		}else if(cars.length <= 1){
			return 0;
		}
		
		// Adding an offset from 1 to length-1 to truckpos, modulo the length, can never land on
		// truckpos. For example, with length 4, truckpos 1 and nextInt giving 2, the index is (2 +
		// 1 + 1) % 4 = 0. Only the first MODEL_TRACK entry is skipped, so a later duplicate can
		// still be picked.
		int index = (random.nextInt(cars.length - 1) + 1 + truckpos) % cars.length;
		
		return cars[index];
	}

	public void bindLevel(Level level, int gamemode) {
		this.gamemode = gamemode;
		
		this.gamelevel = level;
		roadcount = level.roads;
		timer.reset();
		timer.setSeconds(DifficultyCtrl.getGameLength(gamemode, level));
		totaltime = (long) (DifficultyCtrl.getGameLength(gamemode, level) * 1000);

		// Roads are stacked top to bottom and centred on y = 0. With 3 roads of height h: roadsTop
		// = 1.5h, the centers are h, 0 and -h, and roadsBottom = -1.5h.
		float yCountPixels = roadcount * GameConstant.ROAD_HEIGHT;
		float firstRaodCenterOffset = ((roadcount - 1) * GameConstant.ROAD_HEIGHT) / 2f;
		float firstRoadOffset = yCountPixels / 2;

		roadsTop = firstRoadOffset;

		for (int i = 0; i < roadcount; i++) {
			roadsarr[i].reset();
			roadsarr[i].direction = level.directions[i];
			roadsarr[i].center = firstRaodCenterOffset;
			roadsarr[i].index = i;
			roadsarr[i].number = i + 1;
			borders[i] = firstRoadOffset;
			firstRoadOffset -= GameConstant.ROAD_HEIGHT;
			firstRaodCenterOffset -= GameConstant.ROAD_HEIGHT;
		}
		roadsBottom = firstRoadOffset;
		borders[roadcount] = roadsBottom;

		leftroadend = -1;
		rightroadend = -1;

		for (int i = 0; i < roadcount; i++) {
			Road r = roadsarr[i];
			// A rightward road enters past the left screen edge and exits past the right edge. Its
			// end line sits 10 units inside the right edge, and the leftward branch mirrors all of
			// these values.
			if (r.direction == GameConstant.CAR_MOVING_RIGHT) {
				rightroadend = i;
				r.endline = GameConstant.screenWidth / 2 - 10;
				r.endNumberOffset = -25;

				r.entersensor.left = -GameConstant.screenWidth / 2 - 30;
				r.entersensor.right = -GameConstant.screenWidth / 2 + 20;
				r.entersensor.position = 0;

				r.exitsensor.left = GameConstant.screenWidth / 2;
				r.exitsensor.right = GameConstant.screenWidth / 2 + 30;
				r.exitsensor.position = 1;
				
				r.reversesensor.left = -GameConstant.screenWidth / 2 - 30;
				r.reversesensor.right = -GameConstant.screenWidth / 2;
				r.reversesensor.position = 0;

			} else {
				leftroadend = i;
				r.endline = -GameConstant.screenWidth / 2 + 10;
				r.endNumberOffset = 25;

				r.entersensor.left = GameConstant.screenWidth / 2 - 20;
				r.entersensor.right = GameConstant.screenWidth / 2 + 30;
				r.entersensor.position = 1;

				r.exitsensor.left = -GameConstant.screenWidth / 2 - 30;
				r.exitsensor.right = -GameConstant.screenWidth / 2;
				r.exitsensor.position = 0;
				
				r.reversesensor.left = GameConstant.screenWidth / 2;
				r.reversesensor.right = GameConstant.screenWidth / 2 + 30;
				r.reversesensor.position = 1;
			}
		}

		// After this step each end value is one past the last road of that direction, or 0 if
		// there is none.
		if (leftroadend != -1) {
			leftroadend++;
		} else {
			leftroadend = 0;
		}
		if (rightroadend != -1) {
			rightroadend++;
		} else {
			rightroadend = 0;
		}

		// Treats the roads as two consecutive groups: whichever direction has its last road lower
		// down starts after the other group ends. If there are no roads, both ends are 0 and
		// neither branch changes leftroad or rightroad.
		if (leftroadend > rightroadend) {
			rightroad = 0;
			leftroad = rightroadend;
		} else if (leftroadend < rightroadend) {
			leftroad = 0;
			rightroad = leftroadend;
		}

		backgroundLayer.restoreLevel(level);
		signalLayer.restoreLevel(level);
		efflayerLayer.restoreLevel(level);
		toolsLayer.restoreLevel(level);

		maxCarCount = DifficultyCtrl.getCarCountForMult(gamemode, level);
		
		// At least one car is always allowed.
		if (maxCarCount <= 1){
			maxCarCount = 1;
		}
		resetEnterPosition();
	}
	
	
	public void resetEnterPosition(){
		for(int j = 0; j < roadcount; j++){
			lastPosition[j] = 0 ;
		}
	}
	

	
	public void restore(GameReplay replay) {
		score = replay.score;
		// Uses totaltime from the earlier bindLevel together with the replay's elapsed time.
		timer.reset(totaltime, replay.timepass);
		
		backgroundLayer.restore(replay);
		carlayer.restore(replay);
		efflayerLayer.restore(replay);
		signalLayer.restore(replay);
		toolsLayer.restore(replay);
		
		// A replay with no blocks, including the zero-length array that save writes for an empty
		// list, gets a fresh random layout.
		if (replay.blocks != null && replay.blocks.length != 0) {
			restoreBlock(replay.blocks);
		} else {
			randomBlock();
		}
		
	}

	private void restoreBlock(Block[] blocks) {
		blocklist.clear();
		if (blocks == null || blocks.length == 0)
			return;

		// The x position in screen units is rangex * screenWidth, and the y position is the center
		// of the block's road.
		for (int i = 0; i < blocks.length; i++) {
			int rindex = blocks[i].roadindex;
			BlockFrame bf = null;
			switch (blocks[i].type) {
			case BlockFrame.TYPE_BLOCK:
				bf = new BlockFrame(blockframe,
						blocks[i].rangex * GameConstant.screenWidth,
						roadsarr[rindex].center, GameConstant.BLOCK_SIZE);
				break;
			case BlockFrame.TYPE_MUD:
				bf = new BlockFrame(blockmud, blocks[i].rangex * GameConstant.screenWidth,
						roadsarr[rindex].center, GameConstant.TRAP_SIZE);
				break;
			case BlockFrame.TYPE_OIL:
				bf = new BlockFrame(blockoil, blocks[i].rangex * GameConstant.screenWidth,
						roadsarr[rindex].center, GameConstant.TRAP_SIZE);
				break ;
			}

			// Copying rangex and roadindex back lets initBlockId rebuild the same id the block had
			// before it was saved.
			bf.restore(blocks[i]);
			// The road's direction decides whether drawing flips the frame.
			bf.direction =  roadsarr[rindex].direction;
			bf.type = blocks[i].type;
			bf.initBlockId();
			blocklist.add(bf);
		}
	}

	private void randomBlock() {
		blocklist.clear();

		int l = gamelevel.blockconfs.length;
		// Places one block per configuration. Its rangex is uniform in [blockstartx, blockendx)
		// and its road is chosen uniformly from blockroads. For example, start -0.2, end 0.2 and
		// nextFloat 0.75 give rangex 0.1.
		for (int i = 0; i < l; i++) {
			BlockConf bconf = gamelevel.blockconfs[i];
			float range = bconf.blockendx - bconf.blockstartx;
			float rangex = bconf.blockstartx + random.nextFloat() * range;

			int roads = bconf.blockroads.length;
			int roadindex = bconf.blockroads[random.nextInt(roads)];
			BlockFrame bf = null;
			switch (bconf.type) {
			case BlockFrame.TYPE_BLOCK:
				bf = new BlockFrame(blockframe, GameConstant.screenWidth
						* rangex, roadsarr[roadindex].center, GameConstant.BLOCK_SIZE);
				break;
			case BlockFrame.TYPE_MUD:
				bf = new BlockFrame(blockmud,
						GameConstant.screenWidth * rangex,
						roadsarr[roadindex].center, GameConstant.TRAP_SIZE);
				break;
			case BlockFrame.TYPE_OIL:
				bf = new BlockFrame(blockoil,
						GameConstant.screenWidth * rangex,
						roadsarr[roadindex].center, GameConstant.TRAP_SIZE);
				break ;
			}
			bf.roadindex = roadindex;
			bf.rangex = rangex;
			bf.direction =  roadsarr[roadindex].direction;
			bf.type = bconf.type;
			bf.initBlockId();
			blocklist.add(bf);

		}
	}

	public void reset() {
		// Restarts the bound level with score 0, the full time, cleared layers and a new random
		// block layout.
		score = 0;
		timer.reset(totaltime, 0);

		carlayer.reset();
		efflayerLayer.reset();
		signalLayer.reset();
		toolsLayer.reset();
		
		randomBlock();
	}

	public void save(GameReplay replay) {

		replay.score = score;
		replay.timepass = timer.getTimePass();

		carlayer.save(replay);
		efflayerLayer.save(replay);
		signalLayer.save(replay);
		toolsLayer.save(replay);
		
		int size = blocklist.size();
		// An empty list is saved as a zero-length array, which restore then treats as a request
		// for random placement.
		if (size != 0) {
			Block[] blocks = new Block[size];
			for (int i = 0; i < size; i++) {
				BlockFrame bf = blocklist.get(i);
				blocks[i] = bf.getBlock();
			}
			replay.blocks = blocks;
		} else {
			replay.blocks = new Block[0];
		}

	}

	/**
	 * GJK intersection test between two convex shapes, each placed by its transform.
	 */
	public boolean detectTouch(Rectangle rect1, Transform transrect1, Rectangle rect2, Transform transrect2){
		return gjkArithmetic.detect(rect1, transrect1, rect2, transrect2);
	}
	
	public void setRoadListener(Road.RoadListener listener) {
		// Sets the listener on all MAX_ROAD roads, not just the bound ones, so it still applies if
		// a later level has more roads.
		for (int i = 0; i < GameConstant.MAX_ROAD; i++) {
			roadsarr[i].setListener(listener);
		}
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public int getLeasureRoad() {
		// Writes the indices of the non-blocking roads into the front of unblockRoads and returns
		// how many there are. Entries beyond that count keep older values.
		int count = 0;
		for (int i = 0, l = roadcount; i < l; i++) {
			if (!roadsarr[i].blocking) {
				unblockRoads[count++] = i;
			}
		}
		return count;
	}

	public Car save(CarDrawable carDrawable) {
		Car c = new Car();
		save(c, carDrawable);
		return c;
	}

	/**
	 * Copies each saved field from the drawable into the record. movtion is copied into the
	 * record's existing object through cloneTo.
	 */
	public void save(Car c, CarDrawable carDrawable) {
		c.status = carDrawable.status;
		c.cartexture = carDrawable.cartexture;
		c.frontTyre = carDrawable.frontTyre;
		c.backTyre = carDrawable.backTyre;
		c.shadow = carDrawable.shadow;
		c.carid = carDrawable.carid;
		c.tireangle = carDrawable.tireangle;
		c.tireRolldegree = carDrawable.tireRolldegree;
		c.speed = carDrawable.speed;
		carDrawable.movtion.cloneTo(c.movtion);
		c.direction = carDrawable.direction;
		c.delay = (carDrawable.delay);
		
		c.roadIndex = carDrawable.roadIndex;
		c.destRoad = carDrawable.destRoad;
		c.toRoadIndex = carDrawable.toRoadIndex;
		
		c.obliquity = carDrawable.obliquity;
		
		c.exitroad = carDrawable.isExitRoad();
		c.movable = carDrawable.isMovable();
		c.checkshift = carDrawable.isCheckshift();
		c.sentBlocking = carDrawable.sentBlocking();
		c.enterScreen = carDrawable.enterScreen;
		
		
		c.stopped = carDrawable.stopped;
		c.stopTimeLeft = carDrawable.stopTimeLeft;

		c.trapId = carDrawable.trapId;
		c.lastTrapId = carDrawable.lastTrapId;
		c.trapType = carDrawable.trapType;
		c.trapDistance = carDrawable.trapDistance;
		
		c.x = carDrawable.x;
		c.y = carDrawable.y;
		c.z = carDrawable.z;
		c.scale = carDrawable.scale;
		
		c.degree = carDrawable.degree;
	}

	/**
	 * The mirror of save, followed by rebinding the 3D model that matches carid.
	 */
	public void restore(Car car, CarDrawable carDrawable) {
		carDrawable.status = car.status;
		carDrawable.cartexture = car.cartexture;
		carDrawable.frontTyre = car.frontTyre;
		carDrawable.backTyre = car.backTyre;
		carDrawable.shadow = car.shadow;
		carDrawable.carid = car.carid;
		carDrawable.tireangle = car.tireangle;
		carDrawable.tireRolldegree = car.tireRolldegree;
		carDrawable.speed = car.speed;
		car.movtion.cloneTo(carDrawable.movtion);
		carDrawable.direction = car.direction;
		carDrawable.delay = car.delay;
		
		carDrawable.roadIndex = car.roadIndex;
		carDrawable.destRoad = car.destRoad;
		carDrawable.toRoadIndex = car.toRoadIndex;
		
		carDrawable.obliquity = car.obliquity;
		
		carDrawable.setExitRoad(car.exitroad);
		carDrawable.setMovable(car.movable);
		carDrawable.setCheckshift(car.checkshift);
		carDrawable.setSentBlocking(car.sentBlocking);
		carDrawable.enterScreen = car.enterScreen;
		
		
		carDrawable.stopped = car.stopped;
		carDrawable.stopTimeLeft = car.stopTimeLeft;

		carDrawable.trapId = car.trapId;
		carDrawable.lastTrapId = car.lastTrapId;
		carDrawable.trapType = car.trapType;
		carDrawable.trapDistance = car.trapDistance;
		
		carDrawable.x = car.x;
		carDrawable.y = car.y;
		carDrawable.z = car.z;
		carDrawable.scale = car.scale;
		
		carDrawable.degree = car.degree;
		
		CarModel model = null;
		// Each case looks up its own id, so this acts as findModel(carid) for these five ids. Any
		// other id binds a null model.
		switch (car.carid) {
		case GLModels.MODEL_BUS:
			model = models.findModel(GLModels.MODEL_BUS);
			break;
		case GLModels.MODEL_CAR:
			model = models.findModel(GLModels.MODEL_CAR);
			break;
		case GLModels.MODEL_SUV:
			model = models.findModel(GLModels.MODEL_SUV);
			break;
		case GLModels.MODEL_TRACK:
			model = models.findModel(GLModels.MODEL_TRACK);
			break ;
		case GLModels.MODEL_TRACK_TAIL:
			model = models.findModel(GLModels.MODEL_TRACK_TAIL);
			break ;
		default:
				break;
		}
		carDrawable.bindModel(model);
		
	}
	
	public float getPercent() {
		// Fraction of the game time used. For example, 15000 passed out of a totaltime of 60000
		// gives 0.25.
		return (float) timer.getTimePass() / (float) totaltime;
	}


	public void addScore(int score) {
		// The score never drops below 0. For example, 5 plus -8 is stored as 0.
		int score_ = this.score + score;
		if(score_ < 0){
			score_ = 0;
		}
		this.score = score_;
	}
	
	public int getScore(){
		return score;
	}


	public boolean timePass() {
		return false;
	}

}
