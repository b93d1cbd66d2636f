/*
 * Timer task that asks the given GameCanvas to repaint each time it runs.
 */
import java.util.TimerTask;

class RepaintTask extends TimerTask{
    
    public RepaintTask(GameCanvas canvas){
            
        this.canvas = canvas;
    }
    public final void run(){
        
        canvas.repaint();
    }
    
    private GameCanvas canvas;
}
