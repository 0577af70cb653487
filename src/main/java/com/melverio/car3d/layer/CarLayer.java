/*
 * Runs the cars of a lane-changing road game: it moves them, draws them, detects crashes and saves
 * or restores them. Each update copies allCars under its lock into a reused array, then runs in
 * order: blocking gaps per road (updateRestrict), movement (updateCarMoving), screen entry and
 * road blocking, road sensors, and collision tests. The collision tests fill touchcontext and
 * report a hit through the listener. Cars that have left the screen on their exit side go into the
 * carsUsed pool, and createCar draws from that pool first. A MODEL_TRACK head is one entry in
 * allCars and carries its tail, which is placed and turned from the head after every move. Touch
 * input flows from selectCar to changeIndication (the preview path) to runIndication, which stops
 * or restarts the car or builds a three-segment path through addMovtion and updateMovtion.
 */
package com.melverio.car3d.layer;

import android.util.FloatMath;

import com.melverio.car3d.GLModels;
import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameActivity;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.MainGameAdapter;
import com.melverio.car3d.drawable.CarDrawable;
import com.melverio.car3d.drawable.DynamicPath;
import com.melverio.car3d.drawable.Movtion;
import com.melverio.car3d.drawable.Path;
import com.melverio.car3d.model.BlockFrame;
import com.melverio.car3d.model.GameContext;
import com.melverio.car3d.model.Road;
import com.melverio.car3d.replay.Car;
import com.melverio.car3d.replay.GameReplay;
import com.melverio.car3d.sound.SoundManager;
import com.melverio.game.animation.Step;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import org.dyn4j.game2d.collision.narrowphase.Gjk;
import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.DetectUtils;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;
import org.dyn4j.game2d.geometry.Vector2Pool;

public class CarLayer extends Layer {

	/**
	 * Shared record of the latest hit. detectRoadCrush and detectTouch set car1 and car2 (car2
	 * stays null for a block hit, which also sets bomb and the block's position). findTouchPoint
	 * fills touchx and touchy for car-on-car hits, and carCrush passes all of it to the listener.
	 */
	public class TouchContext {
		public float touchx = 0;
		public float touchy = 0;
		public boolean bomb = false;
		public CarDrawable car2 = null;
		public CarDrawable car1 = null;
	}

	/**
	 * Values held in car.blocking. BLOCKING_NONE leaves a running car unlimited. BLOCKING_BLOCK
	 * caps its step at blockDistance. BLOCKING_AHEAD caps it at blockDistance minus
	 * GameConstant.MIN_DISTANCE.
	 */
	public static final int BLOCKING_BLOCK = 1;
	public static final int BLOCKING_AHEAD = 2;
	public static final int BLOCKING_NONE = 0;

	/**
	 * Per-car class inside detectTouch. OBLI_CENTER means the car is handled only through its road
	 * lists. OBLI_TOP queues only its tail, if any, for the slanted checks. OBLI_BOTTOM queues the
	 * car and any tail.
	 */
	public static final int OBLI_CENTER = 0;
	public static final int OBLI_TOP = 1;
	public static final int OBLI_BOTTOM = -1;

	public final boolean debug = false;
	/**
	 * projectRect, trans and tailvec are scratch objects reused by updateTailPosition and
	 * updateProjectCore, so moving a car allocates nothing. iTrans1 and iTrans2 are only ever
	 * reset with identity() in this class and are paired with projections that already hold world
	 * coordinates.
	 */
	private Rectangle projectRect = null;
	private Transform iTrans1 = null;
	private Transform iTrans2 = null;
	private Transform trans = null;
	private Vector2 tailvec = null;

	private Frame testframe = null;

	/**
	 * carsUsed pools released cars for createCar. allCars holds the live cars, and takeCarsSnap,
	 * addCar, the removal in update, getCarsCount and releaseCar lock on it.
	 */
	private ListBuffer<CarDrawable> carsUsed = null;
	private ListBuffer<CarDrawable> allCars = null;

	private float halfscreenwidth = 0;

	/**
	 * Each snapshot array holds 64 entries and is filled by takeCarsSnap. Drawing, updating and
	 * selecting each keep their own array, so one pass never overwrites another's copy.
	 */
	private CarDrawable[] drawingSnap = null;

	/**
	 * Slanted cars and tails collected by detectTouch for the block, road and pairwise checks. One
	 * car can add two entries (head and tail).
	 */
	private CarDrawable[] updateOblicate = null;

	/**
	 * Single number sprite shared by every CarDrawable that createCar builds as its destnumber.
	 */
	private NumberFrames carDestroad = null;

	private CarDrawable[] updateSnap = null;

	private CarDrawable[] selectSnap = null;

	/**
	 * Scratch path. onDrawFrame copies a lane-changing car's path into it for drawing, and
	 * changeIndication rebuilds it as the preview it returns.
	 */
	private Movtion movtionSnap = null;

	/**
	 * Rebuilt from scratch on every drawPath call, then updated and drawn.
	 */
	private DynamicPath dynamicpath = null;

	private TouchContext touchcontext = null;

	public CarStatusListener listener = null;

	/**
	 * Used only by the point test detectTouch(car, x, y) for tilted cars.
	 */
	protected Gjk gjkArithmetic = null;

	/**
	 * cachedRect receives a padded copy of a car's projection in detectTouch(car, x, y), and
	 * touchCircle is the finger circle tested against it.
	 */
	private Rectangle cachedRect = new Rectangle();

	private Circle touchCircle = new Circle();

	/**
	 * Per-road blocks gathered by detectTouch before each detectRoadCrush call. It is cleared for
	 * every road.
	 */
	public ArrayList<BlockFrame> tempblocks;

	private Rectangle touchRect = new Rectangle();

	private Transform touchTrans1 = null;

	private Transform touchTrans2 = null;

	public CarLayer(GameContext igame) {
		super(igame, 0f);

		tempblocks = new ArrayList<BlockFrame>(4);
		gjkArithmetic = new Gjk();
		touchTrans1 = new Transform();
		touchTrans2 = new Transform();

		// touchRect becomes a 40 by 20 box centred on the origin, with its corners listed from
		// bottom-left round to top-left. resetAABB is given the same bounds.
		float left = -20;
		float right = 20;
		float bottom = -10;
		float top = 10;
		Vector2[] vertices = touchRect.getVertices();
		vertices[0].set(left, bottom);
		vertices[1].set(right, bottom);
		vertices[2].set(right, top);
		vertices[3].set(left, top);
		touchRect.resetAABB(left, top, right, bottom);
		touchCircle.setRadius(GameConstant.TOUCHPOINT_RADIUS);

		touchcontext = new TouchContext();

		// Cars are removed by isOutside once they pass this half width on their exit side.
		halfscreenwidth = GameConstant.screenWidth / 2;

		testframe = new Frame(texture.getGLTextureIndex(GLTextures.TEST));
		testframe.aline(0f, 0f);

		projectRect = new Rectangle();
		trans = new Transform();
		iTrans1 = new Transform();
		iTrans2 = new Transform();
		tailvec = Vector2Pool.directorInstance();

		allCars = new ListBuffer<CarDrawable>(64);
		carsUsed = new ListBuffer<CarDrawable>(64);

		// The score digits reach every new car through createCar. PositiveMapper maps the values
		// and scale 1.3 enlarges them.
		Texture t = texture.getGLTextureIndex(GLTextures.GROUP_MENU_SCORE, GLTextures.MENU_SCORE_PRE_CAR);
		carDestroad = new NumberFrames(t, 13f, 15f, -2f, 2);
		carDestroad.setAline(-0.5f, -0.5f);
		carDestroad.setMapper(new PositiveMapper());
		carDestroad.scale = 1.3f;

		drawingSnap = new CarDrawable[64];
		updateOblicate = new CarDrawable[64];
		updateSnap = new CarDrawable[64];

		selectSnap = new CarDrawable[64];

		movtionSnap = new Movtion();

		Texture pathtexture = texture.getGLTextureIndex(GLTextures.INDICATION);
		// Lane-change and preview paths are drawn with the INDICATION texture through this one
		// DynamicPath.
		dynamicpath = new DynamicPath(128, 16f, GameConstant.ROTATE_RADIUS);
		dynamicpath.setTexture(pathtexture.textureIndex);
	}

