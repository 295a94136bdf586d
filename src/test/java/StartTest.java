/*
 * Starts the MIDlet through Host and checks that it passes states 0, 1 and 10 in that order on a
 * 240 by 320 screen.
 */
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StartTest
{
	@Test
	public void theHostStartsTheMidletThroughLogoAndSplashToTheSoundPrompt() throws Exception
	{
		Host.start();
		MainScreen screen = Host.screen;
		List<Short> states = new ArrayList<Short>();
		// Polls every 10 ms, at most 1000 times, recording each state once in the order first
		// seen; the state finally reached is added after the loop.
		for ( int i = 0; i < 1000 && screen.state != 10; i++ ) {
			Short state = Short.valueOf(screen.state);
			if ( !states.contains(state) )
				states.add(state);
			Thread.sleep(10);
		}
		states.add(Short.valueOf(screen.state));
		assertEquals("[0, 1, 10]", states.toString());
		assertEquals(240, screen.getWidth());
		assertEquals(320, screen.getHeight());
	}
}
