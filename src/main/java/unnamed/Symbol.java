/*
 * Named entry. FunctionCallNode reads its count and sets its index, and AssignNode emits that
 * index.
 */
package unnamed;

public final class Symbol
{
    public int index;
    
    public String name;
    public int count;
    
    public Symbol( CodeCompiler parent, String name, int count )
    {
        this.name = name;
        this.count = count;
    }
}