	/**
	 * Counts a waiting car down by the frame stride and starts it once the delay reaches zero or
	 * below. For example, a delay of 0.3 with stride 0.5 leaves -0.2 and switches the car to
	 * running in that same step.
	 */
	private void updatePrepare(CarDrawable car, float stride) {
		car.delay -= stride;
		if (car.delay <= 0) {
			car.status = CarDrawable.STATUS_RUNNING;
		}
	}

	/**
	 * Places a MODEL_TRACK head's tail at the offset (tailx, taily). When both are straight the
	 * offset is added for rightward travel and subtracted otherwise, so a head at x 100 with tailx
	 * -40 moving right puts the tail at x 60. When either is tilted, the head's projection and the
	 * tail position are built from one transform: a rotation of obliquity (plus pi when degree is
	 * nonzero) followed by translation to the head.
	 */
	private void updateTailPosition(CarDrawable car) {
		if (car.carid != GLModels.MODEL_TRACK)
			return;

		CarDrawable tail = car.tail;
		if (null == tail)
			return;

		if (car.obliquity == 0 && tail.obliquity == 0) {
			if (car.direction == GameConstant.CAR_MOVING_RIGHT) {
				tail.x = car.x + car.tailx;
				tail.y = car.y + car.taily;
			} else {
				tail.x = car.x - car.tailx;
				tail.y = car.y - car.taily;
			}
		} else {
			// to update project
			trans.identity();
			trans.rotate((float) (car.degree == 0f ? 0 : Math.PI)
					+ car.obliquity);
			trans.translate(car.x, car.y);

			car.initRect(projectRect);
			projectRect.trandform(trans);
			car.updateProject(projectRect);

			// The same transform that built the head's projection carries the tail offset into
			// world space, so the tail stays attached at any angle.
			tailvec.set(car.tailx, car.taily);
			trans.transform(tailvec);
			tail.x = tailvec.x;
			tail.y = tailvec.y;
		}
	}

	/**
	 * Must run after any change to x, y or obliquity and before collision checks read project. The
	 * tail is placed first because its projection is rebuilt from its new x and y.
	 */
	private void synCarPosition(CarDrawable car) {
		updateTailPosition(car);
		updateProjectCore(car);

		if (car.carid != GLModels.MODEL_TRACK)
			return;

		CarDrawable tail = car.tail;
		if (null != tail) {
			updateProjectCore(tail);
		}
	}

	/**
	 * Turns the tail toward the head's heading as the head covers dis. The change is sin(head
	 * obliquity minus tail obliquity) times dis divided by the tail's wheelbase. For example, a
	 * 0.5 rad difference, dis 10 and wheelbase 50 add about 0.096 rad. Non-positive distances,
	 * non-MODEL_TRACK cars and heads without a tail are ignored. simply asks the tail to run
	 * simplyObliquity, which updateCarMoving does whenever the head is straight.
	 */
	private void updateTailObliquity(CarDrawable car, float dis,
			boolean simply) {
		if (car.carid != GLModels.MODEL_TRACK || dis <= 0)
			return;

		CarDrawable tail = car.tail;
		if (null == tail)
			return;

		// calc tail obliquity
		float theta = car.obliquity - tail.obliquity;
		float thetaChange = FloatMath.sin(theta) * dis / tail.wheelbase;

		tail.obliquity += thetaChange;

		if (simply) {
			tail.simplyObliquity();
		}
	}

	/**
	 * Straight cars use the plain updateProject(). Tilted cars get their base rectangle rotated
	 * (adding pi when degree is nonzero, which turns it to face the other way) and moved to x and
	 * y.
	 */
	private void updateProjectCore(CarDrawable car) {
		// to update project
		if (car.obliquity == 0) {
			car.updateProject();
		} else {
			trans.identity();
			trans.rotate((float) (car.degree == 0f ? 0 : Math.PI)
					+ car.obliquity);
			trans.translate(car.x, car.y);

			car.initRect(projectRect);
			projectRect.trandform(trans);
			car.updateProject(projectRect);
		}
	}

	/**
	 * Reports the hit recorded in touchcontext. Nothing happens when no listener is set.
	 */
	private void carCrush() {
		if (null != listener) {
			listener.carCrush(touchcontext.car1, touchcontext.car2,
					touchcontext.touchx, touchcontext.touchy);
		}
	}

	/**
	 * Copies the head's road to its tail, so both parts of a MODEL_TRACK car report the same road
	 * before the listener is told.
	 */
	private void wrongShifting(CarDrawable car) {
		if (car.carid == GLModels.MODEL_TRACK) {
			CarDrawable tail = car.tail;
			if (null != tail) {
				tail.roadIndex = car.roadIndex;
			}
		}

		if (null != listener) {
			listener.shiftWringRoad(car);
		}
	}

	/**
	 * Same tail road sync as wrongShifting, then notifies the listener that the car reached its
	 * destination road.
	 */
	private void shiftSuccess(CarDrawable car) {
		if (car.carid == GLModels.MODEL_TRACK) {
			CarDrawable tail = car.tail;
			if (null != tail) {
				tail.roadIndex = car.roadIndex;
			}
		}

		if (null != listener) {
			listener.shiftSuccess(car);
		}
	}

	/**
	 * Takes the most recently pooled car and resets it, or builds a new one that shares
	 * carDestroad. The car is not live until addCar puts it into allCars.
	 */
	public CarDrawable createCar() {
		CarDrawable car = null;
		if (carsUsed.size() > 0) {
			car = carsUsed.removeLast();
			car.reset();
		} else {
			car = new CarDrawable();
			car.destnumber = carDestroad;
		}
		return car;
	}

	/**
	 * Projections are synced before the car is added under the lock, so the first snapshot that
	 * contains it already sees current projections.
	 */
	public void addCar(CarDrawable car) {
		synCarPosition(car);
		synchronized (allCars) {
			allCars.add(car);
		}
	}

	/**
	 * Turn angle used by both arcs of a lane change. With d = |y| - 2*radius and g = hypot(x, d),
	 * the result is pi/2 - acos(2*radius/g) + asin(d/g). For x 100, y 40 and radius 10: d 20, g
	 * about 101.98, result about 1.5708 - 1.3734 + 0.1974 = 0.3948 rad. acos needs 2*radius no
	 * larger than g, and g must be nonzero.
	 */
	private float getRotateAngle(float x, float y, float radius) {
		float d = y < 0 ? -y : y;
		d = d - 2 * radius;
		float g = FloatMath.sqrt((float) (Math.pow(x, 2) + Math.pow(d, 2)));
		float beita1 = (float) Math.asin(d / g);
		float beita2 = (float) Math.acos((2 * radius) / g);
		return (float) (Math.PI / 2) - beita2 + beita1;
	}

