/*
 * Checks the game choice, the instructions text and its scrolling, the sound option and the About
 * screen, each reached from the menu by key presses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Jobs 4, 5, 12 and 13: game choice, instructions, options and about. */
public class ScreensTest
{
	@Test
	public void gameChoicePicksAGameAndOpensItsInstructions() throws Exception
	{
		MainScreen screen = Host.menu(false);
		Host.press(53);
		assertEquals(3, screen.state);
		// Game choices run from 0 to 3 and wrap, so 2 on the first goes to the last and 8 returns
		// to the first.
		Host.press(50);
		assertEquals("up from the first game wraps to the last", 3, screen.gameSelection);
		Host.press(56);
		assertEquals(0, screen.gameSelection);
		Host.press(56);
		Host.press(56);
		// Two 8s reach choice 2, and 5 opens its instructions at subState 0 with only shooterMode
		// set.
		Host.press(53);
		assertEquals(5, screen.state);
		assertEquals(0, screen.subState);
		assertTrue("Space Survival chosen", screen.shooterMode);
		assertFalse(screen.fruitMode || screen.flyMode || screen.bigDealMode);
		Host.press(-7);
		assertEquals("right soft key goes back to the game choice", 3, screen.state);
		Host.press(-7);
		assertEquals("and from there to the menu", 4, screen.state);
		assertEquals(1, screen.menuCursor);
	}

	@Test
	public void instructionsShowWrappedTextScrollAndStartPlay() throws Exception
	{
		MainScreen screen = Host.menu(false);
		Host.press(53);
		// 2 from the first choice wraps to 3, Big Deal.
		Host.press(50);
		Host.press(53);
		assertTrue(screen.bigDealMode);
		// One frame paints the instructions before the wrapped line count is read.
		Host.frames(1);
		assertEquals("the text wraps to 18 lines of at most 28 characters", 18, MainScreen.maxWrapLines);
		Host.press(56);
		// With 18 lines, one page down from 0 lands on 11 and goes no further, and 2 returns to 0.
		assertEquals("8 scrolls down a page", 11, screen.wrapStart);
		Host.press(56);
		assertEquals("no page past the text", 11, screen.wrapStart);
		Host.press(50);
		assertEquals("2 scrolls back up", 0, screen.wrapStart);
		Host.press(-6);
		assertEquals(2, screen.subState);
	}

	@Test
	public void optionsToggleTheSound() throws Exception
	{
		MainScreen screen = Host.menu(false);
		Host.press(56);
		Host.press(53);
		assertEquals(6, screen.state);
		// Each left soft key flips soundOn, starting or stopping the menu music.
		Host.press(-6);
		assertTrue(screen.soundOn);
		assertEquals(Player.STARTED, screen.bgMidPlayer.getState());
		Host.press(-6);
		assertFalse(screen.soundOn);
		assertFalse(screen.bgMidPlayer.getState() == Player.STARTED);
		Host.press(-7);
		assertEquals(4, screen.state);
	}

	@Test
	public void aboutLoadsItsTextAndRightSoftKeyGoesBack() throws Exception
	{
		MainScreen screen = Host.menu(false);
		Host.press(56);
		Host.press(56);
		Host.press(53);
		assertEquals(7, screen.state);
		// The text is checked before any frame is painted, so it is already loaded when About
		// opens.
		assertTrue(screen.aboutText.startsWith("Kiddos 4 in 1"));
		Host.frames(1);
		Host.press(-7);
		assertEquals(4, screen.state);
	}
}
