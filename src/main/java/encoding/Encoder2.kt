package encoding

/**
 * One Data Matrix encodation mode: encodes input from the state's position into codewords.
 */
interface Encoder2 {
    fun encode(state: EncodeState)
}
