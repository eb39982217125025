package com.jalvavo.app

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Withdrawals from the technician's referral wallet, one card per withdrawal, and the way to
 * request a new one.
 */
class TechnicalReferralWithdrawalsActivity : AppCompatActivity() {

    private lateinit var backButton: TextView
    private lateinit var requestButton: TextView
    private lateinit var loadingText: TextView
    private lateinit var withdrawalsList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_technical_referral_withdrawals)

        backButton = findViewById(R.id.backButton)
        requestButton = findViewById(R.id.requestButton)
        loadingText = findViewById(R.id.loadingText)
        withdrawalsList = findViewById(R.id.withdrawalsList)

        backButton.setOnClickListener { finish() }
        requestButton.setOnClickListener {
            // The request screen finishes once the request is accepted, which brings the user back
            // here, where onResume reloads the list.
            startActivity(Intent(this, TechnicalReferralWithdrawalRequestActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the user comes back, so a request just made shows.
        loadScreen(loadingText, "withdrawals", ApiClient::technicalReferralWithdrawals) { response ->
            withdrawalsList.showRecords(response.optJSONArray("withdrawals"), "No withdrawals yet.") {
                // Withdrawal records carry the same field names as payouts.
                payoutCard(it)
            }
        }
    }
}
