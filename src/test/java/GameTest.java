/*
 * Plays the running GameCanvas in MicroEmulator through Phone, which starts the MIDlet once per
 * JVM, so every test shares one canvas and the static GameCanvas.screen_state and LevelMap fields.
 * Each test reaches a known point with Phone.mainMenu or Phone.play, often empties the field with
 * Phone.clearField, then puts enemies, bullets and items straight into the canvas's Vectors and
 * polls with Phone.waitFor while the game thread runs. The states compared here are 2 main menu, 3
 * in-game menu, 5 play, 7 fail, 8 help, 9 about, 10 stage end, 6 win and 12 pause.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

/** What a player does in the game, played on presidentMidlet in MicroEmulator. */
public class GameTest {

	/**
	 * Phone.start returns the same canvas on every call, so state left by one test is seen by the
	 * next.
	 */
	static GameCanvas game;

	@BeforeClass
	public static void startPhone() throws Exception {
		game = Phone.start();
	}

	/**
	 * The enemy goes straight into the live enemies Vector, which the game thread then moves and
	 * checks.
	 */
	private static Enemy enemy(int type, int x, int y) {
		Enemy e = new Enemy(type, x, y, 40, 0);
		game.enemies.addElement(e);
		return e;
	}

	@Test
	public void startPlaysTheSplashScreensAndLandsOnTheMainMenu() {
		// The splash run is judged from what Phone.start recorded: states -1, 0, 1, then 2,
		// reached between 6 and 10 seconds after launch.
		assertSame(game, Display.getDisplay(Phone.midlet).getCurrent());
		assertTrue("sp1 and splash1 loaded", Phone.splashImagesLoaded);
		assertEquals(Arrays.asList((byte) -1, (byte) 0, (byte) 1, (byte) 2), Phone.splashStates);
		assertTrue("took " + Phone.millisToMenu, Phone.millisToMenu > 6000 && Phone.millisToMenu < 10000);
	}

	@Test
	public void mainMenuStepsBetweenItsEndsAndChooses() throws Exception {
		Phone.mainMenu();
		// The menu clamps rather than wraps: '4' at 0 stays at 0, six right presses stop at 4, and
		// three left presses bring it to 1.
		Phone.press('4');
		assertEquals(0, game.mainMenuIndex);
		Phone.press(-4, '6', -4, '6', -4, '6');
		assertEquals(4, game.mainMenuIndex);
		Phone.press(-3, '4', -3);
		assertEquals(1, game.mainMenuIndex);
		boolean sound = game.is_music;
		// On index 1, -5 flips is_music; '5' then -6 leaves it as it was, and the next -5 flips it
		// back.
		Phone.press(-5);
		assertEquals(!sound, game.is_music);
		Phone.press('5', -6);
		assertEquals(!sound, game.is_music);
		Phone.press(-5);
		// -6 and '5' also choose: index 2 opens help (8) and index 3 opens about (9), with -7
		// going back to the menu in between.
		Phone.press(-4, -6);
		assertEquals(8, GameCanvas.screen_state);
		Phone.press(-7, -4, '5');
		assertEquals(9, GameCanvas.screen_state);
		Phone.press(-7, -3, -3, -3, -5);
		Phone.waitForPlay();
	}

	@Test
	public void helpTurnsSixPagesAndAboutGoesBack() {
		Phone.mainMenu();
		Phone.press(-4, -4, -5);
		assertEquals(8, GameCanvas.screen_state);
		// Help opens on page 0 and -3 cannot go below it; seven right presses stop on page 5, the
		// last of the six helpStr pages.
		assertEquals(0, game.helpIndex);
		Phone.press(-3);
		assertEquals(0, game.helpIndex);
		Phone.press(-4, -4, -4, -4, -4, -4, -4);
		assertEquals(5, game.helpIndex);
		assertEquals(6, game.helpStr.length);
		Phone.press(-3);
		assertEquals(4, game.helpIndex);
		Phone.press(-7);
		assertEquals(2, GameCanvas.screen_state);
		// In about, -4 and '5' change nothing and only -7 leaves.
		Phone.press(-4, -5);
		assertEquals(9, GameCanvas.screen_state);
		Phone.press(-4, '5');
		assertEquals(9, GameCanvas.screen_state);
		Phone.press(-7);
		assertEquals(2, GameCanvas.screen_state);
	}

