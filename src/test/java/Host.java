import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator, in-process and headless, as the phone does (once per JVM),
 * and drives its screen with the key codes and touches the host delivers.
 */
final class Host
{
	static Project midlet;
	static MainScreen screen;

	static Project start() throws Exception
	{
		if ( midlet == null ) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "Project"});
			for ( int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof Project); i++ )
				Thread.sleep(100);
			midlet = (Project) MIDletBridge.getCurrentMIDlet();
			screen = midlet.gameScreen;
		}
		return midlet;
	}

	/**
	 * A new screen for the running MIDlet, built and shown as Project builds and shows its own, with
	 * its thread stopped so the test paints each frame; it is left at the "Enable Sound ?" prompt.
	 */
	static MainScreen fresh() throws Exception
	{
		start();
		stopThread();
		screen = new MainScreen(midlet);
		stopThread();
		midlet.gameScreen = screen;
		midlet.display.setCurrent(screen);
		Thread.sleep(200);
		frames(50);
		return screen;
	}

	static void stopThread() throws Exception
	{
		screen.gameThread.interrupt();
		screen.gameThread.join();
	}

	static void frames(int n)
	{
		Graphics g = Image.createImage(240, 320).getGraphics();
		for ( int i = 0; i < n; i++ )
			screen.paint(g);
	}

	static void press(int key)
	{
		hold(key, 0);
	}

	/** Presses a key, paints frameCount frames and releases it: the games read held keys once a frame. */
	static void hold(int key, int frameCount)
	{
		screen.keyPressed(key);
		frames(frameCount);
		screen.keyReleased(key);
	}

	static void tap(int x, int y)
	{
		screen.pointerPressed(x, y);
		frames(1);
		screen.pointerReleased(x, y);
	}

	/** Answers the sound prompt and waits on the menu. */
	static MainScreen menu(boolean sound) throws Exception
	{
		fresh();
		press(sound ? -6 : -7);
		return screen;
	}

	/** From the menu, opens the game choice, picks game number choice and starts to play it. */
	static MainScreen play(int choice, boolean sound) throws Exception
	{
		menu(sound);
		press(53);
		for ( int i = 0; i < choice; i++ )
			press(56);
		press(53);
		press(53);
		return screen;
	}
}
