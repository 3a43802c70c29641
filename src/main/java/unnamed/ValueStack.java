package unnamed;

/**
 A stack used for storing values in the computer's memory
 */
public final class ValueStack
{
    /**
     * Every slot holds a preallocated Value. push fills a slot through assign, and pop returns the
     * slot object itself.
     */
    private Value[] items = new Value[100];
    
    public int top;
    private int capacity;
    
    /**
     Creates a new value stack
     @param parent The parent compiler
     */
    public ValueStack( CodeCompiler parent )
    {
        for( int i = 0; i < 100; ++i )
            if( items[ i ] == null )
                items[ i ] = new Value();
        top = 0;
        capacity = 100;
    }
    
    /**
     Increases the capacity of the stack
     @param newCapacity The new capacity of the stack
     */
    private void grow( int newCapacity )
    {
        Value[] temp = items;
        
        items = new Value[ newCapacity ];
        
        // Slots from top up get fresh Values. Slots below top are then replaced by the old
        // objects.
        for( int i = top; i < newCapacity; ++i )
            if( items[ i ] == null )
                items[ i ] = new Value();
        
        System.arraycopy( temp, 0, items, 0, top );
        
        capacity = newCapacity;
    }
    
    /**
     Adds an item to the top of the stack
     @param value The value to add
     */
    public final void push( Value value )
    {
        items[ top ].assign( value );
        ++top;
        // Growing once top reaches capacity keeps items[top] present for the next push. Example:
        // 100 becomes 200.
        if( top >= capacity ) grow( top * 2 );
    }
    
    /**
     Removes the top item of the stack
     @return The item
     */
    public final Value pop()
    {
        --top;
        
        return items[ top ];
    }
    
    /**
     Removes a specied number of items from its top
     @param n The number of items to remove
     */
    public final void drop( int n )
    {
        top -= n;
    }
    
    /**
     Returns the top item of the stack
     */
    public final Value peek()
    {
        return items[ top - 1 ];
    }
    
    /**
     Removes all items from the stack
     */
    public final void clear()
    {
        top = 0;
    }
    
    /**
     Returns the specified item from the stack
     */
    public final Value get( int index )
    {
        return items[ index ];
    }
    
    /**
     Replaces the specified item with a new one
     */
    public final void set( Value item, int index )
    {
        items[ index ].assign( item );
    }
    
    /**
     Sets the size of the stack, growing it if needed
     @param n The new size of the stack
     */
    public final void setSize( int n )
    {
        if( n >= capacity ) grow( n * 2 );
        top = n;
    }
    
    /**
     Returns a string representation of the stack
     @return A string containing a list of the contents of the stack
     */
    public String toString()
    {
        String result = "";
        for( int i = 0; i < top; ++i )
            result += items[ i ].toString() + "; ";
        return result;
    }
}
