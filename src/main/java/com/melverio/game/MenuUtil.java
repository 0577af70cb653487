/*
 * Static helpers for activity menus and button backgrounds. They add menu items from text or
 * string resources, open a market search through an implicit view intent, and build state-list
 * backgrounds. The background helpers go through a private View subclass so they can reach View's
 * protected state-set constants. A touch listener swaps background resources on press and release.
 */
package com.melverio.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

public class MenuUtil {

    public static MenuItem addMenu(Menu menu, int resID, Context context) {
        CharSequence message = context.getText(resID);
        return addMenu(menu, message);
    }
    
    public static MenuItem addMenu(Menu menu, CharSequence message) {
        // The item id is menu.size() - 1 at call time, so the first item added to an empty menu
        // gets id -1 and the next gets 0. Group and order are both 0, so items appear in the order
        // they were added.
        return menu.add(0, menu.size() - 1, 0, message);
    }
    
    public static void more(Context context){
        Uri uri = Uri.parse("market://search?q=pub:\"Example Studio\"");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(it);
    }
    
    public static void dynamicBackground(View button, Drawable normal, Drawable pressed) {
   
        // In this form the pressed drawable also serves as the focused drawable.
        UtilView.dynamicSelector(button, normal, pressed, pressed);
        
    }
    
    public static void dynamicBackground(View button, Drawable normal, Drawable selected, Drawable pressed) {
   
        UtilView.dynamicSelector(button, normal, selected, pressed);
        
    }
   
    private static class UtilView extends View {

        public UtilView(Context context) {
            super(context);
        }
        
        static public void dynamicSelector(View button, Drawable normal, Drawable selected, Drawable pressed) {
   
            StateListDrawable bg = new StateListDrawable();
            
            // StateListDrawable uses the first entry whose state set matches, so order matters. A
            // pressed view that is also enabled gets pressed, and a focused one gets selected.
            // EMPTY_STATE_SET comes last and matches any state, so it acts as the fallback; a
            // disabled, unfocused view lands there.
            bg.addState(PRESSED_ENABLED_STATE_SET, pressed);
            bg.addState(ENABLED_FOCUSED_STATE_SET, selected);
            bg.addState(ENABLED_STATE_SET, normal);
            bg.addState(FOCUSED_STATE_SET, selected);
            bg.addState(EMPTY_STATE_SET, normal);
    
            button.setBackgroundDrawable(bg);

        }
    }
    
    /**
     * up and down are drawable resource ids, applied with setBackgroundResource.
     */
    protected static class Selector implements View.OnTouchListener {
        private int up;

        private int down;

        public Selector(int up, int down) {
            this.up = up;
            this.down = down;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP change the background, so ACTION_CANCEL leaves the
            // pressed background in place. Returning true consumes every event, so the view's own
            // touch handling, including click dispatch, never runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundResource(down);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundResource(up);
            }

            return true;
        }

    }
}
