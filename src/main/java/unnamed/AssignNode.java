/*
 * Emits the operand's instructions, if there is an operand, then one opcode-23 instruction whose
 * argument is the symbol's index. size counts that instruction plus the operand's size.
 */
package unnamed;

import java.util.Vector;

public final class AssignNode extends UnaryNode
{
    private Symbol symbol;
    
    public AssignNode( Node operand, Symbol symbol )
    {
        super( operand );
        
        this.symbol = symbol;
    }
    
    public final void emit( Vector target )
    {
        if( operand != null ) operand.emit( target );
        // The symbol's index is read when this runs, not when the node is built.
        target.addElement( new Instruction( 23, null, symbol.index ) );
    }
    
    public final int size()
    {
        return 1 + ( operand != null ? operand.size() : 0 );
    }
}
