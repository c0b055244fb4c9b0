/*
 * Wraps the app's HTTP backend in suspend functions that return Result values. Each public
 * endpoint picks a path, form or JSON body, query parameters and an optional Basic auth header
 * from Credentials, then passes them to getRequest or postRequest; POST forms go through
 * postFormFields and postFormBody first. Those helpers run the blocking OkHttp call on
 * Dispatchers.IO and hand the Response to a per-endpoint block, which parses it with the Jackson
 * mapper in jsonMapper or reduces it to a 2xx check. All calls share httpClient, and jsonMapper
 * must be assigned before any endpoint that parses a body. sendConnectRequest and upsertOrder
 * build their requests differently, and sendConnectRequest throws instead of returning a Result.
 */
package app.network

import android.os.Build
import android.util.Base64
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Lazy
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import preferences.AppPreferences
import java.io.IOException
import java.time.Duration
import booking.OrderNotification
import booking.SysaTroDates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import uk.syroza.cancellations.BuildConfig
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.data.model.Event
import uk.syroza.cancellations.data.model.InboxMessage
import uk.syroza.cancellations.data.model.SaveCredentialsResponse
import uk.syroza.cancellations.data.model.Settings
import uk.syroza.cancellations.data.model.StatusResponse
import uk.syroza.cancellations.data.model.VerificationResponse
import uk.syroza.cancellations.data.model.VerificationStatus

class UtilsApi(private val preferencesManager: AppPreferences)
{
    /**
     * One client serves every request, including sendConnectRequest, so the 25-second connect and
     * read timeouts apply to all of them.
     */
    val httpClient = OkHttpClient.Builder()
            .connectTimeout(Duration.ofSeconds(25))
            .readTimeout(Duration.ofSeconds(25))
            .build()

    /**
     * It is read through get() on every parse. Because it is lateinit, calling a parsing endpoint
     * before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var jsonMapper: Lazy<ObjectMapper>

    /**
     * getSettings returns this as a failure when the list is empty. Its message is the HTTP reason
     * phrase from response.message.
     */
    class ApiException(message: String): Exception(message)

    /**
     * orderId is nullable because upsertOrder fills it from json["order_id"]?.asText(), which is
     * null when the field is absent.
     */
    data class UpsertOrderResponse(
        val orderId: String?
    )

    /**
     * Builds the URL from API_URL plus "api/" and the path segments, then adds params as query
     * parameters. For example, ["order","inbox"] becomes API_URL/api/order/inbox. block is
     * crossinline because it runs inside the withContext lambda.
     */
    private suspend inline fun <T> getRequest(
        auth: String?,
        params: Map<String, String>? ,
        crossinline block: (Response) -> Result<T>,
        path: Array<String>
    ): Result<T> {
        // toHttpUrl throws IllegalArgumentException if API_URL plus "api/" is not a valid http or
        // https URL. addPathSegment encodes each entry, so a "/" inside an entry does not add
        // another segment.
        val url = "${BuildConfig.API_URL}api/".toHttpUrl().newBuilder()
        for(p in path) url.addPathSegment(p)
        params?.forEach {
            (k,v) -> url.addQueryParameter(k,v)
        }
        val requestBuilder = Request.Builder().url(url.build())
        // The Authorization header is added only when auth is non-null. getAlroTec, for example,
        // sends none.
        auth?.let { requestBuilder.addHeader("Authorization", it ) }
        val request = requestBuilder.build()
        // An IOException, from execute() or from block's parsing, becomes Result.failure, as in
        // postRequest.
        return withContext(Dispatchers.IO) {
            try {
                block(httpClient.newCall(request).execute())
            } catch(ex: IOException) {
                Result.failure(ex)
            }
        }
    }

