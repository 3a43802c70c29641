package unnamed;

import java.util.Vector;

/**
 Base-implementation of the <b>Node</b> interface, that will return its <b>Value</b> when it is emited
 */
public final class ValueNode implements Node
{
    public Value value;
    
    /**
     Creates a node with the specified value
     @param value The value to push
     */
    public ValueNode( Value value )
    {
        this.value = value;
    }
    
    /**
     * The Value rides as the instruction's operand, with argument 0. The same Value object is
     * stored in the instruction.
     */
    public final void emit( Vector target )
    {
        target.addElement( new Instruction( 35, value, 0 ) );
    }
    
    public final int size()
    {
        return 1;
    }
}
