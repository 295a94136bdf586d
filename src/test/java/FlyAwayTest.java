/*
 * Plays Fly Away with sound and checks that the glider sinks, climbs on 2, scores on passed
 * mountains and speeds up, then crashes and holds still until game over.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 7, with its crash sound (job 16): the glider sinks, climbs on 2 and crashes into scenery. */
public class FlyAwayTest
{
	@Test
	public void theGliderSinksClimbsScoresAndCrashesIntoScenery() throws Exception
	{
		MainScreen screen = Host.play(1, true);
		Host.frames(10);
		assertEquals("sinks 1 px a frame", 40, screen.flyY);
		assertEquals("the background scrolls", -10, screen.bgScroll1);
		assertEquals("each of the two starting mountains scores once in 10 frames", 2, screen.score);
		int mountainX = screen.sceneryItems[0].posX;
		// Key 50 is 2; holding it for ten frames undoes the ten frames of sinking.
		Host.hold(50, 10);
		assertEquals("holding 2 climbs 1 px a frame", 30, screen.flyY);
		assertTrue("scenery scrolls left", screen.sceneryItems[0].posX < mountainX);
		assertEquals("the scrolling speeds up a step every 6 frames", 3, screen.flyStage);

		int frames = 0;
		// The cap of 1000 frames makes a glider that never crashes fail the assertion instead of
		// hanging.
		while ( !screen.flyCrashed && frames++ < 1000 )
			Host.frames(1);
		assertTrue("sinking into the scenery crashes", screen.flyCrashed);
		Host.frames(1);
		assertEquals(Player.STARTED, screen.flyMidPlayer.getState());
		int score = screen.score;
		int y = screen.flyY;
		// After the crash frame, subState stays 2 for 28 more frames and turns to game over on the
		// 29th.
		Host.frames(27);
		assertEquals(2, screen.subState);
		assertEquals("a crashed glider stays", y, screen.flyY);
		assertEquals(score, screen.score);
		Host.frames(1);
		assertEquals("then game over", 3, screen.subState);
	}
}
