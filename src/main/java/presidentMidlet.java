/*
 * Creates the GameCanvas on the first startApp and shows it; later calls keep it, and pause and
 * destroy do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class presidentMidlet extends MIDlet {

	private GameCanvas gameCanvas;

	protected void startApp() {
		if (gameCanvas == null) {
			gameCanvas = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(gameCanvas);
		}
	}

	protected void pauseApp() {}

	protected void destroyApp(boolean unconditional) {}
}
