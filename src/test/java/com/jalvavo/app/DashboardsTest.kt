/*
 * Robolectric tests that run the three dashboards and the payouts list against a local HTTP
 * responder. The responder's answer for each path is set with api.on before an activity is
 * launched. Each test waits until the screen has loaded, then checks texts, colours, grid tiles,
 * drawer items or started intents. Between them, the tests cover formatting, the subscription
 * banner rules, each way a load can fail, a reload after a failure, and logout dropping the token.
 */
package com.jalvavo.app

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardsTest {

    /**
     * Each test gets one responder, and stop closes it after the test.
     */
    private val api = TestApi()

    @After
    fun stop() = api.close()

    /**
     * This reads the fill colour of the status pill's background. It only works when that
     * background is a GradientDrawable with a colour set.
     */
    private fun pillColor(activity: android.app.Activity) =
        (activity.findViewById<View>(R.id.statusPill).background as GradientDrawable).color!!.defaultColor

    @Test
    fun marketingDashboardShowsTheProfileAndItsTilesOpenTheirScreens() {
        // A balance of 12345.6 should show as "KSh 12,346", and the status "suspended" should show
        // as "Suspended" on the red pill.
        api.on("/marketing/dashboard", """{"success":true,
            "profile":{"first_name":"Mary","last_name":"W","balance":12345.6,"account_status":"suspended"},
            "stats":{"total_referrals":3,"this_month_earnings":1000,"pending_amount":500}}""")
        val activity = launch(MarketingDashboardActivity::class.java)
        waitUntil { activity.loaded() }

        assertEquals("Mary W", activity.text(R.id.nameText))
        assertEquals("KSh 12,346", activity.text(R.id.balanceText))
        assertEquals("KSh 1,000 this month  •  KSh 500 pending  •  3 referrals", activity.text(R.id.earningsSummaryText))
        assertEquals("Suspended", activity.text(R.id.statusPill))
        assertEquals(Color.parseColor("#DC3545"), pillColor(activity))

        val tiles = activity.findViewById<GridLayout>(R.id.actionsGrid)
        val targets = listOf(MarketingCommissionsActivity::class.java, MarketingPayoutsActivity::class.java,
            MarketingPayoutRequestActivity::class.java, MarketingReferralActivity::class.java)
        // There are exactly four tiles, in a fixed order. Clicking each tile must start the
        // matching activity from targets, compared by class name.
        assertEquals(4, tiles.childCount)
        targets.forEachIndexed { i, target ->
            tiles.getChildAt(i).performClick()
            assertEquals(target.name, activity.started())
        }
    }

    @Test
    fun staffModulesFillTheGridAndTheDrawerAndAnEmptyListSaysSo() {
        // The slug "dashboard" should get its own icon, while the unfamiliar slug "new_thing" gets
        // the default one. Only the first letter of the access level is capitalised, so
        // "read_only" becomes "Read_only".
        api.on("/staff/dashboard", """{"success":true,
            "profile":{"first_name":"Sam","last_name":"O","job_title":"Lead","department_name":"Ops","account_status":"active"},
            "navigation":[{"slug":"dashboard","name":"Dashboard","description":"Figures","access_level":"full"},
                          {"slug":"new_thing","name":"Sales","description":"Orders","access_level":"read_only"}]}""")
        val activity = launch(StaffDashboardActivity::class.java)
        waitUntil { activity.loaded() }

        assertEquals(listOf("Lead", "Ops"), listOf(activity.text(R.id.jobTitleText), activity.text(R.id.departmentText)))
        assertEquals(Color.parseColor("#28A745"), pillColor(activity))
        val grid = activity.findViewById<GridLayout>(R.id.modulesGrid)
        assertEquals(listOf("📊", "Dashboard", "Figures", "Access: Full"), grid.getChildAt(0).texts())
        assertEquals(listOf("🔹", "Sales", "Orders", "Access: Read_only"), grid.getChildAt(1).texts())
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        assertEquals(listOf("Dashboard", "Sales"), (0 until menu.size()).map { menu.getItem(it).title.toString() })

        // The looper is idled for a second and computeScroll is called so the drawer's opening
        // animation finishes before isDrawerOpen is checked.
        activity.findViewById<View>(R.id.menuButton).performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        drawer.computeScroll()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(drawer.isDrawerOpen(Gravity.START))

        // An empty navigation array should give one placeholder text in the grid and an empty
        // drawer menu.
        api.on("/staff/dashboard", """{"success":true,"profile":{"first_name":"G"},"navigation":[]}""")
        val empty = launch(StaffDashboardActivity::class.java)
        waitUntil { empty.loaded() }
        assertEquals(listOf("No modules assigned yet. Contact your administrator."),
            empty.findViewById<GridLayout>(R.id.modulesGrid).texts())
        assertEquals(0, empty.findViewById<NavigationView>(R.id.navigationView).menu.size())
    }

    @Test
    fun technicalDashboardShowsItsFiguresAndTheSubscriptionBannerFollowsItsRules() {
        // Each case pairs a subscription object with the banner text it should produce. An
        // inactive subscription overrides days_until_due. A negative day count is shown as overdue
        // by its absolute value, and a null day count reads as active. A null subscription hides
        // the banner.
        val cases = mapOf(
            """{"is_active":false,"days_until_due":2}""" to "Subscription inactive. Please renew to continue receiving jobs.",
            """{"is_active":true,"days_until_due":-3}""" to "Subscription overdue by 3 day(s).",
            """{"is_active":true,"days_until_due":5}""" to "Subscription due in 5 day(s).",
            """{"is_active":true,"days_until_due":null}""" to "Subscription active.",
            "null" to null
        )
        // Each case relaunches the screen, because api.on only changes what the next request
        // receives.
        for ((subscription, message) in cases) {
            api.on("/technical/dashboard", """{"success":true,"subscription":$subscription,
                "profile":{"first_name":"Tom","last_name":"","balance":2000,"account_status":"active"},
                "earnings_summary":{"pending_amount":1200,"total_jobs":4},"referral_summary":{"total_referrals":2}}""")
            val activity = launch(TechnicalDashboardActivity::class.java)
            waitUntil { activity.loaded() }

            assertEquals("Tom", activity.text(R.id.nameText))
            // With last_name set to "", the name must still read "Tom", with no trailing space.
            assertEquals("KSh 1,200 pending • 4 jobs • 2 referrals", activity.text(R.id.earningsSummaryText))
            val banner = activity.findViewById<View>(R.id.subscriptionBanner)
            assertEquals(if (message == null) View.GONE else View.VISIBLE, banner.visibility)
            if (message != null) assertEquals(message, activity.text(R.id.subscriptionText))
            assertEquals(4, activity.findViewById<GridLayout>(R.id.actionsGrid).childCount)
        }
    }

    @Test
    fun aFailedLoadKeepsTheLoadingTextWithTheReason() {
        // The three launches fail in three ways: success false gives a message without a reason,
        // and a non-JSON body gives "Unexpected response from server".
        api.on("/marketing/dashboard", """{"success":false}""")
        val refused = launch(MarketingDashboardActivity::class.java)
        waitUntil { refused.text(R.id.loadingText) == "Failed to load dashboard." }

        // Not JSON: the test server answers an unknown path with plain text.
        val notJson = launch(StaffDashboardActivity::class.java)
        waitUntil { notJson.text(R.id.loadingText) == "Failed to load dashboard: Unexpected response from server" }

        // With the responder closed, the connection itself fails, so the text must start with
        // "Network error".
        api.close()
        val unreachable = launch(TechnicalDashboardActivity::class.java)
        waitUntil { unreachable.text(R.id.loadingText).startsWith("Failed to load dashboard: Network error") }
        assertEquals(View.VISIBLE, unreachable.findViewById<TextView>(R.id.loadingText).visibility)
    }

    @Test
    fun aReloadThatFailsAfterALoadShowsTheLoadingTextAgain() {
        // Each triple holds an activity, the path it loads and the word its loading text uses.
        val screens = listOf(Triple(MarketingDashboardActivity::class.java, "/marketing/dashboard", "dashboard"),
            Triple(TechnicalDashboardActivity::class.java, "/technical/dashboard", "dashboard"),
            Triple(MarketingPayoutsActivity::class.java, "/marketing/payouts", "payouts"))
        for ((kind, path, what) in screens) {
            api.on(path, """{"success":true}""")
            // The controller is kept so the test can drive pause and resume itself.
            val screen = Robolectric.buildActivity(kind).setup()
            // A dashboard's first launch loads in onCreate and again in onResume: both answers are let in.
            waitUntil { screen.get().loaded() }
            // The pause gives the second answer from the first launch time to arrive before the
            // next step changes what the responder returns.
            Thread.sleep(300)
            // Each step is a body and the text it should produce. Null means the load succeeds, so
            // the text should hide again.
            val steps = listOf("oops" to "Failed to load $what: Unexpected response from server",
                """{"success":true}""" to null, """{"success":false}""" to "Failed to load $what.")
            for ((body, message) in steps) {
                api.on(path, body)
                // Pausing and resuming runs onResume, which reloads the screen.
                screen.pause().resume()
                if (message == null) waitUntil { screen.get().loaded() } else {
                    waitUntil { screen.get().text(R.id.loadingText) == message }
                    // The class name is used as the assertion message, so a failure shows which
                    // screen broke.
                    assertEquals(kind.simpleName, View.VISIBLE, screen.get().findViewById<View>(R.id.loadingText).visibility)
                }
            }
        }
    }

    @Test
    fun logoutFromEachDashboardDropsTheTokenAndReturnsToSignIn() {
        val dashboards = mapOf(MarketingDashboardActivity::class.java to "/marketing/dashboard",
            StaffDashboardActivity::class.java to "/staff/dashboard", TechnicalDashboardActivity::class.java to "/technical/dashboard")
        for ((kind, path) in dashboards) {
            // The token is set again before each launch, so the test can see that logout drops it.
            ApiClient.setAuthToken("tok")
            val activity = launch(kind)
            activity.findViewById<View>(R.id.logoutButton).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(LoginActivity::class.java.name, intent.component!!.className)
            // CLEAR_TASK must be set so the dashboard is not left under sign-in.
            assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertTrue(activity.isFinishing)

            // The dashboard opened again calls without the token.
            launch(kind)
            // The test passes only once a request to this path arrives with no Authorization
            // header.
            waitUntil { api.sent(path).any { it.authorization == null } }
        }
    }
}
