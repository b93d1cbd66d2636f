/*
 * Draws the game's fixed-layout screens (loading bar, splash, intro, menus, help, about, score and
 * message pages) onto an LCDUI Graphics, and loads the translated text they display from resource
 * files. Each draw method first fills the background, so any screen can be repainted on its own at
 * any time. The menu methods read selectedIndex to choose which row to highlight, and help and
 * about read scrollOffset to shift their text. All labels pass through getText, which returns ""
 * until loadTexts has run with languageCode set. Help and about text is loaded on the first draw
 * of those screens.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MenuScreens
{
   private int screenWidth;
   private int screenHeight;
   /**
    * Highlighted row of whichever menu is being drawn; no draw method here changes it. Each menu
    * maps it to its own rows, and a value with no matching case draws no highlight. In
    * drawLanguageMenu it also indexes languageNames.
    */
   int selectedIndex;
   GameCanvas game;
   Image logoImage;
   /**
    * Optional second logo: stays null when /dblogo.png cannot be loaded, and drawProgress then
    * falls back to logoImage.
    */
   Image doubleLogoImage;
   /**
    * Not loaded by this class; drawIntro, the menu screens and drawNameEntry draw these images as
    * they are, so they must be assigned before those screens are shown.
    */
   Image introImage;
   Image titleImage, nameImage;
   
   /**
    * Null until the first drawHelp, which allocates 30 slots and fills them from the help
    * resource; the slots after the last loaded line stay null, and the first null ends drawing.
    */
   String helpLines[];
   
   String aboutLines[];
   /**
    * Baseline y for help and about text; lowering it moves the text up. The red scroll thumb is
    * placed from 53 - scrollOffset, so at the default of 53 the thumb sits at the top of its
    * track.
    */
   int scrollOffset = 53;
   
    /**
     * Used to build the resource names "/help.<code>.txt", "/about.<code>.txt" and
     * "/texts.<code>.txt"; it must be set before loadTexts and before the first drawHelp or
     * drawAbout.
     */
    String languageCode ;
    String[] languageNames;
    /**
     * loadLanguages overwrites this after each '~', so it ends as the number of completed entries;
     * with no '~' in the file it keeps its initial 1.
     */
    byte languageCount = 1;
   
/**
 * Entries of the form key*translation, filled by loadTexts and searched by getText.
 */
String texts[] = new String[100];
/**
 * Number of entries getText searches. loadTexts sets it to the count of '~' separators it read,
 * which equals the entry count when every entry is followed by '~'.
 */
