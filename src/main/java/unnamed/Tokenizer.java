/*
 * Splits an input string into tokens, one per nextToken call. Each call leaves the text in token,
 * a numeric type code in tokenType and, for numbers, the parsed Value in number. A call first
 * skips skipChars characters and saves the position as a mark, then scans to the next delimiter. A
 * run of non-delimiters becomes one token; otherwise the single delimiter is the token, and
 * several operators take a following '=' as well. restore pops the latest mark and rewinds to it.
 * setInput and skipChars must both be set before nextToken is used on non-empty input.
 */
package unnamed;

import java.util.Stack;

public final class Tokenizer
{
    private String input;
    /**
     * Characters skipped before each token. Must be non-null whenever unread input remains.
     */
    public String skipChars;
    /**
     * Any of these ends a multi-character token. Space, tab and line breaks are included, so
     * whitespace splits tokens even when it is not in skipChars.
     */
    private String delimiters = "+-*/^()=;|{}%!<>:?, \t\n\r";
    
    /**
     * Start of the current token; after nextToken, pos is one past its end.
     */
    public int tokenStart;
    public int pos;
    public int length;
    
    /**
     * One TokenMark is added per nextToken call, and only restore removes them.
     */
    private Stack marks = new Stack();
    
    public int tokenType;
    
    /**
     * Set only for type-50 tokens; it keeps its old value otherwise.
     */
    public Value number;
    public String token;
    
    /**
     * Rewinds to the start of the new input. Marks pushed for earlier input stay on the stack.
     */
    public final void setInput( String input )
    {
        this.input = input;
        pos = 0;
        tokenStart = 0;
        length = this.input.length();
    }
    
    public final void nextToken()
    {
        skipIgnored();
        // The mark is the position after the skipped characters, so restore rewinds to the token's
        // start.
        marks.addElement( new TokenMark( this, pos ) );
        tokenStart = pos;
        
        // At the end of input, token and number keep their values from the previous call.
        if( pos >= length )
        {
            // We have reached the end
            tokenType = 100;
            return;
        }
        
        // Returns pos itself when the character at pos is a delimiter.
        pos = scanTo( delimiters );
        
        // The current character is a delimiter, so it becomes a one-character token. For example,
        // "(" in "(x".
        if( tokenStart == pos )
        {
            pos++;
        }
        
        // A '-' right after an 'e' belongs to a number's exponent
        if( pos != length && pos != 0 )
            if( input.charAt( pos - 1 ) == 'e' && input.charAt( pos ) == '-' && Character.isDigit( input.charAt( tokenStart ) ) )
            {
                // Skips the '-' and keeps scanning, so "2e-5" is read as one token rather than
                // "2e", "-", "5".
                pos++;
                pos = scanTo( delimiters );
            }
        
        // Computed before the '=' checks below, then taken again after them, so a token such as
        // "+=" includes the '='.
        token = input.substring( tokenStart, pos );
        
        tokenType = 0; // Stays 0 unless the token matches one of the types below
        
        // We know what the token string is, so now we determine its type
        
        if( token.equals( "+" ) )
        {
            tokenType = 1;
            // A following '=' is consumed: "+=" gives 10, and "-=", "*=", "/=" and "^=" give 11 to
            // 14.
            if( pos != length )
                if( input.charAt( pos ) == '=' )
                {
                    pos++;
                    tokenType = 10;
                }
        }
        else if( token.equals( "-" ) )
        {
            tokenType = 2;
            if( pos != length )
                if( input.charAt( pos ) == '=' )
                {
                    pos++;
                    tokenType = 11;
                }
        }
        else if( token.equals( "*" ) )
        {
            tokenType = 3;
            if( pos != length )
                if( input.charAt( pos ) == '=' )
                {
                    pos++;
                    tokenType = 12;
                }
        }
        else if( token.equals( "/" ) )
        {
            tokenType = 4;
            if( pos != length )
                if( input.charAt( pos ) == '=' )
                {
                    pos++;
                    tokenType = 13;
                }
        }
        else if( token.equals( "^" ) )
        {
            tokenType = 5;
            if( pos != length )
                if( input.charAt( pos ) == '=' )
                {
                    pos++;
                    tokenType = 14;
                }
        }
        else if( token.equals( "(" ) )
        {
            tokenType = 40;
        }
        else if( token.equals( ")" ) )
        {
            tokenType = 41;
        }
        else if( token.equals( "{" ) )
        {
            tokenType = 42;
        }
        else if( token.equals( "}" ) )
        {
            tokenType = 43;
        }
        else if( token.equals( "=" ) )
        {
            tokenType = 6;
            if( pos != length )
                if( input.charAt( pos ) == '=' )
                {
                    pos++;
                    // "==" gives 15, while a lone "=" gives 6.
                    tokenType = 15;
                }
        }
        else if( token.equals( "!" ) )
        {
            // A '!' with no '=' after it keeps type 0, and as a single character it becomes 51
            // below.
            if( pos != length )
                if( input.charAt( pos ) == '=' )
                {
                    pos++;
                    tokenType = 16;
                }
        }
        else if( token.equals( ">" ) )
        {
            tokenType = 17;
            if( pos != length )
                if( input.charAt( pos ) == '=' )
                {
                    pos++;
                    // ">" gives 17 and ">=" gives 19. Likewise "<" gives 18 and "<=" gives 20.
                    tokenType = 19;
                }
        }
        else if( token.equals( "<" ) )
        {
            tokenType = 18;
            if( pos != length )
                if( input.charAt( pos ) == '=' )
                {
                    pos++;
                    tokenType = 20;
                }
        }
        else if( token.equals( ";" ) )
        {
            tokenType = 7;
        }
        else if( token.equals( "|" ) )
        {
            tokenType = 8;
        }
        else if( token.equals( "%" ) )
        {
            tokenType = 9;
        }
        else if( token.equals( ":" ) )
        {
            tokenType = 21;
        }
        else if( token.equals( "?" ) )
        {
            tokenType = 22;
        }
        else if( token.equals( "," ) )
        {
            tokenType = 44;
        }
        // The rest of the code must have resulted in tokenType being set
        //   and the position variable set before this point
        
        token = input.substring( tokenStart, pos );
        
        // Every operator or punctuation type returns here. Only type 0 goes on to be classed as a
        // number or a name.
        if( tokenType != 0 )
            return;
        
        // Token can still be a number or a constant / identifier - we have yet to determine this
        
        try
        {
            // A token starting with a digit becomes type 50 with its parsed Value. If the Value
            // constructor throws, the catch sets type 0 instead.
            if( token.charAt( 0 ) >= '0' && token.charAt( 0 ) <= '9' )
            {
                tokenType = 50;
                number = new Value( token );
                
                return;
            }
        }
        catch( Exception e )
        {
            // Empty token or a number that could not be parsed
            tokenType = 0;
            return;
        }
        
        // A non-number token longer than one character, for example "sin", becomes 52.
        if( token.length() > 1 )
        {
            // Not single character, so has to be reference
            tokenType = 52;
            return;
        }
        
        // A single character that is not a digit, for example "x", becomes 51.
        if( token.length() == 1 )
        {
            tokenType = 51;
            return;
        }
    }
    
