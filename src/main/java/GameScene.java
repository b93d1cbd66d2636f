/*
 * Runs one side-scrolling helicopter mission on a fixed 128 by 128 screen. Each paint call both
 * advances and draws the game: it moves scenery, enemies and projectiles by player.speed, rolls
 * random spawns, applies bomb and shot collisions, and updates score, health and level. An enemy
 * type spawns only while its spawnRates entry for the current level is non-zero, and some enemies
 * share one field. The constructor loads difficulty, sound and vibration settings; startNewGame,
 * retryMission and restoreGame reset the scene, and a retry after death restores the snapshot held
 * in the saved fields.
 */
import com.nokia.mid.ui.DeviceControl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//=====================================================
//
//   Description....: Main Control Class for Game
//
//======================================================

class GameScene {

  /**
   * Owning canvas: this class reads game.world when building entities, game.screens for on-screen
   * text, game.midlet for the sound player and game.enteredCode in startNewGame.
   */
  GameCanvas game;

  /**
   * Set to 128 in the constructor; scroll wrapping, spawn positions and the level-end clamp are
   * measured in multiples of it, while the header drawing uses literal 128 and 64.
   */
  private int screenWidth;
  private int screenHeight;

  // Game State
  boolean missionStarted = false;
  /**
   * Set when ten officers are rescued or a soldier is lifted; while set, the officer, soldier,
   * turret, boss and ground-hazard blocks are skipped and paint runs the next-level slide (health
   * above 0) or the game-over sequence.
   */
  boolean levelEnded = false;
  boolean paused = false;

  // Game Entities
  Player player;

  // Background Scrolling Settings
  short scrollX1 = 0;	// Position of First Background
  /**
   * scrollX1 and scrollX2 are the x positions of two 128-wide background tiles laid end to end;
   * scrolling wraps whichever tile leaves the screen to the far side of the other.
   */
  short scrollX2 = 128;	// Position of Second Background
  /**
   * Running scroll distance for the level, reduced by player.speed each frame, so it grows more
   * negative as the player advances; spawns wait on thresholds of it (officers -128, spikes and
   * turret drawing -176, soldiers -300).
   */
  short scrollOffset = 0;

  // Control for Crane Animation Sequence
  boolean grabbing, dropping;
  /**
   * Crane extension step: grabbing counts it 0 to 2 and holds at 2, dropping counts it back down
   * and clears dropping when it reaches 0.
   */
  int grabFrame = 0;

  // Control for Dropping Bombs
  Hashtable bombs = new Hashtable();
  /**
   * bombs, bossShots, soldierShots and cannonShots each map a String key to a Marker; paint moves
   * each entry left with the scenery, tests it against its targets once (Marker.hit) and draws it,
   * and the three reset methods clear all four tables.
   */
  Hashtable bossShots = new Hashtable();
  int bossShotTimer = 0;
  /**
   * Paint wraps these timers: each goes back to 0 once it passes its limit, 20 for bombs, boss
   * shots and cannon shots and 5 for soldier shots.
   */
  int bombTimer = 0;

  // Control for Enemy Flying Shots
  private Random random;
  /**
   * Shared source for every spawn roll; nextInt() >>> 1 drops the sign bit, so the modulus taken
   * in paint is never negative.
   */
  Hashtable soldierShots = new Hashtable();
  int soldierShotTimer = 0;

  // Officers to Rescue and Enemy Soldiers
  Helicopter officer;		// Officer
  /**
   * Slots for up to three soldiers; only the first soldierCount slots are spawned, updated or
   * drawn, and a slot is nulled when its soldier scrolls past -200 or is lifted.
   */
  Helicopter[] soldiers = new Helicopter[3];	// Soldiers
  /**
   * -1 means not yet derived: paint sets it from difficulty (Easy 1, Medium 2, Hard 3), and each
   * reset method puts it back to -1 so a changed difficulty takes effect. Any other difficulty
   * string leaves it at -1, and the soldier loops then run zero times.
   */
  short soldierCount = -1;		// Number of Soldiers in Game

  // Ground Turret Control
  Turret turret;
  Player boss;
  /**
   * Single ground-hazard slot shared by spikes and the ground cannon, so at most one exists at a
   * time; no spawnRates row enables both columns on the same level.
   */
  Hazard hazard;

  // Enemy Patterns
  String difficulty = "";
  boolean soundOn = false;
  boolean vibraOn = false;

  // Game Score and Health
  short score = 0;
  /**
   * Row index into spawnRates, 0 to 5; the player sees level + 1, and level 6, one past the last
   * row, shows the congratulations screen.
   */
  short level = 0;
  /**
   * Clamped at 0 after every hit but not capped above, so the retry bonus can push it past 100.
   */
  short health = 100;
  short previousLevel = 0;
  /**
   * Officers rescued this level; reaching exactly 10 ends the level.
   */
  short pickCount = 0;
  String settingsText = "";

  /**
   * Frame counter for the end screens: it picks the explosion sprite on game over and counts
   * frames of the congratulations text.
   */
  short gameOverTicks = 0;

  /**
   * Ground cannon placed beside the current hazard; it is nulled together with hazard once that
   * scrolls past -140.
   */
  Turret cannon;
  Hashtable cannonShots = new Hashtable();
  short cannonShotTimer = 0;

  // Backup Data for Restoring and Restarting Game
  short savedLevel, savedScore, savedHealth;
  /**
   * Snapshot taken at each mission start bubble, at level end and by the reset methods except
   * restoreGame; retryMission copies it back only when health has reached 0.
   */
  String savedDifficulty;

  // Sound Effects
  SoundPlayer sound;

  // Cloud Entities
  Cloud clouds[] = new Cloud[1];

  // Images
  Image bgImage, bgImageAlt, cloudImage, cloudShadowImage;
  Image idlePlayerImage, backPlayerImage, frontPlayerImage;
  Image idlePowerThree, idlePowerTwo, idlePowerOne;
  Image frontPowerOne, frontPowerThree, frontPowerTwo;
  Image backPowerOne, backPowerTwo, backPowerThree;
  Image pickEndImage, pickStartImage, dropBombImage;
  Image shotImage1, shotImage2, shotImage3, shotImage4, shotImage5, shotImage6, shotImage7;
  /**
   * Indexed by officer.frame while flying; index 0 is used while on the crane and index 9 once
   * shot down.
   */
  Image officerImages[] = new Image[10];
  Image turretImage, turretWreckImage;
  Image bossIdleImage, bossFlipImage, bossImage;
  /**
   * Indexed by soldier frame while flying; index 0 is used while on the crane and index 8 once
   * shot down.
   */
  Image soldierImages[] = new Image[9];

  /**
   * Filled with difficulty on the first paint call; paint does not read it afterwards.
   */
  String lastDifficulty = "";

  // Enemy Spawning Rate for each Level
  // Officer, Soldier, Turret, Boss, Ground Spikes, Ground Cannon
  byte spawnRates[][] = {
			{10, 20,  0,  0,  0, 0},
			{10, 20, 45,  0,  0, 0},
			{15, 15, 45, 80,  0, 0},
			{20, 15, 25, 70, 50, 0},
			{20, 15,  0, 50,  0, 50},
			{25, 15, 25, 50,  0, 50}
		  };


