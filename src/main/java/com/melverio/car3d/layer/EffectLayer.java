/*
 * Shows floating score popups and a smoke explosion animation on a plane at the layer depth.
 * Popups come from showWrongRoad and showShiftScore and live in scores while visible; once hidden
 * they move to the scoresUsed pool, from which createScore takes them back. Every access to scores
 * is synchronized on it; drawing and updating each copy it into their own snapshot array and work
 * on that copy outside the lock. save and restore move the popup list to and from a GameReplay,
 * and reset empties it and rewinds the smoke.
 */
package com.melverio.car3d.layer;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.drawable.ScoreGains;
import com.melverio.car3d.model.FramePlayer;
import com.melverio.car3d.model.GameContext;
import com.melverio.car3d.model.Road;
import com.melverio.car3d.replay.GameReplay;
import com.melverio.game.animation.Step;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.Frames;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public class EffectLayer extends Layer {

	private static final int NUMBER_GREEN = 0;
	private static final int NUMBER_RED = 1;

	private float smokeOffsety = 0;

	private NumberFrames[] numbers = null;
	private Frames smoke = null;

	private FramePlayer player = null;
	private float screenleft = 0;
	private float screenright = 0;
	private float speedy = 2f;
	private float lasting = 16f;
	/**
	 * alpha = lasting / 16, falling from 1 to 0 as a popup's lasting runs down.
	 */
	private float alphaparam = 1f / lasting;
	private ListBuffer<ScoreGains> scores = null;
	private ListBuffer<ScoreGains> scoresUsed = null;
	/**
	 * Separate snapshot arrays for update and drawing, so the two never write into the same array.
	 */
	private ScoreGains[] updateSnap = null;
	private ScoreGains[] drawSnap = null;

	public EffectLayer(GameContext igame, float depth) {
		super(igame, depth);

		// Equals depth times the tangent of the view angle; smokeOffsety does the same for
		// SMOKE_DEPTH.
		offsety = depth / GameConstant.VIEW_ANGLE_COS * GameConstant.VIEW_ANGLE_SIN;
		smokeOffsety = GameConstant.SMOKE_DEPTH / GameConstant.VIEW_ANGLE_COS * GameConstant.VIEW_ANGLE_SIN;

		numbers = new NumberFrames[2];
		Texture green = texture.getGLTextureIndex(GLTextures.GROUP_GAME_SCORE, GLTextures.GAME_SCORE_GAME_NUMBERS);
		NumberFrames greenNumber = new NumberFrames(green, 21f, 26f, -2f, 5);
		numbers[NUMBER_GREEN] = greenNumber;
		greenNumber.setPrefix(10);

		Texture red = texture.getGLTextureIndex(GLTextures.GROUP_MENU_SCORE, GLTextures.MENU_SCORE_RED_NUMBER);
		NumberFrames redNumber = new NumberFrames(red, 21f, 26f, -2f, 5);
		numbers[NUMBER_RED] = redNumber;
		redNumber.setPrefix(10);

		Texture[] somkes = texture.getGLTextureIndexGroup(GLTextures.GROUP_EXPLODE);
		Frame[] farr = new Frame[somkes.length];

		for (int i = 0; i < farr.length; i++) {
			farr[i] = new Frame(somkes[i]);
		}
		smoke = new Frames(farr);
		smoke.alineCenter();

		player = new FramePlayer(smoke, GameConstant.SMOKE_SPEED);

		scores = new ListBuffer<ScoreGains>(16);
		scoresUsed = new ListBuffer<ScoreGains>(16);

		drawSnap = new ScoreGains[16];
		updateSnap = new ScoreGains[16];

		// A 20-unit margin on each side: a 480-wide screen gives -220 to 220.
		screenleft = -GameConstant.screenWidth / 2 + 20;
		screenright = -screenleft;
	}

	public void showWrongRoad(int score, float x, float y) {
		ScoreGains scoreeffect = chooseScore(score);
		scoreeffect.x = x;
		scoreeffect.y = y;
		scoreeffect.alinex = -0.5f;
		scoreeffect.aliney = -0.5f;

		// Clamps by the width of five digits so the popup stays within the margins: at x -215 with
		// half width 50, left -265 is past -220, so x becomes -170.
		float halfwidth = scoreeffect.number.getWidth(5) / 2;
		float left = x - halfwidth;
		if (left < screenleft) {
			scoreeffect.x = screenleft + halfwidth;
		} else {
			float right = x + halfwidth;
			if (right > screenright) {
				scoreeffect.x = screenright - halfwidth;
			}
		}

		// visiable is set inside the lock, so update cannot see the new entry as hidden and
		// recycle it.
		synchronized (scores) {
			scores.add(scoreeffect);
			scoreeffect.visiable = true;
		}
	}
	
	@Override
	public void save(GameReplay replay) {
		replay.effect.save(scores);
	}
	
	@Override
	public void restore(GameReplay replay) {
		// Returns every live popup to the pool, then rebuilds from the saved list;
		// createScore(inst) reattaches the transient number.
		synchronized (scores) {
			Iterator<ScoreGains> sItor = scores.iterator();
			while (sItor.hasNext()) {
				ScoreGains score = sItor.next();
				score.visiable = false;
				sItor.remove();
				scoresUsed.add(score);
			}
			ArrayList<ScoreGains> saved = replay.effect.scores;
			int size = saved.size();
			for (int i = 0; i < size; i++) {
			    scores.add(createScore(saved.get(i)));
			}
		}
	}

	public void showShiftScore(int score, int roadindex, int side) {
		Road road = getRoad(roadindex);
		if (road != null) {
			ScoreGains scoreeffect = chooseScore(score);
			scoreeffect.y = road.center;
			// Side 1 pins the popup right-aligned at the right margin; any other value left-aligns
			// it at the left margin.
			if (side == 1) {
				scoreeffect.x = screenright;
				scoreeffect.alinex = -1;
				scoreeffect.aliney = -0.5f;
			} else {
				scoreeffect.x = screenleft;
				scoreeffect.alinex = 0;
				scoreeffect.aliney = -0.5f;
			}

			synchronized (scores) {
				scores.add(scoreeffect);
				scoreeffect.visiable = true;
			}
		}
	}

	private ScoreGains chooseScore(int score) {
		int realscore = score;
		NumberFrames number = numbers[NUMBER_GREEN];
		// Negative scores use the red digits and show the magnitude, while realscore keeps the
		// sign so restore can pick the colour again: -50 shows red 50 with realscore -50.
		if (score < 0) {
			score = -score;
			number = numbers[NUMBER_RED];
		}

		// Pooled objects keep stale values; this sets the lifetime, motion and fade fields, and
		// callers set the position and alignment.
		ScoreGains scoreeffect = createScore();
		scoreeffect.number = number;
		scoreeffect.lasting = lasting;
		scoreeffect.score = score;
		scoreeffect.realscore = realscore;
		scoreeffect.alpha = 1f;

		scoreeffect.speedy = speedy;
		scoreeffect.alphaparam = alphaparam;
		return scoreeffect;
	}

	@Override
	public void initialize() {

	}

	public void drawSmock(float x, float y) {
		player.setPosition(x, y);
		player.play();
		player.setVisiable(true);
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(0, offsety, depth);
		
		int count = takeSnap(drawSnap);
		for (int i = 0; i < count; i++) {
			ScoreGains score = drawSnap[i];
			score.drawing(perspective);
		}

		if (!player.finished) {
			gl.glTranslatef(0, -smokeOffsety, 0);
			player.drawing(perspective);
			gl.glTranslatef(0, smokeOffsety, 0);
		}
		gl.glPopMatrix();
	}

	@Override
	public void update(Step step) {
		player.update(step);
		int count = takeSnap(updateSnap);
		for (int i = 0; i < count; i++) {
			updateSnap[i].update(step);
		}
		
		// Hidden popups, including those just expired by the update above, leave scores for the
		// pool.
		synchronized (scores) {
			Iterator<ScoreGains> sItor = scores.iterator();
			while (sItor.hasNext()) {
				ScoreGains score = sItor.next();
				if (!score.visiable) {
					sItor.remove();
					scoresUsed.add(score);
				}
			}
		}
	}
	
	private ScoreGains createScore() {
		ScoreGains score;
		// Pooled entries are always hidden: they enter only from update, restore or reset, each
		// time after visiable is false.
		if (scoresUsed.size() > 0) {
			score = scoresUsed.removeLast();
		} else {
			score = new ScoreGains();
		}
		return score;
	}

	private ScoreGains createScore(ScoreGains inst) {
		ScoreGains score;
		if (scoresUsed.size() > 0) {
			score = scoresUsed.removeLast();
		} else {
			score = new ScoreGains();
		}
		score.init(inst);
		
		// Colour follows the sign of realscore, since score holds only the magnitude.
		if (inst.realscore < 0) {
			score.number = numbers[NUMBER_RED];
		} else {
			score.number = numbers[NUMBER_GREEN];
		}
		return score;
	}
	
	private int takeSnap(ScoreGains[] array) {
		synchronized (scores) {
			int size = scores.size();
			if (size > 0) {
				scores.toArray(array);
			}
			return size;
		}
	}
	
	@Override
	public void reset() {
		synchronized (scores) {
			Iterator<ScoreGains> sItor = scores.iterator();
			while (sItor.hasNext()) {
				ScoreGains score = sItor.next();
				score.visiable = false;
				sItor.remove();
				scoresUsed.add(score);
			}
		}

		player.setVisiable(false);
		player.setFrameindex(0);
		player.stop();
	}
}
