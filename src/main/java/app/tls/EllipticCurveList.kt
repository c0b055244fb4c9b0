/*
 * Fixed list of two named curves, secp256r1 listed before secp384r1.
 */
package app.tls

import io.ktor.network.tls.extensions.NamedCurve

object EllipticCurveList {

  val curves = listOf(
    NamedCurve.secp256r1,
    NamedCurve.secp384r1
  )
}
