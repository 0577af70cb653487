/*
 * Runs one game session. onCreate builds the sound manager, models, textures, game context,
 * adapter and thread handler, then starts a background thread that parses the level XML, loads the
 * saved replay and binds either the restored state or a fresh level before attaching the GL view.
 * onDrawFrame acts on the waitingstart flag set by statusChange: it either starts the game thread
 * or shows the pause panel, then waits out the radio interval and hands drawing to the current
 * adapter. The replay is the shared progress record: game start marks it available and dirty,
 * while game over, menu and submit mark it unavailable, and onPause writes dirty replays to file.
 * Pause and game-over messages reach handleMessage, which swaps the overlay panel shown in
 * switchSlot.
 */
package com.melverio.car3d;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melverio.api.promptclient.util.ShareFileUtil;
import com.melverio.api.promptclient.util.ShareUtil;
import com.melverio.car3d.level.Level;
import com.melverio.car3d.level.LevelConfig;
import com.melverio.car3d.level.LevelManager;
import com.melverio.car3d.model.GameContext;
import com.melverio.car3d.replay.Block;
import com.melverio.car3d.replay.GameReplay;
import com.melverio.car3d.sound.SoundManager;
import com.melverio.car3d.sound.SoundManagerFactory;
import com.melverio.game.AbstractGameActivity;
import com.melverio.game.CustomizeFontMgr;
import com.melverio.game.GLGameView;
import com.melverio.game.GameStatus;
import com.melverio.game.IGameAdapter;
import com.melverio.game.MenuUtil;
import com.melverio.game.PrefferHelper;
import com.melverio.game.ReplayUtil;
import com.melverio.game.ThreadHandler;
import com.melverio.game.animation.Step;
import com.melverio.game.view.GLPerspective;
import com.melverio.game.xml.XmlPullParserImpl;
import com.melverio.score.ScoreUtil;
import com.melverio.score.Storage;
import com.dornelio.DorneLio;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dyn4j.game2d.geometry.Vector2Pool;

public class GameActivity extends AbstractGameActivity implements View.OnClickListener, View.OnTouchListener, GLSurfaceView.Renderer{
	
	/**
	 * Asset name of the picture passed to the share call in share().
	 */
	public static final String SHARE_PICTURE = "share.jpg";
	
	/**
	 * Codes read by handleMessage; the two game-over codes TIMEUP and ENDED go down the same
	 * branch.
	 */
	public static final int GAME_HIDE_LOADING= 0;
	public static final int GAME_SHOW_PAUSE = 1;
	
	public static final int GAMEOVER_CRUSH = 2;
	public static final int GAMEOVER_TIMEUP = 3;
	public static final int GAMEOVER_ENDED = 4;
	
	private View loading = null;
	private View pauseButton = null;
	private ViewGroup switchSlot = null;
	private ViewGroup switchSlotWrap = null;
	private LevelManager levelManager = null;
	private static String URL = "http://score.example/score";
	
	
	private GameoverView nextlevel = null;	
	private PauseView pauseview = null;	
	
	/**
	 * True when the activity should restore the saved replay instead of starting the level named
	 * in the intent; judgeNeedResume sets it.
	 */
	private boolean _needResumeFlag;
	
	/**
	 * Set by statusChange and cleared by onPause and onDrawFrame; it is volatile because
	 * onDrawFrame runs on the GL thread. While true, the next frame must start the game or show
	 * the pause panel.
	 */
	private volatile boolean waitingstart = false;
	

	
	float lastX = 0;
	float lastY = 0;
	long lastadd = 0;
	/**
	 * Half of the adjusted screen size; onTouch uses it to move the touch origin to the screen
	 * centre.
	 */
	private float halfScreenH, halfScreenW;

	/**
	 * Tells onDrawFrame which screen to present when waitingstart is set.
	 */
	private static final int VIEW_MAIN = 0;
	private static final int VIEW_PAUSE = 1;
	private static final int VIEW_LEVELUP = 2;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		CustomizeFontMgr.init(this, "fonts/Arial_Black.ttf");
		
		Vector2Pool.initialize(64, false);
		
