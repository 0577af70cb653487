/*
 * Draws two signal-light sprites per road at this layer's depth. restoreLevel places each pair on
 * its road's centre line and, by the road's travel direction, picks a visible red sequence for one
 * side and a hidden green one for the other. update then plays or stops each sprite every step
 * from the road's entry and exit sensors, and onDrawFrame draws only the sprites of the roads in
 * use.
 */
package com.melverio.car3d.layer;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.level.Level;
import com.melverio.car3d.model.FramePlayer;
import com.melverio.car3d.model.GameContext;
import com.melverio.car3d.model.Road;
import com.melverio.game.animation.Step;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.TextureFrames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

/**
 * <li>class: SignalLayer.java</li>
 * <li>description: draw signal.</li>
 */
public class SignalLayer extends Layer {

	private static final int RIGHT_LIGHT = 1;
	private static final int LEFT_LIGHT = 0;
	private static final int REDOFFSET = 2;
	private TextureFrames[] lights = null;

	public FramePlayer[] singles = null;
	private int roads = 0;

	private float signalscale = 0.75f;

	public SignalLayer(GameContext igame, float depth) {
		super(igame, depth);

		// Raises the layer by depth times the tangent of the view angle, so the lights sit at the
		// right height for their distance.
		offsety = depth / GameConstant.VIEW_ANGLE_COS * GameConstant.VIEW_ANGLE_SIN;
		// Each road uses two players, so a level may have at most six roads.
		int maxsignal = 12;
		singles = new FramePlayer[maxsignal];
		for (int i = 0; i < maxsignal; i++) {
			singles[i] = new FramePlayer(0.4f);
		}
		Texture[] tarr = texture.getGLTextureIndexGroup(GLTextures.GROUP_SIGNAL);

		// seq: none, then three lit frames
		Texture[] redframe = {tarr[GLTextures.SIGNAL_SHUTDOWN], tarr[GLTextures.SIGNAL_RED_1], tarr[GLTextures.SIGNAL_RED_2], tarr[GLTextures.SIGNAL_RED_3]};
		Texture[] greenframe = {tarr[GLTextures.SIGNAL_SHUTDOWN], tarr[GLTextures.SIGNAL_GREEN_1],tarr[GLTextures.SIGNAL_GREEN_2],tarr[GLTextures.SIGNAL_GREEN_3]};

		// Index 0/1 picks the left or right sprite, and REDOFFSET shifts to the red set. The
		// right-hand copies are mirrored and both sides sit half a screen width from the centre.
		lights = new TextureFrames[4]; // 0,1:green 2,3:red
		TextureFrames light = new TextureFrames(greenframe);
		light.aline(0, -0.5f);
		light.setPosition(-GameConstant.screenWidth / 2, 0);
		lights[LEFT_LIGHT] = light;
		
		light = new TextureFrames(greenframe);
		light.aline(0, -0.5f);
		light.flipx();
		light.setPosition(GameConstant.screenWidth / 2, 0);
		lights[RIGHT_LIGHT] = light;
		
		light = new TextureFrames(redframe);
		light.aline(0, -0.5f);
		light.setPosition(-GameConstant.screenWidth / 2, 0);
		lights[REDOFFSET + LEFT_LIGHT] = light;
		
		light = new TextureFrames(redframe);
		light.aline(0, -0.5f);
		light.flipx();
		light.setPosition(GameConstant.screenWidth / 2, 0);
		lights[REDOFFSET + RIGHT_LIGHT] = light;
	}

	
	/**
	 * Empty here; the lights are driven only by update.
	 */
	public void playSingle(int roadindex){

	}

	public void initialize() {

	}

	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;

		gl.glPushMatrix();
		gl.glTranslatef(0, offsety, depth);
		// roads stays zero until restoreLevel runs, so nothing is drawn before a level is
		// restored.
		int count = roads * 2;
		for (int i = 0; i < count; i++) {
			singles[i].drawing(perspective);
		}
		gl.glPopMatrix();
	}

	/**
	 * Must follow restoreLevel, which sets roads and the sprites for each road; players are read
	 * in pairs at index 2*i for road i.
	 */
	public void update(Step step) {
		Road[] roadarr = gamecontext.roadsarr;
		int count = roads;
		int index = 0;
		for (int i = 0; i < count; i++) {
			Road r = roadarr[i];
			// For right-moving roads the entry sensor drives the left sprite and the exit sensor
			// the right one. Left-moving roads swap the sides, so the entry is always the upstream
			// end.
			if (r.direction == GameConstant.CAR_MOVING_RIGHT) {
				if (r.entersensor.isEnLight()) {
					singles[index + 0].keepPlaying();
				} else {
					singles[index + 0].stop();
				}
				if (r.exitsensor.isEnLight()) {
					singles[index + 1].keepPlaying();
				} else {
					singles[index + 1].stop();
				}
			} else {
				if (r.entersensor.isEnLight()) {
					singles[index + 1].keepPlaying();
				} else {
					singles[index + 1].stop();
				}
				if (r.exitsensor.isEnLight()) {
					singles[index + 0].keepPlaying();
				} else {
					singles[index + 0].stop();
				}
			}
			// Both players advance after their play/stop choice, so a stopped sprite is still
			// stepped this frame.
			singles[index + 0].update(step);
			singles[index + 1].update(step);
			index += 2;
		}
	}
	
	public void restoreLevel(Level level){
		this.roads = level.roads;
		int count = this.roads * 2;
		int rindex = 0;
		
		// i walks the player array two at a time while rindex advances one road per pair.
		for(int i = 0; i<count; i+=2){
			float center = gamecontext.roadsarr[rindex].center;
			int ileft = i + LEFT_LIGHT;
			int iright = i + RIGHT_LIGHT;
			singles[ileft].y = center;
			singles[iright].y = center;
			// Right-moving roads show red on the left and a hidden green on the right; left-moving
			// roads mirror this.
			if(gamecontext.roadsarr[rindex].direction == GameConstant.CAR_MOVING_RIGHT){
				singles[ileft].setVisiable(true);
				singles[ileft].setFrames(lights[REDOFFSET + LEFT_LIGHT]);
				singles[iright].setVisiable(false);
				singles[iright].setFrames(lights[RIGHT_LIGHT]);
			}else{
				singles[ileft].setVisiable(false);
				singles[ileft].setFrames(lights[LEFT_LIGHT]);
				singles[iright].setVisiable(true);
				singles[iright].setFrames(lights[REDOFFSET + RIGHT_LIGHT]);
			}
			
			singles[ileft].scale = signalscale;
			singles[iright].scale = signalscale;
			rindex ++;
		}
	}

}
