/*
 * Exercises the marketing screens against canned TestApi answers: the commissions and payouts
 * lists, the payout request form with its local checks and server refusals, and the referral
 * screen's copy and share buttons. Some list tests use cards, which waits for the loading text to
 * hide. Others keep the activity controller so that a pause and resume can show the list reloads.
 * Form tests wait for the balance to load before typing, because the amount is checked against it.
 */
package com.jalvavo.app

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MarketingScreensTest {

    private val api = TestApi()

    @After
    fun stop() = api.close()

    @Test
    fun commissionsShowOneCardPerCommissionWithItsReferral() {
        api.on("/marketing/commissions", """{"success":true,"commissions":[
            {"amount":2000,"status":"approved","created_at":"2026-12-02","referral_name":"Kamau Electricals"},
            {"amount":1500.4,"status":"pending","created_at":"2026-12-09","referral_name":"Baraka Motors"}]}""")
        // Shows the card format: a whole amount gets a thousands comma, the fraction of 1500.4 is
        // not shown, and the lowercase status is capitalised.
        assertEquals(listOf(
            listOf("KSh 2,000", "Approved", "From referral: Kamau Electricals", "2026-12-02"),
            listOf("KSh 1,500", "Pending", "From referral: Baraka Motors", "2026-12-09")
        ), cards(MarketingCommissionsActivity::class.java, R.id.commissionsList))
    }

    @Test
    fun payoutsShowOneCardPerPayoutAndReloadOnReturn() {
        api.on("/marketing/payouts", """{"success":true,"payouts":[
            {"amount":1000,"status":"pending","payout_method":"M-Pesa","destination":"0712","requested_at":"2026-12-12"},
            {"amount":4000,"status":"paid","payout_method":"Bank transfer","destination":"0101","requested_at":"2026-10-15","reference":"MP4"}]}""")
        // The controller is kept, rather than using launch, so that the activity can be paused and
        // resumed later.
        val controller = Robolectric.buildActivity(MarketingPayoutsActivity::class.java).setup()
        val activity = controller.get()
        waitUntil { activity.loaded() }
        val list = activity.findViewById<LinearLayout>(R.id.payoutsList)
        assertEquals(listOf("KSh 1,000", "Pending", "M-Pesa to 0712", "2026-12-12"), list.getChildAt(0).texts())
        // Only the payout that has a reference gets a fifth text, Ref: followed by that reference.
        assertEquals(listOf("KSh 4,000", "Paid", "Bank transfer to 0101", "2026-10-15", "Ref: MP4"), list.getChildAt(1).texts())

        controller.pause().resume()
        // A second GET on the same path shows that the screen loads again when it comes back to
        // the front.
        waitUntil { api.sent("/marketing/payouts").size == 2 }
    }

    @Test
    fun anEmptyListOrAFailedLoadSaysSo() {
        // on returns the TestApi itself, so answers for several paths can be chained.
        api.on("/marketing/commissions", """{"success":true,"commissions":[]}""")
            .on("/marketing/payouts", """{"success":false}""")
        assertEquals(listOf(listOf("No commissions yet.")), cards(MarketingCommissionsActivity::class.java, R.id.commissionsList))
        val failed = launch(MarketingPayoutsActivity::class.java)
        // A refused load leaves the loading text visible with the failure message, so loaded()
        // cannot serve as the wait here.
        waitUntil { failed.text(R.id.loadingText) == "Failed to load payouts." }
    }

    private fun requestPayout(amount: String, destination: String): MarketingPayoutRequestActivity {
        val activity = launch(MarketingPayoutRequestActivity::class.java)
        // Typing only after the balance shows keeps the over-balance check from running before the
        // balance has arrived.
        waitUntil { activity.text(R.id.balanceText) == "Available: KSh 1,000" }
        activity.findViewById<EditText>(R.id.amountInput).setText(amount)
        activity.findViewById<EditText>(R.id.destinationInput).setText(destination)
        activity.findViewById<View>(R.id.submitButton).performClick()
        return activity
    }

    @Test
    fun aPayoutRequestIsCheckedBeforeAnythingIsSent() {
        api.on("/marketing/dashboard", """{"success":true,"profile":{"balance":1000}}""")
        // Empty, zero and negative amounts share one message. 1000.5 against a balance of 1000
        // shows that even a fractional excess is refused. A destination of one space counts as
        // empty.
        val refusals = mapOf(
            ("" to "0712") to "Enter an amount greater than zero.",
            ("0" to "0712") to "Enter an amount greater than zero.",
            ("-5" to "0712") to "Enter an amount greater than zero.",
            ("1000.5" to "0712") to "Amount exceeds your balance of KSh 1,000.",
            ("100" to " ") to "Enter the phone or account number."
        )
        for ((input, message) in refusals) {
            val activity = requestPayout(input.first, input.second)
            // This is read right after the click, so each refusal must happen without waiting on
            // the network.
            assertEquals(message, activity.text(R.id.errorText))
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.errorText).visibility)
        }
        // Requests are recorded on the server thread, so a short sleep gives any POST sent by
        // mistake time to arrive before the check. The balance GETs are allowed.
        Thread.sleep(100)
        assertTrue(api.requests.none { it.method == "POST" })
    }

    @Test
    fun aPayoutRequestGoesThroughOrShowsTheServersRefusal() {
        api.on("/marketing/dashboard", """{"success":true,"profile":{"balance":1000}}""")
            .on("/marketing/payouts", """{"success":true}""")
        val accepted = requestPayout("1000", "0712")
        waitUntil { accepted.isFinishing }
        val body = api.lastBody("/marketing/payouts")
        // The form sends a fixed payout method along with the typed amount and destination. The
        // amount reads back as 1000.0 because it is read as a double.
        assertEquals(listOf(1000.0, "M-Pesa", "0712"),
            listOf(body.getDouble("amount"), body.getString("payout_method"), body.getString("destination")))
        assertEquals("Payout request submitted", ShadowToast.getTextOfLatestToast())

        // The payouts path now answers with a refusal, and its message is expected word for word
        // in the error text while the form stays open.
        api.on("/marketing/payouts", """{"success":false,"message":"Payouts are paused."}""")
        val refused = requestPayout("10", "0712")
        waitUntil { refused.text(R.id.errorText) == "Payouts are paused." }
        assertTrue(!refused.isFinishing)
    }

    @Test
    fun theReferralLinkIsShownCopiedAndShared() {
        api.on("/marketing/dashboard",
            """{"success":true,"profile":{"referral_code":"MARY2026"},"referral_link":"http://localhost/join?ref=MARY2026"}""")
        val activity = launch(MarketingReferralActivity::class.java)
        // This screen hides a content card until it loads, so the wait is on that card rather than
        // on loaded().
        waitUntil { activity.findViewById<View>(R.id.contentCard).visibility == View.VISIBLE }
        assertEquals("MARY2026", activity.text(R.id.referralCodeText))

        activity.findViewById<View>(R.id.copyButton).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("http://localhost/join?ref=MARY2026", clipboard.primaryClip!!.getItemAt(0).text.toString())

        activity.findViewById<View>(R.id.shareButton).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The single-argument getParcelableExtra is deprecated on newer Android levels, but it
        // still returns the wrapped share intent.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://localhost/join?ref=MARY2026", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
