/*
 * Draws a row of character textures from a fixed-size code buffer. Subclasses fill charsArray
 * toward the end in doMapping and set textStart to the first used slot. draw then walks from
 * textStart to maxText-1, drawing each code's bitmap and stepping right by charWidth. The
 * alignment setting shifts the row so that x marks its left edge, middle or right edge.
 */
package com.melverio.drawable2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class TextFrame extends Frame {

	public static final int ALINE_CENTER = 0;
	public static final int ALINE_LEFT = 1;
	public static final int ALINE_RIGHT = 2;

	protected Bitmap[] charsTextures = null;
	protected int[] charsArray = null;
	protected int textStart = 0;
	protected int maxText = 0;

	public float charWidth = 0;
	public float charHeigh = 0;
	public int aline = ALINE_CENTER;

	/**
	 * Character size defaults to the first texture's size, so charTextures must be non-empty.
	 * Starting textStart at maxText-1 shows a single code-0 slot until a mapping runs.
	 */
	public TextFrame(Bitmap[] charTextures, int maxText) {
		this.maxText = maxText;
		charsTextures = charTextures;
		charsArray = new int[this.maxText];
		textStart = maxText - 1;
		
		charWidth = charTextures[0].getWidth();
		charHeigh = charTextures[0].getHeight();
	}
	
	public void aline(int aline){
		this.aline = aline;
	}
	
	public void setCharRect(float w, float h){
		charWidth = w;
		charHeigh = h;
		
	}

	public void doMapping() {

	}

	protected Bitmap getCharMapping(int charCode) {
		return charsTextures[charCode];
	}

	@Override
	public void draw(Render render) {

		Canvas canvas = render.canvas;
		canvas.save();
		canvas.translate(x, y);

		if(scale!=1){
			canvas.scale(scale, scale);
		}
		
		int max = maxText;

		switch (aline) {
		case ALINE_CENTER:
			// With maxText 8 and textStart 5, three characters are drawn. At charWidth 20 the
			// shift is -30 for centre and -60 for right.
			canvas.translate((textStart - max) * charWidth / 2.0f, 0);
			break;
		case ALINE_RIGHT:
			canvas.translate((textStart - max) * charWidth, 0);
			break;
		default:
			break;
		}

		for (int i = textStart; i < max; i++) {
			Bitmap bitmap = getCharMapping(charsArray[i]);
			// A y offset of minus half the bitmap height centres each character vertically on the
			// frame's y.
			render.drawFrame(bitmap,0, -bitmap.getHeight()/2);
			// Advances by charWidth, not by the bitmap's width, so setCharRect controls the
			// spacing.
			canvas.translate(charWidth,0);
		}
		
		canvas.restore();
	}

}
