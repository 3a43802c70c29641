/*
 * Starts the MIDlet through Phone and checks that the calculator canvas is the current screen and
 * that typed digits land in row 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import talvavo.JavaCalc;

public class JavaCalcTest
{
    @Test
    public void startsOnTheEditorWhereDigitsAppear() throws Exception
    {
        CalcCanvas editor = Phone.start();
        
        assertSame( JavaCalc.instance.calcCanvas, Phone.current() );
        Phone.press( "42" );
        assertEquals( "42", editor.lines[ 0 ] );
    }
}
