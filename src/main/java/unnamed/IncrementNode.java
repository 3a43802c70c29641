package unnamed;

import java.util.Vector;

public final class IncrementNode implements Node
{
    private int argument;
    private boolean increment;
    
    public IncrementNode( int slot, boolean increment )
    {
        this.argument = slot;
        this.increment = increment;
    }
    
    /**
     * Emits 32 when incrementing and 31 otherwise, with the slot as argument. Always one
     * instruction.
     */
    public final void emit( Vector target )
    {
        target.addElement( new Instruction( increment ? 32 : 31, null, argument ) );
    }
    
    public final int size()
    {
        return 1;
    }
}