	/**
	 * Fills the three paths of movtion in place: path 0 is an arc leaving the start, path 1 a
	 * straight line, path 2 an arc arriving at the end. Both arcs use the same radius and the turn
	 * angle from getRotateAngle.
	 */
	private void updateMovtion(Movtion movtion, float startx, float starty,
			float endx, float endy, float radius) {
		float gapy = endy - starty;
		float gapx = endx - startx;

		float degree = getRotateAngle(gapx, gapy, radius);

		Path p1 = movtion.getPath(0);
		Path p2 = movtion.getPath(2);

		p1.radius = radius;
		p2.radius = radius;

		// path types: 0 is a line, 2 and 3 are arcs turning opposite ways
		if ((gapy > 0 && gapx > 0) || (gapy < 0 && gapx < 0)) {
			p1.type = 3;
			p2.type = 2;
		} else {
			p1.type = 2;
			p2.type = 3;
		}

		// For an upward change (gapy above 0), the first arc's centre sits radius above the start
		// and the last arc's centre radius below the end. The downward branch mirrors this.
		if (gapy > 0) {

			p1.centerx = startx;
			p1.centery = starty + radius;

			p2.centerx = endx;
			p2.centery = endy - radius;

			// Example: gapx and gapy both positive choose type 3 then 2. The first arc then runs
			// from -pi to -pi + degree, and the second from degree back down to 0.
			if (p1.type == 3) {
				p1.radianstart = -(float) Math.PI;
				p1.radianend = p1.radianstart + degree;
				p2.radianstart = degree;
				p2.radianend = 0;
			} else {
				p1.radianstart = (float) Math.PI;
				p1.radianend = p1.radianstart - degree;
				p2.radianstart = -degree;
				p2.radianend = 0;
			}
		} else {
			p1.centerx = startx;
			p1.centery = starty - radius;

			p2.centerx = endx;
			p2.centery = endy + radius;

			if (p1.type == 3) {
				p1.radianstart = 0;
				p1.radianend = degree;
				p2.radianstart = -(float) Math.PI + degree;
				p2.radianend = -(float) Math.PI;
			} else {
				p1.radianstart = 0;
				p1.radianend = -degree;
				p2.radianstart = (float) Math.PI - degree;
				p2.radianend = (float) Math.PI;
			}
		}

		// radian is each arc's current angle and starts at radianstart. plumb records the first
		// arc's start and the second arc's end.
		p1.plumb = p1.radianstart;
		p1.radian = p1.radianstart;
		p2.plumb = p2.radianend;
		p2.radian = p2.radianstart;

		// The point at angle radianend + pi/2 from the first centre is where the straight leaves
		// the first arc. Subtracting the same offset from the second centre gives the matching
		// point where it joins the second arc.
		float cornerDegree = (float) (p1.radianend + 0.5 * Math.PI);
		float offsetx = radius * FloatMath.cos(cornerDegree);
		float offsety = radius * FloatMath.sin(cornerDegree);

		float linestartx = p1.centerx + offsetx;
		float linestarty = p1.centery + offsety;

		float lineendx = p2.centerx - offsetx;
		float lineendy = p2.centery - offsety;

		float linerangex = lineendx - linestartx;
		float linerangey = lineendy - linestarty;

		float linelength = FloatMath.sqrt((float) (Math.pow(linerangex, 2) + Math
				.pow(linerangey, 2)));
		// avoid the line length is zero.
		if (linelength == 0f) {
			linelength = 1f;
		}

		Path p = movtion.getPath(1);
		p.reset();

		p.type = 0;
		p.maxlength = linelength;
		// Unit direction of the line. For example, a range of (30, 40) gives length 50 and vector
		// (0.6, 0.8).
		p.vectorx = linerangex / linelength;
		p.vectory = linerangey / linelength;
		p.startx = linestartx;
		p.starty = linestarty;
		p.endx = lineendx;
		p.endy = lineendy;

		// The line inherits the first arc's plumb and its final angle as radian.
		p.plumb = p1.plumb;
		p.radian = p1.radianend;

		movtion.full();
	}

	@Override
	public void initialize() {
	}

	/**
	 * Draws in two passes inside a matrix translated by the layer depth. Shadows and path
	 * indications go first without the depth test, then car bodies and tails with the depth test
	 * on, so bodies are drawn over shadows and paths.
	 */
	public void onDrawFrame(GLPerspective perspective, MainGameAdapter.Indication current) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(0f, 0f, depth);

		int size = takeCarsSnap(drawingSnap);
		int i;
		for (i = 0; i < size; i++) {
			CarDrawable car = drawingSnap[i];
			car.prepareDrawing();
			car.drawShadow(perspective);

			if (car.carid == GLModels.MODEL_TRACK) {
				CarDrawable tail = car.tail;
				if (null != tail) {
					tail.prepareDrawing();
					tail.drawShadow(perspective);
				}
			}

			if ((car.status == CarDrawable.STATUS_CHANGELANES || car.status == CarDrawable.STATUS_CHANGELANES_STOPPED)
					&& !car.movtion.isEmpty()) {
				// A lane-changing car's path is drawn from a copy, so drawing never advances the
				// car's own movtion.
				cloneMovtion(car.movtion, movtionSnap);
				drawPath(movtionSnap, perspective);
			}
		}

		// This runs after the loop because changeIndication rebuilds movtionSnap, which the loop
		// uses for each car's copy.
		Movtion mo = changeIndication(current);
		if (null != mo) {
			drawPath(mo, perspective);
		}

		gl.glEnable(GL10.GL_DEPTH_TEST);
		for (i = 0; i < size; i++) {
			CarDrawable car = drawingSnap[i];
			car.drawing(perspective);

			if (car.carid == GLModels.MODEL_TRACK) {
				CarDrawable tail = car.tail;
				if (null != tail) {
					tail.drawAsTail(perspective);
				}
			}
		}
		gl.glDisable(GL10.GL_DEPTH_TEST);

