/*
 * Runs the game's screens as a state machine keyed by the int field state. While in the loading
 * state, each paint loads one more batch of images and draws progress, then hands over to splash,
 * intro and the menus. After that, paint draws whichever screen is current and makes the
 * transitions that depend on time or game results. keyPressed turns each key into an action chosen
 * by the current state. The canvas shares work with MenuScreens (menu selection, scroll offset,
 * screen images) and GameScene (sprites, player, difficulty and game flags), reading and writing
 * their fields directly.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Nokia full-screen canvas that owns the current state and passes itself to MenuScreens and
 * GameScene at construction.
 */
public class GameCanvas extends FullCanvas {
    // Screen states
    static final int ProgressState = -1;
    /**
     * The state codes are only compared for equality. Code 6 has no named constant, but the
     * fire-key switch still has a case for it.
     */
    static final int SplashState = 0;
    static final int IntroState = 1;
    static final int MainMenuState = 2;
    static final int HelpState = 3;
    static final int AboutState = 4;
    static final int GameInfoState = 5;
    static final int PauseMenuState = 7;
    static final int ActiveState = 10;
    static final int OptionsState = 15;
    static final int LevelState = 16;
    static final int SoundState = 17;
    static final int VibraState = 18;
    static final int LanguageState = 19;
    /**
     * Name entry after a qualifying score; the cursor and typed text live in the static CodeEntry.
     */
    static final int AskNameState = 100;
    static final int NotFoundState = 150;
    static final int NotLoadedState = 151;

    /**
     * Starts in the loading state, so the first paints load assets rather than draw a menu.
     */
    int state = ProgressState;

    /**
     * Fire comes from the device's FIRE game action. The direction codes are fixed values set in
     * the constructor.
     */
    protected int fireKey;
    protected int leftKey;
    protected int rightKey;
    protected int upKey;
    protected int downKey;

    int width;
    int height;

    Image backBuffer;

    MenuScreens screens;
    GameScene world;
    Bagdad midlet;

    /**
     * 1 while a key is down. keyPressed ignores every press until keyReleased sets it back to 0,
     * so a held key never repeats and a second key pressed during a hold is dropped.
     */
    int keyHeld = 0;
    /**
     * Index of the next asset batch. loadNextAsset raises it by one per successful call until it
     * reaches loadStepCount, so batches 0 to 24 run.
     */
    int loadStep = 0;
    int loadStepCount = 25;
    /**
     * Counts splash frames; it is not reset anywhere in this class.
     */
    int frameCount = 0;
    /**
     * True until loadEnemyImages has been called once, either on the main menu or before a saved
     * game is restored.
     */
    boolean enemyImagesPending = true;
    /**
     * Collects the digits 1 to 4 pressed while still loading.
     */
    String enteredCode = "";
    /**
     * Replaced with a new exit-confirmation Dialog each time exit is chosen from the main or pause
     * menu.
     */
    Dialog dialog;

