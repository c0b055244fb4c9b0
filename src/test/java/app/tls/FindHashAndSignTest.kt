/*
 * Checks how findHashAndSign turns TLS hash and signature codes into a HashAndSign. An anonymous
 * signature throws IllegalStateException, an unknown hash code throws TlsException, and an unknown
 * signature code gives null. A known pair carries its OID and JCA name when it is listed, and a
 * null OID when it is not.
 */
package app.tls

import io.ktor.network.tls.OID
import io.ktor.network.tls.extensions.HashAlgorithm
import io.ktor.network.tls.extensions.SignatureAlgorithm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import tls.TlsException

class FindHashAndSignTest {

    @Test(expected = IllegalStateException::class)
    fun anonymousSignatureIsRefused() {
        HashAndSign.findHashAndSign(HashAlgorithm.SHA256.code, SignatureAlgorithm.ANON.code)
    }

    @Test
    fun listedPairCarriesItsOid() {
        val found = HashAndSign.findHashAndSign(HashAlgorithm.SHA256.code, SignatureAlgorithm.ECDSA.code)!!
        assertEquals(OID.ECDSAwithSHA256Encryption, found.oid)
        assertEquals("SHA256withECDSA", found.name)
    }

    @Test(expected = TlsException::class)
    fun unknownHashThrows() {
        // 99 matches no HashAlgorithm code, so the lookup throws before the signature is
        // considered.
        HashAndSign.findHashAndSign(99, SignatureAlgorithm.RSA.code)
    }

    @Test
    fun unknownSignatureGivesNull() {
        // With a known hash, an unknown signature code gives null rather than an exception.
        assertNull(HashAndSign.findHashAndSign(HashAlgorithm.SHA256.code, 99))
    }

    @Test
    fun knownUnlistedPairHasNoOid() {
        val found = HashAndSign.findHashAndSign(HashAlgorithm.SHA512.code, SignatureAlgorithm.DSA.code)!!
        assertEquals(HashAndSign(HashAlgorithm.SHA512, SignatureAlgorithm.DSA, null), found)
    }
}
