/*
 * Collects an email and password, sends them through ApiClient.login, and acts on the answer back
 * on the UI thread. The sign-in button is disabled while a request runs, and showError is the only
 * place that enables it again, so every failure path must end in showError. On success the
 * response's account_type chooses one of three dashboard classes. The token is stored only after
 * that choice succeeds, and this screen then finishes.
 */
package com.jalvavo.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

/**
 * Sign-in screen. A good sign-in keeps the token in ApiClient and opens the dashboard of the
 * account kind that the response names.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var emailInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var errorText: TextView
    private lateinit var loginButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        emailInput = findViewById(R.id.emailInput)
        passwordInput = findViewById(R.id.passwordInput)
        errorText = findViewById(R.id.errorText)
        loginButton = findViewById(R.id.loginButton)

        loginButton.setOnClickListener { signIn() }
    }

    /**
     * The email is trimmed but the password is sent exactly as typed, so spaces around it are
     * kept.
     */
    private fun signIn() {
        val email = emailInput.text.toString().trim()
        val password = passwordInput.text.toString()
        if (email.isEmpty() || password.isEmpty()) {
            showError("Enter your email and password.")
            return
        }

        errorText.visibility = View.GONE
        // Disabled while the request runs, so a second tap cannot send it twice.
        loginButton.isEnabled = false
        // ApiClient calls back on its own worker thread, so both callbacks move to the UI thread
        // before they touch any view.
        ApiClient.login(email, password, object : ApiClient.ApiCallback {
            override fun onSuccess(response: JSONObject) {
                runOnUiThread { handleResponse(response) }
            }

            override fun onError(message: String) {
                runOnUiThread { showError("Sign-in failed: $message") }
            }
        })
    }

    private fun handleResponse(response: JSONObject) {
        // A response with no success flag counts as a failure. The server's message is shown when
        // it is non-empty, and a fixed text is shown otherwise.
        if (!response.optBoolean("success", false)) {
            showError(response.optString("message", "").ifEmpty { "Sign-in failed." })
            return
        }

        // An unknown or missing account_type returns from handleResponse before the token is
        // stored, so nothing is kept for an account this app cannot open.
        val dashboard = when (response.optString("account_type", "")) {
            "marketing" -> MarketingDashboardActivity::class.java
            "staff" -> StaffDashboardActivity::class.java
            "technical" -> TechnicalDashboardActivity::class.java
            else -> {
                showError("Unknown account type.")
                return
            }
        }
        // The token is set before the dashboard starts, so the dashboard's first request already
        // carries it.
        ApiClient.setAuthToken(response.optString("token"))
        startActivity(Intent(this, dashboard))
        // Finishing takes this screen off the back stack, so Back from the dashboard leaves the
        // app instead of returning to sign-in.
        finish()
    }

    /**
     * The button is enabled again here so the user can retry after any error.
     */
    private fun showError(message: String) {
        loginButton.isEnabled = true
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }
}
