/*
 * Drives the game through Phone, which sends key codes as the phone sends them (48 to 57 are the
 * digits 0 to 9) and paints frames by hand. Each test then checks GameScene and GameCanvas fields
 * and the text drawn. All tests share one running canvas, so each sets the fields it relies on and
 * removes the enemies it placed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

    /**
     * Taken from Phone.canvas again after each Phone.restart, because a restart builds a new
     * MIDlet and canvas.
     */
    private GameCanvas canvas;

    /**
     * Phone.start launches the game only the first time, so each test begins by opening a menu or
     * flying rather than relying on a fresh game.
     */
    @Before
    public void start() throws Exception {
        canvas = Phone.start();
    }

    @Test
    public void newGameShowsMissionOneAndFiveRaisesTheHelicopter() {
        Phone.openMenu(GameCanvas.MainMenuState);
        // Health is set low before New Game so that the reset to 100 shows. Compare the last test,
        // where an entered code keeps it.
        canvas.world.health = 40;
        Phone.press(53);
        GameScene world = canvas.world;
        assertEquals(GameCanvas.ActiveState, canvas.state);
        assertEquals(0, world.score);
        assertEquals(100, world.health);
        String screen = Phone.frames(1);
        assertTrue(screen.contains("Start Mission :  1"));
        assertTrue(screen.contains("Press '5'"));
        // A second 5 on the mission screen starts the mission, and six frames raise the helicopter
        // to y 48 and end its entering phase.
        Phone.press(53);
        assertTrue(world.missionStarted);
        Phone.frames(6);
        assertEquals(48, world.player.y);
        assertFalse(world.player.entering);
    }

    @Test
    public void arrowsSetTheSpeedStepAndTheGroundScrollsByTheDrift() {
        GameScene world = Phone.fly();
        // The right arrow sets the speed step to 4 with mode 0. Speed is read only after four
        // frames, and on the fourth frame the ground offset drops by exactly that speed, 3.
        Phone.press(-4);
        assertEquals(4, world.player.phase);
        assertEquals(0, world.player.mode);
        Phone.frames(3);
        int scrolled = world.scrollOffset;
        Phone.frames(1);
        assertEquals(3, world.player.speed);
        assertEquals(scrolled - 3, world.scrollOffset);
        // Two presses of 6 leave the phase at 5, and after eight frames the speed is 8.
        Phone.press(54, 54);
        assertEquals(5, world.player.phase);
        Phone.frames(8);
        assertEquals(8, world.player.speed);

        // Two left arrows and three 4s reach phase 1 in mode 4, where the speed becomes negative,
        // -8.
        Phone.press(-3, -3, 52, 52, 52);
        assertEquals(1, world.player.phase);
        assertEquals(4, world.player.mode);
        Phone.frames(8);
        assertEquals(-8, world.player.speed);

        // Ten frames after up the helicopter is at y 15, and ten frames after 8 it is at y 54.
        Phone.press(-1);
        Phone.frames(10);
        assertEquals(15, world.player.y);
        Phone.press(56);
        Phone.frames(10);
        assertEquals(54, world.player.y);
    }

    @Test
    public void fiveFiresARocketForwardAndSevenDropsABombThatExplodesOnTheGround() {
        GameScene world = Phone.fly();
        // 5 fires a rocket and 7 drops a bomb. The test expects them under the keys "1" and "2" of
        // world.bombs.
        Phone.press(53, 55);
        Marker rocket = (Marker) world.bombs.get("1");
        Marker bomb = (Marker) world.bombs.get("2");
        // The rocket starts 30 px ahead of the helicopter and moves 15 px in one frame: 30 + 15 =
        // 45.
        assertEquals(world.player.x + 30, rocket.x);
        assertEquals("G", bomb.kind);
        Phone.frames(1);
        assertEquals(world.player.x + 45, rocket.x);
        // Three more frames bring the bomb to the ground at y 100, where it is marked hit. Its age
        // reads 7 six frames later.
        Phone.frames(3);
        assertEquals(100, bomb.y);
        assertTrue(bomb.hit);
        Phone.frames(6);
        assertEquals(7, bomb.age);
    }

    /**
     * Drops one bomb, lets it fall for four frames (enough to land, per the test above) and
     * returns the score gained.
     */
    private int bombScore(GameScene world) {
        int score = world.score;
        Phone.press(55);
        Phone.frames(4);
        return world.score - score;
    }

    /**
     * A target at 50 health loses 25 to a hit, so the first bomb gains nothing and the second,
     * which spends the health, brings the points.
     */
    private void assertSecondBombBrings(int points, GameScene world) {
        assertEquals(0, bombScore(world));
        assertEquals(points, bombScore(world));
    }

    @Test
    public void aHitCosts25AndTheEnemyIsDownWhenItsHealthIsSpent() {
        GameScene world = Phone.fly();
        // The soldier slot takes a Helicopter object, placed at x 70, y 100 where the dropped bomb
        // lands.
        world.soldiers[0] = new Helicopter(70, 100, world);
        world.soldiers[0].health = 50;
        assertEquals(0, bombScore(world));
        assertEquals(25, world.soldiers[0].health);
        assertFalse(world.soldiers[0].shotDown);
        // Downing a soldier is worth 5, and the slot is emptied so the next bomb finds only the
        // next target.
        assertEquals(5, bombScore(world));
        assertTrue(world.soldiers[0].shotDown);
        world.soldiers[0] = null;

        // A turret, a boss (a Player built with true) and a cannon are each worth 10 when
        // destroyed.
        world.turret = new Turret(60, 110);
        world.turret.health = 50;
        assertSecondBombBrings(10, world);
        assertTrue(world.turret.destroyed);
        world.turret = null;

        world.boss = new Player(60, 95, true, world);
        world.boss.health = 50;
        assertSecondBombBrings(10, world);
        assertTrue(world.boss.destroyed);
        world.boss = null;

        world.cannon = new Turret(70, 115, world);
        world.cannon.health = 50;
        assertSecondBombBrings(10, world);
        assertTrue(world.cannon.destroyed);
        world.cannon = null;

        // An officer at 25 health is shot down by one bomb but adds nothing to the score.
        world.officer = new Helicopter(70, 100, world);
        world.officer.health = 25;
        assertEquals(0, bombScore(world));
        assertTrue(world.officer.shotDown);
    }

    @Test
    public void eachEnemyHitOnTheHelicopterCostsItsDamageExplodesAndVibrates() {
        GameScene world = Phone.fly();
        world.vibraOn = true;
        world.level = 2;
        world.scrollOffset = -200;
        int x = world.player.x + 10;
        int y = world.player.y + 10;
        Marker soldierShot = new Marker(x, y, "ES");
        Marker cannonShot = new Marker(x, y, "G1");
        Marker bossShot = new Marker(x, y, "E");
        world.soldierShots.put("hit", soldierShot);
        world.cannonShots.put("hit", cannonShot);
        world.bossShots.put("hit", bossShot);
        world.turret = new Turret(100, 110);
        world.turret.health = 100;
        world.turret.phase = 5;
        world.turret.shot = new Marker(x, y + 10, "T");
        world.boss = new Player(world.player.x + 40, world.player.y, true, world);
        world.boss.health = 100;
        // In one frame the three shots, the turret shot and the boss all reach the helicopter: 5 +
        // 5 + 15 + 10 + 40 = 75 lost from 100. DeviceControl prints one "vibra 100 300" line for
        // each of the five hits.
        String printed = Phone.printedIn(1);
        assertEquals(100 - 5 - 5 - 15 - 10 - 40, world.health);
        // Splitting on the printed call and taking one from the piece count gives the number of
        // vibra lines.
        assertEquals(5, printed.split("vibra 100 300").length - 1);
        assertTrue(soldierShot.hit && cannonShot.hit && bossShot.hit && world.turret.shot.hit);
        // Health stays at 25 on the next frame, so each hit is charged once.
        Phone.frames(1);
        assertEquals(25, world.health);
        // With the boss gone, five more frames bring the soldier shot's explosion age to 7.
        world.boss = null;
        Phone.frames(5);
        assertEquals(7, soldierShot.age);
    }

    @Test
    public void theEnemyHelicopterClimbsFasterEachFrameAndStopsAtTheTop() {
        GameScene world = Phone.fly();
        world.level = 2;
        world.boss = new Player(120, 70, true, world);
        world.boss.health = 100;
        // In mode 1 the boss climbs 1, 2, 3 and 4 px over four frames, from 70 to 60. Eight more
        // frames leave it at 15.
        world.boss.mode = 1;
        Phone.frames(4);
        assertEquals(70 - 1 - 2 - 3 - 4, world.boss.y);
        Phone.frames(8);
        assertEquals(15, world.boss.y);
        world.boss = null;
    }

    @Test
    public void hoveringWithTheLadderDownOverAnOfficerLiftsHimIn() {
        GameScene world = Phone.fly();
        // An officer 110 px ahead shows frame 5 and then 4 and keeps its x, so it is not lifted
        // from there.
        world.officer = new Helicopter(world.player.x + 110, 100, world);
        Phone.frames(1);
        assertEquals(5, world.officer.frame);
        Phone.frames(1);
        assertEquals(4, world.officer.frame);
        assertEquals(world.player.x + 110, world.officer.x);
        // At 20 px ahead, 9 lowers the ladder. Within 15 frames the officer is lifted in for 30
        // points and one pick.
        world.officer = new Helicopter(world.player.x + 20, 100, world);
        Phone.press(57);
        assertTrue(world.grabbing);
        Phone.frames(15);
        assertNull(world.officer);
        assertEquals(30, world.score);
        assertEquals(1, world.pickCount);
        // 9 again ends the lift, and three frames later neither grabbing nor dropping is set.
        Phone.press(57);
        Phone.frames(3);
        assertFalse(world.grabbing || world.dropping);
    }

    @Test
    public void liftingAnEnemySoldierEndsTheGame() {
        GameScene world = Phone.fly();
        // A soldier under the ladder is lifted too, but that drops health to 0 and ends the level
        // without counting a pick.
        world.soldiers[0] = new Helicopter(world.player.x + 20, 100, world);
        Phone.press(57);
        Phone.frames(16);
        assertEquals(0, world.health);
        assertTrue(world.levelEnded);
        assertEquals(0, world.pickCount);
    }

    /**
     * With nine officers picked, the tenth is lifted. The loop paints up to 100 frames until the
     * level has ended and no mission is running, then returns the text of eight more frames.
     */
    private String rescueTheLastOfficer(GameScene world) {
        world.pickCount = 9;
        world.officer = new Helicopter(world.player.x + 20, 100, world);
        Phone.press(57);
        for (int frame = 0; frame < 100 && (world.levelEnded == false || world.missionStarted); frame++) {
            Phone.frames(1);
        }
        return Phone.frames(8);
    }

    @Test
    public void theTenthOfficerEndsTheMissionAndTheSixthMissionTheGame() {
        GameScene world = Phone.fly();
        world.health = 50;
        String screen = rescueTheLastOfficer(world);
        // The level is 1 after the first mission ends and the screen shows mission 2. In the
        // resume test, level 2 shows mission 3.
        assertEquals(1, world.level);
        assertEquals(96, world.player.y);
        assertTrue(screen.contains("Start Mission :  2"));
        Phone.press(53);
        // Health rises from 50 to 60 when the next mission starts.
        assertEquals(60, world.health);
        assertTrue(world.missionStarted);

        world = Phone.fly();
        // Level 5 makes this the sixth mission, whose end shows the closing texts.
        world.level = 5;
        screen = rescueTheLastOfficer(world);
        assertTrue(screen.contains("Congratulations"));
        assertTrue(screen.contains("Game Over"));
    }

    @Test
    public void atHealthZeroTheHelicopterFallsUnderGameOverThenTopScores() {
        // At health 0 Game Over shows at once. After ten frames the helicopter lies at y 96, the
        // state is still active through frame 19, and frame 20 opens the top scores.
        GameScene world = Phone.fly();
        world.health = 0;
        assertTrue(Phone.frames(2).contains("Game Over"));
        Phone.frames(8);
        assertEquals(96, world.player.y);
        Phone.frames(9);
        assertEquals(GameCanvas.ActiveState, canvas.state);
        Phone.frames(1);
        assertEquals(GameCanvas.GameInfoState, canvas.state);
    }

    @Test
    public void dyingBeforeTheMissionStartsAndFiveRetriesItWithTheHealthItHad() {
        Phone.openMenu(GameCanvas.MainMenuState);
        Phone.press(53);
        GameScene world = canvas.world;
        // Health is set to 60 after one frame on the mission screen and to 0 before 5 is pressed.
        // After Game Over, 5 retries the mission with the 60 it had.
        world.health = 60;
        Phone.frames(1);
        world.health = 0;
        assertTrue(Phone.frames(3).contains("Game Over"));
        Phone.press(53);
        Phone.frames(6);
        assertEquals(60, world.health);
        assertFalse(world.levelEnded);
        assertTrue(world.missionStarted);
    }

    /**
     * Twenty frames are exactly what the Game Over test needs to leave the falling helicopter for
     * the next screen.
     */
    private void gameOver(int score) {
        GameScene world = Phone.fly();
        world.score = (short) score;
        world.health = 0;
        Phone.frames(20);
    }

    @Test
    public void aBetterScoreAsksTheNameThatTopScoresShowInThisRunAndTheNext() throws Exception {
        // A score of 60 asks for a name. The entered text is checked after each group of keys:
        // "bl", then "b", and the last group ends entry and shows the table with "b : 60".
        gameOver(60);
        assertEquals(GameCanvas.AskNameState, canvas.state);
        Phone.press(-4, 53, -2, 53);
        assertEquals("bl", CodeEntry.enteredText);
        Phone.press(-2, -4, -4, -4, -4, -4, -4, -4, 53);
        assertEquals("b", CodeEntry.enteredText);
        Phone.press(-4, 53);
        assertEquals(GameCanvas.GameInfoState, canvas.state);
        assertTrue(Phone.frames(1).contains("b : 60"));

        // After a restart the score stores are read again. A game ending at 30 does not ask for a
        // name, and the table still shows "b : 60".
        Phone.restart();
        canvas = Phone.canvas;
        gameOver(30);
        assertEquals(GameCanvas.GameInfoState, canvas.state);
        assertTrue(Phone.frames(1).contains("b : 60"));
        Phone.press(53);
    }

    @Test
    public void zeroOrHidingPausesAndThePauseMenuAsksBeforeQuitting() throws Exception {
        GameScene world = Phone.fly();
        // 0 pauses the flight and 5 on the first pause entry resumes it. hideNotify, called when
        // the phone hides the canvas, pauses as well.
        Phone.press(48);
        assertEquals(GameCanvas.PauseMenuState, canvas.state);
        assertTrue(world.paused);
        Phone.press(53);
        assertEquals(GameCanvas.ActiveState, canvas.state);
        canvas.hideNotify();
        assertEquals(GameCanvas.PauseMenuState, canvas.state);

        // Both ways of reaching the Exit? question return to the pause menu when No is chosen.
        Phone.press(56, 56, 53);
        assertEquals("Exit?", canvas.dialog.getTitle());
        Phone.answer(Command.CANCEL);
        assertEquals(GameCanvas.PauseMenuState, canvas.state);
        Phone.press(50, 53);
        Phone.answer(Command.CANCEL);
        assertEquals(GameCanvas.PauseMenuState, canvas.state);

        // The next entry leads to the main menu and leaves the game paused with its mission
        // started, so it can be resumed.
        Phone.press(56, 53);
        assertEquals(GameCanvas.MainMenuState, canvas.state);
        assertTrue(world.paused && world.missionStarted);
    }

    @Test
    public void saveAndQuitStoresTheGameThatResumeGameRestoresAtTheNextStart() throws Exception {
        Phone.openMenu(GameCanvas.MainMenuState);
        // Medium is set before New Game so that the saved game carries it. Easy, set after the
        // restart, must then give way to Medium on resume.
        canvas.world.difficulty = "Medium";
        Phone.press(53);
        canvas.world.level = 2;
        canvas.world.score = 40;
        canvas.world.health = 70;
        Phone.frames(1);
        // 5 starts the mission, 0 pauses, and Yes on the pause menu's exit question stores the
        // game and quits.
        Phone.press(53, 48, 56, 56, 53);
        Phone.answer(Command.OK);
        Phone.restart();
        canvas = Phone.canvas;
        canvas.world.difficulty = "Easy";
        Phone.openMenu(GameCanvas.MainMenuState);
        Phone.press(56, 53);
        GameScene world = canvas.world;
        assertEquals(GameCanvas.ActiveState, canvas.state);
        assertEquals("Medium", world.difficulty);
        assertEquals(2, world.level);
        assertEquals(40, world.score);
        assertEquals(70, world.health);
        // Level 2 shows as mission 3. Resuming uses up the saved game, so TextInput.get() is empty
        // and a second resume shows the not-found screen.
        assertTrue(Phone.frames(1).contains("Start Mission :  3"));
        assertEquals("", TextInput.get());

        Phone.openMenu(GameCanvas.MainMenuState);
        Phone.press(56, 53);
        assertEquals(GameCanvas.NotFoundState, canvas.state);
        assertTrue(Phone.frames(1).contains("Sorry! there"));
        Phone.press(53);
        assertEquals(GameCanvas.MainMenuState, canvas.state);
    }

    /**
     * Pauses, leaves to the main menu and picks a difficulty in the options: 0 downs keeps Easy
     * and 2 downs picks Hard, per the test below. It then returns and chooses to resume.
     */
    private void pauseAndChooseTheLevel(int downs) {
        Phone.press(48, 56, 53, 50, 50, 50, 53, 53);
        for (int down = 0; down < downs; down++) {
            Phone.press(56);
        }
        Phone.press(53, 50, 53, 56, 53);
    }

    @Test
    public void resumeGameInTheSameRunGoesOnOrAsksWhenTheLevelWasChanged() {
        GameScene world = Phone.fly();
        world.score = 25;
        pauseAndChooseTheLevel(0);
        assertEquals(GameCanvas.ActiveState, canvas.state);
        assertEquals(25, world.score);
        assertTrue(world.missionStarted);

        // A changed difficulty asks first and names both. 1 keeps Easy with the score, and 3 takes
        // Hard and starts again from score 0.
        pauseAndChooseTheLevel(2);
        assertEquals(GameCanvas.NotLoadedState, canvas.state);
        String screen = Phone.frames(1);
        assertTrue(screen.contains("from Easy") && screen.contains("to Hard"));
        Phone.press(49);
        assertEquals(GameCanvas.ActiveState, canvas.state);
        assertEquals("Easy", world.difficulty);
        assertEquals(25, world.score);

        pauseAndChooseTheLevel(2);
        Phone.press(51);
        assertEquals(GameCanvas.ActiveState, canvas.state);
        assertEquals("Hard", world.difficulty);
        assertEquals(0, world.score);
    }

    @Test
    public void theCodeTypedWhileLoadingKeepsTheHealthOnNewGame() {
        // Keys typed in the loading state fill canvas.enteredCode, and with it set New Game keeps
        // health at 40. The finally clears the code so later tests on the shared canvas get the
        // reset again.
        canvas.state = GameCanvas.ProgressState;
        Phone.press(49, 50, 51, 52);
        try {
            Phone.openMenu(GameCanvas.MainMenuState);
            canvas.world.health = 40;
            Phone.press(53);
            assertEquals(40, canvas.world.health);
        } finally {
            canvas.enteredCode = "";
        }
    }
}
