/*
 * Models one falling fruit of four kinds, each drawn from a three-frame horizontal strip held in a
 * static image that all fruits of that kind share and load on first use. update moves a falling
 * fruit down at a speed set by game.score. draw shows frame 0 while the fruit falls; in the
 * explode state it shows the frame given by frame and, once that reaches 2, makes the fruit
 * inactive and counts a miss. Nothing in this class changes state or frame after construction, so
 * both are set from outside.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Fruit 
{
	
	public MainScreen	game;
	
	public boolean active = false;

	public int	posX, posY;

	public int 	state = 0; /* 0 = falling, 1 = explode */
	public int	frame = 0;
	
	public int	type = 0;
	
	/**
	 * Each stays null after a failed load, so the next constructor that needs it tries again.
	 */
	public static Image fruitImage1 = null, fruitImage2 = null, fruitImage3 = null, fruitImage4 = null;
	
	public Fruit(MainScreen g, int t)
	{
		game = g;
		
		type = t;
		
		active = true;
		state = 0;
		
		// The first strip is loaded for every type, not only type 0.
		try {
			if ( fruitImage1 == null )
				fruitImage1 = Image.createImage("/fruit1.png");		
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		switch (type)
		{
		case 0:
			try {
				if ( fruitImage1 == null )
					fruitImage1 = Image.createImage("/fruit1.png");		
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} 
			break;
		case 1:				
			try {
				if ( fruitImage2 == null )
					fruitImage2 = Image.createImage("/fruit2.png");		
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} 
			break;
		case 2:
			try {
				if ( fruitImage3 == null )
					fruitImage3 = Image.createImage("/fruit3.png");		
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} 
			break;
		case 3:
			try {
				if ( fruitImage4 == null )
					fruitImage4 = Image.createImage("/fruit4.png");		
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} 
			break;
		}
	}
	
	public final void draw(Graphics g)
	{
		// Inactive fruits draw nothing, so missedCount is not raised again after the explosion
		// ends.
		if ( !active ) return;
		
		switch (type)
		{
		case 0: // fruit1
				switch (state)
				{
				case 0: // fall
					 drawSprite(g, posX, posY, fruitImage1, 0, 0, fruitImage1.getWidth()/3, fruitImage1.getHeight());
					 break;
				case 1: // explode
					drawSprite(g, posX, posY, fruitImage1, frame*(fruitImage1.getWidth()/3), 0, fruitImage1.getWidth()/3, fruitImage1.getHeight());
					// Once frame 2 has been drawn, the fruit turns inactive and counts as missed,
					// so the explosion is ended by drawing, not by update.
					if ( frame >= 2 ) { active = false; game.missedCount++; }
					break;
				}
				break;
		case 1: // fruit2
			switch (state)
			{
			case 0: // fall
				 drawSprite(g, posX, posY, fruitImage2, 0, 0, fruitImage2.getWidth()/3, fruitImage2.getHeight());
				 break;
			case 1: // explode
				drawSprite(g, posX, posY, fruitImage2, frame*(fruitImage2.getWidth()/3), 0, fruitImage2.getWidth()/3, fruitImage2.getHeight());
				if ( frame >= 2 ) { active = false; game.missedCount++; }
				break;
			}
			break;
		case 2: // fruit3
			switch (state)
			{
			case 0: // fall
				 drawSprite(g, posX, posY, fruitImage3, 0, 0, fruitImage3.getWidth()/3, fruitImage3.getHeight());
				 break;
			case 1: // explode
				drawSprite(g, posX, posY, fruitImage3, frame*(fruitImage3.getWidth()/3), 0, fruitImage3.getWidth()/3, fruitImage3.getHeight());
				if ( frame >= 2 ) { active = false; game.missedCount++; }
				break;
			}
			break;
		case 3: // fruit4
			switch (state)
			{
			case 0: // fall
				 drawSprite(g, posX, posY, fruitImage4, 0, 0, fruitImage4.getWidth()/3, fruitImage4.getHeight());
				 break;
			case 1: // explode
				drawSprite(g, posX, posY, fruitImage4, frame*(fruitImage4.getWidth()/3), 0, fruitImage4.getWidth()/3, fruitImage4.getHeight());
				if ( frame >= 2 ) { active = false; game.missedCount++; }
				break;
			}
			break;
		}		
		
	}
	
	public final void update()
	{
		if ( !active ) return;

		// Only state 0 moves, so an exploding fruit stays in place; the step is 3 pixels below
		// score 100, 4 from 100 to 499 and 5 from 500 on.
		if ( state == 0 ) 
		{
			// falling
			  if ( game.score < 100 )
				  posY += 3;
			  else if ( game.score < 300 )
				  posY += 4;
			  else if ( game.score < 500 )
				  posY += 4;
			  else
				  posY += 5;
		}
		
	}
	
	/**
	 * Clips to a w by h box at dx, dy and draws the whole strip shifted left by x, so only the
	 * wanted frame lands inside the box; in a 96-wide strip frame 2 has x 64, so the image starts
	 * at dx - 64. The clip is then reset to the full 240 by 320 area.
	 */
	private void drawSprite(Graphics g, int dx, int dy, Image img, int x, int y, int w, int h)
	{
		try {
			g.setClip(dx, dy, w, h);
			g.drawImage(img, dx-x, dy-y, 0);
			g.setClip(0, 0, 240, 320);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

}
