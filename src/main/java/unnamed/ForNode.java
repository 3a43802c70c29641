package unnamed;

import java.util.Stack;
import java.util.Vector;

/**
 A node that represents a for loop
 */
public final class ForNode extends QuadNode
{
    /**
     A stack that holds all the locations of the loops currently being parsed
     */
    public static Stack loopStack = new Stack();
    
    /**
     Creates a node with the specified children
     @param first The initializer-child node
     @param second The condition-child node
     @param third The iterator-child node
     @param fourth The execution-child node
     */
    public ForNode( Node first, Node second, Node third, Node fourth )
    {
        super( first, second, third, fourth );
    }
    
    /**
     * second and fourth must be non-null; first and third are optional. The initializer's and
     * iterator's results are dropped with 36.
     */
    public final void emit( Vector target )
    {
        if( first != null )
        {
            first.emit( target );
            target.addElement( new Instruction( 36, null, 0 ) );
        }
        // 22 at the end jumps back here to re-test the condition.
        int conditionStart = target.size();
        second.emit( target );
        // Nodes in the body can read this index from loopStack while they emit; it is popped right
        // after.
        loopStack.push( new Integer( target.size() + ( third == null ? 0 : third.size() + 1 ) + fourth.size() + 2 ) );
        // Jumps past the loop. Example: initializer 2, condition 3, body 4, iterator 1, starting
        // empty gives jump at 6, argument 6+2+4+2=14, back-jump at 13 to 3.
        target.addElement( new Instruction( 21, null, target.size() + ( third == null ? 0 : third.size() + 1 ) + fourth.size() + 2 ) );
        fourth.emit( target );
        loopStack.pop();
        if( third != null )
        {
            third.emit( target );
            target.addElement( new Instruction( 36, null, 0 ) );
        }
        target.addElement( new Instruction( 22, null, conditionStart ) );
    }
    
    public final int size()
    {
        return ( first == null ? 0 : first.size() + 1 ) + second.size() + 1 + fourth.size() + 
            ( third == null ? 0 : third.size() + 1 ) + 1;
    }
    
}
