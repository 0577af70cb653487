/*
 * A 3D model that also holds a tire radius and its texture.
 */
package com.melverio.car3d.model;

import com.melverio.game.model3d.Model;
import com.melverio.game.model3d.Texture;

public class TireModel extends Model {
	public float radius = 0.0f;
	public Texture texture = null;

}
