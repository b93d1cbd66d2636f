import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/*
 * Starts the game once per test JVM in MicroEmulator's Headless mode, as the phone starts it,
 * then stops its timer: the tests send the keys as the phone sends them and draw the frames
 */

class Phone {

    static Bagdad midlet;
    static GameCanvas canvas;

    static synchronized GameCanvas start() throws Exception {
        // Only the first call starts the game; later calls return the same canvas.
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--usesystemclassloader", "Bagdad"});
            untilStarted();
        }
        return canvas;
    }

    private static void untilStarted() throws InterruptedException {
        // Waits up to ten seconds for a MIDlet other than the last one, so a restart gets the new
        // instance.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(100);
        }
        midlet = (Bagdad) MIDletBridge.getCurrentMIDlet();
        // Then up to thirty seconds for loading to reach the intro; states below IntroState come
        // before it.
        for (int i = 0; i < 300 && (midlet.canvas == null || midlet.canvas.state < GameCanvas.IntroState); i++) {
            Thread.sleep(100);
        }
        canvas = midlet.canvas;
        // With the timer gone only the tests draw frames; the pause lets a frame already under way
        // finish.
        midlet.timer.cancel();
        Thread.sleep(200);
    }

    /* A new start of the game: the phone ends the running one, the record stores are kept, what the classes had read from them is forgotten */
    static void restart() throws Exception {
        forgetStores();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        untilStarted();
    }

    /**
     * Resets every declared field of these classes as a static one: booleans to false, short and
     * String arrays cleared in place, all else to null. A static int or an instance field there
     * would make this throw.
     */
    static void forgetStores() throws Exception {
        for (Class store : new Class[] {Settings.class, LanguageStore.class, TextInput.class, HighScoreStore.class}) {
            for (Field field : store.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (field.getType() == short[].class) {
                    Arrays.fill((short[]) field.get(null), (short) 0);
                } else if (field.getType() == String[].class) {
                    Arrays.fill((String[]) field.get(null), null);
                } else {
                    field.set(null, null);
                }
            }
        }
    }

    static void press(int... keys) {
        for (int key : keys) {
            // Each key is pressed and released before the next.
            canvas.keyPressed(key);
            canvas.keyReleased(key);
        }
    }

    /* Draws frames as the timer does; returns what the last one wrote */
    static String frames(int count) {
        // For a count of 0 the text is empty.
        Screen screen = new Screen();
        for (int i = 0; i < count; i++) {
            screen = new Screen();
            canvas.paint(screen);
        }
        return screen.text.toString();
    }

    /* New Game from the main menu, 5 at "Start Mission", and the frames that raise the helicopter */
    static GameScene fly() {
        openMenu(GameCanvas.MainMenuState);
        frames(1);
        // Reset so an earlier test's difficulty or pause cannot change the flight.
        canvas.world.difficulty = "Easy";
        canvas.world.paused = false;
        // The first 5 starts New Game, the second the mission; six frames finish the climb.
        press(53, 53);
        frames(6);
        return canvas.world;
    }

    /* What the game printed while drawing frames */
    static String printedIn(int frames) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush puts the text in the buffer as it is printed; System.out is restored even if
        // drawing throws.
        System.setOut(new PrintStream(printed, true));
        try {
            frames(frames);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    static void openMenu(int state) {
        canvas.state = state;
        // Key counts in the tests start from the first entry.
        canvas.screens.selectedIndex = 0;
    }

    /* Picks Yes (Command.OK) or No (Command.CANCEL) on the confirmation form, once the phone shows it */
    static void answer(int commandType) throws Exception {
        showing(canvas.dialog);
        // MIDP gives no getter for the command listener, so it is read from the Displayable field
        // named listener.
        Field listener = Displayable.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((CommandListener) listener.get(canvas.dialog)).commandAction(new Command("", commandType, 1), canvas.dialog);
        // After No the canvas comes back, so the next key must wait for it.
        if (commandType == Command.CANCEL) {
            showing(canvas);
        }
    }

    private static void showing(Displayable screen) throws InterruptedException {
        // Waits up to two seconds, then 50 ms more for the switch to settle.
        for (int i = 0; i < 100 && Display.getDisplay(midlet).getCurrent() != screen; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
    }
}
