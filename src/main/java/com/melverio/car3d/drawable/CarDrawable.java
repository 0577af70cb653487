/*
 * Holds a car's movement state and renders it with OpenGL ES. moveAlonePath spends distance on the
 * straight and arc segments queued in movtion, and moveNormal carries any leftover straight along
 * x. Both steer the body by updating obliquity and tireangle through a wheelbase-based heading
 * rule. prepareDrawing copies position, rotation and tire angles into the draw_* fields, and
 * drawing, drawAsTail and drawShadow read only those copies. bindModel must run before any
 * drawing, projection or steering call, since it sets model, scale, wheelbase, the tire roll rate
 * and the scaled footprint that updateProject turns into a world-space rectangle.
 */
package com.melverio.car3d.drawable;

import android.util.FloatMath;

import com.melverio.car3d.GameConstant;
import com.melverio.car3d.model.BlockFrame;
import com.melverio.car3d.model.CarModel;
import com.melverio.game.GameSettings;
import com.melverio.game.object3d.AbstractModelDrawable;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Vector2;

public class CarDrawable extends AbstractModelDrawable {

	public static final int STATUS_PREPARE = 0;

	public static final int STATUS_RUNNING = 1;

	public static final int STATUS_STOPPED = 2;

	public static final int STATUS_CHANGELANES_STOPPED = 3;

	public static final int STATUS_CHANGELANES = 4;

	public static final Random _random = new Random();

	/**
	 * Volatile, so a change written on one thread is visible to another thread that reads it next.
	 */
	public volatile int status = STATUS_PREPARE;

	public int trapId = -1;

	public int lastTrapId = -1;

	public int trapType = 0;

	public float trapDistance = 0;

	public boolean enterScreen = false;

	/**
	 * Obliquity thresholds in radians (1°, 0.66°, 0.33°) used by simplyObliquity to snap small
	 * headings down to discrete steps.
	 */
	public static final float degree_2 = (float) Math.toRadians(1.0);
	public static final float degree_1 = (float) Math.toRadians(0.66);
	public static final float degree_0 = (float) Math.toRadians(0.33);

	/**
	 * Shake angles in degrees, rerolled by prepareTrap and applied by drawing only while
	 * isTrappShake holds.
	 */
	public float trapCarDegree;
	public float trapTireOffset;

	public int cartexture = -1;

	public int frontTyre = -1;

	public int backTyre = -1;

	public int shadow = -1;

	public CarModel model = null;

	public CarDrawable tail = null;

	public int carid = 0;

	public float tailx = 0;

	public float taily = 0;

	public NumberFrames destnumber = null;

	/**
	 * Frame snapshot written by prepareDrawing; the draw methods read these instead of x, y, z and
	 * the live tire angles, so later moves don't show until the next prepareDrawing.
	 */
	public float draw_x = 0;

	public float draw_y = 0;

	public float draw_z = 0;

	public float draw_tireangle = 0;

	public float draw_rotate = 0;

	public float draw_tireRolldegree = 0;

	/**
	 * World-space rectangle kept in step with x, y and direction by updateProject.
	 */
	public Rectangle project = null;

	/**
	 * Four corner (x, y) pairs of the scaled model footprint, read through the CarModel.OFFSET_*
	 * indices; bindModel fills it from a model array of at most eight values.
	 */
	public float[] projectArr = null;

	/**
	 * Scaled wheelbase, the divisor in every heading update, so it must be set by bindModel before
	 * steering.
	 */
	public float wheelbase = 0;

	/**
	 * Leaves model null, so bindModel is needed before any draw or projection call.
	 */
	public CarDrawable() {
		project = new Rectangle();
		projectArr = new float[8];

		movtion = new Movtion();
	}

	public CarDrawable(CarModel model) {
		project = new Rectangle();
		projectArr = new float[8];
		movtion = new Movtion();
		// bindModel writes into project and projectArr, so both must be allocated before this
		// call.
		bindModel(model);
	}

	public boolean isTail = false;

	public float tireangle = 0;

	public float tireRolldegree = 0;

	/**
	 * Degrees of tire roll per unit of distance, set by bindModel.
	 */
	public float tireRollparam = 0;

