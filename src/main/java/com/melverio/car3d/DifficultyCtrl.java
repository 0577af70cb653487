/*
 * Gives difficulty values per game mode: challenge mode uses fixed or time-scaled numbers, while
 * other modes take them from the Level.
 */
package com.melverio.car3d;

import com.melverio.car3d.level.Level;

import java.util.Random;

public class DifficultyCtrl {

    public static int getCarCountForMult(int gamemode, Level level) {
        return gamemode == GameConstant.MODE_CHALLENGE ? 8 : level.maxmultip;

    }

    /**
     * In challenge mode the interval starts at min(40, minRandom) and drops by one every 10 s. For
     * example, minRandom 50 at gametime 25000 gives 40 - 2 = 38. Other modes pick a uniform value
     * in [minRandom, maxRandom).
     */
    public static float nextCarTime(int gamemode, Level level, Random rand, long gametime) {
        if (gamemode == GameConstant.MODE_CHALLENGE) {
            int level_difficulty = (int) (gametime / 10000);
            float baseInterval = Math.min(40, level.minRandom);
            return baseInterval - level_difficulty;
        }
        return level.minRandom + rand.nextFloat() * (level.maxRandom - level.minRandom);
    }

    /**
     * Challenge speed starts at no less than 5 and rises 0.25 every 30 s. For example, speed 4 at
     * gametime 65000 gives 5 + 0.5 = 5.5.
     */
    public static float getCarSpeed(int gamemode, Level level, long gametime) {
        if (gamemode == GameConstant.MODE_CHALLENGE) {
            int speed_level = (int) (gametime / 30000);
            float max_speed = Math.max(5.0f, level.speed);
            return max_speed + 0.25f * speed_level;
        }
        return level.speed;
    }

    public static float getGameLength(int gamemode, Level level) {
        return gamemode == GameConstant.MODE_CHALLENGE ? 180 : level.seconds;
    }

}
