/*
 * Plays Space Survival and checks the ship's 3 px moves, its stop at the arena edge, the bomb hit,
 * the explosion and score, and each arrow type's start and speed. Arrows are built directly with a
 * placed ship and set scores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 8, with its hit sound (job 16): the ship dodges bombs inside its round arena. */
public class SpaceSurvivalTest
{
	@Test
	public void theShipMovesStopsAtTheArenaEdgeAndABombHitEndsTheGameWithTheTime() throws Exception
	{
		MainScreen screen = Host.play(2, true);
		// The ship starts at x 120, y 160, and each one-frame hold moves it 3 px.
		Host.hold(50, 1);
		assertEquals(157, screen.playerY);
		Host.hold(56, 1);
		assertEquals(160, screen.playerY);
		Host.hold(52, 1);
		assertEquals(117, screen.playerX);
		Host.hold(54, 1);
		assertEquals(120, screen.playerX);

		int frames = 4;
		// frames starts at the 4 frames already played and rises before each frame, so on a hit it
		// equals all frames played; the score leaves one frame out, so a hit on frame 50 gives 98.
		while ( !screen.shipHit && frames++ < 1000 )
			Host.frames(1);
		assertTrue("a bomb aimed at a still ship hits it", screen.shipHit);
		assertEquals(Player.STARTED, screen.spaceCollidedPlayer.getState());
		assertEquals("2 points a frame survived", 2 * (frames - 1), screen.score);
		int x = screen.playerX;
		Host.hold(52, 13);
		assertEquals("a hit ship no longer moves", x, screen.playerX);
		assertEquals("it explodes for 15 frames", 2, screen.subState);
		Host.frames(1);
		assertEquals("game over after the explosion", 3, screen.subState);
		assertEquals(2 * (frames - 1), screen.score);
	}

	@Test
	public void theArenaEdgeHoldsTheShipInEveryDirection() throws Exception
	{
		MainScreen screen = Host.play(2, false);
		// With no bombs, only the arena edge stops the ship.
		screen.bombCount = 0;
		// The ship's center starts 10 px right of and 50 px below the arena's center, and stops
		// while its edge is less than 106 px from it: 113 px down, 115 up, 104 left, 103 right.
		int[] keys = {56, 50, 52, 54};
		int[] opposite = {50, 56, 54, 52};
		int[][] stops = {{120, 223}, {120, -5}, {6, 160}, {213, 160}};
		for ( int k = 0; k < keys.length; k++ ) {
			Host.hold(keys[k], 100);
			assertEquals("key " + keys[k] + " x", stops[k][0], screen.playerX);
			assertEquals("key " + keys[k] + " y", stops[k][1], screen.playerY);
			// Distance over 3 gives the frames at 3 px a frame: from y 223 back to 160 takes 63 /
			// 3 = 21 frames.
			Host.hold(opposite[k], (Math.abs(screen.playerX - 120) + Math.abs(screen.playerY - 160)) / 3);
			assertEquals(120, screen.playerX);
			assertEquals(160, screen.playerY);
		}
	}

	@Test
	public void eachArrowTypeStartsOnItsEdgeAndSpeedsUpWithTheScore() throws Exception
	{
		MainScreen screen = Host.play(2, false);
		screen.playerX = 60;
		// The expected starts follow this position, such as type 0 at x 0 on the ship's row and
		// type 2 at the bottom edge in the ship's column.
		screen.playerY = 40;
		int[][] starts = {{0, 40}, {240, 40}, {60, 320}, {60, 0}, {10, 60}, {-60, -80}, {10, 60}, {-60, -80},
			{300, 120}, {300, 140}, {180, -80}, {150, -80}};
		int[][] steps = {{1, 0}, {-1, 0}, {0, -1}, {0, 1}, {1, -1}, {2, 3}, {1, -1}, {1, 1}, {-1, -1}, {-1, -1}, {-1, 1}};
		for ( int type = 0; type < 12; type++ ) {
			Arrow arrow = new Arrow(screen, type);
			assertEquals("type " + type + " x", starts[type][0], arrow.posX);
			assertEquals("type " + type + " y", starts[type][1], arrow.posY);
			// Types 5 and 11 get only their start checked.
			if ( type == 5 || type == 11 )
				continue;
			int[] scores = {0, 899, 900, 1799, 1800};
			// Speed is 2 below score 900, 3 up to 1799 and 4 from 1800, so type 4 at score 900
			// moves 3 right and 3 up in a frame.
			int[] speeds = {2, 2, 3, 3, 4};
			for ( int i = 0; i < scores.length; i++ ) {
				screen.score = scores[i];
				arrow = new Arrow(screen, type);
				int x = arrow.posX, y = arrow.posY;
				arrow.update();
				assertEquals("type " + type + " score " + scores[i], steps[type][0] * speeds[i], arrow.posX - x);
				assertEquals("type " + type + " score " + scores[i], steps[type][1] * speeds[i], arrow.posY - y);
			}
		}
	}
}
