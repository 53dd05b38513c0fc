/*
 * Checks Wanderer.move: direction 1 steps 3 in both x and y and counts one step, and the direction
 * turns at the edges, with x checked before y, so a corner ends on the y bounce.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WandererTest {

	private static Wanderer at(int x, int y, int direction) {
		Wanderer w = new Wanderer(0, x, y);
		w.direction = direction;
		w.move();
		return w;
	}

	@Test
	public void itemsBounceOffTheEdgesTheYEdgeLast() {
		Wanderer w = at(119, 50, 1);
		assertEquals(122, w.x);
		assertEquals(53, w.y);
		assertEquals(3, w.direction);
		assertEquals(1, w.steps);
		assertEquals(0, at(60, 119, 1).direction);
		assertEquals(0, at(119, 119, 1).direction);
		assertEquals(1, at(1, 60, 3).direction);
		assertEquals(3, at(60, 1, 2).direction);
	}
}
