package unnamed;

/**
 A class used for storing variable names
 */
public final class Reference
{
    /**
     * Only name and index are kept; parent is not stored.
     */
    public String name;
    public int index;
    
    /**
     Creates a new reference name
     @param parent The parent compiler
     @param name The name of the reference
     @param index A number by which the variable should be referenced in the reference stack
     */
    public Reference( CodeCompiler parent, String name, int index )
    {
        this.name = name;
        this.index = index;
    }
}
