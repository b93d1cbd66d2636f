/*
 * Starts the game once per run: the first startApp builds the canvas, loads the stored language
 * and its texts, and schedules a RepaintTask every 100 ms. Later calls only show the canvas again.
 * destroyApp stores the options and language and cancels the timer.
 */
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 * The MIDlet that starts the game and ends it
 */

public class Bagdad extends MIDlet {

    GameCanvas canvas;
    Timer timer;

    protected void startApp() {
        if (this.canvas == null) {
            this.canvas = new GameCanvas(this);
            this.canvas.screens.languageCode = LanguageStore.get();
            this.canvas.screens.loadTexts();
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(new RepaintTask(this.canvas), 0, 100);
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameScene world = this.canvas.world;
        // Options are kept as one string of difficulty, "*", sound On/Off, ":", vibra On/Off, for
        // example Medium*Off:On.
        Settings.save(world.difficulty + "*" + (world.soundOn ? "On" : "Off") + ":" + (world.vibraOn ? "On" : "Off"));
        LanguageStore.save(this.canvas.screens.languageCode);
        this.timer.cancel();
    }

    public void exitGame() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
