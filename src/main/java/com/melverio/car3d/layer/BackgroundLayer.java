/*
 * Draws the road scene at the layer depth: the level background from a LevelRender, the batched
 * road strips, a separator line on every road border, a stop line and road number per road, and
 * the context's block frames. restoreLevel builds the line frames and road strips from the
 * context's road count and borders, and must run before onDrawFrame, which draws
 * lines[0..roadcount]. update forwards steps to the level render, so setLevelRender must be called
 * first.
 */
package com.melverio.car3d.layer;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.drawable.MultipRoad;
import com.melverio.car3d.level.Level;
import com.melverio.car3d.level.LevelRender;
import com.melverio.car3d.model.BlockFrame;
import com.melverio.car3d.model.GameContext;
import com.melverio.car3d.model.Road;
import com.melverio.car3d.replay.GameReplay;
import com.melverio.game.animation.Step;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class BackgroundLayer extends Layer {

	private Frame[] lines = null;
	private Frame endline = null;
	private MultipRoad road= null;
	private LevelRender levelrender = null;
	private NumberFrames roadnumber = null; 

	public BackgroundLayer(GameContext igame) {
		super(igame, 0f);
		
		Texture road = texture.getGLTextureIndex(GLTextures.GAMING_ROAD);
		
		// One slot per border, roadcount + 1 of them, so at most 6 roads fit.
		lines = new Frame[7];
		
		Texture end = texture.getGLTextureIndex(GLTextures.ROAD_LINE_STOPLINE);
		endline = new Frame(end);
		endline.setHeight(47);
		endline.alineCenter();
		
		Texture t = texture.getGLTextureIndex(GLTextures.GROUP_MENU_SCORE, GLTextures.MENU_SCORE_ROAD_NUMBERS);
		roadnumber = new NumberFrames(t, 0, 1);
		roadnumber.setAline(-0.5f,-0.5f);
		roadnumber.setMapper(new PositiveMapper());
		roadnumber.scale = 0.7f;
		this.road = new MultipRoad(road, GameConstant.screenWidth, GameConstant.ROAD_HEIGHT, GameConstant.MAX_ROAD);
		
		texture.getGLTextureIndex(GLTextures.TEST);
	}

	@Override
	public void initialize() {
		
	}

	@Override
	public void restoreLevel(Level level){
		int roadcount = gamecontext.roadcount;
		float[] borders = gamecontext.borders;
		Texture t;
		// Inner borders 1 to roadcount - 1 get yellow between roads of different direction, and
		// dashed between roads with the same direction.
		for(int i=1; i < roadcount;i++){
			if(gamecontext.roadsarr[i - 1].direction != gamecontext.roadsarr[i].direction ){
				t = texture.getGLTextureIndex(GLTextures.ROAD_LINE_YELLOW);
			}else{
			    t = texture.getGLTextureIndex(GLTextures.ROAD_LINE_DASHED);
			}
			
			// Frames are created once and retextured on later calls.
			if(lines[i] == null){
				lines[i] = new Frame(t);
			}else{
				lines[i].initTexture(t);
			}
			lines[i].setSize(GameConstant.screenWidth, t.height);
			lines[i].setPosition(0, borders[i]);
			lines[i].alineCenter();
		}
		
		// Both outer borders, 0 and roadcount, use the white line.
		t = texture.getGLTextureIndex(GLTextures.ROAD_LINE_WHITE);
		if(lines[0] == null){
			lines[0] = new Frame(t);
		}else{
			lines[0].setHeight(t.height);
			lines[0].initTexture(t);
		}
		lines[0].setSize(GameConstant.screenWidth, t.height);
		lines[0].setPosition(0, borders[0]);
		lines[0].alineCenter();
		
		t   = texture.getGLTextureIndex(GLTextures.ROAD_LINE_WHITE);
		if(lines[roadcount] == null){
			lines[roadcount] = new Frame(t);
		}else{
			lines[roadcount].initTexture(t);
		}
		lines[roadcount].setSize(GameConstant.screenWidth, t.height);
		lines[roadcount].setPosition(0, borders[roadcount]);
		lines[roadcount].alineCenter();
		
		// Strips are built from the same borders, so lanes and lines match.
		road.setRoads(roadcount, borders);	
	}
	
	@Override
	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		
		gl.glPushMatrix();		
		
		gl.glTranslatef(0, 0, depth);
		
		LevelRender levelrender = this.levelrender;
		if (levelrender != null) {
			// _lastBgGroupId is a static on GameConstant. When the render switches texture group,
			// the previously recorded group is released, except when that value is -1, and the new
			// group is recorded.
			if (GameConstant._lastBgGroupId != levelrender.groupId()) {
				if (GameConstant._lastBgGroupId != -1) {
					texture.releaseTexture(gl, GameConstant._lastBgGroupId);
				}
				GameConstant._lastBgGroupId = levelrender.groupId();
			}
			levelrender.render(perspective);
		}
		
        road.drawing(perspective);
        
		int roadcount = gamecontext.roadcount;
		int linesCount = roadcount + 1;
		
		for(int i = 0; i < linesCount; i++){
			lines[i].drawing(perspective);
		}
		Road[] roads = gamecontext.roadsarr;
		 for(int i=0; i< roadcount; i++){
	         // Each road gets its own push/pop, so the stop-line translation and the extra
	         // endNumberOffset shift for the number don't build up across roads.
	         gl.glPushMatrix();
	         gl.glTranslatef(roads[i].endline, roads[i].center, 0);
	         endline.drawing(perspective);
	         
	         gl.glTranslatef(roads[i].endNumberOffset, 0, 0);
             roadnumber.setNumber(roads[i].number);
             roadnumber.drawing(perspective);
	         gl.glPopMatrix();
		 }
		 ArrayList<BlockFrame> block = gamecontext.blocklist;
		 int size = block.size();
		 for(int i=0; i < size; i++){
			 BlockFrame bf = block.get(i);
			 bf.drawing(perspective);
		 }

		gl.glPopMatrix();
	}
	
	@Override
	public void reset() {
		
	}
	
	@Override
	public void restore(GameReplay replay) {
		super.restore(replay);
	}

	@Override
	public void update(Step step) {
		levelrender.update(step);
	}
    
	public void setLevelRender(LevelRender levelrender){
		this.levelrender = levelrender;
	}
}
