/*
 * Wraps the operand's instructions between an opcode-37 and an opcode-38 instruction. size is
 * therefore the operand's size plus 2.
 */
package unnamed;

import java.util.Vector;

public final class ParenNode extends UnaryNode
{
    public ParenNode( Node operand )
    {
        super( operand );
    }
    
    public final void emit( Vector target )
    {
        target.addElement( new Instruction( 37, null, 0 ) );
        operand.emit( target );
        target.addElement( new Instruction( 38, null, 0 ) );
    }
    
    public final int size()
    {
        return operand.size() + 2;
    }
}