    /**
     * Same URL building as getRequest, but with a POST body.
     */
    private suspend inline fun <T> postRequest(
        path: Array<String>,
        form: RequestBody,
        auth: String?,
        params: Map<String, String>?,
        crossinline block: (Response) -> Result<T>
    ): Result<T> {
        val url = "${BuildConfig.API_URL}api/".toHttpUrl().newBuilder()
        for(p in path) url.addPathSegment(p)
        params?.forEach {
            (k,v) -> url.addQueryParameter(k,v)
        }
        val requestBuilder = Request.Builder().url(url.build()).post(form)
        auth?.let { requestBuilder.addHeader("Authorization", it) }
        val request = requestBuilder.build()

        return withContext(Dispatchers.IO) {
            try {
                // use closes the response after block returns, even if block throws, so block must
                // read the body inside the lambda.
                httpClient.newCall(request).execute().use { response ->
                    block(response)
                }
            } catch(ex: IOException) {
                Result.failure(ex)
            }
        }
    }

    /**
     * Each map entry becomes a URL-encoded form field, added in the map's iteration order. mapOf
     * keeps insertion order.
     */
    private suspend inline fun <T> postFormFields(
        auth: String?,
        form: Map<String, String>,
        crossinline block : (Response) -> Result<T>,
        path: Array<String>,
    ): Result<T> {
        val formBody = FormBody.Builder()
        for((k, v) in form) {
            formBody.add(k, v)
        }
        return postFormBody(path, formBody.build(), auth, block)
    }

    /**
     * Passes null params, so these POSTs carry no query string.
     */
    private suspend inline fun <T> postFormBody(
        path: Array<String>,
        form: RequestBody,
        auth: String?,
        crossinline block : (Response) -> Result<T>,
    ) : Result<T> = postRequest(path, form, auth,null, block)

    suspend fun getInboxMessages(creds: Credentials): Result<List<InboxMessage>>  = getRequest(
        auth = creds.basicAuthHeader(),
        params = null,
        block = { response ->
            deserialize<List<InboxMessage>>(response)
        },
        path = arrayOf("order", "inbox")
    )

    suspend fun getOrderNotifications(creds: Credentials, orderId: String): Result<List<OrderNotification>> = getRequest(
        auth = creds.basicAuthHeader(),
        params = mapOf("order_id" to orderId),
        block = { response -> deserialize<List<OrderNotification>>(response) },
        path = arrayOf("order", "notifications_v2")
    )

    /**
     * The endpoint returns a list, and only its first element is used.
     */
    suspend fun getSettings(creds: Credentials): Result<Settings> = getRequest(
        auth = creds.basicAuthHeader(),
        params = null,
        block = { response ->
            val orders = jsonMapper.get().readValue(response.requireBody().string(), object : TypeReference<List<Settings>>() {})
            orders.firstOrNull()?.let { Result.success(it) } ?: Result.failure(ApiException(response.message))
        },
        path = arrayOf("order", "orders")
    )

    suspend fun getAlroTec(): Result<List<String>> = getRequest(
        auth = null,
        params = null,
        block = { response ->
            deserialize<List<String>>(response)
        },
        path = arrayOf("user", "test_centres")
    )

    /**
     * Sends license and reference with no auth header.
     */
    suspend fun getVerificationStatus(creds: Credentials): Result<VerificationResponse> = postFormFields(
        auth = null,
        form = mapOf(
            "license" to creds.license,
            "reference" to creds.reference,
        ),
        block = { response ->
            val mapper = jsonMapper.get()
            try {
                val tree = mapper.readTree(response.requireBody().string())
                // If "status" is missing, statusNode is null and isTextual throws a
                // NullPointerException. The catch below turns that into a failure.
                val statusNode = tree.get("status")
                Result.success(
                    if(statusNode.isTextual) {
                        mapper.treeToValue(tree, VerificationResponse::class.java)
                    } else {
                        // A non-text status yields an ERROR response instead of a failure. error
                        // is null when "message" is absent and "" when it is JSON null.
                        VerificationResponse(VerificationStatus.ERROR, error = tree["message"]?.asText(""))
                    }
                )
            } catch (ex: Exception) {
                Result.failure(ex)
            }
        },
        path = arrayOf("user", "verification_status")
    )

