/*
 * Lists every ECPointFormat value, in declaration order, as one list.
 */
package app.tls

object ECPointFormatList {

  val formats = listOf(
    ECPointFormat.UNCOMPRESSED,
    ECPointFormat.ANSIX962_COMPRESSED_PRIME,
    ECPointFormat.ANSIX962_COMPRESSED_CHAR2
  )
}
