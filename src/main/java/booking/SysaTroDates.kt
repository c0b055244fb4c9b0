package booking

import com.fasterxml.jackson.annotation.JsonProperty
import java.time.Instant

/**
 * Dates offered at one test centre, keyed in JSON by tc_name.
 */
internal data class SysaTroDates(
    @JsonProperty("tc_name")
    val centre: String,
    @JsonProperty("dates")
    val dates: List<Instant>
)
