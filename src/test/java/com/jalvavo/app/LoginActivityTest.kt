/*
 * Drives LoginActivity under Robolectric against a TestApi server: signIn fills both fields and
 * clicks the button, and each test then checks what was sent, which screen was started and what
 * the error text shows. A successful sign-in is followed one step further by building the started
 * dashboard and reading the Authorization header it sends.
 */
package com.jalvavo.app

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * JUnit makes a new test object for each test, so each test gets its own server, and TestApi's
     * init points ApiClient at it and clears any stored token.
     */
    private val api = TestApi()

    @After
    fun stop() = api.close()

    private fun signIn(email: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.emailInput).setText(email)
        activity.findViewById<EditText>(R.id.passwordInput).setText(password)
        activity.findViewById<View>(R.id.loginButton).performClick()
        return activity
    }

    @Test
    fun signInOpensTheDashboardOfTheAccountKindWhichThenSendsTheToken() {
        // Each account kind maps to the dashboard class it should open and to the path that
        // dashboard loads from.
        val kinds = mapOf(
            "marketing" to (MarketingDashboardActivity::class.java to "/marketing/dashboard"),
            "staff" to (StaffDashboardActivity::class.java to "/staff/dashboard"),
            "technical" to (TechnicalDashboardActivity::class.java to "/technical/dashboard")
        )
        for ((kind, target) in kinds) {
            // Registering the path again replaces the previous pass's answer, so each pass signs
            // in with its own token and kind.
            api.on("/auth/login", """{"success":true,"token":"tok-$kind","account_type":"$kind"}""")
            api.on(target.second, """{"success":true}""")
            val activity = signIn("a@b.c", "secret")
            waitUntil { activity.isFinishing }

            assertEquals("secret", api.lastBody("/auth/login").getString("password"))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(target.first.name, started.component!!.className)
            // Building the dashboard from the started intent runs its creation, which makes the
            // request whose header shows that the login token was stored and reused.
            Robolectric.buildActivity(target.first, started).setup()
            waitUntil { api.sent(target.second).isNotEmpty() }
            assertEquals("Bearer tok-$kind", api.sent(target.second).last().authorization)
        }
    }

    @Test
    fun anEmptyFieldOrARefusedSignInShowsAnErrorAndStays() {
        val empty = signIn("a@b.c", "")
        val emptyError = empty.findViewById<TextView>(R.id.errorText)
        assertEquals(View.VISIBLE, emptyError.visibility)
        assertEquals("Enter your email and password.", emptyError.text.toString())
        // This is checked without waiting, because an empty field is refused before any request
        // reaches the server.
        assertTrue(api.requests.isEmpty())

        api.on("/auth/login", """{"success":false,"message":"Wrong email or password."}""")
        val refused = signIn("a@b.c", "bad")
        val error = refused.findViewById<TextView>(R.id.errorText)
        // A refusal, unlike the empty-field case, arrives over the network, so the test waits for
        // the error to appear.
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("Wrong email or password.", error.text.toString())
        assertTrue(!refused.isFinishing)
        assertNull(shadowOf(refused).nextStartedActivity)
    }
}
