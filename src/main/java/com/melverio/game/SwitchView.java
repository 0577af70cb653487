/*
 * Wraps one inflated layout so it can be shown as an activity's content view or as a child of a
 * ViewGroup. It is also the click listener for views inside that layout. listenOnClick registers
 * this object, so clicks reach onClick, which is empty here and can be overridden. The visible
 * flag is kept apart from the view and changes only through setVisiable.
 */
package com.melverio.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SwitchView implements View.OnClickListener {
    public View view = null;

    public int viewid = 0;

    protected boolean visiable = false;

    public SwitchView(LayoutInflater flater, int viewid) {
        this.viewid = viewid;
        // Inflated with a null parent, so the root's layout_ attributes from XML are ignored.
        view = flater.inflate(viewid, null);
    }

    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    @Override
    public void onClick(View v) {

    }

    public void setCurrent(Activity activity) {
        activity.setContentView(view);
    }

    public void setCurrent(ViewGroup view) {
        // Removing the view first lets it be re-added to the same group without addView throwing
        // because it already has a parent. It does not detach the view from a different group.
        view.removeView(this.view);
        view.addView(this.view);
    }
    
    public void listenOnClick(int id) {
        findViewById(id).setOnClickListener(this);
    }
    
    public void listenOnClick(View v) {
        v.setOnClickListener(this);
    }   

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
        if (visiable) {
            view.setVisibility(View.VISIBLE);
        } else {
            // Hiding uses INVISIBLE, so the view keeps its layout space.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
