package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CodeCompilerTest
{
    private final CodeCompiler compiler = new CodeCompiler();
    
    private String run( String program ) throws Exception
    {
        compiler.compile( program, " " );
        return compiler.toValue().format( new CalcCanvas.Settings() );
    }
    
    private String error( String program ) throws Exception
    {
        try
        {
            fail( program + " gives " + run( program ) );
        }
        catch( CalcCanvas.EvalException e )
        {
            return e.message;
        }
        return null;
    }
    
    @Test
    public void examplesGiveTheirResultsInTheEditor() throws Exception
    {
        String[] examples =
        {
            "2+3*4", "14", "-2^2", "-4", "27 sqrt^ 3", "3", "|3-5|", "2", "log(2,8)", "3", "bigc(5,2)", "10",
            "x=2; x^=3; x", "8", "s=0; for(i=1;i<=4;i+=1){s+=i;} s", "10",
            "fn sq(x){ return x*x; } sq(3)+sq(4)", "25", "fn f(n){ if(n<2){return 1;} return n*f(n-1); } f(5)", "120",
            "3>2 ? 7 : 9", "7", "1/0", "Division by zero", "2+", "Expected an expression"
        };
        for( int i = 0; i < examples.length; i += 2 )
            assertEquals( examples[ i ], examples[ i + 1 ], Phone.result( examples[ i ] ) );
    }
    
    @Test
    public void operatorsFollowPrecedenceAndAssociativity() throws Exception
    {
        assertEquals( "3", run( "10-4-3" ) );
        assertEquals( "1", run( "8/4/2" ) );
        assertEquals( "512", run( "2^3^2" ) );
        assertEquals( "0.5", run( "2^-1" ) );
        assertEquals( "6", run( "2*27 sqrt^ 3" ) );
        assertEquals( "-3", run( "-27 sqrt^ 3" ) );
        assertEquals( "3", run( "1+2*3%4" ) );
        assertEquals( "20", run( "(2+3)*4" ) );
        assertEquals( "1", run( "1+2==3" ) );
        assertEquals( "0", run( "2<1 != 0" ) );
        assertEquals( "9", run( "0 ? 7 : 1 ? 9 : 8" ) );
        assertEquals( "1.718281828", run( "e-1" ) );
        assertEquals( "6.283185307", run( "2*pi" ) );
    }
    
    @Test
    public void comparisonsGiveOneOrZero() throws Exception
    {
        assertEquals( "1 0 1 0 1 1 0 1 0 1 1 0", run( "2==2" ) + " " + run( "2==3" ) + " " + run( "2!=3" ) + " "
                      + run( "2!=2" ) + " " + run( "3>2" ) + " " + run( "2<3" ) + " " + run( "2>2" ) + " "
                      + run( "2>=2" ) + " " + run( "2<2" ) + " " + run( "2<=2" ) + " " + run( "3>=2" ) + " " + run( "3<=2" ) );
    }
    
    @Test
    public void assignmentsStoreAndGiveTheirValue() throws Exception
    {
        assertEquals( "64", run( "x=2; x+=3; x-=1; x*=4; x/=2; x^=2; x" ) );
        assertEquals( "7", run( "y=(x=3)+1; x+y" ) );
        assertEquals( "0", run( "unset" ) );
        assertEquals( "5", run( "a=b=5; a" ) );
    }
    
    @Test( timeout = 10000 )
    public void loopsRepeatUntilTheConditionOrABreak() throws Exception
    {
        assertEquals( "3", run( "for(i=0;i<10;i+=1){ if(i==3){break;} } i" ) );
        assertEquals( "5", run( "for(;;){ i+=1; if(i==5){break;} } i" ) );
        assertEquals( "32", run( "n=1; while(n<20){n*=2;} n" ) );
        assertEquals( "6", run( "c=0; for(i=0;i<3;i+=1){ for(j=0;j<5;j+=1){ if(j==2){break;} c+=1; } } c" ) );
        assertEquals( "0", run( "for(i=0;i<0;i+=1){}" ) );
        assertEquals( "2", run( "if(0){x=1;}else{x=2;} x" ) );
    }
    
    @Test
    public void functionsTakeLocalParametersAndRecurse() throws Exception
    {
        assertEquals( "12", run( "x=10; fn f(x){ x=x+1; return x; } f(1)+x" ) );
        assertEquals( "55", run( "fn fib(n){ return n<2 ? n : fib(n-1)+fib(n-2); } fib(10)" ) );
        assertEquals( "4", run( "fn g(){ return 4; } g()" ) );
        assertEquals( "123456", run( "fn d(a,b,c,x,y,z){ return ((((a*10+b)*10+c)*10+x)*10+y)*10+z; } d(1,2,3,4,5,6)" ) );
        assertEquals( "0", run( "fn k(x){ x=x+1; } k(2)" ) );
        assertEquals( "3", run( "fn h(n){ for(i=0;;i+=1){ if(i==n){return i;} } } h(3)" ) );
        assertEquals( "10", run( "t=1; fn p(v){ t=v; } p(10); t" ) );
    }
    
    @Test
    public void builtInsTakeTheirArgumentCounts() throws Exception
    {
        assertEquals( "120 120 20 10 2 -3 3 4", run( "fact(5)" ) + " " + run( "bigp(5)" ) + " " + run( "biga(5,2)" ) + " "
                      + run( "bigc(5,2)" ) + " " + run( "ln(e^2)" ) + " " + run( "floor(-2.5)" ) + " " + run( "ceil(2.1)" ) + " "
                      + run( "round(3.5)" ) );
        assertEquals( "2567.604644", run( "bigpl(1000)" ) );
        assertEquals( "1", run( "bigcl(5,2)" ) );
        assertEquals( "299.4318272", run( "bigcl(1000,500)" ) );
        assertEquals( "1.301029996", run( "bigal(5,2)" ) );
        assertEquals( "1 0 1 0.7853981634 1.570796327 0.7853981634", run( "cos(0)" ) + " " + run( "sin(0)" ) + " "
                      + run( "tan(pi/4)" ) + " " + run( "atan(1)" ) + " " + run( "acos(0)+asin(0)" ) + " " + run( "actg(1)" ) );
        assertEquals( "1 0 0 1 1", run( "cosh(0)" ) + " " + run( "sinh(0)+tanh(0)" ) + " " + run( "acosh(1)+asinh(0)+atanh(0)" )
                      + " " + run( "round(ctgh(10))" ) + " " + run( "round(actgh(1.3)*10)/10*ctg(pi/4)" ) );
        assertEquals( "2", run( "lg(100)" ) );
        assertEquals( "log takes 2 arguments", error( "log(2)" ) );
        assertEquals( "fact takes 1 argument", error( "fact(1,2)" ) );
        assertEquals( "f takes 1 argument", error( "fn f(x){} f()" ) );
    }
    
    @Test
    public void wrongProgramsSayWhatIsWrongAndMarkIt() throws Exception
    {
        assertEquals( "Expected )", error( "(1" ) );
        assertEquals( "Unknown function f", error( "f(1)" ) );
        assertEquals( "break outside a loop", error( "break;" ) );
        assertEquals( "break outside a loop", error( "for(;;){ fn f(){ break; } }" ) );
        assertEquals( "Unknown 1.2.3", error( "x=1.2.3" ) );
        assertEquals( "Unknown .5", error( ".5" ) );
        assertEquals( "Expected ;", error( "x=1 y=2" ) );
        assertEquals( "Expected }", error( "if(1){2;" ) );
        assertEquals( "Expected (", error( "while 1" ) );
        assertEquals( "Expected :", error( "1?2" ) );
        assertEquals( "Expected a name", error( "fn (x){}" ) );
        assertEquals( "Expected ;", error( "pi=3" ) );
        
        error( "x=2+ +" );
        assertEquals( "\3\2\1\2\0\6", new String( compiler.codes ) );
        assertEquals( "6", run( "x=2+4" ) );
    }
    
    @Test
    public void codesColourEachCharacterByItsKind() throws Exception
    {
        run( "fn f(x){ return sin(x)+2; } f(pi)" );
        assertEquals( "550423220555555044423221202042552", toDigits( compiler.codes ) );
    }
    
    @Test
    public void plotterEvaluatesAUserFunction() throws Exception
    {
        run( "fn sq(x){ return x*x+1; } 1" );
        assertEquals( "10", compiler.evaluate( compiler.parse( "sq" ), new Value( -3 ) ).format( new CalcCanvas.Settings() ) );
        try
        {
            compiler.parse( "nothing" );
            fail();
        }
        catch( CalcCanvas.EvalException e )
        {
        }
    }
    
    private static String toDigits( char[] codes )
    {
        String digits = "";
        for( int i = 0; i < codes.length; ++i )
            digits += ( int ) codes[ i ];
        return digits;
    }
}