	public float speed = 0;

	public float blockDistance = 0;

	public int blocking = 0;

	public Movtion movtion = null;

	public int direction = 0;

	public float delay = 0;

	public int roadIndex = -1;

	public int destRoad = -1;

	public int toRoadIndex = -1;

	/**
	 * Heading offset in radians; prepareDrawing adds it to degree, and the move methods turn it
	 * toward the path or back to zero.
	 */
	public float obliquity = 0;

	private boolean exitroad = false;

	private boolean movable = true;

	private boolean checkshift = false;

	private boolean sentBlocking = false;

	public boolean stopped = false;

	public float stopTimeLeft = 0;

	public void prepareDrawing() {
		draw_x = x;
		draw_y = y;
		draw_z = z;
		draw_tireangle = tireangle;
		draw_tireRolldegree = tireRolldegree;
		// degree is already in degrees while obliquity is in radians, so only obliquity is
		// converted.
		draw_rotate = (float) (this.degree + Math.toDegrees(obliquity));
		
	}

	public void drawShadow(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(draw_x, draw_y, draw_z);

		if (draw_rotate != 0)
			gl.glRotatef(draw_rotate, aix_x, aix_y, aix_z);

		// Scale here comes after rotation, unlike drawAsTail; a uniform scale gives the same
		// result in either order.
		if (scale != 1.0f) {
			gl.glScalef(scale, scale, scale);
		}
		drawModel(shadow, model.shadow, perspective);
		
		gl.glPopMatrix();
	}

	/**
	 * Draws back tires and body only, with no front tires, destination number or trap shake.
	 */
	public void drawAsTail(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(draw_x, draw_y, draw_z);

		if (scale != 1.0f) {
			gl.glScalef(scale, scale, scale);
		}

		if (draw_rotate != 0)
			gl.glRotatef(draw_rotate, aix_x, aix_y, aix_z);

		float[] backTire = model.backTirePosition;
		int leg = backTire.length;
		// draw back tire
		for (int i = 0; i < leg; i += 3) {
			gl.glPushMatrix();
			gl.glTranslatef(backTire[i], backTire[i + 1], backTire[i + 2]);
			// Roll spins each tire about its local y axis by the accumulated roll angle.
			gl.glRotatef(draw_tireRolldegree, 0, 1, 0);
			drawModel(backTyre, model.backTire, perspective);
			gl.glPopMatrix();
		}
		
		drawModel(cartexture, model.body, perspective);
		gl.glPopMatrix();
	}


	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(draw_x, draw_y, draw_z);

		// The number is placed after the translation but before scale and rotation, so its 20-unit
		// side offset and height of 40 stay in world units and don't turn with the car.
		if (direction == GameConstant.CAR_MOVING_LEFT) {
			destnumber.setPosition(-20, 0, 40);
		} else {
			destnumber.setPosition(20, 0, 40);
		}
		// destRoad is zero-based; the label shows it plus one.
		destnumber.setNumber(destRoad + 1);
		destnumber.drawing(perspective);

		if (scale != 1.0f) {
			gl.glScalef(scale, scale, scale);
		}

		if (draw_rotate != 0)
			gl.glRotatef(draw_rotate, aix_x, aix_y, aix_z);

		
		if(isTrappShake() ){
			// T(-pivot)·R·T(pivot) rotates the body about the model-space point (-pivot, 0, 0)
			// rather than the origin; e.g. a wheelbase of 40 puts the pivot at x = -58.
			float pivot = wheelbase*1.45f;
			gl.glTranslatef(-pivot, 0, 0);
			gl.glRotatef(trapCarDegree, aix_x, aix_y, aix_z);
			gl.glTranslatef(pivot, 0, 0);
		}
		
		float[] backTire = model.backTirePosition;
		int leg = backTire.length;
		// draw back tire
		for (int i = 0; i < leg; i += 3) {
			gl.glPushMatrix();
			gl.glTranslatef(backTire[i], backTire[i + 1], backTire[i + 2]);
			gl.glRotatef(draw_tireRolldegree, 0, 1, 0);
			drawModel(backTyre, model.backTire, perspective);
			gl.glPopMatrix();
		}

