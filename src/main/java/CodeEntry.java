/**
 * Keeps a short name being typed on an on-screen 3 by 10 character grid. handleCommand moves a
 * pixel cursor in 12-pixel steps, and on select currentChar maps the cursor back to a grid cell,
 * whose character is appended, used as a backspace or taken as Enter. All state is static and
 * shared, so callers reset enteredText and the cursor before each new entry.
 */
public class CodeEntry {
    static String enteredText = "";
    String lastDirection = "right";
    /**
     * Pixel position of each grid cell; every currentChar call refills both tables before
     * searching them.
     */
    static int[][] cursorXs = new int[3][10];
    static int[][] cursorYs = new int[3][10];
    static String[][] charGrid = {{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"},
                                    {"k", "l", "m", "n", "o", "p", "q", "r", "s", "t"},
                                    {"u", "v", "w", "x", "y", "z", "@", ".", "_", "Enter"}};
    /**
     * The cursor starts on the top-left cell (x 4, y 53), which currentChar maps to "a".
     */
    static int cursorX = 4;
    static int cursorY = 53;

    static boolean handleCommand(String cmd) {
        if (cmd.equals("right")) {
            cursorX += 12;
            // Keeps the cursor on the last column: 4 + 9 * 12 = 112.
            if (cursorX >= 112) cursorX = 112;
        } else if (cmd.equals("left")) {
            cursorX -= 12;
            if (cursorX <= 4) cursorX = 4;
        } else if (cmd.equals("up")) {
            cursorY -= 12;
            if (cursorY <= 53) cursorY = 53;
        } else if (cmd.equals("down")) {
            cursorY += 12;
            // The three rows sit at y 53, 65 and 77, so 77 is the bottom row.
            if (cursorY >= 77) cursorY = 77;
        } else if (cmd.equals("select")) {
            String s = currentChar();
            // Only the Enter cell returns true, which tells the caller the name is finished.
            if (s.equals("Enter")) return true;
            // "_" removes the last character and does nothing on empty text; any other cell is
            // appended only while the text is shorter than 6 characters.
            if (s.equals("_")) {
                if (enteredText.length() > 0) enteredText = enteredText.substring(0, enteredText.length() - 1);
            } else if (enteredText.length() < 6) enteredText += s;
        }
        return false;
    }

    static String currentChar() {
        int startX = 4, startY = 53;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 10; col++) {
                cursorXs[row][col] = startX;
                cursorYs[row][col] = startY;
                startX += 12;
            }
            startX = 4;
            startY += 12;
        }
        int selRow = 0;
        int selCol = 0;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 10; col++) {
                if (cursorX == cursorXs[row][col] && cursorY == cursorYs[row][col]) {
                    selRow = row;
                    selCol = col;
                }
            }
        }
        // If no cell matches the cursor, row and column stay 0, so "a" is returned.
        return charGrid[selRow][selCol];
    }
}
