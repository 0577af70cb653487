/*
 * A custom ImageView draws one stage tile: a background image, an optional overlay, and then
 * either three star icons below the image or a centred lock icon. Sizes and star bitmaps are
 * static and are loaded once by the first constructor, so every tile shares them. Callers set the
 * level and overlay with init(level, plusBmp), then call freshUIData, which chooses the locked or
 * unlocked look and maps the best score through ScoreToStar to star bitmaps that onDraw paints.
 */
package com.melverio.car3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melverio.game.PrefferHelper;

public class StageItem extends ImageView {

    /**
     * These static sizes come from the level_normal drawable and the first star bitmap, and all
     * tiles share them.
     */
    private static int BMP_HEIGHT;
    private static int STAR_HEIGHT;
    private static int STAR_WIDTH;
    private static int WIDTH;
    private Bitmap _plusBmp;
    private int _level;
    private Bitmap[] _scoreBmps;
    private long _score;
    private boolean _isLocked;
    private Paint _paint = new Paint();

    public StageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Bottom padding of one star height leaves a strip under the image for the stars.
        setPadding(0, 0, 0, STAR_HEIGHT);
        _cf = new ColorMatrixColorFilter(GRAYSCALE_MATRIX);
    }

    /**
     * The static flag makes the first constructed tile do the loading, and later constructors skip
     * it.
     */
    private static boolean _isInited = false;

    private static void init(Context context) {
        if (!_isInited) {
            _isInited = true;
            BitmapDrawable bmp = (BitmapDrawable)context.getResources().getDrawable(R.drawable.level_normal);
            WIDTH = bmp.getBitmap().getWidth();
            BMP_HEIGHT = bmp.getBitmap().getHeight();
            starBmps = new Bitmap[stageStarids.length];
            for (int i = 0; i < stageStarids.length; i++) {
                starBmps[i] = BitmapFactory.decodeResource(context.getResources(), stageStarids[i]);
            }
            STAR_HEIGHT = starBmps[0].getHeight();
            STAR_WIDTH = starBmps[0].getWidth();
        }
    }

    public void init(int level, Bitmap plusBmp) {
        _plusBmp = plusBmp;
        _level = level;
    }

    public int getLevel() {
        return _level;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the tile is always the base image plus one star row,
        // whatever the parent offers.
        setMeasuredDimension(WIDTH, BMP_HEIGHT + STAR_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (_plusBmp != null) {
            // Only this overlay uses _paint, so the grayscale filter set for locked tiles affects
            // the overlay alone.
            canvas.drawBitmap(_plusBmp, 0, 0, _paint);
        }
        if (!_isLocked) {
            if (_scoreBmps != null) {
                // The three stars are spaced with equal gaps: with WIDTH 200 and STAR_WIDTH 40,
                // the gap is 20 and the stars go at x = 20, 80 and 140.
                int start = (WIDTH - STAR_WIDTH * 3) / 4;
                // Drawing at BMP_HEIGHT minus 8 makes the stars overlap the bottom of the image by
                // 8 pixels.
                canvas.drawBitmap(_scoreBmps[0], start, BMP_HEIGHT - 8, null);
                canvas.drawBitmap(_scoreBmps[1], 2 * start + STAR_WIDTH, BMP_HEIGHT - 8, null);
                canvas.drawBitmap(_scoreBmps[2], 3 * start + STAR_WIDTH * 2, BMP_HEIGHT - 8, null);
            }
        } else {
            if (lockBmp != null) {
                int x = (WIDTH - lockBmp.getWidth()) / 2;
                int y = (BMP_HEIGHT - lockBmp.getHeight()) / 2;
                canvas.drawBitmap(lockBmp, x, y, null);
            }
        }
    }

    private static Bitmap[] starBmps;
    /**
     * This is a 4x5 Android color matrix in which red, green and blue all take the same weighted
     * sum, so colours turn gray and alpha is kept.
     */
    public static final float GRAYSCALE_MATRIX[] = {0.308f, 0.609f, 0.082f, 0, 0,
            0.308f, 0.609f, 0.082f, 0, 0,
            0.308f, 0.609f, 0.082f, 0, 0,
            0, 0, 0, 1, 0};
    private ColorMatrixColorFilter _cf;
    private static Bitmap lockBmp;
    private static final int[] stageStarids = {R.drawable.star_empty,
            R.drawable.star_half,
            R.drawable.star_full};

    public void freshUIData(int availableLevels) {
        // Levels above availableLevels are locked; when locked, _scoreBmps keeps its old value,
        // but onDraw does not use it.
        if (_level > availableLevels) {
            if (lockBmp == null) {
                // The lock bitmap is static and decoded lazily, once, on the first locked tile.
                lockBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.level_locked);
            }
            setImageResource(R.drawable.level_normal);
            _paint.setColorFilter(_cf);
            _isLocked = true;
        } else {
            _isLocked = false;
            _score = PrefferHelper.getBest(getContext(), _level);
            setImageResource(R.drawable.level_select_bg);
            _paint.setColorFilter(null);
            int[] starNum = ScoreToStar.translate(_score, _level);
            _scoreBmps = new Bitmap[3];
            for (int i = 0; i < 3; i++) {
                // Each star value (0, 1 or 2) indexes starBmps in the order of stageStarids:
                // empty, half, full.
                _scoreBmps[i] = starBmps[starNum[i]];
            }
        }
    }

}
