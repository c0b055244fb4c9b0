/*
 * Known hash and signature pairs with their OIDs, plus a lookup from byte codes to a pair that
 * fails on anonymous signatures or unknown hashes.
 */
package app.tls

import io.ktor.network.tls.OID
import tls.TlsException
import io.ktor.network.tls.extensions.HashAlgorithm
import io.ktor.network.tls.extensions.SignatureAlgorithm

val algorithms = listOf(
        HashAndSign(HashAlgorithm.SHA384, SignatureAlgorithm.ECDSA, OID.ECDSAwithSHA384Encryption),
        HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.ECDSA, OID.ECDSAwithSHA256Encryption),
        HashAndSign(HashAlgorithm.SHA512, SignatureAlgorithm.RSA, OID.RSAwithSHA512Encryption),
        HashAndSign(HashAlgorithm.SHA384, SignatureAlgorithm.RSA, OID.RSAwithSHA384Encryption),
        HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.RSA, OID.RSAwithSHA256Encryption),
        HashAndSign(HashAlgorithm.SHA1, SignatureAlgorithm.RSA, OID.RSAwithSHA1Encryption)
                       )

fun HashAndSign.Companion.findHashAndSign(hash: Byte, sign: Byte): HashAndSign? {

    // ANON is rejected first, via error(), which throws IllegalStateException.
    if (sign == SignatureAlgorithm.ANON.code) {
        error("Anonymous signature not allowed.")
    }

    // A listed pair is returned as is, keeping its OID.
    algorithms.firstOrNull { it.hash.code == hash && it.sign.code == sign }
            ?.let { return it }

    // An unknown hash throws TlsException, whereas an unknown signature returns null below.
    val hashAlgorithm = HashAlgorithm.values().firstOrNull { it.code == hash }
            ?: throw TlsException("Unknown hash algorithm: $hash")

    val signatureAlgorithm = SignatureAlgorithm.values().firstOrNull { it.code == sign }
            ?: return null

    // Known codes missing from the list, e.g. SHA512 with ECDSA, get a new pair with a null OID.
    return HashAndSign(hashAlgorithm, signatureAlgorithm, null)
}
