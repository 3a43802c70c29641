package unnamed;

/**
 A stack that is used for storing pairs of integers
 */
public final class IntPairStack
{
    private int[] first = new int[100];
    private int[] second = new int[100];
    
    public int top = 0;
    private int capacity = 100;
    
    /**
     Creates a new integer pair stack
     @param parent The parent compiler
     */
    public IntPairStack( CodeCompiler parent )
    {
    }
    
    /**
     Increases the capacity of the stack
     @param newCapacity The new capacity of the stack
     */
    private void grow( int newCapacity )
    {
        int[] temp = first;
        
        first = new int[ newCapacity ];
        
        // Only entries below top are copied; both arrays grow to the same new size.
        System.arraycopy( temp, 0, first, 0, top );
        
        temp = second;
        
        second = new int[ newCapacity ];
        
        System.arraycopy( temp, 0, second, 0, top );
        
        capacity = newCapacity;
    }
    
    /**
     Adds a pair of items to the top of the stack
     @param f The first integer to add
     @param s The second integer to add
     */
    public final void push( int f, int s )
    {
        first[ top ] = f;
        second[ top ] = s;
        top++;
        // Grows once top reaches capacity, doubling it, so the next push always has room.
        if( top >= capacity ) grow( top * 2 );
    }
    
    /**
     Removes a pair of items from the top of the stack
     */
    public final void pop()
    {
        // No underflow check. Peeking after popping the last pair reads index -1 and throws.
        top--;
    }
    
    /**
     Retrieves the first item from the pair on the top of the stack
     */
    public final int peekFirst()
    {
        return first[ top - 1 ];
    }
    
    /**
     Retrieves the second item from the pair on the top of the stack
     */
    public final int peekSecond()
    {
        return second[ top - 1 ];
    }
    
    /**
     Removes all items from the stack
     */
    public final void clear()
    {
        top = 0;
    }
}
