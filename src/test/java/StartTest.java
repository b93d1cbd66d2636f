/*
 * Starts the game and checks that loading ends at the intro with its images and English texts
 * ready, and that 5 opens the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadsToTheIntroAndFiveOpensTheMainMenu() throws Exception {
        GameCanvas canvas = Phone.start();
        assertEquals(GameCanvas.IntroState, canvas.state);
        assertNotNull(canvas.world.bgImage);
        assertNotNull(canvas.screens.titleImage);
        assertEquals("New Game", canvas.screens.getText("New Game"));
        Phone.press(53);
        assertEquals(GameCanvas.MainMenuState, canvas.state);
    }
}
