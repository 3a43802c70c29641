package unnamed;

/**
 A real number, as the calculator computes and shows it
 */
public final class Value
{
    /**
     What a function or a program gives when it ends without a value
     */
    public static final int RESULT = 0;
    
    private double number;
    
    /**
     Creates a value of zero
     */
    public Value()
    {
    }
    
    public Value( int number )
    {
        this.number = number;
    }
    
    public Value( double number )
    {
        this.number = number;
    }
    
    public Value( Value value )
    {
        number = value.number;
    }
    
    /**
     Reads a number as the tokenizer cuts it: digits, a point, an exponent e or e-
     @param text The number's text, such as 12, 0.5 or 2e-3
     @throws NumberFormatException When the text is no such number
     */
    public Value( String text )
    {
        for( int i = 0; i < text.length(); ++i )
            if( "0123456789.e-".indexOf( text.charAt( i ) ) < 0 )
                throw new NumberFormatException( text );
        
        number = Double.parseDouble( text );
        if( Double.isInfinite( number ) )
            throw new NumberFormatException( text );
    }
    
    public final void assign( Value value )
    {
        number = value.number;
    }
    
    public final void add( Value value )
    {
        number += value.number;
    }
    
    public final void add( int value )
    {
        number += value;
    }
    
    public final void subtract( Value value )
    {
        number -= value.number;
    }
    
    public final void subtract( int value )
    {
        number -= value;
    }
    
    public final void multiply( Value value )
    {
        number *= value.number;
    }
    
    public final void multiply( int value )
    {
        number *= value;
    }
    
    /**
     Divides without a check: the compiler checks the divisor with isZero first
     */
    public final void divide( Value value )
    {
        number /= value.number;
    }
    
    public final void divide( int value )
    {
        number /= value;
    }
    
    /**
     The remainder of the division, with the sign of this value
     */
    public final void modulo( Value value )
    {
        number %= value.number;
    }
    
    public final void power( Value value )
    {
        number = Math.pow( number, value.number );
    }
    
    /**
     The n-th root of this value; an odd root of a negative number is negative
     */
    public final void root( Value n )
    {
        if( number < 0 && Math.abs( n.number % 2 ) == 1 )
            number = -Math.pow( -number, 1 / n.number );
        else
            number = Math.pow( number, 1 / n.number );
    }
    
    public final void negate()
    {
        number = -number;
    }
    
    public final void abs()
    {
        number = Math.abs( number );
    }
    
    public final void floor()
    {
        number = Math.floor( number );
    }
    
    public final void ceil()
    {
        number = Math.ceil( number );
    }
    
    public final void round()
    {
        number = Math.floor( number + 0.5 );
    }
    
    /**
     The natural logarithm
     */
    public final void log() throws CalcCanvas.EvalException
    {
        if( number <= 0 )
            throw new CalcCanvas.EvalException( "Domain error" );
        number = Math.log( number );
    }
    
    public final void log10() throws CalcCanvas.EvalException
    {
        if( number <= 0 )
            throw new CalcCanvas.EvalException( "Domain error" );
        number = Math.log10( number );
    }
    
    /**
     The logarithm of this value to a base
     @param base The base: positive, and not 1
     */
    public final void log( Value base ) throws CalcCanvas.EvalException
    {
        if( number <= 0 || base.number <= 0 || base.number == 1 )
            throw new CalcCanvas.EvalException( "Domain error" );
        number = Math.log( number ) / Math.log( base.number );
    }
    
    public final void factorial() throws CalcCanvas.EvalException
    {
        count( null, false, false );
    }
    
    /**
     Replaces n by the number of arrangements of k out of n, n! / (n-k)!, or of combinations,
     n! / (k! (n-k)!), or by the decimal logarithm of that count, summed from logarithms so that
     it stays finite far past where the count overflows
     @param k How many are taken; null takes all n
     @param combinations Whether the order of the k is left out
     @param logarithm Whether the count's decimal logarithm is wanted
     */
    public final void count( Value k, boolean combinations, boolean logarithm ) throws CalcCanvas.EvalException
    {
        double taken = k == null ? number : k.number;
        if( number < 0 || taken < 0 || taken > number || number != Math.floor( number ) || taken != Math.floor( taken ) )
            throw new CalcCanvas.EvalException( "Domain error" );
        if( combinations && taken > number - taken )
            taken = number - taken;
        
        double result = logarithm ? 0 : 1;
        for( double i = 1; i <= taken && result <= Double.MAX_VALUE; ++i )
        {
            double factor = combinations ? ( number - taken + i ) / i : number - taken + i;
            result = logarithm ? result + Math.log10( factor ) : result * factor;
        }
        number = result;
        check();
    }
    
