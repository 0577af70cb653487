/*
 * Draws its model inside a push/pop pair, applying translate, rotate and then scale (only when it
 * is not 1), so the transforms do not leak to later draws.
 */
package com.melverio.game.object3d;

import com.melverio.game.model3d.Model;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class CommonModelDrawable extends AbstractModelDrawable {
	
	public Model model = null;
	
	public void drawing(GLPerspective glp) {
		GL10 gl = glp.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glRotatef(degree, aix_x,aix_y,aix_z);

		if (scale != 1.0f) {
			gl.glScalef(scale, scale, scale);
		}
		// model must be set before drawing.
		drawModel(model.textureId, model, glp);
		
		gl.glPopMatrix();
	}

}
