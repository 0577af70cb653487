package com.melverio.game.view3d;

import com.melverio.game.view.GLPerspective;

/**
 * Anything that draws itself with the GL of a perspective.
 */
public interface IDrawAble {

	public void drawing(GLPerspective perspective);

}