    /**
     A trigonometric or hyperbolic function in radians
     @param index 0 to 7 for cos, sin, tan, acos, asin, atan, ctg, actg; 8 to 15 for the
                  hyperbolic ones in the same order
     */
    public final void trigonometric( int index ) throws CalcCanvas.EvalException
    {
        double x = number, result;
        switch( index )
        {
            case 0: result = Math.cos( x ); break;
            case 1: result = Math.sin( x ); break;
            case 2: result = Math.tan( x ); break;
            case 3: result = Math.acos( x ); break;
            case 4: result = Math.asin( x ); break;
            case 5: result = Math.atan( x ); break;
            case 6: result = Math.cos( x ) / Math.sin( x ); break;
            case 7: result = Math.PI / 2 - Math.atan( x ); break;
            case 8: result = Math.cosh( x ); break;
            case 9: result = Math.sinh( x ); break;
            case 10: result = Math.tanh( x ); break;
            case 11: result = Math.log( x + Math.sqrt( x * x - 1 ) ); break;
            case 12: result = Math.log( x + Math.sqrt( x * x + 1 ) ); break;
            case 13: result = Math.log( ( 1 + x ) / ( 1 - x ) ) / 2; break;
            case 14: result = 1 / Math.tanh( x ); break;
            default: result = Math.log( ( x + 1 ) / ( x - 1 ) ) / 2;
        }
        if( Double.isNaN( result ) || Double.isInfinite( result ) )
            throw new CalcCanvas.EvalException( "Domain error" );
        number = result;
    }
    
    /**
     Throws when the last operation gave no finite number
     */
    public final void check() throws CalcCanvas.EvalException
    {
        if( Double.isNaN( number ) )
            throw new CalcCanvas.EvalException( "Domain error" );
        if( Double.isInfinite( number ) )
            throw new CalcCanvas.EvalException( "Overflow" );
    }
    
    public final boolean isZero()
    {
        return number == 0;
    }
    
    public final boolean isGreaterThan( int value )
    {
        return number > value;
    }
    
    /**
     @return -1, 0 or 1 as this value is less than, equal to or greater than the other
     */
    public final int compareTo( Value value )
    {
        return number < value.number ? -1 : number > value.number ? 1 : 0;
    }
    
    /**
     Truncates toward zero
     */
    public final int toInt()
    {
        return ( int ) number;
    }
    
    public String toString()
    {
        return String.valueOf( number );
    }
    
    /**
     Shows the value with 10 significant digits and no trailing zeros: plainly (numberFormat 0)
     unless it is too large or too small for that, or as mantissa e exponent (numberFormat 2)
     @param settings The decimal point and the number format
     @return The text, which compiles back to the same number
     */
    public final String format( CalcCanvas.Settings settings )
    {
        if( number == 0 )
            return "0";
        
        double magnitude = Math.abs( number );
        int exponent = ( int ) Math.floor( Math.log10( magnitude ) );
        long digits = Math.round( magnitude / Math.pow( 10, exponent ) * 1e9 );
        // Rounding to 10 digits may carry into an 11th: 9999999999.7 becomes 1e10
        if( digits >= 10000000000L )
        {
            ++exponent;
            digits = 1000000000L;
        }
        
        String text = String.valueOf( digits );
        int end = text.length();
        while( text.charAt( end - 1 ) == '0' )
            --end;
        text = text.substring( 0, end );
        
        String sign = number < 0 ? "-" : "";
        if( settings.numberFormat == 2 || exponent >= 10 || exponent < -4 )
            return sign + text.charAt( 0 ) + ( end > 1 ? settings.decimalChar + text.substring( 1 ) : "" ) + "e" + exponent;
        
        if( exponent < 0 )
            return sign + "0" + settings.decimalChar + "0000".substring( 0, -exponent - 1 ) + text;
        
        while( text.length() <= exponent )
            text += "0";
        return sign + text.substring( 0, exponent + 1 ) + ( text.length() > exponent + 1 ? settings.decimalChar + text.substring( exponent + 1 ) : "" );
    }
}
