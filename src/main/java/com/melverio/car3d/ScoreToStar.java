/*
 * Converts a stored best score and a level index into star ratings. Each of the first six levels
 * has six ascending score thresholds, and indices 6 to 11 reuse those tables scaled down to 66%.
 * getScoreLevel counts the thresholds a score reaches, giving 0 to 6. translate spreads that count
 * over three stars that each hold 0, 1 or 2.
 */
package com.melverio.car3d;

public class ScoreToStar {
    public static final int[] L1 = { 120, 1200, 1500, 1650, 1800, 2730 };
    public static final int[] L2 = { 165, 1650, 2100, 2250, 2430, 3570 };
    public static final int[] L3 = { 270, 2700, 3420, 3780, 4400, 6240 };
    public static final int[] L4 = { 387, 3870, 4830, 5460, 5880, 8370 };
    public static final int[] L5 = { 468, 4680, 5670, 6510, 8000, 9990 };
    public static final int[] L6 = { 672, 6720, 8400, 9720, 10260, 12000 };

    /**
     * Any level index outside 0 to 11 makes getScoreLevel throw ArrayIndexOutOfBoundsException.
     */
    public final static int[][] STAR_SCORE = new int[12][];
    static {
        STAR_SCORE[0] = (L1);
        STAR_SCORE[1] = (L2);
        STAR_SCORE[2] = (L3);
        STAR_SCORE[3] = (L4);
        STAR_SCORE[4] = (L5);
        STAR_SCORE[5] = (L6);
        // Rounding keeps the scaled tables integral: for example 120 times 0.66 gives about 79.2,
        // which becomes 79.
        STAR_SCORE[6] = makeLevelEasy(L1, 0.66f);
        STAR_SCORE[7] = makeLevelEasy(L2, 0.66f);
        STAR_SCORE[8] = makeLevelEasy(L3, 0.66f);
        STAR_SCORE[9] = makeLevelEasy(L4, 0.66f);
        STAR_SCORE[10] = makeLevelEasy(L5, 0.66f);
        STAR_SCORE[11] = makeLevelEasy(L6, 0.66f);
    }

    public static int[] translate(long score, int level) {
        int[] star = new int[3];
        int scoreLevel = getScoreLevel(score, level);
        // Each star takes up to two units of the count, so level 5 gives 2, then 3 leaves 2, then
        // 1 leaves 1, which is [2,2,1].
        star[0] = scoreLevel > 1 ? 2 : scoreLevel;
        scoreLevel -= 2;
        star[1] = scoreLevel > 1 ? 2 : scoreLevel < 0 ? 0 : scoreLevel;
        scoreLevel -= 2;
        star[2] = scoreLevel > 1 ? 2 : scoreLevel < 0 ? 0 : scoreLevel;
        return star;
    }

    public static final int FULL_STAR = 6;

    public static boolean isFullStar(long score, int level) {
        return getScoreLevel(score, level) == FULL_STAR;
    }

    private static int[] makeLevelEasy(int[] thresholds, float factor) {
        int[] ret = new int[thresholds.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = Math.round(thresholds[i] * factor);
        }
        return ret;
    }

    public static int getScoreLevel(long score, int level) {
        int scoreLevel = 0;
        // The tables ascend, so stopping at the first unreached threshold counts all the reached
        // ones.
        while (scoreLevel < STAR_SCORE[level].length) {
            if (score < STAR_SCORE[level][scoreLevel]) {
                break;
            }
            scoreLevel++;
        }
        return scoreLevel;
    }
}
