/*
 * Pauses a game into the menu, chooses Exit and checks that the music stopped, the MIDlet ended
 * and the record store holds one saved record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 14: Exit saves the game's record, stops the music and ends the MIDlet. */
public class ExitTest
{
	@Test
	public void exitSavesTheRecordStopsTheMusicAndEndsTheMidlet() throws Exception
	{
		MainScreen screen = Host.play(3, true);
		// With sound on, the right soft key pauses play, and the menu music is playing after one
		// frame.
		Host.press(-7);
		Host.frames(1);
		assertEquals(Player.STARTED, screen.bgMidPlayer.getState());
		Host.press(50);
		assertEquals("up from Resume wraps to Exit", 4, screen.menuCursor);
		Host.press(53);

		assertFalse(screen.bgMidPlayer.getState() == Player.STARTED);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Project);
		// Passing false opens only an existing store, so this fails unless Exit wrote it.
		RecordStore store = RecordStore.openRecordStore("gameRMS", false);
		assertEquals(1, store.getNumRecords());
		assertEquals("1#1#2#", new String(store.getRecord(1)));
	}
}
