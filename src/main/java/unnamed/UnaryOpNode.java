package unnamed;

import java.util.Vector;

/**
 A node, representing a unary instruction, such as negation
 */
public final class UnaryOpNode extends UnaryNode
{
    private int opcode;
    
    /**
     Creates a node with the specified child and opcode
     @param operand The node to use as a child
     @param opcode The ID that identifies the unary instruction
     */
    public UnaryOpNode( Node operand, int opcode )
    {
        super( operand );
        
        this.opcode = opcode;
    }
    
    /**
     * The operand is emitted before the opcode, so the operator follows its argument. size() is
     * one more than the operand's.
     */
    public final void emit( Vector target )
    {
        operand.emit( target );
        target.addElement( new Instruction( opcode, null, 0 ) );
    }
    
    public final int size()
    {
        return operand.size() + 1;
    }
}
