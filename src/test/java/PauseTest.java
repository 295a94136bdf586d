/*
 * Checks the game-over keys, pausing into the menu with Resume, resuming a paused game or the
 * saved record, and pausing when the screen is hidden or resized. crashTheGlider lets Fly Away
 * sink until play ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** Jobs 10 and 11: game over, pause and resume. */
public class PauseTest
{
	@Test
	public void gameOverLeftSoftKeyPlaysAgainAndRightSoftKeyGoesToTheMenu() throws Exception
	{
		MainScreen screen = Host.play(1, false);
		crashTheGlider(screen);
		assertEquals(3, screen.subState);
		// The left soft key restarts Fly Away at y 30 with score 0; the right soft key later
		// leaves for the menu with Resume gone.
		Host.press(-6);
		assertEquals(2, screen.subState);
		assertTrue(screen.flyMode);
		assertFalse(screen.flyCrashed);
		assertEquals(30, screen.flyY);
		assertEquals(0, screen.score);
		crashTheGlider(screen);
		Host.press(-7);
		assertEquals(4, screen.state);
		assertEquals(1, screen.menuCursor);
		assertFalse(screen.resumeAvailable);
	}

	private static void crashTheGlider(MainScreen screen)
	{
		for ( int i = 0; i < 1000 && screen.subState == 2; i++ )
			Host.frames(1);
	}

	@Test
	public void pauseOpensTheMenuWithResumeAndResumeContinuesTheSameGame() throws Exception
	{
		MainScreen screen = Host.play(0, true);
		Host.frames(40);
		// Forty frames, then four frames holding 4, move the basket, so the test can tell that
		// Resume keeps its position.
		Host.hold(52, 4);
		int basketX = screen.basketX;
		Host.press(-7);
		Host.frames(1);
		assertEquals(4, screen.state);
		assertTrue(screen.resumeAvailable);
		assertEquals("cursor on Resume", 0, screen.menuCursor);
		assertEquals("menu music again", Player.STARTED, screen.bgMidPlayer.getState());
		Host.press(53);
		assertEquals(5, screen.state);
		assertEquals(2, screen.subState);
		assertEquals(basketX, screen.basketX);
		assertTrue(screen.fruitMode);
		assertNotNull(screen.fallingItems[0]);
		assertFalse(screen.bgMidPlayer.getState() == Player.STARTED);
	}

	@Test
	public void resumeWithNoGameStartedRestoresTheSavedRecord() throws Exception
	{
		MainScreen screen = Host.menu(false);
		// Writes a saved record and sets resumeAvailable by hand, so Resume is shown with no game
		// in progress.
		RecordStore store = RecordStore.openRecordStore("gameRMS", true);
		store.addRecord("1#1#2#".getBytes(), 0, 6);
		store.closeRecordStore();
		screen.resumeAvailable = true;
		// With Resume shown, 2 moves the cursor from Select Game up to it.
		Host.press(50);
		Host.press(53);
		assertEquals(5, screen.state);
		assertEquals(2, screen.subState);
		assertEquals(1, screen.gameType);
		assertTrue("sound as saved", screen.soundOn);
	}

	@Test
	public void theGamePausesWhenTheScreenIsHiddenOrNot240x320() throws Exception
	{
		MainScreen screen = Host.play(2, false);
		Host.frames(5);
		screen.hideNotify();
		assertEquals(4, screen.state);
		assertTrue(screen.resumeAvailable);
		// The pause leaves the cursor on Resume, so 5 goes back to play.
		Host.press(53);
		assertEquals(2, screen.subState);

		DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
		try {
			// Turning the display to 320 by 240 and reporting the size change pauses the game on
			// the next frame.
			display.setDisplayRectangle(new Rectangle(0, 0, 320, 240));
			MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
			Host.frames(1);
			assertEquals(4, screen.state);
			assertTrue(screen.resumeAvailable);
		} finally {
			// The size is restored in finally because Host starts one MIDlet per JVM, and later
			// tests need the 240 by 320 screen.
			display.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
			MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
		}
	}
}
