/*
 * Level-select screen with two pages of six level slots in a ViewFlipper, moved by previous and
 * next buttons with sliding animations. Slots at or below the unlocked index open a dialog to
 * choose a mode. The chosen level is kept in a field between the slot tap and the dialog tap.
 * Classic mode always starts. Challenge mode starts only when the level's best score earns full
 * stars, and otherwise shows a toast. startGame sends the first launch through HelpActivity, which
 * forwards to GameActivity, and later launches go straight to the game. onResume re-reads
 * progress, refreshes the visible page, clears the launch block and dismisses the dialog.
 * Background music starts in onResume and stops in onPause.
 */
package com.melverio.car3d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.melverio.car3d.sound.SoundManager;
import com.melverio.car3d.sound.SoundManagerFactory;
import com.melverio.game.MenuUtil;
import com.melverio.game.PrefferHelper;

public class LevelSelectActivity extends Activity implements View.OnClickListener {

    // slots of the table being built, reused for every table
    private StageItem[] ITEMSLOTS = new StageItem[6];

    /**
     * Zero-based level index for each slot; the row is the page index, so page 2 covers levels 6
     * to 11.
     */
    private static final int[][] LEVELINDEXES = { { 0, 1, 2, 3, 4, 5 }, { 6, 7, 8, 9, 10, 11 } };

    /**
     * View ids given to the slots so upidateCurrentTable can find them again. The number of rows
     * (2) decides when next is disabled.
     */
    private static final int[][] BUTTONIDS = { { R.id.button_level_1, R.id.button_level_2, R.id.button_level_3,
            R.id.button_level_4, R.id.button_level_5, R.id.button_level_6 }, { R.id.button_level_7,
            R.id.button_level_8, R.id.button_level_9, R.id.button_level_10, R.id.button_level_11, R.id.button_level_12 } };

    private static final int[][] LEVELBITMAP = {
            {R.drawable.level_1, R.drawable.level_2, R.drawable.level_3, R.drawable.level_4, R.drawable.level_5,
                    R.drawable.level_6},
            {R.drawable.level_7, R.drawable.level_8, R.drawable.level_9, R.drawable.level_10, R.drawable.level_11,
                    R.drawable.level_12},

    };


    private StatusImageView next;

    private View previous;

    /**
     * Built on the first tap and reused; index 0 is the incoming page animation and index 1 is the
     * outgoing one.
     */
    private TranslateAnimation[] transleft;

    private TranslateAnimation[] transright;

    /**
     * Highest selectable level index: the stored reached level plus one.
     */
    private int avaiable = 0;

    private ViewFlipper flipper;

    private SoundManager soundManager;

    /**
     * Slide duration in milliseconds for both directions.
     */
    private long animaDuriation = 550;

    private boolean blocking = false;

    AccelerateDecelerateInterpolator acc;

    /**
     * Level picked from a slot, read when a mode button in the dialog is pressed.
     */
    private int level = 0;

    /**
     * Last mode dialog shown; set in showDialog so onClick and onResume can dismiss it.
     */
    private Dialog dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
        soundManager = SoundManagerFactory.getInstance(this);
        acc = new AccelerateDecelerateInterpolator();

        setContentView(R.layout.level_select);
        AdController.loadAd(this);
        init();

        // Volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

    @Override
    protected void onPause() {
        super.onPause();

        soundManager.stopBackground();
    }