		gl.glPopMatrix();
	}

	public void cloneMovtion(Movtion m1, Movtion m2) {
		m1.cloneTo(m2);
	}

	/**
	 * Draws only what is left of the path. Finished paths from getIndex onward are skipped. An arc
	 * is drawn from its current radian to radianend, and the line from its moved distance onward.
	 * For example, a line starting at (0, 0) with vector (1, 0) and moved 12 is drawn from (12,
	 * 0).
	 */
	private void drawPath(Movtion movtion, GLPerspective perspective) {

		Path[] pathes = movtion.getPathes();
		int pindex = movtion.getIndex();
		int index;

		for (index = pindex; index < 3; index++) {
			Path p = pathes[index];
			if (!p.finish) {
				break;
			}
		}

		dynamicpath.reset();
		for (int i = index; i < 3; i++) {
			Path p = pathes[i];
			switch (p.type) {
			case 2:
			case 3:
				dynamicpath.addArc(p.radian, p.radianend, p.centerx, p.centery);
				break;
			case 0:
				dynamicpath.addLine(p.moved * p.vectorx + p.startx, p.moved
						* p.vectory + p.starty, p.endx, p.endy, p.vectorx,
						p.vectory);
				break;
			}
		}

		dynamicpath.update();
		dynamicpath.drawing(perspective);
	}

	/**
	 * The snap array must be at least as large as the number of all cars.
	 */
	private int takeCarsSnap(CarDrawable[] snap) {
		// Only the first size slots are written. Later slots keep whatever an earlier snapshot
		// left, so callers must read no further than the returned count.
		synchronized (allCars) {
			int size = allCars.size();
			if (size > 0) {
				allCars.toArray(snap);
			}
			return size;
		}
	}

	/**
	 * Writes the four projection corners as x, y, 0 triples into testframe and marks it dirty so
	 * it uploads them before drawing.
	 */
	public void drawTestProjection(CarDrawable car, GLPerspective perspective) {
		Vector2[] vectors = car.project.getVertices();
		float[] points = testframe.getVectors();
		for (int i = 0; i < 4; i++) {
			points[i * 3] = vectors[i].x;
			points[i * 3 + 1] = vectors[i].y;
			points[i * 3 + 2] = 0;
		}
		testframe.setDirty(true);
		testframe.drawing(perspective);
	}

	@Override
	public void update(Step step) {

		// Every phase below uses this one snapshot, so a car added during this step is first
		// handled in the next.
		int count = takeCarsSnap(updateSnap);

		updateRestrict(updateSnap, count);

		updateCarMoving(updateSnap, count);

		updateCarEntrance(updateSnap, count);

		// Sensors run on the road lists that updateRestrict just filled, after the cars have
		// moved.
		int roadsCount = gamecontext.roadcount;
		Road[] roads = gamecontext.roadsarr;
		for (int i = 0; i < roadsCount; i++) {
			roads[i].resetSensor();
			updateRoadSensor(roads[i]);
		}

		// detectTouch clears the road lists and refills them with straight cars only, before
		// collision testing.
		boolean touched = detectTouch(updateSnap, count);

		if (touched) {
			// findTouchPoint leaves the coordinates alone after a block hit (bomb), because the
			// block position was already recorded.
			findTouchPoint();
			carCrush();
		}

		synchronized (allCars) {
			Iterator<CarDrawable> citor = allCars.iterator();

			while (citor.hasNext()) {
				CarDrawable car = citor.next();

				// A MODEL_TRACK head with a tail leaves only when both parts are outside. The tail
				// is then unlinked and both go to the pool.
				if (car.carid == GLModels.MODEL_TRACK) {
					CarDrawable tail = car.tail;
					if (null != tail) {
						if (isOutside(tail) && isOutside(car)) {
							citor.remove();
							car.tail = null;
							carsUsed.add(car);
							carsUsed.add(tail);
						}
					} else {
						if (isOutside(car)) {
							citor.remove();
							carsUsed.add(car);
						}
					}
				} else {
					if (isOutside(car)) {
						citor.remove();
						carsUsed.add(car);
					}
				}

				// When isMovable is false, either stop state is changed back to its moving
				// counterpart.
				if (!car.isMovable()) {
					switch (car.status) {
					case CarDrawable.STATUS_STOPPED:
						car.status = CarDrawable.STATUS_RUNNING;
						break;
					case CarDrawable.STATUS_CHANGELANES_STOPPED:
						car.status = CarDrawable.STATUS_CHANGELANES;
						break;
					}
				}

				car.prepareTrap();
			}
		}
	}

	/**
	 * Tracks screen entry for cars not yet marked enterScreen. For a MODEL_TRACK head only its
	 * tail is tested, and the head is marked entered when the tail is. Afterwards each road is set
	 * to blocking while the rearmost tracked edge is still outside its entry side: beyond
	 * screenRight for left-moving roads, beyond screenLeft for right-moving ones. The edge is
	 * compared against whatever value resetEnterPosition starts it from.
	 */
	private void updateCarEntrance(CarDrawable[] updateSnap, int count) {
		gamecontext.resetEnterPosition();
		int i = 0;
		for (i = 0; i < count; i++) {
			CarDrawable car = updateSnap[i];
			if (car.enterScreen)
				continue;

			if (car.carid == GLModels.MODEL_TRACK) {
				CarDrawable tail = car.tail;
				if (null != tail) {
					boolean entered = updateEnterPosition(tail);
					if (entered) {
						car.enterScreen = true;
					}
				}
			} else {
				updateEnterPosition(car);
			}
		}

		int roadcount = gamecontext.roadcount;
		for (i = 0; i < roadcount; i++) {
			switch (gamecontext.roadsarr[i].direction) {
			case GameConstant.CAR_MOVING_LEFT:
				if (gamecontext.lastPosition[i] > gamecontext.screenRight) {
					gamecontext.roadsarr[i].blocking = true;
				} else {
					gamecontext.roadsarr[i].blocking = false;
				}
				break;

			case GameConstant.CAR_MOVING_RIGHT:
				if (gamecontext.lastPosition[i] < gamecontext.screenLeft) {
					gamecontext.roadsarr[i].blocking = true;
				} else {
					gamecontext.roadsarr[i].blocking = false;
				}
				break;
			}
		}
	}

	/**
	 * Marks a car entered once its rear edge is inside the screen, and keeps the rearmost edge per
	 * road in lastPosition. For example, a right-moving car with left edge -250 and screenLeft
	 * -240 is not entered yet and lowers lastPosition to -250.
	 */
	private boolean updateEnterPosition(CarDrawable car) {
		boolean entered = false;
		if (car.direction == GameConstant.CAR_MOVING_RIGHT) {
			float left = car.getProjectLeft();

			if (left > gamecontext.screenLeft) {
				car.enterScreen = true;
				entered = true;
			}

			if (left < gamecontext.lastPosition[car.roadIndex]) {
				gamecontext.lastPosition[car.roadIndex] = left;
			}
		} else {
			float right = car.getProjectRight();

			if (right < gamecontext.screenRight) {
				car.enterScreen = true;
				entered = true;
			}

			if (right > gamecontext.lastPosition[car.roadIndex]) {
				gamecontext.lastPosition[car.roadIndex] = right;
			}
		}
		return entered;
	}

	/**
	 * Estimates the crash point as the mean of the corners of each projection that lie inside the
	 * other. Two such corners at (10, 5) and (14, 5) give (12, 5). With no corner inside, the
	 * divisor is raised to 1 and the point stays at (0, 0).
	 */
	private void findTouchPoint() {
		if (touchcontext.bomb)
			return;
		Rectangle rect1 = touchcontext.car1.project;
		Rectangle rect2 = touchcontext.car2.project;

		iTrans1.identity();
		iTrans2.identity();

		float x = 0;
		float y = 0;
		float corners = 0;

		Vector2[] vs1 = rect1.getVertices();
		int i = 0;
		for (i = 0; i < vs1.length; i++) {
			if (rect2.contains(vs1[i], iTrans2)) {
				x += vs1[i].x;
				y += vs1[i].y;
				corners++;
			}
		}

		Vector2[] vs2 = rect2.getVertices();
		for (i = 0; i < vs2.length; i++) {
			if (rect1.contains(vs2[i], iTrans1)) {
				x += vs2[i].x;
				y += vs2[i].y;
				corners++;
			}
		}
		if (corners < 1) {
			corners = 1f;
		}
		touchcontext.touchx = x / corners;
		touchcontext.touchy = y / corners;
	}

	/**
	 * Rebuilds the road lists and blocking gaps before moving. Each car is reset to BLOCKING_NONE
	 * with blockDistance 100. A stopped car whose stopTimeLeft is used up resumes and plays its
	 * start sound. Prepare, running and stopped cars are inserted into their road, and tails may
	 * be added to the road they overlap.
	 */
	private void updateRestrict(CarDrawable[] updateSnap, int count) {
		int roadsCount = gamecontext.roadcount;
		Road[] roads = gamecontext.roadsarr;

		int i = 0;
		for (i = 0; i < roadsCount; i++) {
			roads[i].reset();
		}

		CarDrawable car;
		for (i = 0; i < count; i++) {
			car = updateSnap[i];
			car.blockDistance = 100f;
			car.blocking = BLOCKING_NONE;

			switch (car.status) {
			case CarDrawable.STATUS_STOPPED:
				if (car.stopTimeLeft <= 0) {
					car.status = CarDrawable.STATUS_RUNNING;
					playStarSound(car);
				}
				break;
			case CarDrawable.STATUS_CHANGELANES_STOPPED:
				if (car.stopTimeLeft <= 0) {
					car.status = CarDrawable.STATUS_CHANGELANES;
					playStarSound(car);
				}
				break;
			}

			switch (car.status) {
			case CarDrawable.STATUS_PREPARE:
			case CarDrawable.STATUS_RUNNING:
			case CarDrawable.STATUS_STOPPED:
				roads[car.roadIndex].insertCar(car);
				break;
			}

			// insert virtual car if needed for tail.
			if (car.carid == GLModels.MODEL_TRACK) {
				CarDrawable tail = car.tail;
				if (null != tail) {
					// A tail whose projection is more than 110 tall is steeply turned and joins no
					// road list. Otherwise its corners are counted in the road that holds its top.
					if ((tail.getProjectTop() - tail.getProjectBottom()) > 110f) {
						continue;
					}
					int roadIndex = gamecontext.findRoad(tail
							.getProjectTop());
					int pointCount = 0;
					int vectorIndex = 0;
					Vector2[] varr = tail.project.getVertices();
					for (vectorIndex = 0; vectorIndex < 4; vectorIndex++) {
						int rIndex = gamecontext
								.findRoad(varr[vectorIndex].y);
						if (rIndex == roadIndex) {
							pointCount++;
						}
					}
					// One corner in the top road puts the tail into the next index, which lies
					// below it since borders[index + 1] is a road's bottom. Three or more corners
					// keep it in the top road. Exactly two corners add it nowhere.
					if (pointCount == 1) {
						roadIndex++;
						if (roadIndex > -1
								&& roadIndex < gamecontext.roadcount) {
							roads[roadIndex].insertCar(tail);
						}
					} else if (pointCount >= 3) {
						if (roadIndex > -1
								&& roadIndex < gamecontext.roadcount) {
							roads[roadIndex].insertCar(tail);
						}
					}
				}
			}
		}

		// Each road first gets gaps for its own direction. The other direction is done only if
		// more than one car remains. For example, 5 cars with 3 in the road's direction leave 2,
		// so both directions are done.
		for (int j = 0; j < roadsCount; j++) {
			Road r = roads[j];
			ListBuffer<CarDrawable> carslist = r.cars;
			int size = carslist.size();

			float top = gamecontext.borders[r.index];
			float bottom = gamecontext.borders[r.index + 1];
			if (r.direction == GameConstant.CAR_MOVING_LEFT) {
				int carCount = updateCarsLeft(r, top, bottom);
				if ((size - carCount) > 1) {
					updateCarsRight(r, top, bottom);
				}
			} else {
				int carCount = updateCarsRight(r, top, bottom);
				if ((size - carCount) > 1) {
					updateCarsLeft(r, top, bottom);
				}
			}
		}
	}

	/**
	 * Collision test in three phases, and the first hit returns true with touchcontext set. First,
	 * straight cars per road against each other and that road's blocks (detectRoadCrush). Next,
	 * each slanted car against every block and against the cars of every road it overlaps
	 * vertically. Last, slanted cars pairwise. A block that is not TYPE_BLOCK traps the car
	 * instead of counting as a hit. A block whose id matches the car's trapId or lastTrapId is
	 * skipped.
	 */
	private boolean detectTouch(CarDrawable[] updateSnap, int count) {
		touchcontext.bomb = false;
		int roadsCount = gamecontext.roadcount;
		Road[] roads = gamecontext.roadsarr;

		int i = 0;
		for (i = 0; i < roadsCount; i++) {
			roads[i].reset();
		}

		CarDrawable car;
		int oblicate = OBLI_CENTER;
		int oblicateCars = 0;
		for (i = 0; i < count; i++) {
			car = updateSnap[i];

			// Any car in a lane-change state, or tilted, falls through to OBLI_BOTTOM.
			oblicate = OBLI_BOTTOM;
			switch (car.status) {
			case CarDrawable.STATUS_PREPARE:
			case CarDrawable.STATUS_RUNNING:
			case CarDrawable.STATUS_STOPPED:
				if (car.obliquity == 0) {
					oblicate = OBLI_CENTER;
					if (car.carid == GLModels.MODEL_TRACK) {
						roads[car.roadIndex].insertCar(car);
						CarDrawable tail = car.tail;
						if (null != tail) {
							if (tail.obliquity == 0) {
								roads[car.roadIndex].insertCar(tail);
								oblicate = OBLI_CENTER;
							} else {
								oblicate = OBLI_TOP;
							}
						} else {
							oblicate = OBLI_TOP;
						}
					} else {
						roads[car.roadIndex].insertCar(car);
					}
				}
				break;
			}

			switch (oblicate) {
			case OBLI_CENTER:
				break;
			case OBLI_TOP:
				if (car.carid == GLModels.MODEL_TRACK) {
					CarDrawable tail = car.tail;
					if (null != tail) {
						updateOblicate[oblicateCars++] = tail;
					}
				}
				break;
			case OBLI_BOTTOM:
			default:
				updateOblicate[oblicateCars++] = car;

				if (car.carid == GLModels.MODEL_TRACK) {
					CarDrawable tail = car.tail;
					if (null != tail) {
						updateOblicate[oblicateCars++] = tail;
					}
				}
				break;
			}
		}

		boolean crush = false;
		BlockFrame bf;

		int blockcount = 0;
		int blocksize = gamecontext.blocklist.size();
		Road road;
		for (i = 0; i < roadsCount; i++) {
			road = roads[i];
			tempblocks.clear();
			// blockcount stops the block scan once every block has been assigned to a road. For
			// example, 3 blocks all on road 0 leave later roads without any scan.
			if (blockcount < blocksize) {
				for (int bfindex = 0; bfindex < blocksize; bfindex++) {
					bf = gamecontext.blocklist.get(bfindex);
					if (bf.roadindex == road.index) {
						tempblocks.add(bf);
						blockcount++;
					}
				}
			}
			crush = detectRoadCrush(road, tempblocks);

			if (crush)
				break;
		}

		if (crush)
			return true;

		crush = false;
		boolean hasblock = false;
		if (blocksize > 0) {
			hasblock = true;
		}

		int bfindex;
		for (i = 0; i < oblicateCars; i++) {
			car = updateOblicate[i];
			if (hasblock) {
				for (bfindex = 0; bfindex < blocksize; bfindex++) {
					bf = gamecontext.blocklist.get(bfindex);
					if (car.trapId != bf.blockId
							&& car.lastTrapId != bf.blockId) {
						if (isRectOverlap(car.project, bf._rect)) {
							crush = gamecontext.detectTouch(car.project,
									iTrans1, bf._rect, bf._trans);
							if (crush) {
								if (bf.type == BlockFrame.TYPE_BLOCK) {
									touchcontext.car1 = car;
									touchcontext.car2 = null;
									touchcontext.touchx = bf.positionx;
									touchcontext.touchy = bf.positiony;
									touchcontext.bomb = true;
									break;
								} else {
									car.trapped(bf);
									crush = false;
								}
							}
						}
					}
				}
				if (touchcontext.bomb)
					break;
			}

			// Rows run from borders[rCount] on top to borders[rCount + 1] at the bottom. Only
			// roads whose rows overlap the car's vertical span are checked.
			for (int rCount = 0; rCount < roadsCount; rCount++) {
				crush = DetectUtils
						.isOverlap(car.project.bottom,
								car.project.top,
								gamecontext.borders[rCount + 1],
								gamecontext.borders[rCount]);
				if (crush) {
					crush = detectTouch(car, roads[rCount]);
					if (crush)
						break;
				}
			}

			if (crush)
				break;
		}

		if (crush)
			return true;

		crush = false;
		// Each unordered pair is tested once, with j above i. A head and its own tail are skipped.
		// Cheap x and y interval tests come before the exact gamecontext.detectTouch.
		for (i = 0; i < oblicateCars - 1; i++) {
			CarDrawable car1 = updateOblicate[i];
			for (int j = i + 1; j < oblicateCars; j++) {
				CarDrawable car2 = updateOblicate[j];

				if (!isTheSameCar(car1, car2)) {
					Rectangle r1 = car1.project;
					Rectangle r2 = car2.project;
					crush = DetectUtils.isOverlap(r1.left, r1.right, r2.left, r2.right);
					if (crush) {
						crush = DetectUtils.isOverlap(r1.bottom, r1.top,
								r2.bottom, r2.top);
						if (crush) {
							crush = gamecontext.detectTouch(r1, iTrans1, r2,
									iTrans2);
							if (crush) {
								touchcontext.car1 = car1;
								touchcontext.car2 = car2;
								break;
							}
						}
					}
				}
			}

			if (crush)
				break;
		}
		return crush;
	}

	/**
	 * Axis-aligned bounds test on the rectangles' stored left, right, bottom and top. Edges that
	 * only touch count as overlapping.
	 */
	private boolean isRectOverlap(Rectangle r1, Rectangle r2) {
		return !(r1.left > r2.right || r1.right < r2.left || r1.bottom > r2.top || r1.top < r2.bottom);
	}

	/**
	 * Moves every car by speed times stride. A trapped car moves less: by TRAP_SLOWDOWN of that
	 * when its speed is under 1, otherwise at TRAP_SPEED. Its trap ends when trapDistance runs
	 * out. A running car's step is capped by its blocking gap. Stopped states only count down
	 * stopTimeLeft. Lane-changing cars follow their path. Any moved car turns its wheels and
	 * resyncs its projections.
	 */
	private void updateCarMoving(CarDrawable[] updateSnap, int count) {
		CarDrawable car;
		float stride = step.getStride();
		float tomove;
		int i;
		for (i = 0; i < count; i++) {
			car = updateSnap[i];
			tomove = car.speed * stride;
			boolean carMoved = false;

			if (car.isTrapped()) {
				if (car.speed < 1f) {
					tomove *= GameConstant.TRAP_SLOWDOWN;
				} else {
					tomove = GameConstant.TRAP_SPEED * stride;
				}
				car.trapDistance -= tomove;
				if (car.trapDistance <= 0) {
					car.trapId = -1;
				}
			}

			switch (car.status) {
			case CarDrawable.STATUS_PREPARE:
				updatePrepare(car, stride);
				break;
			case CarDrawable.STATUS_RUNNING:
				float maxmove = 0;
				switch (car.blocking) {
				case BLOCKING_NONE:
					maxmove = Float.MAX_VALUE;
					break;
				case BLOCKING_BLOCK:
					maxmove = car.blockDistance;
					// Example: blockDistance 5 and tomove 8 move the car only 5, and the waiting
					// sound plays the first time.
					if (tomove > maxmove) {
						tomove = maxmove;
						sendBlocking(car);
					}
					break;
				case BLOCKING_AHEAD:
					maxmove = car.blockDistance - GameConstant.MIN_DISTANCE;
					if (maxmove < 0) {
						maxmove = 0;
					}
					if (tomove > maxmove) {
						tomove = maxmove;
						sendBlocking(car);
					}
					break;
				}

				// The waiting-sound flag clears once the free distance exceeds two steps of speed.
				// For example, speed 3 with a gap of 7 clears it, and BLOCKING_NONE always does.
				if (car.sentBlocking()
						&& maxmove > 2f * car.speed) {
					car.setSentBlocking(false);
				}

				if (tomove > 0) {
					car.moveNormal(tomove);
					if (car.obliquity == 0) {
						updateTailObliquity(car, tomove, true);
					} else {
						updateTailObliquity(car, tomove, false);
					}
					carMoved = true;
				}
				break;
			case CarDrawable.STATUS_STOPPED:
			case CarDrawable.STATUS_CHANGELANES_STOPPED:
				car.stopTimeLeft -= stride;
				break;
			case CarDrawable.STATUS_CHANGELANES:
				// moveAlonePath returns the part of tomove left over past the path's end, so the
				// tail is turned only by the distance actually driven on the path.
				float rematinMove = car.moveAlonePath(tomove);
				updateTailObliquity(car, tomove - rematinMove, false);
				// An empty path means the lane change is done. The car takes toRoadIndex and runs
				// normally, and the listener hears shiftSuccess only when that road is destRoad.
				if (car.movtion.isEmpty()) {
					car.roadIndex = car.toRoadIndex;
					if (car.roadIndex == car.destRoad) {
						shiftSuccess(car);
					}
					car.status = CarDrawable.STATUS_RUNNING;
				}

				if (rematinMove > 0) {
					car.moveNormal(rematinMove);
					if (car.obliquity == 0) {
						updateTailObliquity(car, rematinMove, true);
					} else {
						updateTailObliquity(car, rematinMove, false);
					}
				}

				// Set by addMovtion when the path leaves a road of the car's direction for one of
				// the opposite direction. It is reported once, as soon as the car's y falls in
				// such a road.
				if (car.isCheckshift()) {
					int road = gamecontext.findRoad(car.y);
					if (gamecontext.roadsarr[road].direction != car.direction) {
						wrongShifting(car);
						car.setCheckshift(false);
					}
				}
				carMoved = true;
				break;
			}

			if (carMoved) {
				car.updateTireDegree(tomove);

				// to support tail
				CarDrawable tail = car.tail;
				if (car.carid == GLModels.MODEL_TRACK && null != tail) {
					tail.updateTireDegree(tomove);
				}

				synCarPosition(car);
			}
		}
	}

	/**
	 * Runs sensors from the front of the road list until doSensor returns -1, then from the back
	 * until -1 or the car where the first sweep stopped. For example, with 5 cars and a stop at
	 * index 1, the second sweep checks 4, 3 and 2. When the first sweep finishes, the second ends
	 * at once.
	 */
	private void updateRoadSensor(Road road) {
		ListBuffer<CarDrawable> roadcars = road.cars;
		int size = roadcars.size();
		CarDrawable car = null;
		for (int i = 0; i < size; i++) {

			car = roadcars.get(i);
			int keepcheck = road.doSensor(car);

			if (keepcheck == -1) {
				break;
			}
		}
		for (int i = size - 1; i >= 0; i--) {

			CarDrawable c = roadcars.get(i);
			if (c == car) {
				break;
			}

			int keepcheck = road.doSensor(roadcars.get(i));

			if (keepcheck == -1) {
				break;
			}
		}

	}

	/**
	 * A car counts as outside only past its exit side, so cars still entering from the other side
	 * are kept.
	 */
	private boolean isOutside(CarDrawable car) {
		switch (car.direction) {
		case GameConstant.CAR_MOVING_LEFT:
			if (car.project.right < -halfscreenwidth)
				return true;
			break;
		case GameConstant.CAR_MOVING_RIGHT:
			if (car.project.left > halfscreenwidth)
				return true;
			break;
		}
		return false;
	}

	/**
	 * Checks a road's straight cars in list order. For each block, an overlap status of -1 to 2 is
	 * a hit: TYPE_BLOCK ends the check as a bomb, other blocks trap the car. Once every block
	 * gives -3 for one car, block tests stop for the rest of the list. Neighbours crash when the
	 * previous car's left edge lies left of the current car's right edge. For example, left 50
	 * against right 52 gives -2.
	 */
	private boolean detectRoadCrush(Road r, ArrayList<BlockFrame> blocks) {
		ListBuffer<CarDrawable> carslist = r.cars;
		int cars = carslist.size();
		boolean touch = false;

		CarDrawable car;
		CarDrawable previous = null;

		int bfsize = blocks.size();
		boolean hasblock = false;
		if (bfsize > 0) {
			hasblock = true;
		}

		BlockFrame bf;
		for (int i = 0; i < cars; i++) {
			car = carslist.get(i);
			if (hasblock) {
				int skipcount = 0;
				int bfindex = 0;
				for (bfindex = 0; bfindex < bfsize; bfindex++) {
					bf = blocks.get(bfindex);
					if (car.trapId == bf.blockId
							|| car.lastTrapId == bf.blockId) {
						continue;
					}
					int state = DetectUtils.getOverlapStatus(car
							.getProjectLeft(), car.getProjectRight(),
							bf._rect.left, bf._rect.right);
					switch (state) {
					case -3:
						skipcount++;
						break;
					case -1:
					case 0:
					case 1:
					case 2:
						if (bf.type == BlockFrame.TYPE_BLOCK) {
							touchcontext.car1 = car;
							touchcontext.car2 = null;
							touchcontext.touchx = bf.positionx;
							touchcontext.touchy = bf.positiony;
							touchcontext.bomb = true;
							return true;
						} else {
							car.trapped(bf);
						}
						break;
					default:
						break;
					}
				}
				if (skipcount == bfsize) {
					hasblock = false;
				}
			}

			if (null != previous) {
				// A head and its own tail sit next to each other and overlap by design, so that
				// pair is passed over.
				if (isTheSameCar(previous, car)) {
					previous = car;
					continue;
				}
				float left = previous.getProjectLeft();
				float right = car.getProjectRight();
				if (left - right < 0) {
					touchcontext.car1 = previous;
					touchcontext.car2 = car;
					return true;
				}
			}
			previous = car;
		}
		return touch;
	}

	/**
	 * True only for a head and its own tail, in either order. The same object twice, or a null,
	 * gives false.
	 */
	private boolean isTheSameCar(CarDrawable c1, CarDrawable c2) {
		return (null != c1) && (null != c2)
				&& (c1 == c2.tail || c2 == c1.tail);
	}

	/**
	 * Plays the waiting sound once per blocking episode. updateCarMoving clears the flag once the
	 * gap opens again.
	 */
	private void sendBlocking(CarDrawable c) {
		if (!c.sentBlocking()) {
			c.setSentBlocking(true);
			GameActivity.playSoundEffect(SoundManager.Type.WaitBlockingCar);
		}
	}

	/**
	 * to create relationship between car and the car ahead.
	 */
	private int updateCarsLeft(Road r, float roadtop, float roadbottom) {
		// Walks the list from last to first and counts left-moving entries. Every entry other than
		// MODEL_TRACK_TAIL is a header, and every entry other than MODEL_TRACK is a tail, so a
		// plain car is both. A header gets the gap from the last regular tail's right edge to its
		// own left edge, clamped at 0. For example, 80 and 95 give 15. The count tells
		// updateRestrict whether other-direction cars remain.
		ListBuffer<CarDrawable> carslist = r.cars;
		int cars = carslist.size();
		int count = 0;
		CarDrawable prevousTail = null;
		CarDrawable c;
		for (int i = cars - 1; i >= 0; i--) {
			c = carslist.get(i);
			if (c.direction != GameConstant.CAR_MOVING_LEFT)
				continue;

			count++;

			if (isHeader(c)) {
				if (null != prevousTail) {
					float project_right = prevousTail.getProjectRight();
					float project_left = c.getProjectLeft();
					float dis = project_left - project_right;
					c.blockDistance = dis > 0 ? dis : 0f;
					c.blocking = BLOCKING_AHEAD;
				}
			}
			if (isRegularTail(c, roadtop, roadbottom)) {
				prevousTail = c;
			}
		}
		return count;
	}

	/**
	 * Mirror of updateCarsLeft for right-moving entries, walked first to last. The gap is the
	 * previous regular tail's left edge minus the header's right edge.
	 */
	private int updateCarsRight(Road r, float roadtop, float roadbottom) {
		ListBuffer<CarDrawable> carslist = r.cars;
		int cars = carslist.size();
		int count = 0;
		CarDrawable prevousTail = null;

		CarDrawable c;
		for (int i = 0; i < cars; i++) {
			c = carslist.get(i);
			if (c.direction != GameConstant.CAR_MOVING_RIGHT)
				continue;

			count++;

			if (isHeader(c)) {
				if (null != prevousTail) {
					float project_left = prevousTail.getProjectLeft();
					float project_right = c.getProjectRight();
					float dis = project_left - project_right;
					c.blockDistance = dis > 0 ? dis : 0f;
					c.blocking = BLOCKING_AHEAD;
				}
			}
			if (isRegularTail(c, roadtop, roadbottom)) {
				prevousTail = c;
			}
		}
		return count;
	}

	/**
	 * A MODEL_TRACK_TAIL always qualifies. Another non-MODEL_TRACK car qualifies when straight, or
	 * when tilted as long as vertices 0 and 3 are not both above roadtop or both below roadbottom.
	 */
	private boolean isRegularTail(CarDrawable car, float roadtop,
			float roadbottom) {
		if (isTail(car)) {
			if (car.carid == GLModels.MODEL_TRACK_TAIL) {
				return true;
			} else {
				if (car.obliquity == 0f) {
					return true;
				} else {
					Vector2[] varr = car.project.getVertices();
					if (!((varr[0].y > roadtop && varr[3].y > roadtop) || (varr[0].y < roadbottom && varr[3].y < roadbottom))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean isHeader(CarDrawable c) {
		return c.carid != GLModels.MODEL_TRACK_TAIL;
	}

	private boolean isTail(CarDrawable c) {
		return c.carid != GLModels.MODEL_TRACK;
	}

	/**
	 * Only empties the live list. The cars are not put back into carsUsed.
	 */
	@Override
	public void reset() {
		allCars.clear();
	}

	/**
	 * Picks the first movable car in snapshot order whose padded box holds the point. A head hit
	 * returns y unchanged. A tail hit marks selectTail and returns the head's y, so the gesture
	 * starts from the head's lane.
	 */
	public float selectCar(float x, float y, MainGameAdapter.Indication indi) {
		indi.selectCar = null;
		CarDrawable car;
		boolean touched;
		int cars = takeCarsSnap(selectSnap);
		for (int i = 0; i < cars; i++) {
			car = selectSnap[i];
			if (null == car)
				continue;

			if (car.isMovable()) {
				touched = detectTouch(car, x, y);
				if (touched) {
					indi.selectCar = car;
					return y;
				} else {
					if (car.carid == GLModels.MODEL_TRACK) {
						CarDrawable tail = car.tail;
						if (null != tail) {
							touched = detectTouch(tail, x, y);
							if (touched) {
								y = car.y;
								indi.selectTail = true;
								indi.selectCar = car;
								return y;
							}
						}
					}
				}
			}
		}
		return y;
	}

	/**
	 * Pads the projection by 10 on every side and by 20 more on one horizontal side, with that
	 * side mirrored by direction. Straight cars only need the point inside the padded bounds.
	 * Tilted cars also need the touch circle to intersect the padded rectangle under GJK.
	 */
	public boolean detectTouch(CarDrawable car, float x, float y) {
		boolean touched = false;
		cachedRect.clone(car.project);
		float c = 10f;
		float h = 20f;
		if (car.direction == GameConstant.CAR_MOVING_RIGHT) {
			cachedRect.applyDiff(-c, c, c + h, -c);
		} else {
			cachedRect.applyDiff(-c - h, c, c, -c);
		}

		if (x < cachedRect.left || x > cachedRect.right || y < cachedRect.bottom || y > cachedRect.top) {
			// outside the enlarged projection
		} else if (car.obliquity == 0) {
			touched = true;
		} else {
			touchCircle.setCenter(x, y);
			touchTrans1.identity();
			touchTrans2.identity();
			touched = gjkArithmetic.detect(touchCircle, touchTrans1,
					cachedRect, touchTrans2);
		}
		return touched;
	}

	/**
	 * Tests a slanted car against every car in one road list. Entries whose x range misses the
	 * car's are skipped, and so is the car's own head or tail. The first exact hit is stored in
	 * touchcontext.
	 */
	private boolean detectTouch(CarDrawable car, Road r) {
		ListBuffer<CarDrawable> carslist = r.cars;
		int cars = carslist.size();

		float left = car.project.left;
		float right = car.project.right;

		boolean touch = false;

		CarDrawable other;
		for (int i = 0; i < cars; i++) {
			other = carslist.get(i);

			if (isTheSameCar(car, other))
				continue;

			touch = DetectUtils.isOverlap(left, right, other.project.left,
					other.project.right);

			if (touch) {
				touch = gamecontext.detectTouch(car.project, iTrans1,
						other.project, iTrans2);
				if (touch) {
					touchcontext.car1 = car;
					touchcontext.car2 = other;
					break;
				}
			}
		}
		return touch;
	}

	/**
	 * Applies a finished gesture. A tap on the same car, or a short drag within one road, means
	 * stop or restart. While changing lanes, a drag counts as short by its signed distance along
	 * the car's heading. For example, a right-moving car dragged from 100 back to 80 gives -20,
	 * under 35. Other gestures start a new path.
	 */
	public void runIndication(MainGameAdapter.Indication indi) {
		CarDrawable selectCar = indi.selectCar;
		int startRoad = indi.startRoad;
		int endRoad = indi.endRoad;
		float startx = indi.startx;
		float endx = indi.endx;
		boolean sameCar = indi.sameCar;

		if (null == selectCar || startRoad == -1 || endRoad == -1)
			return;

		boolean stop = false;
		if (sameCar) {
			stop = true;
		} else if (endRoad == startRoad && Math.abs(startx - endx) < 35) {
			stop = true;
		}

		boolean stopFlagWhenChanging = false;
		if (sameCar) {
			stopFlagWhenChanging = true;
		} else if (startRoad == endRoad
				&& distAlongCar(selectCar, startx, endx) < 35) {
			stopFlagWhenChanging = true;
		}

		// From here the path starts from the road the car is on, not the road where the drag
		// began.
		startRoad = selectCar.roadIndex;

		switch (selectCar.status) {
		case CarDrawable.STATUS_RUNNING: // moving normally
			if (stop) {
				selectCar.status = CarDrawable.STATUS_STOPPED;
				selectCar.stopped = true;
				selectCar.stopTimeLeft = GameConstant.MAX_WAITING;
				GameActivity.playSoundEffect(SoundManager.Type.Brake);
			} else {
				addMovtion(selectCar, startRoad, startx, endRoad, endx);
			}
			break;
		case CarDrawable.STATUS_STOPPED: // braking
			if (stop) {
				selectCar.status = CarDrawable.STATUS_RUNNING;
				playStarSound(selectCar);
			} else {
				addMovtion(selectCar, startRoad, startx, endRoad, endx);
			}
			break;
		case CarDrawable.STATUS_CHANGELANES: // changing line
			if (stopFlagWhenChanging) {
				selectCar.status = CarDrawable.STATUS_CHANGELANES_STOPPED;
				selectCar.stopped = true;
				selectCar.stopTimeLeft = GameConstant.MAX_WAITING;
				GameActivity.playSoundEffect(SoundManager.Type.Brake);
			} else {
				// Passing -1 makes addMovtion start the new path from the car's current y,
				// mid-change.
				addMovtion(selectCar, -1, -1, endRoad, endx);
			}
			break;
		case CarDrawable.STATUS_CHANGELANES_STOPPED: // braking while changing line
			if (stopFlagWhenChanging) {
				selectCar.status = CarDrawable.STATUS_CHANGELANES;
				playStarSound(selectCar);
			} else {
				addMovtion(selectCar, -1, -1, endRoad, endx);
			}
			break;
		}
	}

	/**
	 * Signed distance in the car's travel direction. A drag against the heading gives a negative
	 * value.
	 */
	private float distAlongCar(CarDrawable car, float startx, float endx) {
		return car.direction == GameConstant.CAR_MOVING_RIGHT ? endx - startx : startx - endx;
	}

	private void playStarSound(CarDrawable car) {
		if (car.carid == GLModels.MODEL_TRACK) {
			GameActivity.playSoundEffect(SoundManager.Type.TrackStart);
		} else {
			GameActivity.playSoundEffect(SoundManager.Type.CarStart);
		}
	}

	/**
	 * Builds a lane-change path from the car's x to endx on endroad's centre line. endx is pushed
	 * at least ROTATE_MINX ahead of the car. The request is dropped when that leaves the screen
	 * half width. A startroad below 0 starts from car.y and the car's own direction.
	 */
	private void addMovtion(CarDrawable car, int startroad, float startx,
			int endroad, float endx) {

		if (car.direction == GameConstant.CAR_MOVING_LEFT) {
			if (car.x - endx < GameConstant.ROTATE_MINX) {
				endx = car.x - GameConstant.ROTATE_MINX;
			}
			if (endx < -GameConstant.screenWidth / 2) {
				return;
			}
		} else {
			if (endx - car.x < GameConstant.ROTATE_MINX) {
				endx = car.x + GameConstant.ROTATE_MINX;
			}
			if (endx > GameConstant.screenWidth / 2) {
				return;
			}
		}

		int startDirection = startroad < 0 ? car.direction
				: gamecontext.roadsarr[startroad].direction;
		int endDirection = gamecontext.roadsarr[endroad].direction;

		if (startDirection == car.direction && endDirection != car.direction) {
			car.markCheckShift();
		}

		// The old path is cleared before updateMovtion refills its three segments and the car is
		// switched to CHANGELANES.
		car.movtion.clear();
		float starty = startroad < 0 ? car.y
				: gamecontext.roadsarr[startroad].center;
		updateMovtion(car.movtion, car.x, starty, endx,
				gamecontext.roadsarr[endroad].center, GameConstant.ROTATE_RADIUS);
		car.toRoadIndex = endroad;
		car.status = CarDrawable.STATUS_CHANGELANES;
	}

	/**
	 * Computes the preview for an unfinished gesture with the same gates and endx clamp as
	 * runIndication and addMovtion. The clamped endx is written back into indi. It returns the
	 * shared movtionSnap, which the next call or draw rebuilds, or null when no path applies.
	 */
	public Movtion changeIndication(MainGameAdapter.Indication indi) {
		Movtion movtion = null;
		if (null == indi)
			return movtion;

		CarDrawable car = indi.selectCar;
		if (null == car || indi.startRoad == -1 || indi.endRoad == -1)
			return movtion;

		if (isChangingLine(car)) {
			if (distAlongCar(car, indi.startx, indi.endx) < 35)
				return movtion;
		} else {
			if (indi.startRoad == indi.endRoad
					&& Math.abs(indi.startx - indi.endx) < 35)
				return movtion;
		}

		if (car.direction == GameConstant.CAR_MOVING_LEFT) {
			if (car.x - indi.endx < GameConstant.ROTATE_MINX) {
				indi.endx = car.x - GameConstant.ROTATE_MINX;
			}
			if (indi.endx < -GameConstant.screenWidth / 2) {
				return movtion;
			}
		} else {
			if (indi.endx - car.x < GameConstant.ROTATE_MINX) {
				indi.endx = car.x + GameConstant.ROTATE_MINX;
			}
			if (indi.endx > GameConstant.screenWidth / 2) {
				return movtion;
			}
		}

		movtionSnap.clear();
		float starty = isChangingLine(car) ? car.y
				: gamecontext.roadsarr[indi.startRoad].center;
		updateMovtion(movtionSnap, car.x, starty, indi.endx,
				gamecontext.roadsarr[indi.endRoad].center, GameConstant.ROTATE_RADIUS);
		return movtionSnap;
	}

	private boolean isChangingLine(CarDrawable car) {
		return car.status == CarDrawable.STATUS_CHANGELANES
				|| car.status == CarDrawable.STATUS_CHANGELANES_STOPPED;
	}

	public CarStatusListener getListener() {
		return listener;
	}

	@Override
	public void restore(GameReplay replay) {
		// Rebuilds allCars from the replay's records in saved order, with heads taken from the
		// pool through createCar.
		allCars.clear();
		Car[] cars = replay.carslayer.cars;
		if (null != cars) {
			int length = cars.length;
			CarDrawable current = null;
			for (int i = 0; i < length; i++) {
				CarDrawable c = createCar();

				gamecontext.restore(cars[i], c);
				c.prepareDrawing();
				if (c.carid == GLModels.MODEL_TRACK) {
					// a header is added at once; a trailer record right after it becomes its tail
					c.tailx = -c.wheelbase;
					c.taily = 0;
					current = c;
					synCarPosition(current);
					allCars.add(current);
				} else {
					// A MODEL_TRACK_TAIL attaches to the most recent MODEL_TRACK head. A tail
					// record with no such head is dropped. The tail itself never enters allCars,
					// and its position is synced through its head.
					if (c.carid == GLModels.MODEL_TRACK_TAIL) {
						if (null != current
								&& current.carid == GLModels.MODEL_TRACK) {
							current.tail = c;
						} else {
							continue;
						}
					} else {
						current = c;
					}
					c.prepareDrawing();
					synCarPosition(current);
					if (c.carid != GLModels.MODEL_TRACK_TAIL) {
						allCars.add(current);
					}
				}
			}
		}
		// Entry flags and road blocking are recomputed so they match the restored positions.
		int count = takeCarsSnap(updateSnap);
		updateCarEntrance(updateSnap, count);
	}

	@Override
	public void save(GameReplay replay) {
		// Writes each head followed at once by its tail, the order restore relies on. Car objects
		// from the previous array are reused in order, and new ones are made only when they run
		// out.
		int size = allCars.size();
		if (0 == size) {
			replay.carslayer.cars = new Car[0];
			return;
		}

		ArrayList<Car> tosavelist = new ArrayList<Car>(32);

		Car[] savedcars = replay.carslayer.cars;
		int savedlength = null == savedcars ? 0 : savedcars.length;
		int savedIndex = 0;
		for (int i = 0; i < size; i++) {
			Car c = null;
			if (savedIndex < savedlength) {
				c = savedcars[savedIndex++];
			} else {
				c = new Car();
			}
			CarDrawable carDrawable = allCars.get(i);
			gamecontext.save(c, carDrawable);
			tosavelist.add(c);

			if (c.carid == GLModels.MODEL_TRACK) {
				CarDrawable tail = carDrawable.tail;
				if (null != tail) {
					if (savedIndex < savedlength) {
						c = savedcars[savedIndex++];
					} else {
						c = new Car();
					}
					gamecontext.save(c, tail);
					tosavelist.add(c);
				}
			}
		}

		int used = tosavelist.size();
		Car[] tosave = new Car[used];
		tosavelist.toArray(tosave);
		replay.carslayer.cars = tosave;
	}

	/**
	 * Callbacks from the update pass: a crash with the two parts (car2 null for a block) and the
	 * crash point, a lane change into an opposite-direction road, and arrival on the destination
	 * road.
	 */
	public interface CarStatusListener {
		public void carCrush(CarDrawable car1, CarDrawable car2, float touchx,
				float touchy);

		public void shiftWringRoad(CarDrawable car);

		public void shiftSuccess(CarDrawable car);
	}

	public void setListener(CarStatusListener listener) {
		this.listener = listener;
	}

	/**
	 * Counts allCars entries, into which restore never puts a tail.
	 */
	public int getCarsCount() {
		synchronized (allCars) {
			return allCars.size();
		}
	}

	/**
	 * Returns the car, and any tail after unlinking it, to the pool. It does not remove the car
	 * from allCars.
	 */
	public void releaseCar(CarDrawable car) {
		synchronized (allCars) {
			if (car.carid == GLModels.MODEL_TRACK) {
				CarDrawable tail = car.tail;
				if (null != tail) {
					car.tail = null;
					carsUsed.add(car);
					carsUsed.add(tail);
					return;
				}
			}
			carsUsed.add(car);
		}
	}

}
