package com.jalvavo.app

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

/**
 * The form behind both the marketer's payout request and the technician's referral withdrawal
 * request: it shows the balance, checks the amount and destination, sends the request and closes
 * once the server accepts it. Subclasses name the layout and the ApiClient calls.
 */
abstract class WithdrawalRequestActivity : AppCompatActivity() {

    private lateinit var backButton: TextView
    private lateinit var balanceText: TextView
    private lateinit var amountInput: EditText
    private lateinit var payoutMethodSpinner: Spinner
    private lateinit var destinationInput: EditText
    private lateinit var errorText: TextView
    private lateinit var submitButton: TextView

    // Null until the balance has loaded; no request is sent before then.
    private var balance: Double? = null

    /**
     * The layout must hold views with every id looked up in onCreate.
     */
    protected abstract val layoutId: Int
    protected abstract val successMessage: String

    /** Loads the response that holds the balance. */
    protected abstract fun loadBalance(callback: ApiClient.ApiCallback)

    /** Reads the balance out of the response of loadBalance. */
    protected abstract fun readBalance(response: JSONObject): Double

    /**
     * Posts the form's JSON. The callback receives the server's answer on a worker thread.
     */
    protected abstract fun sendRequest(request: JSONObject, callback: ApiClient.ApiCallback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)

        backButton = findViewById(R.id.backButton)
        balanceText = findViewById(R.id.balanceText)
        amountInput = findViewById(R.id.amountInput)
        payoutMethodSpinner = findViewById(R.id.payoutMethodSpinner)
        destinationInput = findViewById(R.id.destinationInput)
        errorText = findViewById(R.id.errorText)
        submitButton = findViewById(R.id.submitButton)

        backButton.setOnClickListener { finish() }
        submitButton.setOnClickListener { submit() }

        // loadScreen uses this same view as its loading text, so a failed load replaces this with
        // "Failed to load balance…".
        balanceText.text = "Loading balance…"
        // Loaded only once, in onCreate. The balance is not refreshed while the form stays open.
        loadScreen(balanceText, "balance", ::loadBalance) { response ->
            val loaded = readBalance(response)
            // Set only after a successful load. After a failure it stays null and submit refuses
            // to send.
            balance = loaded
            balanceText.text = "Available: ${formatKsh(loaded)}"
            balanceText.visibility = View.VISIBLE
        }
    }

    private fun submit() {
        val available = balance ?: return showError("Balance not loaded yet.")
        // "" or text that is not a number gives null. "250" gives 250.0.
        val amount = amountInput.text.toString().trim().toDoubleOrNull()
        val destination = destinationInput.text.toString().trim()
        when {
            // Zero and negative amounts are refused.
            amount == null || amount <= 0 -> return showError("Enter an amount greater than zero.")
            // The full balance is allowed: with 500 available, 500 passes and 500.01 is refused.
            // This check uses the balance as it was loaded.
            amount > available -> return showError("Amount exceeds your balance of ${formatKsh(available)}.")
            destination.isEmpty() -> return showError("Enter the phone or account number.")
        }

        errorText.visibility = View.GONE
        // Disabled while the request runs, so a second tap cannot send it twice.
        submitButton.isEnabled = false
        // The amount is sent as the parsed number. The payout method is the selected spinner
        // item's text.
        val request = JSONObject()
            .put("amount", amount)
            .put("payout_method", payoutMethodSpinner.selectedItem.toString())
            .put("destination", destination)
        sendRequest(request, object : ApiClient.ApiCallback {
            override fun onSuccess(response: JSONObject) {
                runOnUiThread {
                    // A response without "success": true keeps the form open and shows the
                    // server's message, or "Request failed." when there is none.
                    if (response.optBoolean("success", false)) {
                        Toast.makeText(this@WithdrawalRequestActivity, successMessage, Toast.LENGTH_SHORT).show()
                        // Closing returns to the screen behind this one, which reloads in its
                        // onResume.
                        finish()
                    } else {
                        showError(response.optString("message", "").ifEmpty { "Request failed." })
                    }
                }
            }

            override fun onError(message: String) {
                runOnUiThread { showError("Request failed: $message") }
            }
        })
    }

    /**
     * Every failure path goes through here, which enables the submit button again.
     */
    private fun showError(message: String) {
        submitButton.isEnabled = true
        errorText.text = message
        errorText.visibility = View.VISIBLE
    }
}
