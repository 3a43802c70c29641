package unnamed;

/**
 An instruction that is emitted by a <b>Node</b> and executed by a virtual machine
 */
public final class Instruction
{
    /**
     * argument is a slot, a symbol index or a jump target in the instruction vector. Only 35
     * carries an operand.
     */
    public int opcode;
    public Value operand;
    public int argument;
    
    /**
     Creates an instruction with the specified opcode, operand and argument
     @param opcode ID identifying the instruction
     @param operand A value that is used by certain instructions
     @param argument An integer that is used by certain instructions as a number by which to lookup a value
     */
    public Instruction( int opcode, Value operand, int argument )
    {
        this.opcode = opcode;
        this.operand = operand;
        this.argument = argument;
    }
}