    /**
     * Any exception during setup is printed and swallowed, so the fields assigned after the
     * failing step keep their defaults.
     */
    public GameCanvas(Bagdad midlet) {
        try {
            this.midlet = midlet;

            // Screen size is read once here and also sizes the back buffer.
            this.width = super.getWidth();
            this.height = super.getHeight();

            // Runs before loadNextAsset makes any ImageLoader.load call.
            ImageLoader.init(midlet);

            this.fireKey = super.getKeyCode(FIRE);
            // The directions use fixed codes (left -3, right -4, up -1, down -2). keyPressed also
            // accepts the number keys 4, 6, 2 and 8.
            this.leftKey = -3;
            this.rightKey = -4;
            this.upKey = -1;
            this.downKey = -2;

            // Both helpers get this canvas; paint and keyPressed then reach into their fields.
            this.screens = new MenuScreens(this);
            this.world = new GameScene(this);

            // Without platform double buffering, paint draws into this image and copies it to the
            // screen in one drawImage call at the end.
            if (!this.isDoubleBuffered()) {
                this.backBuffer = Image.createImage(this.width, this.height);
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * Loads one batch of images per call so the progress screen can redraw between batches; paint
     * calls it once per frame in the loading state. If a load throws, loadStep is not advanced, so
     * the same batch is tried again on the next paint. Batch 4 loads nothing but still counts.
     */
    public void loadNextAsset() {
        try {
            if (this.loadStep == 0) {
                // This image is read straight from an absolute resource path; every other batch
                // goes through ImageLoader with a bare file name.
                this.screens.introImage = Image.createImage("/title.png");
                this.loadStep++;
            } else if (this.loadStep == 1) {
                // Screen images go into MenuScreens and play images into GameScene; the order of
                // batches only sets which fields are filled first.
                this.screens.titleImage = ImageLoader.load("title_sm.png");
                this.loadStep++;
            } else if (this.loadStep == 2) {
                this.world.bgImage = ImageLoader.load("mountain.png");
                this.loadStep++;
            } else if (this.loadStep == 3) {
                this.world.cloudImage = ImageLoader.load("cloud1.png");
                this.world.cloudShadowImage = ImageLoader.load("cloud2.png");
                this.loadStep++;
            } else if (this.loadStep == 4) {
                // An empty batch that still advances the counter, keeping the total at
                // loadStepCount.
                this.loadStep++;
            } else if (this.loadStep == 5) {
                this.world.idlePlayerImage = ImageLoader.load("heliF.png");
                this.loadStep++;
            } else if (this.loadStep == 6) {
                this.world.idlePowerOne = ImageLoader.load("wing1.png");
                this.loadStep++;
            } else if (this.loadStep == 7) {
                this.world.idlePowerTwo = ImageLoader.load("wing2.png");
                this.loadStep++;
            } else if (this.loadStep == 8) {
                this.world.idlePowerThree = ImageLoader.load("wing3.png");
                this.loadStep++;
            } else if (this.loadStep == 9) {
                this.world.backPlayerImage = ImageLoader.load("heli_tiltU.png");
                this.loadStep++;
            } else if (this.loadStep == 10) {
                this.world.frontPlayerImage = ImageLoader.load("heli_tiltD.png");
                this.loadStep++;
            } else if (this.loadStep == 11) {
                this.world.frontPowerOne = ImageLoader.load("wing_tilt1D.png");
                this.loadStep++;
            } else if (this.loadStep == 12) {
                this.world.frontPowerTwo = ImageLoader.load("wing_tilt2D.png");
                this.loadStep++;
            } else if (this.loadStep == 13) {
                this.world.frontPowerThree = ImageLoader.load("wing_tilt3D.png");
                this.loadStep++;
            } else if (this.loadStep == 14) {
                this.world.backPowerOne = ImageLoader.load("wing_tilt1U.png");
                this.loadStep++;
            } else if (this.loadStep == 15) {
                this.world.backPowerTwo = ImageLoader.load("wing_tilt2U.png");
                this.loadStep++;
            } else if (this.loadStep == 16) {
                this.world.backPowerThree = ImageLoader.load("wing_tilt3U.png");
                this.loadStep++;
            } else if (this.loadStep == 17) {
                this.world.pickStartImage = ImageLoader.load("ladder1.png");
                this.loadStep++;
            } else if (this.loadStep == 18) {
                this.world.pickEndImage = ImageLoader.load("ladder2.png");
                this.loadStep++;
            } else if (this.loadStep == 19) {
                this.world.dropBombImage = ImageLoader.load("s1.png");
                this.loadStep++;
            } else if (this.loadStep == 20) {
                this.world.shotImage1 = ImageLoader.load("exp1.png");
                this.world.shotImage2 = ImageLoader.load("exp2.png");
                this.world.shotImage3 = ImageLoader.load("exp3.png");
                this.loadStep++;
            } else if (this.loadStep == 21) {
                this.world.shotImage4 = ImageLoader.load("exp4.png");
                this.world.shotImage5 = ImageLoader.load("exp5.png");
                this.world.shotImage6 = ImageLoader.load("exp6.png");
                this.world.shotImage7 = ImageLoader.load("exp7.png");
                this.loadStep++;
            } else if (this.loadStep == 22) {
                // Fills officerImages slots 0 and 9 here and slots 1 to 5 in the next two batches;
                // slots 6 to 8 are filled later by loadEnemyImages.
                this.world.officerImages[0] = ImageLoader.load("f_climb.png");
                this.world.officerImages[9] = ImageLoader.load("f_fall.png");
                this.loadStep++;
            } else if (this.loadStep == 23) {
                this.world.officerImages[1] = ImageLoader.load("f_run1.png");
                this.world.officerImages[2] = ImageLoader.load("f_run2.png");
                this.world.officerImages[3] = ImageLoader.load("f_run3.png");
                this.loadStep++;
            } else if (this.loadStep == 24) {
                this.world.officerImages[4] = ImageLoader.load("f_soilder1.png");
                this.world.officerImages[5] = ImageLoader.load("f_soilder2.png");
                this.loadStep++;
            }
            // Checked after every batch. With loadStepCount at 25, the switch to SplashState
            // happens on the call that finishes batch 24.
            if (this.loadStep >= this.loadStepCount) {
                this.state = SplashState;
            }
        } catch (Exception ex) {
            // Prints the failing batch number; state is left unchanged, so loading keeps retrying
            // that batch.
            System.out.println("here " + ex + "  " + this.loadStep);
        }
    }

    /**
     * Drops the name-entry keyboard image and then loads the alternate background. The
     * AskNameState branch of paint does the opposite swap, so the two screens do not hold both
     * images through these paths. A failed load is ignored and leaves bgImageAlt null, which
     * callers test before calling again.
     */
    public void loadBaseImage() {
        if (this.screens.nameImage != null) {
            this.screens.nameImage = null;
        }
        try {
            this.world.bgImageAlt = Image.createImage("/base.png");
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the remaining officer, soldier, turret and boss sprites in one call. The first load
     * that throws skips every load after it, and the exception is swallowed.
     */
    public void loadEnemyImages() {
        try {
            // Fills officerImages slots 6 to 8, the ones loadNextAsset leaves empty.
            this.world.officerImages[6] = ImageLoader.load("f_run_r1.png");
            this.world.officerImages[7] = ImageLoader.load("f_run_r2.png");
            this.world.officerImages[8] = ImageLoader.load("f_run_r3.png");
            this.world.turretImage = ImageLoader.load("tank.png");
            this.world.bossIdleImage = ImageLoader.load("eHeli.png");
            this.world.bossFlipImage = ImageLoader.load("eHeliU.png");
            this.world.bossImage = ImageLoader.load("eHeliD.png");
            this.world.soldierImages[0] = ImageLoader.load("e_climb.png");
            this.world.soldierImages[1] = ImageLoader.load("e01.png");
            this.world.soldierImages[2] = ImageLoader.load("e02.png");
            this.world.soldierImages[3] = ImageLoader.load("e03.png");
            this.world.soldierImages[4] = ImageLoader.load("e_fire.png");
            this.world.soldierImages[5] = ImageLoader.load("e11.png");
            this.world.soldierImages[6] = ImageLoader.load("e12.png");
            this.world.soldierImages[7] = ImageLoader.load("e13.png");
            this.world.soldierImages[8] = ImageLoader.load("e_fall.png");
            this.world.turretWreckImage = ImageLoader.load("dis_tank.png");
        } catch (Exception ex) {
        }
    }

    /**
     * Draws the current state and also drives several transitions: loading batches, splash timing,
     * the end-of-level check and name-entry image loading all happen here rather than in
     * keyPressed.
     */
    public void paint(Graphics gr) {
        // mg keeps the screen Graphics, and gr is switched to the back buffer when one exists. The
        // comparison at the end uses this to decide whether to copy.
        Graphics mg = gr;
        if (this.backBuffer != null) {
            gr = this.backBuffer.getGraphics();
        }
        switch (this.state) {
            default:
                break;
            case ProgressState:
                this.loadNextAsset();
                this.screens.drawProgress(gr);
                if (this.enteredCode.equals("1234")) {
                }
                break;
            case SplashState:
                // Without the double logo image the splash is skipped. Otherwise frameCount 1 to
                // 15 draw the splash, and the 16th paint starts the "bg" effect and moves to the
                // intro.
                if (this.screens.doubleLogoImage == null) {
                    this.world.playEffect("bg");
                    this.state = IntroState;
                } else {
                    this.frameCount++;
                    if (this.frameCount > 15) {
                        this.world.playEffect("bg");
                        this.state = IntroState;
                    } else {
                        this.screens.drawSplash(gr);
                    }
                }
                break;
            case IntroState:
                this.screens.drawIntro(gr);
                break;
            case MainMenuState:
                this.screens.drawMainMenu(gr);
                // Enemy sprites load on the first main-menu frame, after the menu is drawn. The
                // flag is cleared even if some images failed, because loadEnemyImages swallows its
                // exceptions, so they are not retried from here.
                if (this.enemyImagesPending) {
                    this.loadEnemyImages();
                    this.enemyImagesPending = false;
                }
                break;
            case HelpState:
                this.screens.drawHelp(gr);
                break;
            case AboutState:
                this.screens.drawAbout(gr);
                break;
            case GameInfoState:
                this.screens.drawGameInfo(gr);
                break;
            case ActiveState:
                // After the level ends, play keeps being drawn until gameOverTicks passes 18. The
                // state then goes to name entry if the score qualifies for the current
                // difficulty's table, or to the game info screen otherwise.
                if (this.world.levelEnded && this.world.gameOverTicks > 18) {
                    // The difficulty text maps to a table index: Easy 0, Medium 1, Hard 2. Any
                    // other text keeps 0.
                    int mode = 0;
                    if (this.world.difficulty.equals("Easy")) {
                        mode = 0;
                    } else if (this.world.difficulty.equals("Medium")) {
                        mode = 1;
                    } else if (this.world.difficulty.equals("Hard")) {
                        mode = 2;
                    }
                    if (HighScoreStore.isBetterScore(this.world.score, mode)) {
                        this.state = AskNameState;
                        this.world.playEffect("highscr");
                    } else {
                        this.state = GameInfoState;
                    }
                } else {
                    // Zero or negative health marks the level ended. The branch above takes over
                    // on later frames once gameOverTicks is high enough.
                    if (this.world.health <= 0 && !this.world.levelEnded) {
                        this.world.levelEnded = true;
                    }
                    this.world.paint(gr);
                }
                break;
            case PauseMenuState:
                this.screens.drawPauseMenu(gr);
                break;
            case OptionsState:
                this.screens.drawOptions(gr);
                break;
            case LevelState:
                this.screens.drawLevelMenu(gr);
                break;
            case SoundState:
                this.screens.drawSoundMenu(gr);
                break;
            case VibraState:
                this.screens.drawVibratorMenu(gr);
                break;
            case LanguageState:
                this.screens.drawLanguageMenu(gr);
                break;
            case AskNameState:
                try {
                    // Frees the alternate background before loading the keyboard image. If loading
                    // fails, nothing is drawn this frame and the load is tried again on the next
                    // one.
                    if (this.world.bgImageAlt != null) {
                        this.world.bgImageAlt = null;
                    }
                    if (this.screens.nameImage == null) {
                        this.screens.nameImage = Image.createImage("/key.png");
                    }
                } catch (Exception ex) {
                }
                if (this.screens.nameImage != null) {
                    this.screens.drawNameEntry(gr);
                }
                break;
            case NotFoundState:
                this.screens.drawNoSavedGame(gr);
                break;
            case NotLoadedState:
                this.screens.drawLevelChanged(gr);
                break;
        }
        // Copies the finished frame only when drawing went to the back buffer.
        if (gr != mg) {
            mg.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Handles at most one press until release. The key picks a branch first: right/6, left/4,
     * up/2, down/8, fire/5, then 9, 1, 3, 0 and 7. Within a branch the current state picks the
     * action. The digit check for the loading state runs after the branch in every case.
     */
    protected void keyPressed(int keyCode) {
        if (this.keyHeld == 0) {
            if (keyCode == this.rightKey || keyCode == KEY_NUM6) {
                switch (this.state) {
                    default:
                        break;
                    case ActiveState:
                        if (!this.world.player.dead && !this.world.levelEnded) {
                            // Right raises player.phase by one up to 5, and moving above 3 sets
                            // mode 0. Left lowers it down to 1 and sets mode 4 below 3. Example:
                            // phase 3 with right gives phase 4 and mode 0. Nothing moves while the
                            // player is dead or the level has ended.
                            if (this.world.player.phase < 5) {
                                this.world.player.phase++;
                                if (this.world.player.phase > 3) {
                                    this.world.player.mode = 0;
                                }
                            }
                        }
                        break;
                    case AskNameState:
                        // On the name screen the direction keys only move the CodeEntry cursor.
                        CodeEntry.handleCommand("right");
                        break;
                }
            } else if (keyCode == this.leftKey || keyCode == KEY_NUM4) {
                switch (this.state) {
                    default:
                        break;
                    case ActiveState:
                        if (!this.world.player.dead && !this.world.levelEnded) {
                            if (this.world.player.phase > 1) {
                                this.world.player.phase--;
                                if (this.world.player.phase < 3) {
                                    this.world.player.mode = 4;
                                }
                            }
                        }
                        break;
                    case AskNameState:
                        CodeEntry.handleCommand("left");
                        break;
                }
            } else if (keyCode == this.upKey || keyCode == KEY_NUM2) {
                switch (this.state) {
                    default:
                        break;
                    case ActiveState:
                        if (!this.world.player.dead && !this.world.levelEnded) {
                            // Up and down reset phase to 3 and set mode 1 or 2, whatever the
                            // current tilt.
                            this.world.player.mode = 1;
                            this.world.player.phase = 3;
                        }
                        break;
                    case MainMenuState:
                        // Menu selection wraps around: up from index 0 jumps to the last entry and
                        // down past it returns to 0. The last index is 6 for the main menu, 3 for
                        // pause, 4 for options, 2 for level, 1 for sound and vibration, and
                        // languageCount - 1 for language.
                        if (this.screens.selectedIndex > 0) {
                            this.screens.selectedIndex--;
                        } else {
                            this.screens.selectedIndex = 6;
                        }
                        break;
                    case PauseMenuState:
                        if (this.screens.selectedIndex > 0) {
                            this.screens.selectedIndex--;
                        } else {
                            this.screens.selectedIndex = 3;
                        }
                        break;
                    case OptionsState:
                        if (this.screens.selectedIndex > 0) {
                            this.screens.selectedIndex--;
                        } else {
                            this.screens.selectedIndex = 4;
                        }
                        break;
                    case LevelState:
                        if (this.screens.selectedIndex > 0) {
                            this.screens.selectedIndex--;
                        } else {
                            this.screens.selectedIndex = 2;
                        }
                        break;
                    case HelpState:
                    case AboutState:
                        // Up scrolls help and about text by 13 pixels. It is capped at the offset
                        // each screen opens with: 53 for help, 33 for about.
                        this.screens.scrollOffset += 13;
                        int top = this.state == HelpState ? 53 : 33;
                        if (this.screens.scrollOffset >= top) {
                            this.screens.scrollOffset = top;
                        }
                        break;
                    case SoundState:
                        if (this.screens.selectedIndex > 0) {
                            this.screens.selectedIndex--;
                        } else {
                            this.screens.selectedIndex = 1;
                        }
                        break;
                    case VibraState:
                        if (this.screens.selectedIndex > 0) {
                            this.screens.selectedIndex--;
                        } else {
                            this.screens.selectedIndex = 1;
                        }
                        break;
                    case LanguageState:
                        if (this.screens.selectedIndex > 0) {
                            this.screens.selectedIndex--;
                        } else {
                            this.screens.selectedIndex = this.screens.languageCount - 1;
                        }
                        break;
                    case AskNameState:
                        CodeEntry.handleCommand("up");
                        break;
                }
            } else if (keyCode == this.downKey || keyCode == KEY_NUM8) {
                switch (this.state) {
                    default:
                        break;
                    case ActiveState:
                        if (!this.world.player.dead && !this.world.levelEnded) {
                            this.world.player.mode = 2;
                            this.world.player.phase = 3;
                        }
                        break;
                    case MainMenuState:
                        if (this.screens.selectedIndex < 6) {
                            this.screens.selectedIndex++;
                        } else {
                            this.screens.selectedIndex = 0;
                        }
                        break;
                    case PauseMenuState:
                        if (this.screens.selectedIndex < 3) {
                            this.screens.selectedIndex++;
                        } else {
                            this.screens.selectedIndex = 0;
                        }
                        break;
                    case OptionsState:
                        if (this.screens.selectedIndex < 4) {
                            this.screens.selectedIndex++;
                        } else {
                            this.screens.selectedIndex = 0;
                        }
                        break;
                    case LevelState:
                        if (this.screens.selectedIndex < 2) {
                            this.screens.selectedIndex++;
                        } else {
                            this.screens.selectedIndex = 0;
                        }
                        break;
                    case HelpState:
                    case AboutState:
                        // Down moves the text the other way by 13 pixels per press.
                        this.screens.scrollOffset -= 13;
                        break;
                    case SoundState:
                        if (this.screens.selectedIndex < 1) {
                            this.screens.selectedIndex++;
                        } else {
                            this.screens.selectedIndex = 0;
                        }
                        break;
                    case VibraState:
                        if (this.screens.selectedIndex < 1) {
                            this.screens.selectedIndex++;
                        } else {
                            this.screens.selectedIndex = 0;
                        }
                        break;
                    case LanguageState:
                        if (this.screens.selectedIndex < this.screens.languageCount - 1) {
                            this.screens.selectedIndex++;
                        } else {
                            this.screens.selectedIndex = 0;
                        }
                        break;
                    case AskNameState:
                        CodeEntry.handleCommand("down");
                        break;
                }
            } else if (keyCode == this.fireKey || keyCode == KEY_NUM5) {
                switch (this.state) {
                    default:
                        break;
                    case ActiveState:
                        // The first fire in a level plays the mission effect and starts the
                        // mission through retryMission. After that, fire drops an "H" marker 30
                        // pixels right and 20 down from the player while the game is running, or
                        // clears the pause if it is paused.
                        if (!this.world.missionStarted) {
                            this.world.playEffect("mission");
                            this.world.missionStarted = true;
                            this.world.levelEnded = false;
                            this.world.retryMission();
                        } else if (this.world.missionStarted && !this.world.paused) {
                            // bombTimer is raised before use and its decimal text becomes the map
                            // key. The key-7 path shares the same counter, so both kinds of marker
                            // get distinct keys.
                            this.world.bombTimer++;
                            this.world.bombs.put("" + this.world.bombTimer,
                                    new Marker(this.world.player.x + 30, this.world.player.y + 20, "H"));
                        } else if (this.world.paused) {
                            this.world.paused = false;
                        }
                        break;
                    case IntroState:
                        // Leaving the intro stops the sound and drops the logo and intro images,
                        // which are not used again in this class.
                        this.world.sound.stop();
                        this.state = MainMenuState;
                        this.screens.doubleLogoImage = null;
                        this.screens.logoImage = null;
                        this.screens.introImage = null;
                        break;
                    case MainMenuState:
                        switch (this.screens.selectedIndex) {
                            default:
                                break;
                            case 0:
                                this.screens.selectedIndex = 0;
                                // A new game first makes sure the alternate background is loaded.
                                // lastDifficulty records the difficulty the game started with,
                                // which the continue entry later compares against.
                                if (this.world.bgImageAlt == null) {
                                    this.loadBaseImage();
                                }
                                this.world.startNewGame();
                                this.world.sound.stop();
                                this.world.lastDifficulty = this.world.difficulty;
                                this.state = ActiveState;
                                break;
                            case 1:
                                // Continue: a paused, unfinished game resumes at once if the
                                // difficulty has not changed since it started; a changed
                                // difficulty leads to NotLoadedState. Otherwise the saved text
                                // from TextInput is restored, and a read error, null, empty text
                                // or an ended level lead to NotFoundState.
                                if (this.world.paused && !this.world.levelEnded) {
                                    if (this.world.difficulty.equals(this.world.lastDifficulty)) {
                                        // Overwrites the stored save text with an empty string
                                        // when resuming.
                                        TextInput.save("");
                                        this.state = ActiveState;
                                        this.world.sound.stop();
                                    } else {
                                        this.state = NotLoadedState;
                                    }
                                } else {
                                    String txt = "";
                                    try {
                                        txt = TextInput.get();
                                        System.out.println(txt);
                                    } catch (Exception ex) {
                                        this.state = NotFoundState;
                                        System.out.println(ex);
                                    }
                                    // When get throws, txt stays empty, so this check also leads
                                    // to NotFoundState.
                                    if (txt == null || txt.equals("") || this.world.levelEnded) {
                                        this.state = NotFoundState;
                                    } else {
                                        // The enemy sprites and base image are loaded before
                                        // restoreGame so the restored game has them, and the
                                        // stored text is emptied afterwards.
                                        if (this.enemyImagesPending) {
                                            this.loadEnemyImages();
                                            this.enemyImagesPending = false;
                                        }
                                        if (this.world.bgImageAlt == null) {
                                            this.loadBaseImage();
                                        }
                                        this.world.restoreGame(txt);
                                        TextInput.save("");
                                        this.world.sound.stop();
                                        this.state = ActiveState;
                                    }
                                }
                                break;
                            case 2:
                                this.screens.selectedIndex = 0;
                                // Help opens at scroll offset 53, the same value the up key caps
                                // it at.
                                this.screens.scrollOffset = 53;
                                this.state = HelpState;
                                break;
                            case 3:
                                this.screens.selectedIndex = 0;
                                this.state = GameInfoState;
                                break;
                            case 4:
                                this.screens.selectedIndex = 0;
                                this.state = OptionsState;
                                break;
                            case 5:
                                this.screens.scrollOffset = 33;
                                this.screens.selectedIndex = 0;
                                this.state = AboutState;
                                break;
                            case 6:
                                // Exit is confirmed through a Dialog built with the translated
                                // "Exit?" text; the state is not changed here.
                                this.dialog = new Dialog(this, 1, this.screens.getText("Exit?"));
                                break;
                        }
                        break;
                    case HelpState:
                        // Leaving help or about drops the cached text lines.
                        this.screens.helpLines = null;
                        this.state = MainMenuState;
                        break;
                    case AboutState:
                        this.screens.aboutLines = null;
                        this.state = MainMenuState;
                        break;
                    case GameInfoState:
                        // Leaving the game info screen resets the shared CodeEntry text and
                        // cursor, so the next name entry starts empty on the top-left cell. It
                        // also frees the keyboard image.
                        CodeEntry.enteredText = "";
                        CodeEntry.cursorX = 4;
                        CodeEntry.cursorY = 53;
                        this.state = MainMenuState;
                        if (this.screens.nameImage != null) {
                            this.screens.nameImage = null;
                        }
                        break;
                    // Fire from state 6 returns to the main menu.
                    case 6:
                        this.state = MainMenuState;
                        break;
                    case PauseMenuState:
                        // Entry 0 resumes play but leaves world.paused set, so the next fire in
                        // play clears it. Entry 1 goes to the main menu with paused still set,
                        // which lets the main menu's continue entry resume the game. Entries 2 and
                        // 3 both open the exit dialog.
                        switch (this.screens.selectedIndex) {
                            case 0:
                                this.screens.selectedIndex = 0;
                                this.state = ActiveState;
                                break;
                            case 1:
                                this.screens.selectedIndex = 0;
                                this.state = MainMenuState;
                                break;
                            case 2:
                                this.dialog = new Dialog(this, 1, this.screens.getText("Exit?"));
                                break;
                            case 3:
                                this.dialog = new Dialog(this, 1, this.screens.getText("Exit?"));
                                break;
                        }
                        break;
                    case OptionsState:
                        switch (this.screens.selectedIndex) {
                            case 0:
                                this.screens.selectedIndex = 0;
                                // Each options entry opens its submenu with the selection reset to
                                // 0; entry 4 returns to the main menu.
                                this.state = LevelState;
                                break;
                            case 1:
                                this.screens.selectedIndex = 0;
                                this.state = SoundState;
                                break;
                            case 2:
                                this.screens.selectedIndex = 0;
                                this.state = VibraState;
                                break;
                            case 3:
                                this.screens.selectedIndex = 0;
                                this.state = LanguageState;
                                break;
                            case 4:
                                this.screens.selectedIndex = 0;
                                this.state = MainMenuState;
                                break;
                        }
                        break;
                    case LevelState:
                        switch (this.screens.selectedIndex) {
                            default:
                                break;
                            case 0:
                                // Choosing a difficulty only stores the text; a paused game
                                // compares it with lastDifficulty when continued.
                                this.world.difficulty = "Easy";
                                this.screens.selectedIndex = 0;
                                this.state = OptionsState;
                                break;
                            case 1:
                                this.screens.selectedIndex = 0;
                                this.world.difficulty = "Medium";
                                this.state = OptionsState;
                                break;
                            case 2:
                                this.screens.selectedIndex = 0;
                                this.world.difficulty = "Hard";
                                this.state = OptionsState;
                                break;
                        }
                        break;
                    case SoundState:
                        switch (this.screens.selectedIndex) {
                            case 0:
                                // Sound and vibration choices set a flag on GameScene and return
                                // to options.
                                this.world.soundOn = true;
                                this.screens.selectedIndex = 0;
                                this.state = OptionsState;
                                break;
                            case 1:
                                this.world.soundOn = false;
                                this.screens.selectedIndex = 0;
                                this.state = OptionsState;
                                break;
                        }
                        break;
                    case VibraState:
                        switch (this.screens.selectedIndex) {
                            case 0:
                                this.world.vibraOn = true;
                                this.screens.selectedIndex = 0;
                                this.state = OptionsState;
                                break;
                            case 1:
                                this.world.vibraOn = false;
                                this.screens.selectedIndex = 0;
                                this.state = OptionsState;
                                break;
                        }
                        break;
                    case LanguageState:
                    {
                        // Each language entry contains a comma, and the text after the first comma
                        // becomes languageCode before the texts are reloaded. Example:
                        // "English,en" gives "en". Without a comma indexOf returns -1, so the
                        // whole string is used.
                        String l = this.screens.languageNames[this.screens.selectedIndex];
                        this.screens.languageCode = l.substring(l.indexOf(',') + 1, l.length());
                        this.screens.loadTexts();
                        this.state = OptionsState;
                      break;
                    }
                    case NotFoundState /* 150 */:
                        // Leaving the not-found screen resets the scroll offset and selection and
                        // returns to the main menu.
                        this.screens.scrollOffset = 53;
                        this.screens.selectedIndex = 0;
                        this.state = MainMenuState;
                        break;
                    case AskNameState:
                        // select returns true only on the Enter cell. The score is then saved
                        // under the difficulty index (Easy 0, Medium 1, Hard 2) with the typed
                        // name of up to 6 characters, and the game info screen follows.
                        boolean done = CodeEntry.handleCommand("select");
                        if (done) {
                            int mode = 0;
                            if (this.world.difficulty.equals("Easy")) {
                                mode = 0;
                            } else if (this.world.difficulty.equals("Medium")) {
                                mode = 1;
                            } else if (this.world.difficulty.equals("Hard")) {
                                mode = 2;
                            }
                            HighScoreStore.saveScore(mode, this.world.score, CodeEntry.enteredText);
                            this.state = GameInfoState;
                        }
                        break;
                }
            } else if (keyCode == KEY_NUM9) {
                // Key 9 is not tied to a state and works whenever the player is alive. The first
                // press sets grabbing; the next one clears it and sets dropping.
                if (!this.world.player.dead) {
                    if (!this.world.grabbing) {
                        this.world.grabbing = true;
                    } else if (this.world.grabbing) {
                        this.world.grabbing = false;
                        this.world.dropping = true;
                    }
                }
            } else if (keyCode == KEY_NUM1 && this.state == NotLoadedState) {
                // In NotLoadedState, 1 restores the difficulty the paused game was started with
                // and resumes it. 3 instead starts a new game at the newly chosen difficulty and
                // records it.
                this.world.difficulty = this.world.lastDifficulty;
                this.state = ActiveState;
            } else if (keyCode == KEY_NUM3 && this.state == NotLoadedState) {
                this.screens.selectedIndex = 0;
                this.world.startNewGame();
                this.world.sound.stop();
                this.state = ActiveState;
                this.world.lastDifficulty = this.world.difficulty;
            } else if (keyCode == KEY_NUM0 && this.state == ActiveState) {
                // 0 pauses play and opens the pause menu on its first entry.
                this.world.paused = true;
                this.state = PauseMenuState;
                this.screens.selectedIndex = 0;
            } else if (keyCode == KEY_NUM7 && this.state == ActiveState && !this.world.player.dead) {
                // 7 drops a "G" marker 25 pixels right and 20 down from the player, 5 pixels left
                // of where fire places "H". It uses the same counter and map as fire, and it does
                // not check whether the mission has started or the game is paused.
                this.world.bombTimer++;
                this.world.bombs.put("" + this.world.bombTimer,
                        new Marker(this.world.player.x + 25, this.world.player.y + 20, "G"));
            }
            // While loading, the digits 1 to 4 are appended here in addition to whatever the
            // branch above did with the same key.
            if (this.state == ProgressState && keyCode >= KEY_NUM1 && keyCode <= KEY_NUM4) {
                switch (keyCode) {
                    case KEY_NUM1: {
                        this.enteredCode += "1";
                        break;
                    }
                    case KEY_NUM2: {
                        this.enteredCode += "2";
                        break;
                    }
                    case KEY_NUM3: {
                        this.enteredCode += "3";
                        break;
                    }
                    case KEY_NUM4: {
                        this.enteredCode += "4";
                        break;
                    }
                }
            }
            // Set even when no branch matched, so any key blocks all others until it is released.
            this.keyHeld = 1;
        }
    }

    /**
     * Any release clears the hold, not only the release of the key that set it.
     */
    protected void keyReleased(int keyCode) {
        if (this.keyHeld == 1) {
            this.keyHeld = 0;
        }
    }

    /**
     * Hiding the canvas during play pauses the game and shows the pause menu. Unlike key 0, it
     * keeps the current selectedIndex; other states are left unchanged.
     */
    public void hideNotify() {
        try {
            if (this.state == ActiveState) {
                this.world.paused = true;
                this.state = PauseMenuState;
            }
        } catch (Exception ex) {
            System.out.println("hideNotify" + ex);
        }
    }

}
