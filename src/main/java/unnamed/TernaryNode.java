package unnamed;

import java.util.Vector;

/**
 Abstract implementation of the <b>Node</b> interface, used by <b>IfNode</b>
 */
public abstract class TernaryNode implements Node
{
    public Node first;
    public Node second;
    public Node third;
    
    /**
     Creates a node with the specified children
     */
    public TernaryNode( Node first, Node second, Node third )
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    /**
     * This default requires third to be non-null. IfNode overrides emit() and size() so the else
     * branch can be null.
     */
    public void emit( Vector target )
    {
        first.emit( target );
        second.emit( target );
        third.emit( target );
    }
    
    public int size()
    {
        return first.size() + second.size() + third.size();
    }
}
