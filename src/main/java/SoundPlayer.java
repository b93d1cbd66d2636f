/*
 * Loads five tone-format sounds into static fields at construction and plays them through the
 * Nokia Sound API. A failed load is only printed, leaving that field and the later fields unset.
 * playMission and playHiscore stop every sound before starting their own. The other play methods
 * start their sound alongside whatever is already playing.
 */
import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;

import javax.microedition.midlet.MIDlet;

/*
 * Class handles main sound output from the mobile device, played via the sound player class, and 
 * Nokia sound package
 */
 
public class SoundPlayer 
{
	static Sound pickupSound;
	static Sound missionSound;
	static Sound hiscoreSound;
        
    static Sound bgSound;
        
	static Sound explosionSound;
	int sfxIndex = 0;
	int sfxTimer = 0;
	

	public SoundPlayer(MIDlet soundContext)
	{
		try
		{
			// One 1000-byte buffer is shared by all loads, so each sound resource must fit in 1000
			// bytes. loadSound copies out what it read before the next load reuses the buffer.
			byte[] soundBuffer = new byte[1000];
		
			pickupSound = loadSound(soundContext, "/pickup.ott", soundBuffer);
			missionSound = loadSound(soundContext, "/mission.ott", soundBuffer);
			bgSound =  loadSound(soundContext, "/bg.ott", soundBuffer);
			hiscoreSound =  loadSound(soundContext, "/hiscore.ott", soundBuffer);
			explosionSound = loadSound(soundContext, "/explosion.ott", soundBuffer);
		}
		catch (Exception p)
		{
                    p.printStackTrace();
		}
	}

	/*
	 * Load sound
	 */
	
	public static Sound loadSound(MIDlet soundContext, String soundResource, byte[] soundBuffer) throws Exception
	{
		DataInputStream soundFile = new DataInputStream(soundContext.getClass().getResourceAsStream(soundResource));
		
		// A single read call: fileLength is whatever count it returned, at most 1000.
		int fileLength = soundFile.read(soundBuffer);

                byte[] soundBytes = new byte[fileLength];
		System.arraycopy(soundBuffer, 0, soundBytes, 0, soundBytes.length);
		
		Sound soundResponse = new Sound(soundBytes, Sound.FORMAT_TONE);
		
		soundFile.close();
		
		return soundResponse;
	}
	
	/*
	 * Stops all sound on device
	 */
	
	public void stop()
	{
		missionSound.stop();
       
		
		explosionSound.stop();
		pickupSound.stop();
                
		bgSound.stop();
		hiscoreSound.stop();
	}
	public void playExplosion()
	{
		
		playSound(explosionSound,1);
		
	}
	public void playPickup()
	{
		
		playSound(pickupSound,1);
		
	}
	public void playMission()
	{
		stop();
		playSound(missionSound,1);
		
	}
	public void playBackground()
	{
		// The background sound passes a loop count of 0; every other sound passes 1.
		playSound(bgSound,0);
		
	}
	public void playHiscore()
	{
		stop();
		playSound(hiscoreSound,1);
		
	}
	

	
	
	/*
	 * Play sound with the specified loops
	 */
	
	public void playSound(Sound soundToPlay, int loop)
	{
		try
		{
			// Returning here stops a repeated request from restarting a sound that is mid-play.
			if(soundToPlay.getState() == Sound.SOUND_PLAYING) return;
		
			soundToPlay.play(loop);
		}
		catch (Exception e){ System.out.println(e);}
	}

}
