package unnamed;

import java.util.Vector;

/**
 Node that represents a binary node, such as one with the addition operator
 */
public final class BinaryOpNode extends BinaryNode
{
    private int opcode;
    
    /**
     Creates a node with the specified children and instruction.
     @param first One of the children of this node
     @param second The other child of this node
     @param opcode The opcode/instruction that will be emitted
     */
    public BinaryOpNode( Node first, Node second, int opcode )
    {
        super( first, second );
        
        this.opcode = opcode;
    }
    
    /**
     * Both children are emitted first and the operator last, so operands precede it. size() must
     * equal this count, because jump targets elsewhere are computed from size().
     */
    public final void emit( Vector target )
    {
        super.emit( target );
        target.addElement( new Instruction( opcode, null, 0 ) );
    }
    
    public final int size()
    {
        return first.size() + second.size() + 1;
    }
}