		initScreenLandscape();
		// The width is widened before the half sizes are derived, so halfScreenW includes the
		// extra width.
		GameConstant.screenWidth += 3;
		halfScreenH = GameConstant.screenHeight / 2f;
		halfScreenW = GameConstant.screenWidth / 2f;		

		
		soundmgr = SoundManagerFactory.getInstance(this);
		
		this.glModels = new GLModels();
		
		perspective = new GLPerspective(registeTextures());
		// The context shares the handler, step, texture set and models with the adapter created
		// next.
		gameContext = new GameContext(handler, step, perspective.getGltexture(), glModels);
		
		gameAdapter = new MainGameAdapter(gameContext);
		gameAdapter.id = 81;
		
		currentAdapter = gameAdapter;
		
		threadHandler = new ThreadHandler(this, null, handler, step);
		// Registers the statuses that checkInterestStatus tests in statusChange.
		threadHandler.setIntersetStauts(new int[]{GameStatus.STATUS_LIFECYCLE, GameStatus.STATUS_SURFACEVIEW, GameStatus.STATUS_PREPARE});
		threadHandler.lifecycleOnCreate();

		threadHandler.resourceLoading();
		
		setContentView(R.layout.game);

		pauseButton = findViewById(R.id.pause_button);
		pauseButton.setBackgroundResource(R.drawable.gaming_button_pause);
		findViewById(R.id.pause_button_area).setOnClickListener(this);

		loading = findViewById(R.id.game_loadingview);
		
		switchSlot = (ViewGroup)findViewById(R.id.switch_view);
		switchSlotWrap = (ViewGroup)findViewById(R.id.switch_wrap);
		
		AdController.loadAd(this);
		
		//share
		findViewById(R.id.share).setOnClickListener(this);
		
		nextlevel = new GameoverView(this, getLayoutInflater(), R.layout.nextlevel);
		pauseview = new PauseView(this, getLayoutInflater(), R.layout.pauseview);
		
		
		levelManager = new LevelManager();

		// Must run before the loading thread starts, because loadReplay reads _needResumeFlag.
		judgeNeedResume(savedInstanceState);
		
		showLoading();
		