    /**
     * Posts to API_URL/connect.php, outside the "api/" prefix, with no auth. A non-2xx code throws
     * IOException, and network errors propagate to the caller.
     */
    suspend fun sendConnectRequest(credentials: Credentials?, email: String, name: String, bodyText: String, token: String?, paid:Boolean, product: String?) {
        val url = "${BuildConfig.API_URL}connect.php".toHttpUrl()
        val body = FormBody.Builder()
        body.add("os_name", "Android")
        body.add("os_version", Build.VERSION.RELEASE)
        body.add("device", Build.MANUFACTURER + " " + Build.MODEL)
        body.add("app_version", "1.0.12 (2)")
        body.add("email", email)
        body.add("name", name)
        body.add("bodyText", bodyText)
        // License, reference and paid status are sent only with credentials, and product_id only
        // when paid is also true.
        if(credentials != null) {
            body.add("license", credentials.license)
            body.add("reference", credentials.reference)
            body.add("status", if(paid) "paid" else "unpaid")
            if(paid) {
                // toString() on a null product or token sends the literal text "null".
                body.add("product_id", product.toString())
            }
        }
        body.add("token", token.toString())

        val request: Request = Request.Builder()
            .post(body.build())
            .url(url)
            .build()

        return withContext(Dispatchers.IO) {
            httpClient.newCall(request).execute().use { response ->
                if (response.code !in 200..299) throw IOException()
            }
        }
    }

    /**
     * The data string goes as a single form field. The result is true for 2xx and false otherwise,
     * and only transport errors become failures.
     */
    suspend fun addLogEntry(creds: Credentials, data: String) = postFormBody(
        path = arrayOf("user", "add_log_entry"),
        form = FormBody.Builder().add("data", data).build(),
        auth = creds.basicAuthHeader(),
        block = { response -> isSuccessful(response) }
    )

    suspend fun saveCredentials(creds: Credentials): Result<SaveCredentialsResponse> = postFormFields(
        auth = null,
        form = mapOf(
            "license" to creds.license,
            "reference" to creds.reference
        ),
        block = { response ->
            deserialize<SaveCredentialsResponse>(response)
        },
        path = arrayOf("user", "save_credentials")
    )

    /**
     * The license is uppercased, matching the form used in basicAuthHeader.
     */
    suspend fun setPaid(creds: Credentials, product_id: String, purchase_token: String): Result<Boolean> =
        postFormFields(
            auth = null,
            form = mapOf(
                    "license" to creds.license.uppercase(),
                    "reference" to creds.reference,
                    "purchase_token" to purchase_token,
                    "android_subscription_id" to product_id
            ),
            block = { response -> isSuccessful(response) },
            path = arrayOf("user", "set_paid")
    )

    /**
     * The event goes as JSON in the body.
     */
    suspend fun logEvent(creds: Credentials, event: Event): Result<Boolean> = postRequest(
        auth = creds.basicAuthHeader(),
        form = Json.encodeToString(event).toRequestBody("application/json".toMediaType()),
        block = { response -> isSuccessful(response) },
        path = arrayOf("user", "log_event"),
        params = null
    )

    suspend fun setPushToken(creds: Credentials, token: String): Result<Boolean> = postFormFields(
        auth = creds.basicAuthHeader(),
        form = mapOf("udid" to token),
        block = { response -> isSuccessful(response) },
        path = arrayOf("user", "set_push_token")
    )

    suspend fun toggleOrderPause(creds: Credentials, orderId: String): Result<StatusResponse> = getRequest(
        auth = creds.basicAuthHeader(),
        params = mapOf("order_id" to orderId),
        block = { response ->
            deserialize<StatusResponse>(response) },
        path = arrayOf("order", "toggle_pause")
    )

    suspend fun updateNotification(creds: Credentials, orderId: String, notificationId: String, accept: Boolean): Result<Boolean> = postFormFields(
        auth = creds.basicAuthHeader(),
        form = mapOf("order_id" to orderId, "id" to notificationId, "reply" to if(accept) "1" else "0"),
        block = { response-> isSuccessful(response) } ,
        path = arrayOf("order", "update_notification")
    )

    /**
     * The dates go as a Jackson-serialized JSON body, whereas logEvent uses kotlinx Json. The
     * license goes as a query parameter, and no Authorization header is sent.
     */
    suspend fun setCentreDates(creds: Credentials, dates: SysaTroDates): Result<Boolean> = postRequest(
        auth = null,
        form = jsonMapper.get().writeValueAsString(dates).toRequestBody("application/json".toMediaType()),
        block = { response-> isSuccessful(response) },
        path = arrayOf("order", "set_centre_dates"),
        params = mapOf("license" to creds.license)
    )

