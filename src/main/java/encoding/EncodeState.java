/*
 * Is passed from step to step, each reading input at pos and appending codewords to output; the
 * accessor pairs read and write the same fields.
 */
package encoding;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

/**
 * What a Data Matrix encodation step reads and writes: the input, the position in it, the codewords
 * written so far, the mode the next step switches to, and the symbol the codewords must fit. The steps
 * name some of these two ways (pos/position, mode/state, emit/writeCodeWord, currentChar/nextChar()).
 */
public final class EncodeState {
    public final String input;
    public final StringBuilder output = new StringBuilder();
    public int pos;
    /**
     * -1 until a step sets it.
     */
    public int mode = -1;
    public SymbolInfo symbolInfo;

    public EncodeState(String input) {
        this.input = input;
    }

    public int getPosition() {
        return pos;
    }

    public void setPosition(int position) {
        pos = position;
    }

    public int getState() {
        return mode;
    }

    public void setState(int state) {
        mode = state;
    }

    /**
     * Neither getCurrentChar nor nextChar moves pos, and both throw
     * StringIndexOutOfBoundsException once pos reaches the input length, so check hasMore first.
     */
    public char getCurrentChar() {
        return input.charAt(pos);
    }

    public char nextChar() {
        return input.charAt(pos);
    }

    public void emit(char codeword) {
        output.append(codeword);
    }

    public void writeCodeWord(char codeword) {
        output.append(codeword);
    }

    public boolean hasMore() {
        return pos < input.length();
    }

    /** The number of codewords written so far. */
    public int codewordCount() {
        return output.length();
    }

    /** Picks the smallest symbol that holds [count] codewords, unless the current one already does. */
    public void updateSymbolInfo(int count) {
        // The symbol only grows: a count the current symbol already holds keeps it, even when a
        // smaller one would fit.
        if (symbolInfo == null || count > symbolInfo.getDataCapacity()) {
            symbolInfo = SymbolInfo.lookup(count);
        }
    }
}
