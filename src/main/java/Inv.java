/*
 * MIDlet entry point that switches the display between the game canvas and the menu canvas. The
 * constructor builds both and shows the game first. startApp resumes the menu or the game
 * depending on main.pause. pauseApp clears gameThread so that MS.showNotify later calls
 * startGameThread again.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// Hlavni trida.

public class Inv extends MIDlet 
{
	private Display display = Display.getDisplay(this);
	private MS menu; 
	private Main main = new Main(this);
	
	public Inv() 
	{
		menu = new MS(this, main);		
		display.setCurrent(main);
	}
	
	public void showMain()
	{
		display.setCurrent(main);
	}
	
	public void showMenu()
	{
		// The menu's command set is rebuilt from Main.b[6] before each display.
		menu.setList(Main.b[6]);
		display.setCurrent(menu);
	}
	
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException 
	{
	}

	protected void startApp() throws MIDletStateChangeException 
	{
		if (main.pause)
		{
			showMenu();
			menu.showNotify();
		}
		else
		{
			display.setCurrent( main );
			main.showNotify();
		}
	}

	protected void pauseApp() 
	{
		main.hideNotify();
		// Play is held as -6 does in play, so that continue resumes it.
		Main.play = false;

		main.gameThread = null;
		main.loopThread = null;
	}
	
	public void exit()
	{
		try {
			destroyApp(false);
			notifyDestroyed();
		} catch (MIDletStateChangeException e) { }
	}
}
