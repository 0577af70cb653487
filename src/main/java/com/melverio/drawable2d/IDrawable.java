/*
 * Contract for objects that paint themselves through a Render.
 */
package com.melverio.drawable2d;

public interface IDrawable {
	
	public void draw(Render render);

}