	@Test
	public void startingAStageLoadsItAndSendsItsWaves() throws Exception {
		Phone.mainMenu();
		// hp 1 and a leftover enemy are planted so the check shows that starting a stage sets hp
		// to 8 and screen_x to 10, and empties the enemies.
		game.player.hp = 1;
		enemy(1, 50, 50);
		Phone.play(1);
		assertEquals(8, game.player.hp);
		assertEquals(10, game.player.screen_x);
		assertTrue(game.enemies.isEmpty());
		for (Object image : new Object[] { game.img_bg_scene, game.img_role, game.img_interface, game.img_bullet,
				game.img_bacc, game.img_pow, game.img_prop, game.img_enemies[0], game.img_enemies[1], game.img_enemies[2] }) {
			assertNotNull(image);
		}
		// tileX1 is read before waiting, so the scroll check compares against the value at the
		// stage's start.
		int tile = LevelMap.tileX1;
		Phone.waitFor("the stage name to flash", 2000, () -> game.levelTimer > 0);
		Phone.waitFor("the background to scroll", 2000, () -> LevelMap.tileX1 != tile);
		// Stage 1's first wave is six type 0 enemies, due within seven seconds.
		Phone.waitFor("the first wave", 7000, () -> game.enemies.size() == 6);
		for (Object e : game.enemies) assertEquals(0, ((Enemy) e).type);

		Phone.play(2);
		assertNotNull(game.img_bg_scene);
		Phone.clearField();
		// clearField zeroes stageTimer; jumping it to 60 brings stage 2's wave at that time, a
		// single type 2 enemy.
		game.stageTimer = 60;
		Phone.waitFor("stage 2's wave at 60", 2000, () -> game.enemies.size() == 1);
		assertEquals(2, ((Enemy) game.enemies.elementAt(0)).type);
	}

	@Test
	public void flyingStaysInsideThePlayAreaAndScrollsTheView() throws Exception {
		Phone.play(1);
		Phone.clearField();
		Player p = game.player;
		// Held -4 drives screen_x to its limit of 102, and held '2' scrolls the view to 24 with
		// the player at the top limit of 5.
		game.keyPressed(-4);
		Phone.waitFor("the right edge", 2000, () -> p.screen_x == 102);
		game.keyReleased(-4);
		game.keyPressed('2');
		Phone.waitFor("the view to scroll down", 4000, () -> LevelMap.screen_y == 24 && LevelMap.scrolledDown);
		assertEquals(5, p.screen_y);
		game.keyReleased('2');
		// stageTimer is zeroed again to hold back waves during the slow scroll; held -2 scrolls
		// back to 0 with the player at the bottom limit of 67.
		game.stageTimer = 0;
		game.keyPressed(-2);
		Phone.waitFor("the view to scroll back", 4000, () -> LevelMap.screen_y == 0 && !LevelMap.scrolledDown);
		assertEquals(67, p.screen_y);
		game.keyReleased(-2);
		game.keyPressed('4');
		Phone.waitFor("the left edge", 2000, () -> p.screen_x == 5);
		game.keyReleased('4');
	}

