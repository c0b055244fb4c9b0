package analytics

import java.io.Serializable

/**
 * One logged app event: its name and its parameters as text.
 */
class AppEvent(val name: String, val parameters: HashMap<String, String> = HashMap()) : Serializable
