/*
 * Drives Enemy.update with one fixed set of arguments and checks each type's movement, firing
 * rhythm, hit flash and death states. LevelMap.screen_y is reset before each test because type 2's
 * climb depends on the scroll.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class EnemyTest {

	@Before
	public void noScroll() {
		LevelMap.screen_y = 0;
	}

	private static void update(Enemy e) {
		e.update(10, 40, 46, 30);
	}

	@Test
	public void typeZeroFliesLeft() {
		Enemy e = new Enemy(0, 100, 20, 0, 0);
		update(e);
		assertEquals(95, e.x);
	}

	@Test
	public void typeOneFiresEveryTwentyTicksAndHoldsItsRange() {
		Enemy e = new Enemy(1, 200, 20, 40, 0);
		String firing = "";
		for (int i = 0; i < 45; i++) {
			update(e);
			if (e.state == 1) firing += i + " ";
		}
		// Firing shows as state 1 on ticks 0, 20 and 40, and starting from 200 it stops at 95
		// within 45 ticks.
		assertEquals("0 20 40 ", firing);
		assertEquals(95, e.x);
	}

	@Test
	public void typeTwoClimbsToThePlayerThroughTheScroll() {
		Enemy e = new Enemy(2, 60, 30, 70, 0);
		update(e);
		assertEquals(30, e.y);
		assertEquals(1, e.state);
		// With the view scrolled 24, the same enemy climbs to 28 and stays in state 0 instead of
		// 1.
		LevelMap.screen_y = 24;
		e = new Enemy(2, 60, 30, 70, 0);
		update(e);
		assertEquals(28, e.y);
		assertEquals(0, e.state);
	}

	@Test
	public void aHitFlashesForThreeTicks() {
		Enemy e = new Enemy(0, 100, 20, 0, 0);
		e.hit = true;
		update(e);
		update(e);
		assertTrue(e.hit);
		assertEquals(2, e.frame);
		update(e);
		assertFalse(e.hit);
		assertEquals(0, e.frame);
	}

	@Test
	public void aKilledEnemyIsDoneOnTheThirdTick() {
		// At health 0 the enemy reaches state 3 on the second tick and state 4 on the third.
		Enemy e = new Enemy(1, 100, 20, 40, 0);
		e.health = 0;
		update(e);
		update(e);
		assertEquals(3, e.state);
		update(e);
		assertEquals(4, e.state);
	}
}
