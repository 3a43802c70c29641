package unnamed;

import java.util.Vector;

/**
 An if..else block
 */
public final class IfNode extends TernaryNode
{
    /**
     Creates a node with the specified children
     @param first The conditional-child node
     @param second The execution-child node, executed when the condition is true
     @param third The execution-child node, executed when the condition is false. 
                  Null if it does not exist
     */
    public IfNode( Node first, Node second, Node third )
    {
        super( first, second, third );
    }
    
    /**
     * Example: condition at 0-1, 21 at 2, second at 3-5. Without else the jump argument is 6. With
     * else it is 7, and 22 at 6 jumps past third.
     */
    public final void emit( Vector target )
    {
        first.emit( target );
        target.addElement( new Instruction( 21, null, target.size() + second.size() + ( third == null ? 1 : 2 ) ) );
        second.emit( target );
        if( third != null )
        {
            target.addElement( new Instruction( 22, null, target.size() + third.size() + 1 ) );
            third.emit( target );
        }
    }
    
    public final int size()
    {
        return first.size() + 1 + second.size() + ( third != null ? third.size() + 1 : 0 );
    }
}