		// Level parsing, replay loading and model loading run off the UI thread while the loading
		// view is visible.
		new Thread(){
			public void run() {
				initGameContentImpl();
			};
		}.start();		
		
	}

	private GLTextures registeTextures() {

		AssetManager am = this.getResources().getAssets();
		// The larger texture set is used only on screens taller than 320 whose asset folder lists
		// entries. An IOException or an empty listing falls back to the smaller set.
		if (GameConstant.realHeight > 320) {
			try {
				String[] list = am.list("imgs_800_480");
				if (list != null && list.length > 0) {
					return new GLTextures800_480("imgs_800_480/");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return new GLTextures("imgs_480_320/");

	}
	
	private void initGameContentImpl() {
		
		// Order matters: the level manager must hold the parsed config before loadReplay picks a
		// level, and loading() needs the replay to decide what to bind.
		parseLevelConfig();
		
		loadReplay();

		loading();
		
		final LinearLayout glwrap = (LinearLayout)findViewById(R.id.glview_wrap);
		// The view is built on the UI thread with this activity as renderer. WHEN_DIRTY keeps it
		// idle until statusChange switches it to continuous rendering.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				_glSurfaceView = new GLGameView(GameActivity.this, threadHandler);
				_glSurfaceView.setRenderer(GameActivity.this);
				_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				_glSurfaceView.setOnTouchListener(GameActivity.this);
				
				glwrap.addView(_glSurfaceView);
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			return true;		
		case KeyEvent.KEYCODE_BACK:
			// Back leaves the activity only while the game-over panel is up. Otherwise it opens
			// the pause panel when no panel is showing, and the key is consumed either way.
			if(nextlevel.isVisiable()){
				return super.onKeyDown(keyCode, event);
			}else if(!nextlevel.isVisiable() && !pauseview.isVisiable()){				
				showPause();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * Selects the main view so that the frame after statusChange starts the game thread.
	 */
	public void resumeMain() {
		currentViewId = VIEW_MAIN;
		statusChange(threadHandler);
	}
	
	protected void parseLevelConfig() {
		XmlResourceParser xmlParser = getResources().getXml(R.xml.levels);
		LevelConfig levels = new LevelConfig();
		XmlPullParserImpl.parse(xmlParser, levels);
		this.levelManager.init(levels);
	}
	
	/**
	 * A saved state with the flag set wins. Otherwise the intent extras decide: extras without the
	 * key mean resume, and no extras at all leave the flag false.
	 */
	private void judgeNeedResume(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			_needResumeFlag = savedInstanceState.getBoolean(GameConstant.resumeKey, false);
		}
		
		if(!_needResumeFlag){
			Bundle data = getIntent().getExtras();
			if(data != null){
				_needResumeFlag = data.getBoolean(GameConstant.resumeKey, true);
			}
		}
	}
	
	/**
	 * A replay stored without a block array gets an empty one, so later code can iterate it.
	 */
	private static void verifyVersion(GameReplay replay) {
		if(replay.blocks == null){
			replay.blocks = new Block[0]; 
		}		
	}

	private void loadReplay() {
		// A null load result is replaced by a new, empty replay.
		replay = (GameReplay) ReplayUtil.load(ReplayUtil.getReplayFile(this));
		
		if (replay == null) {
			replay = new GameReplay();
		}
		verifyVersion(replay);
		
		// A fresh start discards stored progress and marks the replay unavailable until
		// onGameStart. A missing level key, or no extras at all, gives -1: the first level.
		if(!_needResumeFlag){
			replay.reset();
			replay.setAvaiable(false);
			
			Intent data = getIntent();
			int levelindex = data.getIntExtra(GameConstant.LEVEL_KEY, -1);
			replay.levelindex = levelindex;
			levelManager.setCurrentLevel(levelindex);		
			
			replay.gamemode = data.getIntExtra(GameConstant.LEVEL_MODE, GameConstant.MODE_CLASSIC);
		}else{
			// A resumed session shows the pause panel on its first frame instead of running at
			// once.
			currentViewId = VIEW_PAUSE;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Because this is always true, any recreation of the activity resumes from the saved
		// replay.
		outState.putBoolean(GameConstant.resumeKey, true);
	}

	
	public void initButton(View v, int residle, int respress) {
		MenuUtil.dynamicBackground(v, getResources().getDrawable(residle), getResources().getDrawable(respress));
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		gameAdapter.onPause();
		gameAdapter.onActivityPause();

		waitingstart = false;
		
		if (_glSurfaceView != null) {
			_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}

		// A running game is remembered as paused, so returning to the activity shows the pause
		// panel.
		if (currentViewId == VIEW_MAIN){
			currentViewId = VIEW_PAUSE;
		}
				
		threadHandler.stop();
		soundmgr.stopBackground();
		if (replay != null) {
			
			// Only dirty replays are written. An available replay first takes in the adapter and
			// level state; an unavailable one is reset so nothing resumable is stored. The dirty
			// flag is cleared after writing.
			if (replay.isDirty()) {
				if (replay.isAvaiable()) {
					gameAdapter.save(replay);
					levelManager.save(replay);
				} else {
					replay.reset();
				}
				
				ReplayUtil.save(replay, ReplayUtil.getReplayFile(this));
				replay.setDirty(false);
			}
		}
		
	}

	@Override
	protected void onResume() {
		soundmgr.playBackground();
		super.onResume();
		
		gameAdapter.onActivityResume();
		
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Runs on the background thread from onCreate, with resourceInit and resourceReady around
	 * model loading and binding. A model load failure is only logged, and binding still goes
	 * ahead.
	 */
	protected void loading(){
		threadHandler.resourceInit();

		try {
			glModels.loadModels(getResources());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An available replay restores the saved game; otherwise the current level starts fresh in
		// the replay's mode.
		if(replay.isAvaiable()){
			bindReplay();
		}else{
			bindCurrentLevel(replay.gamemode);
		}
	
		threadHandler.resourceReady();	
		
	}



	@Override
	public boolean onGameRunning(ThreadHandler viewhandler, Step step) {
		IGameAdapter adapter = currentAdapter;
		if(adapter != null){
			adapter.updateModel(threadHandler, step);
		}

		return true;
	}

	@Override
	public boolean onGameStart(ThreadHandler viewhandler) {
		IGameAdapter adapter = currentAdapter;
		if(adapter != null){
			gameAdapter.onStart();
			gameAdapter.onResume();
		}
		soundmgr.playBackground();
		
		replay.setAvaiable(true);
		replay.setDirty(true);
		lastFramestart = System.currentTimeMillis();
		return true;
	}

	@Override
	public void statusChange(ThreadHandler viewhandler) {

		// Returns without effect unless checkInterestStatus holds and the game thread is idle. The
		// first pass skips gameAdapter.onResume and later passes call it. Continuous rendering
		// then lets onDrawFrame act on waitingstart.
		if (threadHandler.checkInterestStatus()) {
			synchronized (statusLock) {
				if(threadHandler.isRunning()){
					return;
				}
				if (firstRun) {
					firstRun = false;
				}else{
					gameAdapter.onResume();
				}
			}
			waitingstart = true;
			_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}

	}
	
	
	
	private void bindReplay() {
		this.levelManager.restore(replay);
		Level level = levelManager.currentLevel();
		this.gameContext.bindLevel(level, replay.gamemode);
		// Render setup uses the road arrays the game context holds after bindLevel.
		this.levelManager.initRender(level, perspective.getGltexture(), gameContext.roadsTop, gameContext.roadsBottom);

		this.gameContext.backgroundLayer.setLevelRender(level.levelrender);
		
		gameAdapter.restore(replay);
	}
	
	/**
	 * Shared by fresh starts, restarts and next level; unlike bindReplay it resets the adapter
	 * instead of restoring it.
	 */
	private void bindCurrentLevel(int mode){
		replay.gamemode = mode;
		Level level = this.levelManager.currentLevel();
		this.gameContext.bindLevel(level, replay.gamemode);
		
		this.levelManager.initRender(level, perspective.getGltexture(), gameContext.roadsTop, gameContext.roadsBottom);
		this.gameContext.backgroundLayer.setLevelRender(level.levelrender);
		
		gameAdapter.reset();
		
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.share){
			soundmgr.playSoundEffect(SoundManager.Type.BtnPressed);
			share();
		}else if(v.getId() == R.id.pause_button_area){
			if(!pauseview.isVisiable()){
				soundmgr.playSoundEffect(SoundManager.Type.BtnPressed);
				showPause();
			}
		}
		
	}

	private void share() {
		ShareUtil.share(this, ShareFileUtil.getShareFileFromAsset(this, SHARE_PICTURE));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(threadHandler.isRunning()){
			
			// Moves the origin to the screen centre with y pointing up, then divides y by cos 30°.
			// Example at scale 1: a touch 100 units above centre gives y ≈ 100 / 0.866 ≈ 115.5.
			float x = event.getX() / GameConstant.scale - halfScreenW;
			float y = (-event.getY() / GameConstant.scale + halfScreenH) / GameConstant.VIEW_ANGLE_COS;
			this.gameAdapter.onTouch(event.getAction(), x, y);
		}
		
		return true;
	}

	/**
	 * Hiding the loading view is posted as a message so it runs through handleMessage.
	 */
	private void startGame(){
		threadHandler.start();
		sendMessage(GAME_HIDE_LOADING, 0, 0);
	}
	
	private long framecost = 0;

	private long lastFramestart = 0;
	/**
	 * Minimum frame interval in milliseconds, used by sleepFixedTime.
	 */
	private long radio = 40;

	public void onDrawFrame(GL10 gl) {
		
		// Consumes the flag set by statusChange: the main view starts the game, the pause view
		// shows the pause panel.
		if(waitingstart){
			switch(currentViewId){
			case VIEW_MAIN:
				startGame();
				waitingstart = false;
				break;			
			case VIEW_PAUSE:
				sendMessage(GAME_SHOW_PAUSE);
				sendMessage(GAME_HIDE_LOADING);
				
				waitingstart = false;
				// Returns to on-demand rendering, so frames stop while the pause panel is showing.
				_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				break;
			case VIEW_LEVELUP:
				
				break;
			}
			
		}
		
		try {
			sleepFixedTime();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		

		
		// Each frame clears depth and colour and resets an orthographic view. The push and pop
		// keep the adapter's matrix changes from carrying over, and a draw exception is only
		// logged.
		perspective.gl.glClearDepthf(1.0f);
		perspective.gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
		

		
		perspective.viewOrtho(GameConstant.screenWidth, GameConstant.screenHeight);
	
		perspective.resetTest();
		
		perspective.gl.glPushMatrix();
		IGameAdapter adapter = currentAdapter;
		if(adapter != null){
			try {
				adapter.onDrawFrame(perspective);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		perspective.gl.glPopMatrix();
		

	}
	

	
	/**
	 * Keeps each frame to at least radio milliseconds. Example: a 15 ms frame sleeps 40 − 15 = 25
	 * ms, and a 50 ms frame does not sleep.
	 */
	protected void sleepFixedTime() throws InterruptedException {

		this.framecost = System.currentTimeMillis() - lastFramestart;
		long sleep = 0;
		if (framecost < radio) {
			sleep = radio - framecost;
		}
		if (sleep > 0)
			Thread.sleep(sleep);

		lastFramestart = System.currentTimeMillis();
	}




	public void onSurfaceChanged(GL10 gl, int width, int height) {
		perspective.viewPort(gl, width, height);
		
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	
		perspective.initTextures(this.getResources(), gl);		
		
	}
	
	/**
	 * Always returns false; codes not listed are ignored.
	 */
	protected boolean handleMessage(Message msg) {

		boolean fastreturn = false;
		
		switch (msg.what) {
		case GAME_SHOW_PAUSE:
			showPause();
			break;
		case GAMEOVER_CRUSH:
			gameoverCrush();
			break;
		case GAMEOVER_TIMEUP:
		case GAMEOVER_ENDED:
			gameoverTimeup();
			break;
		case GAME_HIDE_LOADING:
			hideLoading();
			break;

		}

		return fastreturn;
	}

	public static void playSoundEffect(SoundManager.Type type) {
		soundmgr.playSoundEffect(type);
	}
	
	/**
	 * A crash stops the game thread, makes the replay unresumable and shows the game-over panel
	 * flagged as a crash.
	 */
	private void gameoverCrush(){
		threadHandler.stop();
		replay.setAvaiable(false);
		_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		showGameOver(levelManager.currentLevel().levelIndex, true);
	}
	
	/**
	 * Time-up and ended stop the game the same way but go through showNextLevel, which can still
	 * show game over.
	 */
	private void gameoverTimeup(){
		threadHandler.stop();
		replay.setAvaiable(false);
		_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		showNextLevel(levelManager.currentLevel().levelIndex);
	}
	
	private void showPause(){
		hideNextLevel();
		gameAdapter.onPause();
		soundmgr.stopBackground();
		threadHandler.stop();
		pauseview.setCurrent(switchSlot);
		
		switchSlotWrap.setVisibility(View.VISIBLE);
		pauseview.setVisiable(true);
		
		pauseButton.setBackgroundResource(R.drawable.gaming_button_resume);
	}

	
	
	private void showGameOver(int index, boolean iscrash){
		hidePauseView();
		gameAdapter.onPause();
		// The interstitial call needs the application context set first, so it is set here only
		// when absent.
		if(DorneLio.getContext()==null){
			DorneLio.setDorneLioContext(getApplicationContext());
		}
		DorneLio.showInterstitial(this);
		
		currentViewId = VIEW_LEVELUP;
		
		this.nextlevel.showGameOver(index, gameContext.getScore(), iscrash, false);
		
		switchSlotWrap.setVisibility(View.VISIBLE);
		nextlevel.setVisiable(true);
	}
	
	
	private void showNextLevel(int index) {
		currentViewId = VIEW_LEVELUP;

		// A score level of zero counts as a failed level and shows game over without the crash
		// flag.
		int scoreLevel = ScoreToStar.getScoreLevel(gameContext.getScore(), levelManager.getLevelIndex());
		
		if(scoreLevel == 0){
			showGameOver(index, false);
			return;
		}
		
		soundmgr.playSoundEffect(SoundManager.Type.Victory);
		
		hidePauseView();
		gameAdapter.onPause();
		

		// The reached level only grows, and a missing preference reads as -1. Example: stored 2
		// with index 3 stores 3; stored 4 keeps 4.
		int reachedLevel = PrefferHelper.getPreffer(this, GameConstant.REACHED_LEVEL, -1);
		int nextlevelIndex = levelManager.getLevelIndex();
		if(nextlevelIndex > reachedLevel){
			PrefferHelper.putPreffer(this, GameConstant.REACHED_LEVEL, nextlevelIndex);
		}
		
		PrefferHelper.saveScore(this, index, gameContext.getScore());
		
		// The panel's next-level option depends on levelManager.hasNext.
		this.nextlevel.showGameOver(index, gameContext.getScore(), false, levelManager.hasNext());
		
		switchSlotWrap.setVisibility(View.VISIBLE);
		nextlevel.setVisiable(true);
	}
	
	public void hideNextLevel(){
		switchSlotWrap.setVisibility(View.INVISIBLE);
		nextlevel.setVisiable(false);
	}

	private void showLoading() {
		this.loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		this.loading.setVisibility(View.INVISIBLE);
	}

	public int getGameMode(){
		return replay.gamemode;
	}
	
	public boolean isChallenge(){
		return replay.gamemode == GameConstant.MODE_CHALLENGE;
	}
	
	public void restart(){
		restart(replay.gamemode);
	}
	
	/**
	 * Rebinds the level, clears progress and marks the replay available before returning to the
	 * main view.
	 */
	public void restart(int gamemode){
		bindCurrentLevel(gamemode);
		replay.reset();
		replay.setAvaiable(true);
		
		resumeMain();
	}
	
	/**
	 * The cleared replay is marked dirty so onPause writes the empty state before the activity
	 * ends.
	 */
	public void backToMenu(){
		replay.reset();
		replay.setAvaiable(false);
		replay.setDirty(true);
		finish();
	}
	
	public void nextLevel(){
		// With no next level the replay becomes unavailable and dirty, so onPause resets and saves
		// it as the activity closes.
		Level level = levelManager.nextLevel();
		if(level!=null){
			
			bindCurrentLevel(replay.gamemode);
			replay.reset();
			replay.setAvaiable(true);
			
			hideNextLevel();
			resumeMain();
		}else{
			replay.setAvaiable(false);
			replay.setDirty(true);
			finish();
		}
	}
	
	public void hidePauseView(){
		switchSlotWrap.setVisibility(View.INVISIBLE);
		pauseview.setVisiable(false);
		pauseButton.setBackgroundResource(R.drawable.gaming_button_pause);
	}
	
	public void setNextLevelToSlot(){
		nextlevel.setCurrent(switchSlot);
	}

	public void submit() {
		replay.reset();
		replay.setAvaiable(false);
		replay.setDirty(true);
		// The category is the one-based level number: level index 0 is submitted as "1".
		int cate = levelManager.currentLevel().levelIndex + 1;		
		Storage.saveLastScore(this, gameContext.getScore());
		ScoreUtil.redirectToSubmit(this, true, URL, "" + cate, false, false);
		
	}
	

	protected IGameAdapter currentAdapter = null;
	
	protected GameContext gameContext = null;

	protected GLGameView _glSurfaceView = null;

	public GLPerspective perspective = null;
	
	private GameReplay replay = null; 
	
	protected MainGameAdapter gameAdapter = null;
	
	protected Object menuLock = new Object();
	
	public GLModels glModels = null;
	
	/**
	 * Volatile because onDrawFrame reads it on the GL thread while UI code changes it.
	 */
	private volatile int currentViewId = VIEW_MAIN;
	

}
