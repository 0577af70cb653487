/*
 * Draws an integer as a row of digit glyphs cut from one sprite-sheet bitmap that holds ten
 * equal-width glyphs side by side, scaled by a fixed factor. Digits sit in a 20-slot array, and
 * digitStart and digitEnd bound the slice that both onDraw and onMeasure use; the number-based
 * setters make that slice end at the array's end. setScore shows the whole number at once, while
 * prepareScore followed by repeated showScoreByOffset calls reveals it digit by digit from the
 * left. setScore and showScoreByOffset request a new layout whenever the shown digit count
 * changes.
 */
package com.melverio.game.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.melverio.game.utils.DigitUtil;
import com.dornelio.R;

public class ScoreNumberView extends View  {
	
	private float _scale = 1f;

	private Bitmap numberbt = null;

	private int charwidth = 0;

	private int charheight = 0;
	
	private float margin = 0;
	
	/**
	 * Each entry picks a glyph column in the sprite sheet, so every value here must be a digit
	 * from 0 to 9.
	 */
	private int[]digits = new int[20]; 
	
	private int digitMax = digits.length;
	
	private int digitEnd = digitMax;
	
	/**
	 * Before any score is set, the slice is the last slot alone, which is zero-initialized, so a
	 * fresh view shows one glyph from column 0.
	 */
	private int digitStart = digitEnd - 1;
	
	/**
	 * Holds the last digit count that was laid out; a different count triggers requestLayout,
	 * because the measured width depends on it.
	 */
	private int charlen = 1;
	
	private float offsetx = 0;
	
	private Rect src = null;
	
	private RectF dest = null;
	
	private Paint paint = null;


	public ScoreNumberView(Context context,float scale) {
		super(context);
		this._scale = scale;
		init(context);
	}
	
	public ScoreNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
		// Only this constructor creates a Paint, and _scale stays at 1 here.
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	private void init(Context context){
		
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.sprite_numbers);
		numberbt = bd.getBitmap();
		
		// The sheet is ten glyphs wide, so a 300-pixel-wide bitmap gives 30-pixel glyphs.
		charwidth = numberbt.getWidth() / 10;
		charheight = numberbt.getHeight();
		
		// Horizontal advance per glyph; setMargin recomputes it.
		offsetx = charwidth + margin;
		
		src = new Rect(0, 0, charwidth, charheight);
		dest = new RectF(0, 0, charwidth, charheight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Scaling the canvas lets the loop place glyphs in unscaled bitmap pixels.
		canvas.scale(_scale, _scale);
		float offset = 0;
		for(int i = digitStart; i < digitEnd; i++){
			dest.left = offset;
			dest.right = charwidth + offset;
			// With 30-pixel glyphs, digit 7 reads source columns 210 to 240.
			src.left = charwidth * digits[i];
			src.right = src.left + charwidth;
			canvas.drawBitmap(numberbt, src, dest, paint);
			offset += offsetx;
		}
	}
	
	public void setScore(int number){
		digitStart = DigitUtil.intToDigits(number, digits);
		digitEnd = digitMax;
		int clength = digitEnd - digitStart;
		if(clength != charlen){
			charlen = clength;
			requestLayout();
		}
		invalidate();
	}
	
	
public void setScore(int[] digits, int start, int length){
	digitEnd = digitMax;
	// The copied digits are right-aligned into the array, so length must be at most 20 and start +
	// length must fit the source array.
	digitStart = digitEnd - length;
	System.arraycopy(digits, start, this.digits, digitStart, length);
	
	if(length != charlen){
		charlen = length;
		requestLayout();
	}
	invalidate();
	}
	
	/**
	 * Loads the digits but neither redraws nor relayouts; the returned count tells the caller how
	 * many showScoreByOffset steps reveal the full number.
	 */
	public int prepareScore(int number){
		digitStart = DigitUtil.intToDigits(number, digits);
		digitEnd = digitMax;
		return digitEnd - digitStart;
	}
	
	public boolean showScoreByOffset(int length){
		// For a four-digit number starting at slot 16, length 2 gives end 18; any length of 4 or
		// more clamps to 20 and returns true.
		int end = digitStart + length;
		boolean finish = false;
		if(end >= digitMax){
			end = digitMax;
			finish = true;
		}
		digitEnd = end;
		
		int clength = digitEnd - digitStart;
		if(clength != charlen){
			charlen = clength;
			requestLayout();
		}
		invalidate();
		
		return finish;
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Three glyphs of 30 pixels with a margin of 5 give 35 * 3 - 5 = 100, since no margin
		// follows the last glyph; the measure specs are ignored.
		float width = offsetx * (digitEnd - digitStart) - margin;

		setMeasuredDimension((int) (width * _scale), (int) (charheight * _scale));
	}

	public float getMargin() {
		return margin;
	}

	public void setMargin(float margin) {
		// Only the advance changes; the new spacing takes effect at the next measure and draw.
		this.margin = margin;
		offsetx = charwidth + margin;
	}

}
