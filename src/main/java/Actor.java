/**
 * Holds one sprite's position and hit box, and moves it one step per call by a fixed rule chosen
 * by its kind. Most kinds drift left each tick: kind 1 moves right, kinds 2 and 4 also climb or
 * sink, kind 5 heads from its start (ox, oy) toward (nx, ny), and kind 6 steers its y toward the
 * row the caller passes in. The constructor places the sprite at (ox, oy) and sets its width and
 * height, and only move changes the position after that.
 */
public final class Actor
{
    public void move(int offsetY) {
        switch (kind) {
            case 0: {
                x -= 5;
                break;
            }
            case 1: {
                x += 15;
                break;
            }
            case 2: {
                x -= 5;
                y -= 5;
                break;
            }
            case 3: {
                x -= 5;
                break;
            }
            case 4: {
                x -= 5;
                y += 5;
                break;
            }
            case 5: {
                // Each call covers a fifteenth of the start-to-target distance, truncated toward
                // zero. With ox 100 and nx 40, x drops by 60 / 15 = 4 per call.
                x -= (ox - nx) / 15;
                y -= (oy - ny) / 15;
                break;
            }
            case 6: {
                x -= 6;
                // y closes on offsetY by 6 per tick. Once it is within 6, it steps past and back
                // on each call, because neither branch stops on an exact match.
                if (y > offsetY) {
                    y -= 6;
                } else {
                    y += 6;
                }
                break;
            }
            case 7: {
                x -= 5;
                // Only kind 7 counts its moves in steps.
                ++steps;
                break;
            }
            case 8: {
                x -= 15;
                break;
            }
            default: {
                break;
            }
        }
    }

    public Actor(int kind, int ox, int oy, int nx, int ny) {
        this.kind = kind;
        this.ox = ox;
        this.oy = oy;
        x = ox;
        y = oy;
        this.nx = nx;
        this.ny = ny;
        // Kinds outside 0 to 8 leave width and height at 0 and never move.
        switch (this.kind) {
            case 0: {
                width = 17;
                height = 5;
                break;
            }
            case 1: {
                width = 15;
                height = 7;
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5: {
                width = 22;
                height = 22;
                break;
            }
            case 6: {
                width = 15;
                height = 15;
                break;
            }
            case 7: {
                width = 20;
                height = 10;
                break;
            }
            case 8: {
                width = 50;
                height = 14;
                break;
            }
        }
    }

    public int kind;
    public int ox;
    public int oy;
    public int x;
    public int y;
    public int width;
    public int height;
    public int steps;
    public int nx;
    public int ny;
}
