/*
 * Holds the parsed levels in an array and tracks which one is current, moving through them in
 * order, jumping to a clamped index, or restoring the index from a GameReplay. It also hands each
 * level a scene renderer, creating at most one per scene slot and sharing it among all levels of
 * that scene. init must run before any other level call, since alllevels is null until then.
 */
package com.melverio.car3d.level;

import com.melverio.car3d.GLTextures;
import com.melverio.car3d.replay.GameReplay;

public class LevelManager {

	public int levelIndex = 0;

	/**
	 * Overwritten by init with the number of parsed levels.
	 */
	public int maxLevel = 6;

	private Level currentLevel = null;

	private Level[] alllevels = null;

	public int MAX_SCENE = 6;

	private LevelRender[] scene = null;

	public LevelManager() {
		scene = new LevelRender[MAX_SCENE];
	}

	public void init(LevelConfig config) {
		maxLevel = config.levellist.size();
		alllevels = new Level[maxLevel];
		config.levellist.toArray(alllevels);
		// Needs at least one parsed level, otherwise alllevels[0] throws.
		currentLevel = alllevels[0];
	}

	public boolean hasNext() {
		// True while a later level exists, e.g. with 6 levels index 4 gives true and index 5 gives
		// false.
		return levelIndex < maxLevel - 1;
	}

	public Level firstLevel() {
		levelIndex = 0;
		currentLevel = alllevels[0];
		return currentLevel;
	}

	public Level nextLevel() {

		int nextlevel = levelIndex + 1;
		if (nextlevel >= maxLevel) {
			// Past the last level currentLevel becomes null, but levelIndex stays on the last
			// index.
			currentLevel = null;
			return null;
		} else {
			levelIndex = nextlevel;
			currentLevel = alllevels[nextlevel];
			return currentLevel;
		}
	}

	public int getLevelIndex() {
		return levelIndex;
	}

	public void initRender(Level level, GLTextures glTextures, float top,
			float bottom) {
		// Scenes wrap modulo MAX_SCENE, e.g. scene 7 uses slot 1 and so LevelRender_2; a renderer
		// is built on first use and reused afterwards.
		int now = level.scene % MAX_SCENE;
		if (scene[now] == null) {
			switch (now) {
			case 0:
				scene[now] = new LevelRender_1(glTextures);
				break;
			case 1:
				scene[now] = new LevelRender_2(glTextures);
				break;
			case 2:
				scene[now] = new LevelRender_3(glTextures);
				break;
			case 3:
				scene[now] = new LevelRender_4(glTextures);
				break;
			case 4:
				scene[now] = new LevelRender_5(glTextures);
				break;
			case 5:
				scene[now] = new LevelRender_6(glTextures);
				break;
			}
		}

		// init runs on every call, so a shared renderer takes the top and bottom of the level
		// passed most recently.
		scene[now].init(top, bottom);
		level.levelrender = scene[now];
	}

	public void restore(GameReplay savedGame) {
		int leveIndex = savedGame.levelindex;
		// Clamped into range, e.g. a saved index of 9 with 6 levels restores level 5.
		if (leveIndex < 0) {
			leveIndex = 0;
		} else if (leveIndex >= maxLevel) {
			leveIndex = maxLevel - 1;
		}
		levelIndex = leveIndex;
		currentLevel = alllevels[leveIndex];
	}

	public void save(GameReplay savedGame) {
		savedGame.levelindex = levelIndex;
	}

	public Level currentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int l) {
		int leveIndex = l;
		if (leveIndex < 0) {
			leveIndex = 0;
		} else if (leveIndex >= maxLevel) {
			leveIndex = maxLevel - 1;
		}
		levelIndex = leveIndex;
		currentLevel = alllevels[leveIndex];
	}

}
