package com.melverio.game.ui;

import com.melverio.game.view.GLPerspective;

/**
 * A sequence of frames that is drawn one index at a time.
 */
public interface IFrames {

	public int length();

	public void drawing(int index, GLPerspective perspective);

}