  //-----------------------------------------------------
  // Constructor for Game Logic Class
  //------------------------------------------------------
  public GameScene(GameCanvas game) {

	this.game = game;
	screenWidth = 128;
	screenHeight = 128;

	player = new Player(this);
	sound = new SoundPlayer(this.game.midlet);

	clouds[0] = new Cloud(-30, 30);

	System.gc();

	try {
	  // The settings text is expected as difficulty*sound:vibration, e.g. "Medium*On:Off" gives
	  // difficulty Medium, sound on and vibration off; any value other than exactly "On" counts as
	  // off.
	  settingsText = Settings.get();
	  difficulty = settingsText.substring(0, settingsText.indexOf('*'));
	  if (settingsText.substring(settingsText.indexOf('*') + 1, settingsText.indexOf(':')).equals("On"))
		soundOn = true;
	  else
		soundOn = false;
	  if (settingsText.substring(settingsText.indexOf(':') + 1, settingsText.length()).equals("On"))
		vibraOn = true;
	  else
		vibraOn = false;
	}
	catch (Exception e) {
	  // Reached when parsing throws, for example when a missing '*' makes indexOf return -1 and
	  // substring fail; sound then defaults on and vibration keeps its initial false.
	  difficulty = "Easy"; // Default Difficulty
	  soundOn = true;
	  System.out.println("Here is an exception in reading Game settings" + e);
	}
	if (difficulty == null) {
	  difficulty = "Easy"; // Default Difficulty
	  soundOn = true;
	}

	System.gc();
	random = new Random();
  }

