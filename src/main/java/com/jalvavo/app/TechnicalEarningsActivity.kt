/*
 * Shows an earnings screen. onCreate binds the layout views and starts one request through
 * ApiClient.technicalEarnings, and both callbacks switch to the main thread before touching views.
 * A successful response fills a one-line summary of the paid, approved and pending totals plus a
 * job count, then rebuilds earningsList with one card per entry, or one placeholder when there are
 * none. On failure loadingText stays visible with an error message; it is hidden only when a
 * successful response is handled. Cards are built in code rather than inflated, and every amount
 * goes through formatKsh.
 */
package com.jalvavo.app

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.text.NumberFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class TechnicalEarningsActivity : AppCompatActivity() {

    /**
     * These are bound in onCreate before loadEarnings runs, so the callbacks can use them; reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingText: TextView
    private lateinit var summaryText: TextView
    private lateinit var earningsList: LinearLayout
    private lateinit var backButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_technical_earnings)

        loadingText = findViewById(R.id.loadingText)
        summaryText = findViewById(R.id.summaryText)
        earningsList = findViewById(R.id.earningsList)
        backButton = findViewById(R.id.backButton)

        backButton.setOnClickListener { finish() }

        // This is called only after every view is bound, because both callbacks write to
        // loadingText and the list.
        loadEarnings()
    }

    /**
     * Uses US grouping and no decimals, so 1234.6 becomes "KSh 1,235"; a new NumberFormat is
     * created on each call.
     */
    private fun formatKsh(amount: Double): String {
        val nf = NumberFormat.getNumberInstance(Locale.US)
        nf.maximumFractionDigits = 0
        return "KSh " + nf.format(amount)
    }

    private fun loadEarnings() {
        ApiClient.technicalEarnings(object : ApiClient.ApiCallback {
            override fun onSuccess(response: JSONObject) {
                // runOnUiThread keeps the view updates on the main thread, whichever thread
                // invokes the callback.
                runOnUiThread { handleResponse(response) }
            }

            override fun onError(message: String) {
                runOnUiThread {
                    // On error only the loading text changes; the summary and list keep what they
                    // showed, and nothing retries.
                    loadingText.text = "Failed to load earnings: $message"
                }
            }
        })
    }

    private fun handleResponse(response: JSONObject) {
        // A missing or false success flag counts as failure, and the loading text then stays
        // visible with a generic message.
        if (!response.optBoolean("success", false)) {
            loadingText.text = "Failed to load earnings."
            return
        }

        // The summary block is optional, and if it is absent summaryText keeps its layout text.
        // Missing fields inside it default to zero, giving for example "KSh 0 paid".
        val summary = response.optJSONObject("summary")
        if (summary != null) {
            val pending = summary.optDouble("pending_amount", 0.0)
            val approved = summary.optDouble("approved_amount", 0.0)
            val paid = summary.optDouble("paid_amount", 0.0)
            val totalJobs = summary.optInt("total_jobs", 0)
            summaryText.text = "${formatKsh(paid)} paid • ${formatKsh(approved)} approved • ${formatKsh(pending)} pending • $totalJobs jobs"
        }

        val earnings: JSONArray? = response.optJSONArray("earnings")

        loadingText.visibility = View.GONE
        // Clearing first means a later successful response replaces the cards instead of adding to
        // them.
        earningsList.removeAllViews()

        // A missing earnings key and an empty array both show the same placeholder.
        if (earnings == null || earnings.length() == 0) {
            val emptyText = TextView(this).apply {
                text = "No earnings yet."
                setTextColor(Color.parseColor("#666666"))
                setPadding(24, 24, 24, 24)
                gravity = Gravity.CENTER
            }
            earningsList.addView(emptyText)
            return
        }

        for (i in 0 until earnings.length()) {
            // getJSONObject throws JSONException for an entry that is not an object instead of
            // skipping it.
            earningsList.addView(buildEarningCard(earnings.getJSONObject(i)))
        }
    }

    private fun buildEarningCard(earning: JSONObject): View {
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_tile_rounded)
            setPadding(28, 20, 28, 20)
            elevation = 2f
            // Full width with a 12-pixel bottom margin spaces the stacked cards; padding and
            // margins here are raw pixels, not dp.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 0, 12) }
        }

        val topRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }

        val amountView = TextView(this).apply {
            // Zero width with weight 1 lets the amount fill the rest of the row, which pushes the
            // status label to the right edge.
            layoutParams = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
            )
            text = formatKsh(earning.optDouble("earning_amount", 0.0))
            textSize = 16f
            setTextColor(Color.parseColor("#003366"))
            setTypeface(null, android.graphics.Typeface.BOLD)
        }
        topRow.addView(amountView)

        val statusView = TextView(this).apply {
            val status = earning.optString("status", "")
            // Only the first letter is capitalised, so "pending" shows as "Pending"; an empty
            // status leaves the label blank.
            text = status.replaceFirstChar { it.uppercase() }
            textSize = 12f
            setTypeface(null, android.graphics.Typeface.BOLD)
            // The colour is matched on the lower-cased status, so "PAID" is still green; any other
            // value, including empty, is grey.
            setTextColor(when (status.lowercase()) {
                "paid" -> Color.parseColor("#28A745")
                "approved" -> Color.parseColor("#1E88E5")
                "pending" -> Color.parseColor("#FFA500")
                else -> Color.parseColor("#666666")
            })
        }
        topRow.addView(statusView)
        card.addView(topRow)

        val serviceAmountView = TextView(this).apply {
            text = "Service amount: " + formatKsh(earning.optDouble("service_amount", 0.0))
            textSize = 13f
            setTextColor(Color.parseColor("#333333"))
            setPadding(0, 6, 0, 0)
        }
        card.addView(serviceAmountView)

        val dateView = TextView(this).apply {
            // The date string is shown exactly as received, with no parsing or reformatting.
            text = earning.optString("earned_at", "")
            textSize = 12f
            setTextColor(Color.parseColor("#666666"))
            setPadding(0, 4, 0, 0)
        }
        card.addView(dateView)

        val paymentRef = earning.optString("payment_reference", "")
        // optString returns an empty string when the key is absent, so the reference line is added
        // only to cards that have one.
        if (paymentRef.isNotEmpty()) {
            val refView = TextView(this).apply {
                text = "Ref: $paymentRef"
                textSize = 11f
                setTextColor(Color.parseColor("#999999"))
                setPadding(0, 4, 0, 0)
            }
            card.addView(refView)
        }

        return card
    }
}
