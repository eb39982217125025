package com.jalvavo.app

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/**
 * Client of the app's JSON HTTP API. Each call runs on its own thread and reports to the callback
 * there, so screens post their view updates back with runOnUiThread.
 */
object ApiClient {

    /**
     * Exactly one of the two methods is called for each request, and always on that request's own
     * worker thread, never the UI thread.
     */
    interface ApiCallback {
        fun onSuccess(response: JSONObject)
        fun onError(message: String)
    }

    /** Where the API lives; by default the stand-in server in stubs/ on this machine. */
    @Volatile
    var baseUrl: String = "http://localhost:8765/api"

    /**
     * Volatile because screens set it on the UI thread while send reads it.
     */
    @Volatile
    private var authToken: String? = null

    /** Sent as a bearer token with every later call; null drops it. */
    fun setAuthToken(token: String?) {
        authToken = token
    }

    fun login(email: String, password: String, callback: ApiCallback) =
        post("/auth/login", JSONObject().put("email", email).put("password", password), callback)

    fun marketingDashboard(callback: ApiCallback) = get("/marketing/dashboard", callback)

    fun marketingCommissions(callback: ApiCallback) = get("/marketing/commissions", callback)

    fun marketingPayouts(callback: ApiCallback) = get("/marketing/payouts", callback)

    fun requestMarketingPayout(request: JSONObject, callback: ApiCallback) =
        post("/marketing/payouts", request, callback)

    fun staffDashboard(callback: ApiCallback) = get("/staff/dashboard", callback)

    fun technicalDashboard(callback: ApiCallback) = get("/technical/dashboard", callback)

    fun technicalJobs(callback: ApiCallback) = get("/technical/jobs", callback)

    fun technicalEarnings(callback: ApiCallback) = get("/technical/earnings", callback)

    fun technicalSubscription(callback: ApiCallback) = get("/technical/subscription", callback)

    fun technicalReferrals(callback: ApiCallback) = get("/technical/referrals", callback)

    fun technicalReferralWithdrawals(callback: ApiCallback) =
        get("/technical/referrals/withdrawals", callback)

    fun requestTechnicalReferralWithdrawal(request: JSONObject, callback: ApiCallback) =
        post("/technical/referrals/withdrawals", request, callback)

    private fun get(path: String, callback: ApiCallback) = send("GET", path, null, callback)

    private fun post(path: String, body: JSONObject, callback: ApiCallback) =
        send("POST", path, body, callback)

    private fun send(method: String, path: String, body: JSONObject?, callback: ApiCallback) {
        // Read once, before the thread starts, so a request keeps the token it was made with even
        // if setAuthToken runs while it is in flight.
        val token = authToken
        Thread {
            val text = try {
                val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
                try {
                    conn.requestMethod = method
                    // 15 seconds each to connect and to read; a timeout lands in the catch below
                    // as a network error.
                    conn.connectTimeout = 15000
                    conn.readTimeout = 15000
                    conn.setRequestProperty("Accept", "application/json")
                    if (token != null) conn.setRequestProperty("Authorization", "Bearer $token")
                    if (body != null) {
                        conn.doOutput = true
                        conn.setRequestProperty("Content-Type", "application/json")
                        // toByteArray() encodes as UTF-8, which is Kotlin's default.
                        conn.outputStream.use { it.write(body.toString().toByteArray()) }
                    }
                    // A refused call still carries a JSON body that explains it, so the error
                    // stream is read like a normal one.
                    val stream = if (conn.responseCode >= 400) conn.errorStream else conn.inputStream
                    // A response with no stream gives "", which JSONObject rejects, so it is
                    // reported as an unexpected response.
                    stream?.bufferedReader()?.use { it.readText() } ?: ""
                } finally {
                    // Runs whether the exchange succeeded or threw.
                    conn.disconnect()
                }
            } catch (e: Exception) {
                // Catches every failure up to here, including a bad URL or a timeout; an exception
                // with no message is named by its class.
                callback.onError("Network error (${e.message ?: e.javaClass.simpleName})")
                return@Thread
            }
            // Parsing sits outside the connection's try, so a bad body is reported apart from a
            // network failure.
            val json = try {
                JSONObject(text)
            } catch (e: JSONException) {
                callback.onError("Unexpected response from server")
                return@Thread
            }
            // Any JSON object arrives here, including a refusal with a 4xx status; callers decide
            // from its "success" field.
            callback.onSuccess(json)
        }.start()
    }
}
