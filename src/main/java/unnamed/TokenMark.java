/*
 * Holds one saved Tokenizer position, which nextToken pushes and restore reads.
 */
package unnamed;

public final class TokenMark
{
    public int pos;
    
    public TokenMark( Tokenizer parent, int pos )
    {
        this.pos = pos;
    }
}
