package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 Compiles the calculator's language into instructions and runs them on a small virtual machine
 */
public final class CodeCompiler
{
    /**
     Colour codes, each a row of CalcCanvas.colorTable: 0 before a compile and between tokens
     */
    private static final char NUMBER = 1, OPERATOR = 2, VARIABLE = 3, FUNCTION = 4, KEYWORD = 5, ERROR = 6;
    
    /**
     The built-in functions; a call emits opcode 40 plus the index. The first 24 take one
     argument, the rest two.
     */
    private static final String[] builtins =
    {
        "fact", "floor", "ceil", "round", "ln", "lg", "bigp", "bigpl",
        "cos", "sin", "tan", "acos", "asin", "atan", "ctg", "actg",
        "cosh", "sinh", "tanh", "acosh", "asinh", "atanh", "ctgh", "actgh",
        "log", "biga", "bigc", "bigal", "bigcl"
    };
    
    private static final String keywords = " if else for while break return fn sqrt e pi ";
    
    /**
     Binary operators by their token types, lowest precedence first
     */
    private static final int[][] levels = { { 15, 16, 17, 18, 19, 20 }, { 1, 2 }, { 3, 4, 9 } };
    
    /**
     One colour code for each character of the text last compiled
     */
    public char[] codes;
    
    private Tokenizer tokenizer;
    
    /**
     Where the token read last starts and ends
     */
    private int start, end;
    
    /**
     Names of global variables, of functions and of the parameters of the function being parsed
     */
    private Hashtable variables = new Hashtable(), functions = new Hashtable(), parameters;
    
    /**
     How many loops enclose the statement being parsed
     */
    private int loops;
    
    private Vector instructions = new Vector();
    
    private ValueStack values = new ValueStack( this );
    private ValueStack globals = new ValueStack( this );
    private ValueStack locals = new ValueStack( this );
    private IntStack frames = new IntStack( this );
    private IntPairStack calls = new IntPairStack( this );
    
    /**
     Compiles a program; its value is the one of its last expression statement
     @param text The program
     @param skipChars The characters between tokens
     @throws CalcCanvas.EvalException When the text is no program; codes marks where
     */
    public final void compile( String text, String skipChars ) throws CalcCanvas.EvalException
    {
        codes = new char[ text.length() ];
        instructions = new Vector();
        tokenizer = new Tokenizer();
        tokenizer.skipChars = skipChars;
        tokenizer.setInput( text );
        variables = new Hashtable();
        functions = new Hashtable();
        parameters = null;
        loops = 0;
        
        Node program = null, last = null, statement;
        while( !accept( 100 ) )
            if( ( statement = statement() ) != null )
            {
                program = join( program, last );
                last = statement;
            }
        if( last instanceof DiscardNode )
            last = ( ( DiscardNode ) last ).operand;
        else
        {
            program = join( program, last );
            last = new ValueNode( new Value( Value.RESULT ) );
        }
        join( program, new PopNode( last ) ).emit( instructions );
    }
    
    /**
     Runs the program last compiled, with fresh variables
     @return The program's value
     */
    public final Value toValue() throws CalcCanvas.EvalException
    {
        return run( 0, null );
    }
    
    /**
     Finds a function of the program last compiled that evaluate can call with one argument
     @param name The function's name
     @return Its entry index, for evaluate
     */
    public final int parse( String name ) throws CalcCanvas.EvalException
    {
        Symbol symbol = ( Symbol ) functions.get( name );
        if( symbol == null )
            throw new CalcCanvas.EvalException( "Unknown function " + name );
        if( symbol.count > 1 )
            throw new CalcCanvas.EvalException( name + " takes " + symbol.count + " arguments" );
        return symbol.index;
    }
    
    /**
     Calls a function of one parameter
     @param index The function's entry index, from parse
     @param x The argument
     @return The function's value
     */
    public final Value evaluate( int index, Value x ) throws CalcCanvas.EvalException
    {
        return run( index, x );
    }
    
