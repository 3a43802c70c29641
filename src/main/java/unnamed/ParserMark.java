/*
 * Records a single position, pos, given at construction.
 */
package unnamed;

public final class ParserMark
{
    public int pos;
    
    public ParserMark( CodeCompiler parent, int pos )
    {
        this.pos = pos;
    }
}
