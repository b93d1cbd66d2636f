/*
 * Ground cannon with two firing paths that share phase. update counts phase from 1 to 10 and back
 * to 0, creating a rising "T" shot at phase 2 and advancing it. aimGun overwrites phase with 0, 1
 * or 2 based on x, and on about one call in ten adds a "G0", "G1" or "G2" marker to
 * world.cannonShots.
 */
import java.util.Random;

/*
 * Class that handles Fixed cannon on the Ground
 */
 
public class Turret {

	int y;
	int x;
	int phase = 0;
	Marker shot;
	GameScene world;
	private Random rng;
	short health;
	boolean destroyed;
	public Turret(int posX, int posY){
		x = posX;
		y = posY;
	}
	public Turret(int posX, int posY, GameScene world){
		x = posX;
		y = posY;
		// rng and world are set only in this constructor, and aimGun needs both.
		rng = new Random();
		this.world = world;
	}
	public void update(){
		
		
		phase++;
		
		if (phase == 2)
			shot = new Marker(x+18,y - 10,"T");
		if(phase >= 11)
			phase = 0;
		
		if (shot!= null)
			shot.update();
	}
	public void aimGun(){
		
		
		// Above x 100 the cannon fires up and left, from 40 to 100 straight up, and below 40 up
		// and right.
		if (x > 100){
			
			phase = 0;
			
			}
		else if (x <= 100 && x >= 40){
			
			phase = 1;
			
			}
		else if (x < 40)
		{
			
			phase = 2;
			
			}
	
	
		if(  (((rng.nextInt() >>> 1) % 10) == 3)){
			
			switch (phase){
				
				//shot direction depends on the turret's position
			case 0:
				world.cannonShots.put(""+world.cannonShotTimer, new Marker(x,y,"G0"));
					world.cannonShotTimer++;
					break;
				case 1:
					world.cannonShots.put(""+world.cannonShotTimer, new Marker(x,y,"G1"));
						
					world.cannonShotTimer++;
						break;
				case 2:
					world.cannonShots.put(""+world.cannonShotTimer, new Marker(x,y,"G2"));
						
					world.cannonShotTimer++;
						break;
				}
			}
		}
	
}