    private Value run( int pc, Value argument ) throws CalcCanvas.EvalException
    {
        values.clear();
        locals.clear();
        frames.clear();
        calls.clear();
        globals.setSize( variables.size() );
        for( int i = 0; i < variables.size(); ++i )
            globals.set( new Value(), i );
        if( argument != null )
            values.push( argument );
        
        // Parameter slots count from base, where the current call's frame begins in locals
        int base = 0;
        while( pc < instructions.size() )
        {
            Instruction instruction = ( Instruction ) instructions.elementAt( pc++ );
            int slot = base + instruction.argument;
            switch( instruction.opcode )
            {
                case 21:
                    if( values.pop().isZero() )
                        pc = instruction.argument;
                    break;
                case 22:
                    pc = instruction.argument;
                    break;
                case 23:
                    calls.push( pc, base );
                    base = locals.top;
                    pc = instruction.argument;
                    break;
                case 24:
                    // The value stays on top of the stack for the caller
                    if( calls.top == 0 )
                        return new Value( values.pop() );
                    locals.setSize( frames.pop() );
                    pc = calls.peekFirst();
                    base = calls.peekSecond();
                    calls.pop();
                    break;
                case 31:
                    values.push( globals.get( instruction.argument ) );
                    break;
                case 32:
                    values.push( locals.get( slot ) );
                    break;
                case 33:
                    globals.set( values.peek(), instruction.argument );
                    break;
                case 34:
                    if( slot >= locals.top )
                        locals.setSize( slot + 1 );
                    locals.set( values.peek(), slot );
                    break;
                case 35:
                    values.push( instruction.operand );
                    break;
                case 36:
                    values.drop( 1 );
                    break;
                // A frame's close drops the parameter slots stored since its open
                case 37:
                    frames.push( locals.top );
                    break;
                case 38:
                    locals.setSize( frames.pop() );
                    break;
                default:
                    operate( instruction.opcode );
            }
        }
        return new Value( Value.RESULT );
    }
    
    /**
     Applies an operator or a built-in function to the top of the stack
     */
    private void operate( int opcode ) throws CalcCanvas.EvalException
    {
        // Unary minus (6), |x| (8) and the one-argument functions take one value, the rest two
        Value b = opcode == 6 || opcode == 8 || opcode >= 40 && opcode < 64 ? null : values.pop();
        Value a = values.peek();
        if( ( opcode == 4 || opcode == 7 || opcode == 9 ) && b.isZero() )
            throw new CalcCanvas.EvalException( "Division by zero" );
        switch( opcode )
        {
            case 1: a.add( b ); break;
            case 2: a.subtract( b ); break;
            case 3: a.multiply( b ); break;
            case 4: a.divide( b ); break;
            case 5: a.power( b ); break;
            case 6: a.negate(); break;
            case 7: a.root( b ); break;
            case 8: a.abs(); break;
            case 9: a.modulo( b ); break;
            case 15: case 16: case 17: case 18: case 19: case 20:
                int order = a.compareTo( b );
                boolean holds = opcode == 15 ? order == 0 : opcode == 16 ? order != 0 : opcode == 17 ? order > 0
                              : opcode == 18 ? order < 0 : opcode == 19 ? order >= 0 : order <= 0;
                a.assign( new Value( holds ? 1 : 0 ) );
                break;
            case 40: case 46: a.factorial(); break;
            case 41: a.floor(); break;
            case 42: a.ceil(); break;
            case 43: a.round(); break;
            case 44: a.log(); break;
            case 45: a.log10(); break;
            case 47: a.count( null, false, true ); break;
            case 64:
                b.log( a );
                a.assign( b );
                break;
            case 65: a.count( b, false, false ); break;
            case 66: a.count( b, true, false ); break;
            case 67: a.count( b, false, true ); break;
            case 68: a.count( b, true, true ); break;
            default: a.trigonometric( opcode - 48 );
        }
        a.check();
    }
    
    private Node statement() throws CalcCanvas.EvalException
    {
        if( accept( 7 ) )
            return null;
        if( keyword( "if" ) )
        {
            Node condition = condition();
            Node then = block();
            return new IfNode( condition, then, keyword( "else" ) ? block() : null );
        }
        if( keyword( "while" ) )
        {
            Node condition = condition();
            return new ForNode( null, condition, null, loop() );
        }
        if( keyword( "for" ) )
        {
            expect( 40, "(" );
            Node first = optional( 7 );
            expect( 7, ";" );
            Node second = optional( 7 );
            expect( 7, ";" );
            Node third = optional( 41 );
            expect( 41, ")" );
            return new ForNode( first, second != null ? second : new ValueNode( new Value( 1 ) ), third, loop() );
        }
        if( keyword( "break" ) )
        {
            if( loops == 0 )
                throw error( "break outside a loop" );
            end();
            return new BreakNode();
        }
        if( keyword( "return" ) )
        {
            Node value = optional( 7 );
            end();
            return new PopNode( value != null ? value : new ValueNode( new Value( Value.RESULT ) ) );
        }
        if( keyword( "fn" ) )
            return function();
        
        Node expression = expression();
        end();
        return new DiscardNode( expression );
    }
    
