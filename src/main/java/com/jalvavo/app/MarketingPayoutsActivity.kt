package com.jalvavo.app

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * The marketer's payout history, one card per payout.
 */
class MarketingPayoutsActivity : AppCompatActivity() {

    private lateinit var backButton: TextView
    private lateinit var loadingText: TextView
    private lateinit var payoutsList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketing_payouts)

        backButton = findViewById(R.id.backButton)
        loadingText = findViewById(R.id.loadingText)
        payoutsList = findViewById(R.id.payoutsList)

        backButton.setOnClickListener { finish() }
    }

    /**
     * onResume also runs after onCreate, so this one load covers the first opening as well as each
     * return.
     */
    override fun onResume() {
        super.onResume()
        // Reloads each time the user comes back, as the dashboards do, so a new request shows.
        loadScreen(loadingText, "payouts", ApiClient::marketingPayouts) { response ->
            payoutsList.showRecords(response.optJSONArray("payouts"), "No payouts yet.") { payoutCard(it) }
        }
    }
}
