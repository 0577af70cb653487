/*
 * Base for scene renderers: keeps the texture group id, the upper and lower background frames and
 * the top and bottom offsets that init sets, while subclasses supply drawing and per-step
 * animation.
 */
package com.melverio.car3d.level;

import com.melverio.car3d.GLTextures;
import com.melverio.game.animation.Step;
import com.melverio.game.ui.Frame;
import com.melverio.game.view.GLPerspective;

public abstract class LevelRender {

	public Frame bgUp = null;
	public Frame bgDown = null;

	public float top = 0;
	public float bottom = 0;

	private int _textureGroupId;

	public LevelRender(GLTextures glTextures, int textureGroupId) {
		_textureGroupId = textureGroupId;
	}

	public int groupId() {
		return _textureGroupId;
	}

	public void init(float top, float bottom) {
		this.top = top;
		this.bottom = bottom;
	}

	public abstract void render(GLPerspective perspective);

	public abstract void update(Step step);
}
