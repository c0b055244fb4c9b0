/*
 * Returns nothing; an implementation works only through the shared state.
 */
package encoding

/**
 * One Data Matrix encodation mode: encodes input from the state's position into codewords.
 */
interface Encoder {
    fun encode(state: EncodeState)
}
