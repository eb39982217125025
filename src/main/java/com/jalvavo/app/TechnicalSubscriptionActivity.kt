/*
 * Loads subscription details and payment history through ApiClient and shows them on screen.
 * onCreate binds the views, makes the back button close the screen, and starts one request. Both
 * callback outcomes are posted with runOnUiThread so that view updates run on the main thread.
 * handleResponse fills the status card, hides the loading text and rebuilds the payment list,
 * using buildPaymentCard for each payment row. On error, the loading text stays visible and shows
 * the message.
 */
package com.jalvavo.app

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

class TechnicalSubscriptionActivity : AppCompatActivity() {

    private lateinit var loadingText: TextView
    private lateinit var statusCard: LinearLayout
    private lateinit var statusText: TextView
    private lateinit var feeText: TextView
    private lateinit var dueText: TextView
    private lateinit var paymentsList: LinearLayout
    private lateinit var backButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_technical_subscription)

        loadingText = findViewById(R.id.loadingText)
        statusCard = findViewById(R.id.statusCard)
        statusText = findViewById(R.id.statusText)
        feeText = findViewById(R.id.feeText)
        dueText = findViewById(R.id.dueText)
        paymentsList = findViewById(R.id.paymentsList)
        backButton = findViewById(R.id.backButton)

        backButton.setOnClickListener { finish() }

        loadSubscription()
    }

    /**
     * Runs on each onCreate. A recreated activity therefore makes a new request and does not reuse
     * the earlier result.
     */
    private fun loadSubscription() {
        ApiClient.technicalSubscription(object : ApiClient.ApiCallback {
            override fun onSuccess(response: JSONObject) {
                runOnUiThread { handleResponse(response) }
            }
            override fun onError(message: String) {
                runOnUiThread { loadingText.text = "Failed to load subscription: $message" }
            }
        })
    }

    /**
     * If "success" is false or missing, only the loading text changes: the card and list stay as
     * they are. A missing "subscription" object skips the status card, but payments are still
     * shown.
     */
    private fun handleResponse(response: JSONObject) {
        val success = response.optBoolean("success", false)
        if (!success) {
            loadingText.text = "Failed to load subscription."
            return
        }

        val subscription = response.optJSONObject("subscription")
        if (subscription != null) {
            val status = subscription.optString("subscription_status", "")
            // Capitalizes only the first character, so "active" becomes "Active". The color check
            // lowercases first, so "ACTIVE" is also green. Any other status, including an empty
            // one, is red.
            statusText.text = status.replaceFirstChar { it.uppercase() }
            statusText.setTextColor(if (status.lowercase() == "active") Color.parseColor("#28A745") else Color.parseColor("#DC3545"))
            // A missing fee shows as "KSh 0", the same as a real zero.
            feeText.text = "KSh " + subscription.optString("monthly_fee", "0")
            val nextDue = subscription.optString("next_payment_due", "")
            dueText.text = if (nextDue.isNotEmpty()) nextDue else "N/A"
            statusCard.visibility = View.VISIBLE
        }

        val payments = response.optJSONArray("payments")
        loadingText.visibility = View.GONE
        // Clears any rows left from an earlier call before the new ones are added, so entries are
        // not duplicated.
        paymentsList.removeAllViews()

        // A missing array and an empty array both give the single centered placeholder line
        // instead of cards.
        if (payments == null || payments.length() == 0) {
            val empty = TextView(this)
            empty.text = "No payment history yet."
            empty.setTextColor(Color.parseColor("#666666"))
            empty.setPadding(24, 24, 24, 24)
            empty.gravity = Gravity.CENTER
            paymentsList.addView(empty)
            return
        }

        // Adds cards in the array's order, one per element.
        for (i in 0 until payments.length()) {
            val payment = payments.getJSONObject(i)
            paymentsList.addView(buildPaymentCard(payment))
        }
    }

    /**
     * Builds a vertical card with amount, date, method and an optional reference line. The bottom
     * margin of 12 separates it from the next card in paymentsList.
     */
    private fun buildPaymentCard(payment: JSONObject): View {
        val card = LinearLayout(this)
        card.orientation = LinearLayout.VERTICAL
        card.setBackgroundResource(R.drawable.bg_tile_rounded)
        card.setPadding(28, 20, 28, 20)
        card.elevation = 2f
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, 12)
        card.layoutParams = lp

        val amount = TextView(this)
        amount.text = "KSh " + payment.optString("amount", "0")
        amount.textSize = 16f
        amount.setTextColor(Color.parseColor("#003366"))
        amount.setTypeface(null, Typeface.BOLD)
        card.addView(amount)

        val date = TextView(this)
        // When both fields are missing, this line reads just " - ".
        date.text = payment.optString("payment_date", "") + " - " + payment.optString("payment_for_month", "")
        date.textSize = 12f
        date.setTextColor(Color.parseColor("#666666"))
        date.setPadding(0, 4, 0, 0)
        card.addView(date)

        val method = TextView(this)
        val methodStr = payment.optString("payment_method", "")
        // Underscores become spaces before capitalizing, so "mobile_money" shows as "Mobile
        // money". Only the first letter is raised.
        method.text = methodStr.replace("_", " ").replaceFirstChar { it.uppercase() }
        method.textSize = 12f
        method.setTextColor(Color.parseColor("#666666"))
        method.setPadding(0, 2, 0, 0)
        card.addView(method)

        val ref = payment.optString("reference_number", "")
        // The reference line is added only when a reference is present, so cards without one have
        // three lines.
        if (ref.isNotEmpty()) {
            val refText = TextView(this)
            refText.text = "Ref: $ref"
            refText.textSize = 11f
            refText.setTextColor(Color.parseColor("#999999"))
            refText.setPadding(0, 4, 0, 0)
            card.addView(refText)
        }

        return card
    }
}
