/*
 * Draws the in-game HUD on one tilted plane: a progress bar with its prefix frame, a score readout
 * that climbs toward the game score through NumberIncreaseHelper, and a circular multiplier meter
 * built from a pie fan and a number. Callers queue meter animations with startMultipAnimation or
 * startRollback. updateMultips plays the queue in order each step, carrying leftover progress in
 * currentPart from one entry into the next, and finished entries go back to animationUsed for
 * reuse. update also syncs the bar to the context's percent, while updateTimeup leaves the bar
 * where timeUp put it.
 */
package com.melverio.car3d.layer;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.drawable.GameScores;
import com.melverio.car3d.drawable.Pieslice;
import com.melverio.car3d.drawable.ProgressBar;
import com.melverio.car3d.model.GameContext;
import com.melverio.car3d.replay.GameReplay;
import com.melverio.game.animation.Step;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.AbstractDrawable;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class ToolsLayer extends Layer {

	private GameScores scores = null; // scores.
	private ProgressBar progressbar = null; // progress
	private Frame prefix = null; // prefix of progressbar.
	private float drawStartY = 0;
	private NumberIncreaseHelper helper = null;
	private int currentScore = 0;

	private Multips multipCircle = null; // show multips and fan meter of progress.
	private ListBuffer<MultipAnimation> animation = null; // story of animation.
	private ListBuffer<MultipAnimation> animationUsed = null; // used animation.
	private float currentPart = 0; // progress carried into the current animation.

	public ToolsLayer(GameContext igame, float depth) {
		super(igame, depth);

		animation = new ListBuffer<MultipAnimation>(16);
		animationUsed = new ListBuffer<MultipAnimation>(16);

		// With 0.8, each step covers 80% of a large score gap, so big gains animate quickly before
		// the fine steps take over.
		helper = new NumberIncreaseHelper(0.8f);
		offsety = depth / GameConstant.VIEW_ANGLE_COS * GameConstant.VIEW_ANGLE_SIN;
		// Same tangent offset as other layers, lowered by half the plane height so drawing starts
		// at the plane's lower edge.
		drawStartY = offsety - GameConstant.PLANE_HEIGHT / 2.0f;
		
		Texture green = texture.getGLTextureIndex(GLTextures.GROUP_GAME_SCORE, GLTextures.GAME_SCORE_SCOREGAINS);
		
		NumberFrames number = new NumberFrames(green, 14, 7);
		number.setAline(-1, -1);

		Texture numberbg = texture.getGLTextureIndex(GLTextures.GROUP_MENU, GLTextures.MENU_ODOGRAPH);
		Frame scorebg = new Frame(numberbg);
		scorebg.aline(-1, -1);

		scores = new GameScores(scorebg, number, -5, 3);
		scores.setPosition(GameConstant.screenWidth / 2, 0);

		// progress bar
		Texture prefixframe = texture.getGLTextureIndex(GLTextures.GROUP_MENU, GLTextures.MENU_PREFIX);
		prefix = new Frame(prefixframe);
		prefix.aline(0, -1);
		prefix.setPosition(-GameConstant.screenWidth / 2 - 20, 0);

		Texture progresbackt = texture.getGLTextureIndex(GLTextures.GROUP_MENU, GLTextures.MENU_PROGRESSBAR);
		Frame progresback = new Frame(progresbackt);
		progresback.aline(0, -1);

		Texture fingert = texture.getGLTextureIndex(GLTextures.GROUP_MENU, GLTextures.MENU_FINGER);
		Frame finger = new Frame(fingert);
		finger.alineCenter();

		// progress length
		float middleWidth = GameConstant.screenWidth - prefix.getWidth() - scorebg.getWidth();
		float progressLength = 147; // progressbar length
		float progressOffset = 60; // offset of progress
		float fanRadius = 22;
		float progressFanOffset = 50;
		middleWidth = middleWidth - progressLength - fanRadius - progressFanOffset;

		float progressStart = -GameConstant.screenWidth / 2 + prefix.getWidth() + middleWidth / 2 - progressOffset;

		progressbar = new ProgressBar(progresback, finger, progressOffset, 18, progressLength);
		progressbar.setPosition(progressStart, 0);

		// multips bar
		Texture[] pantexture = texture.getGLTextureIndexGroup(GLTextures.GROUP_MENU);

		multipCircle = new Multips();
		multipCircle.background = new Frame(pantexture[GLTextures.MENU_BACKGROUND]);
		multipCircle.background.aline(-0.5f, -0.5f);

		multipCircle.multipfan = new Pieslice(pantexture[GLTextures.MENU_FAN], fanRadius, GameConstant.MULTIP_PARTS);

		Texture circlenumber = texture.getGLTextureIndex(GLTextures.GROUP_MENU_SCORE, GLTextures.MENU_SCORE_NUMBERS);
		multipCircle.numbers = new NumberFrames(circlenumber, 0, 4);
		multipCircle.numbers.setAline(-0.5f, -0.5f);

		multipCircle.border = new Frame(pantexture[GLTextures.MENU_CIRCLE]);
		multipCircle.border.aline(-0.5f, -0.5f);

		multipCircle.light = new Frame(pantexture[GLTextures.MENU_LIGHT]);
		multipCircle.light.aline(-0.5f, -0.5f);

		// Places the meter 50 units past the end of the bar's track, slightly raised.
		multipCircle.setPosition(progressbar.x + progressbar.getOffsetx()
				+ progressbar.getLength() + progressFanOffset, 15);

	}

	/**
	 * start scroing multip animation.
	 * 
	 * @param start
	 *            percent of progrees bar
	 * @param end
	 *            percent of which part should end
	 * @param multips
	 *            multips of scroing
	 * @param animStep
	 *            animStep animation speed
	 */
	public void startMultipAnimation(float start, float end, int multips, int animStep) {
		// Taking the smaller value means a reversed pair starts at end with zero range. For
		// example, start 8 and end 5 gives from 5 to 5, which completes on the next step.
		float frompart = start >= end ? end : start;
		MultipAnimation anima = createAnima();
		anima.frompart = frompart;
		anima.topart = end;
		anima.shownumber = multips;
		anima.status = MultipAnimation.STATUS_SHOWPART;
		anima.animStep = animStep;
		animation.add(anima);
	}

	/**
	 * start multips roll back.
	 */
	public void startRollback(float start, float end, int multips, int animStep) {
		// Unlike the forward case, start is kept as given because a rollback counts down from
		// frompart to topart.
		MultipAnimation anima = createAnima();
		anima.frompart = start;
		anima.topart = end;
		anima.shownumber = multips;
		anima.status = MultipAnimation.STATUS_ROLLBACK;
		anima.animStep = animStep;
		animation.add(anima);
	}

	/**
	 * Reuses a finished entry when one is pooled and allocates only when the pool is empty. The
	 * caller overwrites every field it needs.
	 */
	private MultipAnimation createAnima() {
		MultipAnimation anima = null;
		if (animationUsed.size() > 0) {
			anima = animationUsed.removeLast();
		} else {
			anima = new MultipAnimation();
		}
		return anima;
	}

	@Override
	public void update(Step step) {
		progressbar.setPercent(gamecontext.getPercent());
		// The displayed score moves toward the context's score rather than jumping to it.
		currentScore = helper.getNextScore(currentScore, gamecontext.getScore());
		scores.setScore(currentScore);
		updateMultips(step);
	}
	
	public void updateTimeup(Step step){
		currentScore = helper.getNextScore(currentScore, gamecontext.getScore());
		scores.setScore(currentScore);
		updateMultips(step);
	}
	
	/**
	 * update multips one by one.
	 */
	private void updateMultips(Step step) {
		// Entries are processed in queue order. The loop stops at the first one still in motion,
		// so later entries wait, while entries that finish this step let the next entry start in
		// the same call.
		Iterator<MultipAnimation> aItor = animation.iterator();
		float showpart = -1;
		int number = -1;
		boolean endMultip = false;
		MultipAnimation anima;
		while (aItor.hasNext()) {
			anima = aItor.next();
			switch (anima.status) {
			// Entries finished in an earlier call are pooled here, one call after they reach
			// STATUS_NONE.
			case MultipAnimation.STATUS_NONE:
				aItor.remove();
				animationUsed.add(anima);
				break;
			case MultipAnimation.STATUS_SHOWPART: {
				float range = anima.topart - anima.frompart;
				// Progress is the carried leftover plus stride times animStep. Example: from 2 to
				// 6 at 1.5 per step reaches 1.5, then 3.0, then 4.5, then shows 6 and carries 0.5
				// into the next entry.
				float relativeParts = currentPart + step.getStride() * anima.animStep;
				if (relativeParts >= range) {
					showpart = anima.topart;
					relativeParts = relativeParts - range;
					if (anima.shownumber > 0) {
						anima.status = MultipAnimation.STATUS_NUMBER;
					} else {
						anima.status = MultipAnimation.STATUS_NONE;
					}
				} else {
					showpart = anima.frompart + relativeParts;
					endMultip = true;
				}
				currentPart = relativeParts;
				break;
			}
			// Shows the multiplier and empties the fan, then lets the loop continue to the next
			// entry.
			case MultipAnimation.STATUS_NUMBER:
				number = anima.shownumber;
				showpart = 0;
				anima.status = MultipAnimation.STATUS_NONE;
				break;
			case MultipAnimation.STATUS_ROLLBACK: {
				float range = anima.frompart - anima.topart;
				float relativeParts = 0;
				// Rollbacks longer than 30 parts run three times as fast and shorter ones twice as
				// fast, so long drains do not drag.
				if (range > 30) {
					relativeParts = currentPart + step.getStride() * anima.animStep * 3;
				} else {
					relativeParts = currentPart + step.getStride() * anima.animStep * 2;
				}
				if (relativeParts >= range) {
					// The modulo wraps values above one full fan back into a single turn.
					showpart = anima.topart % GameConstant.MULTIP_PARTS;
					relativeParts = relativeParts - range;
					number = anima.shownumber;
					anima.status = MultipAnimation.STATUS_NONE;
				} else {
					showpart = (anima.frompart - relativeParts) % GameConstant.MULTIP_PARTS;
					endMultip = true;
					// Once the meter has rolled back into its first turn (frompart minus progress
					// at most MULTIP_PARTS), the number appears before the rollback ends.
					if(anima.frompart >= GameConstant.MULTIP_PARTS && (relativeParts >= (anima.frompart - GameConstant.MULTIP_PARTS))){
						number = anima.shownumber;
					}
				}
				currentPart = relativeParts;
				break;
			}
			}
			if (endMultip) {
				break;
			}
		}

		// -1 marks that nothing touched the fan this step, so the last shown state stays.
		if (showpart >= 0) {
			multipCircle.multipfan.setShowParts(Math.round(showpart));
		}

		if (number > 0) {
			multipCircle.numbers.setNumber(number);
		}
	}

	/**
	 * Saves the displayed score, not the context's target score.
	 */
	public void save(GameReplay savedata) {
		savedata.currentScore = this.currentScore;
		savedata.percent = this.progressbar.getPercent();
	}

	/**
	 * Returns every queued entry to the pool and clears the carried progress. The fan and number
	 * keep their last values until something sets them.
	 */
	public void reset() {
		currentScore = 0;
		progressbar.setPercent(0);

		Iterator<MultipAnimation> aItor = animation.iterator();
		MultipAnimation anima;
		while (aItor.hasNext()) {
			anima = aItor.next();
			aItor.remove();
			animationUsed.add(anima);
		}
		currentPart = 0;
	}

	public void restore(GameReplay savedata) {
		currentScore = savedata.currentScore;
		progressbar.setPercent(savedata.percent);
		// Pushes the restored score to the display at once, since update would otherwise step
		// toward it.
		scores.setScore(currentScore);
	}

	public void timeUp() {
		progressbar.setPercent(1);
	}

	/**
	 * parts for start each animation
	 * 
	 */
	public class MultipAnimation {
		/** STATUS: show the multip number. */
		public static final int STATUS_NUMBER = 2;
		/** STATUS: rollback the multis meter from currently values. */
		public static final int STATUS_ROLLBACK = 3;
		/** STATUS: show multips meter. */
		public static final int STATUS_SHOWPART = 1;
		/** STATUS: none, used. */
		public static final int STATUS_NONE = 0;
		/**
		 * Measured in fan parts; setShowParts receives the rounded value.
		 */
		public float frompart = 0;
		public float topart = 0;
		public int shownumber = -1;
		public float numberscale = 1;
		public static final float stepScale = 0.05f;
		public int status = STATUS_NONE;
		public int animStep;
	}

	/**
	 * parts for draw multips or fans.
	 * 
	 */
	public class Multips extends AbstractDrawable {
		private Frame background = null;
		private Pieslice multipfan = null;
		private NumberFrames numbers = null;
		private Frame border = null;
		private Frame light = null;

		/**
		 * Translates to the meter's position so all five parts share one origin, and pops
		 * afterwards so later drawing is unaffected.
		 */
		@Override
		public void drawing(GLPerspective perspective) {
			GL10 gl = perspective.gl;
			gl.glPushMatrix();
			gl.glTranslatef(x, y, z);
			background.drawing(perspective);
			multipfan.drawing(perspective);
			numbers.drawing(perspective);
			border.drawing(perspective);
			light.drawing(perspective);
			gl.glPopMatrix();
		}
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;

		// Moves to the HUD start height at the layer depth and tilts by the view degree about the
		// x axis. Every HUD part is drawn in that frame, and the pop restores the matrix.
		gl.glPushMatrix();
		gl.glTranslatef(0, drawStartY, depth);
		gl.glRotatef(GameConstant.VIEW_DEGREE, 1, 0, 0);

		// progress bar
		progressbar.drawing(perspective);

		prefix.drawing(perspective);

		scores.drawing(perspective);

		multipCircle.drawing(perspective);

		gl.glPopMatrix();
	}

	/**
	 * Clears the carried progress so the next queued animation starts from zero, and sets the fan
	 * and number directly without queuing.
	 */
	public void resetMeter(float showpart, int multip) {
		currentPart = 0;
		multipCircle.multipfan.setShowParts(Math.round(showpart));
		multipCircle.numbers.setNumber(multip);
	}
}
