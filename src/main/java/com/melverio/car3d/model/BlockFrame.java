/*
 * Places one obstacle (block, mud or oil) on a road and draws it. Its location is kept both as
 * plain coordinates and as a dyn4j rectangle for collision tests, and it draws a shared texture
 * frame there. The road index and the horizontal fraction rangex round-trip through Block for
 * replays, and initBlockId packs the two into one id.
 */
package com.melverio.car3d.model;

import com.melverio.car3d.GameConstant;
import com.melverio.car3d.replay.Block;
import com.melverio.game.ui.Frame;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.view3d.IDrawAble;

import javax.microedition.khronos.opengles.GL10;

import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;
import org.dyn4j.game2d.geometry.Vector2;

public class BlockFrame implements IDrawAble{
	public static final int TYPE_BLOCK = 0;
	public static final int TYPE_MUD = 1;
	public static final int TYPE_OIL = 2;
	
	private static final long serialVersionUID = -6130392857059137701L;

	public float rangex = 0.0f;

	public float positionx = 0.0f;
	public float positiony = 0.0f;
	
	public int roadindex = 0;
	public int direction = 0;
	
	private Frame _blockframe = null;
	
	public int blockId = -1;
	public int type = TYPE_BLOCK;

	public transient Transform _trans = new Transform();
	public transient Rectangle _rect;

	public BlockFrame(Frame blockframe, float x, float y, float size){
		_trans.identity();
		// The vertex positions set by this constructor are overwritten by updatePosition, which
		// uses the GameConstant half extents rather than size.
		_rect = new Rectangle(size, size);
		_blockframe = blockframe;
		updatePosition(x, y);
	}
	
	// id = road index in the high bits, horizontal position (0..255) in the low byte
	public void initBlockId(){
		// rangex from -0.5 to 0.5 maps onto 0..255 and is clamped outside that range. For example,
		// rangex 0.1 on road 2 gives (0.6 * 255) = 153, so the id is (2 << 8) + 153 = 665.
		int x = (int)((rangex + 0.5) * 255);
		if(x < 0)
			x = 0;
		else if(x > 255){
			x = 255;
		}
		blockId = (roadindex << 8) + x;
	}
	
	
	public void restore(Block block){
		rangex = block.rangex;
		roadindex = block.roadindex;
	}
	
	
	public Block getBlock(){
		Block block = new Block();
		
		block.rangex = rangex;
		block.roadindex = roadindex;
		block.type = type;
		
		return block;
	}
	
	public void updatePosition(float x, float y){
		// The rectangle's own vertex objects are moved in place, so the same Rectangle is reused
		// each time the block moves.
		Vector2[] vertices = _rect.getVertices();
		float w = GameConstant.BLOCK_HALF_WIDTH, h = GameConstant.BLOCK_HALF_HEIGHT;
		vertices[0].set(x - w, y + h);
		vertices[1].set(x - w, y - h);
		vertices[2].set(x + w, y - h);
		vertices[3].set(x + w, y + h);
		
		_rect.getCenter().set(x, y);
		// The bounding box must be recomputed after the vertices change, or broad-phase tests
		// would use the old position.
		_rect.initAABB();
		
		this.positionx = x;
		this.positiony = y;
	}
	
	@Override
	public void drawing(GLPerspective gl) {
		GL10 gl10 = gl.gl;
		
		gl10.glPushMatrix();

		gl10.glTranslatef(positionx, positiony, 0);
		// The translation is applied first, so the 180 degree turn about z flips the frame around
		// the block's own position for leftward roads.
		if (direction == GameConstant.CAR_MOVING_LEFT) {
			gl10.glRotatef(180, 0, 0, 1);
			_blockframe.drawing(gl);
		} else {
			_blockframe.drawing(gl);
		}

		gl10.glPopMatrix();
	}
}
