/*
 * Taps screen zones on the sound prompt, the menu and three games, and checks that each acts as
 * its keypad key. Host.tap presses, paints one frame and releases, so a tap moves a game piece by
 * one frame's step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15: a tap maps to the keypad key of its screen zone. */
public class TouchTest
{
	@Test
	public void touchZonesActAsTheirKeys() throws Exception
	{
		MainScreen screen = Host.fresh();
		Host.tap(10, 310);
		assertEquals("bottom left is the left soft key", 4, screen.state);
		assertTrue(screen.soundOn);
		Host.tap(120, 300);
		assertEquals("bottom middle is 8", 2, screen.menuCursor);
		Host.tap(120, 20);
		assertEquals("top middle is 2", 1, screen.menuCursor);
		Host.tap(120, 160);
		assertEquals("the middle is 5", 3, screen.state);
		Host.tap(230, 310);
		assertEquals("bottom right is the right soft key", 4, screen.state);

		screen = Host.play(0, false);
		Host.frames(1);
		int basketX = screen.basketX;
		Host.tap(5, 160);
		// The left-edge tap moves the basket 5 px left, and the right-edge tap brings it back.
		assertEquals("in Fruit Catcher the left edge is 4", basketX - 5, screen.basketX);
		Host.tap(235, 160);
		assertEquals("and the right edge 6", basketX, screen.basketX);
		Host.tap(235, 310);
		assertEquals("the bottom right corner pauses", 4, screen.state);

		screen = Host.play(2, false);
		// The on-screen arrows at the bottom left each move the ship 3 px from x 120, y 160.
		Host.tap(25, 265);
		assertEquals("in Space Survival the up arrow is 2", 157, screen.playerY);
		Host.tap(25, 295);
		assertEquals("the down arrow 8", 160, screen.playerY);
		Host.tap(5, 285);
		assertEquals("the back arrow 4", 117, screen.playerX);
		Host.tap(55, 285);
		assertEquals("the next arrow 6", 120, screen.playerX);

		screen = Host.play(3, false);
		Host.frames(1);
		Host.tap(120, 160);
		assertEquals("in Big Deal the middle is 5", screen.bagOrder[0], screen.playerBagIndex);
		assertTrue(screen.bags[0].hidden);
		// 8 moves the cursor down one row, from bag 0 to bag 3.
		Host.tap(120, 300);
		Host.frames(1);
		assertEquals("the bottom middle 8", 3, screen.cursorIndex);
	}
}
