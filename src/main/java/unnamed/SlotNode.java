/*
 * Emits the operand's code followed by a store-style slot instruction: 34 when parameter is set,
 * else 33. With a nonzero opcode it first emits a 32 or 31 slot instruction, and places the opcode
 * between the operand and the final slot instruction.
 */
package unnamed;

import java.util.Vector;

public final class SlotNode extends UnaryNode
{
    private int slot;
    private int opcode;
    
    private boolean parameter;
    
    public SlotNode( int slot, Node data, boolean parameter, int opcode )
    {
        super( data );
        
        this.slot = slot;
        
        this.parameter = parameter;
        this.opcode = opcode;
    }
    
    public final void emit( Vector target )
    {
        if( opcode != 0 ) target.addElement( new Instruction( parameter ? 32
                                                                     : 31, null, slot ) );
        operand.emit( target );
        if( opcode != 0 ) target.addElement( new Instruction( opcode, null, 0 ) );
        target.addElement( new Instruction( parameter ? 34 : 33, null, slot ) );
    }
    
    public final int size()
    {
        // Matches emit: 3 extra instructions when the opcode is nonzero, otherwise 1.
        return operand.size() + ( opcode != 0 ? 3 : 1 );
    }
}
