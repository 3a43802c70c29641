package unnamed;

import talvavo.JavaCalc;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CalcCanvas extends Canvas implements CommandListener {        
    
    public static class Settings {
        /**
         * Default: 10.
         */
        public int rowSpacing = 10;
        
        /**
         * Character which represents a decimal point.
         * Default: dot (.)
         */
        public char decimalChar = '.';
        
        /**
         * Default: true.
         */
        public boolean decimalEnabled = true;
        
        /**
         * Max number of characters per line.
         * Set to the column count minus 2 on initialization.
         */
        public int maxWidth = 30;
        
        /**
         * Default: the null character.
         */
        public char nullChar = '\0';
        
        /**
         * Default: 16.
         */
        public int lineHeight = 16;
        
        public int offset = 0;
        
        public int zero = 0;
        
        /**
         * 0 shows numbers plainly (NORM), 2 as mantissa and exponent (SCI).
         * Default: 0.
         */
        public int numberFormat = 0;
    }
    
    /**
     * An error of a compile or a run; its message is shown as the result.
     */
    public static class EvalException extends Exception {
        public String message;
        
        public EvalException(String message) {
            super(message);
            this.message = message;
        }
    }
    
    /**
     * The input lines which together make up the expression text.
     */
    public String lines[];
    
    /** The color indexes. */
    public char[][] colorIndex;
    
    /** The final result to be displayed on screen. */
    public String result = "Result here...";
    
    /**
     * The value of the last run, which result shows.
     */
    public Value answer = new Value();
    
    /**
     * The various variables which affect the display.
     * @see CalcCanvas.Settings
     */
    public Settings settings;
    
    /** The screen width. */
    private int width = getWidth(), 
    
    /** The screen height. */
    height = getHeight(),
            
    /** Max number of columns to display. */
    columns = getWidth() / 6 - 1;
    
    /** The default font to use for display text. */
    private Font defaultFont = Font.getDefaultFont();
    
    /** The font to use for the text input area. */
    private Font smallFont;
    
    /**
     * The most recently created calculator screen.
     * This is static, so all instances of CalcCanvas share it.
     */
    public static Displayable current = null;
    
    /**
     *  The X-position of the cursor.
     */
    public int cursor;
    
    /**
     * The Y-position of the cursor and of the currently modified row.
     */
    public int row;
    
    /**
     * The parser used to compile a string expression into an expression tree.
     */
    public CodeCompiler parser = new CodeCompiler();    
    public String expressionText = "";
    
    /** One (r, g, b) row for each of CodeCompiler's colour codes. */
    private static char colorTable[][] = {
        {0, 0, 0}, {0, 0, 192}, {96, 96, 96}, {0, 128, 0}, {128, 0, 128}, {192, 96, 0}, {255, 0, 0}
    };
    
    public CalcCanvas() {
        try {
            initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        current = this;
    }
    
    private void initialize() throws Exception {
        setCommandListener(this);
        
        new KeypadCanvas(this);
        new MenuScreen(this);
        
        settings = new Settings();
            
        settings.maxWidth = columns - 2;
        smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        
        cursor = 0;
        
        row = 0;
        
        lines = new String[20];
        colorIndex = new char[20][];
        
        for (int i = 0; i < 20; i++) {
            lines[i] = "";
            colorIndex[i] = new char[300];
        }
        
        addCommand(new Command("Commands", Command.SCREEN, 1));
        addCommand(new Command("Result", Command.BACK, 1));
    }
    
    public final void evaluate() {
        expressionText = "";
        
        for (int i = 0; i < 20; i++)
            expressionText += lines[i];
        
        try {
            parser.compile(expressionText, " ");
        } catch (EvalException ex) {
            result = ex.message;
        } catch (Exception e) {
            result = e.toString();
        }
        
        int k = 0;
        
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < lines[i].length(); j++) {
                colorIndex[i][j] = parser.codes[k];
                k++;
            }
        }
    }
    
    /**
     * Get the command activated by the user.
     */    
      public final void commandAction(Command c, Displayable d) {
          String label;
          int type = c.getCommandType();
          
          if (type == Command.BACK) {
              expressionText = "";
            
            for (int i = 0; i < 20; i++)
                expressionText += lines[i];
            
            try {
                parser.compile(expressionText, " ");
                answer = parser.toValue();
                result = answer.format(settings);
            } catch (EvalException ex) {
                result = ex.message;
            } catch (Exception e) {
                result = e.toString();
            }
            
            int k = 0;
            
            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < lines[i].length(); j++) {
                    colorIndex[i][j] = parser.codes[k];
                    k++;
                }
            }
              repaint();
              return;
          }
          
          if (type == Command.SCREEN) {
              label = c.getLabel();
              
              if (label.equals("Commands"))
                  Display.getDisplay(JavaCalc.instance).setCurrent(MenuScreen.current);
          }
      }
    
    /**
     * The method for rendering the calculator display.
     * @param g The graphics object of the current draw context. From here we
     * are able to draw the contents of the calculator.
     */
    public final void paint(Graphics g) {
        
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, width, height);
        
        g.setColor(0);
        g.setFont(smallFont);
        
        int count = 0;
        
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < lines[i].length(); j++) {
                g.setColor(colorTable[colorIndex[i][j]][0], colorTable[colorIndex[i][j]][1], colorTable[colorIndex[i][j]][2]);
                g.drawChar(lines[i].charAt(j), (j % columns) * 6 + 2, (j/columns + count) * 12 + 2, 20);
            }
            
            if (i == row) {
                g.setColor(255, 0, 0);
                g.drawLine(((cursor % columns) * 6 + 1), (count + (cursor / columns)) * 12 + 2, ((cursor % columns) * 6 + 1), (count + (cursor / columns)) * 12 + 14);
                g.setColor(0);
            }

            count += (lines[i].length() / columns) + 1;
        }
        
        g.setColor(255, 255, 255);
        g.fillRect(0, height / 4 * 3 - 5, width, height);
        
        g.setColor(0);
        g.drawLine(0, height / 4 * 3, width, height / 4 * 3);
        
        if (result.length() * 8 < width)
            g.setFont(defaultFont);
        else
            g.setFont(smallFont);
        
        g.drawString(result, 10, height / 4 * 3 + 10, 20);
        
    }
    
    /**
     * Reads the keys pressed by the user.
     * @param keyID The ID of the key that was pressed.
     */
    public final void keyPressed(int keyID) {
        /**
         * Shows the keypad canvas at page 0.
         */
        if (keyID == Canvas.KEY_POUND) {
            KeypadCanvas c = (KeypadCanvas)KeypadCanvas.currentCanvas;
            c.page = 0;
            Display.getDisplay(JavaCalc.instance).setCurrent(c);
            repaint();
            return;
        }
        
        /**
         * Shows the keypad canvas at page 10.
         */
        else if (keyID == 26 || keyID == -5) {
            KeypadCanvas c = (KeypadCanvas)KeypadCanvas.currentCanvas;
            c.page = 10;
            Display.getDisplay(JavaCalc.instance).setCurrent(c);
            repaint();
            return;
        }
        
        else if (keyID == -8) {
            if (lines[row].length() > 0) {
                if (cursor > 0) {
                    lines[row] = (lines[row].substring(0, cursor - 1)) + lines[row].substring(cursor);
                    
                    for (int i = cursor - 1; i < lines[row].length(); i++)
                        colorIndex[row][i] = colorIndex[row][i + 1];
                }
            }
            
            cursor--;
            
            if (cursor < 0) {
                row--;
                
                if (row < 0) row = 0;
                
                cursor = lines[row].length();
            }
            
            repaint();
            
            return;
        }
        
        if (keyID == -1 || keyID == 59) {
            cursor-=columns;
            
            if (cursor < 0) {cursor = 0; row--;}
        }
        
        if (keyID == -2 || keyID == 60) {
            cursor+=columns;
            
            if (cursor - lines[row].length() >= 1) {cursor = 0; row++;}
        }
        
        if (keyID == -3 || keyID == 61) {
            cursor--;
            
            if (cursor < 0) {row--; if (row < 0) row = 0; cursor = lines[row].length();}
        }
        
        if (keyID == -4 || keyID == 62) {
            cursor++;
            
            if (cursor - lines[row].length() == 1)
                lines[row] += " ";
        }
        
        if (row < 0)
            row = 0;
        
        if (row > 19)
            row = 19;
        
        if (keyID == Canvas.KEY_STAR) {
            if (cursor != 0 && lines[row].charAt(cursor - 1) == '.') {
                lines[row] = lines[row].substring(0, cursor - 1) + lines[row].substring(cursor);
                cursor--;
            } else {
                insertText(".", 0);
            }
            
            repaint();
            
            return;
        }
        
        if (keyID >= Canvas.KEY_NUM0 && keyID <= Canvas.KEY_NUM9) {
            insertText(Integer.toString(keyID - Canvas.KEY_NUM0), 0);
        }
        
        repaint();
    }
    
    public final void insertText(String text, int subCursor) {
        lines[row] = lines[row].substring(0, cursor) + text + lines[row].substring(cursor);
        
        for (int i = lines[row].length(); i > cursor + text.length() - 1; i--)
            colorIndex[row][i] = colorIndex[row][i - text.length()];
        
        cursor = cursor + text.length();
        cursor -= subCursor;
    }
}
