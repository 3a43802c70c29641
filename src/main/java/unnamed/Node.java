package unnamed;

import java.util.Vector;

/**
 Any node that makes up an abstract syntax tree
 */
public interface Node
{
    /**
     Emits this node's instructions, as well as those of its decendands, to the compiler's instruction vector
     @param target The instruction vector to add the instructions to
     */
    void emit( Vector target );
    
    /**
     Returns the number of instructions that this node will emit to the compiler's instruction vector
     @return The number of instructions
     */
    int size();
}
