/*
 * Full-screen menu drawn over the calculator canvas. It lists six actions, moves a highlighted row
 * with the up and down keys, and runs an action on the select key or a digit key. Actions edit the
 * calculator's shared state directly: its 20 code lines, row, cursor, result text, stored answer
 * and number format setting. Any key other than up or down ends by switching the display back to
 * the calculator canvas, so the menu closes after one action, or after any other key.
 */
package unnamed;

import talvavo.JavaCalc;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Canvas implements CommandListener
{
    /**
     * Assigned by the constructor, so it holds the most recently built menu.
     */
    public static Displayable current = null;
    
    /**
     * Row i is drawn at y = 10*i. The selected field indexes this array, so its range 0..5 must
     * match the array's six entries.
     */
    private static final String[]
            menuItems =
            {
                "1: Replace code with answer",
                "2: Remove code",
                "3: Put answer at cursor position",
                "4: Change num format(NORM<->SCI)",
                "5: Back",
                "6: Exit"
            };
    
    /**
     * Index of the highlighted row. keyPressed keeps it in 0..5 by wrapping around.
     */
    private int selected;
    
    /**
     * Width and height are read once, when the object is created, and paint uses these stored
     * values.
     */
    private int width   = this.getWidth();
    private int height = this.getHeight();
    
    private Font    font;
    private CalcCanvas calc;
    
    public MenuScreen( CalcCanvas calc )
    {
        this.calc = calc;
        
        // A failure in init is printed and then ignored, so the menu is still built and still
        // becomes current.
        try
        {
            init();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        
        current = this;
    }
    
    private void init() throws Exception
    {
        setCommandListener( this );
        
        font = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL );
        
        selected = 0;
        
        addCommand( new Command( "Back", Command.BACK, 1 ) );
    }
    
    public final void commandAction( Command c, Displayable d )
    {
        // Only BACK is handled. It returns to the calculator canvas and changes nothing.
        switch( c.getCommandType() )
        {
            case Command.BACK:
            
                Display.getDisplay( JavaCalc.instance ).setCurrent( CalcCanvas.current );
        }
    }
    
    public final void paint( Graphics g )
    {
        // Clears the screen to white and draws every row in black. It then fills a black bar at
        // the selected row and redraws that row in white, so the row appears inverted.
        g.setColor( 255, 255, 255 );
        g.fillRect( 0, 0, width, height );
        
        g.setColor( 0 );
        g.setFont( font );
        
        for( int i = 0; i < 6; ++i )
            g.drawString(menuItems[i], 0, 10*i, Graphics.TOP|Graphics.LEFT);
        
        // The bar is 12 pixels tall while rows are 10 apart. For example, selected 2 fills y 20
        // through 31.
        g.fillRect( 0, selected * 10, width, 12 );
        
        g.setColor( 255, 255, 255 );
        g.drawString(menuItems[selected], 0, 10*selected, Graphics.TOP|Graphics.LEFT);
        // Asks for another paint from inside paint. keyPressed never requests one itself, so a
        // moved highlight appears through this repeated redraw.
        this.repaint();
    }
    
    public final void keyPressed( int key )
    {
        // Up key
        if(key == -1)
        {
            // Moving up from row 0 wraps to row 5.
            selected--;
            
            if( selected < 0 )
                selected = 5;
            return;
        }
        
        // Down key
        if(key == -2)
        {
            
            // Moving down from row 5 wraps to row 0.
            selected++;
            
            if( selected > 5 )
                selected = 0;
            return;
        }
        
        // Select key
        if( key == -5 )
        {
            // Runs the highlighted row. Row 4 has no branch here, so it only reaches the display
            // switch at the end.
            if( selected == 0 )
            // "1: Replace code with answer",
            {
                for( int i = 0; i < 20; ++i )
                    calc.lines[ i ] = "";
                
                calc.lines[ 0 ] = calc.result;
                calc.result = "";
                calc.cursor = calc.lines[ 0 ].length();
                calc.row = 0;
            }
            
            else if( selected == 1 )
            // "2: Remove code",
            {
                for( int i = 0; i < 20; ++i )
                    calc.lines[ i ] = "";
                
                calc.cursor = 0;
                calc.row = 0;
            }
            
            else if( selected == 2 )
            // "3: Put answer at cursor position",
            {
                // Splices result into the current row at the cursor and moves the cursor past it.
                // For example, line "ab", cursor 1 and result "5" give "a5b" with cursor 2. The
                // cursor must lie within 0..line length, or substring throws.
                calc.lines[ calc.row ] = calc.lines[ calc.row ].substring( 0, calc.cursor ) + calc.result + calc.lines[ calc.row ].substring( calc.cursor );
                calc.cursor += calc.result.length();
            }
            
            else if( selected == 3 )
            // "4: Change num format(NORM<->SCI)",
            {
                // Toggles between formats 0 and 2; any other value becomes 0. The result is then
                // re-rendered from the stored answer.
                if( calc.settings.numberFormat == 0 )
                {
                    calc.settings.numberFormat = 2;
                }
                else
                {
                    calc.settings.numberFormat = 0;
                }
                
                // Re-renders the result text from the stored answer using the updated settings.
                calc.result = calc.answer.format( calc.settings );
            }
            
            else if( selected == 5 )
            // "6: Exit"
            {
                JavaCalc.quitApp();
            }
        }
        
        // Digit keys run the same actions as the rows, whatever row is highlighted, so changes to
        // one set must be mirrored in the other. '5' has no branch and only closes the menu.
        if( key == '1' )
        // "1: Replace code with answer",
        {
            for( int i = 0; i < 20; ++i )
                calc.lines[ i ] = "";
            
            calc.lines[ 0 ] = calc.result;
            calc.result = "";
            calc.cursor = calc.lines[ 0 ].length();
            calc.row = 0;
        }
        
        else if( key == '2' )
        // "2: Remove code",
        {
            for( int i = 0; i < 20; ++i )
                calc.lines[ i ] = "";
            
            calc.cursor = 0;
            calc.row = 0;
        }
        
        else if( key == '3' )
        // "3: Put answer at cursor position",
        {
            calc.lines[ calc.row ] = calc.lines[ calc.row ].substring( 0, calc.cursor ) + calc.result + calc.lines[ calc.row ].substring( calc.cursor );
            calc.cursor += calc.result.length();
        }
        
        else if( key == '4' )
        // "4: Change num format(NORM<->SCI)",
        {
            if( calc.settings.numberFormat == 0 )
            {
                calc.settings.numberFormat = 2;
            }
            else
            {
                calc.settings.numberFormat = 0;
            }
            
            calc.result = calc.answer.format( calc.settings );
        }
        
        else if( key == '6' )
        {
            JavaCalc.quitApp();
        }
        
        // Reached for every key except up and down, including keys with no action.
        Display.getDisplay( JavaCalc.instance ).setCurrent( CalcCanvas.current );
    }
}
