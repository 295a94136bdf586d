/*
 * Draws a bag image with the game's frameCounter plus one printed on it, either at posX, posY or,
 * when hidden and compact are both set, at a fixed spot near the bottom left; hidden without
 * compact draws nothing. The constructor clears both flags, so a new bag draws at posX, posY.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bag 
{

	public MainScreen game;
	
	public boolean hidden = true;
	public boolean compact = true;
	
	public Image bagImage;
	
	public int posX = 0, posY = 0;
	
	public Bag(MainScreen g)
	{
		game = g;
		
		compact = false;
		hidden = false;
		
		try {
			if ( bagImage == null )
				bagImage = Image.createImage("/bag.png");
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} 
		
	}
	
	public final void draw(Graphics g)
	{
		if ( hidden ) {
			if ( compact ) {
				g.drawImage(bagImage, 5, 290, 0);
				game.drawNumber(game.frameCounter+1, 10, 297, g);
				}
			}
		else {
			g.drawImage(bagImage, posX, posY, 0);
			game.drawNumber(game.frameCounter+1, posX+5, posY+7, g);
		}
	}
	
}
