/*
 * Draws the graph of one function on a canvas over a view window that starts at -10..10 on both
 * axes. Keys pan and zoom the window. Each key press resets the plot so that drawing starts again
 * from the left edge. Each paint adds five pixel columns of the red curve and requests another
 * repaint until the curve spans the screen width, so the plot appears progressively. compile()
 * sets functionIndex, which the parser uses for any function name other than the six built-in
 * names handled in paint.
 */
package unnamed;

import talvavo.JavaCalc;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class FunctionEditor extends Canvas implements CommandListener
{
	private int width = getWidth();
	private int height = getHeight();
	private CalcCanvas calc;

	public Value xMin;
	public Value yMin;
	public Value xMax;
	public Value yMax;
	public String functionName;

	public Value screenWidth;
	public Value point;
	public Value xRange;
	public Value result;
	public Value yRange;
	public Value screenHeight;
	public Value xStart;
	public Value yStart;
	/**
	 * Next pixel column to plot; 0 makes the next paint clear the screen and draw the grid first.
	 */
	public int column;
	/**
	 * Screen y of the previous plotted point, used as the start of the next line segment.
	 */
	public int prevY;
	private int functionIndex;

	public FunctionEditor(CalcCanvas calc, String functionName)
	{
		this.functionName = functionName;
		this.calc = calc;
		try
		{
			initialize();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initialize() throws Exception
	{
		setCommandListener(this);
		xMin = new Value(-10);
		yMin = new Value(-10);
		xMax = new Value(10);
		yMax = new Value(10);
		screenWidth = new Value(width);
		screenHeight = new Value(height);
		xRange = new Value(xMax);
		xRange.subtract(xMin);
		yRange = new Value(yMax);
		yRange.subtract(yMin);
		xStart = new Value(xMin);
		yStart = new Value(yMin);
		column = 0;
		prevY = 0;
		addCommand(new Command("Back", Command.BACK, 1));
	}
	
	public final void compile() {
		calc.lines[19] = "1";
		calc.evaluate();
		calc.lines[19] = "";
		try {
			// If parsing fails, index 0 is used instead.
			functionIndex = calc.parser.parse(functionName);
		}
		catch (Exception e) {
			functionIndex = 0;
		}
	}

	public final void commandAction (Command c, Displayable d)
	{
		if (c.getCommandType() == Command.BACK)
			Display.getDisplay(JavaCalc.instance).setCurrent(CalcCanvas.current);
	}
	
	/**
	 * Every key, including unmapped ones, reaches the recompute and reset at the end of this
	 * method, so any press redraws the whole graph.
	 */
	public final void keyPressed(int k)
	{
		// '4' / '6' pan horizontally
		if(k == Canvas.KEY_NUM4)
		{
			xMin.subtract(1);
			xMax.subtract(1);
		}
		if(k == Canvas.KEY_NUM6)
		{
			xMin.add(1);
			xMax.add(1);
		}
		// '2' / '8' pan vertically
		if(k == Canvas.KEY_NUM2)
		{
			yMin.add(1);
			yMax.add(1);
		}
		if(k == Canvas.KEY_NUM8)
		{
			yMin.subtract(1);
			yMax.subtract(1);
		}
		// '5' zooms in around the centre of the view
		if(k == Canvas.KEY_NUM5)
		{
			// Moves each bound halfway towards the centre; for example, the view -10..10 has
			// centre 0 and becomes -5..5.
			Value temp = new Value(xMax);
			temp.add(xMin);

			temp.divide(2);
			xMin.subtract(temp);
			xMin.divide(2);
			xMin.add(temp);

			xMax.subtract(temp);
			xMax.divide(2);
			xMax.add(temp);

			temp = new Value(yMax);
			temp.add(yMin);

			temp.divide(2);
			yMin.subtract(temp);
			yMin.divide(2);
			yMin.add(temp);

			yMax.subtract(temp);
			yMax.divide(2);
			yMax.add(temp);
		}
		// '1' zooms out around the centre of the view
		if(k == Canvas.KEY_NUM1)
		{
			// Doubles each bound's distance from the centre, so the view -10..10 becomes -20..20.
			Value temp = new Value(xMax);
			temp.add(xMin);

			temp.divide(2);
			xMin.subtract(temp);
			xMin.multiply(2);
			xMin.add(temp);

			xMax.subtract(temp);
			xMax.multiply(2);
			xMax.add(temp);

			temp = new Value(yMax);
			temp.add(yMin);

			temp.divide(2);
			yMin.subtract(temp);
			yMin.multiply(2);
			yMin.add(temp);

			yMax.subtract(temp);
			yMax.multiply(2);
			yMax.add(temp);
		}
		// The curve code reads xStart, yStart and the ranges rather than the bounds, so they must
		// be refreshed here before the next paint.
		xRange = new Value(xMax);
		xRange.subtract(xMin);
		yRange = new Value(yMax);
		yRange.subtract(yMin);
		xStart = new Value(xMin);
		yStart = new Value(yMin);
		column = 0;
		prevY = 0;
		repaint();
	}

	public final void paint(Graphics g)
	{
		if(column == 0)
		{
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, width, height);
			g.setColor(0);
			for(int i = -10; i < 10; i++)
			{
				// When the view is wider than 20 units, the grid lines are drawn in white, which
				// hides them against the white background.
				if(xRange.isGreaterThan(20))
					g.setColor(255, 255, 255);
				else
					g.setColor(0);
				if(i == 0)
					g.setColor(0, 0, 255);
				point = new Value(i);
				point.subtract(xMin);
				point.divide(xRange);
				// Maps x to a pixel column: with a 200-pixel width and the view -10..10, i = 0
				// gives (0 + 10) / 20 * 200 = 100.
				point.multiply(screenWidth);
				int x = point.toInt();
				g.drawLine(x, 0, x, height);
			}
			for(int i = -10; i < 10; i++)
			{
				if(xRange.isGreaterThan(20))
					g.setColor(255, 255, 255);
				else
					g.setColor(0);
				if(i == 0)
					g.setColor(0, 0, 255);
				point = new Value(i);
				point.subtract(yMin);
				point.divide(yRange);
				// Subtracting the fraction from 1 flips the axis, because screen y grows
				// downwards; yMin lands at the bottom edge.
				point.negate();
				point.add(1);
				point.multiply(screenHeight);
				int y = point.toInt();
				g.drawLine(0, y, width, y);
			}
		}
		g.setColor(255, 0, 0);
		// plot five more columns of the curve per paint
		for(int i = 0; i < 5; i++)
		{
			// Maps the pixel column back to an x value: column / screenWidth * xRange + xStart.
			point = new Value(column);
			point.divide(screenWidth);
			point.multiply(xRange);
			point.add(xStart);
			try {
				if (functionName.equals("floor")) {
					// result refers to the same object as point, so the built-in operations change
					// point in place.
					result = point;
					result.floor();
				} else if (functionName.equals("ceil")) {
					result = point;
					result.ceil();
				} else if (functionName.equals("round")) {
					result = point;
					result.round();
				} else if (functionName.equals("ln")) {
					result = point;
					result.log();
				} else if (functionName.equals("lg")) {
					result = point;
					result.log10();
				} else if (functionName.equals("fact")) {
					result = point;
					result.factorial();
				} else result = calc.parser.evaluate(functionIndex, point);
			} catch (CalcCanvas.EvalException e) {
				// No value at this x: the column stays empty and the curve starts again after it.
				prevY = Integer.MIN_VALUE;
				column++;
				continue;
			}
			
			result.subtract(yStart);
			result.divide(yRange);
			result.negate();
			result.add(1);
			result.multiply(screenHeight);
			int y = result.toInt();
			// After a gap, the first point repeats its own y, so no segment bridges the gap.
			if (prevY == Integer.MIN_VALUE)
				prevY = y;
			g.drawLine(column - 1, prevY, column, y);
			prevY = y;
			column++;
		}
		// The repeated repaint requests stop once column reaches the screen width.
		if(column < width)
			repaint();
	}
}
