/*
 * Keeps decoded bitmaps in two tables, single images by slot and frame sequences by index, filled
 * by subclasses through the load helpers and read through findFrame and findFrames. init must size
 * both tables before any load, and the helpers read res, which only the Resources constructor
 * sets. release empties the tables, after which init is needed again.
 */
package com.melverio.game2d;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * the resource loaded to memory should be bitmap.
 */
public abstract class AbstractResourceManager {

	//load images to memory
	protected Bitmap[] imageArr = null;
	protected Bitmap[][] framesArr = null;
	
	protected Resources res = null;

	public AbstractResourceManager() {
	}

	public AbstractResourceManager(Resources res) {
		this.res = res;
	}
	
	protected void registFrames(int frameIndex, Bitmap[] bitmaps) {
		framesArr[frameIndex] = bitmaps;
	}
	
	public void init(int imageSize, int framesSize) {
		imageArr = new Bitmap[imageSize];
		framesArr = new Bitmap[framesSize][];
	}
	
	
	/**
	 * Widens a bitmap to len pixels, keeping margin columns at each end unscaled; with width 20,
	 * margin 5 and len 50 the scale is 40/10 = 4, so the middle ten columns, translated by 5 and
	 * scaled, cover 5 to 45, and the ends fill 0 to 5 and 45 to 50.
	 */
	public Bitmap extendLength(Bitmap bitmap, int margin, int len) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap bmp = Bitmap.createBitmap(len, h, Bitmap.Config.ARGB_8888);
		Rect rect = new Rect();
		Rect dst = new Rect();
		Canvas canvas = new Canvas(bmp);
		float scale = (float)(len - margin*2)/(w-margin*2);
		rect.set(margin, 0, w - margin, h);
		dst.set(0, 0, w - margin*2, h);
		// stretch the middle part, then draw both ends unscaled
		canvas.save();
		canvas.translate(margin,0);
		canvas.scale(scale, 1f);
		canvas.drawBitmap(bitmap, rect, dst, null);
		canvas.restore();
		
		rect.set(0, 0, margin, h);
		dst.set(0, 0, margin, h);
		canvas.drawBitmap(bitmap, rect, dst, null);
		rect.set(w - margin, 0, w, h);
		dst.set(len - margin, 0, len, h);
		canvas.drawBitmap(bitmap, rect, dst, null);
		return bmp;
	}
	
	public abstract void loadResources(Resources res);
	
	/**
	 * Clears the slots before dropping the tables, so arrays already handed out by findFrames are
	 * emptied too.
	 */
	public void release() {
		int len = imageArr.length;
		for (int i = 0; i < len; i++) {
			imageArr[i] = null;
		}
		imageArr = null;
		len = framesArr.length;
		
		for (int i = 0; i < len; i++) {
			Bitmap[] frame = framesArr[i];		
			if (frame == null) {
				continue;
			}
			
			for(int j = 0; j<frame.length; j++){				
				frame[j] = null;
			}
		}
		
		framesArr = null;
	}

	/**
	 * Slot i of imageArr takes resIDs[i]; Integer.MIN_VALUE marks a slot to skip, and a failed
	 * load is printed, both leaving that slot null.
	 */
	protected void loadImages(int[] resIDs) {
		int len = resIDs.length;

		for (int i = 0; i < len; i++) {
			if (resIDs[i] == Integer.MIN_VALUE) {
				continue;
			}

			try {
				BitmapDrawable bd = ((BitmapDrawable) res.getDrawable(resIDs[i]));
				imageArr[i] = bd.getBitmap();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds a fresh array per call with the same skip and failure rules as loadImages, replacing
	 * any sequence already at frameIndex.
	 */
	protected void loadFrams(int frameIndex, int[] resIds) {
		int len = resIds.length;
		Bitmap[] frames = new Bitmap[len];

		for (int i = 0; i < len; i++) {
			if (resIds[i] == Integer.MIN_VALUE) {
				continue;
			}

			try {
				BitmapDrawable bd = ((BitmapDrawable) res.getDrawable(resIds[i]));
				frames[i] = bd.getBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		framesArr[frameIndex] = frames;
	}

	protected Bitmap loadFrame(int resId, Matrix matrix) {
		BitmapDrawable bd = ((BitmapDrawable) res.getDrawable(resId));
		Bitmap bt = bd.getBitmap();
		return ResourceUtils.transfer(bt, matrix);
	}

	protected Bitmap loadBitmap(int resId, Matrix matrix) {
		BitmapDrawable bd = ((BitmapDrawable) res.getDrawable(resId));
		Bitmap bt = bd.getBitmap();
		return ResourceUtils.transfer(bt, matrix);
	}

	protected Bitmap loadBitmap(int resId) {
		BitmapDrawable bd = ((BitmapDrawable) res.getDrawable(resId));
		return bd.getBitmap();
	}
	
	/**
	 * get bitmap
	 */
	public Bitmap findFrame(int index) {
		return imageArr[index];
	}

	/**
	 * get sequence frames
	 */
	public Bitmap[] findFrames(int index) {
		return framesArr[index];
	}
}
