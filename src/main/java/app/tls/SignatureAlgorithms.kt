package app.tls

import tls.ObjectIdentifier
import tls.TlsException

/**
 * Lookups scan in this order. Only these pairs carry an OID.
 */
val algorithms = listOf(
        HashAndSign(HashAlgorithm.SHA384, SignatureAlgorithm.ECDSA, ObjectIdentifier.SHA384withECDSA),
        HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.ECDSA, ObjectIdentifier.SHA256withECDSA),
        HashAndSign(HashAlgorithm.SHA512, SignatureAlgorithm.RSA, ObjectIdentifier.SHA512withRSA),
        HashAndSign(HashAlgorithm.SHA384, SignatureAlgorithm.RSA, ObjectIdentifier.SHA384withRSA),
        HashAndSign(HashAlgorithm.SHA256, SignatureAlgorithm.RSA, ObjectIdentifier.SHA256withRSA),
        HashAndSign(HashAlgorithm.SHA1, SignatureAlgorithm.RSA, ObjectIdentifier.SHA1withRSA)
                       )

fun HashAndSign.Companion.findHashAndSign(hash: Byte, sign: Byte): HashAndSign? {

    // Anonymous signing fails with IllegalStateException, not TlsException, before any lookup.
    if (sign == SignatureAlgorithm.ANON.code) {
        error("Anonymous signature not allowed.")
    }

    algorithms.firstOrNull { it.hash.code == hash && it.sign.code == sign }
            ?.let { return it }

    // An unknown hash throws, while an unknown signature returns null. A known pair missing from
    // the list gets a null oid.
    val h = HashAlgorithm.values().firstOrNull { it.code == hash }
            ?: throw TlsException("Unknown hash algorithm: $hash")

    val s = SignatureAlgorithm.values().firstOrNull { it.code == sign }
            ?: return null

    return HashAndSign(h, s, null)
}
