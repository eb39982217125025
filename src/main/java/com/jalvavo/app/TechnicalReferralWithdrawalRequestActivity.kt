/*
 * Connects the technician's referral endpoints to WithdrawalRequestActivity. The balance comes
 * from the referrals response, and the request is posted to the referral withdrawals path.
 */
package com.jalvavo.app

import org.json.JSONObject

/**
 * Withdrawal request: withdraws from the referral wallet that the referrals response holds as
 * wallet.balance.
 */
class TechnicalReferralWithdrawalRequestActivity : WithdrawalRequestActivity() {

    override val layoutId = R.layout.activity_technical_referral_withdrawal_request
    override val successMessage = "Withdrawal request submitted"

    override fun loadBalance(callback: ApiClient.ApiCallback) = ApiClient.technicalReferrals(callback)

    /**
     * If the wallet or its balance is missing, the balance reads as 0.0, so submit rejects any
     * positive amount as too large.
     */
    override fun readBalance(response: JSONObject): Double =
        response.optJSONObject("wallet")?.optDouble("balance", 0.0) ?: 0.0

    override fun sendRequest(request: JSONObject, callback: ApiClient.ApiCallback) =
        ApiClient.requestTechnicalReferralWithdrawal(request, callback)
}