    /**
     * Undoes the last nextToken by rewinding pos to its mark and discarding the mark. tokenType,
     * token and number are not rewound. With no marks, Stack.peek throws EmptyStackException.
     */
    public final void restore()
    {
        TokenMark mark = ( TokenMark ) marks.peek();
        pos = mark.pos;
        marks.pop();
    }
    
    /**
     * Advances pos past any mixed run of skipChars characters. Each pass tests the current
     * character against every skip character in turn, and stops once a pass advances nothing. For
     * example, skipChars " \t" on "\t  x" stops at 'x' after four passes.
     */
    private void skipIgnored()
    {
        // curr counts the characters skipped so far; prev holds its value after the previous pass.
        int curr = 0, prev = 0;
        while( pos < length )
        {
            // The pos < length test stops reads past the end when the last character is skipped
            // mid-pass.
            for( int pos2 = 0; pos2 < skipChars.length() && pos < length; pos2++ )
            {
                if( input.charAt( pos ) == skipChars.charAt( pos2 ) )
                {
                    pos++;
                    curr++;
                }
            }
            
            if( prev == curr )
                break;
            
            prev = curr;
        }
    }
    
    /**
     * Returns the index of the first character at or after pos that is in stopChars, or length if
     * there is none. pos itself is unchanged; for example, pos 0 on "12+3" returns 2.
     */
    private int scanTo( String stopChars )
    {
        boolean stop = false;
        
        int i = pos;
        
        while( stop == false && i != length )
        {
            for( int pos2 = 0; pos2 < stopChars.length(); pos2++ )
            {
                if( input.charAt( i ) == stopChars.charAt( pos2 ) )
                {
                    stop = true;
                    // This break leaves only the inner loop; the stop flag ends the outer one.
                    break;
                }
            }
            
            if( stop == false )
                i++;
        }
        
        return i;
    }
}
