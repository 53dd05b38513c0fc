/*
 * Tests Player.update together with LevelMap's static scroll fields. @Before resets both, so each
 * test starts at x 10, height 40 and no scroll.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PlayerTest {

	private final Player p = new Player();

	@Before
	public void restart() {
		p.restart();
		LevelMap.scrollStep = 0;
		LevelMap.screen_y = 0;
		LevelMap.scrolledDown = false;
	}

	@Test
	public void boxesOverlapWhenTouchingFromTheLeftOrAboveOnly() {
		// Boxes whose edges meet count as overlapping when the other box meets from the left or
		// from above, but not from the right or below.
		assertTrue(Player.overlaps(10, 10, 10, 10, 0, 10, 10, 10));
		assertTrue(Player.overlaps(10, 10, 10, 10, 10, 0, 10, 10));
		assertFalse(Player.overlaps(10, 10, 10, 10, 20, 10, 10, 10));
		assertFalse(Player.overlaps(10, 10, 10, 10, 10, 20, 10, 10));
		assertFalse(Player.overlaps(10, 10, 10, 10, -1, 10, 10, 10));
	}

	@Test
	public void onlyTheFirstHeldDirectionMovesAndThePlayerStaysInside() {
		// With up and right both held only up applies; each tick moves 10, clamped to x 5 to 102
		// and y 5 to 67.
		p.moveKeyUp = true;
		p.moveKeyRight = true;
		p.update();
		assertEquals(30, p.screen_y);
		assertEquals(10, p.screen_x);
		p.moveKeyUp = false;
		p.update();
		assertEquals(20, p.screen_x);
		p.screen_x = 100;
		p.update();
		assertEquals(102, p.screen_x);
		p.moveKeyRight = false;
		p.moveKeyLeft = true;
		p.screen_x = 12;
		p.update();
		assertEquals(5, p.screen_x);
		p.moveKeyLeft = false;
		p.moveKeyDown = true;
		p.screen_y = 60;
		p.update();
		assertEquals(67, p.screen_y);
		p.moveKeyDown = false;
		p.moveKeyUp = true;
		p.screen_y = 12;
		p.update();
		assertEquals(5, p.screen_y);
	}

	@Test
	public void flyingAboveSixtyScrollsTheViewDownAndFlyingLowScrollsItBack() {
		// The step from 70 to 60 scrolls nothing; the next up starts the scroll, which runs on
		// after the key is released until screen_y reaches 24 and sets scrolledDown.
		p.screen_y = 70;
		p.moveKeyUp = true;
		p.update();
		assertEquals(60, p.screen_y);
		assertEquals(0, LevelMap.screen_y);
		p.update();
		assertEquals(1, LevelMap.screen_y);
		p.moveKeyUp = false;
		for (int i = 0; i < 23; i++) p.update();
		assertEquals(24, LevelMap.screen_y);
		assertTrue(LevelMap.scrolledDown);
		p.update();
		assertEquals(24, LevelMap.screen_y);

		// A down step at full scroll leaves the player at 60 and starts the scroll back, which
		// also finishes by itself.
		p.moveKeyDown = true;
		p.update();
		assertEquals(60, p.screen_y);
		assertEquals(23, LevelMap.screen_y);
		p.moveKeyDown = false;
		for (int i = 0; i < 23; i++) p.update();
		assertEquals(0, LevelMap.screen_y);
		assertFalse(LevelMap.scrolledDown);
	}

	@Test
	public void actionsEndOnTheirCountsAndRecoveryRefillsTheHearts() {
		// Each pair is a state and the count that ends it, read from phase or magicCount; one
		// short keeps the state, reaching it returns to state 0, and only state 6 refills hp to 8.
		int[][] stateCounts = { { 1, 4 }, { 10, 2 }, { 4, 12 }, { 5, 9 }, { 6, 15 } };
		for (int[] sc : stateCounts) {
			p.state = sc[0];
			p.phase = sc[1] - 1;
			p.magicCount = sc[1] - 1;
			p.update();
			assertEquals(sc[0], p.state);
			p.phase = sc[1];
			p.magicCount = sc[1];
			p.hp = 2;
			p.update();
			assertEquals(0, p.state);
			assertEquals(sc[0] == 6 ? 8 : 2, p.hp);
		}
		// In state 3 the player sinks 5 per tick, 40 to 45.
		p.state = 3;
		p.update();
		assertEquals(45, p.screen_y);
	}

	@Test
	public void theShieldLastsUntilMagicCountPassesOneHundred() {
		// The shield lasts until magicCount passes 100, so it is still up after 101 ticks and gone
		// on the 102nd.
		p.isShielded = true;
		p.magicCount = 0;
		for (int i = 0; i < 101; i++) p.update();
		assertTrue(p.isShielded);
		p.update();
		assertFalse(p.isShielded);
	}
}
