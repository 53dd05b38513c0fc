import org.junit.Test;
import org.microemu.MIDletBridge;

/** 退出 on the main menu ends the MIDlet; each exit has a JVM of its own. */
public class ExitTest {

	@Test
	public void exitOnTheMainMenuEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.mainMenu();
		Phone.press(-4, -4, -4, -4, -5);
		Phone.waitFor("the MIDlet to end", 2000, () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
	}
}
