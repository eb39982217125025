package com.jalvavo.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start here, run only by ./start.sh (never by the test command): opens LoginActivity,
 * signs in with -Demail and -Dpassword against the API at ApiClient.baseUrl, and prints the texts
 * of the screen that opens. It checks nothing.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.emailInput).setText(System.getProperty("email", ""))
        login.findViewById<EditText>(R.id.passwordInput).setText(System.getProperty("password", ""))
        login.findViewById<View>(R.id.loginButton).performClick()
        val error = login.findViewById<TextView>(R.id.errorText)
        // Sign-in ends one of two ways: the screen finishes after starting a dashboard, or an
        // error is shown.
        waitUntil { login.isFinishing || error.visibility == View.VISIBLE }

        val next = shadowOf(login).nextStartedActivity
        // With no started activity, the login screen with its error is what gets printed.
        val screen: Activity = if (next == null) login else {
            @Suppress("UNCHECKED_CAST")
            val kind = Class.forName(next.component!!.className) as Class<Activity>
            Robolectric.buildActivity(kind, next).setup().get().also { dashboard ->
                val loading = dashboard.findViewById<TextView>(R.id.loadingText)
                // Waits for the load to end either way; failure texts all begin with "Failed".
                waitUntil { loading.visibility == View.GONE || loading.text.startsWith("Failed") }
            }
        }
        println("== ${screen.javaClass.simpleName}")
        printTexts(screen.window.decorView)
    }

    private fun printTexts(view: View) {
        // Hidden views and everything under them are skipped, so only what the user would see is
        // printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
