package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import talvavo.JavaCalc;

/**
 * Test helper: JavaCalc running in MicroEmulator, started once in a JVM, with its keys pressed
 * the way the phone presses them.
 */
final class Phone
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, CLEAR = -8;
    
    static DisplayAccess access;
    static CalcCanvas editor;
    
    /**
     * Starts the MIDlet, or brings the running one back to an empty editor in NORM format.
     */
    static CalcCanvas start() throws Exception
    {
        if( editor == null )
        {
            Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "talvavo.JavaCalc" } );
            access = MIDletBridge.getMIDletAccess( JavaCalc.instance ).getDisplayAccess();
            editor = JavaCalc.instance.calcCanvas;
        }
        for( int i = 0; i < 20; ++i )
            editor.lines[ i ] = "";
        editor.row = editor.cursor = 0;
        editor.settings.numberFormat = 0;
        access.setCurrent( editor );
        settle();
        return editor;
    }
    
    /**
     * Presses the keys of the characters 0-9, * and #.
     */
    static void press( String keys ) throws Exception
    {
        for( int i = 0; i < keys.length(); ++i )
            press( keys.charAt( i ) );
    }
    
    static void press( int key ) throws Exception
    {
        access.keyPressed( key );
        settle();
    }
    
    /**
     * Presses the left soft key, which takes the screen's BACK command, or the right one.
     */
    static void softKey( boolean left ) throws Exception
    {
        Displayable current = access.getCurrent();
        Method commands = Displayable.class.getDeclaredMethod( "getCommands" );
        commands.setAccessible( true );
        Vector list = ( Vector ) commands.invoke( current );
        for( int i = 0; i < list.size(); ++i )
        {
            Command command = ( Command ) list.elementAt( i );
            if( ( command.getCommandType() == Command.BACK ) == left )
            {
                access.commandAction( command, current );
                settle();
                return;
            }
        }
        throw new AssertionError( "no such soft key on " + current );
    }
    
    static Displayable current()
    {
        return access.getCurrent();
    }
    
    /**
     * Runs the code in the rows through "Result" and returns the result line.
     */
    static String result( String code ) throws Exception
    {
        start().lines[ 0 ] = code;
        softKey( true );
        return editor.result;
    }
    
    /**
     * Paints the current screen into an image on the event thread, a plot over its whole width,
     * and returns the pixels as 0xRRGGBB.
     */
    static int[] screen() throws Exception
    {
        final Displayable current = current();
        final Image image = Image.createImage( current.getWidth(), current.getHeight() );
        final Exception[] failure = new Exception[ 1 ];
        access.getDisplay().callSerially( new Runnable()
        {
            public void run()
            {
                try
                {
                    Method paint = current.getClass().getMethod( "paint", Graphics.class );
                    if( current instanceof FunctionEditor )
                        ( ( FunctionEditor ) current ).column = 0;
                    do
                        paint.invoke( current, image.getGraphics() );
                    while( current instanceof FunctionEditor && ( ( FunctionEditor ) current ).column < current.getWidth() );
                }
                catch( Exception e )
                {
                    failure[ 0 ] = e;
                }
            }
        } );
        settle();
        if( failure[ 0 ] != null )
            throw failure[ 0 ];
        int[] pixels = new int[ current.getWidth() * current.getHeight() ];
        image.getRGB( pixels, 0, current.getWidth(), 0, 0, current.getWidth(), current.getHeight() );
        for( int i = 0; i < pixels.length; ++i )
            pixels[ i ] &= 0xFFFFFF;
        return pixels;
    }
    
    /**
     * Whether a 6 by 12 cell at (x, y) of a screen holds the colour, or the colour blended over
     * white, as smoothed text draws it.
     */
    static boolean contains( int[] pixels, int x, int y, int colour )
    {
        int width = current().getWidth();
        for( int i = x; i < x + 6; ++i )
            for( int j = y; j < y + 12; ++j )
            {
                double dot = 0, pixel = 0, wanted = 0;
                for( int shift = 0; shift <= 16; shift += 8 )
                {
                    int p = 255 - ( pixels[ j * width + i ] >> shift & 255 ), c = 255 - ( colour >> shift & 255 );
                    dot += p * c;
                    pixel += p * p;
                    wanted += c * c;
                }
                if( pixel > 40 * 40 && dot * dot > 0.98 * 0.98 * pixel * wanted )
                    return true;
            }
        return false;
    }
    
    /**
     * Waits until the event thread has handled what is queued, and what that queued in turn.
     */
    static void settle() throws Exception
    {
        for( int i = 0; i < 3; ++i )
        {
            final CountDownLatch done = new CountDownLatch( 1 );
            access.getDisplay().callSerially( new Runnable()
            {
                public void run()
                {
                    done.countDown();
                }
            } );
            if( !done.await( 10, TimeUnit.SECONDS ) )
                throw new AssertionError( "the event thread does not answer" );
        }
    }
}
