package com.melverio.car3d;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that can look disabled while it stays clickable, so its click handler decides
 * by isDisable() what a click does.
 */
public class StatusImageView extends ImageView {

    private static final float DISABLED_ALPHA = 0.35f;

    private boolean _disable = false;

    public StatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enable() {
        _disable = false;
        setAlpha(1f);
    }

    public void disable() {
        _disable = true;
        setAlpha(DISABLED_ALPHA);
    }

    public boolean isDisable() {
        return _disable;
    }
}
