/*
 * Confirmation form shown before quitting. The constructor adds translated Yes and No commands and
 * immediately makes itself the current screen. Yes exits the MIDlet; when the canvas is in the
 * pause menu with entry 2 selected, it first stores progress through TextInput. No hands the
 * display back to the canvas in a menu state.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/*
 * The form that asks for confirmation before exiting the game
 */

public class Dialog extends Form{

	MIDlet midlet;
	GameCanvas canvas;
	int mode;
	public Dialog(GameCanvas parentCanvas, int type, String dialogText){
		super(dialogText);
		canvas =parentCanvas;
		midlet = canvas.midlet;
		mode = type;
		append(canvas.screens.getText("Are you really sure you want to exit?"));
		
		
		addCommand(new Command(canvas.screens.getText("Yes"),Command.OK, 1));
		addCommand(new Command(canvas.screens.getText("No"),Command.CANCEL, 2));
		
		setCommandListener(new CommandListener(){
			
			public void commandAction(Command cmd, Displayable displayer){
				if (cmd.getCommandType() == Command.OK){
					if(canvas.state == GameCanvas.PauseMenuState && canvas.screens.selectedIndex == 2)
					{
						// The progress is saved as one string, difficulty@level*score:health, so
						// the code that reads it back must split on these separators in this
						// order.
						TextInput.save(""+canvas.world.savedDifficulty+"@"+canvas.world.savedLevel+"*"+canvas.world.savedScore+":"+canvas.world.savedHealth);
						canvas.midlet.exitGame();
						
					}else{
					
					canvas.midlet.exitGame();
					}
					
					
				}
				else 
				{
					// From the main menu the state stays the main menu; from any other state the
					// canvas returns to the pause menu.
					if (canvas.state == GameCanvas.MainMenuState)
					{canvas.state = GameCanvas.MainMenuState;
					
					}
						
					else
						canvas.state = GameCanvas.PauseMenuState;
					
					// The menu reopens at its first entry, with no key treated as held.
					canvas.screens.selectedIndex= 0;
					canvas.keyHeld = 0;
					Display.getDisplay(midlet).setCurrent(canvas);
				}
			}
			
		});
		Display.getDisplay(midlet).setCurrent(Dialog.this);
		
		
		
	}
	
}
