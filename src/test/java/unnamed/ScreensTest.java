/*
 * Drives the editor, the keypad pages and the dialogs for a new function, a call and a plot by key
 * presses and soft keys. The tests check rows, cursor, keypad page, current screen and the colours
 * in 6 by 12 cells painted by Phone.screen. Each test begins with Phone.start, which resets the
 * editor to empty rows at row 0 and cursor 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class ScreensTest
{
    @Test
    public void editorTypesMovesDeletesAndShowsTheResultInColour() throws Exception
    {
        CalcCanvas editor = Phone.start();
        
        // Here star types the decimal point, and the second star of "**" adds no character, so
        // only the 7 is appended.
        Phone.press( "12*5" );
        assertEquals( "12.5", editor.lines[ 0 ] );
        Phone.press( "**7" );
        assertEquals( "12.57", editor.lines[ 0 ] );
        // On "12.57" with the cursor at 5, LEFT moves it to 4. The two CLEAR presses then remove
        // "5" and "." behind it, which leaves the cursor at 2.
        Phone.press( Phone.LEFT );
        Phone.press( Phone.CLEAR );
        Phone.press( Phone.CLEAR );
        assertEquals( "127", editor.lines[ 0 ] );
        assertEquals( 2, editor.cursor );
        Phone.press( Phone.DOWN );
        Phone.press( "3" );
        assertEquals( 1, editor.row );
        
        Phone.softKey( true );
        // 1273 shows that row 0, "127", and row 1, "3", are run as one text.
        assertEquals( "1273", editor.result );
        // Row 0 is drawn from y = 2 and row 1 from y = 14, one 12-pixel cell lower.
        assertTrue( "a digit is drawn blue", Phone.contains( Phone.screen(), 2, 2, 0x0000C0 ) );
        
        // Row 1 becomes "+", so the code ends without a right operand, and the error colour marks
        // that row.
        editor.lines[ 1 ] = "+";
        Phone.press( Phone.UP );
        Phone.softKey( true );
        assertEquals( "Expected an expression", editor.result );
        assertTrue( "the wrong character is drawn red", Phone.contains( Phone.screen(), 2, 14, 0xFF0000 ) );
        
        // a letter of the computer's keyboard types nothing, and down stops at the last row
        Phone.press( 97 );
        // Key code 97 is the letter a.
        assertEquals( "127", editor.lines[ 0 ] );
        // Twenty-one DOWN presses from row 0 end on row 19 and go no further.
        for( int i = 0; i < 21; ++i )
            Phone.press( Phone.DOWN );
        Phone.press( "8" );
        assertEquals( "8", editor.lines[ 19 ] );
    }
    
    @Test
    public void keypadPagesInsertTheirTokens() throws Exception
    {
        CalcCanvas editor = Phone.start();
        
        // "#" opens keypad page 0, where 9 inserts "||" with the cursor between the bars and
        // returns to the editor.
        Phone.press( "#" );
        KeypadCanvas keypad = ( KeypadCanvas ) Phone.current();
        assertEquals( 0, keypad.page );
        Phone.press( "9" );
        assertSame( editor, Phone.current() );
        assertEquals( "||", editor.lines[ 0 ] );
        assertEquals( 1, editor.cursor );
        
        Phone.press( "##7" );
        assertEquals( 12, keypad.page );
        Phone.press( "1" );
        // In "|cos()|", position 5 lies between the parentheses.
        assertEquals( "|cos()|", editor.lines[ 0 ] );
        assertEquals( 5, editor.cursor );
        
        Phone.press( "##0" );
        assertEquals( 16, keypad.page );
        Phone.press( "3" );
        // "for(;;){}" goes in at position 5, and the cursor lands at 9, before the first
        // semicolon.
        assertEquals( "|cos(for(;;){})|", editor.lines[ 0 ] );
        assertEquals( 9, editor.cursor );
        
        // SELECT on the editor opens page 10, where UP inserts "*" at the cursor. Two more SELECT
        // presses leave the row without it.
        Phone.press( Phone.SELECT );
        assertEquals( 10, keypad.page );
        Phone.press( Phone.UP );
        assertEquals( "|cos(for(*;;){})|", editor.lines[ 0 ] );
        assertEquals( 10, editor.cursor );
        Phone.press( Phone.SELECT );
        Phone.press( Phone.SELECT );
        assertEquals( "|cos(for(;;){})|", editor.lines[ 0 ] );
        
        Phone.press( Phone.DOWN );
        Phone.press( "5" );
        Phone.press( Phone.LEFT );
        Phone.press( Phone.SELECT );
        Phone.press( Phone.SELECT );
        assertEquals( "5", editor.lines[ 1 ] );
        assertEquals( 0, editor.row );
        // Row 1 keeps its 5, and the cursor ends on row 0 at 16, the full length of
        // "|cos(for(;;){})|".
        assertEquals( 16, editor.cursor );
    }
    
    @Test
    public void newFunctionDialogChecksItsInputAndWritesTheSkeleton() throws Exception
    {
        CalcCanvas editor = Phone.start();
        
        // "##07" opens the name box. A one-letter name brings nameLengthAlert, and confirming that
        // alert returns to the box.
        Phone.press( "##07" );
        TextBox box = ( TextBox ) Phone.current();
        box.setString( "s" );
        Phone.softKey( false );
        KeypadCanvas keypad = ( KeypadCanvas ) KeypadCanvas.currentCanvas;
        assertSame( keypad.nameLengthAlert, Phone.current() );
        
        Phone.softKey( false );
        assertSame( box, Phone.current() );
        box.setString( "sq" );
        // The same box then asks for the argument count. An empty count and 7 both bring
        // argCountAlert.
        Phone.softKey( false );
        Phone.softKey( false );
        assertSame( "an empty count", keypad.argCountAlert, Phone.current() );
        Phone.softKey( false );
        box.setString( "7" );
        Phone.softKey( false );
        assertSame( keypad.argCountAlert, Phone.current() );
        
        Phone.softKey( false );
        box.setString( "2" );
        Phone.softKey( false );
        assertSame( editor, Phone.current() );
        // Two arguments give the parameters x and y and record the arity 2 for sq.
        assertEquals( "fn sq(x,y){ return ; }", editor.lines[ 0 ] );
        assertEquals( new Integer( 2 ), KeypadCanvas.functionArities.get( "sq" ) );
        
        Phone.press( "##07" );
        box.setString( "none" );
        Phone.softKey( false );
        box.setString( "0" );
        Phone.softKey( false );
        // The second skeleton goes in after text already in row 0, so it is found past index 0.
        assertTrue( editor.lines[ 0 ], editor.lines[ 0 ].indexOf( "fn none(){ return ; }" ) > 0 );
    }
    
    @Test
    public void callDialogWritesTheCallOfAKnownFunction() throws Exception
    {
        CalcCanvas editor = Phone.start();
        
        Phone.press( "##08" );
        TextBox box = ( TextBox ) Phone.current();
        box.setString( "nothing" );
        Phone.softKey( false );
        // A name that is neither built in nor defined brings unknownFunctionAlert.
        assertSame( ( ( KeypadCanvas ) KeypadCanvas.currentCanvas ).unknownFunctionAlert, Phone.current() );
        
        Phone.softKey( false );
        box.setString( "bigc" );
        Phone.softKey( false );
        assertSame( editor, Phone.current() );
        // bigc is known without any definition in the rows and takes two arguments. The cursor at
        // 5 stands just inside "(".
        assertEquals( "bigc(,)", editor.lines[ 0 ] );
        assertEquals( 5, editor.cursor );
    }
    
    @Test
    public void plotDialogDrawsAUserFunctionAndABuiltIn() throws Exception
    {
        CalcCanvas editor = Phone.start();
        editor.lines[ 0 ] = "fn sq(x){ return x*x; }";
        
        FunctionEditor plot = plot( "sq" );
        int width = plot.getWidth(), height = plot.getHeight();
        int[] pixels = Phone.screen();
        // x = 0 is the middle column, and y = 0 the middle row of a -10..10 view
        assertTrue( Phone.contains( pixels, width / 2 - 3, height / 2 - 3, 0xFF0000 ) );
        // A quarter of the width is x = -5. There sq gives 25, outside the view, so the middle row
        // has no red.
        assertTrue( !Phone.contains( pixels, width / 4 - 3, height / 2 - 3, 0xFF0000 ) );
        assertEquals( "", editor.lines[ 19 ] );
        
        // From the -10..10 view, key 5 sets xMax to 5 and then 6 sets xMin to -4. Key 2 sets yMax
        // to 6, and then 1 sets it to 11.
        Phone.press( "5" );
        assertEquals( "5", plot.xMax.format( editor.settings ) );
        Phone.press( "6" );
        assertEquals( "-4", plot.xMin.format( editor.settings ) );
        Phone.press( "2" );
        assertEquals( "6", plot.yMax.format( editor.settings ) );
        Phone.press( "1" );
        assertEquals( "11", plot.yMax.format( editor.settings ) );
        Phone.softKey( true );
        assertSame( editor, Phone.current() );
        
        plot = plot( "floor" );
        pixels = Phone.screen();
        // floor is 0 from x = 0 up to x = 1, a twentieth of the width
        assertTrue( Phone.contains( pixels, width / 2 + 2, height / 2 - 3, 0xFF0000 ) );
        
        // no curve where ln has no value, as at x = -5, y = -5, and no crash on two parameters
        editor.lines[ 0 ] = "fn lnx(x){ return ln(x); } fn two(x,y){ return x; }";
        String[] names = { "lnx", "ln", "two" };
        for( int i = 0; i < names.length; ++i )
        {
            // BACK leaves the plot open from before, so each dialog starts from the editor.
            Phone.softKey( true );
            plot( names[ i ] );
            // Width / 4 and height * 3 / 4 are the cell near x = -5, y = -5.
            assertTrue( names[ i ], !Phone.contains( Phone.screen(), width / 4 - 3, height * 3 / 4 - 6, 0xFF0000 ) );
        }
    }
    
    /**
     * Opens the plot dialog with "##09", enters the name and confirms it with the non-BACK soft
     * key.
     */
    private static FunctionEditor plot( String name ) throws Exception
    {
        Phone.press( "##09" );
        ( ( TextBox ) Phone.current() ).setString( name );
        Phone.softKey( false );
        return ( FunctionEditor ) Phone.current();
    }
}