	@Test
	public void swordHitsTheBoxInFrontAndABulletHitsOneEnemy() throws Exception {
		Phone.play(1);
		Phone.clearField();
		// The sword reaches the enemy at 70,40 next to the player, but not the one 50 pixels
		// lower, whose health stays at 4.
		Enemy inFront = enemy(0, 70, 40);
		Enemy below = enemy(0, 120, 90);
		Phone.press('5');
		Phone.waitFor("the sword to hit", 1000, () -> inFront.health < 4);
		assertEquals(4, below.health);

		Phone.clearField();
		Enemy first = enemy(0, 110, 40);
		Enemy second = enemy(0, 110, 40);
		// '7' sets state 10 and fires one bullet at two enemies stacked in one spot; a combined
		// health of 6 out of 8 means one took a single hit of 2.
		Phone.press('7');
		assertEquals(10, game.player.state);
		assertEquals(1, game.playerBullets.size());
		Phone.waitFor("the bullet to hit", 1000, () -> first.hit || second.hit);
		// The pause gives the game thread time after the first hit, so the sum also shows that no
		// second hit followed.
		Thread.sleep(200);
		assertEquals(6, first.health + second.health);
		assertTrue(game.playerBullets.isEmpty());
	}

	@Test
	public void magicIsChosenOnReleaseAndCastWithOrbs() throws Exception {
		Phone.play(1);
		Phone.clearField();
		Player p = game.player;
		// magicType changes on release: one '3' moves it from 0 to 1 and three more wrap it to 0,
		// so there are four types.
		game.keyPressed('3');
		assertEquals(0, p.magicType);
		game.keyReleased('3');
		assertEquals(1, p.magicType);
		Phone.press('3', '3', '3');
		assertEquals(0, p.magicType);

		Phone.press('3');
		Enemy far = enemy(0, 120, 80);
		Phone.press('1');
		// Type 1 sets state 5 and takes two of eight orbs, striking an enemy away from the player.
		assertEquals(5, p.state);
		assertEquals(6, p.magicOrbs);
		Phone.waitFor("lightning to strike", 1000, () -> far.health < 4);
		Phone.waitFor("the cast to end", 3000, () -> p.state == 0);

		// With one orb, fewer than type 1 takes, '1' starts nothing and keeps the orb.
		p.magicOrbs = 1;
		Phone.press('1');
		assertEquals(0, p.state);
		assertEquals(1, p.magicOrbs);
	}

	@Test
	public void fireBurnsTheStripInFrontOnly() throws Exception {
		Phone.play(1);
		Phone.clearField();
		Enemy inStrip = enemy(0, 110, 40);
		// Health 50 keeps the enemy alive through repeated burns; a loss divisible by 3 means each
		// burn costs 3, while the enemy 50 pixels lower keeps its 4.
		inStrip.health = 50;
		Enemy below = enemy(0, 110, 90);
		Phone.press('1');
		assertEquals(4, game.player.state);
		assertEquals(7, game.player.magicOrbs);
		Phone.waitFor("the fire to burn", 1000, () -> inStrip.health < 50);
		assertEquals(0, (50 - inStrip.health) % 3);
		assertEquals(4, below.health);
	}

	@Test
	public void recoveryRefillsTheHeartsAndTheShieldStopsDamage() throws Exception {
		Phone.play(1);
		Phone.clearField();
		Player p = game.player;
		p.hp = 3;
		// Two presses select type 2, which costs three orbs, holds state 6 and ends with hp
		// refilled to 8.
		Phone.press('3', '3');
		Phone.press('1');
		assertEquals(6, p.state);
		assertEquals(5, p.magicOrbs);
		Phone.waitFor("the hearts to come back", 3000, () -> p.hp == 8 && p.state == 0);

		p.magicOrbs = 8;
		// Type 3 costs four orbs and sets the shield; an enemy touching the player then loses
		// health while the planted bullet costs no heart.
		Phone.press('3', '1');
		assertTrue(p.isShielded);
		assertEquals(4, p.magicOrbs);
		Enemy touching = enemy(0, p.screen_x + 10, p.screen_y);
		touching.health = 50;
		game.enemyBullets.addElement(new Actor(0, p.screen_x + 10, p.screen_y + 10, 0, 0));
		Phone.waitFor("the shield to wear the enemy down", 1000, () -> touching.health < 48);
		assertEquals(8, p.hp);
	}

