/*
 * Binds the views in onCreate and loads the referrals response in every onResume through
 * loadScreen. handleResponse fills in the wallet balance, a one-line summary and two card lists
 * from that one response. The withdrawals button opens the withdrawals list, and returning from it
 * triggers the reload.
 */
package com.jalvavo.app

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

/**
 * The technician's referral programme: the referral wallet, a summary, the technicians referred
 * (downline) and the commissions earned from them.
 */
class TechnicalReferralsActivity : AppCompatActivity() {

    private lateinit var backButton: TextView
    private lateinit var loadingText: TextView
    private lateinit var summaryCard: LinearLayout
    private lateinit var walletBalanceText: TextView
    private lateinit var summaryStatsText: TextView
    private lateinit var withdrawalsButton: TextView
    private lateinit var downlineList: LinearLayout
    private lateinit var commissionsList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_technical_referrals)

        backButton = findViewById(R.id.backButton)
        loadingText = findViewById(R.id.loadingText)
        summaryCard = findViewById(R.id.summaryCard)
        walletBalanceText = findViewById(R.id.walletBalanceText)
        summaryStatsText = findViewById(R.id.summaryStatsText)
        withdrawalsButton = findViewById(R.id.withdrawalsButton)
        downlineList = findViewById(R.id.downlineList)
        commissionsList = findViewById(R.id.commissionsList)

        backButton.setOnClickListener { finish() }
        withdrawalsButton.setOnClickListener {
            startActivity(Intent(this, TechnicalReferralWithdrawalsActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the user comes back, so the wallet shows withdrawals just requested.
        loadScreen(loadingText, "referrals", ApiClient::technicalReferrals) { handleResponse(it) }
    }

    /**
     * loadScreen calls this only on the UI thread, and only for a response whose success flag is
     * true. Each section that is absent falls back to zero or to the empty-list text.
     */
    private fun handleResponse(response: JSONObject) {
        val wallet = response.optJSONObject("wallet")
        walletBalanceText.text = formatKsh(wallet?.optDouble("balance", 0.0) ?: 0.0)

        val summary = response.optJSONObject("summary")
        // For example, a summary of
        // {"total_referrals":5,"active_referrals":2,"total_commission":1500} is shown as "5
        // referrals • 2 active • KSh 1,500 earned".
        val total = summary?.optInt("total_referrals", 0) ?: 0
        val active = summary?.optInt("active_referrals", 0) ?: 0
        val earned = summary?.optDouble("total_commission", 0.0) ?: 0.0
        summaryStatsText.text = "$total referrals • $active active • ${formatKsh(earned)} earned"

        // The first and last names are joined with a space and then trimmed, so a person with only
        // one of the two names shows no stray space.
        downlineList.showRecords(response.optJSONArray("downline"), "No referrals yet.") { technician ->
            recordCard(
                "${technician.optString("first_name")} ${technician.optString("last_name")}".trim(),
                technician.optString("status", ""),
                listOf("Joined ${technician.optString("joined_at", "")}")
            )
        }
        // These commissions name their source with the referred_name key, while the marketer's
        // commission screen reads referral_name instead.
        commissionsList.showRecords(response.optJSONArray("commissions"), "No commissions yet.") { commission ->
            recordCard(
                formatKsh(commission.optDouble("amount", 0.0)),
                commission.optString("status", ""),
                listOf("From ${commission.optString("referred_name", "")}", commission.optString("created_at", ""))
            )
        }
    }
}
