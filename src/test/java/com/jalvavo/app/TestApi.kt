package com.jalvavo.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The API for a test: a local HTTP server that answers each path with the body the test gives it
 * (404 and no JSON for any other path) and records what it was sent. ApiClient is pointed at it.
 */
class TestApi : AutoCloseable {

    class Request(val method: String, val path: String, val authorization: String?, val body: String)

    /**
     * Server threads add to this list while the test thread reads it, hence a list that is safe to
     * read during writes.
     */
    val requests = CopyOnWriteArrayList<Request>()
    private val bodies = ConcurrentHashMap<String, String>()
    /**
     * Port 0 picks any free port; a backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // The request body is read in full before any answer is sent, so lastBody sees all of
            // it.
            requests.add(Request(exchange.requestMethod, path, exchange.requestHeaders.getFirst("Authorization"),
                exchange.requestBody.bufferedReader().readText()))
            val body = bodies[path]
            // An unknown path gets 404 with a plain text body, which a client cannot parse as
            // JSON.
            val bytes = (body ?: "not found").toByteArray()
            exchange.sendResponseHeaders(if (body == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        /**
         * ApiClient holds the address and token globally, so each server re-points it and clears
         * any token left by an earlier test.
         */
        ApiClient.baseUrl = "http://localhost:${server.address.port}/api"
        ApiClient.setAuthToken(null)
    }

    /** Answers GET and POST on /api + path with json. */
    fun on(path: String, json: String) = apply { bodies["/api$path"] = json }

    /**
     * Paths are given without the /api prefix, as in on().
     */
    fun sent(path: String) = requests.filter { it.path == "/api$path" }

    /**
     * Throws if the path was never requested.
     */
    fun lastBody(path: String) = JSONObject(sent(path).last().body)

    override fun close() = server.stop(0)
}

/** Runs the main looper until done() holds, waiting on the request threads; fails after 5 s. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        // Runs tasks posted to the main thread, such as UI updates from request threads, before
        // checking.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        // A short sleep lets the request threads make progress between checks.
        Thread.sleep(10)
    }
}

fun <T : Activity> launch(kind: Class<T>): T = Robolectric.buildActivity(kind).setup().get()

/** The screen's load has succeeded: its loading text is hidden. */
fun Activity.loaded() = findViewById<View>(R.id.loadingText).visibility == View.GONE

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The texts of the TextViews under this view, in layout order. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The class name of the activity that this one started last, or null. */
fun Activity.started(): String? = shadowOf(this).nextStartedActivity?.component?.className

/** Launches a list screen, waits for its load and gives the texts of each card in the list. */
fun cards(kind: Class<out Activity>, list: Int): List<List<String>> {
    val activity = launch(kind)
    waitUntil { activity.loaded() }
    val view = activity.findViewById<ViewGroup>(list)
    // Each direct child of the list is one card; an empty-list message counts as a single card.
    return (0 until view.childCount).map { view.getChildAt(it).texts() }
}