	@Test
	public void enemiesFireTheirBulletsCostHeartsAndTheKilledAreRemoved() throws Exception {
		Phone.play(1);
		Phone.clearField();
		Player p = game.player;
		// Type 1 fires kind 0 bullets, and health 0 gets the enemy removed within a second.
		Enemy gunner = enemy(1, 100, 0);
		Phone.waitFor("type 1 to fire", 1000, () -> !game.enemyBullets.isEmpty());
		assertEquals(0, ((Actor) game.enemyBullets.elementAt(0)).kind);
		gunner.health = 0;
		Phone.waitFor("the killed enemy to be removed", 1000, () -> !game.enemies.contains(gunner));

		// A bullet on the player costs one heart; the test waits for the hurt state to end before
		// a touching enemy costs the next.
		game.enemyBullets.addElement(new Actor(0, p.screen_x + 10, p.screen_y + 10, 0, 0));
		Phone.waitFor("the bullet to cost a heart", 1000, () -> p.hp == 7);
		Phone.waitFor("the hurt player to recover", 2000, () -> p.state == 0);
		enemy(0, p.screen_x + 10, p.screen_y);
		Phone.waitFor("the touch to cost a heart", 1000, () -> p.hp == 6);

		// An enemy that flies off is removed by the game thread while paint walks the list.
		Phone.clearField();
		for (int i = 0; i < 3; i++) enemy(0, 100, 40);
		Enemy leaving = (Enemy) game.enemies.elementAt(0);
		int[] healthBars = { 0 };
		// This Graphics counts 25-wide rects as health bars; on the first it moves an enemy off
		// screen and sleeps, so the game thread removes it while paint is partway through the
		// list, and paint must still draw all three bars.
		game.paint(new Graphics() {
			public void drawRect(int x, int y, int width, int height) {
				if (width == 25 && ++healthBars[0] == 1) {
					leaving.x = -100;
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {}
				}
			}
		});
		assertEquals(3, healthBars[0]);
		Phone.waitFor("the enemy that flew off to be removed", 1000, () -> !game.enemies.contains(leaving));
	}

	@Test
	public void itemsAreDroppedCollectedCappedAndExpire() throws Exception {
		Phone.play(1);
		Phone.clearField();
		Player p = game.player;
		p.hp = 5;
		p.magicOrbs = 8;
		// At this offset both items are picked up at once: kind 1 adds a heart, 5 to 6, while kind
		// 0 leaves magicOrbs at its cap of 8.
		int x = p.screen_x + 23;
		int y = p.screen_y + 15;
		game.items.addElement(new Wanderer(1, x, y));
		game.items.addElement(new Wanderer(0, x, y));
		Phone.waitFor("both items to be picked up", 1000, () -> game.items.isEmpty());
		assertEquals(6, p.hp);
		assertEquals(8, p.magicOrbs);

		Wanderer old = new Wanderer(1, 100, 100);
		// At 200 steps an item is old enough to be removed without being collected.
		old.steps = 200;
		game.items.addElement(old);
		Phone.waitFor("the old item to vanish", 1000, () -> game.items.isEmpty());

		// Sixty killed enemies give enough drops to see both kinds; toArray copies the Vector,
		// which the game thread keeps changing.
		for (int i = 0; i < 60; i++) enemy(0, 100, 90).health = 0;
		boolean[] seen = new boolean[2];
		Phone.waitFor("an orb and a heart to drop", 3000, () -> {
			for (Object o : game.items.toArray()) seen[((Wanderer) o).kind] = true;
			return seen[0] && seen[1];
		});
	}

	@Test
	public void dyingFallsClosesTheCurtainAndGoesBackToStageOne() throws Exception {
		Phone.play(2);
		Phone.clearField();
		Player p = game.player;
		// With one heart, a bullet makes the player fall (state 3), the fail screen follows, and
		// '9' returns to the main menu with stage reset to 1.
		p.hp = 1;
		game.enemyBullets.addElement(new Actor(0, p.screen_x + 10, p.screen_y + 10, 0, 0));
		Phone.waitFor("the player to fall", 2000, () -> p.state == 3);
		Phone.waitFor("the fail screen", 8000, () -> GameCanvas.screen_state == 7);
		Phone.press('9');
		assertEquals(2, GameCanvas.screen_state);
		assertEquals(1, game.stage);
	}

