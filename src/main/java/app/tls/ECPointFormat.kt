/*
 * Point formats, each tagged with the byte code it carries.
 */
package app.tls

enum class ECPointFormat(val code: Byte) {
  UNCOMPRESSED(0),
  ANSIX962_COMPRESSED_PRIME(1),
  ANSIX962_COMPRESSED_CHAR2(2)
}
