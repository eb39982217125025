/*
 * Shows a technician's dashboard by fetching one JSON payload through ApiClient and binding it to
 * fixed views. The payload is fetched when the activity is created and again on every resume, so
 * on first launch it is requested twice. Each callback posts to the UI thread, and handleResponse
 * is the only path that fills the views. It binds the name, status pill, balance, earnings line
 * and subscription banner in that order, then hides the loading text and rebuilds the action
 * tiles. Logout clears the token and reopens the login screen in a fresh task.
 */
package com.jalvavo.app

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

class TechnicalDashboardActivity : AppCompatActivity() {

    private lateinit var logoutButton: TextView
    private lateinit var greetingText: TextView
    private lateinit var nameText: TextView
    private lateinit var statusPill: TextView
    private lateinit var balanceText: TextView
    private lateinit var earningsSummaryText: TextView
    private lateinit var subscriptionBanner: LinearLayout
    private lateinit var subscriptionText: TextView
    private lateinit var loadingText: TextView
    private lateinit var actionsGrid: GridLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_technical_dashboard)

        logoutButton = findViewById(R.id.logoutButton)
        greetingText = findViewById(R.id.greetingText)
        nameText = findViewById(R.id.nameText)
        statusPill = findViewById(R.id.statusPill)
        balanceText = findViewById(R.id.balanceText)
        earningsSummaryText = findViewById(R.id.earningsSummaryText)
        subscriptionBanner = findViewById(R.id.subscriptionBanner)
        subscriptionText = findViewById(R.id.subscriptionText)
        loadingText = findViewById(R.id.loadingText)
        actionsGrid = findViewById(R.id.actionsGrid)

        logoutButton.setOnClickListener {
            // The token is dropped as on the other dashboards, so later ApiClient calls no longer
            // carry it.
            ApiClient.setAuthToken(null)
            val intent = Intent(this, LoginActivity::class.java)
            // Together these flags empty the back stack, so pressing back on the login screen
            // cannot return to this dashboard.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }

        // The greeting is set only here, so it is not refreshed on resume and can lag if the
        // screen stays open across 12:00 or 17:00.
        greetingText.text = getGreeting()
        loadDashboard()
    }

    override fun onResume() {
        super.onResume()
        loadDashboard()
    }

    private fun getGreeting(): String {
        // The hour is always read in Nairobi time, whatever the device zone is, so 16:59 there
        // gives afternoon and 17:00 gives evening.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("Africa/Nairobi"))
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        return when {
            hour < 12 -> "Good morning"
            hour < 17 -> "Good afternoon"
            else -> "Good evening"
        }
    }

    /**
     * The amount is rounded to whole shillings with US comma grouping, so 12345.6 becomes "KSh
     * 12,346".
     */
    private fun formatKsh(amount: Double): String {
        val nf = NumberFormat.getNumberInstance(Locale.US)
        nf.maximumFractionDigits = 0
        return "KSh ${nf.format(amount)}"
    }

    private fun loadDashboard() {
        ApiClient.technicalDashboard(object : ApiClient.ApiCallback {
            override fun onSuccess(response: JSONObject) {
                // The views are only touched on the UI thread, so the result is posted there
                // whatever thread the callback runs on.
                runOnUiThread { handleResponse(response) }
            }

            override fun onError(message: String) {
                runOnUiThread {
                    // Any values bound by an earlier successful load stay on screen under this
                    // message.
                    loadingText.text = "Failed to load dashboard: $message"
                    loadingText.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun handleResponse(response: JSONObject) {
        val success = response.optBoolean("success", false)
        // On failure the loading text is shown again with the message, also after an earlier load
        // hid it; the earlier values stay as they were.
        if (!success) {
            loadingText.text = "Failed to load dashboard."
            loadingText.visibility = View.VISIBLE
            return
        }

        // A missing or non-object section comes back as null, and every read below then falls back
        // to an empty string or zero.
        val profile = response.optJSONObject("profile")
        val subscription = response.optJSONObject("subscription")
        val earningsSummary = response.optJSONObject("earnings_summary")
        val referralSummary = response.optJSONObject("referral_summary")

        // Name
        val firstName = profile?.optString("first_name", "") ?: ""
        val lastName = profile?.optString("last_name", "") ?: ""
        // The trim removes the joining space when either part is empty, and it yields an empty
        // name when both are missing.
        nameText.text = "$firstName $lastName".trim()

        // Status pill
        val status = profile?.optString("account_status", "") ?: ""
        bindStatusPill(status)

        // Balance
        val balance = profile?.optDouble("balance", 0.0) ?: 0.0
        balanceText.text = formatKsh(balance)

        // Earnings summary line
        val pendingAmount = earningsSummary?.optDouble("pending_amount", 0.0) ?: 0.0
        val totalJobs = earningsSummary?.optInt("total_jobs", 0) ?: 0
        val referrals = referralSummary?.optInt("total_referrals", 0) ?: 0
        earningsSummaryText.text =
                "${formatKsh(pendingAmount)} pending • $totalJobs jobs • $referrals referrals"

        // Subscription banner
        bindSubscriptionBanner(subscription)

        // The loading text is hidden only after every field has been bound, so a half-filled
        // screen never shows without it.
        loadingText.visibility = View.GONE
        buildQuickActions()
    }

    private fun bindStatusPill(status: String) {
        val bg = statusPill.background
        // Matching ignores case, and an empty or unknown status falls through to orange.
        val color = when (status.lowercase(Locale.ROOT)) {
            "active" -> Color.parseColor("#28A745")
            "suspended" -> Color.parseColor("#DC3545")
            "inactive" -> Color.parseColor("#DC3545")
            else -> Color.parseColor("#FFA500")
        }
        // The colour is applied only when the background is a GradientDrawable, but the text below
        // is set in every case.
        if (bg is GradientDrawable) {
            bg.setColor(color)
        }
        // Only the first letter is raised, so "active" shows as "Active", while "ACTIVE" keeps its
        // own casing and still matches above.
        statusPill.text = if (status.isNotEmpty()) {
            status.replaceFirstChar { it.uppercase() }
        } else {
            status
        }
    }

    private fun bindSubscriptionBanner(subscription: JSONObject?) {
        if (subscription == null) {
            subscriptionBanner.visibility = View.GONE
            return
        }
        val isActive = subscription.optBoolean("is_active", false)
        // These checks tell an absent or null field apart from 0, which optInt alone would return
        // for both and turn into "due in 0 day(s)".
        val daysUntilDue = if (subscription.has("days_until_due") && !subscription.isNull("days_until_due")) {
            subscription.optInt("days_until_due")
        } else null

        // The order of the branches matters: an inactive subscription wins over any due date.
        // Otherwise -3 gives "overdue by 3", 0 to 5 gives "due in", and 6 or more, or no date,
        // gives "active".
        val message = when {
            !isActive -> "Subscription inactive. Please renew to continue receiving jobs."
            daysUntilDue != null && daysUntilDue < 0 ->
                "Subscription overdue by ${-daysUntilDue} day(s)."
            daysUntilDue != null && daysUntilDue <= 5 ->
                "Subscription due in $daysUntilDue day(s)."
            else -> "Subscription active."
        }

        subscriptionText.text = message
        subscriptionBanner.visibility = View.VISIBLE
    }

    private fun buildQuickActions() {
        // This runs after every successful load, including each resume, so without clearing first
        // the tiles would pile up.
        actionsGrid.removeAllViews()
        val actions = listOf(
                Triple("Jobs", "🔧", TechnicalJobsActivity::class.java),
                Triple("Earnings", "💰", TechnicalEarningsActivity::class.java),
                Triple("Subscription", "📅", TechnicalSubscriptionActivity::class.java),
                Triple("Referrals", "👥", TechnicalReferralsActivity::class.java)
        )

        // Sizes are given in dp and multiplied by density to get pixels, so 20 at density 2.0
        // becomes 40 px of padding.
        val density = resources.displayMetrics.density

        // Tiles are laid out in two equally weighted columns
        actions.forEachIndexed { index, (title, emoji, activityClass) ->
            val tile = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundResource(R.drawable.bg_tile_rounded)
                setPadding(
                        (20 * density).toInt(),
                        (20 * density).toInt(),
                        (20 * density).toInt(),
                        (20 * density).toInt()
                )
                elevation = 2f
                layoutParams = GridLayout.LayoutParams().apply {
                    // A zero width combined with the column weight of 1f makes the two columns
                    // split the grid width evenly.
                    width = 0
                    height = GridLayout.LayoutParams.WRAP_CONTENT
                    // Indices 0 to 3 map to (column 0, row 0), (column 1, row 0), (column 0, row
                    // 1) and (column 1, row 1).
                    columnSpec = GridLayout.spec(index % 2, 1f)
                    rowSpec = GridLayout.spec(index / 2)
                    setMargins(
                            (8 * density).toInt(),
                            (8 * density).toInt(),
                            (8 * density).toInt(),
                            (8 * density).toInt()
                    )
                }
            }

            val emojiView = TextView(this).apply {
                text = emoji
                textSize = 26f
                setPadding(0, 0, 0, (8 * density).toInt())
            }

            val titleView = TextView(this).apply {
                text = title
                textSize = 15f
                setTypeface(null, Typeface.BOLD)
                setTextColor(Color.parseColor("#003366"))
            }

            tile.addView(emojiView)
            tile.addView(titleView)

            tile.setOnClickListener {
                // Here this is the activity, because the listener is set outside the apply block,
                // and each tile captures its own target class.
                startActivity(Intent(this, activityClass))
            }

            actionsGrid.addView(tile)
        }
    }
}
