/*
 * Moves one arrow sprite across a 240 by 320 area in one of twelve directions chosen by type. The
 * constructor places it on an edge, or at a point worked out from the game's player and target
 * coordinates. Each call to update moves it by a step that grows with game.score. draw takes one
 * sixteenth-wide column of the arrow strip for its type. update is the only place in this class
 * that clears active, which happens once the position passes the boundary the arrow is heading
 * toward.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Arrow 
{

	/**
	 * Only read here, for playerX, playerY, targetX, targetY and score; the arrow never writes to
	 * it.
	 */
	public MainScreen game;
	
	public boolean active = false;
	public int posX = 0, posY = 0;
	
	/**
	 * Selects the start position, the motion and the image column; 0 to 11 are handled, and any
	 * other value leaves the arrow at 0,0, never drawn or moved, while it stays active.
	 */
	public int	type = 0;
	
	public Image arrowImage;
	
	public Arrow(MainScreen g, int t)
	{
		game = g;
		
		active = true;
		
		type = t;

		// Called once for every arrow constructed.
		arrowImage = MainScreen.loadImage("/arrow.png");
		
		// Types 0 to 3 start on an edge in line with the player: 0 at the left, 1 at the right, 2
		// at the bottom, 3 at the top, so the arrow later crosses the player's row or column.
		switch (type)
		{
		case 0:
			posX = 0;
			posY = game.playerY;
			break;
		case 1:
			posX = 240;
			posY = game.playerY;
			break;
		case 2:
			posX = game.playerX;
			posY = 320;
			break;
		case 3:
			posX = game.playerX;
			posY = 0;
			break;
		case 4:
			// Diagonal types pick one of four quadrants by comparing player with target, with ties
			// counted as left or up; the multiply runs before the divide, so playerY 81 in the
			// left-up branch gives 243/2 = 121.
			if ( (game.playerX <= game.targetX) && (game.playerY <= game.targetY) ) {/* left up */ posX = 10; posY = game.playerY * 3/2; }
			else if ( (game.playerX > game.targetX) && (game.playerY <= game.targetY) ) { /* right up */ posX = 10; posY = game.playerY * 3;}
			else if ( (game.playerX <= game.targetX) && (game.playerY > game.targetY) ) { /* left down */ posX = -game.playerX; posY = game.playerY * 3/2;}
			else { /* right down */ posX =  10; posY = game.playerY * 2;}
			break;
		case 5:
			// Offsets can be negative and place the arrow outside the area; playerX 100, targetX
			// 150, playerY 60, targetY 200 is left up and gives posX -50 and posY -140.
			if ( (game.playerX <= game.targetX) && (game.playerY <= game.targetY) ) { /* left up */ posX = game.playerX-game.targetX; posY = -(game.targetY-game.playerY);}
			else if ( (game.playerX > game.targetX) && (game.playerY <= game.targetY) ) { /* right up */ posX = game.playerX-game.targetX; posY = -(game.targetY-game.playerY);}
			else if ( (game.playerX <= game.targetX) && (game.playerY > game.targetY) ) { /* left down */ posX = -(game.targetX-game.playerX)/2; posY = game.targetY-(320-game.playerY)/3;}
			else { /* right down */ posX =  game.playerX-game.targetX; posY = game.targetY-(320-game.playerY);}
			break;
		case 6:
			// Type 6 starts, moves and draws exactly as type 4.
			if ( (game.playerX <= game.targetX) && (game.playerY <= game.targetY) ) {/* left up */ posX = 10; posY = game.playerY * 3/2; }
			else if ( (game.playerX > game.targetX) && (game.playerY <= game.targetY) ) { /* right up */ posX = 10; posY = game.playerY * 3;}
			else if ( (game.playerX <= game.targetX) && (game.playerY > game.targetY) ) { /* left down */ posX = -game.playerX; posY = game.playerY * 3/2;}
			else { /* right down */ posX =  10; posY = game.playerY * 2;}
			break;
		case 7:
			// Type 7 shares type 5's start positions, but update moves it equally on both axes (2,
			// 3 or 4), where type 5 moves y by 3, 4 or 6.
			if ( (game.playerX <= game.targetX) && (game.playerY <= game.targetY) ) { /* left up */ posX = game.playerX-game.targetX; posY = -(game.targetY-game.playerY);}
			else if ( (game.playerX > game.targetX) && (game.playerY <= game.targetY) ) { /* right up */ posX = game.playerX-game.targetX; posY = -(game.targetY-game.playerY);}
			else if ( (game.playerX <= game.targetX) && (game.playerY > game.targetY) ) { /* left down */ posX = -(game.targetX-game.playerX)/2; posY = game.targetY-(320-game.playerY)/3;}
			else { /* right down */ posX =  game.playerX-game.targetX; posY = game.targetY-(320-game.playerY);}
			break;
		case 8:
			// Types 8 and 9 start at x 240 or beyond and move up and left; their start positions
			// differ only in the left-up y, 7/2 of playerY for type 9 instead of 3 times.
			if ( (game.playerX <= game.targetX) && (game.playerY <= game.targetY) ) { /* left up */ posX = 240 + game.playerX; posY = game.playerY * 3;}
			else if ( (game.playerX > game.targetX) && (game.playerY <= game.targetY) ) { /* right up */ posX = 240 + game.playerX/3; posY = game.playerY*5/2;}
			else if ( (game.playerX <= game.targetX) && (game.playerY > game.targetY) ) { /* left down */ posX =  240 + game.playerX; posY = game.playerY * 2;}
			else { /* right down */ posX = 240 + game.playerX * 2/3; posY = game.playerY * 2;}
			break;
		case 9:
			if ( (game.playerX <= game.targetX) && (game.playerY <= game.targetY) ) { /* left up */ posX = 240 + game.playerX; posY = game.playerY * 7/2;}
			else if ( (game.playerX > game.targetX) && (game.playerY <= game.targetY) ) { /* right up */ posX = 240 + game.playerX/3; posY = game.playerY*5/2;}
			else if ( (game.playerX <= game.targetX) && (game.playerY > game.targetY) ) { /* left down */ posX =  240 + game.playerX; posY = game.playerY * 2;}
			else { /* right down */ posX = 240 + game.playerX * 2/3; posY = game.playerY * 2;}
			break;
		case 10:
			// When the player is not below the target, types 10 and 11 start at y 0 or above and
			// then move down and left.
			if ( (game.playerX <= game.targetX) && (game.playerY <= game.targetY) ) { /* left up */ posX = 240 - (game.targetX-game.playerX); posY = -(game.targetY-game.playerY);}
			else if ( (game.playerX > game.targetX) && (game.playerY <= game.targetY) ) { /* right up */ posX =  240 +game.playerX-game.targetX; posY = -(game.targetY-game.playerY);}
			else if ( (game.playerX <= game.targetX) && (game.playerY > game.targetY) ) { /* left down */ posX = 240 + game.playerX/2; posY = game.targetY-(320-game.playerY);}
			else { /* right down */ posX = 240+game.playerX-game.targetX; posY = game.targetY-(320-game.playerY);}
			break;
		case 11:			
			// Type 11 scales the left-up offset by 3/2, so targetX minus playerX of 40 gives posX
			// 240 - 60 = 180.
			if ( (game.playerX <= game.targetX) && (game.playerY <= game.targetY) ) { /* left up */ posX = 240 - (game.targetX-game.playerX) * 3/2; posY = -(game.targetY-game.playerY);}
			else if ( (game.playerX > game.targetX) && (game.playerY <= game.targetY) ) { /* right up */ posX = 240-(240-game.playerX)/2; posY = -(game.targetY-game.playerY);}
			else if ( (game.playerX <= game.targetX) && (game.playerY > game.targetY) ) { /* left down */ posX = 240-(game.targetX-game.playerX); posY = game.targetY-(320-game.playerY) * 3/2;}
			else { /* right down */ posX = 240 - (240-game.playerX)/2; posY = game.targetY-(320-game.playerY);}
			break;
		}
		
	}
	
	public final void draw(Graphics g)
	{
		// Each type takes column n of a strip split into 16 equal frames, at source x n*width/16
		// with the full image height; for a 320-wide strip, type 0 reads x 80, width 20.
		switch (type)
		{
		case 0: // arrow to right
			MainScreen.drawClipped(g, posX, posY, arrowImage, 4*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 1:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 3*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 2:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 0, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 3:
			MainScreen.drawClipped(g, posX, posY, arrowImage, arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 4:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 11*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 5:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 13*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 6:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 11*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 7:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 14*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 8:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 10*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 9:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 5*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 10:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 9*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;
		case 11:
			MainScreen.drawClipped(g, posX, posY, arrowImage, 12*arrowImage.getWidth()/16, 0, arrowImage.getWidth()/16, arrowImage.getHeight());
			break;

		}
	}
	
	public final void update()
	{
		// The step size comes from game.score/60: below 15 (score under 900) it is 2 pixels, below
		// 30 (under 1800) 3, else 4; a score of 1799 gives 29 and so 3.
		switch (type)
		{
		case 0:
			if ( (game.score/60) < 15 )
				posX += 2;
			else if ( (game.score/60) < 30 )
				posX += 3;
			else
				posX += 4;
			// The comparison is strict, so an arrow exactly at 240 stays active for one more step.
			if ( posX > 240 )
				active = false;
			break;
		case 1:
			if ( (game.score/60) < 15 )
				posX -= 2;
			else if ( (game.score/60) < 30 )
				posX -= 3;
			else
				posX -= 4;
			if ( posX < 0 ) active = false;
			break;
		case 2:
			if ( (game.score/60) < 15 )
				posY -= 2;
			else if ( (game.score/60) < 30 )
				posY -= 3;
			else
				posY -= 4;
			if ( posY < 0 ) active = false;
			break;
		case 3:
			if ( (game.score/60) < 15 )
				posY += 2;
			else if ( (game.score/60) < 30 )
				posY += 3;
			else
				posY += 4;
			if ( posY > 320 ) active = false;
			break;
		// Diagonal types only test the bounds on the sides they move toward, so an arrow that
		// starts outside on the far side, such as type 5 at negative x, is not removed for that.
		case 4:
			if ( (game.score/60) < 15 )
				{ posY -=2; posX +=2; }
			else if ( (game.score/60) < 30 )
				{ posY -=3; posX +=3; }
			else
				{ posY -=4; posX +=4; }
			if ( posX > 240 || posY < 0 ) active = false;
			break;
		// Type 5 moves y faster than x (3:2, 4:3, 6:4), so its path is steeper than 45 degrees.
		case 5:
			if ( (game.score/60) < 15 )
				{ posY += 3; posX +=2; }
			else if ( (game.score/60) < 30 )
				{ posY += 4; posX +=3; }
			else
				{ posY += 6; posX +=4; }
			if ( posX > 240 || posY > 320 ) active = false;
			break;
		case 6:
			if ( (game.score/60) < 15 )
				{ posY -=2; posX +=2; }
			else if ( (game.score/60) < 30 )
				{ posY -=3; posX +=3; }
			else
				{ posY -=4; posX +=4; }
			if ( posX > 240 || posY < 0 ) active = false;
			break;
		case 7:
			if ( (game.score/60) < 15 )
				{ posY +=2; posX +=2; }
			else if ( (game.score/60) < 30 )
				{ posY +=3; posX +=3; }
			else
				{ posY +=4; posX +=4; }
			if ( posX > 240 || posY > 320 ) active = false;
			break;
		case 8:
			if ( (game.score/60) < 15 )
				{ posY -=2; posX -=2; }
			else if ( (game.score/60) < 30 )
				{ posY -=3; posX -=3; }
			else
				{ posY -=4; posX -=4; }
			if ( posX < 0 || posY < 0 ) active = false;
			break;
		case 9:
			if ( (game.score/60) < 15 )
				{ posY -=2; posX -=2; }
			else if ( (game.score/60) < 30 )
				{ posY -=3; posX -=3; }
			else
				{ posY -=4; posX -=4; }
			if ( posX < 0 || posY < 0 ) active = false;
			break;
		case 10:
			if ( (game.score/60) < 15 )
				{ posY +=2; posX -=2; }
			else if ( (game.score/60) < 30 )
				{ posY +=3; posX -=3; }
			else
				{ posY +=4; posX -=4; }
			if ( posX < 0 || posY > 320 ) active = false;
			break;
		// Type 11 has its own thresholds, 12 and 25 (score 720 and 1500), and a 3:1 slope, so from
		// score 1500 it moves 9 down and 3 left each step.
		case 11:
			if ( (game.score/60) < 12 )
				{ posY += 3; posX -=1; }
			else if ( (game.score/60) < 25 )
				{ posY += 6; posX -= 2; }
			else
				{ posY += 9; posX -= 3; }
			if ( posX < 0 || posY > 320 ) active = false;
			break;
		}
	}
	
}
