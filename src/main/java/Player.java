/**
 * Tracks the player's ship, which is a small state machine advanced once per tick by update. In
 * states 0 and 2, the four moveKey flags, set from outside, move screen_x and screen_y inside
 * fixed bounds and request view scrolls through LevelMap's shared static fields. The same pass
 * then advances any scroll already under way. The other states only wait for a counter before
 * returning to state 0. restart must run before play, because the constructor sets only state,
 * leaving hp, speed and position at 0.
 */
public final class Player
{
    public Player() {
        state = 0;
    }

    public void restart() {
        moveKeyDown = false;
        moveKeyLeft = false;
        moveKeyRight = false;
        moveKeyUp = false;
        state = 0;
        hp = 8;
        maxHp = 8;
        magicOrbs = 8;
        screen_x = 10;
        screen_y = 40;
        bodyWidth = 46;
        bodyHeight = 30;
        frame = 0;
        phase = 0;
        moveSpeed = 10;
        magicType = 0;
    }

    /**
     * Advances one tick. Only states 0 and 2 read input and drive the view scroll. The other states
     * just wait for phase or magicCount to reach their limit.
     */
    public void update() {
        switch (state) {
            case 0: 
            case 2: 
                // frame cycles 0 to 8 and wraps to 0 on the ninth tick.
                ++frame;
                if (frame >= 9) {
                    frame = 0;
                }
                // Only one direction is taken per tick, in the order up, down, left, right, so
                // holding up and left moves only up.
                if (moveKeyUp){ 
                    if (LevelMap.scrolledDown) {
                        screen_y -= moveSpeed;
                        if (screen_y < 5) {
                            screen_y = 5;
                        }
                    } else {
                        screen_y -= moveSpeed;
                        if (screen_y < 5) {
                            screen_y = 5;
                        }
                        // With the view not scrolled, flying above y 60 starts scrolling it down. Flying low,
                        // screen_y+31 > 90 (screen_y ≥ 60), scrolls it back: the zones share one boundary.
                        if (screen_y < 60) {
                            LevelMap.scrollStep = 1;
                        }
                    }
                }
                else if (moveKeyDown){
                    if (LevelMap.scrolledDown) {
                        screen_y += moveSpeed;
                        // The ship's box is 31 tall here, so y is clamped to 67, which puts its
                        // bottom at 98.
                        if (screen_y + 31 > 98) {
                            screen_y = 67;
                        }
                        // Any y above 59 after the move asks for the scroll back. With moveSpeed
                        // 10 and y at 55, one tick reaches 65 and sets step 2.
                        if (screen_y + 31 > 90) {
                            LevelMap.scrollStep = 2;
                        }
                    } else {
                        screen_y += moveSpeed;
                        if (screen_y + 31 > 98) {
                            screen_y = 67;
                        }
                    }
                }
                else if (moveKeyLeft) {
                    screen_x -= moveSpeed;
                    if (screen_x < 5) {
                        screen_x = 5;
                    }
                }
                else if (moveKeyRight) {
                    screen_x += moveSpeed;
                    // The right edge is 128 with a width of 26, so x is clamped to 102. The left
                    // clamp above holds x at 5 or more.
                    if (screen_x + 26 > 128) {
                        screen_x = 102;
                    }
                }
                // The scroll advances one pixel per tick only while the ship is in state 0 or 2,
                // so a scroll pauses in the other states. From 0, a step-1 scroll takes 24 ticks.
                if (LevelMap.scrollStep == 1) {
                    ++LevelMap.screen_y;
                    if (LevelMap.screen_y == 24) {
                        LevelMap.scrollStep = 0;
                        LevelMap.screen_y = 24;
                        LevelMap.scrolledDown = true;
                    }
                } else if (LevelMap.scrollStep == 2) {
                    --LevelMap.screen_y;
                    if (LevelMap.screen_y == 0) {
                        LevelMap.scrollStep = 0;
                        LevelMap.screen_y = 0;
                        LevelMap.scrolledDown = false;
                    }
                }
                break;
            case 1: {
                if (phase >= 4) {
                    phase = 0;
                    state = 0;
                    break;
                }
                break;
            }
            case 3: {
                // State 3 sinks the ship 5 pixels per tick and changes no other field.
                screen_y += 5;
                break;
            }
            case 4: {
                // States 4 to 6 exit only while isShielded keeps magicCount counting. If isShielded is false,
                // they stay put.
                if (magicCount >= 12) {
                    magicCount = 0;
                    state = 0;
                    break;
                }
                break;
            }
            case 5: {
                if (magicCount >= 9) {
                    magicCount = 0;
                    state = 0;
                    break;
                }
                break;
            }
            case 6: {
                if (magicCount >= 15) {
                    magicCount = 0;
                    state = 0;
                    // Only state 6 refills hp when it ends.
                    hp = maxHp;
                    break;
                }
                break;
            }
            case 10: {
                ++frame;
                // State 10 keeps animating frame while it waits for phase, which update itself
                // never changes.
                if (phase >= 2) {
                    phase = 0;
                    state = 0;
                    break;
                }
                break;
            }
        }
        // This runs after the switch in every state, so it counts magicCount while the shield is
        // up.
        if (isShielded) {
            // The check runs before the increment, so magicCount stops at 102.
            if (magicCount > 100) {
                isShielded = false;
            }
            ++magicCount;
        }
    }

    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // The second box's right and bottom edges count when touching, but the first box's do not.
        // With x1 0 and w1 10, an x2 of -5 with w2 5 overlaps, while an x2 of 10 does not.
        if (x2 + w2 >= x1 && x2 < x1 + w1 && y2 + h2 >= y1 && y2 < y1 + h1) {
            return true;
        }
        return false;
    }

    public boolean isShielded = false;
    public boolean moveKeyUp = false;
    public boolean moveKeyDown = false;
    public boolean moveKeyLeft = false;
    public boolean moveKeyRight = false;
    public int screen_x;
    public int screen_y;
    public int bodyWidth;
    public int bodyHeight;
    public int state;
    public int frame = 0;
    public int phase = 0;
    public int magicCount = 0;
    public int hp;
    public int maxHp;
    public int magicOrbs;
    public int moveSpeed;
    public int magicType = 0;
}
