package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ValueTest
{
    /**
     * Formats through fresh default Settings that differ only in numberFormat.
     */
    private static String format( double number, int numberFormat )
    {
        CalcCanvas.Settings settings = new CalcCanvas.Settings();
        settings.numberFormat = numberFormat;
        return new Value( number ).format( settings );
    }
    
    @Test
    public void resultLineShowsTheNumber() throws Exception
    {
        assertEquals( "0.3", Phone.result( "0.1+0.2" ) );
    }
    
    @Test
    public void formatsWithTenSignificantDigitsInBothFormats()
    {
        assertEquals( "0.3333333333", format( 1.0 / 3, 0 ) );
        assertEquals( "3.333333333e-1", format( 1.0 / 3, 2 ) );
        // The tenth significant digit is rounded, so 0.666… ends in 7.
        assertEquals( "0.6666666667", format( 2.0 / 3, 0 ) );
        assertEquals( "1500", format( 1500, 0 ) );
        assertEquals( "1.5e3", format( 1500, 2 ) );
        assertEquals( "-12.5", format( -12.5, 0 ) );
        assertEquals( "123456.7891", format( 123456.78912345, 0 ) );
        // 9999999999.7 rounds to 10000000000, eleven digits, and is shown as 1e10, while
        // 9999999999 still prints plainly.
        assertEquals( "1e10", format( 9999999999.7, 0 ) );
        // 999.99999999999 rounds to 1000, so the mantissa becomes 1 and the exponent 3.
        assertEquals( "1e3", format( 999.99999999999, 2 ) );
        assertEquals( "0", format( 0, 2 ) );
        
        CalcCanvas.Settings settings = new CalcCanvas.Settings();
        // decimalChar changes only the character written for the point.
        settings.decimalChar = ',';
        assertEquals( "2,5", new Value( 2.5 ).format( settings ) );
    }
    
    @Test
    public void normFallsBackToSciOutsideItsRange()
    {
        assertEquals( "9999999999", format( 9999999999.0, 0 ) );
        assertEquals( "1.234e12", format( 1.234e12, 0 ) );
        // 0.0001234 still prints plainly, while 0.00001234 changes to e-notation.
        assertEquals( "0.0001234", format( 0.0001234, 0 ) );
        assertEquals( "-1.234e-5", format( -0.00001234, 0 ) );
    }
    
    @Test
    public void formattedTextCompilesBackToTheSameNumber() throws Exception
    {
        CodeCompiler compiler = new CodeCompiler();
        double[] numbers = { 1.0 / 3, -2.5e-7, 6.02214076e23, 1234567.891, 7 };
        for( int i = 0; i < numbers.length; ++i )
            for( int numberFormat = 0; numberFormat <= 2; numberFormat += 2 )
            {
                // Each number is written in both formats, compiled as a program and formatted
                // again, and must give back exactly the same text.
                String text = format( numbers[ i ], numberFormat );
                compiler.compile( text, " " );
                CalcCanvas.Settings settings = new CalcCanvas.Settings();
                settings.numberFormat = numberFormat;
                assertEquals( text, compiler.toValue().format( settings ) );
            }
    }
    
    @Test
    public void readsOnlyTheTokenizersNumbers()
    {
        CalcCanvas.Settings settings = new CalcCanvas.Settings();
        assertEquals( "0.002", new Value( "2e-3" ).format( settings ) );
        assertEquals( "12", new Value( "12" ).format( settings ) );
        // Each of these strings must throw NumberFormatException. 1e999 lies beyond the range of a
        // double.
        String[] wrong = { "1.2.3", "2x", "2e", "1e999", "2d" };
        for( int i = 0; i < wrong.length; ++i )
            try
            {
                new Value( wrong[ i ] );
                fail( wrong[ i ] );
            }
            catch( NumberFormatException e )
            {
            }
    }
    
    @Test
    public void argumentsOutsideADomainThrow() throws Exception
    {
        fails( "Domain error", new String[] { "ln(0)", "lg(-1)", "fact(-1)", "fact(2.5)", "acos(2)", "ctg(0)", "atanh(1)",
                                              "biga(2,3)", "bigc(5,-1)", "log(1,5)", "(-8)^0.5" } );
        fails( "Division by zero", new String[] { "5%0", "8 sqrt^ 0", "x/=0" } );
        // 171! exceeds the largest double, and 1e300 * 1e300 gives 1e600.
        fails( "Overflow", new String[] { "fact(171)", "1e300*1e300" } );
    }
    
    private static void fails( String message, String[] programs ) throws Exception
    {
        CodeCompiler compiler = new CodeCompiler();
        for( int i = 0; i < programs.length; ++i )
            try
            {
                compiler.compile( programs[ i ], " " );
                fail( programs[ i ] + " gives " + compiler.toValue() );
            }
            catch( CalcCanvas.EvalException e )
            {
                // The program text labels the assertion, so a failure names the program whose
                // message differed.
                assertEquals( programs[ i ], message, e.message );
            }
    }
}
