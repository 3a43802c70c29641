package unnamed;

import java.util.Vector;

/**
 Abstract implementation of the <b>Node</b> interface, used by <b>ForNode</b>
 */
public abstract class QuadNode implements Node
{
    public Node first;
    public Node second;
    public Node third;
    public Node fourth;
    
    /**
     Creates a node with the specified children
     */
    public QuadNode( Node first, Node second,
                    Node third, Node fourth )
    {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
    
    /**
     * This default requires all four children to be non-null. ForNode overrides emit() and size()
     * so first and third can be null.
     */
    public void emit( Vector target )
    {
        first.emit( target );
        second.emit( target );
        third.emit( target );
        fourth.emit( target );
    }
    
    public int size()
    {
        return first.size() + second.size() + third.size() + fourth.size();
    }
}