    private void init() {
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Added in this order so the flipper starts on the first page; upidateCurrentTable relies
        // on the ids set in createTable.
        flipper.addView(createTable(R.id.leveltable_1));
        flipper.addView(createTable(R.id.leveltable_2));
        previous = findViewById(R.id.previousButton);
        next = (StatusImageView) findViewById(R.id.nextButton);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    private View createTable(int id) {
        // Each page is a fresh inflation of the same slot layout.
        View table = this.getLayoutInflater().inflate(R.layout.selectitems, null);
        // The shared slot array is overwritten for each page; it only needs to hold the slots
        // until initStageItem below has used them.
        ITEMSLOTS[0] = (StageItem) table.findViewById(R.id.levelslot_1);
        ITEMSLOTS[1] = (StageItem) table.findViewById(R.id.levelslot_2);
        ITEMSLOTS[2] = (StageItem) table.findViewById(R.id.levelslot_3);
        ITEMSLOTS[3] = (StageItem) table.findViewById(R.id.levelslot_4);
        ITEMSLOTS[4] = (StageItem) table.findViewById(R.id.levelslot_5);
        ITEMSLOTS[5] = (StageItem) table.findViewById(R.id.levelslot_6);

        int tableindex = 0;
        switch (id) {
            case R.id.leveltable_1:
                tableindex = 0;
                initStageItem(ITEMSLOTS, LEVELINDEXES[tableindex], BUTTONIDS[tableindex], LEVELBITMAP[tableindex]);
                break;
            case R.id.leveltable_2:
                tableindex = 1;
                initStageItem(ITEMSLOTS, LEVELINDEXES[tableindex], BUTTONIDS[tableindex], LEVELBITMAP[tableindex]);
                break;
        }

        // The page id is what upidateCurrentTable switches on to know which row applies.
        table.setId(id);
        return table;
    }

    private void initStageItem(StageItem[] items, int[] levelindex, int[] levelids, int[] levelimage) {
        for (int i = 0; i < items.length; i++) {
            StageItem item = items[i];
            // A separate bitmap is decoded for each slot from that page's image row.
            Bitmap plusBmp = BitmapFactory.decodeResource(getResources(), levelimage[i]);

            item.init(levelindex[i], plusBmp);

            // The id lets the page refresh find the slot, but clicks are routed by the StageItem
            // type test in onClick, not by id.
            item.setId(levelids[i]);
            item.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        soundManager.playBackground();
        // Example: a stored reached level of 3 gives 4, so levels 0 to 4 can be chosen. With
        // nothing stored, -1 gives 0, so only the first level is open.
        avaiable = PrefferHelper.getPreffer(this, GameConstant.REACHED_LEVEL, -1) + 1;

        // Refreshes after returning from a game, where the reached level may have risen.
        upidateCurrentTable(flipper.getCurrentView());
        blocking = false;
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    private void startGame(final int level, final int mode) {
        // Mode-dialog clicks check this flag, so a second tap while the game is launched does not
        // start another game; onResume clears it.
        blocking = true;
        Intent intent;
        // Only the first launch goes through the help screen, which carries FORWARD_TO_GAME so it
        // continues to the game.
        if (PrefferHelper.isHelpShowed(this)) {
            intent = new Intent(LevelSelectActivity.this, GameActivity.class);
        } else {
            intent = new Intent(LevelSelectActivity.this, HelpActivity.class);
            intent.putExtra(GameConstant.FORWARD_TO_GAME, true);
        }

        // The same bundle passes unchanged through HelpActivity, which forwards all its extras.
        Bundle bundle = new Bundle();
        bundle.putBoolean(GameConstant.resumeKey, false);
        bundle.putInt(GameConstant.LEVEL_KEY, level);
        bundle.putInt(GameConstant.LEVEL_MODE, mode);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void showDialog() {

        // A new dialog is built on every slot tap; the field is updated at the end so later clicks
        // dismiss this one.
        Dialog dlg = new Dialog(this, R.style.dialogTheme);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.show();
        View dialog = getLayoutInflater().inflate(R.layout.modedialog, null);
        ImageView classicBtn = (ImageView) dialog.findViewById(R.id.dialog_classicmode);
        ImageView challengeBtn = (ImageView) dialog.findViewById(R.id.dialog_challengemode);
        // initButton also sets this activity as click listener, so the mode buttons are handled by
        // onClick through their dialog ids.
        this.initButton(classicBtn, R.drawable.mode_bg_normal, R.drawable.mode_bg_pressed);
        this.initButton(challengeBtn, R.drawable.mode_bg_normal, R.drawable.mode_bg_pressed);
        classicBtn.setImageResource(R.drawable.mode_classic);
        challengeBtn.setImageResource(R.drawable.mode_challenge);
        dlg.setContentView(dialog);

        this.dlg = dlg;
    }

    private void initButton(View v, int normalId, int holdId) {
        MenuUtil.dynamicBackground(v, this.getResources().getDrawable(normalId), this.getResources().getDrawable(holdId));
        v.setOnClickListener(this);
    }

    private float screenwidth = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Menu and search keys are consumed and do nothing here.
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void upidateCurrentTable(View table) {
        avaiable = PrefferHelper.getPreffer(this, GameConstant.REACHED_LEVEL, -1) + 1;
        int tableindex = 0;
        int[] ids = null;
        switch (table.getId()) {
            case R.id.leveltable_1:
                tableindex = 0;
                ids = BUTTONIDS[tableindex];
                break;
            case R.id.leveltable_2:
                tableindex = 1;
                ids = BUTTONIDS[tableindex];
                break;
        }
        for (int i = 0; i < ids.length; i++) {
            StageItem item = (StageItem) table.findViewById(ids[i]);
            item.freshUIData(avaiable);
        }
        // The previous button is hidden on the first page. next is only disabled on the last page,
        // so it still receives clicks, which onClick filters with isDisable.
        if (tableindex > 0) {
            previous.setVisibility(View.VISIBLE);
        } else {
            previous.setVisibility(View.INVISIBLE);
        }
        if (tableindex < BUTTONIDS.length - 1) {
            next.enable();
        } else {
            next.disable();
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.previousButton) {
            if (transright == null) {
                float move;

                View innerTable = flipper.getCurrentView().findViewById(R.id.innertable);
                // Distance from the table's centred position to just past the screen edge.
                // Example: a screen 800 wide with a 600-wide table gives 800 + 5 - 100 = 705,
                // taking the table's left edge from 100 to 805.
                move = screenwidth + 5 - (screenwidth - innerTable.getWidth()) / 2;

                // Going back, the current page slides right by move while the previous page enters
                // from -move.
                TranslateAnimation anim = new TranslateAnimation(0.0f, move, 0.0f, 0.0f);
                anim.setDuration(animaDuriation);
                anim.setRepeatCount(0);
                anim.setInterpolator(acc);

                TranslateAnimation anim2 = new TranslateAnimation(-move, 0.0f, 0.0f, 0.0f);
                anim2.setDuration(animaDuriation);
                anim2.setRepeatCount(0);
                anim2.setInterpolator(acc);
                transright = new TranslateAnimation[]{anim2, anim};
            }

            flipper.setInAnimation(transright[0]);
            flipper.setOutAnimation(transright[1]);
            soundManager.playSoundEffect(SoundManager.Type.BtnPressed);
            flipper.showPrevious();

            upidateCurrentTable(flipper.getCurrentView());

        } else if (v.getId() == R.id.nextButton) {
            // The click sound plays even when next is disabled; the page only changes when it is
            // enabled.
            soundManager.playSoundEffect(SoundManager.Type.BtnPressed);
            if (!next.isDisable()) {
                if (transleft == null) {
                    float move;

                    View innerTable = flipper.getCurrentView().findViewById(R.id.innertable);
                    move = screenwidth + 5 - (screenwidth - innerTable.getWidth()) / 2;

                    // Going forward, the current page slides left and the next page enters from
                    // the right.
                    TranslateAnimation anim = new TranslateAnimation(0.0f, -move, 0.0f, 0.0f);
                    anim.setDuration(animaDuriation);
                    anim.setRepeatCount(0);
                    anim.setInterpolator(acc);

                    TranslateAnimation anim2 = new TranslateAnimation(move, 0.0f, 0.0f, 0.0f);
                    anim2.setDuration(animaDuriation);
                    anim2.setRepeatCount(0);
                    anim2.setInterpolator(acc);

                    transleft = new TranslateAnimation[]{anim2, anim};
                }

                flipper.setInAnimation(transleft[0]);
                flipper.setOutAnimation(transleft[1]);
                flipper.showNext();
                upidateCurrentTable(flipper.getCurrentView());

            }
        } else if (v.getId() == R.id.dialog_challengemode) {
            if (!blocking) {
                // The best score is read for the level stored when the slot was tapped, and
                // ScoreToStar decides whether it unlocks challenge mode.
                int score = PrefferHelper.getBest(getApplicationContext(), level);
                if (!ScoreToStar.isFullStar(score, level)) {
                    Toast.makeText(getApplicationContext(), R.string.lock_challenge_mode, Toast.LENGTH_LONG).show();
                } else {
                    dlg.dismiss();
                    startGame(level, GameConstant.MODE_CHALLENGE);
                }
            }

        } else if (v.getId() == R.id.dialog_classicmode) {
            if (!blocking) {
                dlg.dismiss();
                startGame(level, GameConstant.MODE_CLASSIC);
            }
        } else if (v instanceof StageItem) {
            StageItem stageItem = (StageItem) v;
            // The local level shadows the field until the slot proves unlocked; only then is the
            // field updated.
            int level = stageItem.getLevel();
            if (level <= avaiable) {
                this.level = level;
                soundManager.playSoundEffect(SoundManager.Type.EngineStart);
                showDialog();


            } else {
                // Locked slots only give click feedback and open no dialog.
                soundManager.playSoundEffect(SoundManager.Type.BtnPressed);
            }
        }
    }
}