    /**
     Ends a statement with ';', which may be left out before '}' and at the end
     */
    private void end() throws CalcCanvas.EvalException
    {
        int type = next();
        if( type == 43 || type == 100 )
            tokenizer.restore();
        else if( type != 7 )
            throw error( "Expected ;" );
    }
    
    private Node condition() throws CalcCanvas.EvalException
    {
        expect( 40, "(" );
        Node condition = expression();
        expect( 41, ")" );
        return condition;
    }
    
    private Node loop() throws CalcCanvas.EvalException
    {
        ++loops;
        Node body = block();
        --loops;
        return body;
    }
    
    private Node block() throws CalcCanvas.EvalException
    {
        expect( 42, "{" );
        Node body = null;
        while( !accept( 43 ) )
        {
            if( accept( 100 ) )
                throw error( "Expected }" );
            body = join( body, statement() );
        }
        return body != null ? body : new DiscardNode( new ValueNode( new Value() ) );
    }
    
    private Node function() throws CalcCanvas.EvalException
    {
        if( !name( next() ) )
            throw error( "Expected a name" );
        paint( start, end, FUNCTION );
        String name = tokenizer.token;
        Hashtable outerParameters = parameters;
        int outerLoops = loops;
        parameters = new Hashtable();
        loops = 0;
        
        expect( 40, "(" );
        if( !accept( 41 ) )
        {
            do
            {
                if( !name( next() ) )
                    throw error( "Expected a name" );
                parameters.put( tokenizer.token, new Reference( this, tokenizer.token, parameters.size() ) );
            }
            while( accept( 44 ) );
            expect( 41, ")" );
        }
        Symbol symbol = new Symbol( this, name, parameters.size() );
        functions.put( name, symbol );
        Node body = block();
        
        parameters = outerParameters;
        loops = outerLoops;
        return new FunctionCallNode( body, symbol );
    }
    
    private Node expression() throws CalcCanvas.EvalException
    {
        ParserMark mark = new ParserMark( this, tokenizer.pos );
        if( name( next() ) )
        {
            String name = tokenizer.token;
            int type = next();
            // = or a compound assignment, whose opcode is its type less 9
            if( type == 6 || type >= 10 && type <= 14 )
            {
                Reference parameter = parameters == null ? null : ( Reference ) parameters.get( name );
                Node value = expression();
                return new SlotNode( parameter != null ? parameter.index : variable( name ), value,
                                     parameter != null, type == 6 ? 0 : type - 9 );
            }
        }
        tokenizer.pos = mark.pos;
        
        Node condition = binary( 0 );
        if( !accept( 22 ) )
            return condition;
        Node first = expression();
        expect( 21, ":" );
        return new IfNode( condition, first, expression() );
    }
    
    private Node binary( int level ) throws CalcCanvas.EvalException
    {
        if( level == levels.length )
            return unary();
        Node left = binary( level + 1 );
        while( true )
        {
            int type = next();
            int i = 0;
            while( i < levels[ level ].length && levels[ level ][ i ] != type )
                ++i;
            if( i == levels[ level ].length )
            {
                tokenizer.restore();
                return left;
            }
            left = new BinaryOpNode( left, binary( level + 1 ), type );
        }
    }
    
    /**
     Unary minus, then ^ and sqrt^, which bind tighter and to the right
     */
    private Node unary() throws CalcCanvas.EvalException
    {
        if( accept( 2 ) )
            return new UnaryOpNode( unary(), 6 );
        Node base = primary();
        if( accept( 5 ) )
            return new BinaryOpNode( base, unary(), 5 );
        if( keyword( "sqrt" ) )
        {
            expect( 5, "^" );
            return new BinaryOpNode( base, unary(), 7 );
        }
        return base;
    }
    
