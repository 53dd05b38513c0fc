public final class LevelMap
{
    /**
     * View scroll step driven by Player.update: 1 scrolls down, counting screen_y up to 24, then
     * sets scrolledDown; 2 scrolls back, down to 0, then clears scrolledDown. Both return to 0 when done.
     */
    public static int scrollStep = 0;
    /**
     * Set while the view is scrolled down. Changes only when a scroll completes, so it lags the
     * request by whatever screen_y still has to count.
     */
    public static boolean scrolledDown = false;
    /**
     * The view's scroll in pixels, added to y; must stay within 0 to 24. Both scrolls stop only on
     * an exact match, so a value outside that range would keep counting.
     */
    public static int screen_y = 0;
    public static int tileX1;
    public static int tileX2;

    static
    {
        // The table is only built here; nothing keeps a reference to it.
        int[][][] trackData = new int[4][][];

        // Track 0
        trackData[0] = new int[][]{
            new int[]{0,0,8,0,0,0,0,0,0,0,0,0,0,0,0,0,8,0,0,0,0,0,0,0,0,0,0},
            new int[]{0,12,13,0,0,0,0,0,9,10,0,0,0,0,0,12,13,0,0,0,9,10,0,9,10,0,0},
            new int[]{16,17,18,0,0,0,0,0,14,15,0,0,0,0,16,17,18,0,0,0,14,15,0,14,15,0,0},
            new int[]{21,22,23,0,0,0,0,0,19,20,6,0,0,0,21,22,23,0,0,0,19,20,6,19,20,6,0},
            new int[]{26,27,28,29,30,7,0,0,24,27,11,0,0,0,26,27,28,29,30,7,24,27,11,24,27,11,0},
            new int[]{27,27,27,27,27,25,0,0,27,27,27,0,0,0,27,27,27,27,27,25,27,27,27,27,27,27,0},
            new int[]{1,2,3,4,5,0,1,2,3,3,4,5,0,0,1,2,3,4,5,0,1,2,3,3,4,5,0}
        };

        // Track 1
        trackData[1] = new int[][]{
            new int[]{1,2,3,4,5,1,6,1},
            new int[]{7,7,8,9,10,11,12,13},
            new int[]{13,14,12,15,16,17,18,19},
            new int[]{20,21,21,21,21,21,21,21},
            new int[]{21,21,21,21,21,21,21,21},
            new int[]{22,23,24,25,26,27,28,22},
            new int[]{29,30,31,32,33,34,35,35},
            new int[]{36,37,37,38,39,40,41,42},
            new int[]{43,43,43,44,45,46,47,48}
        };

        // Track 2
        trackData[2] = new int[][]{
            new int[]{1,2,3,3,4,5,5},
            new int[]{6,6,7,8,9,10,10},
            new int[]{11,11,12,13,14,15,15},
            new int[]{16,16,17,18,19,20,16},
            new int[]{21,22,22,23,23,23,23},
            new int[]{27,28,27,28,27,27,27},
            new int[]{27,27,27,27,27,27,27},
            new int[]{27,27,27,27,27,27,27},
            new int[]{27,27,27,28,27,27,27}
        };

        // Track 3
        trackData[3] = new int[][]{
            new int[]{1,2,3,4,5,6,7,8},
            new int[]{9,10,11,12,13,14,15,16},
            new int[]{17,18,19,20,21,22,23,24},
            new int[]{25,26,27,28,29,30,31,32},
            new int[]{33,34,35,36,37,38,39,40},
            new int[]{41,42,43,44,45,46,47,48},
            new int[]{49,50,51,52,53,54,55,56},
            new int[]{57,58,59,60,61,62,63,64},
            new int[]{65,66,67,68,69,70,71,72}
        };
    }
}
