/*
 * Moves a sprite sideways in 4-pixel steps while cycling a frame number. Frames 1 to 3 go with
 * moving left (direction 3), higher frames with moving right (direction 1), and frames 4 and 5
 * with standing still (direction 2). updatePosition steers relative to the player: it turns left
 * when 30 to 80 pixels right of the player, turns right when up to 25 pixels left of the player,
 * and idles when farther away. updateWithTarget instead holds near x 60, spread by the index num.
 * While standing on frame 4, it sometimes adds an "ES" shot from world.soldiers[num] toward the
 * player.
 */
import java.util.Random;

public class Helicopter {
    int x;
    int y;
    int frame = 4;
    private Random random;
    int direction = 2;
    GameScene world;
    int ladderOffset = 45;
    boolean lifted = false;
    short health;
    boolean shotDown;

    public Helicopter(int x, int y, GameScene world) {
        this.x = x;
        this.y = y;
        this.world = world;
        this.random = new Random();
    }

    public void updatePosition() {
        // The idle frames 4 and 5 neither advance nor move; every other frame advances by one and
        // moves 4 pixels in the current direction.
        if (this.frame != 4 && this.frame != 5) {
            this.frame++;
            if (this.direction == 3) {
                this.x -= 4;
            } else if (this.direction == 1) {
                this.x += 4;
            }
        }
        if (this.direction == 3 && this.frame > 3) {
            this.frame = 1;
        }
        if (this.direction == 1 && this.frame > 8) {
            this.frame = 6;
        }
        if (this.x >= this.world.player.x + 30 && this.x <= this.world.player.x + 80) {
            this.direction = 3;
        }
        // Outside the band from 25 left to 100 right of the player it stops, then alternates
        // between frames 4 and 5 on each call.
        if (this.x >= this.world.player.x + 100 || this.x <= this.world.player.x + (-25)) {
            if (this.frame != 4 && this.frame != 5) {
                this.frame = 4;
                this.direction = 2;
            }
            switch (this.frame) {
                default:
                    break;
                case 4:
                    this.frame = 5;
                    break;
                case 5:
                    this.frame = 4;
                    break;
            }
        } else if (this.x <= this.world.player.x && this.x >= this.world.player.x + (-25)) {
            this.direction = 1;
            if (this.frame < 6) {
                this.frame = 6;
            }
        }
    }

    public void updateWithTarget(int num) {
        // The unsigned shift makes the value non-negative, so % 10 falls in 0 to 9. Matching 3
        // gives a one-in-ten chance per call, only on frame 4 and only at x 128 or less.
        if (this.frame == 4 && ((this.random.nextInt() >>> 1) % 10 == 3) && this.x <= 128) {
            this.world.soldierShots.put("" + this.world.soldierShotTimer,
                    new Marker(this.world.soldiers[num].x, this.world.soldiers[num].y,
                            this.world.player.x + 10 , this.world.player.y, "ES"));
            this.world.soldierShotTimer++;
        }
        if (this.frame != 4) {
            this.frame++;
            if (this.direction == 3) {
                this.x -= 4;
            } else if (this.direction == 1) {
                this.x += 4;
            }
        }
        if (this.direction == 3 && this.frame > 3) {
            this.frame = 1;
        }
        if (this.direction == 1 && this.frame > 7) {
            this.frame = 5;
        }
        // With num 1 it turns left at x 100, idles between 50 and 70, and turns right at x below
        // 50.
        if (this.x >= 90 + num * 10) {
            this.direction = 3;
        }
        if (this.x >= 60 - num * 10 && this.x <= 60 + num * 10) {
            this.frame = 4;
            this.direction = 2;
        } else if (this.x <= 60 - num * 10) {
            this.direction = 1;
            if (this.frame < 5) {
                this.frame = 5;
            }
        }
    }
}
