/*
 * Plays Fruit Catcher and checks the catch, the miss and its burst, game over on the fifth miss,
 * and how fall speed follows the score. The second test calls one Fruit's update directly under
 * set scores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 6, with its sound effects (job 16): fruits fall, the basket catches or misses them. */
public class FruitCatcherTest
{
	@Test
	public void aCatchScoresTenAMissBurstsAndCountsAndTheFifthMissEndsTheGame() throws Exception
	{
		MainScreen screen = Host.play(0, true);
		Host.frames(24);
		assertNull(screen.fallingItems[0]);
		Host.frames(1);
		Fruit fruit = screen.fallingItems[0];
		assertNotNull("a fruit every 25 frames", fruit);
		assertTrue(fruit.posX >= 10 && fruit.posX < 200);

		// Holds 4 or 6 to keep the basket within 2 px of 10 px left of the fruit, until the fruit
		// is no longer active.
		while ( fruit.active ) {
			int target = fruit.posX - 10;
			if ( screen.basketX > target + 2 )
				Host.hold(52, 1);
			else if ( screen.basketX < target - 2 )
				Host.hold(54, 1);
			else
				Host.frames(1);
		}
		assertEquals("caught", 10, screen.score);
		assertEquals(0, screen.missedCount);
		assertEquals(Player.STARTED, screen.fruitCatchPlayer.getState());

		// Steers the basket just clear of the next fruit, then keeps it still: a fruit that bursts on
		// the basket's edge goes on bursting only while the basket stays there.
		fruit = screen.fallingItems[1];
		int left = fruit.posX - 48, right = fruit.posX + 28;
		while ( screen.basketX > left && screen.basketX < right )
			Host.hold((screen.basketX - left < right - screen.basketX && left >= 0) || right > 190 ? 52 : 54, 1);
		while ( fruit.state == 0 )
			Host.frames(1);
		assertEquals("missed", 10, screen.score);
		assertEquals(Player.STARTED, screen.fruitBlastPlayer.getState());
		for ( int i = 0; i < 5 && fruit.active; i++ )
			Host.frames(1);
		assertEquals("the burst counts", 1, screen.missedCount);

		// With no more input, play runs on until the fifth miss, capped at 2000 frames.
		for ( int i = 0; i < 2000 && screen.subState == 2; i++ )
			Host.frames(1);
		assertEquals(3, screen.subState);
		assertEquals(5, screen.missedCount);
		int score = screen.score;
		Host.frames(10);
		assertEquals("game over keeps the score", score, screen.score);
	}

	@Test
	public void fruitsFallFasterAsTheScoreRises() throws Exception
	{
		MainScreen screen = Host.play(0, false);
		Fruit fruit = new Fruit(screen, 2);
		int[] scores = {0, 99, 100, 499, 500};
		// Each update drops the fruit 3 px below score 100, 4 px from 100 to 499 and 5 px from
		// 500.
		int[] steps = {3, 3, 4, 4, 5};
		for ( int i = 0; i < scores.length; i++ ) {
			screen.score = scores[i];
			int y = fruit.posY;
			fruit.update();
			assertEquals("score " + scores[i], steps[i], fruit.posY - y);
		}
		fruit.state = 1;
		int y = fruit.posY;
		fruit.update();
		assertEquals("a bursting fruit stays", y, fruit.posY);
	}
}
