import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts presidentMidlet in MicroEmulator once per test JVM and sends keys to its GameCanvas. */
final class Phone {

	static MIDlet midlet;
	static GameCanvas canvas;
	/** The screen states seen from the start until the main menu, and how long that took. */
	static final List<Byte> splashStates = new ArrayList<Byte>();
	static boolean splashImagesLoaded;
	static long millisToMenu;

	static synchronized GameCanvas start() throws InterruptedException {
		if (canvas != null) return canvas;
		long begin = System.currentTimeMillis();
		Headless.main(new String[] { "--appclassloader", "system", "presidentMidlet" });
		waitFor("the MIDlet to start", 10000, () -> MIDletBridge.getCurrentMIDlet() instanceof presidentMidlet);
		midlet = MIDletBridge.getCurrentMIDlet();
		waitFor("GameCanvas to be shown", 10000, () -> Display.getDisplay(midlet).getCurrent() instanceof GameCanvas);
		canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
		splashImagesLoaded = canvas.pic_startup_1 != null && canvas.pic_Preloader_logo != null;
		while (GameCanvas.screen_state != 2 && System.currentTimeMillis() - begin < 15000) {
			byte s = GameCanvas.screen_state;
			if (splashStates.isEmpty() || splashStates.get(splashStates.size() - 1) != s) splashStates.add(s);
			Thread.sleep(10);
		}
		splashStates.add(GameCanvas.screen_state);
		millisToMenu = System.currentTimeMillis() - begin;
		return canvas;
	}

	static void press(int... keys) {
		for (int key : keys) {
			canvas.keyPressed(key);
			canvas.keyReleased(key);
		}
	}

	static void waitFor(String what, long millis, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}

	static void mainMenu() {
		GameCanvas.screen_state = 2;
		canvas.mainMenuIndex = 0;
	}

	/** Starts the stage from the main menu and waits for the curtain to open. */
	static void play(int stage) throws InterruptedException {
		mainMenu();
		canvas.stage = (byte) stage;
		press(-5);
		waitForPlay();
	}

	static void waitForPlay() throws InterruptedException {
		waitFor("the curtain to open", 5000, () -> GameCanvas.screen_state == 5 && canvas.bg_fade_left <= 0);
	}

	/**
	 * Clears the field, restarts the player and holds back the next wave. It is done from the
	 * in-game menu, where neither the game thread nor paint walks the lists.
	 */
	static void clearField() throws InterruptedException {
		press(-6);
		Thread.sleep(300);
		canvas.enemies.removeAllElements();
		canvas.enemyBullets.removeAllElements();
		canvas.playerBullets.removeAllElements();
		canvas.items.removeAllElements();
		canvas.stageTimer = 0;
		canvas.player.restart();
		canvas.player.isShielded = false;
		LevelMap.scrollStep = 0;
		LevelMap.screen_y = 0;
		LevelMap.scrolledDown = false;
		canvas.gameMenuIndex = 0;
		press(-5);
	}
}
