/*
 * Moves one helicopter per update, either tracking game.player or not. With tracking on, it
 * sometimes fires a boss shot and steers by mode: left, climb, descend or east. It picks the next
 * mode from its distance to game.player once x is 100 or less. With tracking off, it drops to y 96
 * at level end or rises past y 54 at mission start, then sets speed and height from mode, phase
 * and reverse. A change of mode since the previous update first zeroes speed and accel.
 */
import java.util.Random;

class Player{
	
	boolean hit;
	boolean dead;
	boolean entering= true;
	int phase = 0;
	int speed= 0;
	int accel= 0;
	int mode = -1;
	/**
	 * Rotor animation frame, cycling through 1, 2 and 3.
	 */
	int rotorFrame = 1;
	int x = 17;
	int y = 96;
	boolean reverse = true;
	boolean tracking;
	GameScene game;
	int frames = 0;
	int prevState = -1;
	/**
	 * Created only by the four-argument constructor, which the tracking branch depends on.
	 */
	private Random rng;
	short health;
	boolean destroyed;
	
		public Player(int posX, int posY, boolean tracking, GameScene game){
			
			this.x = posX;
			this.y = posY;
			this.tracking = tracking;
			this.game = game;
			rng = new Random();
		}
		public Player(GameScene game){
			
			this.game = game;
			
			}
		public void update(){
		
			rotorFrame++;
			if(rotorFrame > 3){
				rotorFrame = 1;
				}
			// prevState is stored after movement, so a mode chosen at the end of one update resets
			// speed and accel at the start of the next.
			if(prevState != mode){
				
				speed = 0;
				accel = 0;
				
				}
			if (tracking){
				
				
				// The unsigned shift keeps the value non-negative, so the remainder is 0 to 9 and
				// a shot spawns on about one update in ten. The key is the counter as text, so
				// each shot gets a new map entry.
				if (((rng.nextInt() >>> 1)% 10) == 3 && x <= 128) {																
					
					game.bossShots.put(""+game.bossShotTimer, new Marker(game.boss.x + 30, game.boss.y + 20, "E"));
					game.bossShotTimer++;
				}
				try{
					switch(mode){
						
						case 0://move left
							speed = -8;
							break;
						case 1://climb
							speed = 2;
							accel--;
						
							// accel changes by one per update, capped at 8, so a climb starts
							// slowly: y moves -1, -2 and so on down to -8.
							if (accel <= -8){
								
								accel = -8;
								
								}
							y+=accel;
							if (y <= 15){
								
								y  = 15;
								}	
							break;
						case 2://descend
							speed = 2;
							accel++;
						
							if (accel >= 8){
								
								accel = 8;
								
							}
							y+=accel;
							if (y >= 120){
								
								y  = 120;
							}
							break;
						case 4://Go Eastward
							speed = 8;
							break;
						}
					
					x+=speed;
					prevState = mode;
					
					// The distance is x minus the player's x. At 75 the mode becomes 4. At 85 it
					// becomes descend when this craft is higher (smaller y) or climb when lower.
					// At 95 it becomes move left. At 85 with equal y no case matches and the mode
					// is kept.
					if (x <= 100){
						
						
					if (x - game.player.x <= 80)
						mode = 4;
					else if (x -game.player.x <= 90 && y- game.player.y < 0)
						mode = 2;
					else if (x -game.player.x <= 90 && y- game.player.y > 0)
						mode = 1;
					else if (x -game.player.x > 90)
						mode = 0;
					}
											
				}
				catch (Exception p){
					
					System.out.println ("herere");
					
					}
				}
		
		// This branch changes speed and y but never adds speed to x.
		if (tracking == false){
			//initial launch
			
			if (entering){
				// At level end with mode -1 the craft falls 8 pixels per update and stops entering
				// at y 96.
				if (game.levelEnded && mode == -1){
					
					game.grabbing = false;
					game.dropping = true;
					
					speed = 0;
					accel = 8;
					y+=accel;
					
					if (y >= 96){
							
							y = 96;
							entering = false;
						}
					}
				}
			if (game.missionStarted){
		
					switch(mode){
						case -1://rise until the launch height is reached
							if (entering == true){
								if (game.levelEnded == false){
									
									speed = 0;
									accel = -8;
									y+=accel;
									
									// Rising 8 per update from 96 gives 56 and then 48, so the
									// craft ends above 54 rather than on it.
									if (y <= 54){
										
										entering = false;
										}
									}
								}							
							break;
						case 0:
							if (entering) {}
							else{
								if (game.missionStarted) {
									// phase sets the target speed: 3 stops, 4 accelerates by one
									// per update up to 3, and 5 up to 8.
									if (phase == 3){									
										speed = 0;								
											} 
									else if (phase == 4){								
										speed++;

										if (speed >= 3) {

											speed = 3;
										}							
											} 
									else if (phase == 5){
										
										speed++;

										if (speed >= 8) {

											speed = 8;
										}							
									}							
								}
							}
							break;
						case 1://climb
							if (entering){}
							else{
								if (game.missionStarted) {
									// reverse picks the drift while climbing or descending: +2
									// when set, -2 otherwise.
									if (reverse){
										
										speed = 2;
									}
									else {
										speed = -2;
									}

									accel--;

									if (accel <= -8) {

										accel = -8;
									}
									y += accel;
									if (y <= 15) {

										y = 15;
									}
								}
							
						}
							break;
						case 2://descend
							if (entering){}
							else{
								if (game.missionStarted) {
									if (reverse){
										
										speed = 2;
									}
									else {
										speed = -2;
									}

									accel++;

									if (accel >= 8) {

										accel = 8;
									}
									y += accel;
									// Descent in this branch stops at 54, the launch height, not
									// at 120 as in the tracking branch.
									if (y >= 54) {

										y = 54;
									}
								}						
						}
							break;
						case 4:
							if (entering){
									
									}
								else{
									if (game.missionStarted) {
										// Speed changes in mode 4 only once scrollOffset is 0 or
										// less. Phase 1 slows toward -8, phase 2 toward -3, and
										// phase 3 stops.
										if (game.scrollOffset <= 0){
										 if (phase == 1){										
												speed--;

												if (speed <= -8) {

													speed = -8;
												}							 
										 	}
										 else if (phase == 2)
										 {	
											 
											 speed--;

											if (speed <= -3) {

												speed = -3;
											}	
											 
											 
										}
										 else if(phase == 3)
											 speed = 0;
										}
									}
							}
							break;
						}
			
				prevState = mode;
				}
			}
		}
	}
