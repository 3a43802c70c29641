/*
 * Shows a phone-style 3 by 4 keypad whose labels change with page, and turns each key press into a
 * text token that goes to the CalcCanvas editor through insertText along with an offset. After
 * that the display goes back to CalcCanvas.current. Page keys only change page and repaint, so the
 * keypad stays on screen. Three TextBox screens, built once in buildScreens, take longer input:
 * defining a function in two steps, inserting a call to a known function, and opening a
 * FunctionEditor by name. Arities live in the static functionArities table, which the constructor
 * preloads with built-ins, the definition box fills and the call box reads.
 */
package unnamed;

import talvavo.JavaCalc;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/// On-screen keypad with several pages of calculator tokens.
///  Each key inserts the token shown on the current page into the editor.

public final  class KeypadCanvas extends Canvas implements CommandListener{
	 /**
	  * Two-step box for defining a function. Its step field is reset only after a completed
	  * definition, so leaving with Back during the count step resumes there on the next opening.
	  */
	 private TextBox functionNameBox;
	 /**
	  * Box that takes a function name and inserts a call with empty argument slots; only names
	  * present in functionArities are accepted.
	  */
	 private TextBox callNameBox;
	 /**
	  * Box whose text is handed as a name to a new FunctionEditor, which is compiled and then
	  * shown.
	  */
	 private TextBox plotBox;
	   /**
	    * Canvas size is read once in the constructor; paint and drawButton lay out the grid from
	    * these values, so a later size change is not picked up.
	    */
	   private int width;
	   private int height;
	   /**
	    * Monospace bold fonts: medium for most labels, small for the key digits and for pages with
	    * long or two-line labels.
	    */
	   private Font mediumFont;
	   private Font smallFont;
	   /**
	    * Editor that receives every token; the inner boxes reach it through getEditor.
	    */
	   private CalcCanvas editor;
	/**
	 * Static, so it holds whichever keypad was constructed last.
	 */
	public static Displayable currentCanvas=null;	  
	  /**
	   * Token chosen by the latest key press; keyPressed clears it first, so a key with no mapping
	   * inserts nothing.
	   */
	  private String pendingInput="";

