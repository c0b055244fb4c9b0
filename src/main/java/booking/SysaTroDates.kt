/*
 * Jackson-mapped list of Instant dates for one centre, named by tc_name.
 */
package booking

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.Instant

data class SysaTroDates(
    @JsonProperty("tc_name")
    val centreName: String,
    @JsonProperty("dates")
    val dates: List<Instant>
)