byte textCount = 0;
   
   /**
    * Every step has its own try block, so a missing language list or logo does not stop the rest
    * of construction. The screen size is fixed at 128x128 rather than read from the device.
    */
   public MenuScreens(GameCanvas game)
   {
      this.game = game;  
      screenWidth = 128;
      screenHeight = 128;
      
      try {
          // The array must exist before loadLanguages writes into it, and its 8 slots cap the
          // list. A ninth '~' throws ArrayIndexOutOfBoundsException, which is not an IOException,
          // so it escapes loadLanguages and is caught below; the entries read before it are kept.
          languageNames = new String[8];
        loadLanguages();

      }
      catch (Exception e) {
          System.out.println("got" + e);
      }
      
      try
      {
         logoImage = Image.createImage("/logo.png");
      }
      catch (Exception e)
      {
         System.out.println("error in startScreens" + e);
      }
      
        try {
            // A failed load leaves the field null, which drawProgress checks for.
            doubleLogoImage = Image.createImage("/dblogo.png");
        }catch (Exception e) {
            doubleLogoImage = null;
        }
   }
   
  
    /**
     * Reads /languages.txt one byte at a time and decodes each byte on its own with the default
     * encoding, so only single-byte characters survive intact. Bytes accumulate in s until a '~'
     * stores the entry, and any text after the last '~' is dropped. Example:
     * "English,en~Deutsch,de~" gives languageNames[0] = "English,en", languageNames[1] =
     * "Deutsch,de" and languageCount = 2.
     */
    public void loadLanguages() {
        int i = 0;
        try {
            InputStream is = getClass().getResourceAsStream("/languages.txt");
            String s = "";
            byte b[] = new byte[1];
            while (is.read(b) != -1) {
                String st = new String(b);
                
                if (st.equals("~")) {
                    languageNames[i] = s;
                    s = "";
                    i++;
                    
                    languageCount = (byte)i;
                }
                else {
                    
                    s = s + st;
                   
                }
            }
            is.close();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            System.out.println("hererer" + ioe);
        }
    }
   
   /**
    * Draws a loading bar from game.loadStep out of game.loadStepCount, with a logo below it. The
    * clear covers 176x208, more than the 128x128 area the other screens clear.
    */
   public void drawProgress(Graphics g)
   {
      
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, 176, 208);
      
      g.setColor(255, 0, 0);
      
      g.setColor(255, 255, 255);
      g.fillRect(25, 50, 78, 5);
      g.setColor(229, 101, 0);
      // The division is integer and happens before the multiplication. With loadStepCount 4 the
      // step width is 78 / 4 = 19, so step 2 draws 38 px and the last step draws 76 px, not the
      // full 78.
      g.fillRect(25, 50, 78 / game.loadStepCount * game.loadStep, 5);
      
      // The two logos are placed differently: the double logo at (20,60), the fallback at (10,70).
      if(doubleLogoImage != null)
          g.drawImage(doubleLogoImage, 20, 60, Graphics.LEFT | Graphics.TOP);
      else
          g.drawImage(logoImage, 10, 70, Graphics.LEFT | Graphics.TOP);
      
      
      // The two outlines are drawn after the fill so they frame the bar: yellow on its edge and
      // blue one pixel outside it.
      g.setColor(252, 255, 0);
      g.drawRect(25, 50, 78, 5);
      g.setColor(0, 0, 255);
      g.drawRect(24, 49, 80, 7);
   }
   
   
   
   public void drawSplash(Graphics g)
   {
      g.setColor(255, 255, 255);
      g.fillRect(0, 0, screenWidth, screenHeight);
      
      g.drawImage(logoImage, 22, 90, Graphics.LEFT | Graphics.TOP);
      
   }
   
   
   
   public void drawIntro(Graphics g)
   {
       g.setColor(0, 0, 0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      // The intro image is drawn at the origin over the black clear, and the prompt is then drawn
      // centred at y=80 on top of it.
      g.drawImage(introImage, 0, 0, Graphics.LEFT | Graphics.TOP);
      
      g.setColor(255, 255, 255);
      g.setFont(Font.getFont(Font.FACE_SYSTEM,
      Font.STYLE_PLAIN,
      Font.SIZE_SMALL));
     
      g.drawString(getText("Press '5'"), screenWidth / 2, 80, Graphics.TOP|Graphics.HCENTER);

      
   }
   

   
   
   /**
    * The seven rows sit 10 px apart starting at y=40, so index n maps to y = 40 + 10n. Every row
    * is first drawn in cream, and the chosen one is then overdrawn in yellow.
    */
   public void drawMainMenu(Graphics g)
   {
      
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
      
      
      g.setColor(207, 12, 0);
      g.drawRoundRect(5, 35, 118, 78, 5, 5);
      
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

      g.setColor(255, 253, 232);
      g.drawString(getText("New Game"), 15, 40, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("Resume Game"), 15, 50, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("Help"), 15, 60, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("Top Scores"), 15, 70, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("Game Options"), 15, 80, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("About"), 15, 90, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("Quit"), 15, 100, Graphics.TOP|Graphics.LEFT);
      
      
      
      switch (selectedIndex)
      {
         case 0 :
         {
            // The bullet is filled before setColor switches to yellow, so it takes the cream
            // colour that is still set; the same order holds in each case and in the other menus.
            g.fillRoundRect(6, 40, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("New Game"), 15, 40, Graphics.TOP|Graphics.LEFT);
         }
         break;
         case 1 :
         {
            g.fillRoundRect(6, 50, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("Resume Game"), 15, 50, Graphics.TOP|Graphics.LEFT);
         }
         break;
         case 2 :
         {
            g.fillRoundRect(6, 60, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("Help"), 15, 60, Graphics.TOP|Graphics.LEFT);
         }
         break;
         case 3 :
         {
            g.fillRoundRect(6, 70, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("Top Scores"), 15, 70, Graphics.TOP|Graphics.LEFT);
         }
         break;
         case 4 :
         {
            g.fillRoundRect(6, 80, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("Game Options"), 15, 80, Graphics.TOP|Graphics.LEFT);
         }
         break;
         case 5 :
         {
            g.fillRoundRect(6, 90, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("About"), 15, 90, Graphics.TOP|Graphics.LEFT);
         }
         break;
         
         case 6 :
         {
            g.fillRoundRect(6, 100, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("Quit"), 15, 100, Graphics.TOP|Graphics.LEFT);
         }
         break;
         default: break;
      }
      
   }

   
   
   /**
    * Text lines are drawn first, and the black bands drawn afterwards clip them to the window
    * between y=35 and y=118. The title, prompt and frame go on top last, so this order must be
    * kept.
    */
   public void drawHelp(Graphics g)
   {
      
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      
      Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      g.setFont(font);
      g.setColor(255, 253, 232);
      
      int space = 13;
      int startx = 3;
      
      // The help text is loaded only once. A later change of languageCode has no effect on this
      // screen unless helpLines is set back to null.
      if(helpLines == null) {
          helpLines = new String[30];
          loadHelp(languageCode);
          
      }
      
      int cnt = 0;
       for(int i = 0;i < helpLines.length;i++)
       {
          if(helpLines[i] != null)
          {
              // The extra -13 puts the first line one row above scrollOffset: at 53 the lines fall
              // at y=40, 53, 66 and so on.
              g.drawString(helpLines[i],startx,scrollOffset + space * cnt - 13, Graphics.TOP | Graphics.LEFT);
              cnt++;
          }
          else
            break;
       }
       
      g.setColor(217, 217, 217);
      g.fillRect(125,35,2,118);
         
      g.setColor(255, 0, 0);
        // Thumb y = 45 + (53 - scrollOffset - 13) + 5. Worked: a scrollOffset of 53 puts it at 37,
        // and 33 puts it at 57.
        g.fillRect(125,45+(53 - scrollOffset - 13)+5,2, 8);

      g.setColor(0, 0, 0);
      // These bands hide lines scrolled above or below the text window.
      g.fillRect(0, 0, 176, 35);
      g.fillRect(0, 118, 176, 10);
           
         g.setColor(255, 0, 0);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD,
            Font.SIZE_SMALL));
         g.drawString(getText("Press '5'"), screenWidth / 2, 118, Graphics.TOP|Graphics.HCENTER);
         
      
      
      g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
      
      
      g.setColor(207, 12, 0);
      g.drawRoundRect(1, 35, 125, 82, 1, 1);
      
   }

   
   
   /**
    * Same layout as drawHelp, but the window runs from y=45 to y=113. The first line is drawn
    * exactly at scrollOffset, with no -13 shift.
    */
   public void drawAbout(Graphics g)
   {
      
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      
      Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      g.setFont(font);
      g.setColor(255, 253, 232);
      
      int space = 13;
      int startx = 3;
      
      // Loaded once on the first draw, into 30 slots, like the help text.
      if(aboutLines == null) {
          aboutLines = new String[30];
          loadAbout(languageCode);
      }
      
      int cnt = 0;
       for(int i = 0;i < aboutLines.length;i++)
       {
          if(aboutLines[i] != null)
              g.drawString(aboutLines[i],startx,scrollOffset + space * cnt, Graphics.TOP | Graphics.LEFT);
          else
            break;
          cnt++;
       }
       
      g.setColor(217, 217, 217);
      g.fillRect(125,45,2,113);
         
      g.setColor(255, 0, 0);
        // With scrollOffset at 53 the thumb is at 45 + 0 + 5 = 50, and every pixel scrolled moves
        // it one pixel down.
        g.fillRect(125,45+(53 - scrollOffset)+5,2, 8);

      g.setColor(0, 0, 0);
      g.fillRect(0, 0, 176, 45);
      g.fillRect(0, 113, 176, 30);
           
         g.setColor(255, 0, 0);
         g.setFont(Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD,
            Font.SIZE_SMALL));
         g.drawString(getText("Press '5'"), screenWidth / 2, 118, Graphics.TOP|Graphics.HCENTER);
         
         
      g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
      
      
      g.setColor(207, 12, 0);
      g.drawRoundRect(1, 45, 125, 67, 1, 1);
      
   }

   
   /**
    * Shows the current difficulty and the stored top name and score for it. Any exception inside
    * the try only skips the text rows, and the prompt is still drawn.
    */
   public void drawGameInfo(Graphics g)
   {
         g.setColor(0, 0, 0);
         g.fillRect(0, 0, screenWidth, screenHeight);

         
         g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);


         g.setColor(207, 12, 0);
         g.drawRoundRect(5, 35, 118, 78, 5, 5);
         
         g.setFont(Font.getFont(Font.FACE_SYSTEM,
                             Font.STYLE_PLAIN,
                             Font.SIZE_SMALL));
         
         
         g.setColor(255, 253, 232);
         
      try
      {
         // Maps the difficulty string to the HighScoreStore slot: "Easy" to 0, "Medium" to 1,
         // "Hard" to 2; any other string keeps 0.
         int currLevel = 0;
         if(game.world.difficulty.equals("Easy")) {
             currLevel = 0;
         }
         else if(game.world.difficulty.equals("Medium")) {
             currLevel = 1;
         }
         else if(game.world.difficulty.equals("Hard")) {
             currLevel = 2;
         }                  
         
            // The difficulty string itself is the translation key, so texts needs entries keyed
            // "Easy", "Medium" and "Hard".
            g.drawString(getText("Level") + " : " + getText(game.world.difficulty), 14, 53, Graphics.TOP|
            Graphics.LEFT);
            
            g.drawString("", 14, 63, Graphics.TOP|
            Graphics.LEFT);
            g.drawString(HighScoreStore.getName(currLevel) + " : " + HighScoreStore.getScore(currLevel), 14, 79, Graphics.TOP|
            Graphics.LEFT);

            g.drawString("", 14, 83, Graphics.TOP|
            Graphics.LEFT);
            g.drawString("", 14, 93, Graphics.TOP|
            Graphics.LEFT);
            g.drawString("", 14, 103, Graphics.TOP|
            Graphics.LEFT);
      }
      catch(Exception e)
      {
          System.out.println(e);
      }
      
      g.setColor(255, 255, 255);
      g.drawString(getText("Press '5'"), screenWidth / 2, 118, Graphics.TOP|Graphics.HCENTER);
      
   }
   
   
   
   /**
    * Four rows 10 px apart from y=40, for indices 0 to 3, highlighted the same way as the main
    * menu.
    */
   public void drawPauseMenu(Graphics g)
   {
      
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
      
      
      g.setColor(207, 12, 0);
      g.drawRoundRect(5, 35, 118, 78, 5, 5);
      
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
      g.setColor(255, 253, 232);
      g.drawString(getText("Continue"), 15, 40, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("Main Menu"), 15, 50, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("Save & Quit"), 15, 60, Graphics.TOP|Graphics.LEFT);
        g.drawString(getText("Quit"), 15, 70, Graphics.TOP|Graphics.LEFT);
      
      switch (selectedIndex)
      {
         case 0 :
         {
            g.fillRoundRect(6, 40, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("Continue"), 15, 40, Graphics.TOP|Graphics.LEFT);
         }
         break;
         case 1 :
         {
            g.fillRoundRect(6, 50, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("Main Menu"), 15, 50, Graphics.TOP|Graphics.LEFT);
         }
         break;
         case 2 :
         {
            g.fillRoundRect(6, 60, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("Save & Quit"), 15, 60, Graphics.TOP|Graphics.LEFT);
         }
         break;
         case 3 :
         {
            g.fillRoundRect(6, 70, 8, 8, 8, 8);
            g.setColor(255, 233, 0);
            g.drawString(getText("Quit"), 15, 70, Graphics.TOP|Graphics.LEFT);
         }
         default: break;
      }
      
   }
   
   
