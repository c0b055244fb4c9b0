/*
 * Hash and signature pair with optional OID; name joins both enum names, e.g. SHA256withECDSA. The
 * empty companion hosts findHashAndSign.
 */
package app.tls

import io.ktor.network.tls.OID
import io.ktor.network.tls.extensions.HashAlgorithm
import io.ktor.network.tls.extensions.SignatureAlgorithm

data class HashAndSign(val hash: HashAlgorithm,
                        val sign: SignatureAlgorithm,
                        val oid: OID?) {

    val name = hash.name + "with" + sign.name

    companion object
}
