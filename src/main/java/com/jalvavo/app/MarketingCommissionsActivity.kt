/*
 * Shows the marketer's commissions as cards. loadScreen fetches them once in onCreate, and
 * showRecords fills the list or shows the empty text. Unlike the payouts screen, it does not
 * reload in onResume, so returning to this screen keeps the list from its first load.
 */
package com.jalvavo.app

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

/**
 * The marketer's commission history: one card per commission, with the referral it came from.
 */
class MarketingCommissionsActivity : AppCompatActivity() {

    private lateinit var backButton: TextView
    private lateinit var loadingText: TextView
    private lateinit var commissionsList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketing_commissions)

        backButton = findViewById(R.id.backButton)
        loadingText = findViewById(R.id.loadingText)
        commissionsList = findViewById(R.id.commissionsList)

        backButton.setOnClickListener { finish() }

        loadScreen(loadingText, "commissions", ApiClient::marketingCommissions) { response ->
            commissionsList.showRecords(response.optJSONArray("commissions"), "No commissions yet.") {
                buildCommissionCard(it)
            }
        }
    }

    /**
     * The title is the amount in whole shillings, with 0 when the amount is missing. The detail
     * lines are the referral_name and created_at fields, and each missing field shows as empty
     * text.
     */
    private fun buildCommissionCard(commission: JSONObject) = recordCard(
        formatKsh(commission.optDouble("amount", 0.0)),
        commission.optString("status", ""),
        listOf("From referral: ${commission.optString("referral_name", "")}", commission.optString("created_at", ""))
    )
}
