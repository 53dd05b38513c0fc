import org.junit.Test;
import org.microemu.MIDletBridge;

/** 退出 on the in-game menu ends the MIDlet. */
public class GameMenuExitTest {

	@Test
	public void exitOnTheInGameMenuEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.play(1);
		Phone.canvas.gameMenuIndex = 0;
		Phone.press(-6, -4, -4, -4, -4, -5);
		Phone.waitFor("the MIDlet to end", 2000, () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
	}
}