  //-----------------------------------------------------
  // Updates all UI Elements in Game
  //------------------------------------------------------
  public void paint(Graphics g) {

	if (lastDifficulty.equals("")) lastDifficulty = difficulty;

	if (soldierCount == -1) {

	  if (difficulty.equals("Easy"))
		soldierCount = 1;
	  else if (difficulty.equals("Medium"))
		soldierCount = 2;
	  else if (difficulty.equals("Hard"))
		soldierCount = 3;
	}

  // Reset Game Window
  g.setColor(244, 190, 75);
  // Fills the whole screen with the base colour before anything else is drawn, because each frame
  // is repainted from scratch.
  g.fillRect(0, 0, screenWidth, screenHeight);

   //*******************
   // Draw Background
   //*******************
   if (!levelEnded) {
	  try {
		// Show 3 Backgrounds for Proper Scrolling
		if (scrollOffset >= -(screenWidth)) {
		  // While scrollOffset is still at or above -128, the alternate tile sits one screen width
		  // left of scrollX1; after that, bgImage takes that slot at scrollX1 itself. All tiles
		  // are drawn at y 80.
		  g.drawImage(bgImageAlt, (scrollX1 - screenWidth), 80, Graphics.TOP | Graphics.LEFT);
		} else {
		  g.drawImage(bgImage, scrollX1, 80, Graphics.TOP | Graphics.LEFT);
		}
		g.drawImage(bgImage, scrollX2, 80, Graphics.TOP | Graphics.LEFT);
	  }
	  catch (Exception e) {
		System.out.println("drawing bg1");
	  }
	}

	else if (levelEnded) {
	  // During the level-end slide, bgImageAlt is drawn at scrollOffset, so it travels in with the
	  // two tiles as the slide moves all three by 8 per frame.
	  g.drawImage(bgImage, scrollX2, 80, Graphics.TOP | Graphics.LEFT);
	  g.drawImage(bgImage, scrollX1, 80, Graphics.TOP | Graphics.LEFT);
	  g.drawImage(bgImageAlt, scrollOffset, 80, Graphics.TOP | Graphics.LEFT);
	}

	// Draw Clouds
	for (byte i = 0; i < 1; i++) {
	  // The single cloud drifts with player.speed and, once 200 px off the left, is replaced by a
	  // fresh one at the right edge, y 20; its shadow is drawn 45 right of and 10 below it.
	  clouds[i].move(player.speed);

	  // Check if Cloud has disappeared
	  if (clouds[i].position <= -200) {
		clouds[i] = null;
		clouds[i] = new Cloud(screenWidth, 20);
	  }
	  g.drawImage(cloudImage, clouds[i].position, clouds[i].range, Graphics.TOP | Graphics.LEFT);
	  g.drawImage(cloudShadowImage, (clouds[i].position + 45), (clouds[i].range + 10), Graphics.TOP | Graphics.LEFT);
	}

	//*********************************
	// Draw Ground Spikes based on Current Level
	//*********************************
	try {
	  // A spawnRates value N passes a spawn roll about once in N frames, since (nextInt() >>> 1) %
	  // N lies in 0..N-1 and must equal one fixed target; 0 disables that enemy. For spikes on
	  // level index 3, N is 50 and the target 23, so roughly 1 frame in 50.
	  if (!levelEnded && spawnRates[level][4] != 0) {

		if (((random.nextInt()) >>> 1) % spawnRates[level][4] == 23 && hazard == null && scrollOffset < -176) {
		  // The spike hazard is created only if at least one of the first soldierCount soldier
		  // slots is empty.
		  for (int i = 0; i < soldierCount; i++) {
			if (soldiers[i] == null) hazard = new Hazard(70, 110, "S", game.world);
		  }
		}
		else if (hazard != null && scrollOffset < -176) {
		  // Spikes move with the scenery and, like their spawn, are handled only after
		  // scrollOffset passes -176.
		  hazard.x -= player.speed;
		  hazard.update();

		  g.setColor(153, 102, 0);
		  // The spike bed is eight one-pixel rows, each starting 1 px further left and 2 px wider:
		  // with hazard.timer 4 the top row is 20 wide and the bottom row 34 wide, starting 7 px
		  // left of hazard.x.
		  for (int i = 0; i < 8; i++) {
			g.fillRect(hazard.x - i, hazard.y + i, hazard.timer * 5 + i * 2, 1);
		  }
		  g.setColor(72, 49, 0);
		  // Dark edge lines mark both ends of the top row, 8 px tall.
		  g.drawLine(hazard.x, hazard.y, hazard.x, hazard.y + 7);
		  g.drawLine(hazard.x + hazard.timer * 5 - 1, hazard.y, hazard.x + hazard.timer * 5 - 1, hazard.y + 7);

		  // Spikes are dropped once they reach one screen width off the left.
		  if (hazard.x <= -(screenWidth)) {
			hazard = null;
		  }
		}
	  }
	}
	catch (Exception exception) {
	  System.out.println("herere" + exception);
	}

	//*********************************
	// Draw Ground Cannon and Bullets based on Current Level
	//*********************************
	try {
	  if (!levelEnded && spawnRates[level][5] != 0) {

		// Draw Hazards
		if (((random.nextInt()) >>> 1) % spawnRates[level][5] == 15 && hazard == null) {
		  // The cannon roll (target 15 of 50 on levels 4 and 5) takes the hazard slot and places a
		  // Turret 13 right of and 5 below the hazard origin. This roll does not wait on
		  // scrollOffset, although the hazard is moved and drawn only after -176.
		  hazard = new Hazard(70, 110, "G", game.world);
		  cannon = new Turret(hazard.x + 13, hazard.y + 5, game.world);

		  // Cannon toughness rises with difficulty: 100, 150 or 200, that is 4, 6 or 8 bomb hits
		  // at 25 each.
		  if (difficulty.equals("Easy"))
			cannon.health = 100;
		  else if (difficulty.equals("Medium"))
			cannon.health = 150;
		  else if (difficulty.equals("Hard"))
			cannon.health = 200;
		}
		else if (hazard != null && scrollOffset < -176) {
		  hazard.x -= player.speed;
		  hazard.update();

		  g.setColor(153, 102, 0);
		  for (int i = 0; i < 8; i++) {
			g.fillRect(hazard.x - i, hazard.y + i, hazard.timer * 5 + i * 2, 1);
		  }
		  g.setColor(72, 49, 0);
		  g.drawLine(hazard.x, hazard.y, hazard.x, hazard.y + 7);
		  g.drawLine(hazard.x + hazard.timer * 5 - 1, hazard.y, hazard.x + hazard.timer * 5 - 1, hazard.y + 7);

		  // Control Turret
		  if (cannon == null) {
			// If the cannon slot is empty while its hazard remains, a new cannon is placed at the
			// hazard's current position.
			cannon = new Turret(hazard.x + 13, hazard.y + 5, game.world);
		  }
		  else if (cannon != null && !cannon.destroyed) {
			cannon.x -= player.speed;
			cannon.aimGun();

			// A dark base block is drawn first; cannon.phase then picks the barrel: phase 0 leans
			// 4 px left over 11 up, phase 1 points straight up for 15, phase 2 leans right, and
			// any other phase draws the base only.
			g.setColor(0, 0, 0);
			g.fillRect(hazard.x + 10, hazard.y + 2, 6, 6);

			// Rotate Turret Gun or Fire on Player
			switch (cannon.phase) {
			  case 0:
				g.drawLine(cannon.x, cannon.y, cannon.x - 4, cannon.y - 11);
				g.drawLine(cannon.x - 1, cannon.y, cannon.x - 3, cannon.y - 10);
				break;
			  case 1:
				g.drawLine(cannon.x, cannon.y, cannon.x, cannon.y - 15);
				g.drawLine(cannon.x - 1, cannon.y, cannon.x - 1, cannon.y - 15);
				break;
			  case 2:
				g.drawLine(cannon.x, cannon.y, cannon.x + 4, cannon.y - 11);
				g.drawLine(cannon.x - 1, cannon.y, cannon.x + 3, cannon.y - 10);
				break;
			}
		  }
		  else if (cannon != null && cannon.destroyed) {
			// A destroyed cannon keeps scrolling but shows only its base block, with no barrel.
			cannon.x -= player.speed;
			cannon.aimGun();

			g.setColor(0, 0, 0);
			g.fillRect(hazard.x + 10, hazard.y + 2, 6, 6);
		  }
		  // Hazard and cannon are dropped together at x -140.
		  if (hazard.x <= -140) {
			hazard = null;
			cannon = null;
		  }
		}
	  }

	  // Control Ground Turret Bullets
	  Enumeration cannonShotsEnum = cannonShots.keys();
	  // Each cannon shot costs the player 5 health when it lies in a 45 by 20 box from the
	  // player's top-left; Marker.hit makes every shot count once.
	  while (cannonShotsEnum.hasMoreElements()) {

		// Draw Marker
		String key = (String)cannonShotsEnum.nextElement();
		Marker m = (Marker)cannonShots.get(key);

		if (m != null) {
		  m.x -= player.speed;

		  // Check Collision with Player
		  if (m.x >= player.x && m.x <= player.x + 45 && m.y >= player.y &&
			  m.y <= player.y + 20 && !m.hit) {
			health -= 5;
			if (health <= 0) health = 0;
			m.hit = true;
			playEffect("expl");
			playEffect("V");
		  }
		}

		// Marker.age picks the sprite: 0 is the projectile in flight, 1 to 7 play shotImage1 to
		// shotImage7 in order, and any other age draws nothing. Bombs, soldier shots and boss
		// shots use the same scheme.
		switch (m.age) {
		  case 0:
			g.fillRect(m.x, m.y, 2, 2);
			break;
		  case 1:
			g.drawImage(shotImage1, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 2:
			g.drawImage(shotImage2, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 3:
			g.drawImage(shotImage3, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 4:
			g.drawImage(shotImage4, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 5:
			g.drawImage(shotImage5, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 6:
			g.drawImage(shotImage6, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 7:
			g.drawImage(shotImage7, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		}
		if (m != null) m.update();
	  }
	  if (cannonShotTimer > 20) cannonShotTimer = 0;
	}
	catch (Exception exception) {
	  System.out.println("tabjsd" + exception);
	}

	System.gc();

	//*********************************
	// Drop Bomb, Get Down and Collect Survivors
	//*********************************
	// Check Bullets
	Enumeration bombsEnum = bombs.keys();
	// Bombs scroll with the scenery and each damages at most one target: the first matching test
	// sets m.hit and every later test requires !m.hit. The order officer, soldiers, turret, boss,
	// cannon decides who takes the bomb where boxes overlap.
	while (bombsEnum.hasMoreElements()) {

	  // Draw Marker
	  String key = (String)bombsEnum.nextElement();
	  Marker m = (Marker)bombs.get(key);

	  if (m != null) {
		m.x -= player.speed;

		// Check Collision with Officer
		if (officer != null && !officer.shotDown && !officer.lifted && m.x >= officer.x - 15 &&
			m.x <= officer.x + 30 && m.y >= officer.y && !m.hit) {
		  // Bombing an officer costs it 25 health and scores nothing; at 0 it is shot down and can
		  // no longer be lifted. An Easy officer (200) survives 7 bombs, a Hard one (100) 3.
		  m.hit = true;

		  officer.health -= 25;
		  if (officer.health <= 0) {
			officer.shotDown = true;
		  }
		  playEffect("expl");
		}

		// Check Collision with Soldiers
		for (int i = 0; i < soldierCount; i++) {

		  // A soldier's box spans 15 px left to 30 px right of its x, at or below its y; a kill
		  // scores 5. Easy soldiers (50) need 2 bombs and Hard ones (100) need 4.
		  if (soldiers[i] != null && !soldiers[i].shotDown && m.x >= soldiers[i].x - 15 &&
			  m.x <= soldiers[i].x + 30 && m.y >= soldiers[i].y && !m.hit) {
			m.hit = true;
			soldiers[i].health -= 25;
			if (soldiers[i].health <= 0) {
			  score += 5;
			  soldiers[i].shotDown = true;
			}
			playEffect("expl");
		  }
		}

		// Check Collision with Turret
		if (turret != null && !turret.destroyed && m.x >= turret.x &&
			m.x <= turret.x + 29 && m.y >= turret.y - 10 && !m.hit) {
		  // Destroying a turret scores 10; Easy turret health 125 falls after 5 bombs.
		  m.hit = true;
		  turret.health -= 25;
		  if (turret.health <= 0) {
			score += 10;
			turret.destroyed = true;
		  }
		  playEffect("expl");
		}

		// Check Collision with Boss
		if (boss != null && !boss.destroyed && m.x >= boss.x && m.x <= boss.x + 35 && m.y >= boss.y - 10 && !m.hit) {
		  // Destroying the boss scores 10; a Hard boss with 300 health needs 12 bombs.
		  m.hit = true;
		  boss.health -= 25;
		  if (boss.health <= 0) {
			score += 10;
			boss.destroyed = true;
		  }
		  playEffect("expl");
		}

		// Check Collision with Ground Cannon
		if (cannon != null && !cannon.destroyed && m.x >= cannon.x && m.x <= cannon.x + 10 && m.y >= cannon.y - 15 && !m.hit) {
		  m.hit = true;
		  cannon.health -= 25;
		  if (cannon.health <= 0) {
			score += 10;
			cannon.destroyed = true;
		  }
		  playEffect("expl");

		}

		switch (m.age) {
		  case 0:
			g.drawImage(dropBombImage, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 1:
			// The explosion sound for a bomb plays on the frame its age is 1.
			playEffect("expl");
			g.drawImage(shotImage1, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 2:
			g.drawImage(shotImage2, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 3:
			g.drawImage(shotImage3, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 4:
			g.drawImage(shotImage4, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 5:
			g.drawImage(shotImage5, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 6:
			g.drawImage(shotImage6, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 7:
			g.drawImage(shotImage7, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		}
		if (m != null) {
		  m.update();
		}
	  }
	}
	if (bombTimer > 20) { // Timely Timer Updates
	  bombTimer = 0;
	}
	player.update();

	// While grabbing, frame 0 draws nothing and advances, frame 1 draws the opening sprite, and
	// frame 2 holds the closed sprite, all 25 px right of and 18 px below the player.
	if (grabbing) {

	  switch (grabFrame) {

		case 0:
		  grabFrame++;
		  break;
		case 1:
		  g.drawImage(pickStartImage, player.x + 25, player.y + 18, Graphics.TOP | Graphics.LEFT);
		  grabFrame++;
		  break;
		case 2:
		  g.drawImage(pickEndImage, player.x + 25, player.y + 18, Graphics.TOP | Graphics.LEFT);
		  break;
	  }
	}
	else if (dropping) {

	  // Dropping runs the steps in reverse: 3 is silent, 2 and 1 are drawn, and 0 clears dropping.
	  // When both flags are set, the grab branch wins.
	  switch (grabFrame) {

		case 0:
		  dropping = false;
		  break;
		case 1:
		  g.drawImage(pickStartImage, player.x + 25, player.y + 18, Graphics.TOP | Graphics.LEFT);
		  grabFrame--;
		  break;
		case 2:
		  g.drawImage(pickEndImage, player.x + 25, player.y + 18, Graphics.TOP | Graphics.LEFT);
		  grabFrame--;
		  break;
		case 3:
		  grabFrame--;
		  break;
	  }
	}

	//*******************
	//Draw the Player
	//*******************
	if (player.mode == -1 || player.mode == 1 || player.mode == 2) {

	  // Modes -1, 1 and 2 use the idle body, 0 the front body and 4 the back body; rotorFrame 1 to
	  // 3 overlays the matching blade image, and other values draw none. Any other mode draws no
	  // player.
	  g.drawImage(idlePlayerImage, player.x, player.y, Graphics.TOP | Graphics.LEFT);

	  switch (player.rotorFrame) {
		case 1:
		  g.drawImage(idlePowerOne, player.x, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 2:
		  g.drawImage(idlePowerTwo, player.x, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 3:
		  g.drawImage(idlePowerThree, player.x, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
	  }

	}
	else if (player.mode == 0) {

	  g.drawImage(frontPlayerImage, player.x, player.y, Graphics.TOP | Graphics.LEFT);

	  switch (player.rotorFrame) {
		case 1:
		  g.drawImage(frontPowerOne, player.x, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 2:
		  g.drawImage(frontPowerTwo, player.x, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 3:
		  g.drawImage(frontPowerThree, player.x, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
	  }
	}
	else if (player.mode == 4) {

	  g.drawImage(backPlayerImage, player.x, player.y, Graphics.TOP | Graphics.LEFT);

	  switch (player.rotorFrame) {
		case 1:
		  g.drawImage(backPowerOne, player.x, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 2:
		  g.drawImage(backPowerTwo, player.x, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 3:
		  g.drawImage(backPowerThree, player.x, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
	  }
	}

	//*********************************
	// Generate all Officers, Soldiers, Turrets and Gunships
	// in Battle Scene
	//*********************************
	if (!levelEnded && spawnRates[level][0] != 0) {

	  // The officer roll target is 2 (1 in 10 on level 0); a new officer appears 2 px right of the
	  // screen at y 100, only after scrollOffset reaches -128, with health falling as difficulty
	  // rises.
	  if (((random.nextInt()) >>> 1) % spawnRates[level][0] == 2 && officer == null && scrollOffset <= -(screenWidth)) {
		officer = new Helicopter(screenWidth + 2, 100, game.world);
		if (difficulty.equals("Easy"))
		  officer.health = 200;
		else if (difficulty.equals("Medium"))
		  officer.health = 150;
		else if (difficulty.equals("Hard"))
		  officer.health = 100;
	  }
	  else if (officer != null && !officer.shotDown) {
		boolean pickedUp = false;
		// The crane tip, 25 px right of the player, must lie within the officer's first 10 px,
		// with the player no more than 60 px above it. Starting a lift also needs player.phase 3,
		// but an officer already lifted skips that test.
		if ((grabbing || dropping) && (officer.x <= player.x + 25) &&
			(officer.x + 10 >= player.x + 25) && (player.y + 60 >= officer.y) &&
			((player.phase == 3) || officer.lifted)) {

		  // Use Cranes to Lift Officer
		  officer.x = player.x + 23;
		  // A lifted officer hangs ladderOffset below the player and rises 2 px per frame.
		  officer.y = player.y + officer.ladderOffset;
		  officer.ladderOffset -= 2;
		  if (!officer.lifted) {
			officer.lifted = true;
		  }

		  // Without dropping, the rescue completes when ladderOffset falls to 15: the officer is
		  // removed, 30 points are added and pickCount goes up. From the reset value of 45 this
		  // takes 15 frames. Dropping instead puts the officer back at y 100 with the ladder reset
		  // to 45.
		  if (!dropping && (officer.ladderOffset <= 15)) {
			officer = null;
			pickedUp = true;
			score += 30;
			pickCount++;
			playEffect("pick");
		  }
		  else if (dropping && (officer.ladderOffset > 15)) {
			officer.y = 100;
			officer.lifted = false;
			officer.ladderOffset = 45;
		  }
		}
		if (officer != null) {

		  // Check if Picking Up Officers
		  if ((grabbing || dropping) && officer.lifted) {
			// A lifted officer uses sprite 0 while the crane is active; with neither flag set it
			// is neither moved nor drawn this frame.
			g.drawImage(officerImages[0], officer.x, officer.y, Graphics.TOP | Graphics.LEFT);
		  }
		  else if (!pickedUp && !officer.lifted) {
			// Free officers drift with the scenery and are removed at x -200.
			officer.x -= player.speed;

			officer.updatePosition();
			g.drawImage(officerImages[officer.frame], officer.x, officer.y, Graphics.TOP | Graphics.LEFT);
			if (officer.x <= -200) {
			  officer = null;
			}
		  }
		}
	  }
	  else if (officer != null && officer.shotDown) { // Officer Falls when Shot Down
		// A shot-down officer is drawn with sprite 9, 10 px lower, until it scrolls off at -200.
		officer.x -= player.speed;
		g.drawImage(officerImages[9], officer.x, officer.y + 10, Graphics.TOP | Graphics.LEFT);
		if (officer.x <= -200) {
		  officer = null;
		}
	  }
	}

	if (!levelEnded && spawnRates[level][1] != 0) {

	  for (int i = 0; i < soldierCount; i++) {

		// Slot i has its own roll target 4 + i and spawns at x 180(i+1) + 10i, that is 180, 370
		// and 560 for slots 0 to 2, so soldiers enter staggered; rolls wait for scrollOffset -300.
		if (((random.nextInt()) >>> 1) % spawnRates[level][1] == 4 + i && soldiers[i] == null && scrollOffset <= -300) {
		  soldiers[i] = new Helicopter((180 * (i + 1) + 10 * i), 100, game.world);
		  if (difficulty.equals("Easy"))
			soldiers[i].health = 50;
		  else if (difficulty.equals("Medium"))
			soldiers[i].health = 75;
		  else if (difficulty.equals("Hard"))
			soldiers[i].health = 100;
		}
		else if (soldiers[i] != null && !soldiers[i].shotDown) {
		  boolean pickedUp = false;

		  // Same crane test as for officers, with the extra rule that a soldier on frame 4 cannot
		  // be grabbed.
		  if ((grabbing || dropping) && (soldiers[i].x <= player.x + 25) &&
			  (soldiers[i].x + 10 >= player.x + 25) && (player.y + 60 >= soldiers[i].y) &&
			  soldiers[i].frame != 4 && ((player.phase == 3) || soldiers[i].lifted)) {

			// Use Cranes to Lift Soldier
			soldiers[i].x = player.x + 23;
			soldiers[i].y = player.y + soldiers[i].ladderOffset;
			soldiers[i].ladderOffset -= 2;

			if (!soldiers[i].lifted) {
			  soldiers[i].lifted = true;
			}

			// Lifting a soldier all the way ends the mission: health goes to 0 and levelEnded is
			// set, so the following frames run the game-over branch.
			if (!dropping && (soldiers[i].ladderOffset <= 15)) {
			  soldiers[i] = null;
			  pickedUp = true;
			  health = 0;
			  levelEnded = true;
			  playEffect("expl");
			  playEffect("V");
			}

			else if (dropping && (soldiers[i].ladderOffset > 15)) {
			  soldiers[i].y = 100;
			  soldiers[i].lifted = false;
			  soldiers[i].ladderOffset = 45;
			}
		  }

		  if (soldiers[i] != null) {

			if ((grabbing || dropping) && soldiers[i].lifted) {
			  g.drawImage(soldierImages[0], soldiers[i].x, soldiers[i].y, Graphics.TOP | Graphics.LEFT);
			}
			else if (!pickedUp && !soldiers[i].lifted) {
			  soldiers[i].x -= player.speed;

			  soldiers[i].updateWithTarget(i);
			  g.drawImage(soldierImages[soldiers[i].frame], soldiers[i].x, soldiers[i].y, Graphics.TOP | Graphics.LEFT);
			  if (soldiers[i].x <= -200) {
				soldiers[i] = null;
			  }
			}
		  }
		}
		else if (soldiers[i] != null && soldiers[i].shotDown) {
		  soldiers[i].x -= player.speed;
		  g.drawImage(soldierImages[8], soldiers[i].x, soldiers[i].y + 10, Graphics.TOP | Graphics.LEFT);
		  if (soldiers[i].x <= -200) {
			soldiers[i] = null;
		  }
		}
	  }

	  // Control Soldier Shots
	  Enumeration soldierShotsEnum = soldierShots.keys();
	  while (soldierShotsEnum.hasMoreElements()) {

		// Draw Marker
		String key = (String)soldierShotsEnum.nextElement();
		Marker m = (Marker)soldierShots.get(key);

		if (m != null) {
		  m.x -= player.speed;

		  // Check Collision with Player
		  if (m.x >= player.x && m.x <= player.x + 47 && m.y >= player.y &&
			  m.y <= player.y + 27 && !m.hit) {
			// Soldier shots use a 47 by 27 player box and cost 5 health; their explosion sprites
			// are centred on the shot point instead of anchored at its top-left.
			m.hit = true;
			health -= 5;
			if (health <= 0) health = 0;

			playEffect("expl");
			playEffect("V");
		  }
		  switch (m.age) {
			case 0:
			  g.setColor(0, 0, 0);
			  g.fillRect(m.x, m.y, 2, 2);
			  break;
			case 1:
			  g.drawImage(shotImage1, m.x, m.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 2:
			  g.drawImage(shotImage2, m.x, m.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 3:
			  g.drawImage(shotImage3, m.x, m.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 4:
			  g.drawImage(shotImage4, m.x, m.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 5:
			  g.drawImage(shotImage5, m.x, m.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 6:
			  g.drawImage(shotImage6, m.x, m.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 7:
			  g.drawImage(shotImage7, m.x, m.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
		  }
		  if (m != null) {
			m.update();
		  }
		  else {
			bossShots.remove("" + key);
		  }
		}
	  }
	}
	if (soldierShotTimer > 5) {
	  soldierShotTimer = 0;
	}

	System.gc();


	//*********************************
	// Generate and Destroy Ground Turret
	//*********************************
	if (!levelEnded && spawnRates[level][2] != 0) {

	  // The turret appears at x 140, y 110 when the roll hits 3 (1 in 45 on levels 1 and 2, 1 in
	  // 25 on levels 3 and 5); it moves and draws only after scrollOffset passes -176.
	  if (((random.nextInt()) >>> 1) % spawnRates[level][2] == 3 && turret == null) {
		turret = new Turret(140, 110);
		if (difficulty.equals("Easy"))
		  turret.health = 125;
		else if (difficulty.equals("Medium"))
		  turret.health = 175;
		else if (difficulty.equals("Hard"))
		  turret.health = 225;
	  }
	  else if (turret != null && scrollOffset < -176 && !turret.destroyed) {
		turret.x -= player.speed;
		turret.update();
		g.drawImage(turretImage, turret.x, turret.y, Graphics.TOP | Graphics.LEFT);

		// Rotate Turret Gun or Fire on Player
		g.setColor(0, 0, 0);
		// The barrel is a fixed 2 by 10 bar standing 13 px right of the turret origin.
		g.fillRect(turret.x + 13, turret.y - 10, 2, 10);

		g.setColor(154, 0, 0);
		// For turret.phase 2 to 10 the shot is a red block: 3 by 3, growing to 3 by 5 at phases 4
		// and 5, then shrinking to 1 by 1 at phase 10.
		switch (turret.phase) {
		  case 2:
			g.fillRect(turret.shot.x, turret.shot.y, 3, 3);
			break;
		  case 3:
			g.fillRect(turret.shot.x, turret.shot.y, 3, 3);
			break;
		  case 4:
			g.fillRect(turret.shot.x, turret.shot.y, 3, 5);
			break;
		  case 5:
			g.fillRect(turret.shot.x, turret.shot.y, 3, 5);
			break;
		  case 6:
			g.fillRect(turret.shot.x, turret.shot.y, 3, 3);
			break;
		  case 7:
			g.fillRect(turret.shot.x, turret.shot.y, 3, 3);
			break;
		  case 8:
			g.fillRect(turret.shot.x, turret.shot.y, 2, 2);
			break;
		  case 9:
			g.fillRect(turret.shot.x, turret.shot.y, 2, 2);
			break;
		  case 10:
			g.fillRect(turret.shot.x, turret.shot.y, 1, 1);
			break;
		}

		// A turret hit costs 15 health within the same 47 by 27 box as soldier shots; age 0 draws
		// no sprite here, since the red block already marks the shot.
		if (turret.shot != null) {
		  // Check Collision with Player
		  if (turret.shot.x >= player.x && turret.shot.x <= player.x + 47 && turret.shot.y >= player.y &&
			  turret.shot.y <= player.y + 27 && !turret.shot.hit) {

			turret.shot.hit = true;
			health -= 15;
			if (health <= 0) health = 0;
			playEffect("expl");
			playEffect("V");
		  }

		  switch (turret.shot.age) {
			case 1:
			  g.drawImage(shotImage1, turret.shot.x, turret.shot.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 2:
			  g.drawImage(shotImage2, turret.shot.x, turret.shot.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 3:
			  g.drawImage(shotImage3, turret.shot.x, turret.shot.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 4:
			  g.drawImage(shotImage4, turret.shot.x, turret.shot.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 5:
			  g.drawImage(shotImage5, turret.shot.x, turret.shot.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 6:
			  g.drawImage(shotImage6, turret.shot.x, turret.shot.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
			case 7:
			  g.drawImage(shotImage7, turret.shot.x, turret.shot.y, Graphics.VCENTER | Graphics.HCENTER);
			  break;
		  }

		  if (turret.shot != null) {
			turret.shot.update();
		  }
		}
		if (turret.x <= -200) {
		  turret = null;
		}
	  }
	  else if (turret != null && turret.destroyed) { // Demonstrate destruction of Turret Head
		// A destroyed turret shows its wreck image and keeps scrolling until -200.
		turret.x -= player.speed;
		g.drawImage(turretWreckImage, turret.x, turret.y, Graphics.TOP | Graphics.LEFT);
		if (turret.x <= -200) {
		  turret = null;
		}
	  }
	}

	//*********************************
	// Generate and Destroy Boss
	//*********************************
	if (!levelEnded && spawnRates[level][3] != 0) {

	  // The boss roll target is 21 (1 in 80 on level 2, 70 on level 3, 50 on levels 4 and 5); the
	  // boss enters 132 px past the right edge at y 70 in mode 0.
	  if (((random.nextInt()) >>> 1) % spawnRates[level][3] == 21 && boss == null) {
		boss = new Player((screenWidth + 132), 70, true, game.world);
		boss.mode = 0;

		if (difficulty.equals("Easy"))
		  boss.health = 100;
		else if (difficulty.equals("Medium"))
		  boss.health = 175;
		else if (difficulty.equals("Hard"))
		  boss.health = 300;
	  }
	  else if (boss != null && !boss.destroyed) {
		boss.x -= player.speed;
		// Ramming: if the point 55 px right of and 10 px below the player origin falls inside the
		// boss's 35 by 15 box, the player loses 40 health, once per boss because of boss.hit.
		if (((player.x + 55) >= boss.x && (player.x + 55) <= (boss.x + 35)) &&
			((player.y + 10) >= boss.y && (player.y + 10) <= (boss.y + 15)) &&
			!boss.hit) {
		  boss.hit = true;
		  health -= 40;
		  if (health <= 0) health = 0;
		  playEffect("expl");
		  playEffect("V");
		}

		boss.update();

		// Mode 0 pairs bossImage with the back rotor images and mode 4 pairs bossFlipImage with
		// the front ones, both shifted 5 px left; modes 1 and 2 use the idle set.
		switch (boss.mode) {

		  case 0:
			g.drawImage(bossImage, boss.x, boss.y, Graphics.TOP | Graphics.LEFT);

			switch (boss.rotorFrame) {
			  case 1:
				g.drawImage(backPowerOne, boss.x - 5, boss.y, Graphics.TOP | Graphics.LEFT);
				break;
			  case 2:
				g.drawImage(backPowerTwo, boss.x - 5, boss.y, Graphics.TOP | Graphics.LEFT);
				break;
			  case 3:
				g.drawImage(backPowerThree, boss.x - 5, boss.y, Graphics.TOP | Graphics.LEFT);
				break;
			}
			break;

		  case 1:
		  case 2:
			g.drawImage(bossIdleImage, boss.x, boss.y, Graphics.TOP | Graphics.LEFT);

			switch (boss.rotorFrame) {
			  case 1:
				g.drawImage(idlePowerOne, boss.x, boss.y, Graphics.TOP | Graphics.LEFT);
				break;
			  case 2:
				g.drawImage(idlePowerTwo, boss.x, boss.y, Graphics.TOP | Graphics.LEFT);
				break;
			  case 3:
				g.drawImage(idlePowerThree, boss.x, boss.y, Graphics.TOP | Graphics.LEFT);
				break;
			}
			break;

		  case 4:
			g.drawImage(bossFlipImage, boss.x, boss.y, Graphics.TOP | Graphics.LEFT);

			switch (boss.rotorFrame) {
			  case 1:
				g.drawImage(frontPowerOne, boss.x - 5, boss.y, Graphics.TOP | Graphics.LEFT);
				break;
			  case 2:
				g.drawImage(frontPowerTwo, boss.x - 5, boss.y, Graphics.TOP | Graphics.LEFT);
				break;
			  case 3:
				g.drawImage(frontPowerThree, boss.x - 5, boss.y, Graphics.TOP | Graphics.LEFT);
				break;
			}
			break;
		}

		// A living boss leaves once its frames counter exceeds 8.
		if (boss.frames > 8) {
		  boss = null;
		}
	  }
	  else if (boss != null && boss.destroyed) { // Demonstrate destruction of Boss

		// A destroyed boss falls 10 px per frame to y 96 and scrolls away, and is removed at -200.
		boss.x -= player.speed;
		g.drawImage(bossImage, boss.x, boss.y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(backPowerOne, boss.x - 5, boss.y, Graphics.TOP | Graphics.LEFT);
		boss.y += 10;
		if (boss.y >= 96) boss.y = 96;

		if (boss.x <= -200) {
		  boss = null;
		}
	  }

	  // Control Boss Shots
	  Enumeration bossShotsEnum = bossShots.keys();
	  // Boss shots cost 10 health inside a 40 by 20 player box.
	  while (bossShotsEnum.hasMoreElements()) {

		// Draw Marker
		String key = (String)bossShotsEnum.nextElement();
		Marker m = (Marker)bossShots.get(key);

		if (m != null) {
		  m.x -= player.speed;

		  // Check Collision with Player
		  if (m.x >= player.x && m.x <= player.x + 40 && m.y >= player.y &&
			  m.y <= player.y + 20 && !m.hit) {
			m.hit = true;
			health -= 10;
			if (health <= 0) health = 0;
			playEffect("expl");
			playEffect("V");
		  }
		}

		switch (m.age) {
		  case 0:
			g.fillRect(m.x, m.y, 4, 2);
			break;
		  case 1:
			g.drawImage(shotImage1, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 2:
			g.drawImage(shotImage2, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 3:
			g.drawImage(shotImage3, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 4:
			g.drawImage(shotImage4, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 5:
			g.drawImage(shotImage5, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 6:
			g.drawImage(shotImage6, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		  case 7:
			g.drawImage(shotImage7, m.x, m.y, Graphics.TOP | Graphics.LEFT);
			break;
		}
		if (m != null) {
		  m.update();
		}
	  }
	  if (bossShotTimer > 20) {
		bossShotTimer = 0;
	  }
	}

	System.gc();
	//*********************************
	// Level Progress, Level Number or Game Over
	//*********************************
	if (!missionStarted) {

	  //Draw Screen Bubble
	  if (level < 6) {
		// Start bubble, shown while missionStarted is false; level + 1 turns the row index into
		// the mission number.
		g.setColor(128, 64, 64);
		g.drawRoundRect(10, 30, screenWidth - 20, 60, 10, 10);

		//Level Number
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString(game.screens.getText("Start Mission") + " :  " + (level + 1), 20, 50, Graphics.TOP | Graphics.LEFT);

		// Instructions for Saving Mission
		g.drawString(game.screens.getText("Press '5'"), 45, 70, Graphics.TOP | Graphics.LEFT);

		// While the bubble shows and health remains, the current state is copied to the saved
		// fields every frame, so a later death retries from here.
		if (health > 0) {
		  savedLevel = level;
		  savedScore = score;
		  savedHealth = health;
		  savedDifficulty = difficulty;
		}
	  }
	  else {
		// Past the last spawnRates row the bubble is replaced by the end text, and gameOverTicks
		// counts its frames.
		g.setColor(255, 0, 0);
		g.drawString(game.screens.getText("Congratulations"), screenWidth / 2, 35, Graphics.TOP | Graphics.HCENTER);
		g.drawString(game.screens.getText("Game Over"), screenWidth / 2, 49, Graphics.TOP | Graphics.HCENTER);
		gameOverTicks++;
	  }
	}

	// Saving Mission Data
	if (pickCount == 10 && !levelEnded) {
	  // Ten rescues finish the level: the next level is saved at once and levelEnded starts the
	  // slide below; the !levelEnded test keeps this from repeating while pickCount stays 10.
	  previousLevel = level;
	  level = (short)(previousLevel + 1);
	  savedLevel = level;
	  savedScore = score;
	  savedHealth = health;
	  savedDifficulty = difficulty;
	  levelEnded = true;
	}

	//*********************************
	//Control Scrolling
	//*********************************
	if (!levelEnded) {
	  scrollOffset -= player.speed;

	  // Tiles move only while scrollOffset is 0 or below, and all four branches shift both by
	  // player.speed; they differ only in wrap direction.
	  if (scrollOffset <= 0) {
		if (player.reverse && player.mode != 4) {

		  scrollX1 -= player.speed;
		  scrollX2 -= player.speed;

		  // A tile reaching -128 jumps to just right of the other: with scrollX2 at 0, scrollX1
		  // reaching -128 becomes 128.
		  if (scrollX1 <= -(screenWidth)) scrollX1 = (short)(scrollX2 + screenWidth);
		  if (scrollX2 <= -(screenWidth)) scrollX2 = (short)(scrollX1 + screenWidth);
		}
		else if (player.reverse && player.mode == 4) {

		  scrollX1 -= player.speed;
		  scrollX2 -= player.speed;

		  // These branches wrap the other way: a tile at or past +128 moves to just left of the
		  // other, since positions grow here only when player.speed is negative.
		  if (scrollX1 >= screenWidth) scrollX1 = (short)(scrollX2 - screenWidth);
		  if (scrollX2 >= screenWidth) scrollX2 = (short)(scrollX1 - screenWidth);
		}
		else if (!player.reverse && player.mode == 0) {

		  scrollX1 -= player.speed;
		  scrollX2 -= player.speed;

		  if (scrollX1 <= -(screenWidth)) scrollX1 = (short)(scrollX2 + screenWidth);
		  if (scrollX2 <= -(screenWidth)) scrollX2 = (short)(scrollX1 + screenWidth);
		}
		else if (!player.reverse && player.mode != 0) {

		  scrollX1 -= player.speed;
		  scrollX2 -= player.speed;

		  if (scrollX1 >= screenWidth) scrollX1 = (short)(scrollX2 - screenWidth);
		  if (scrollX2 >= screenWidth) scrollX2 = (short)(scrollX1 - screenWidth);
		}
	  }
	}

	//*********************************
	// Screen Orientations while going to next level
	//*********************************
	else if (health > 0) {

	  // Play Mission Sound

	  playEffect("mission");

	  // Level-end slide: scrollOffset is rebuilt from the rightmost tile plus 128, and while it is
	  // at least -128 all three move 8 px left; tiles at 0 and 128 give 256. The mission sound is
	  // requested on every frame of the slide.
	  if (scrollX1 > scrollX2) {
		scrollOffset = (short)(scrollX1 + screenWidth);
	  }
	  else if (scrollX2 > scrollX1) {
		scrollOffset = (short)(scrollX2 + screenWidth);
	  }

	  if (scrollOffset >= -screenWidth) {

		scrollX1 -= 8;
		scrollX2 -= 8;
		scrollOffset -= 8;
	  }
	  else if (scrollOffset <= -(screenWidth)) {

		// Once the rightmost tile passes -256, scrollOffset is pinned at -128, the player
		// re-enters in mode -1, and missionStarted false brings up the next mission bubble.
		scrollOffset = (short)-(screenWidth);
		player.entering = true;
		player.mode = -1;
		missionStarted = false;
	  }
	}
	else if (health <= 0) {

	  // Game over: the player is forced into mode 0 and phase 3, sinks 5 px per frame to y 96, and
	  // the crane retracts.
	  player.mode = 0;
	  player.phase = 3;

	  player.y += 5;
	  if (player.y >= 96) player.y = 96;

	  dropping = true;
	  grabbing = false;

	  // gameOverTicks 2 to 7 play the first six explosion frames at the crane point; after that
	  // only the text remains.
	  switch (gameOverTicks) {
		case 2:
		  g.drawImage(shotImage1, player.x + 25, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 3:
		  g.drawImage(shotImage2, player.x + 25, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 4:
		  g.drawImage(shotImage3, player.x + 25, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 5:
		  g.drawImage(shotImage4, player.x + 25, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 6:
		  g.drawImage(shotImage5, player.x + 25, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
		case 7:
		  g.drawImage(shotImage6, player.x + 25, player.y, Graphics.TOP | Graphics.LEFT);
		  break;
	  }

	  g.setColor(255, 0, 0);
	  g.drawString(game.screens.getText("Game Over"), 64, 56, Graphics.TOP | Graphics.HCENTER);
	  gameOverTicks++;
	}

	//*********************************
	// Display Score, Health and Officers Count
	//*********************************
	// Display Header
	g.setColor(212, 125, 0);
	// Header bar over the top 15 rows, split into two rounded halves: score on the left, health
	// and rescue count on the right.
	g.fillRect(0, 0, 128, 15);

	g.setColor(138, 81, 0);
	g.drawRoundRect(0, 0, 64, 15, 10, 10);
	g.drawRoundRect(64, 0, 64, 15, 10, 10);

	g.setColor(255, 250, 195);
	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
	g.drawString(game.screens.getText("Score") + " :  " + score, 2, 2, Graphics.TOP | Graphics.LEFT);

	// Draw Health Icon and Value
	g.setColor(255, 255, 255);
	// The health icon is a red cross on a white square.
	g.fillRect(66, 3, 10, 10);
	g.setColor(255, 0, 0);
	g.fillRect(69, 3, 4, 10);
	g.fillRect(66, 6, 10, 4);

	g.setColor(255, 250, 195);
	g.drawString(" " + health, 74, 2, Graphics.TOP | Graphics.LEFT);

	// Draw Number of Officers Rescued
	g.setColor(0, 255, 0);
	// The green square marks the count of officers rescued this level.
	g.fillRect(100, 3, 8, 8);
	g.setColor(255, 250, 195);
	g.drawString("x" + pickCount, 110, 2, Graphics.TOP | Graphics.LEFT);

  }

  //-----------------------------------------------------
  // Retry Mission when Game is Over or try again
  //------------------------------------------------------
  public void retryMission() {

	// Restore the Mission Data when Game is Over
	if (health <= 0) {
	  // After a death the snapshot is restored first, so the retry starts from the last mission
	  // start or level end with the health held then.
	  level = savedLevel;
	  score = savedScore;
	  health = savedHealth;
	  difficulty = savedDifficulty;
	}

	// Save Current Mission Data
	savedLevel = level;
	// The snapshot is refreshed before the health bonus, so a death in this retry gives back the
	// same pre-bonus health.
	savedScore = score;
	savedHealth = health;
	savedDifficulty = difficulty;

	player.mode = -1;
	player.entering = true;
	scrollOffset = 0;
	scrollX1 = 0;
	scrollX2 = 128;

	// Give 20% Bonus Health to Player
	if (level != 0) health = (short)((health * 12) / 10);

	// For levels other than 0, health was just raised by 20% with integer division: 55 becomes 66
	// and 100 becomes 120.
	levelEnded = false;
	missionStarted = true;

	gameOverTicks = 0;
	pickCount = 0;
	officer = null;
	soldiers[0] = null;
	soldiers[1] = null;
	soldiers[2] = null;

	gameOverTicks = 0;
	pickCount = 0;
	// -1 makes the next paint derive the soldier count from difficulty again.
	soldierCount = -1;
	bossShotTimer = 0;
	cannonShotTimer = 0;
	bombs.clear();
	bossShots.clear();
	bossShotTimer = 0;
	bombTimer = 0;
	soldierShots.clear();
	soldierShotTimer = 0;
	cannonShots.clear();
  }

  //-----------------------------------------------------
  // Start a New Game from Level 1
  //------------------------------------------------------
  public void startNewGame() {

	// Returns to the first level; health goes back to 100 unless game.enteredCode equals "1234",
	// in which case it carries over.
	level = 0;
	player.mode = -1;
	player.entering = true;
	scrollOffset = 0;
	scrollX1 = 0;
	// The second tile starts at 176, 48 px beyond the right edge.
	scrollX2 = (short)(screenWidth + 48);
	if (!game.enteredCode.equals("1234"))
	  health = 100;
	levelEnded = false;
	missionStarted = true;
	soldiers[0] = null;
	soldiers[1] = null;
	soldiers[2] = null;
	turret = null;
	officer = null;
	hazard = null;
	boss = null;
	cannon = null;
	grabbing = false;
	dropping = false;
	levelEnded = false;
	// The final false makes paint show the Start Mission bubble.
	missionStarted = false;
	score = 0;
	previousLevel = 0;
	bombTimer = 0;
	soldierShotTimer = 0;

	//Reset player parameters
	player.x = 17;
	// The player is placed at 17, 96 at rest, ending in mode 1 and phase 3, the phase a crane lift
	// needs.
	player.y = 96;
	player.speed = 0;
	player.accel = 0;

	gameOverTicks = 0;
	pickCount = 0;
	soldierCount = -1;
	bossShotTimer = 0;
	cannonShotTimer = 0;
	player.mode = 1;
	player.phase = 3;
	bombs.clear();
	bossShots.clear();
	bossShotTimer = 0;
	bombTimer = 0;
	soldierShots.clear();
	soldierShotTimer = 0;
	cannonShots.clear();

	// Backup Current Data
	savedLevel = level;
	// The snapshot is taken at level 0 with score 0, so a death on the first mission retries from
	// the start.
	savedScore = score;
	savedHealth = health;
	savedDifficulty = difficulty;
  }

  /**
   * Parses difficulty@level*score:health, e.g. "Hard@2*150:80" gives Hard, level 2, score 150,
   * health 80. On a parse error, fields read before the failure keep their new values and the rest
   * stay unchanged. The scene is then reset as in startNewGame, but score and health are kept and
   * the saved fields are left as they were.
   */
  public void restoreGame(String saved) {

	try {
	  difficulty = saved.substring(0, saved.indexOf('@'));
	  level = (short)Integer.parseInt(saved.substring(saved.indexOf('@') + 1, saved.indexOf('*')));
	  score = (short)Integer.parseInt(saved.substring(saved.indexOf('*') + 1, saved.indexOf(':')));
	  health = (short)Integer.parseInt(saved.substring(saved.indexOf(':') + 1, saved.length()));
	}
	catch (Exception e) {
	  System.out.println("Here is an exception in reading Game settings" + e);
	}
	player.mode = -1;
	player.entering = true;
	scrollOffset = 0;
	scrollX1 = 0;
	scrollX2 = (short)(screenWidth + 48);
	levelEnded = false;
	missionStarted = true;
	soldiers[0] = null;
	soldiers[1] = null;
	soldiers[2] = null;
	turret = null;
	officer = null;
	hazard = null;
	boss = null;
	cannon = null;
	grabbing = false;
	dropping = false;
	levelEnded = false;
	missionStarted = false;

	// One below the restored level, so -1 when level is 0.
	previousLevel = (short)(level - 1);
	bombTimer = 0;
	soldierShotTimer = 0;

	//Reset player parameters
	player.x = 17;
	player.y = 96;
	player.speed = 0;
	player.accel = 0;

	player.mode = 1;
	player.phase = 3;

	gameOverTicks = 0;
	pickCount = 0;
	soldierCount = -1;
	bossShotTimer = 0;
	cannonShotTimer = 0;

	bombs.clear();
	bossShots.clear();
	bossShotTimer = 0;
	bombTimer = 0;
	soldierShots.clear();
	soldierShotTimer = 0;
	cannonShots.clear();
  }

  //---------------------------------------------------
  // Sound for Player and Extra Effects
  //-------------------------------------------------
  public void playEffect(String type) {

	// bg, expl, mission, pick and highscr need soundOn; "V" vibrates only with vibraOn, at
	// intensity 100 for 300 ms. Other names do nothing, and any exception is printed and
	// swallowed.
	try {
	  if (soundOn) {
		if (type.equals("bg"))
		  sound.playBackground();
		else if (type.equals("expl"))
		  sound.playExplosion();
		else if (type.equals("mission"))
		  sound.playMission();
		else if (type.equals("pick"))
		  sound.playPickup();
		else if (type.equals("highscr"))
		  sound.playHiscore();
	  }
	  // Vibration
	  if (vibraOn) {
		if (type.equals("V")) {
		  DeviceControl.startVibra(100, 300L);
		}
	  }
	}
	catch (Exception ex) {
	  System.out.println(ex);
	}
  }
}
