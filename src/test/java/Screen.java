/*
 * Forwards drawing to a 128x128 off-screen image while keeping every drawn string, so a test can
 * search what a frame wrote.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * An off-screen 128x128 screen that also keeps the strings drawn on it, one a line
 */

class Screen extends Graphics {

    final Graphics image = Image.createImage(128, 128).getGraphics();
    final StringBuffer text = new StringBuffer();

    public void drawString(String s, int x, int y, int anchor) {
        image.drawString(s, x, y, anchor);
        // Each string is followed by a newline, so a searched phrase must come from a single
        // drawString call.
        text.append(s).append('\n');
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        image.drawImage(img, x, y, anchor);
    }

    public void setColor(int rgb) {
        image.setColor(rgb);
    }

    public void setFont(Font font) {
        image.setFont(font);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        image.drawLine(x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int w, int h) {
        image.drawRect(x, y, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        image.fillRect(x, y, w, h);
    }

    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
        image.drawRoundRect(x, y, w, h, aw, ah);
    }

    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
        image.fillRoundRect(x, y, w, h, aw, ah);
    }
}
