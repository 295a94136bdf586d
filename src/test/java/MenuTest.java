/*
 * Checks the sound prompt's two answers and how menu keys move the cursor, wrap and open items.
 * The menu items are 0 Resume, 1 Select Game, 2 Options, 3 About and 4 Exit, and Resume is skipped
 * while no game is paused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Jobs 2 and 3: the sound prompt and the menu. */
public class MenuTest
{
	@Test
	public void leftSoftKeyOnTheSoundPromptTurnsSoundOnAndStartsTheMenuMusic() throws Exception
	{
		MainScreen screen = Host.fresh();
		// State 10 is the sound prompt that a fresh screen waits on.
		assertEquals(10, screen.state);
		Host.press(-6);
		Host.frames(1);
		assertEquals(4, screen.state);
		assertTrue(screen.soundOn);
		assertEquals(Player.STARTED, screen.bgMidPlayer.getState());
	}

	@Test
	public void rightSoftKeyOnTheSoundPromptOpensTheMenuSilent() throws Exception
	{
		MainScreen screen = Host.fresh();
		Host.press(-7);
		assertEquals(4, screen.state);
		assertFalse(screen.soundOn);
		assertFalse(screen.bgMidPlayer.getState() == Player.STARTED);
	}

	@Test
	public void menuKeysMoveTheCursorAndOpenTheItem() throws Exception
	{
		MainScreen screen = Host.menu(false);
		assertEquals(1, screen.menuCursor);
		Host.press(56);
		assertEquals(2, screen.menuCursor);
		// -2 moves down like 8, and after a 2 the key -1 moves up like 2, so the cursor goes from
		// 3 back to 1.
		Host.press(-2);
		assertEquals(3, screen.menuCursor);
		Host.press(50);
		Host.press(-1);
		assertEquals(1, screen.menuCursor);
		Host.press(53);
		assertEquals("5 opens Select Game", 3, screen.state);
		// Each right soft key returns to the menu with the cursor still on the item just opened,
		// so a single 8 reaches the next item.
		Host.press(-7);
		Host.press(56);
		Host.press(-5);
		assertEquals("fire opens Options", 6, screen.state);
		Host.press(-7);
		Host.press(56);
		Host.press(-6);
		assertEquals("left soft key opens About", 7, screen.state);
	}

	@Test
	public void resumeIsSkippedWhileNoGameIsPaused() throws Exception
	{
		MainScreen screen = Host.menu(false);
		for ( int i = 0; i < 8; i++ ) {
			Host.press(56);
			assertTrue(screen.menuCursor >= 1);
		}
		for ( int i = 0; i < 8; i++ ) {
			Host.press(50);
			assertTrue(screen.menuCursor >= 1);
		}
		Host.press(50);
		assertEquals("up from Select Game wraps to Exit", 4, screen.menuCursor);
		Host.press(56);
		assertEquals("down from Exit wraps to Select Game", 1, screen.menuCursor);
	}
}
