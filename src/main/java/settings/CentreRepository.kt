/*
 * Holds the API and an in-memory cache of centre names.
 */
package settings

import app.network.UtilsApi

class CentreRepository(val networkFunctions: UtilsApi)
{
    var centres: List<String> = emptyList()
}
