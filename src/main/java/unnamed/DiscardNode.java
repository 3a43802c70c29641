package unnamed;

import java.util.Vector;

/**
 A node that represents the 'discard' instruction
 */
public final class DiscardNode extends UnaryNode
{
    /**
     Creates a node with the specified child
     @param operand The child node
     */
    public DiscardNode( Node operand )
    {
        super( operand );
    }
    
    /**
     * The operand's instructions come first, then 36. The same 36 follows for-loop initializers
     * and iterators and each parameter store.
     */
    public final void emit( Vector target )
    {
        operand.emit( target );
        target.addElement( new Instruction( 36, null, 0 ) );
    }
    
    public final int size()
    {
        return operand.size() + 1;
    }
}
