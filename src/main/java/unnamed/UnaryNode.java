package unnamed;

import java.util.Vector;

/**
 A base implementation of the <b>Node</b> interface that calls its first child
 when emited
 */
public class UnaryNode implements Node
{
    public Node operand;
    
    /**
     Creates a node with the specified child
     @param operand The child node
     */
    public UnaryNode( Node operand )
    {
        this.operand = operand;
    }
    
    /**
     * operand must be non-null. emit() and size() both delegate to it.
     */
    public void emit( Vector target )
    {
        operand.emit( target );
    }
    
    public int size()
    {
        return operand.size();
    }
}
