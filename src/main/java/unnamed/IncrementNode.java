package unnamed;

import java.util.Vector;

public final class IncrementNode implements Node
{
    private int slot;
    private boolean parameter;
    
    public IncrementNode( int slot, boolean parameter )
    {
        this.slot = slot;
        this.parameter = parameter;
    }
    
    /**
     * Emits 32 for a parameter and 31 for a global variable, with the slot as argument. Always one
     * instruction.
     */
    public final void emit( Vector target )
    {
        target.addElement( new Instruction( parameter ? 32 : 31, null, slot ) );
    }
    
    public final int size()
    {
        return 1;
    }
}