	@Test
	public void clearingThreeStagesWinsTheGame() throws Exception {
		Phone.play(1);
		for (int stage = 1; stage <= 3; stage++) {
			Phone.waitForPlay();
			Phone.clearField();
			// stageTimer 151 ends each stage: stages 1 and 2 end on state 10 and stage 3 on 6, and
			// -5 moves on each time, finally to the main menu at stage 1.
			game.stageTimer = 151;
			byte end = stage < 3 ? (byte) 10 : (byte) 6;
			Phone.waitFor("the end of stage " + stage, 5000, () -> GameCanvas.screen_state == end);
			Phone.press(-5);
		}
		assertEquals(2, GameCanvas.screen_state);
		assertEquals(1, game.stage);
	}

	@Test
	public void inGameMenuResumesTogglesSoundHelpsAndLeaves() throws Exception {
		Phone.play(1);
		// gameMenuIndex is set because the shared canvas keeps it from earlier tests.
		game.gameMenuIndex = 0;
		Phone.press(-6);
		assertEquals(3, GameCanvas.screen_state);
		Phone.press('4', -5);
		assertEquals(5, GameCanvas.screen_state);
		Phone.press(-6, -4);
		boolean sound = game.is_music;
		Phone.press('5');
		assertEquals(!sound, game.is_music);
		// -5 on index 1 flips sound back, then '6' and -6 open help, and -7 returns to the in-game
		// menu.
		Phone.press(-5, '6', -6);
		assertEquals(8, GameCanvas.screen_state);
		Phone.press(-7);
		assertEquals(3, GameCanvas.screen_state);
		Phone.press(-4, '6', '6', -3, -5);
		assertEquals(2, GameCanvas.screen_state);
	}

	@Test
	public void playPausesOnTheRightSoftKeyAndWhenHidden() throws Exception {
		Phone.play(1);
		Phone.clearField();
		Enemy e = enemy(0, 120, 80);
		// Pausing freezes enemies and a second press resumes them.
		Phone.press(-7);
		assertEquals(12, GameCanvas.screen_state);
		int x = e.x;
		Thread.sleep(400);
		assertEquals(x, e.x);
		Phone.press(-7);
		Phone.waitFor("the enemy to move on", 1000, () -> e.x < x);

		Display display = Display.getDisplay(Phone.midlet);
		// Showing another screen hides the canvas, which pauses play and freezes enemies and
		// stageTimer; on return the pause holds until a press.
		display.setCurrent(new Form("call"));
		Phone.waitFor("the pause screen", 2000, () -> GameCanvas.screen_state == 12);
		int hiddenX = e.x;
		int timer = game.stageTimer;
		Thread.sleep(400);
		assertEquals(hiddenX, e.x);
		assertEquals(timer, game.stageTimer);
		display.setCurrent(game);
		Phone.waitFor("the canvas to come back", 2000, () -> game.isShown());
		assertEquals(12, GameCanvas.screen_state);
		Phone.press(-7);
		assertEquals(5, GameCanvas.screen_state);
	}

	@Test
	public void musicPlaysInPlayWithSoundOnAndStopsInTheMenu() throws Exception {
		// getState is 0 while the tune plays; the in-game menu stops it, and resuming with sound
		// turned off leaves it stopped.
		game.is_music = true;
		Phone.play(1);
		Phone.waitFor("the tune to play", 1000, () -> game.musicPlayer.sound.getState() == 0);
		game.gameMenuIndex = 1;
		Phone.press(-6);
		Phone.waitFor("the tune to stop", 1000, () -> game.musicPlayer.sound.getState() != 0);
		Phone.press(-5, -3, -5);
		assertFalse(game.is_music);
		Thread.sleep(400);
		assertTrue(game.musicPlayer.sound.getState() != 0);
		// is_music is turned back on because the shared canvas keeps it for later tests.
		game.is_music = true;
	}
}