		// draw front tire
		float[] frontTire = model.frontTirePosition;
		leg = frontTire.length;
		for (int i = 0; i < leg; i += 3) {
			gl.glPushMatrix();
			gl.glTranslatef(frontTire[i], frontTire[i + 1], frontTire[i + 2]);

			// 轮胎转弯
			if (draw_tireangle != 0)
				gl.glRotatef((float) Math.toDegrees(draw_tireangle), aix_x,
						aix_y, aix_z);
			
			// Front tires add the trap offset on top of steering, and both come before the roll.
			if(isTrappShake()){
				gl.glRotatef(trapTireOffset, aix_x,	aix_y, aix_z);
			}

			// 轮胎滚动
			gl.glRotatef(draw_tireRolldegree, 0, 1, 0);
			
			drawModel(frontTyre, model.frontTire, perspective);
			gl.glPopMatrix();
		}

		drawModel(cartexture, model.body, perspective);
		gl.glPopMatrix();
	}

	/**
	 * Spends tomoved across at most PATH_MAX queued paths and returns the distance left over,
	 * which is all of it when movtion is empty; e.g. 30 units against a path with 12 left leaves
	 * 18 for the next path. Once every path is finished, getNextPath sets the index to PATH_MAX,
	 * so the isEmpty check ends the loop.
	 */
	public float moveAlonePath(float tomoved) {
		if (!movtion.isEmpty()) {
			Path path = null;
			for (int i = 0; i < Movtion.PATH_MAX; i++) {
				path = movtion.getNextPath();
				if (path != null) {
					tomoved -= this.moveAlongPath(path, tomoved);
				}
				if (tomoved == 0 || movtion.isEmpty()) {
					return tomoved;
				}
			}

		}
		return tomoved;
	}

	/**
	 * Moves straight along x in the facing direction and relaxes the heading by
	 * sin(obliquity)·d/wheelbase per step; e.g. obliquity 0.1 rad, d 10 and wheelbase 50 take off
	 * about 0.02, leaving 0.08. Zero or negative distances change nothing.
	 */
	public void moveNormal(float tomoved) {
		if (tomoved <= 0) {
			return;
		}
		if (direction == GameConstant.CAR_MOVING_LEFT) {
			x -= tomoved;
		} else {
			x += tomoved;
		}
		if (obliquity != 0) {
			float theta = obliquity;
			float thetaChange = FloatMath.sin(theta) * tomoved / wheelbase;
			obliquity -= thetaChange;
			// The decay alone removes only a fraction of obliquity each step and would not reach
			// zero; snapping below 1° ends it in a few steps.
			simplyObliquity();
		}

		tireangle = -obliquity;
	}

	/**
	 * Snaps magnitudes below 1° down to the next lower step and keeps the sign: 0.8° becomes
	 * 0.66°, 0.5° becomes 0.33° and anything under 0.33° becomes 0. Values of 1° and above are
	 * left as they are.
	 */
	public void simplyObliquity() {
		float obli = Math.abs(obliquity);
		int dir = obliquity < 0 ? -1 : 1;
		if (obli < degree_0) {
			obliquity = 0;
		} else if (obli < degree_1) {
			obliquity = degree_0 * dir;
		} else if (obli < degree_2) {
			obliquity = degree_1 * dir;
		}

	}

	/**
	 * With tireRollparam = 180/(π·radius) this gives 360° per circumference, e.g. about 5.73° per
	 * unit for radius 10. Only one 360 is subtracted per call, and negative totals aren't wrapped.
	 */
	public void updateTireDegree(float tomoved) {
		tireRolldegree += tireRollparam * tomoved;
		if (tireRolldegree > 360) {
			tireRolldegree -= 360;
		}
	}

	/**
	 * Returns the distance actually used, which is less than tomoved when this path finishes. On
	 * arcs the angle moves 1 / radius rad per unit of distance.
	 */
	public float moveAlongPath(Path path, float tomoved) {
		if (tomoved == 0) {
			return 0;
		}
		float moved = 0;
		switch (path.type) {
		case Movtion.MOVING:
			// The path keeps its own progress in moved, and position is start plus moved times the
			// segment vector, so taking the remaining length lands exactly at maxlength.
			float rest = path.maxlength - path.moved;
			if (rest <= tomoved) {
				moved = rest;
				path.finish = true;
				path.moved = path.maxlength;
			} else {
				moved = tomoved;
				path.moved += moved;
			}
			x = path.moved * path.vectorx + path.startx;
			y = path.moved * path.vectory + path.starty;
			break;
		case Movtion.ROTATE_CW: {
			// Arc length left is angle left times radius; e.g. radius 100, radian 1.0 and
			// radianend 0.5 give 50, so a 60-unit request uses 50 and finishes, while 20 moves
			// radian to 0.8.
			float maxarc = (path.radian - path.radianend) * path.radius;
			if (maxarc < tomoved) {
				moved = maxarc;
				path.finish = true;
				path.radian = path.radianend;
			} else {
				moved = tomoved;
				path.radian -= moved / path.radius;
			}
			// Position is taken at radian + π/2 around the centre.
			float angle = path.radian + GameSettings.HALF_PI;
			x = path.radius * FloatMath.cos(angle) + path.centerx;
			y = path.radius * FloatMath.sin(angle) + path.centery;
			break;
		}
		case Movtion.ROTATE_CCW: {
			float maxarc = (path.radianend - path.radian) * path.radius;
			if (maxarc < tomoved) {
				moved = maxarc;
				path.finish = true;
				path.radian = path.radianend;
			} else {
				moved = tomoved;
				path.radian += moved / path.radius;
			}
			float angle =  path.radian + GameSettings.HALF_PI;
			x = path.radius * FloatMath.cos(angle) + path.centerx;
			y = path.radius * FloatMath.sin(angle) + path.centery;
			break;
		}
		}

		// tireangle is the path angle minus path.plumb minus the current heading offset, and
		// obliquity turns toward it by sin(tireangle)·moved/wheelbase. Straight segments never
		// change path.radian here, so they use the value the path was set up with.
		tireangle = path.radian - path.plumb - obliquity;

		float thetaChange = FloatMath.sin(tireangle) * moved / wheelbase;
		obliquity += thetaChange;

		return moved;
	}

	/**
	 * Clears heading, lane-change, blocking, tail, stop and trap state; position, roads, status,
	 * speed and movtion are left as they are.
	 */
	public void reset() {
		obliquity = 0;
		degree = 0;
		exitroad = false;
		movable = true;
		checkshift = false;
		sentBlocking = false;
		tail = null;
		enterScreen = false;
		stopped = false;
		stopTimeLeft = 0;
		trapId = -1;
		lastTrapId = -1;
		trapType = -1;
		trapDistance = 0;
	}

	/**
	 * Records the block that caught the car, keeps it in lastTrapId, and restarts trapDistance at
	 * TRAP_DISTANCE.
	 */
	public void trapped(BlockFrame bf) {
		trapId = bf.blockId;
		lastTrapId = trapId;
		trapType = bf.type;
		trapDistance = GameConstant.TRAP_DISTANCE;
	}
	
	public boolean isTrapped(){
		return trapId != -1;	
	}	
	
	public boolean isTrappShake(){
		// A trap whose distance has dropped to 14 or less still counts as trapped but no longer
		// shakes.
		return trapId != -1 && trapDistance > 14.0f;
	}

	public void bindModel(CarModel model) {
		// Scale is set first because every derived length below uses it.
		this.scale = model.scale;
		this.model = model;
		Vector2[] vertices = project.getVertices();
		float[] proj = model.project;
		for (int i = 0, leg = proj.length; i < leg; i += 2) {
			projectArr[i] = proj[i] * this.scale;
			projectArr[i + 1] = proj[i + 1] * this.scale;

			// Rectangle vertices get the scaled corners before the shifts of 7, so project starts
			// unshifted while projectArr, read later by updateProject and initRect, carries them.
			vertices[i / 2].set(projectArr[i], projectArr[i + 1]);
		}
		// Only the x entries (even indices) change; the y entries stay as scaled.
		projectArr[0] += 7;
		projectArr[2] -= 7;
		projectArr[4] -= 7;
		projectArr[6] += 7;
		wheelbase = model.wheelbase * this.scale;
		// Degrees of roll per unit travelled, 360/(2π·r), using the scaled back-tire radius.
		tireRollparam = (float) (180 / (Math.PI * (model.backTire.radius * this.scale)));
	}

	public float getProjectLeft() {
		return project.left;
	}

	public float getProjectRight() {
		return project.right;
	}

	public float getProjectTop() {
		return project.top;
	}

	public float getProjectBottom() {
		return project.bottom;
	}

	public float getModelLeft() {
		return projectArr[CarModel.OFFSET_LEFT];
	}

	public float getModelRight() {
		return projectArr[CarModel.OFFSET_RIGHT];
	}

	/**
	 * A car moving left faces the other way, so its footprint is mirrored: the left and right
	 * offsets swap and change sign, and so do top and bottom. E.g. offsets left -30 and right 40
	 * at x 100 give 70..140 moving right and 60..130 moving left.
	 */
	public void updateProject() {
		float right;
		float left;
		float top;
		float bottom;
		Vector2[] vertices = project.getVertices();
		if (direction == GameConstant.CAR_MOVING_RIGHT) {
			right = x + projectArr[CarModel.OFFSET_RIGHT];
			left = x + projectArr[CarModel.OFFSET_LEFT];
			top = y + projectArr[CarModel.OFFSET_TOP];
			bottom = y + projectArr[CarModel.OFFSET_BOTTOM];
		} else {
			right = x - projectArr[CarModel.OFFSET_LEFT];
			left = x - projectArr[CarModel.OFFSET_RIGHT];
			top = y - projectArr[CarModel.OFFSET_BOTTOM];
			bottom = y - projectArr[CarModel.OFFSET_TOP];
		}

		vertices[0].set(left, bottom);
		vertices[1].set(right, bottom);
		vertices[2].set(right, top);
		vertices[3].set(left, top);

		// Vertices, centre and bounding box are updated together so the rectangle stays
		// consistent.
		project.getCenter().set(x, y);

		project.resetAABB(left, top, right, bottom);
	}

	/**
	 * Copies another rectangle's shape, then rebuilds the bounding box from it.
	 */
	public void updateProject(Rectangle rect) {
		project.clone(rect);
		project.initAABB();
	}

	/**
	 * Fills rect with the footprint in model space, centred on the origin and unmirrored,
	 * independent of position and direction.
	 */
	public void initRect(Rectangle rect) {
		Vector2[] vertices = rect.getVertices();
		vertices[0].set(projectArr[0], projectArr[1]);
		vertices[1].set(projectArr[2], projectArr[3]);
		vertices[2].set(projectArr[4], projectArr[5]);
		vertices[3].set(projectArr[6], projectArr[7]);

		rect.getCenter().set(0, 0);
	}

	public boolean isExitRoad() {
		return exitroad;
	}

	public void setExitRoad(boolean exit) {
		exitroad = exit;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public boolean isMovable() {
		return movable;
	}

	public boolean isCheckshift() {
		return checkshift;
	}

	public void markCheckShift() {
		this.checkshift = true;
	}

	public void setCheckshift(boolean cs) {
		this.checkshift = cs;
	}

	public boolean sentBlocking() {
		return sentBlocking;
	}

	public void setSentBlocking(boolean send) {
		sentBlocking = send;
	}
	
	
	/**
	 * Rerolls the shake on each call: the body tilt is uniform in [-3, 3)/wheelbase radians,
	 * converted to degrees (about ±2.86° for a wheelbase of 60), and the tire offset is uniform in
	 * [0, TRAP_SHAKEDEGREE).
	 */
	public void prepareTrap(){
		if(isTrappShake()){
			try{
				trapCarDegree = (float) Math.toDegrees((6*_random.nextFloat() - 3f)/wheelbase);
				trapTireOffset =  GameConstant.TRAP_SHAKEDEGREE * _random.nextFloat()  ;
			}catch(Exception e){

			}
			
		}
	}

}
