/*
 * Drives one background object, either a mountain of two kinds or a flock of birds, that enters at
 * x 240 and scrolls left by game.flyStage on each update while game.flyCrashed is false. update
 * also adds one to game.score for every 10 such updates of each object, so the score grows with
 * the number of live scenery objects. An object turns inactive once x drops below -320.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Scenery 
{

	public MainScreen	game;
	
	public boolean active = false;
	
	public int posX = 0, posY = 0;
	
	public int	type = 0;
	
	public int	width = 0, height = 0;
	
	public boolean flip = true;
	
	/**
	 * Shared by all instances and loaded on first need; mountains sit at y 320 minus image height
	 * minus 15.
	 */
	public static Image mountainImage1 = null;
	public static Image mountainImage2 = null;
	public static Image birdImage1 = null;
	public static Image birdImage2 = null;
	
	public int tick = 0;
	
	public Random random;
	
	public Scenery(MainScreen g, int t)
	{
		random = new Random();
		
		game = g;
		
		active = true;
		
		type = t;
		
		// only the local selector is remapped; the stored type keeps its value
		if ( t == 6 ) t = 5;
		
		switch (t)
		{
		case 0: // mountain
			try {
				if ( mountainImage1 == null )
					mountainImage1 = Image.createImage("/mountain1.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			posX = 240;
			posY = 320-mountainImage1.getHeight()-15;
			width = mountainImage1.getWidth();
			height = mountainImage1.getHeight();
			break;
		case 1:			
			try {
				if ( mountainImage2 == null )
					mountainImage2 = Image.createImage("/mountain2.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			posX = 240;
			posY = 320-mountainImage2.getHeight()-15;
			width = mountainImage2.getWidth();
			height = mountainImage2.getHeight();
			break;
		case 2:
			try {
				if ( birdImage1 == null )
					birdImage1 = Image.createImage("/birds1.png");
				
				if ( birdImage2 == null )
					birdImage2 = Image.createImage("/birds2.png");
			} catch (Exception e) {
				e.printStackTrace();
			}
			posX = 240;
			while (posY > 170 || posY < 10) posY = randomInt(170);
			width = birdImage1.getWidth();
			height = birdImage1.getHeight();
			break;
		}
		
	}
	
	
	public final void update()
	{		
		if ( !game.flyCrashed )
		{
			posX -= game.flyStage;
			
			tick++;
			if ( tick >= 10 )
			{
				game.score++;
				
				tick = 0;				
			}
		}
		if (posX < -320)
			active = false;
	}
	
	public final void draw(Graphics g)
	{
		switch (type)
		{
		case 0: // mountain
			g.drawImage(mountainImage1, posX, posY, 0);
			break;
		case 1:			
			g.drawImage(mountainImage2, posX, posY, 0);
			break;
		case 2:
			// Birds switch image on every draw call, so the flapping follows the redraw rate.
			if ( flip )
			{
				g.drawImage(birdImage1, posX, posY, 0);
				flip = false;
			}
			else
			{
				g.drawImage(birdImage2, posX, posY, 0);
				flip = true;
			}
			break;
		}
		
	}
	
	private int randomInt(int d)
	{
		// The unsigned shift clears the sign bit, so the remainder lies in 0 to d-1 for a positive
		// d.
		int rnd = ((random.nextInt())>>>1)%d;
		//linear congruential pseudo random generator
		return rnd;
	}

}