/**
 * Five rows 15 px apart from y=45, for indices 0 to 4. The first three rows show the current
 * level, sound and vibration settings read from game.world.
 */
public void drawOptions(Graphics g)
{
   
   g.setColor(0, 0, 0);
   g.fillRect(0, 0, screenWidth, screenHeight);
   g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
   
   
   g.setColor(207, 12, 0);
   g.drawRoundRect(5, 35, 118, 81, 5, 5);
   // The On/Off words are resolved once and reused by both the plain row and the highlighted row.
   String sound = "";
   String vibrator = "";
   if(game.world.soundOn)
       sound = getText("On");
   else
       sound = getText("Off");
   
   if(game.world.vibraOn)
       vibrator = getText("On");
   else
       vibrator = getText("Off");
   
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   g.setColor(255, 253, 232);
   g.drawString(getText("Level") + " " + getText(game.world.difficulty), 15, 45, Graphics.TOP|Graphics.LEFT);
   g.drawString(getText("Sound") + " " + sound, 15, 60, Graphics.TOP|Graphics.LEFT);
   g.drawString(getText("Vibrator") + " " + vibrator, 15, 75, Graphics.TOP|Graphics.LEFT);
    g.drawString(getText("Language"), 15, 90, Graphics.TOP|Graphics.LEFT);
    g.drawString(getText("Main Menu"), 15, 105, Graphics.TOP|Graphics.LEFT);
   
   switch (selectedIndex)
   {
      case 0 :
      {
         g.fillRoundRect(6, 45, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Level") + " " + getText(game.world.difficulty), 15, 45, Graphics.TOP|Graphics.LEFT);
      }
      break;
      case 1 :
      {
         g.fillRoundRect(6, 60, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Sound") + " " + sound, 15, 60, Graphics.TOP|Graphics.LEFT);
      }
      break;
      case 2 :
      {
         g.fillRoundRect(6, 75, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Vibrator") + " " + vibrator, 15, 75, Graphics.TOP|Graphics.LEFT);
      }
      break;
      case 3 :
      {
         g.fillRoundRect(6, 90, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Language"), 15, 90, Graphics.TOP|Graphics.LEFT);
      }
      break;
      case 4 :
      {
         g.fillRoundRect(6, 105, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Main Menu"), 15, 105, Graphics.TOP|Graphics.LEFT);
      }
      break;
      default: break;
   }
   
   
}

   
/**
 * Three rows at y=50, 65 and 80, for indices 0 to 2.
 */
public void drawLevelMenu(Graphics g)
{
   g.setColor(0, 0, 0);
   g.fillRect(0, 0, screenWidth, screenHeight);
   g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
   
   
   g.setColor(207, 12, 0);
   g.drawRoundRect(5, 35, 118, 78, 5, 5);
   
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   g.setColor(255, 253, 232);
   g.drawString(getText("Level Easy"), 15, 50, Graphics.TOP|Graphics.LEFT);
   g.drawString(getText("Level Medium"), 15, 65, Graphics.TOP|Graphics.LEFT);
   g.drawString(getText("Level Hard"), 15, 80, Graphics.TOP|Graphics.LEFT);

   
   switch (selectedIndex)
   {
      case 0 :
      {
         g.fillRoundRect(6, 50, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Level Easy"), 15, 50, Graphics.TOP|Graphics.LEFT);
      }
      break;
      case 1 :
      {
         g.fillRoundRect(6, 65, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Level Medium"), 15, 65, Graphics.TOP|Graphics.LEFT);
      }
      break;
      case 2 :
      {
         g.fillRoundRect(6, 80, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Level Hard"), 15, 80, Graphics.TOP|Graphics.LEFT);
      }
      default : break;
   }
   
}

   
   
/**
 * Two rows at y=50 and 70: index 0 is On, index 1 is Off.
 */
public void drawSoundMenu(Graphics g)
{
   g.setColor(0, 0, 0);
   g.fillRect(0, 0, screenWidth, screenHeight);
   g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
   
   
   g.setColor(207, 12, 0);
   g.drawRoundRect(5, 35, 118, 78, 5, 5);
   
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   g.setColor(255, 253, 232);
   g.drawString(getText("Sound On"), 15, 50, Graphics.TOP|Graphics.LEFT);
   g.drawString(getText("Sound Off"), 15, 70, Graphics.TOP|Graphics.LEFT);
   
   switch (selectedIndex)
   {
      case 0 :
      {
         g.fillRoundRect(6, 50, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Sound On"), 15, 50, Graphics.TOP|Graphics.LEFT);
      }
      break;
      case 1 :
      {
         g.fillRoundRect(6, 70, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Sound Off"), 15, 70, Graphics.TOP|Graphics.LEFT);
      }
      default : break;
   }
   
}


/**
 * Two rows at y=50 and 70, laid out like the sound menu.
 */
public void drawVibratorMenu(Graphics g)
{
   g.setColor(0, 0, 0);
   g.fillRect(0, 0, screenWidth, screenHeight);
   g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
   
   
   g.setColor(207, 12, 0);
   g.drawRoundRect(5, 35, 118, 78, 5, 5);
   
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   g.setColor(255, 253, 232);
   g.drawString(getText("Vibrator On"), 15, 50, Graphics.TOP|Graphics.LEFT);
   g.drawString(getText("Vibrator Off"), 15, 70, Graphics.TOP|Graphics.LEFT);

   
   switch (selectedIndex)
   {
      case 0 :
      {
         g.fillRoundRect(6, 50, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Vibrator On"), 15, 50, Graphics.TOP|Graphics.LEFT);
      }
      break;
      case 1 :
      {
         g.fillRoundRect(6, 70, 8, 8, 8, 8);
         g.setColor(255, 233, 0);
         g.drawString(getText("Vibrator Off"), 15, 70, Graphics.TOP|Graphics.LEFT);
      }
      default : break;
   }
   
}


    /**
     * Lists the first languageCount names 15 px apart from y=55 and frames the selected one with a
     * rounded box 3 px above its text. selectedIndex must be below languageCount. A null entry, an
     * out-of-range index or a name without ',' throws inside the try, which skips the rest of this
     * screen.
     */
    public void drawLanguageMenu(Graphics g)
    {
       try
       {

           
          g.setColor(0, 0, 0);
          g.fillRect(0, 0, screenWidth, screenHeight);
          g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);


          g.setColor(207, 12, 0);
          g.drawRoundRect(5, 35, 118, 78, 5, 5);

          g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
          g.setColor(255, 255, 0);
          g.drawString(getText("Language"), 30, 40, Graphics.TOP | Graphics.LEFT);

          
         g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
          g.setColor(255, 253, 232);
          
          
          
          int x = 25, y = 55, space = 15;
          
          // Each language entry holds its display name before the first ','
          for(byte i = 0;i < languageCount;i++) {
              g.drawString(languageNames[i].substring(0, languageNames[i].indexOf(',')), x, y, Graphics.TOP | Graphics.LEFT);
              y += space;
          }
          
          // The box is outlined in the cream colour set above, before the selected name is redrawn
          // in yellow.
          g.drawRoundRect(20, 52 + 15 * selectedIndex, 60, 13, 8,8);
          
          g.setColor(255, 233, 0);
          
          g.drawString(languageNames[selectedIndex].substring(0, languageNames[selectedIndex].indexOf(',')),x, 55 + 15 * selectedIndex, Graphics.TOP | Graphics.LEFT);

       }
       catch (Exception e)
       {
          System.out.println("Lang Menu " + e);
       }
    }


/**
 * Draws a text field showing CodeEntry.enteredText over nameImage, with a red cursor frame at
 * CodeEntry.cursorX/cursorY.
 */
public void drawNameEntry(Graphics g)
{
    g.setColor(0, 0, 0);
   g.fillRect(0, 0, screenWidth, screenHeight);
   g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
   
   
   g.setColor(207, 12, 0);
   g.drawRoundRect(5, 35, 118, 78, 5, 5);
   
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

   
   // No setColor comes before this call, so the label takes the red of the frame drawn just above.
   g.drawString(getText("Name"), 10, 36, Graphics.TOP | Graphics.LEFT);
   
   
   
   
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

      g.setColor(255, 253, 232);
      
      g.setColor(255, 255, 255);
      // A white box from x=40 to x=100 and y=36 to y=46 acts as the input field; the entered text
      // is then drawn in black inside it, 2 px from its left edge.
      g.fillRect(40,36,60,10);
      g.drawImage(nameImage, 1, 50, Graphics.LEFT | Graphics.TOP);
      g.setColor(0, 0, 0);
     g.drawString(CodeEntry.enteredText, 42, 36, Graphics.TOP|Graphics.LEFT);
      
      g.setColor(255, 0, 0);
      // Two nested squares, 11 px and 13 px wide, give a cursor two pixels thick around one cell
      // of nameImage.
      g.drawRect(CodeEntry.cursorX, CodeEntry.cursorY, 11, 11);
      g.drawRect(CodeEntry.cursorX-1, CodeEntry.cursorY-1, 13, 13);
      
}

   
   public void drawNoSavedGame(Graphics g)
   {
      
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, screenWidth, screenHeight);
      g.drawImage(titleImage, 14, 6, Graphics.LEFT | Graphics.TOP);
      
      
      g.setColor(207, 12, 0);
      g.drawRoundRect(5, 35, 118, 78, 5, 5);
      
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      g.setColor(255, 253, 232);
      
      
      


      // The message is split into four translated pieces, 13 px apart from y=53.
      g.drawString(getText("Sorry! there"), 14, 53, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("is no Game"), 14, 66, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("saved which can"), 14, 79, Graphics.TOP|Graphics.LEFT);
      g.drawString(getText("be resumed") + ".", 14, 92, Graphics.TOP|Graphics.LEFT);
      g.drawString("", 14, 105, Graphics.TOP|Graphics.LEFT);
      g.drawString("", 14, 118, Graphics.TOP|Graphics.LEFT);
      
      g.setColor(255, 255, 255);
      g.drawString(getText("Press '5'"), screenWidth / 2, 118, Graphics.TOP|Graphics.HCENTER);
     
      
   }

   
   
   
   
   
/**
 * The variable x is used as the y coordinate and moves down 10 px per row. Worked: rows at 35, 45,
 * 55, 65, 75 and 85; "with level" at 95; then the two key hints at 105 and 115.
 */
public void drawLevelChanged(Graphics g)
{
   
   g.setColor(0, 0, 0);
   g.fillRect(0, 0, screenWidth, screenHeight);
   g.drawImage(titleImage, 14, 4, Graphics.LEFT | Graphics.TOP);
   
   
   g.setColor(207, 12, 0);
   g.drawRoundRect(5, 30, 120, 95, 5, 5);
   
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
   g.setColor(255, 253, 232);
   int x = 35;
   int space = 10;
   
   g.drawString(getText("Sorry") + "!!", 14, x, Graphics.TOP|Graphics.LEFT);
   x += space;
   g.drawString(getText("You have changed"), 14, x, Graphics.TOP|Graphics.LEFT);
   x += space;
   g.drawString(getText("the game Level"), 14, x, Graphics.TOP|Graphics.LEFT);
   x += space;
   // lastDifficulty and difficulty are used as translation keys, just like the difficulty row in
   // drawGameInfo.
   g.drawString(getText("from") + " " + getText(game.world.lastDifficulty), 14, x, Graphics.TOP|Graphics.LEFT);
   x += space;
   g.drawString(getText("to") + " " + getText(game.world.difficulty), 14, x, Graphics.TOP|Graphics.LEFT);
   x += space;
   g.drawString(getText("to Resume game"), 14, x, Graphics.TOP|Graphics.LEFT);
   g.drawString(getText("with level") + ".", 14, x + 10, Graphics.TOP|Graphics.LEFT);
   x += space;
   g.drawString(getText("To Resume press 1"), 14, x + 10, Graphics.TOP | Graphics.LEFT);
   x += space;
   g.drawString(getText("New game press 3"), 14, x + 10, Graphics.TOP | Graphics.LEFT);
   
   g.setColor(255, 255, 255);
   
   
}

   
 
    /**
     * Fills helpLines, which the caller must have allocated, with the text of
     * "/help.<languageCode>.txt". Each '~' starts the next slot, so the 30 slots from drawHelp
     * hold at most 29 separators; an overflow is caught by the inner handler, and the lines read
     * so far are kept.
     */
    public void loadHelp(String languageCode) {
        int i = 0;
        
        
        try {
            String s = "";
            InputStream is = getClass().getResourceAsStream("/help." + languageCode + ".txt");

            DataInputStream dis = new DataInputStream(is);
                // A single read into a 500-byte buffer: a longer file is cut off, and read may
                // return fewer bytes than the file holds.
                byte b[] = new byte[500];
            try {
                dis.read(b);
            }
            catch (Exception ew) {
                System.out.println("2 " + ew);
            }

            // First byte marks the encoding: 'A' is ISO8859_1, 'B' is UTF-8
            if (b[0] == 'A') {
                // The marker is overwritten with a one-byte space so that index 0 of the decoded
                // string is exactly one character, which the loop starting at index 1 skips. With
                // any other marker, s stays "" and only an empty first line is stored.
                b[0] = ' ';
                s = new String(b, "ISO8859_1");
            }
            else if (b[0] == 'B') {
                b[0] = ' ';
                s = new String(b, "UTF-8");
            }
         
            dis = null;
            is.close();
            is = null;
			
			try {
			
            // The slot is set to "" before appending because appending to a null String would
            // start the line with "null".
            helpLines[i] = "";
			
            
            // '~' starts a new line, "|||" ends the text
            for(int j = 1;j < s.length();j++)
            {
                // Near the end of s, j + 1 or j + 2 can run past the last index. The resulting
                // exception is caught by the inner handler and simply ends parsing.
                if(s.charAt(j) == '|' && s.charAt(j + 1) == '|' && s.charAt(j + 2) == '|')
                    break;
                
                if(s.charAt(j) == '~') {
                    i++;

                    helpLines[i] = "";
                }
                else {
					
					
					
                    helpLines[i] = helpLines[i] + s.charAt(j);  
					
                }
                
            }
            
            }
            catch(Exception e) {
                System.out.println("1 " + e);
                
            }

        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            System.out.println(ioe);
        }
        
    }  
    
    /**
     * Same format and parsing as loadHelp, but it reads "/about.<languageCode>.txt" into
     * aboutLines, whose 30 slots drawAbout allocates.
     */
    public void loadAbout(String languageCode) {
        int i = 0;
        
        
        try {
            String s = "";
           InputStream is = getClass().getResourceAsStream("/about." + languageCode + ".txt");

            DataInputStream dis = new DataInputStream(is);
            
            byte b[] = new byte[500];
            try {
                dis.read(b);
            }
            catch (Exception ew) {
                System.out.println("2 " + ew);
            }

            // First byte marks the encoding: 'A' is ISO8859_1, 'B' is UTF-8
            if (b[0] == 'A') {
                b[0] = ' ';
                s = new String(b, "ISO8859_1");
            }
            else if (b[0] == 'B') {
                b[0] = ' ';
                s = new String(b, "UTF-8");
            }
         
            dis = null;
            is.close();
            is = null;
			
			try {
			
            // Starts the first line as "" so that characters are appended to text instead of to
            // null.
            aboutLines[i] = "";
			
            
            // '~' starts a new line, "|||" ends the text
            for(int j = 1;j < s.length();j++)
            {
                // The "|||" marker stops parsing before the zero padding of the 500-byte buffer is
                // reached.
                if(s.charAt(j) == '|' && s.charAt(j + 1) == '|' && s.charAt(j + 2) == '|')
                    break;
                
                if(s.charAt(j) == '~') {
                    i++;

                    aboutLines[i] = "";
                }
                else {
					
					
					
                    aboutLines[i] = aboutLines[i] + s.charAt(j);  
					
                }
                
            }
            
            }
            catch(Exception e) {
                System.out.println("1 " + e);
                
            }

        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            System.out.println(ioe);
        }
        
    }  
    
    
    /**
     * Parses "/texts.<languageCode>.txt" into texts in the same '~'-separated format as the help
     * file. It uses the languageCode field rather than a parameter, and it must run before getText
     * returns anything but "".
     */
    public void loadTexts() {
        int i = 0;
        
        
        try {
            String s = "";
            InputStream is = getClass().getResourceAsStream("/texts." + languageCode + ".txt");
            
            DataInputStream dis = new DataInputStream(is);
            
            // The larger 1300-byte buffer takes the full label table; text past that length is not
            // read.
            byte b[] = new byte[1300];
            try {
                dis.read(b);
            }
            catch (Exception ew) {
                System.out.println("2 " + ew);
            }

            // First byte marks the encoding: 'A' is ISO8859_1, 'B' is UTF-8
            if (b[0] == 'A') {
                b[0] = ' ';
                s = new String(b, "ISO8859_1");
            }
            else if (b[0] == 'B') {
                b[0] = ' ';
                s = new String(b, "UTF-8");
            }
         
            dis = null;
            is.close();
            is = null;
			
			try {
			
            // Slots are overwritten from 0 without clearing the old ones; textCount keeps getText
            // from searching entries left over from an earlier, longer load.
            texts[i] = "";
			
            
            // '~' starts a new entry, "|||" ends the text
            for(int j = 1;j < s.length();j++)
            {
                if(s.charAt(j) == '|' && s.charAt(j + 1) == '|' && s.charAt(j + 2) == '|')
                    break;
                
                if(s.charAt(j) == '~') {
                    i++;

                    texts[i] = "";
                }
                else {
					
					
					
                    texts[i] = texts[i] + s.charAt(j);  
					
                }
                
            }
            
            }
            catch(Exception e) {
                System.out.println("1 " + e);
                
            }

        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            System.out.println(ioe);
        }
        
        // Set after parsing, even when the inner handler stopped it early. Worked:
        // "Help*Aide~Quit*Exit~|||" fills texts[0] and texts[1], leaves texts[2] as "" and sets
        // textCount to 2.
        textCount = (byte)i;
        
        
        
    }  
    
    
    // Entries are "key*translation"; returns the translation for the key
    public String getText(String s) {
        // A linear scan returns the first match. Worked: for the entry "Help*Aide",
        // getText("Help") returns "Aide". An entry without '*' makes substring throw, which ends
        // the scan at that entry, so no later key can match. An unknown key, or a call before
        // loadTexts, returns "".
        try {
            for(int i = 0;i < textCount;i++) {
                if(s.equals(texts[i].substring(0, texts[i].indexOf('*')))) {
                    return texts[i].substring(texts[i].indexOf('*') + 1, texts[i].length());
                }
            }
        
        
        }
        catch(Exception e) {
        System.out.println("herer" + e);
    }
    
    return "";
}}