    /**
     * Runs wholly on Dispatchers.IO. settings.toMap() is flattened into form fields, so {"c":
     * ["A","B"]} becomes c[]=A&c[]=B and {"s": [{"d":"x"}]} becomes s[][d]=x.
     */
    suspend fun upsertOrder(creds: Credentials, settings: Settings, everPaid: Boolean): Result<UpsertOrderResponse> = withContext(Dispatchers.IO) {
        val mappedBody = settings.toMap()

        // Lists are sent as "key[]" fields, lists of maps as "key[][field]" fields
        val formBody = FormBody.Builder().apply {
            mappedBody.forEach { (key, value) ->
                when (value)  {
                    is List<*> -> {
                        for(el in value) {
                            if(el is Map<*,*>) {
                                for((key2, value2) in el) {
                                    // Every scalar, list element and map value must be a String.
                                    // Otherwise these casts throw ClassCastException before any
                                    // request is sent, and it is not turned into a Result.
                                    add("$key[][$key2]", value2 as String)
                                }
                            } else {
                                add("$key[]", el as String)
                            }
                        }

                    }
                    else -> {
                        add(key, value as String)
                    }
                }
            }
        }.build()

        // The token is used only in the error text below.
        val firebaseToken = preferencesManager.firebasePushToken.getValue() ?: "setpaid not called"
        // Set before the request, so exceptions recorded in the block are tied to this license.
        FirebaseCrashlytics.getInstance().setUserId(creds.license)

        // Chooses mobile_create when the order is an origin or has ever been paid, and
        // update_order otherwise.
        val endPoint = if(settings.isOrigin || everPaid) arrayOf("order", "mobile_create")
                       else arrayOf("order", "update_order")
        postFormBody(
                path = endPoint,
                auth = creds.basicAuthHeader(),
                form = formBody,
                block = { response ->
                    val mapper = jsonMapper.get()
                    try {
                        val json = mapper.readTree(response.requireBody().string())
                        // A missing, null or false "status" becomes a failure. Its message is
                        // taken from "message", or from the HTTP reason phrase when that is
                        // absent.
                        if((json["status"]?.asBoolean() ?: false) == false) {
                            throw Exception((if(settings.isOrigin) "mobile_create:$firebaseToken" else "update_order") + " " + (json["message"]?.textValue() ?: response.message))
                        }
                        Result.success(UpsertOrderResponse(orderId = json["order_id"]?.asText()))
                    }catch (ex: Exception) {
                        // Every failure in this block is reported to Crashlytics, including server
                        // rejections and parse errors.
                        FirebaseCrashlytics.getInstance().recordException(ex)
                        Result.failure(ex)
                    }


            })
    }

    /**
     * Throws IOException instead of returning null, so the callers' catch blocks turn a missing
     * body into a failure.
     */
    private fun Response.requireBody(): ResponseBody = body ?: throw IOException("Response body is null, code: $code")

    /**
     * This never fails: a 404, for example, gives success(false).
     */
    private fun isSuccessful(response: Response): Result<Boolean> = Result.success(response.code in 200..299)

    /**
     * reified T lets the anonymous TypeReference capture the full generic type, such as
     * List<InboxMessage>, so Jackson builds typed elements. Any exception becomes a failure.
     */
    private inline fun <reified T> deserialize(response: Response): Result<T> {
        val mapper = jsonMapper.get()
        return try {
            Result.success(mapper.readValue(response.requireBody().string(), object : TypeReference<T>() {}))
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }

    /**
     * Builds "LICENSE:reference" with the license uppercased. For example, "ab1" and "r9" become
     * "Basic " plus the Base64 of "AB1:r9".
     */
    private fun Credentials.basicAuthHeader(): String {
        val credentials = "${license.uppercase()}:$reference"
        // URL-safe alphabet on a single line
        val encoded = Base64.encodeToString(credentials.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        return "Basic $encoded"
    }

}
