package unnamed;

import java.util.Vector;

/**
 A base implementation of the <b>Node</b> interface that calls its first child
 and then its second child
 */
public class BinaryNode implements Node
{
    public Node first;
    public Node second;
    
    /**
     Creates a node with the specified children
     @param first One of the children of this node
     @param second The other child of this node
     */
    public BinaryNode( Node first, Node second )
    {
        this.first = first;
        this.second = second;
    }
    
    /**
     * Children emit in order, first then second; both must be non-null. Subclasses add their own
     * instructions after this.
     */
    public void emit( Vector target )
    {
        first.emit( target );
        second.emit( target );
    }
    
    public int size()
    {
        return first.size() + second.size();
    }
}
