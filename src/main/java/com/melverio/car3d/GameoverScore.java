/*
 * Draws an integer score as digit images cut from one bitmap strip, centred in a space five digit
 * cells wide. bindData turns the score into digit indices and requests a redraw, and onDraw copies
 * each digit's cell into its slot.
 */
package com.melverio.car3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class GameoverScore extends View {

	private Bitmap _bmp;
	
	private static final int MAX_NUM_COUNT = 5;
	private float _width;
	private float _height;
	
	private Rect _src = new Rect();
	private Rect _dest = new Rect();
	private int[] _nums;
	
	public GameoverScore(Context context, AttributeSet attrs) {
		super(context, attrs);
		_bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.menu_score_red_number);
		// Each digit cell is 21/256 of the bitmap width and 30/32 of its height; digit c starts c
		// cell widths from the left.
		_width = _bmp.getWidth() * 21 / (float)256;
		_height = _bmp.getHeight() * 30 / (float)32;
		_dest.top = _src.top = 0;
		_dest.bottom = _src.bottom = (int) _height;
		
		bindData(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(Math.round(_width * MAX_NUM_COUNT + 0.5f), Math.round(_height + 0.5f));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: score 305 gives [3,0,5], leaving two empty cells that are split, so drawing
		// starts one cell width in.
		float offset = (MAX_NUM_COUNT - _nums.length) * _width / 2;
		for (int i = 0; i < _nums.length; i++) {
			int c = _nums[i];
			_src.left = (int) (c * _width);
			_src.right = (int) (_src.left + _width);
			
			_dest.left = (int) offset;
			_dest.right = (int) (_dest.left + _width);
			canvas.drawBitmap(_bmp, _src, _dest, null);
			offset += _width;
		}
	}
	
	public void bindData(int score) {
		String str = Integer.toString(score);
		_nums = new int[str.length()];
		for (int i = 0; i < _nums.length; i++) {
			// Subtracting 48, the character code of '0', turns each character into its digit
			// value.
			_nums[i] = str.charAt(i) - 48;
		}
		// postInvalidate lets bindData be called from the constructor or from any thread.
		postInvalidate();
	}

}
