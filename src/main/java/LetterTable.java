/*
 * Builds pixel-width tables for the glyphs A to Z, indexed by character minus 'A', and 0 to 9,
 * indexed by character minus '0', and keeps a second copy of the letter widths. Every one of the
 * 26 letters gets a width, and digits default to 14, with 1 at 8 and 7 at 12.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class LetterTable
{
	private short[]  letterWidths;
	private short[]  letterWidthsBackup;
	private short[]  digitWidths;
	
	public LetterTable()
	{
		letterWidths = new short[26];
		letterWidthsBackup = new short[26];		
		
		letterWidths['I' - 'A'] = 10;
		letterWidths['E' - 'A'] = 13;
		letterWidths['X' - 'A'] = 19;
		
		letterWidths['Z' - 'A'] = letterWidths['N' - 'A'] = letterWidths['C' - 'A'] = 15;
		letterWidths['T' - 'A'] = letterWidths['P' - 'A'] = letterWidths['A' - 'A'] = 16;
		letterWidths['Y' - 'A'] = letterWidths['K' - 'A'] = letterWidths['H' - 'A'] = 18;
		letterWidths['G' - 'A'] = letterWidths['D' - 'A'] = letterWidths['B' - 'A'] = 17;
		letterWidths['R' - 'A'] = letterWidths['Q' - 'A'] = letterWidths['O' - 'A'] = 17;
		letterWidths['V' - 'A'] = letterWidths['U' - 'A'] = 17;
		letterWidths['S'-'A'] = letterWidths['J'-'A'] = 12;
		letterWidths['L'-'A'] = letterWidths['F'-'A'] = 14;
		letterWidths['M'-'A'] = 20;
		letterWidths['W'-'A'] = 25;
		
		for ( int i = 0; i < 26; i++ )
			letterWidthsBackup[i] = letterWidths[i];
		
		digitWidths = new short[10];

		for ( int i = 0; i < 10; i++ )
			digitWidths[i] = 14;
		digitWidths['1' - '0'] = 8;
		digitWidths['7' - '0'] = 12;
	
		// A failed load is caught and ignored, so the constructor still returns with the tables
		// filled.
		try {
			Image letterImage = Image.createImage("/letter.png");
			Image letter2Image = Image.createImage("/letter2.png");
			Image spanishImage = Image.createImage("/spanish.png");
			Image numberImage = Image.createImage("/number.png");
		} catch (IOException ioe) {}

		
	}
	
	
}
