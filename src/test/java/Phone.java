import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 * Starts the game once per test JVM in MicroEmulator's Headless mode, as the phone starts it,
 * and sends keys to its canvas as the phone sends them
 */

class Phone {

    static Bagdad midlet;
    static GameCanvas canvas;

    static synchronized GameCanvas start() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--usesystemclassloader", "Bagdad"});
            midlet = (Bagdad) MIDletBridge.getCurrentMIDlet();
            for (int i = 0; i < 300 && (midlet.canvas == null || midlet.canvas.state < GameCanvas.IntroState); i++) {
                Thread.sleep(100);
            }
            canvas = midlet.canvas;
        }
        return canvas;
    }

    static void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }
}
