package unnamed;

import java.util.Vector;

/**
 A node, representing the 'pop' instruction
 */
public final class PopNode extends UnaryNode
{
    /**
     Creates a node with the specified child
     @param operand The child node
     */
    public PopNode( Node operand )
    {
        super( operand );
    }
    
    /**
     * Operand instructions come first, then 24. size() adds one for it.
     */
    public final void emit( Vector target )
    {
        operand.emit( target );
        target.addElement( new Instruction( 24, null, 0 ) );
    }
    
    public final int size()
    {
        return operand.size() + 1;
    }
}
