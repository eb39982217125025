/*
 * Shows a marketer's dashboard: on create and on every resume it asks ApiClient for dashboard
 * data, fills the name, balance, status pill and earnings summary, and rebuilds a two-column grid
 * of action tiles. Results are handled on the UI thread before any view changes. A failed call or
 * a false "success" flag keeps earlier values and shows a message in loadingText. Logging out
 * clears the token and restarts the task at the login screen.
 */
package com.jalvavo.app

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Marketing dashboard, built from the dashboard response:
 * profile (first_name, last_name, balance, account_status),
 * stats (total_referrals, this_month_earnings, pending_amount).
 */
class MarketingDashboardActivity : AppCompatActivity() {

    private lateinit var greetingText: TextView
    private lateinit var nameText: TextView
    private lateinit var statusPill: TextView
    private lateinit var balanceText: TextView
    private lateinit var earningsSummaryText: TextView
    private lateinit var loadingText: TextView
    private lateinit var actionsGrid: GridLayout
    private lateinit var logoutButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketing_dashboard)

        greetingText = findViewById(R.id.greetingText)
        nameText = findViewById(R.id.nameText)
        statusPill = findViewById(R.id.statusPill)
        balanceText = findViewById(R.id.balanceText)
        earningsSummaryText = findViewById(R.id.earningsSummaryText)
        loadingText = findViewById(R.id.loadingText)
        actionsGrid = findViewById(R.id.actionsGrid)
        logoutButton = findViewById(R.id.logoutButton)

        greetingText.text = getGreeting()
        logoutButton.setOnClickListener { logout() }

        loadDashboard()
    }

    /**
     * Reloading here refreshes balance and stats whenever the user comes back to this screen, for
     * example after requesting a payout from a tile.
     */
    override fun onResume() {
        super.onResume()
        loadDashboard()
    }

    /**
     * Uses the Nairobi clock, not the device time zone, so hour 17 gives "Good evening" and hours
     * 0 to 4 also fall to the evening branch.
     */
    private fun getGreeting(): String {
        val tz = TimeZone.getTimeZone("Africa/Nairobi")
        val hour = Calendar.getInstance(tz).get(Calendar.HOUR_OF_DAY)
        return when (hour) {
            in 5..11 -> "Good morning"
            in 12..16 -> "Good afternoon"
            else -> "Good evening"
        }
    }

    /**
     * Groups thousands with commas and drops decimals, rounding with the formatter's default
     * half-even mode, so 12500.75 becomes "KSh 12,501".
     */
    private fun formatKsh(amount: Double): String {
        val nf = NumberFormat.getNumberInstance(Locale.US)
        nf.maximumFractionDigits = 0
        return "KSh ${nf.format(amount)}"
    }

    private fun loadDashboard() {
        ApiClient.marketingDashboard(object : ApiClient.ApiCallback {
            override fun onSuccess(response: JSONObject) {
                // runOnUiThread runs the handler on the main thread, where view changes must
                // happen, whichever thread ApiClient calls back on.
                runOnUiThread { handleDashboardResponse(response) }
            }

            override fun onError(message: String) {
                runOnUiThread {
                    // Only the message changes; name, balance and tiles from an earlier load stay
                    // as they were.
                    loadingText.text = "Failed to load dashboard: $message"
                    loadingText.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun handleDashboardResponse(response: JSONObject) {
        // A missing "success" field counts as failure. The loading text is then shown again and the
        // tiles are not built.
        val success = response.optBoolean("success", false)
        if (!success) {
            loadingText.text = "Failed to load dashboard."
            loadingText.visibility = View.VISIBLE
            return
        }

        // optJSONObject returns null for a missing or non-object value, so each block below
        // updates only its own views and leaves the other's text unchanged.
        val profile = response.optJSONObject("profile")
        val stats = response.optJSONObject("stats")

        if (profile != null) {
            // optString gives an empty string for a missing part, so a profile with only last_name
            // shows a leading space.
            nameText.text = "${profile.optString("first_name")} ${profile.optString("last_name")}"
            val balance = profile.optDouble("balance", 0.0)
            balanceText.text = formatKsh(balance)
            bindStatusPill(profile.optString("account_status", ""))
        }

        if (stats != null) {
            val monthEarnings = stats.optDouble("this_month_earnings", 0.0)
            val pending = stats.optDouble("pending_amount", 0.0)
            val totalReferrals = stats.optInt("total_referrals", 0)
            earningsSummaryText.text = "${formatKsh(monthEarnings)} this month  •  ${formatKsh(pending)} pending  •  $totalReferrals referrals"
        }

        // Runs even when profile or stats is absent, since only the success flag decides that the
        // load worked.
        loadingText.visibility = View.GONE
        buildQuickActions()
    }

    private fun bindStatusPill(accountStatus: String) {
        // An empty status is labelled "Active"; otherwise only the first character is uppercased,
        // so "suspended" shows as "Suspended".
        val label = accountStatus.replaceFirstChar { it.uppercase() }.ifEmpty { "Active" }
        statusPill.text = label
        // mutate() gives this view its own drawable state, so setting the color does not tint
        // other views sharing the same background resource.
        val bg = statusPill.background.mutate()
        // Matching is case-insensitive; any other status gets orange.
        val color = when (accountStatus.lowercase()) {
            "active" -> Color.parseColor("#28A745")
            "suspended" -> Color.parseColor("#DC3545")
            "inactive" -> Color.parseColor("#DC3545")
            else -> Color.parseColor("#FFA500")
        }
        if (bg is GradientDrawable) {
            bg.setColor(color)
        }
    }

    private fun buildQuickActions() {
        // Runs after every successful load, including each resume, so old tiles are removed first;
        // without it the grid would gain four more tiles each time.
        actionsGrid.removeAllViews()

        val actions = listOf(
            QuickAction("💰", "Commissions", "View your commission history", MarketingCommissionsActivity::class.java),
            QuickAction("💳", "Payouts", "View your payout history", MarketingPayoutsActivity::class.java),
            QuickAction("📤", "Request Payout", "Withdraw your balance", MarketingPayoutRequestActivity::class.java),
            QuickAction("🔗", "Referral Link", "Share and earn", MarketingReferralActivity::class.java)
        )

        actions.forEachIndexed { index, action ->
            actionsGrid.addView(buildActionTile(action, index))
        }
    }

    private fun buildActionTile(action: QuickAction, index: Int): View {
        val tile = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_tile_rounded)
            setPadding(28, 24, 28, 24)
            elevation = 2f
            isClickable = true
            isFocusable = true
        }

        // Two tiles per row
        val column = index % 2
        val params = GridLayout.LayoutParams().apply {
            // Zero width with the column weight of 1f makes both columns share the grid width
            // equally.
            width = 0
            height = GridLayout.LayoutParams.WRAP_CONTENT
            columnSpec = GridLayout.spec(column, 1f)
            // Index 3 gives row 1 and column 1, the second tile of the second row.
            rowSpec = GridLayout.spec(index / 2)
            setMargins(8, 8, 8, 8)
        }
        tile.layoutParams = params

        val emoji = TextView(this).apply {
            text = action.emoji
            textSize = 22f
            setPadding(0, 0, 0, 8)
        }
        tile.addView(emoji)

        val title = TextView(this).apply {
            text = action.title
            textSize = 14f
            setTextColor(Color.parseColor("#003366"))
            setTypeface(null, android.graphics.Typeface.BOLD)
            maxLines = 2
        }
        tile.addView(title)

        val subtitle = TextView(this).apply {
            text = action.subtitle
            textSize = 12f
            setTextColor(Color.parseColor("#666666"))
            setPadding(0, 6, 0, 0)
            maxLines = 2
        }
        tile.addView(subtitle)

        tile.setOnClickListener {
            startActivity(Intent(this, action.target))
        }

        return tile
    }

    private fun logout() {
        ApiClient.setAuthToken(null)
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login screen cannot
        // return to this dashboard or its sub-screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * One tile; target is the activity class a tap on the tile starts.
     */
    private data class QuickAction(val emoji: String, val title: String, val subtitle: String, val target: Class<*>)
}
