/*
 * Checks the menus with key presses on the shared canvas: what each main menu entry opens,
 * wrap-around at both ends, the help and about texts, each option's effect, the top scores, and
 * the options and language read back after quitting. Tests that change the language or the stores
 * set them back at the end, because the canvas and the record stores outlive each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import com.nokia.mid.sound.Sound;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    private GameCanvas canvas;

    /**
     * Every test begins on the main menu with its first entry selected.
     */
    @Before
    public void mainMenu() throws Exception {
        canvas = Phone.start();
        Phone.openMenu(GameCanvas.MainMenuState);
    }

    @Test
    public void mainMenuOpensTheEntryUnderTheMarker() {
        int[] entries = {GameCanvas.HelpState, GameCanvas.GameInfoState, GameCanvas.OptionsState, GameCanvas.AboutState};
        for (int i = 0; i < entries.length; i++) {
            Phone.openMenu(GameCanvas.MainMenuState);
            // From the first entry, -2 and then 8 reach Help, and each further 8 moves one entry
            // down: top scores, Options, About.
            Phone.press(-2, 56);
            for (int down = 0; down < i; down++) {
                Phone.press(56);
            }
            Phone.press(53);
            assertEquals(entries[i], canvas.state);
        }
    }

    @Test
    public void everyMenuWrapsAtBothEnds() {
        // Each pair is a menu state and its last index. Up from entry 0 wraps to that index, and 8
        // from it wraps back to 0.
        int[][] lastEntries = {{GameCanvas.MainMenuState, 6}, {GameCanvas.PauseMenuState, 3}, {GameCanvas.OptionsState, 4},
            {GameCanvas.LevelState, 2}, {GameCanvas.SoundState, 1}, {GameCanvas.VibraState, 1}, {GameCanvas.LanguageState, 1}};
        for (int[] menu : lastEntries) {
            Phone.openMenu(menu[0]);
            Phone.press(-1);
            assertEquals(menu[1], canvas.screens.selectedIndex);
            Phone.press(56);
            assertEquals(0, canvas.screens.selectedIndex);
        }
    }

    @Test
    public void helpScrollsItsLinesAndReadsThemAgainOnTheNextVisit() {
        Phone.press(56, 56, 53);
        assertEquals(GameCanvas.HelpState, canvas.state);
        assertTrue(Phone.frames(1).contains("Rescue the officers"));
        // 8 and -2 scroll the help to offset 27, and 2 and -1 take it to 53. Leaving drops
        // helpLines, so the next visit reads them again.
        Phone.press(56, -2);
        assertEquals(27, canvas.screens.scrollOffset);
        Phone.press(50, -1);
        assertEquals(53, canvas.screens.scrollOffset);
        Phone.press(53);
        assertEquals(GameCanvas.MainMenuState, canvas.state);
        assertNull(canvas.screens.helpLines);
    }

    @Test
    public void aboutShowsItsLines() {
        Phone.press(50, 50, 53);
        assertEquals(GameCanvas.AboutState, canvas.state);
        assertTrue(Phone.frames(1).contains("Bagdad"));
        Phone.press(53);
        assertEquals(GameCanvas.MainMenuState, canvas.state);
        // aboutLines is also dropped on leaving.
        assertNull(canvas.screens.aboutLines);
    }

    @Test
    public void levelOptionBecomesTheDifficulty() {
        Phone.openMenu(GameCanvas.OptionsState);
        // The level list is the first Options entry, and two downs in it pick Hard. Saving the
        // choice returns to the options, which show it.
        Phone.press(53, 56, 56, 53);
        assertEquals("Hard", canvas.world.difficulty);
        assertEquals(GameCanvas.OptionsState, canvas.state);
        assertTrue(Phone.frames(1).contains("Level Hard"));
        Phone.press(50, 53);
        assertEquals(GameCanvas.MainMenuState, canvas.state);
    }

    @Test
    public void soundOffStartsNoTune() {
        Phone.openMenu(GameCanvas.OptionsState);
        // With sound set off, the splash frame leaves the background tune stopped. Set back on,
        // the tune is playing, since a looping tune stays in the playing state until stopped.
        Phone.press(56, 53, 56, 53);
        assertTrue(Phone.frames(1).contains("Sound Off"));
        canvas.state = GameCanvas.SplashState;
        Phone.frames(1);
        assertEquals(Sound.SOUND_STOPPED, SoundPlayer.bgSound.getState());

        Phone.openMenu(GameCanvas.OptionsState);
        Phone.press(56, 53, 53);
        canvas.state = GameCanvas.SplashState;
        Phone.frames(1);
        assertEquals(Sound.SOUND_PLAYING, SoundPlayer.bgSound.getState());
        Phone.press(53);
    }

    @Test
    public void vibratorOnVibratesWhenTheHelicopterIsHit() {
        // choice 0 picks the first vibra entry and 1 the second. Only the first prints a vibra
        // call, and a soldier shot costs 5 health either way.
        for (int choice = 0; choice < 2; choice++) {
            Phone.openMenu(GameCanvas.OptionsState);
            Phone.press(56, 56, 53);
            for (int down = 0; down < choice; down++) {
                Phone.press(56);
            }
            Phone.press(53);
            GameScene world = Phone.fly();
            world.soldierShots.put("hit", new Marker(world.player.x + 10, world.player.y + 10, "ES"));
            assertEquals(choice == 0, Phone.printedIn(1).contains("vibra 100 300"));
            assertEquals(95, world.health);
        }
    }

    @Test
    public void languageLoadsItsTextsForEveryScreen() {
        Phone.openMenu(GameCanvas.OptionsState);
        // The second language entry is German. Choosing it reloads the texts for the menus, and
        // choosing the first entry brings English back for later tests.
        Phone.press(50, 50, 53);
        assertTrue(Phone.frames(1).contains("Deutsch"));
        Phone.press(56, 53);
        assertEquals("de", canvas.screens.languageCode);
        Phone.openMenu(GameCanvas.MainMenuState);
        assertTrue(Phone.frames(1).contains("Neues Spiel"));

        Phone.openMenu(GameCanvas.LanguageState);
        Phone.press(53);
        Phone.openMenu(GameCanvas.MainMenuState);
        assertTrue(Phone.frames(1).contains("New Game"));
    }

    @Test
    public void topScoresShowTheBestStoredForTheDifficulty() {
        // With no Hard scores stored, the table shows the default rows. saveScore with index 1
        // stores a score that appears when the difficulty is Medium.
        canvas.world.difficulty = "Hard";
        Phone.press(56, 56, 56, 53);
        String screen = Phone.frames(1);
        assertTrue(screen.contains("Level : Hard"));
        assertTrue(screen.contains("XXX : 0"));
        Phone.press(53);
        assertEquals(GameCanvas.MainMenuState, canvas.state);

        HighScoreStore.saveScore(1, 70, "m");
        canvas.world.difficulty = "Medium";
        // German is loaded only while the table is drawn and English is restored before the check,
        // so the match rests on the name and score alone.
        canvas.screens.languageCode = "de";
        canvas.screens.loadTexts();
        Phone.press(56, 56, 56, 53);
        screen = Phone.frames(1);
        canvas.screens.languageCode = "en";
        canvas.screens.loadTexts();
        assertTrue(screen.contains("m : 70"));
    }

    @Test
    public void theFirstStartWritesTheDefaultOptionsAndFindsNoSavedGame() throws Exception {
        // Deleting both stores and clearing what the store classes had read makes GameScene start
        // as on a first run: Easy, sound and vibra on, and no saved game.
        for (String store : new String[] {"GameSettings", "SavedGame"}) {
            try {
                RecordStore.deleteRecordStore(store);
            } catch (RecordStoreNotFoundException absent) {
            }
        }
        Phone.forgetStores();
        GameScene world = new GameScene(canvas);
        assertEquals("Easy", world.difficulty);
        assertTrue(world.soundOn && world.vibraOn);
        assertEquals("", TextInput.get());
    }

    @Test
    public void quitAsksAndYesEndsTheGameWhoseNextStartReadsTheOptionsBack() throws Exception {
        // No keeps the main menu. Yes ends the MIDlet, whose destroyApp stores the options and
        // language, so the new canvas after the restart reads them back.
        Phone.press(50, 53);
        assertEquals("Exit?", canvas.dialog.getTitle());
        assertEquals("Are you really sure you want to exit?", ((StringItem) canvas.dialog.get(0)).getText());
        Phone.answer(Command.CANCEL);
        assertEquals(GameCanvas.MainMenuState, canvas.state);

        canvas.world.difficulty = "Medium";
        canvas.world.soundOn = false;
        canvas.world.vibraOn = true;
        canvas.screens.languageCode = "de";
        Phone.press(50, 53);
        Phone.answer(Command.OK);
        Phone.restart();
        assertNotSame(canvas, Phone.canvas);
        assertEquals("Medium", Phone.canvas.world.difficulty);
        assertFalse(Phone.canvas.world.soundOn);
        assertTrue(Phone.canvas.world.vibraOn);
        assertEquals("Neues Spiel", Phone.canvas.screens.getText("New Game"));

        // A restart also ends the running game through destroyApp, so Hard is stored without the
        // Quit menu.
        Phone.canvas.world.difficulty = "Hard";
        Phone.restart();
        assertEquals("Hard", Phone.canvas.world.difficulty);

        // English is stored and reloaded so later tests read English texts.
        LanguageStore.save("en");
        Phone.canvas.screens.languageCode = "en";
        Phone.canvas.screens.loadTexts();
    }
}
