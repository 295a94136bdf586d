/*
 * Plays Big Deal through key presses and hand-painted frames, checking the picks, the banker's
 * offers, the Deal and No Deal endings and their sounds. pick moves the cursor with held keys,
 * playToTheLastOffer chains nine rounds of picks, and offerShown reads the painted pixels of the
 * result screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/** Job 9, with its pick and deal sounds (job 16): 26 bags, rounds of picks and the banker's offers. */
public class BigDealTest
{
	@Test
	public void picksOpenBagsTheBankerOffersAndDealShowsTheResult() throws Exception
	{
		MainScreen screen = Host.play(3, true);
		Host.frames(1);
		// Key 53 is 5; the first pick, with the cursor on bag 0, makes that bag the player's own.
		Host.press(53);
		assertTrue("the first pick is the player's own bag", screen.bags[0].hidden && screen.bags[0].compact);
		assertEquals(screen.bagOrder[0], screen.playerBagIndex);
		assertEquals(Player.STARTED, screen.bagSelectedPlayer.getState());

		int opened = 0;
		for ( int pick = 1; pick <= 6; pick++ ) {
			pick(screen, pick);
			assertEquals("its amount is revealed and greyed", screen.bagOrder[pick], screen.openedBags[pick - 1]);
			opened += screen.amounts[screen.bagOrder[pick]];
			// A second 5 on the bag just opened must not count: spawnTimer is expected to hold the
			// picks made so far in the round, and to be back at 0 once the sixth pick ends it.
			Host.press(53);
			assertEquals("an opened bag cannot be picked again", pick == 6 ? 0 : pick, screen.spawnTimer);
		}
		assertEquals("six picks end round 0 with the banker's call", 6, screen.subState);
		assertEquals(opened, screen.totalDealt);
		// Sixty frames let the banker's call finish before the offer is read.
		Host.frames(60);
		int offer = (3418416 - opened) / 160;
		// Offers above 1000 round down to a thousand and the rest to a hundred: 12345 gives 12000
		// and 876 gives 800.
		offer = offer > 1000 ? offer / 1000 * 1000 : offer / 100 * 100;
		assertEquals("the unopened money over 160, rounded down", offer, screen.bankerOffer);

		Host.press(-6);
		assertEquals("Deal shows the result", 4, screen.subState);
		Host.frames(30);
		// A bag worth more than the accepted offer starts the bad-deal sound; an equal or smaller
		// one starts the good-deal sound.
		Player sound = screen.amounts[screen.playerBagIndex] > offer ? screen.badDealPlayer : screen.goodDealPlayer;
		assertEquals(Player.STARTED, sound.getState());
		Host.frames(1);
		Host.press(-6);
		assertEquals("left soft key plays again", 2, screen.subState);
		assertTrue(screen.showInstructions);
		assertEquals(0, screen.dealRound);
		assertEquals(-1, screen.openedBags[0]);
	}

	@Test
	public void noDealPlaysOnRoundByRoundUntilTheResultAfterRoundNine() throws Exception
	{
		MainScreen screen = playToTheLastOffer();
		Host.press(-7);
		assertEquals("after round 9 the result shows", 4, screen.subState);
		Host.frames(31);
		assertFalse("no offer was taken", offerShown(screen));
		Host.press(-7);
		assertEquals(4, screen.state);
	}

	@Test
	public void dealOnTheLastOfferShowsTheOfferOnTheResult() throws Exception
	{
		MainScreen screen = playToTheLastOffer();
		Host.press(-6);
		assertEquals(4, screen.subState);
		Host.frames(31);
		assertTrue("the accepted offer shows", offerShown(screen));
	}

	/** No Deal on the first eight offers; returns on the banker's call after round 9. */
	private static MainScreen playToTheLastOffer() throws Exception
	{
		MainScreen screen = Host.play(3, false);
		Host.frames(1);
		Host.press(53);
		// Twenty-four bags open over nine rounds, so with the player's bag one bag stays closed;
		// each round's factor divides the unopened money, 3418416 less the total dealt.
		int[] roundSizes = {6, 5, 4, 3, 2, 1, 1, 1, 1};
		int[] factors = {160, 60, 30, 15, 6, 5, 4, 3, 2};
		int bag = 1;
		for ( int round = 0; round < roundSizes.length; round++ ) {
			for ( int i = 0; i < roundSizes[round]; i++ ) {
				assertEquals("round " + round + " pick " + i, 2, screen.subState);
				pick(screen, bag++);
			}
			assertEquals("round " + round + " ends with the banker's call", 6, screen.subState);
			assertEquals(round + 1, screen.dealRound);
			Host.frames(60);
			int offer = (3418416 - screen.totalDealt) / factors[round];
			assertEquals(offer > 1000 ? offer / 1000 * 1000 : offer / 100 * 100, screen.bankerOffer);
			if ( round < 8 )
				Host.press(-7);
		}
		return screen;
	}

	/** The result screen draws the offer's dollar sign and digits on the line at y 189..205. */
	private static boolean offerShown(MainScreen screen)
	{
		Image image = Image.createImage(240, 320);
		screen.paint(image.getGraphics());
		int[] line = new int[240];
		// Row 197 is the middle of that line, and pixel 5 is taken as the background, so any
		// differing pixel from x 60 to 179 counts as drawn.
		image.getRGB(line, 0, 240, 0, 197, 240, 1);
		for ( int x = 60; x < 180; x++ )
			if ( line[x] != line[5] )
				return true;
		return false;
	}

	@Test
	public void theBagCursorNeverRestsOnATwentySeventhBag() throws Exception
	{
		MainScreen screen = Host.play(3, false);
		// 8, 6, 2 and 4 in every ordered pair, each pair ten times, push the cursor past each
		// edge; the last row holds only two bags.
		int[] keys = {56, 54, 50, 52};
		for ( int a = 0; a < 4; a++ )
			for ( int b = 0; b < 4; b++ )
				for ( int n = 0; n < 10; n++ ) {
					Host.hold(keys[a], 1);
					Host.hold(keys[b], 1);
					Host.frames(1);
					assertTrue(screen.cursorRow >= 0 && screen.cursorRow <= 8);
					assertTrue(screen.cursorColumn >= 0 && screen.cursorColumn <= (screen.cursorRow == 8 ? 1 : 2));
					assertTrue(screen.cursorIndex < 26);
				}
	}

	/** Moves the cursor to the bag, picks it and waits out its reveal. */
	private static void pick(MainScreen screen, int bag)
	{
		// bag / 3 gives the row and bag % 3 the column: bag 7 is row 2, column 1, reached with 8
		// and then 6.
		while ( screen.cursorRow != bag / 3 )
			Host.hold(56, 1);
		while ( screen.cursorColumn != bag % 3 )
			Host.hold(54, 1);
		Host.frames(1);
		Host.press(53);
		assertEquals(screen.bagOrder[bag], screen.finalBagIndex);
		Host.frames(26);
	}
}
