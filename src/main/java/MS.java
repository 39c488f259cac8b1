/*
 * Menu screen drawn as a canvas with a logo and title, whose soft-key commands resume, start or
 * redirect the game. setList must run before the menu is shown so that the right commands are
 * attached. commandAction resets shared static fields on Main and Game, calls main.init with a
 * mode number, and then always returns to the game canvas through inv.showMain.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Nastaveni menu - loga a ovladani.

class MS extends Canvas implements CommandListener 
{
	private Main main;
	private Inv inv;
	/**
	 * Static, so all instances share these commands, and each constructor call replaces them.
	 */
	private static Command[] commands = new Command[7];

	public MS(Inv inv, Main main) 
	{
		this.inv = inv;
		this.main = main;
		
		commands[0] = new Command("Pokra?ovat", Command.OK, 1);
		commands[1] = new Command("Nov? hra", Command.OK, 1);
		commands[2] = new Command("Time attack", Command.OK, 1);
		commands[3] = new Command("Nastaven?", Command.OK, 1);
		commands[4] = new Command("Instrukce", Command.OK, 1);
		commands[5] = new Command("O h?e", Command.OK, 1);		
		commands[6] = new Command("Zp?t", Command.CANCEL, 1);
		setCommandListener(this);
	}
		
	public void paint( Graphics g )
	{
        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE ) );
        
		g.setColor( 0 );
		// Centres the logo by halving the gap between Main.b[4] and the image width; for example,
		// 176 and 100 give x = 38.
		g.drawImage( Main.abs[0], (Main.b[4]-Main.abs[0].getWidth())/2, 10, 0 );
		g.drawString( "Menu", 70, 100, 0 );
	}

	public void setList(int df)
	{
		// Only indices 0 to 5 are removed, so back stays attached; adding it again has no effect
		// because a command is held only once.
		for (int i = 0; i < 6; i++)
		{
			if (commands[i] != null)
				this.removeCommand(commands[i]);
	    }
		
		// A value of 1 offers continue, new game, time attack, instructions, about and back; any
		// other value shows settings instead of continue.
		if (df == 1)
		{
			this.addCommand(commands[0]);
			this.addCommand(commands[1]);			
			this.addCommand(commands[2]);
			this.addCommand(commands[4]);
			this.addCommand(commands[5]);			
			this.addCommand(commands[6]);
		}
		else
		{
			this.addCommand(commands[1]);
			this.addCommand(commands[2]);
			this.addCommand(commands[3]);			
			this.addCommand(commands[4]);
			this.addCommand(commands[5]);			
			this.addCommand(commands[6]);			
		}
	} 

	public void hideNotify() 
	{
	}

	public void showNotify() 
	{
		// A game thread is started only when none exists, as happens after pauseApp.
		if (main.gameThread == null)
		{
			main.startGameThread();
		}

		this.repaint();
		this.serviceRepaints();
	}
    
    public void commandAction(Command command, Displayable displayable) 
    {
    	if (command == commands[0])
    	{
    		// Continue and back behave the same way: mode 1 with play on when Main.b[6] is 1,
    		// otherwise mode 0.
    		if (Main.b[6] == 1)
    		{
    			main.init(1);
    			Main.play = true;
    		}
    		else
    			main.init(0);
    	}
    	else if (command == commands[1])
    	{
    		// Counters and flags are reset before Game.init, and Main.b[6] is then set to 1 so the
    		// next menu offers continue.
    		Game.rdisp_flg = false;
    		Game.timer_cnt2 = 0;
            Main.states[1] = 50;
            Game.bonus_flg = false;
            Main.l[2] = 0;
            Main.disp_cnt = 0;
            Game.down6dot = 0;
            Main.gameMode = 0;
            Game.score = 0;
            Main.l[1] = 0;
            Main.l[0] = 0;
            Main.states[0] = 1;
            Game.init();
            Main.play = true; 
            Main.b[6] = 1;
            Main.newGame = false;
    	}
    	else if (command == commands[2])//time attack
    	{
    		Game.rdisp_flg = false;
    		Game.timer_cnt2 = 0;
  			 Main.gameMode = 1;
  			 Main.play = true; 
  			 Main.states[0] = 1;
  			 Game.bonus_flg = false;
  			 Game.init();
  	        Main.b[6] = 1;
  			Main.newGame = false;
    		Main.l[2] = 0;
    		Main.disp_cnt = 0;
    		Main.l[1] = 0;
            Main.l[0] = 0;
    	}
    	else if (command == commands[3]) 
    		main.init(5);
    	else if (command == commands[4])
    	{
    		main.init(2);
    	}
    	else if (command == commands[5])
    	{
    		Main.aboutShown = true;
	    	main.init(0);
    	}
    	else if (command == commands[6]) 
    	{
    		if (Main.b[6] == 1)
    		{
    			main.init(1);
    			Main.play = true;
    		}
    		else
    			main.init(0);
    	}
    	
    inv.showMain(); 
  }
}
