/*
 * Moves a sprite diagonally by 3 pixels per call and bounces it inside the box from 0 to 120 on
 * both axes. Each instance starts in a random one of four diagonal directions and counts its moves
 * in steps. width and height are never set here, so they stay 0.
 */
import java.util.Random;

public final class Wanderer
{
    private int randomRange(int min, int max) {
        // Masking the sign bit keeps the remainder non-negative, so the result runs from min to
        // max - 1. With 0 and 4, it is one of 0, 1, 2 or 3. max must exceed min, or the modulo
        // divides by zero.
        return ((random.nextInt() & 0x7FFFFFFF) % (max - min) + min);
    }

    public void move() {
        switch (direction) {
            case 0: {
                x += 3;
                y -= 3;
                if (x > 120) {
                    direction = 2;
                }
                // When one step crosses both an x and a y edge, this y check runs last, and its
                // direction wins.
                if (y >= 0) break;
                direction = 1;
                break;
            }
            case 1: {
                x += 3;
                y += 3;
                if (x > 120) {
                    direction = 3;
                }
                if (y <= 120) break;
                direction = 0;
                break;
            }
            case 2: {
                x -= 3;
                y -= 3;
                if (x < 0) {
                    direction = 0;
                }
                if (y >= 0) break;
                direction = 3;
                break;
            }
            case 3: {
                x -= 3;
                y += 3;
                if (x < 0) {
                    direction = 1;
                }
                if (y <= 120) break;
                direction = 2;
                break;
            }
        }
        ++steps;
    }

    public Wanderer(int kind, int startX, int startY) {
        random = new Random();
        this.kind = kind;
        x = startX;
        y = startY;
        direction = randomRange(0, 4);
        steps = 0;
    }

    private Random random;
    public int x;
    public int y;
    public int direction;
    public int width;
    public int height;
    public int kind;
    public int steps;
}
