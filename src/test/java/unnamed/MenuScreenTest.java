/*
 * Works through every menu item in one running sequence, where each step relies on the rows,
 * cursor and result the step before left behind. The non-BACK soft key opens MenuScreen.current,
 * and the BACK soft key runs the rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import talvavo.JavaCalc;

public class MenuScreenTest
{
    /**
     * Runs every item, by arrows and select and by digit keys, and exits last.
     */
    @Test
    public void menuItemsActOnTheCodeAndTheAnswer() throws Exception
    {
        CalcCanvas editor = Phone.start();
        // On an empty editor, item 4 leaves the result line at "0".
        Phone.softKey( false );
        Phone.press( "4" );
        assertEquals( "0", editor.result );
        assertEquals( "0.3333333333", Phone.result( "1/3" ) );
        
        Phone.softKey( false );
        assertSame( MenuScreen.current, Phone.current() );
        // Three UP presses and then SELECT reach the item that shows the answer in e-notation.
        Phone.press( Phone.UP );
        Phone.press( Phone.UP );
        Phone.press( Phone.UP );
        Phone.press( Phone.SELECT );
        assertSame( editor, Phone.current() );
        assertEquals( "3.333333333e-1", editor.result );
        
        Phone.softKey( false );
        // Item 1 copies the answer into the empty row and clears the result line, so running the
        // rows gives the same value again.
        Phone.press( "1" );
        assertEquals( "3.333333333e-1", editor.lines[ 0 ] );
        assertEquals( "", editor.result );
        Phone.softKey( true );
        assertEquals( "3.333333333e-1", editor.result );
        
        Phone.softKey( false );
        Phone.press( "4" );
        assertEquals( "0.3333333333", editor.result );
        // LEFT puts the cursor before the final "1", and the top item inserts the plain answer
        // there: "3.333333333e-" + "0.3333333333" + "1".
        Phone.press( Phone.LEFT );
        Phone.softKey( false );
        Phone.press( Phone.UP );
        Phone.press( Phone.SELECT );
        assertEquals( "3.333333333e-0.33333333331", editor.lines[ 0 ] );
        
        Phone.softKey( false );
        Phone.press( Phone.UP );
        Phone.press( Phone.SELECT );
        assertEquals( "", editor.lines[ 0 ] );
        assertEquals( 0, editor.cursor );
        
        // With the cursor at 0, item 3 inserts the answer before "12". Item 2 then empties the
        // row.
        editor.lines[ 0 ] = "12";
        Phone.softKey( false );
        Phone.press( "5" );
        assertSame( editor, Phone.current() );
        Phone.softKey( false );
        Phone.press( "3" );
        assertEquals( "0.333333333312", editor.lines[ 0 ] );
        Phone.softKey( false );
        Phone.press( "2" );
        assertEquals( "", editor.lines[ 0 ] );
        
        Phone.softKey( false );
        Phone.press( Phone.DOWN );
        Phone.press( Phone.DOWN );
        Phone.press( Phone.DOWN );
        Phone.press( Phone.SELECT );
        assertSame( editor, Phone.current() );
        Phone.softKey( false );
        Phone.press( Phone.DOWN );
        // Exit ends the MIDlet, and with it the event thread that would answer settle
        Phone.access.keyPressed( Phone.SELECT );
        // Waits at most 100 × 50 ms, five seconds, for the MIDlet to clear its instance.
        for( int i = 0; i < 100 && JavaCalc.instance != null; ++i )
            Thread.sleep( 50 );
        assertNull( JavaCalc.instance );
    }
}
