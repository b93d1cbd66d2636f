import java.util.Random;

class Player{
	
	boolean attacking;
	boolean entering= true;
	int phase = 0;
	int drift= 0;
	int accel= 0;
	int state = -1;
	int frame = 1;
	int posX = 17;
	int posY = 96;
	boolean facingRight = true;
	boolean tracking;
	GameScene game;
	int unusedCounter = 0;
	int prevState = -1;
	private Random rng;
	//unused fields
	short unusedShort;
	boolean unusedFlag;
	
		public Player(int posX, int posY, boolean tracking, GameScene game){
			
			this.posX = posX;
			this.posY = posY;
			this.tracking = tracking;
			this.game = game;
			rng = new Random();
		}
		public Player(GameScene game){
			
			this.game = game;
			
			}
		public void update(){
		
			frame++;
			if(frame > 3){
				frame = 1;
				}
			if(prevState != state){
				
				drift = 0;
				accel = 0;
				
				}
			if (tracking){
				
				
				if (((rng.nextInt() >>> 1)% 10) == 3 && posX <= 128) {																
					
					game.bossShots.put(""+game.bossShotTimer, new Marker(game.boss.posX + 30, game.boss.posY + 20, "E"));
					game.bossShotTimer++;
				}
				try{
					switch(state){
						
						case 0://move left
							drift = -8;
							break;
						case 1://climb
							drift = 2;
							accel--;
						
							if (accel <= -8){
								
								accel = -8;
								
								}
							posY+=accel;
							if (posY <= 15){
								
								posY  = 15;
								}	
							break;
						case 2://descend
							drift = 2;
							accel++;
						
							if (accel >= 8){
								
								accel = 8;
								
							}
							posY+=accel;
							if (posY >= 120){
								
								posY  = 120;
							}
							break;
						case 4://Go Eastward
							drift = 8;
							break;
						}
					
					posX+=drift;
					posY+=accel;
					
					if (posX <= 100){
						
						
					if (posX - game.player.posX <= 80)
						state = 4;
					else if (posX -game.player.posX <= 90 && posY- game.player.posY < 0)
						state = 2;
					else if (posX -game.player.posX <= 90 && posY- game.player.posY > 0)
						state = 1;
					else if (posX -game.player.posX > 90)
						state = 0;
					}
											
				}
				catch (Exception p){
					
					System.out.println ("herere");
					
					}
				}
		
		if (tracking == false){
			//initial launch
			
			if (entering){
				if (game.levelEnded && state == -1){
					
					game.grabbing = false;
					game.dropping = true;
					
					drift = 0;
					accel = 8;
					posY+=accel;
					
					if (posY >= 96){
							
							posY = 96;
							entering = false;
						}
					}
				}
			if (game.missionLoading){
		
					switch(state){
						case -1://rise until the launch height is reached
							if (entering == true){
								if (game.levelEnded == false){
									
									drift = 0;
									accel = -8;
									posY+=accel;
									
									if (posY <= 54){
										
										entering = false;
										}
									}
								}							
							break;
						case 0:
							if (entering) {}
							else{
								if (game.missionLoading) {
									if (phase == 3){									
										drift = 0;								
											} 
									else if (phase == 4){								
										drift++;

										if (drift >= 3) {

											drift = 3;
										}							
											} 
									else if (phase == 5){
										
										drift++;

										if (drift >= 8) {

											drift = 8;
										}							
									}							
								}
							}
							break;
						case 1://climb
							if (entering){}
							else{
								if (game.missionLoading) {
									if (facingRight){
										
										drift = 2;
									}
									else {
										drift = -2;
									}

									accel--;

									if (accel <= -8) {

										accel = -8;
									}
									posY += accel;
									if (posY <= 15) {

										posY = 15;
									}
								}
							
						}
							break;
						case 2://descend
							if (entering){}
							else{
								if (game.missionLoading) {
									if (facingRight){
										
										drift = 2;
									}
									else {
										drift = -2;
									}

									accel++;

									if (accel >= 8) {

										accel = 8;
									}
									posY += accel;
									if (posY >= 54) {

										posY = 54;
									}
								}						
						}
							break;
						case 4:
							if (entering){
									
									}
								else{
									if (game.missionLoading) {
										if (game.scrollOffset <= 0){
										 if (phase == 1){										
												drift--;

												if (drift <= -8) {

													drift = -8;
												}							 
										 	}
										 else if (phase == 2)
										 {	
											 
											 drift--;

											if (drift <= -3) {

												drift = -3;
											}	
											 
											 
										}
										 else if(phase == 3)
											 drift = 0;
										}
									}
							}
							break;
						}
			
				prevState = state;
				}
			}
		}
	}
