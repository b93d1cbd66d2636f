/*
 * This refers to the cloud moves on the ground and doesn't represent any real functional cloud or obstruction
 */
class Cloud {
		
	int step = -1;
	int range;
	int position;
	
		
		/**
		 * Step is always -1 here, so a delta of zero or more lowers position by one and a negative
		 * delta raises it by one.
		 */
		public Cloud(int pos, int dist){
		
			this.position = pos;
			this.range = dist;
				
		}
		public void move(int delta){
			
			step = -1;
			
			
			if(delta >= 0)
				position += step;
			
			else if(delta <0)
				position -= step;
			
		}

}
