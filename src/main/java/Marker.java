/*
 * The Marker is an object that represents another object such as a rocket 
 */

public class Marker {

	int x;
	int y;
	int age = 0;
	int dx = 0;
	int dy = 0;
	String kind;
	/**
	 * Set to null to flag the marker as finished: either off screen or eight updates after a hit.
	 * update never sets it back.
	 */
	Marker self;
	boolean hit;
	int speedFactor = 1;
	public Marker(int posX, int posY, String type){
		x = posX;
		y = posY;
		kind = type;
		self = this;
		
		speedFactor = 1;
	}
	public Marker(int startX, int startY, int endX, int endY,  String type ){
		x = startX;
		y = startY;
		kind = type;
		self = this;
		speedFactor = 1;
		// Each "ES" step is one tenth of the distance, truncated toward zero. From x 100 to 35 the
		// step is -65/10 = -6, so after ten updates x is 40.
		dx = (endX - startX)/10;
		dy =(endY - startY)/10;
		
		}
	
	public void update(){
	
		if(!hit){


			if(kind.equals("H")){
				x +=15;
			}
			else if (kind.equals("G")){
			
				// The ground check runs before the move. A shot reaching y 100 is clamped there
				// and only flagged as hit on the next update, which still moves x by 10.
				if(y >= 100)
					hit = true;
				x +=10;
				y +=15;
				if (y >= 100){
					
					y = 100;
					}
				
			}
			else if (kind.equals("T"))
			{
				//shot that rises faster every step
			
				x -=2;
				// The rise grows with each update, 5, 10, then 15 pixels, while x drifts back by
				// 2.
				y +=-5 * speedFactor;
				speedFactor++;
				
			}else if (kind.equals("E"))
			{
				//enemy shot flying straight to the left
				x -=15;
				
			}
			else if (kind.equals("ES"))
			{
				
				x +=dx;
				y +=dy;
				
			}			
			else if (kind.equals("G0"))
			{
				
				x -=5;
				y -=5;
				
			}
			else if (kind.equals("G1"))
			{
				
				x +=0;
				y -=5;
				
			}
			else if (kind.equals("G2"))
			{
				
				x +=5;
				y -=5;
				
			}
		}
		if(hit){
			age++;
			if(age> 7){
				self = null;
				
				}
			}
		
		// Passing the left edge, the top edge or x 176 on the right ends the marker; there is no
		// bottom limit.
		if(x <= 0)
			self = null;
		if(y <= 0)
			self = null;
		if(x >= 176)
				self = null;
	}
	}