    private Node primary() throws CalcCanvas.EvalException
    {
        int type = next();
        String name = tokenizer.token;
        if( type == 50 )
            return new ValueNode( tokenizer.number );
        if( type == 40 || type == 8 )
        {
            Node inner = expression();
            if( type == 40 )
            {
                expect( 41, ")" );
                return new ParenNode( inner );
            }
            expect( 8, "|" );
            return new UnaryOpNode( inner, 8 );
        }
        if( ( type == 51 || type == 52 ) && ( name.equals( "e" ) || name.equals( "pi" ) ) )
        {
            paint( start, end, KEYWORD );
            return new ValueNode( new Value( name.equals( "e" ) ? Math.E : Math.PI ) );
        }
        if( !name( type ) )
            throw error( type == 0 ? "Unknown " + name : "Expected an expression" );
        
        int from = start, to = end;
        if( accept( 40 ) )
            return call( name, from, to );
        Reference parameter = parameters == null ? null : ( Reference ) parameters.get( name );
        return parameter != null ? new IncrementNode( parameter.index, true ) : new IncrementNode( variable( name ), false );
    }
    
    /**
     A call of a built-in or a user function, after its '('
     */
    private Node call( String name, int from, int to ) throws CalcCanvas.EvalException
    {
        paint( from, to, FUNCTION );
        Node arguments = null;
        int count = 0;
        if( !accept( 41 ) )
        {
            do
            {
                arguments = join( arguments, expression() );
                ++count;
            }
            while( accept( 44 ) );
            expect( 41, ")" );
        }
        // What is wrong now is the name
        start = from;
        end = to;
        
        int i = 0, wanted;
        while( i < builtins.length && !builtins[ i ].equals( name ) )
            ++i;
        Symbol symbol = ( Symbol ) functions.get( name );
        if( i < builtins.length )
            wanted = i < 24 ? 1 : 2;
        else if( symbol != null )
            wanted = symbol.count;
        else
            throw error( "Unknown function " + name );
        if( count != wanted )
            throw error( name + " takes " + wanted + ( wanted == 1 ? " argument" : " arguments" ) );
        return i < builtins.length ? new UnaryOpNode( arguments, 40 + i ) : new AssignNode( arguments, symbol );
    }
    
    /**
     The slot of a global variable, which the first use of its name makes
     */
    private int variable( String name )
    {
        Reference reference = ( Reference ) variables.get( name );
        if( reference == null )
        {
            reference = new Reference( this, name, variables.size() );
            variables.put( name, reference );
        }
        return reference.index;
    }
    
    private static Node join( Node first, Node second )
    {
        return first == null ? second : second == null ? first : new BinaryNode( first, second );
    }
    
    /**
     Reads a token and colours it by its type
     @return The token's type; 0 for an unknown token, and for a name that starts with no letter
     */
    private int next()
    {
        tokenizer.nextToken();
        start = tokenizer.tokenStart;
        end = tokenizer.pos;
        int type = tokenizer.tokenType;
        if( ( type == 51 || type == 52 ) && !Character.isLowerCase( tokenizer.token.charAt( 0 ) )
                                         && !Character.isUpperCase( tokenizer.token.charAt( 0 ) ) )
            type = 0;
        paint( start, end, type == 50 ? NUMBER : type == 51 || type == 52 ? VARIABLE : type == 0 ? ERROR : OPERATOR );
        return type;
    }
    
    /**
     Reads a token of the type, or leaves the next token unread
     */
    private boolean accept( int type )
    {
        if( next() == type )
            return true;
        tokenizer.restore();
        return false;
    }
    
    private void expect( int type, String what ) throws CalcCanvas.EvalException
    {
        if( next() != type )
            throw error( "Expected " + what );
    }
    
    /**
     An expression, or null when the next token has the type
     */
    private Node optional( int type ) throws CalcCanvas.EvalException
    {
        int next = next();
        tokenizer.restore();
        return next == type ? null : expression();
    }
    
    private boolean keyword( String word )
    {
        int type = next();
        if( ( type == 51 || type == 52 ) && tokenizer.token.equals( word ) )
        {
            paint( start, end, KEYWORD );
            return true;
        }
        tokenizer.restore();
        return false;
    }
    
    /**
     Whether a token of the type names a variable, a parameter or a function
     */
    private boolean name( int type )
    {
        return ( type == 51 || type == 52 ) && keywords.indexOf( " " + tokenizer.token + " " ) < 0;
    }
    
    private void paint( int from, int to, char code )
    {
        for( int i = from; i < to && i < codes.length; ++i )
            codes[ i ] = code;
    }
    
    /**
     Marks the token read last as wrong, or the last character at the end of the text
     */
    private CalcCanvas.EvalException error( String message )
    {
        paint( start < codes.length ? start : codes.length - 1, end > start ? end : start + 1, ERROR );
        return new CalcCanvas.EvalException( message );
    }
}