	  // current keypad page
	   public int page=0;
	   /**
	    * Shown over the boxes on bad input. MIDP returns to the screen that was current before an
	    * alert once it is dismissed, so the box comes back with its text for correction.
	    */
	   public final Alert nameLengthAlert= new Alert("Error", "Function name must contain at least 2 characters", null,
    	           AlertType.ERROR);
	   public final Alert argCountAlert= new Alert("Error", "Variable count must be less that 6", null,
    	           AlertType.ERROR);
	   public final Alert unknownFunctionAlert= new Alert("Error", "There is no function with such name", null,
    	           AlertType.ERROR);
	   /**
	    * Maps a function name to its argument count as an Integer and is shared by all keypads.
	    * The definition box writes it, where a repeated name overwrites the earlier count, and the
	    * call box reads it.
	    */
	   public static Hashtable functionArities= new Hashtable();
	  public KeypadCanvas(CalcCanvas editor) 
	    {
		    width=getWidth();
		    height=getHeight();
	    
	      this.editor=editor;
	      // A failure while building the boxes is only printed; the keypad is still registered
	      // below, but the box fields may stay null.
	      try {
	        buildScreens();
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	      currentCanvas=this;
	      // Built-in arities: log, biga, bigc, bigal and bigcl take 2, the rest take 1. Running
	      // the constructor again puts the same values back.
	      functionArities.put("fact", new Integer(1));
	      functionArities.put("floor", new Integer(1));
	      functionArities.put("ceil", new Integer(1));
	      functionArities.put("round", new Integer(1));
	      functionArities.put("ln", new Integer(1));
	      functionArities.put("lg", new Integer(1));
	      functionArities.put("log", new Integer(2));
	      functionArities.put("bigp", new Integer(1));
	      functionArities.put("biga", new Integer(2));
	      functionArities.put("bigc", new Integer(2));
	      functionArities.put("bigpl", new Integer(1));
	      functionArities.put("bigal", new Integer(2));
	      functionArities.put("bigcl", new Integer(2));
	      
	    }
	  private void buildScreens() throws Exception
	  {
		  // The keypad handles its own Back command; each box below installs its own listener.
		  this.setCommandListener(this);
		    mediumFont=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		    smallFont=Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);

		    // Maximum size 50, and constraints 0, which is TextField.ANY.
		    functionNameBox= new TextBox("Input name","",50,0){
		  	 // Step 0 reads the name and step 1 the count; name is kept between the two steps.
		  	 public String name;
		  	 public int argCount;
		  	 public int step;
		      {
		    	  this.setCommandListener(new CommandListener(){
					public final void commandAction(Command command,
							Displayable displayable) {
						handleCommand(command);
					}
		    	  });
		    
		    
		    	  this.addCommand(new Command("Ok",Command.OK,1));
		    	  this.addCommand(new Command("Back",Command.BACK,1));
		    	 step=0;
		      }
		  		  
		    	public final void handleCommand(Command command)
		    	{
		    		
		    	        // Back neither resets step nor clears the text.
		    	        if(command.getCommandType()==Command.BACK)
		    	        {
		    	        	 Display.getDisplay(JavaCalc.instance).setCurrent(CalcCanvas.current);
		    	        }
		    	
		    	        if(command.getCommandType()==Command.OK)
		    	        {
		    	        	// A name shorter than 2 characters raises the alert and stays in step
		    	        	// 0. Otherwise the same box is reused for the count, with numeric
		    	        	// input and an empty text.
		    	        	if(step==0){
		    	        	name=super.getString();
		    	        	if(name.length()<2){
		    	        		Display.getDisplay(JavaCalc.instance).setCurrent(KeypadCanvas.this.nameLengthAlert);
		    	        		return;
		    	        	}
		    	        	 step=1;
		    	        	
		    	        	 super.setString("");
		    	        	 super.setTitle("Argument count");
		    	        	 super.setConstraints(TextField.NUMERIC);
		    	        	 return;
		    	        	}
		    	        	if(step==1){
		    	        		try{
		    	        		argCount=Integer.parseInt(super.getString());
		    	        		}catch(NumberFormatException e){
		    	        			// An empty count is out of range too, so it gets the alert.
		    	        			argCount=-1;
		    	        		}
		    	        		// Accepts 0 through 6 inclusive; the args table has 8 entries, and
		    	        		// at most indices 0 to 5 are read.
		    	        		if(argCount<=6&&argCount>=0)
		    	        		{}else{
		    	        			Display.getDisplay(JavaCalc.instance).setCurrent(KeypadCanvas.this.argCountAlert);
                                    return;
		    	        		}
		    	        		 super.setString("");
		    	        		 super.setTitle("Input name");
		    	        		 super.setConstraints(TextField.ANY);
		    	        		 // Builds the header piece by piece. For example, name f with
		    	        		 // count 2 gives 'fn f(x,y)', and count 0 gives 'fn f()'.
		    	        		 getEditor(KeypadCanvas.this).insertText("fn ", 0);
		    	        		 getEditor(KeypadCanvas.this).insertText(name, 0);
		    	        		 getEditor(KeypadCanvas.this).insertText("(", 0);
		    	        		 String args[]={"x","y","z","a","x2","y2","z2","x3"};
		    	        		 if(argCount>0) getEditor(KeypadCanvas.this).insertText(args[0], 0);
		    	        		 for(int i=1;i<argCount;i++)
		    	        		 {
		    	        			 getEditor(KeypadCanvas.this).insertText(",", 0);
		    	        			 getEditor(KeypadCanvas.this).insertText(args[i], 0);
		    	        		 }
		    	        		 getEditor(KeypadCanvas.this).insertText(")", 0);
		    	        		 // The body goes in with offset 3, the length of '; }', the text
		    	        		 // after the space that follows return. This is the same pairing
		    	        		 // the keypad tokens use between an offset and the characters
		    	        		 // after the first empty slot.
		    	        		 getEditor(KeypadCanvas.this).insertText("{ return ; }", 3);
		    	        		 // The arity is registered only after the text is inserted; a
		    	        		 // repeated name replaces its count, built-ins such as log
		    	        		 // included.
		    	        		 functionArities.put(name, new Integer(argCount));
		    	        		 step=0;
		    	        	}
		    	        	// Only a completed step 1 gets here, because every path of step 0
		    	        	// returns earlier.
		    	        	Display.getDisplay(JavaCalc.instance).setCurrent(CalcCanvas.current);
		    	        }
		    	        return;
		    	}
		      };
		    	callNameBox= new TextBox("Input name","",50,0)
				  {
					 public String name;
				      {
				    	  this.setCommandListener(new CommandListener(){
							public final void commandAction(Command command,
									Displayable displayable) {
								handleCommand(command);
							}
				    	  });
				    
				    
				    	  this.addCommand(new Command("Ok",Command.OK,1));
				    	  this.addCommand(new Command("Back",Command.BACK,1));
				    	 
				      }
				  		  
				    	public final void handleCommand(Command command)
				    	{
				    		
				    	        if(command.getCommandType()==Command.BACK)
				    	        {
				    	        	 Display.getDisplay(JavaCalc.instance).setCurrent(CalcCanvas.current);
				    	        }
				    	
				    	        if(command.getCommandType()==Command.OK)
				    	        {
				    	        	     // The text must equal a key exactly, so case and
				    	        	     // surrounding spaces matter; on no match the alert shows
				    	        	     // and the text is kept.
				    	        	     name=super.getString();
				    	        		 Integer argCount; 
				    	        		if((argCount=(Integer)functionArities.get(name))==null){
				    	        			Display.getDisplay(JavaCalc.instance).setCurrent(unknownFunctionAlert);
					    	        		return;
				    	        		}
				    	        		 
				    	        		 getEditor(KeypadCanvas.this).insertText(name, 0);
				    	        		 getEditor(KeypadCanvas.this).insertText("(", 0);
				    	        		 // Writes count minus one commas, then ')' with the count
				    	        		 // as offset. For example, log with 2 gives 'log(,)' with
				    	        		 // offset 2, the same token and offset as the keypad's log
				    	        		 // key; a count of 0 gives 'name()' with offset 0.
				    	        		 for(int i=1;i<argCount.intValue();i++)
				    	        		 {
				    	        			 getEditor(KeypadCanvas.this).insertText(",", 0);
				    	        		 }
				    	        		 getEditor(KeypadCanvas.this).insertText(")", argCount.intValue());
				    	        		 // The text is cleared only on success, so the next
				    	        		 // opening starts empty.
				    	        		 super.setString("");
				    	        		
				    	       			Display.getDisplay(JavaCalc.instance).setCurrent(CalcCanvas.current);
				    	        }
				    	        return;
				    	        		
				    	}
				      };
				      plotBox=new TextBox("Input name","",50,0)
					  {
						 public String name;
					      {
					    	  this.setCommandListener(new CommandListener(){
								public final void commandAction(Command command,
										Displayable displayable) {
									handleCommand(command);
								}
					    	  });
					    
					    
					    	  this.addCommand(new Command("Ok",Command.OK,1));
					    	  this.addCommand(new Command("Back",Command.BACK,1));
					    	 
					      }
					  		  
					    	public final void handleCommand(Command command)
					    	{
					    		
					    	        if(command.getCommandType()==Command.BACK)
					    	        {
					    	        	 Display.getDisplay(JavaCalc.instance).setCurrent(CalcCanvas.current);
					    	        }
					    	
					    	        if(command.getCommandType()==Command.OK)
					    	        {
					    	        		 // Any text, empty included, is passed to the
					    	        		 // FunctionEditor together with the editor; compile
					    	        		 // runs before that screen is shown.
					    	        		 name=super.getString();
					    	        		 
					    	        		 super.setString("");
					    	        		 FunctionEditor fe=new FunctionEditor(getEditor(KeypadCanvas.this),name);
					    	        		 fe.compile();
					    	       			Display.getDisplay(JavaCalc.instance).setCurrent(fe);
					    	        }
					    	}
					    	    
					      };
		    // Back on the keypad itself returns to CalcCanvas.current without inserting anything.
		    addCommand(new Command("Back",Command.BACK,1));
	  }
	  public final void commandAction(Command command, Displayable displayable)
	  {
	              if(command.getCommandType()==Command.BACK)
	             {
	            	 Display.getDisplay(JavaCalc.instance).setCurrent(CalcCanvas.current);
	             }
	  }
	  
