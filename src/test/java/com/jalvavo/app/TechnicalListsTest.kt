/*
 * Checks the technical list screens for jobs, earnings and subscription payments. Each test serves
 * canned JSON and compares the texts of each card that cards collects, and one test checks the
 * placeholder each screen shows for an empty list.
 */
package com.jalvavo.app

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TechnicalListsTest {

    private val api = TestApi()

    @After
    fun stop() = api.close()

    @Test
    fun jobsShowOneCardPerJob() {
        // The second job has empty strings and a zero amount and must still render: its card keeps
        // an empty status text, KSh 0, a label with nothing after it, and a trailing space where
        // the time would go.
        api.on("/technical/jobs", """{"success":true,"jobs":[
            {"booking_number":"BK-1","earning_status":"paid","earning_amount":3200,"status":"completed","scheduled_date":"2026-12-01","scheduled_time":"09:00"},
            {"booking_number":"BK-2","earning_status":"","earning_amount":0,"status":"","scheduled_date":"2026-12-16","scheduled_time":""}]}""")
        assertEquals(listOf(
            listOf("BK-1", "Paid", "KSh 3,200 earned", "Job status: Completed", "Scheduled: 2026-12-01 09:00"),
            listOf("BK-2", "", "KSh 0 earned", "Job status: ", "Scheduled: 2026-12-16 ")
        ), cards(TechnicalJobsActivity::class.java, R.id.jobsList))
    }

    @Test
    fun earningsShowTheSummaryAndOneCardPerEarning() {
        // Only the earning with a payment reference gets the Ref text, and 1200.5 is shown as KSh
        // 1,200, so no fraction appears.
        api.on("/technical/earnings", """{"success":true,
            "summary":{"pending_amount":1200,"approved_amount":2000,"paid_amount":3200,"total_jobs":4},"earnings":[
            {"earning_amount":3200,"status":"paid","service_amount":4000,"earned_at":"2026-11-28","payment_reference":"PAY1"},
            {"earning_amount":1200.5,"status":"pending","service_amount":1500,"earned_at":"2026-12-10"}]}""")
        assertEquals(listOf(
            listOf("KSh 3,200", "Paid", "Service amount: KSh 4,000", "2026-11-28", "Ref: PAY1"),
            listOf("KSh 1,200", "Pending", "Service amount: KSh 1,500", "2026-12-10")
        ), cards(TechnicalEarningsActivity::class.java, R.id.earningsList))
    }

    @Test
    fun subscriptionShowsItsStatusAndOneCardPerPayment() {
        // Amounts here arrive as strings and still format as KSh. The payment method mobile_money
        // is shown as Mobile money, and the date and month are joined by a spaced dash.
        api.on("/technical/subscription", """{"success":true,
            "subscription":{"subscription_status":"active","monthly_fee":"500","next_payment_due":"2026-12-15"},"payments":[
            {"amount":"500","payment_date":"2026-11-14","payment_for_month":"2026-11","payment_method":"mobile_money","reference_number":"S1"},
            {"amount":"500","payment_date":"2026-10-14","payment_for_month":"2026-10","payment_method":"cash"}]}""")
        assertEquals(listOf(
            listOf("KSh 500", "2026-11-14 - 2026-11", "Mobile money", "Ref: S1"),
            listOf("KSh 500", "2026-10-14 - 2026-10", "Cash")
        ), cards(TechnicalSubscriptionActivity::class.java, R.id.paymentsList))
    }

    @Test
    fun emptyListsSaySo() {
        // An empty summary and a missing subscription object must still let the screens load and
        // show their empty-list text.
        api.on("/technical/jobs", """{"success":true,"jobs":[]}""")
            .on("/technical/earnings", """{"success":true,"summary":{},"earnings":[]}""")
            .on("/technical/subscription", """{"success":true,"payments":[]}""")
        assertEquals(listOf(listOf("No jobs yet.")), cards(TechnicalJobsActivity::class.java, R.id.jobsList))
        assertEquals(listOf(listOf("No earnings yet.")), cards(TechnicalEarningsActivity::class.java, R.id.earningsList))
        assertEquals(listOf(listOf("No payment history yet.")),
            cards(TechnicalSubscriptionActivity::class.java, R.id.paymentsList))
    }
}
