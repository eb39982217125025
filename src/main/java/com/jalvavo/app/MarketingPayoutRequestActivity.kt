/*
 * Connects the marketing endpoints to WithdrawalRequestActivity. The balance comes from the
 * marketing dashboard response, and the request is posted to the marketing payouts path.
 */
package com.jalvavo.app

import org.json.JSONObject

/**
 * Payout request: withdraws from the balance that the marketing dashboard shows as profile.balance.
 */
class MarketingPayoutRequestActivity : WithdrawalRequestActivity() {

    override val layoutId = R.layout.activity_marketing_payout_request
    override val successMessage = "Payout request submitted"

    override fun loadBalance(callback: ApiClient.ApiCallback) = ApiClient.marketingDashboard(callback)

    /**
     * If profile or balance is missing, the balance reads as 0.0, and the form then refuses every
     * positive amount.
     */
    override fun readBalance(response: JSONObject): Double =
        response.optJSONObject("profile")?.optDouble("balance", 0.0) ?: 0.0

    override fun sendRequest(request: JSONObject, callback: ApiClient.ApiCallback) =
        ApiClient.requestMarketingPayout(request, callback)
}