	    /**
	     * Centres mark horizontally in a cell whose left edge is x, using width/6 as half a column
	     * width, and offsets y by half a row (height/12) minus 6. It measures with the font
	     * already set on g. Example at width 240: half column 40, so a mark 24 pixels wide in the
	     * cell at 80 starts at 80+40-12=108.
	     */
	    private void drawButton(Graphics g,String mark,int x,int y)
	    {
	      int centerX=(width/6);
	      int centerY=(height/12)-6;
	      g.drawString(mark,x+centerX-(g.getFont().charsWidth(mark.toCharArray(),0,mark.length())/2),y+centerY, Graphics.LEFT | Graphics.TOP);
	    }
	    
	    /**
	     * Only the lower four sixths of the canvas are cleared and drawn; the top third is left
	     * untouched by this method.
	     */
	    public final void paint(Graphics g) 
	    {
	    	 g.setColor(255,255,255);
	         g.fillRect(0,(height/6)*2,width,height);
	         int colSide=width/3;
	         int colMid=(width/3)*2;
	         // Each row starts at a multiple of height/6, with the division done first so every
	         // row uses the same step. Height 320 gives 53, so rows start at 106, 159, 212 and
	         // 265, and the last row runs to 320.
	         int rowTop=(height/6)*2;
	         int rowUpMid=(height/6)*3;
	         int rowDownMid=(height/6)*4;
	         int rowDown=(height/6)*5;
	         g.setColor(0);
	         g.drawLine(0,rowTop,width, rowTop);
	         g.drawLine(0,rowUpMid, width, rowUpMid);
	         g.drawLine(0,rowDownMid,width, rowDownMid);
	         g.drawLine(0, rowDown, width, rowDown);
	         g.drawLine(colSide,rowTop, colSide, height);
	         g.drawLine(colMid,rowTop,colMid, height);
	         // small dark tabs behind the key digits, like on a phone keyboard
	         g.setColor(0);
	         g.fillRect(0, rowTop,10, 14);
	         g.fillRect(colSide, rowTop,10, 14);
	         g.fillRect(colMid, rowTop,10, 14);
	         
	         g.fillRect(0,rowUpMid, 10, 14);
	         g.fillRect(colSide,rowUpMid, 10,14);
	         g.fillRect(colMid, rowUpMid, 10, 14);
	         
	         g.fillRect(0, rowDownMid, 10, 14);
	         g.fillRect(colSide,rowDownMid, 10, 14);
	         g.fillRect(colMid, rowDownMid, 10, 14);
	         
	         g.fillRect(0, rowDown, 10, 14);
	         g.fillRect(colSide, rowDown, 10, 14);
	         g.fillRect(colMid, rowDown, 10, 14);
	         
	         // White digits over the black tabs follow the phone key layout (1 to 9 in three rows,
	         // then *, 0 and #), matching the key codes keyPressed tests.
	         g.setColor(255,255,255);
	         g.setFont(smallFont);
	         g.drawChar('1',2,rowTop, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('2',colSide+2,rowTop, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('3',colMid+2,rowTop, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('4',2,rowUpMid, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('5',colSide+2,rowUpMid, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('6',colMid+2,rowUpMid, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('7',2,rowDownMid, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('8',colSide+2,rowDownMid, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('9',colMid+2,rowDownMid, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('*', 2,rowDown, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('0',colSide+2,rowDown, Graphics.TOP | Graphics.LEFT);
	         g.drawChar('#',colMid+2,rowDown, Graphics.TOP | Graphics.LEFT);
	         g.setColor(0);
	         // Medium is the default label font; pages with long labels switch to small, and some
	         // switch back before their last labels.
	         g.setFont(mediumFont);

	         // Each page draws labels for the keys keyPressed maps on that page. A label can
	         // differ from what the key does: '^y' inserts '^', and 'More' switches to page 11.
	         if(page==0)
	         {
	        	 drawButton(g,"+",0,rowTop);
	        	 drawButton(g,"-",colSide,rowTop);
	        	 drawButton(g,"(",colMid,rowTop);
	        	 drawButton(g,"*",0,rowUpMid);
	        	 drawButton(g,"/",colSide,rowUpMid);
	        	 drawButton(g,")",colMid,rowUpMid);
	        	 drawButton(g,"%",0,rowDownMid);
	        	 drawButton(g,"^y",colSide,rowDownMid);
	        	 drawButton(g,"||",colMid,rowDownMid);
	        	 drawButton(g,"=",0,rowDown);
	        	 drawButton(g,"sqrt^",colSide,rowDown);
	        	 drawButton(g,"More",colMid,rowDown);
	         }
	         if(page==11)
	         {
	        	 drawButton(g,"ln",0,rowTop);
	        	 drawButton(g,"lg",colSide,rowTop);
	        	 drawButton(g,"log",colMid,rowTop);
	        	 drawButton(g,"e",0,rowUpMid);
	        	 drawButton(g,"!",colSide,rowUpMid);
	        	 // This label is a Unicode escape; key 6 on this page inserts 'pi'.
	        	 drawButton(g, "\u043f",colMid,rowUpMid);
	        	 
	        	 
	        	 g.setFont(smallFont);
	        	 // Two labels share each of these cells, one 5 pixels above the usual line and one
	        	 // 5 below, in the small font.
	        	 drawButton(g,"cos sin",1,rowDownMid-5);
	        	 drawButton(g,"and more",0,rowDownMid+5);
	        	 drawButton(g,"x y z..", colSide,rowDownMid-5);
	        	 drawButton(g,"+= -=..", colSide,rowDownMid+5);
	        	 drawButton(g, "< >=", colMid, rowDownMid-5);
	        	 drawButton(g,"round..", colMid, rowDownMid+5);
	        	 drawButton(g,"function", colSide, rowDown+4);
	        	 drawButton(g, "space", colMid, rowDown);
	        	 
	        	 g.setFont(mediumFont);
	        	 drawButton(g,";",0,rowDown);
	         }
	         if(page==12)
	         {
		        	 drawButton(g,"cos",0,rowTop);
		        	 drawButton(g,"sin",colSide,rowTop);
		        	 drawButton(g,"tan",colMid,rowTop);
		        	 drawButton(g,"acos",0,rowUpMid);
		        	 drawButton(g,"asin",colSide,rowUpMid);
		        	 drawButton(g,"atan",colMid,rowUpMid);
		        	 drawButton(g,"ctg",0,rowDownMid);
		        	 drawButton(g,"actg",colSide,rowDownMid);
		        	 // HYP and TRIG sit on key 0 of pages 12 and 13, which switch between those
		        	 // two pages.
		        	 drawButton(g,"HYP", colSide,rowDown);
		        	 drawButton(g,"Back",colMid,rowDown);
	         }
	         
	         if(page==13)
	         {
	        	 g.setFont(smallFont);
		        	 drawButton(g,"cosh",0,rowTop);
		        	 drawButton(g,"sinh",colSide,rowTop);
		        	 drawButton(g,"tanh",colMid,rowTop);
		        	 drawButton(g,"acosh",0,rowUpMid);
		        	 drawButton(g,"asinh",colSide,rowUpMid);
		        	 drawButton(g,"atanh",colMid,rowUpMid);
		        	 drawButton(g,"ctgh",0,rowDownMid);
		        	 drawButton(g,"actgh",colSide,rowDownMid);
		        	 g.setFont(mediumFont);
		        	 drawButton(g,"TRIG", colSide,rowDown);
		        	 drawButton(g,"Back",colMid,rowDown);
	         }
	         if(page==14)
	         {
		        	 drawButton(g,"+=",0,rowTop);
		        	 drawButton(g,"-=",colSide,rowTop);
		        	 drawButton(g,"^=",colMid,rowTop);
		        	 drawButton(g,"*=",0,rowUpMid);
		        	 drawButton(g,"/=",colSide,rowUpMid);
		        	 drawButton(g,"a",colMid,rowUpMid);
		        	 drawButton(g,"x",0,rowDownMid);
		        	 drawButton(g,"y",colSide,rowDownMid);
		        	 drawButton(g,"z",colMid,rowDownMid);
		        	 drawButton(g,"Back",colMid,rowDown);
	         }
	         if(page==15)
	         {
		        	 drawButton(g,"==",0,rowTop);
		        	 drawButton(g,"!=",colSide,rowTop);
		        	 drawButton(g,">",colMid,rowTop);
		        	 drawButton(g,">=",0,rowUpMid);
		        	 drawButton(g,"<=",colSide,rowUpMid);
		        	 drawButton(g,"<",colMid,rowUpMid);
		        	 drawButton(g,"",0,rowDownMid);
		        	 drawButton(g,"?:",colSide,rowDownMid);
		        	 drawButton(g,"round",colMid,rowDownMid);
		        	 drawButton(g,"floor",0,rowDown);
		        	 drawButton(g,"ceil",colSide,rowDown);
		        	 drawButton(g,"Back",colMid,rowDown);
	         }
	         if(page==16)
	         {
	        	 g.setFont(smallFont);
		        	 drawButton(g,"if",0,rowTop);
		        	 drawButton(g,"else",colSide,rowTop);
		        	 drawButton(g,"for",colMid,rowTop);
		        	 drawButton(g,"while",0,rowUpMid);
		        	 drawButton(g,"return",colSide,rowUpMid);
		        	 drawButton(g,"break",colMid,rowUpMid);
		        	 drawButton(g,"new",0,rowDownMid);
		        	 drawButton(g,"call",colSide,rowDownMid);
		        	 drawButton(g,"draw",colMid,rowDownMid);
		        	 drawButton(g,",",0,rowDown);
		        	 drawButton(g,"Back",colMid,rowDown);
	         }
	         
	         // Page 10 places its five labels in a cross around the middle cell; keyPressed
	         // handles its keys by raw codes rather than digit keys.
	         if(page==10)
	         {
	        	 drawButton(g,"+",0,rowUpMid);
	        	 drawButton(g,"-",colMid,rowUpMid);
	        	 drawButton(g,"*",colSide,rowTop);
	        	 drawButton(g,"/",colSide,rowDownMid);
	        	 drawButton(g,"C",colSide,rowUpMid);
	         }        
	  }
	  /**
	   * Runs the block for the current page, which picks a token and an offset. Keys that change
	   * page set page, repaint and return, so the keypad stays up. Every other key, including one
	   * with no mapping, falls through to insertText and then hands the display back, so each
	   * insertion closes the keypad.
	   */
	  public final void keyPressed(int code) 
	    {
		  // Passed to insertText as its second argument. In the tokens below it equals the number
		  // of characters after the first empty slot: 'ln()' has 1, and 'log(,)' has 2 for ',)'.
		  // Plain tokens use 0.
		  int edPos=0;
		  pendingInput="";
	     // The page blocks are separate ifs, not else-ifs. This works only because every branch
	     // that changes page also returns before a later block can test the new page.
	     if(page==0)
	     {
	    	 if(code==Canvas.KEY_NUM1)
	    	 {
	
	    		 pendingInput="+";
	    		 
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM2)
	    	 {

	    		 pendingInput="-";
	    	 } else
	    	 if(code==Canvas.KEY_NUM3)
	    	 {

	    		 pendingInput="(";
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM4)
	    	 {
	    		 pendingInput="*";
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM5)
	    	 {
	    		 pendingInput="/";
	    	 }	    
	    	 else
	    	 if(code==Canvas.KEY_NUM6)
	    	 {
	    		 pendingInput=")";
	    	 }	    		    
	    	 else
	    	 if(code==Canvas.KEY_NUM7)
	    	 {
	    		 pendingInput="%";
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM8)
	    	 {
	    		
	    		 pendingInput="^";
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM9)
	    	 {    		
	    		 // Offset 1 leaves one '|' after the slot, so the slot is between the bars.
	    		 pendingInput="||";
	    		 edPos=1;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM0)
	    	 {

	    		 pendingInput="sqrt^";
	    		 
	    	 }		    
	    	 else
	    	 if(code==Canvas.KEY_STAR)
	    	 {	
	    		 pendingInput="=";
	    	 }
	    	    
	    	 else
	    	 if(code==Canvas.KEY_POUND)
	    	 {
	    		 // Key # opens page 11; the return skips the insert and keeps the keypad up.
	    		 page=11;
	    		 repaint();
	    		 return;
	    	 }
	    	 
	    	  
	     }
	     if(page==11)
	     {
	    	 if(code==Canvas.KEY_NUM1)
	    	 {
	
	    		 pendingInput="ln()";
	    		 edPos=1;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM2)
	    	 {

	    		 pendingInput="lg()";
	    		 edPos=1;
	    	 } else
	    	 if(code==Canvas.KEY_NUM3)
	    	 {

	    		 pendingInput="log(,)";
	    		 edPos=2;
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM4)
	    	 {

	    		 pendingInput="e";
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM5)
	    	 {
	    		 pendingInput="fact()";
	    		 edPos=1;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM6)
	    	 {
	    		 pendingInput="pi";
	    	 }	
	    	
	    	 else
	    	 if(code==Canvas.KEY_NUM7)
	    	 {
	    		 // Keys 7, 8, 9 and 0 open pages 12, 14, 15 and 16, matching the two-line labels
	    		 // painted for this page.
	    		 page=12;
	    		 repaint();
	    		 return;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM8)
	    	 {
	    		 page=14;
	    		 repaint();
	    		 return;
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM9)
	    	 {    		
	    		 page=15;
	    		 repaint();
		    	 return;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM0)
	    	 {    		
	    		 page=16;
	    		 repaint();
		    	 return;
	    	 }	    
	    	 else
	    	 if(code==Canvas.KEY_STAR)
	    	 {	
	    		 pendingInput=";";
	    	 }
	    	    
	    	 else
	    	 if(code==Canvas.KEY_POUND)
	    	 {
	    		 pendingInput=" ";
	    	 }
	    	 
	    	  
	     }     
	     if(page==12)
	     {
	    	 if(code==Canvas.KEY_NUM1)
	    	 {
	
	    		 pendingInput="cos()";
	    		 edPos=1;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM2)
	    	 {

	    		 pendingInput="sin()";
	    		 edPos=1;
	    	 } else
	    	 if(code==Canvas.KEY_NUM3)
	    	 {

	    		 pendingInput="tan()";
	    		 edPos=1;
	    		 
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM4)
	    	 {
	    		 pendingInput="acos()";
	    		 edPos=1;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM5)
	    	 {    		
	    		 pendingInput="asin()";
	    		 edPos=1;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM6)
	    	 {
	    		 pendingInput="atan()";
	    		 edPos=1;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM7)
	    	 {
	    		 pendingInput="ctg()";
	    		 edPos=1;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM8)
	    	 {
	    		 pendingInput="actg()";
	    		 edPos=1;
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM9)
	    	 {    
	    		 // Keys 9, * and # on this page leave the token empty, so pressing them only
	    		 // returns to the editor.
	    		 pendingInput="";
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM0)
	    	 {
	    		 page=13;
	    		
	    		 repaint();
	    		 return;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_STAR)
	    	 {	
	    		 pendingInput="";
	    		
	    	 }
	    	    
	    	 else
	    	 if(code==Canvas.KEY_POUND)
	    	 {
	    		 pendingInput="";
	    	 }
	    	     
	    
	   	  
	     }	
	     if(page==13)
	     {
	    	 if(code==Canvas.KEY_NUM1)
	    	 {
	
	    		 pendingInput="cosh()";
	    		 edPos=1;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM2)
	    	 {

	    		 pendingInput="sinh()";
	    		 edPos=1;
	    	 } else
	    	 if(code==Canvas.KEY_NUM3)
	    	 {

	    		 pendingInput="tanh()";
	    		 edPos=1;
	    		 
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM4)
	    	 {
	    		 pendingInput="acosh()";
	    		 edPos=1;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM5)
	    	 {    		
	    		 pendingInput="asinh()";
	    		 edPos=1;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM6)
	    	 {
	    		 pendingInput="atanh()";
	    		 edPos=1;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM7)
	    	 {
	    		 pendingInput="ctgh()";
	    		 edPos=1;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM8)
	    	 {
	    		 pendingInput="actgh()";
	    		 edPos=1;
	    	 }	  	 
	    	 else
	    	 if(code==Canvas.KEY_NUM9)
	    	 {    
	    		 pendingInput="";
	    		
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM0)
	    	 {
	    		 page=12;
	    		 
	    		 repaint();
	    		 return;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_STAR)
	    	 {	
	    		 pendingInput="";
	    		 
	    	 }
	    	    
	    	 else
	    	 if(code==Canvas.KEY_POUND)
	    	 {
	    		 pendingInput="";
	    	 }
	    	     
	    
	   	  
	     }
	     if(page==14)
	     {
	    	 if(code==Canvas.KEY_NUM1)
	    	 {
	    		 
	    		 // Compound assignments come with a trailing ';' and offset 1; for example '+=;'
	    		 // puts the slot before the ';'.
	    		 pendingInput="+=;";
	    		 edPos=1;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM2)
	    	 {
	    		 pendingInput="-=;";
	    		 edPos=1;
	    	 } else
	    	 if(code==Canvas.KEY_NUM3)
	    	 {

	    		 pendingInput="^=;";
	    		 edPos=1;
	    		 
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM4)
	    	 {
	    		 pendingInput="*=;";
	    		 edPos=1;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM5)
	    	 {
	    		 pendingInput="/=;";
	    		 edPos=1;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM6)
	    	 {
	    		 pendingInput="a";
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM7)
	    	 {    		
	    		 pendingInput="x";
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM8)
	    	 {
	    		 pendingInput="y";
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM9)
	    	 {    		
	    		 pendingInput="z";
	    	 }	 
	    	 else
	    	 if(code==Canvas.KEY_NUM0)
	    	 {    		
	    		 pendingInput="";
	    	 }	 
	    	 else
	    	 if(code==Canvas.KEY_STAR)
	    	 {	
	    		 pendingInput="";
	    		 
	    	 }	    
	    	 else
	    	 if(code==Canvas.KEY_POUND)
	    	 {	
	    		 pendingInput="";
	    		 
	    	 }	
	    	 
	     }     
	     if(page==15)
	     {
	    	 if(code==Canvas.KEY_NUM1)
	    	 {
	    		 
	    		 pendingInput="==";
	    		 
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM2)
	    	 {
	    		 pendingInput="!=";
	    		 
	    	 } else
	    	 if(code==Canvas.KEY_NUM3)
	    	 {

	    		 pendingInput=">";
	    		 
	    		 
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM4)
	    	 {
	    		 pendingInput=">=";
	    		 
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM5)
	    	 {
	    		 pendingInput="<=";
	    		 
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM6)
	    	 {
	    		 pendingInput="<";
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM7)
	    	 {    		
	    		 pendingInput="";
	    		 
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM8)
	    	 {    		
	    		 // '?:' with offset 2 has both its characters after the slot, so the slot is
	    		 // before the '?'.
	    		 pendingInput="?:";
	    		 edPos=2;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM9)
	    	 {    		
	    		 pendingInput="round()";
	    		 edPos=1;
	    	 }	 
	    	 else
	    	 if(code==Canvas.KEY_NUM0)
	    	 {    		
	    		 pendingInput="ceil()";
	    		 edPos=1;
	    	 }	 
	    	 else
	    	 if(code==Canvas.KEY_STAR)
	    	 {	
	    		 pendingInput="floor()";
	    		 edPos=1;
	    	 }	    
	    	 else
	    	 if(code==Canvas.KEY_POUND)
	    	 {	
	    		 pendingInput="";
	    		 
	    	 }	     	
	    	
	     }     
	     if(page==16)
	     {
	    	 if(code==Canvas.KEY_NUM1)
	    	 {
	    		 
	    		 // if and while get offset 3, the length of '){}', so the slot is inside the
	    		 // parentheses. for gets 5, counting ';;){}', so its slot is the first clause.
	    		 pendingInput="if(){}";
	    		 edPos=3;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM2)
	    	 {
	    		 pendingInput="else{}";
	    		 edPos=1;
	    	 } else
	    	 if(code==Canvas.KEY_NUM3)
	    	 {

	    		 pendingInput="for(;;){}";
	    		 edPos=5;
	    		 
	    	 }	    	 
	    	 else
	    	 if(code==Canvas.KEY_NUM4)
	    	 {
	    		 pendingInput="while(){}";
	    		 edPos=3;
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM5)
	    	 {
	    		 pendingInput="return ;";
	    		 edPos=1;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM6)
	    	 {
	    		 pendingInput="break;";
	    	 }
	    	 else
	    	 if(code==Canvas.KEY_NUM7)
	    	 {    	
	 		
	    		 // Keys 7, 8 and 9 open the definition, call and plot boxes. They return without
	    		 // touching the editor, and each box later switches the display itself.
	    		 Display.getDisplay(JavaCalc.instance).setCurrent(functionNameBox);
	    		 return;
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM8)
	    	 {    		
		 		Display.getDisplay(JavaCalc.instance).setCurrent(callNameBox);
		 		
		 		return;  		 
	    	 }	
	    	 else
	    	 if(code==Canvas.KEY_NUM9)
	    	 {    		
		 		Display.getDisplay(JavaCalc.instance).setCurrent(plotBox);
		 		return;  		 
	    	 }	 
	    	 else
	    	 if(code==Canvas.KEY_NUM0)
	    	 {    		
	    		 pendingInput="";
	    		 
	    	 }	 
	    	 else
	    	 if(code==Canvas.KEY_STAR)
	    	 {	
	    		 // Key * inserts a lone comma for argument lists.
	    		 pendingInput=",";
	    		 
	    	 }	    
	    	 else
	    	 if(code==Canvas.KEY_POUND)
	    	 {	
	    		 pendingInput="";
	    		 
	    	 }	    	
	    	
	     } 
	   
	     // Page 10 tests raw key codes instead of the digit constants, and each token is selected
	     // by either of two codes.
	     if(page==10)
	     {
	    	 if(code==-1||code==59)
	    	 {
	    		 pendingInput="*";
	    	 } else
	    	 if(code==-2||code==60)
	    	 {

	    		 pendingInput="/";
	    	 }	    	 
	    	 else
	    	 if(code==-3||code==61)
	    	 {

	    		 pendingInput="+";
	    	 }
	    	 else
	    	 if(code==-4||code==62)
	    	 {
	    		 pendingInput="-";
	    	 }
	    	 else
	    	 if(code==-5||code==26)
	    	 {    		
	    		 // delete the character before the cursor, moving to the previous row at its start
	    		 pendingInput="";
	   
	    		 // Removes the character before the cursor, when there is one; the cursor
	    		 // then moves back one, and going below 0 moves it to the end of the previous row,
	    		 // with the row held at 0 or above.
	    		 if(editor.lines[editor.row].length()>0&&editor.cursor>0)
	    		 editor.lines[editor.row]=editor.lines[editor.row].substring(0,editor.cursor-1)+editor.lines[editor.row].substring(editor.cursor, editor.lines[editor.row].length());
	    		 editor.cursor--;
	    		 if(editor.cursor<0)
	    		 {
	    			 editor.row--;
	    			 if(editor.row<0)editor.row=0;
	    			 editor.cursor=editor.lines[editor.row].length();
	    		 }
	    	 }		    
	     }
	     // Runs for every key that gets here; an empty token is still passed, for example after a
	     // delete on page 10.
	     editor.insertText(pendingInput,edPos);
		 // The keypad closes after each insert; the target is the static CalcCanvas.current, not
		 // this keypad's editor field.
		 Display.getDisplay(JavaCalc.instance).setCurrent(CalcCanvas.current);
	     
	
		 
	    }
	/**
	 * Static accessor through which the anonymous boxes reach this keypad's editor via
	 * KeypadCanvas.this.
	 */
	public static CalcCanvas getEditor(KeypadCanvas keypad)
	{
		return keypad.editor;
	}
	}
