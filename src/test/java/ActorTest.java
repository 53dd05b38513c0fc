/*
 * Checks one move per kind: kind 0 steps 5 left, kind 1 steps 15 right, and kind 7 steps 5 left,
 * counting steps and leaving y alone.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ActorTest {

	@Test
	public void bulletsMoveByTheirKind() {
		Actor enemyShot = new Actor(0, 100, 50, 0, 0);
		Actor playerShot = new Actor(1, 100, 50, 0, 0);
		Actor spark = new Actor(7, 100, 50, 0, 0);
		enemyShot.move(0);
		playerShot.move(0);
		spark.move(0);
		spark.move(0);
		assertEquals(95, enemyShot.x);
		assertEquals(115, playerShot.x);
		assertEquals(90, spark.x);
		assertEquals(2, spark.steps);
		assertEquals(50, spark.y);
	}
}
