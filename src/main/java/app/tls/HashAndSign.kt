package app.tls

import tls.ObjectIdentifier

data class HashAndSign(val hash: HashAlgorithm,
                        val sign: SignatureAlgorithm,
                        val oid: ObjectIdentifier?) {

    /**
     * For example, SHA256 with ECDSA gives "SHA256withECDSA".
     */
    val name = hash.name + "with" + sign.name

    companion object
}
