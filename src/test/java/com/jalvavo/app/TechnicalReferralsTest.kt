/*
 * Covers the technical referrals screen, the withdrawals list and the withdrawal request form,
 * each fed by TestApi. The referrals test compares the flattened texts of the downline and
 * commissions lists. Button clicks are checked only through started(), which gives the class of
 * the intent the activity recorded, so the opened screen itself is never run. The request form
 * reads its balance from the referrals path and posts to the withdrawals path.
 */
package com.jalvavo.app

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TechnicalReferralsTest {

    private val api = TestApi()

    @After
    fun stop() = api.close()

    @Test
    fun referralsShowTheWalletSummaryDownlineAndCommissionsAndOpenWithdrawals() {
        api.on("/technical/referrals", """{"success":true,"wallet":{"balance":1100},
            "summary":{"total_referrals":2,"active_referrals":1,"total_commission":1600},
            "downline":[{"first_name":"Peter","last_name":"Kiptoo","status":"active","joined_at":"2026-09-12"},
                        {"first_name":"Lucy","last_name":"Atieno","status":"inactive","joined_at":"2026-11-02"}],
            "commissions":[{"referred_name":"Peter Kiptoo","amount":800,"status":"approved","created_at":"2026-11-01"},
                           {"referred_name":"Lucy Atieno","amount":400,"status":"pending","created_at":"2026-12-01"}]}""")
        val activity = launch(TechnicalReferralsActivity::class.java)
        waitUntil { activity.loaded() }

        assertEquals("KSh 1,100", activity.text(R.id.walletBalanceText))
        // Built from the summary object: total referrals, active referrals and total commission,
        // joined by bullets, here 2, 1 and KSh 1,600.
        assertEquals("2 referrals • 1 active • KSh 1,600 earned", activity.text(R.id.summaryStatsText))
        // texts() flattens both cards into one list: first and last name joined, the status
        // capitalised, and the date after Joined.
        assertEquals(listOf("Peter Kiptoo", "Active", "Joined 2026-09-12", "Lucy Atieno", "Inactive", "Joined 2026-11-02"),
            activity.findViewById<View>(R.id.downlineList).texts())
        assertEquals(listOf("KSh 800", "Approved", "From Peter Kiptoo", "2026-11-01", "KSh 400", "Pending", "From Lucy Atieno", "2026-12-01"),
            activity.findViewById<View>(R.id.commissionsList).texts())

        activity.findViewById<View>(R.id.withdrawalsButton).performClick()
        assertEquals(TechnicalReferralWithdrawalsActivity::class.java.name, activity.started())
    }

    @Test
    fun emptyReferralListsAndAFailedLoadSaySo() {
        api.on("/technical/referrals", """{"success":true,"wallet":{"balance":0},"downline":[],"commissions":[]}""")
        val activity = launch(TechnicalReferralsActivity::class.java)
        waitUntil { activity.loaded() }
        assertEquals(listOf("No referrals yet."), activity.findViewById<View>(R.id.downlineList).texts())
        assertEquals(listOf("No commissions yet."), activity.findViewById<View>(R.id.commissionsList).texts())

        // The withdrawals path is not registered, so TestApi answers 404 with a body that is not
        // JSON, and the screen reports this as an unexpected response.
        val failed = launch(TechnicalReferralWithdrawalsActivity::class.java)
        waitUntil { failed.text(R.id.loadingText) == "Failed to load withdrawals: Unexpected response from server" }
    }

    @Test
    fun withdrawalsShowOneCardEachReloadOnReturnAndOpenTheRequest() {
        api.on("/technical/referrals/withdrawals", """{"success":true,"withdrawals":[
            {"amount":300,"status":"rejected","payout_method":"M-Pesa","destination":"0722","requested_at":"2026-11-05"},
            {"amount":500,"status":"paid","payout_method":"M-Pesa","destination":"0722","requested_at":"2026-10-20","reference":"RW3"}]}""")
        val controller = Robolectric.buildActivity(TechnicalReferralWithdrawalsActivity::class.java).setup()
        val activity = controller.get()
        waitUntil { activity.loaded() }
        val list = activity.findViewById<LinearLayout>(R.id.withdrawalsList)
        assertEquals(listOf("KSh 300", "Rejected", "M-Pesa to 0722", "2026-11-05"), list.getChildAt(0).texts())
        assertEquals(listOf("KSh 500", "Paid", "M-Pesa to 0722", "2026-10-20", "Ref: RW3"), list.getChildAt(1).texts())

        activity.findViewById<View>(R.id.requestButton).performClick()
        assertEquals(TechnicalReferralWithdrawalRequestActivity::class.java.name, activity.started())
        // Pause and resume stand in for coming back from the request screen, and the second GET
        // shows that the list reloads.
        controller.pause().resume()
        waitUntil { api.sent("/technical/referrals/withdrawals").size == 2 }
    }

    @Test
    fun aWithdrawalRequestIsCheckedAgainstTheWalletAndGoesThrough() {
        // The form reads the wallet balance from the referrals path, so both paths must answer.
        api.on("/technical/referrals", """{"success":true,"wallet":{"balance":1100}}""")
            .on("/technical/referrals/withdrawals", """{"success":true}""")
        val activity = launch(TechnicalReferralWithdrawalRequestActivity::class.java)
        waitUntil { activity.text(R.id.balanceText) == "Available: KSh 1,100" }
        val amount = activity.findViewById<EditText>(R.id.amountInput)
        activity.findViewById<EditText>(R.id.destinationInput).setText("0722000111")

        amount.setText("1200")
        activity.findViewById<View>(R.id.submitButton).performClick()
        // 1200 against a balance of 1100 is refused at once, without waiting, and nothing at all
        // reaches the withdrawals path.
        assertEquals("Amount exceeds your balance of KSh 1,100.", activity.text(R.id.errorText))
        assertTrue(api.sent("/technical/referrals/withdrawals").isEmpty())

        // The same activity is reused after the refusal, so this also shows that a corrected
        // amount can still be submitted.
        amount.setText("600")
        activity.findViewById<View>(R.id.submitButton).performClick()
        waitUntil { activity.isFinishing }
        val body = api.lastBody("/technical/referrals/withdrawals")
        // The amount is posted as a number and reads back as 600.0.
        assertEquals(listOf(600.0, "0722000111"), listOf(body.getDouble("amount"), body.getString("destination")))
        assertEquals("Withdrawal request submitted", ShadowToast.getTextOfLatestToast())
    }
}
