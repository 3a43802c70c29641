package unnamed;

/**
 A stack that is used for storing integers
 */
public final class IntStack
{
    private int[] items = new int[ 100 ];
    
    public int top = 0;
    private int capacity = 100;
    
    /**
     Creates a new integer stack
     @param parent The parent compiler
     */
    public IntStack( CodeCompiler parent )
    {
    }
    
    /**
     Increases the capacity of the stack
     @param newCapacity The new capacity of the stack
     */
    private void grow( int newCapacity )
    {
        int[] temp = items;
        
        items = new int[ newCapacity ];
        System.arraycopy( temp, 0, items, 0, top );
        
        capacity = newCapacity;
    }
    
    /**
     Adds an item to the top of the stack
     @param i The integer to add
     */
    public final void push( int i )
    {
        // Grows once top reaches capacity, doubling it, so items[top] always exists for the next
        // push.
        items[ top ] = i;
        top++;
        if( top >= capacity ) grow( top * 2 );
    }
    
    /**
     Removes the top item of the stack
     @return The item
     */
    public final int pop()
    {
        top--;
        
        return items[ top ];
    }
    
    /**
     Returns the top item of the stack
     */
    public final int peek()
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
}
