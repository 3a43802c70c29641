/*
 * Emits a function body inline behind a jump that skips over it, and stores the body's start index
 * in the shared symbol. The body is an opcode-37 instruction, then an opcode-34 plus discard pair
 * per parameter, then the operand's code, then a result push and a pop.
 */
package unnamed;

import java.util.Vector;

public final class FunctionCallNode extends UnaryNode
{
    private Symbol symbol;
    private int paramCount;
    
    public FunctionCallNode( Node operand, Symbol symbol )
    {
        super( operand );
        
        this.symbol = symbol;
        // The count is copied once here. Later changes to symbol.count do not alter the emitted
        // body.
        this.paramCount = this.symbol.count;
    }
    
    public final void emit( Vector target )
    {
        // Jump over the function body
        target.addElement( new Instruction( 22, null,
                                            target.size() + operand.size() + 4 + paramCount*2 ) );
        
        // Overwrites the symbol's index with the body start, one past the jump. For example, if
        // the vector held 10 entries, the jump is at 10 and the index becomes 11.
        symbol.index = target.size();
        target.addElement( new Instruction( 37, null, 0 ) );
        
        int i;
        for( i = 0; i < paramCount; ++i )
        {
            // Slots are visited from last to first. With 3 parameters the arguments are 2, 1, 0.
            target.addElement( new Instruction( 34, null, paramCount - i - 1 ) );
            target.addElement( new Instruction( 36, null, 0 ) );
        }

        operand.emit( target );
        
        target.addElement( new Instruction( 35, new Value( Value.RESULT ), 0 ) );
        target.addElement( new Instruction( 24, null, 0 ) );
    }
    
    /**
     * Counts the jump and the four fixed instructions of the body, plus two per parameter. With an
     * operand of size 5, 2 parameters and a jump at 10, the jump target is 10+5+4+4 = 23, just
     * past the body.
     */
    public final int size()
    {
        return operand.size() + 4 +  paramCount*2;
    }
}
