/*
 * MIDlet entry point: the constructor records the running instance and builds the calculator
 * canvas, startApp shows it, and quitApp runs destroyApp before telling the platform to exit.
 */
package talvavo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CalcCanvas;

public class JavaCalc extends MIDlet {
    /**
     * Static handle that CalcCanvas uses to get the Display when it switches screens.
     */
    public static JavaCalc instance;
    public CalcCanvas calcCanvas;
    public JavaCalc() {
        instance = this;
        calcCanvas = new CalcCanvas();
    }
    public void startApp() {
        Display.getDisplay(this).setCurrent(calcCanvas);
    }
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {calcCanvas = null;}
    public static void quitApp() {instance.destroyApp(true);instance.notifyDestroyed();instance=null;}
}
