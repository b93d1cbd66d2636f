/*
 * Places a soldier into the first free soldier slot once its timer has run out
 */
public class Hazard {
	int y;
	int x;
	GameScene world;
	String kind = "";
	int timer = 0;
	
	public Hazard(int posX, int posY, String type, GameScene world){
		x = posX;
		y = posY;
		kind = type;
		this.world = world;
		
		
	}
	public void update(){
		
		timer++;
		
		// The timer is clamped at 5 so it cannot grow without bound. From then on every update
		// fills at most one empty soldier slot.
		if(timer >= 5){
			timer = 5;
			if(kind.equals("S")){
				
				for (int i = 0; i < 3; i++) {
					if (world.soldiers[i] == null){
						// Each slot gets its own x offset: slot 0 at x+5, slot 2 at x+15.
						world.soldiers[i] = new Helicopter(x+(5 * (i + 1)), 110, world);
						break;
					}
				}
			}
		}
		
		
		
	}
}
