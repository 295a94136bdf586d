/*
 * MIDlet entry point: the constructor gets the Display and builds the single MainScreen, and
 * startApp makes that screen current each time the application starts or resumes.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Project extends MIDlet
{

    public Display display;	
    
    public MainScreen gameScreen = null;
     
    public Project()
    {
    	super();
    	
    	display = Display.getDisplay(this);
    	gameScreen = new MainScreen(this);
    	
    }
    

    public void startApp()
    {
    	display.setCurrent(gameScreen);
    }


    public void pauseApp()
    {

    }


    public void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }
    
    
	public void exit() {
		destroyApp(true);
		notifyDestroyed();
	}


}
