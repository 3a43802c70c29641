package unnamed;

import java.util.Vector;

/**
 A node that represents the 'break' statement
 */
public final class BreakNode implements Node
{
    /**
     * Jumps past the innermost loop, whose end ForNode keeps on top of its loopStack while the
     * loop's body emits.
     */
    public final void emit( Vector target )
    {
        target.addElement( new Instruction( 22, null, ( ( Integer ) ForNode.loopStack.peek() ).intValue() ) );
    }
    
    public final int size()
    {
        return 1;
    }
}
