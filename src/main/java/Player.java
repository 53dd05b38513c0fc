public final class Player
{
    public Player() {
        state = 0;
    }

    public void reset() {
        downHeld = false;
        leftHeld = false;
        rightHeld = false;
        upHeld = false;
        state = 0;
        savedY = 8;
        restY = 8;
        holdCount = 8;
        posX = 10;
        posY = 40;
        bodyHeight = 46;
        bodyWidth = 30;
        frame = 0;
        phase = 0;
        moveSpeed = 10;
        score = 0;
    }

    /**
     * Advances one tick. Only states 0 and 2 read input and run the music fade. The other states
     * just wait for phase or timer to reach their limit.
     */
    public void update() {
        switch (state) {
            case 0: 
            case 2: 
                ++frame;
                if (frame >= 9) {
                    frame = 0;
                }
                // The directions are exclusive, checked in the order up, down, left, right, so
                // only the first held key moves.
                if (upHeld){ 
                    if (Music.musicOn) {
                        posY -= moveSpeed;
                        if (posY < 5) {
                            posY = 5;
                        }
                    } else {
                        posY -= moveSpeed;
                        if (posY >= 5) { }
                        else posY = 5;
                        // With music off, moving above y 60 starts a fade-in. Below, posY+31 > 90
                        // (posY ≥ 60) starts a fade-out, so the two zones share one boundary.
                        if (posY < 60) {
                            Music.fadeState = 1;
                        }
                    }
                }
                else if (downHeld){
                    if (Music.musicOn) {
                        posY += moveSpeed;
                        // Keeps the 31-high sprite inside 98: 98 - 31 = 67.
                        if (posY + 31 > 98) {
                            posY = 67;
                        }
                        if (posY + 31 > 90) {
                            Music.fadeState = 2;
                        }
                    } else {
                        posY += moveSpeed;
                        if (posY + 31 > 98) {
                            posY = 67;
                        }
                    }
                }
                else if (leftHeld) {
                    posX -= moveSpeed;
                    if (posX < 5) {
                        posX = 5;
                    }
                }
                else if (rightHeld) {
                    posX += moveSpeed;
                    // Keeps the 26-wide sprite inside 128: 128 - 26 = 102.
                    if (posX + 26 > 128) {
                        posX = 102;
                    }
                }
                if (Music.fadeState == 1) {
                    ++Music.fadeFrames;
                    if (Music.fadeFrames == 24) {
                        Music.fadeState = 0;
                        Music.fadeFrames = 24;
                        Music.musicOn = true;
                    }
                } else if (Music.fadeState == 2) {
                    --Music.fadeFrames;
                    if (Music.fadeFrames == 0) {
                        Music.fadeState = 0;
                        Music.fadeFrames = 0;
                        Music.musicOn = false;
                    }
                }
                break;
            case 1: {
                // phase is not advanced here, so leaving states 1 and 10 depends on another
                // writer.
                if (phase >= 4) {
                    phase = 0;
                    state = 0;
                    break;
                }
                break;
            }
            case 3: {
                // Falls 5 per tick with no bound and no exit from this state.
                posY += 5;
                break;
            }
            case 4: {
                // States 4 to 6 exit only while timed keeps timer counting. If timed is false,
                // they stay put.
                if (timer >= 12) {
                    timer = 0;
                    state = 0;
                    break;
                }
                break;
            }
            case 5: {
                if (timer >= 9) {
                    timer = 0;
                    state = 0;
                    break;
                }
                break;
            }
            case 6: {
                if (timer >= 15) {
                    timer = 0;
                    state = 0;
                    savedY = restY;
                    break;
                }
                break;
            }
            case 10: {
                ++frame;
                if (phase >= 2) {
                    phase = 0;
                    state = 0;
                    break;
                }
                break;
            }
        }
        if (timed) {
            // The check runs before the increment, so timer stops at 102.
            if (timer > 100) {
                timed = false;
            }
            ++timer;
        }
    }

    /**
     * Touching edges count as overlap when box 2 lies left of or above box 1, but not when it lies
     * right or below.
     */
    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (x2 + w2 >= x1 && x2 < x1 + w1 && y2 + h2 >= y1 && y2 < y1 + h1) {
            return true;
        }
        return false;
    }

    public boolean timed = false;
    public boolean upHeld = false;
    public boolean downHeld = false;
    public boolean leftHeld = false;
    public boolean rightHeld = false;
    public int posX;
    public int posY;
    public int bodyHeight;
    public int bodyWidth;
    public int state;
    public int frame = 0;
    public int phase = 0;
    public int timer = 0;
    public int savedY;
    public int restY;
    public int holdCount;
    public int moveSpeed;
    public int score = 0;
}
