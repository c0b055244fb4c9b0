/*
 * Keeps the String element type of a list visible to Jackson.
 */
package app.network

import com.fasterxml.jackson.core.type.TypeReference

class StringListTypeReference : TypeReference<List<String>>()
