/*
 * Immutable key that pairs an optional access token with an application id, with equals and
 * hashCode over both fields. Serialization writes a TokenProxy holding the two strings, and its
 * readResolve builds the pair again through the normal constructor, so the token is normalized
 * once more.
 */
package analytics

import utils.JsonUtils
import java.io.ObjectStreamException
import java.io.Serializable

/**
 * Key for AppEventCollection.
 */
internal class TokenAppIdPair : Serializable {
  @Suppress("NullableProblems")
  val accessToken: String?

  @Suppress("NullableProblems")
  val applicationId: String

  constructor(accessToken: String?, applicationId: String) {
    // Any token that JsonUtils.isNullOrEmpty accepts is stored as null, so such tokens all give
    // equal keys.
    this.accessToken = if (JsonUtils.isNullOrEmpty(accessToken)) null else accessToken
    this.applicationId = applicationId
  }

  @Throws(ObjectStreamException::class)
  private fun writeReplace(): Any {
    return TokenProxy(accessToken, applicationId)
  }

  override fun equals(other: Any?): Boolean {
    if (other !is TokenAppIdPair) {
      return false
    }
    return JsonUtils.areEqual(other.accessToken, this.accessToken)
        && JsonUtils.areEqual(other.applicationId, this.applicationId)
  }

  override fun hashCode(): Int {
    // A null token adds 0, leaving the hash equal to the application id's hash.
    return (if (accessToken == null) 0 else accessToken.hashCode()) xor applicationId.hashCode()
  }

  private class TokenProxy(val accessToken: String?, val applicationId: String) : Serializable {

    @Throws(ObjectStreamException::class)
    private fun readResolve(): Any {
      return TokenAppIdPair(accessToken, applicationId)
    }
  }
}
