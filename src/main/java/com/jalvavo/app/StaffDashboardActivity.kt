/*
 * Shows a staff member's dashboard. onCreate binds the views, sets a time-of-day greeting, wires
 * the drawer and logout button, and then asks ApiClient for the dashboard data. The answer comes
 * back through a callback that moves onto the UI thread. There, handleDashboardResponse fills the
 * profile header and turns each entry of the "navigation" array into a grid tile and a matching
 * drawer item. Tapping a tile or drawer item only shows a "Coming soon" snackbar. Logout clears
 * the auth token and restarts the app at LoginActivity in a fresh task.
 */
package com.jalvavo.app

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import java.util.Calendar
import java.util.TimeZone
import org.json.JSONObject

class StaffDashboardActivity : AppCompatActivity() {

    /**
     * These views are assigned in onCreate before anything reads them, so code that runs earlier
     * would fail on an uninitialised property.
     */
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var menuButton: TextView
    private lateinit var greetingText: TextView
    private lateinit var nameText: TextView
    private lateinit var statusPill: TextView
    private lateinit var jobTitleText: TextView
    private lateinit var departmentText: TextView
    private lateinit var loadingText: TextView
    private lateinit var modulesGrid: GridLayout
    private lateinit var logoutButton: TextView

    // Emoji icons for dashboard tiles, keyed by module slug.
    private val moduleEmojis = mapOf(
        "dashboard" to "📊",
        "catalog_management" to "📦",
        "sales_management" to "🛒",
        "people_management" to "👥",
        "affiliate_program" to "📣",
        "payment_integration" to "📱",
        "analytics_feedback" to "📈",
        "media_center" to "📰"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staff_dashboard)

        drawerLayout = findViewById(R.id.drawerLayout)
        navigationView = findViewById(R.id.navigationView)
        menuButton = findViewById(R.id.menuButton)
        greetingText = findViewById(R.id.greetingText)
        nameText = findViewById(R.id.nameText)
        statusPill = findViewById(R.id.statusPill)
        jobTitleText = findViewById(R.id.jobTitleText)
        departmentText = findViewById(R.id.departmentText)
        loadingText = findViewById(R.id.loadingText)
        modulesGrid = findViewById(R.id.modulesGrid)
        logoutButton = findViewById(R.id.logoutButton)

        // The greeting is worked out once, when the activity is created, so it does not change if
        // the screen stays open past an hour boundary.
        greetingText.text = getGreeting()

        menuButton.setOnClickListener { drawerLayout.openDrawer(Gravity.START) }
        logoutButton.setOnClickListener { logout() }

        navigationView.setNavigationItemSelectedListener { item ->
            drawerLayout.closeDrawer(Gravity.START)
            // The snackbar uses the item title, which handleDashboardResponse sets from the module
            // name.
            Snackbar.make(drawerLayout, "${item.title} - Coming soon", Snackbar.LENGTH_SHORT).show()
            true
        }

        // This must run after the views are bound, because both callback paths write to them.
        loadDashboard()
    }

    private fun getGreeting(): String {
        // Hour of day in East Africa Time
        val cal = Calendar.getInstance(TimeZone.getTimeZone("Africa/Nairobi"))
        // HOUR_OF_DAY runs from 0 to 23. For example, 16 gives "Good afternoon", 17 gives "Good
        // evening", and 4 also falls through to "Good evening".
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        return when (hour) {
            in 5..11 -> "Good morning"
            in 12..16 -> "Good afternoon"
            else -> "Good evening"
        }
    }

    private fun loadDashboard() {
        ApiClient.staffDashboard(object : ApiClient.ApiCallback {
            override fun onSuccess(response: JSONObject) {
                // Views may only be changed on the UI thread, so the result is posted there
                // whatever thread ApiClient calls back on.
                runOnUiThread { handleDashboardResponse(response) }
            }

            override fun onError(message: String) {
                runOnUiThread { loadingText.text = "Failed to load dashboard: $message" }
            }
        })
    }

    private fun handleDashboardResponse(response: JSONObject) {
        // A missing "success" flag counts as failure, and the loading text stays visible to show
        // the message.
        if (!response.optBoolean("success", false)) {
            loadingText.text = "Failed to load dashboard."
            return
        }

        val profile = response.optJSONObject("profile")
        if (profile != null) {
            // optString gives an empty string for a missing key, so a missing first or last name
            // leaves only a blank part around the space.
            nameText.text = "${profile.optString("first_name")} ${profile.optString("last_name")}"
            jobTitleText.text = profile.optString("job_title", "")
            departmentText.text = profile.optString("department_name", "")

            val status = profile.optString("account_status", "")
            bindStatusPill(status)
        }

        val navigation = response.optJSONArray("navigation")
        loadingText.visibility = View.GONE
        // Old tiles are removed first, so a second response replaces the grid instead of adding to
        // it.
        modulesGrid.removeAllViews()

        if (navigation == null || navigation.length() == 0) {
            val empty = TextView(this).apply {
                text = "No modules assigned yet. Contact your administrator."
                setTextColor(Color.parseColor("#666666"))
                setPadding(24, 24, 24, 24)
                gravity = Gravity.CENTER
            }
            val lp = GridLayout.LayoutParams().apply {
                width = GridLayout.LayoutParams.MATCH_PARENT
                // Spanning both columns lets the message fill the whole row of the two-column
                // grid.
                columnSpec = GridLayout.spec(0, 2)
            }
            empty.layoutParams = lp
            modulesGrid.addView(empty)
            // Clearing the menu removes drawer entries left over from an earlier response.
            navigationView.menu.clear()
            return
        }

        // Each module becomes both a grid tile and a drawer menu entry.
        navigationView.menu.clear()
        for (i in 0 until navigation.length()) {
            val module = navigation.getJSONObject(i)
            modulesGrid.addView(buildModuleTile(module, i))
            // Item id and order both equal the array index, so the drawer lists modules in server
            // order.
            navigationView.menu.add(Menu.NONE, i, i, module.optString("name"))
        }
    }

    /**
     * The first letter is capitalised for display, and an empty status shows as "Active". The
     * colour is chosen from the lowercased raw value, so "suspended" shows "Suspended" on red,
     * while an empty status shows "Active" on orange because it matches no named case.
     */
    private fun bindStatusPill(accountStatus: String) {
        val label = if (accountStatus.isNotEmpty()) {
            accountStatus.replaceFirstChar { it.uppercase() }
        } else {
            accountStatus
        }
        statusPill.text = if (label.isEmpty()) "Active" else label

        // mutate() keeps the colour change from reaching other views that share this drawable's
        // state. If the background is not a GradientDrawable, the cast gives null and the colour
        // is skipped.
        val bg = statusPill.background.mutate() as? GradientDrawable
        val color = when (accountStatus.lowercase()) {
            "active" -> Color.parseColor("#28A745")
            "suspended", "inactive" -> Color.parseColor("#DC3545")
            else -> Color.parseColor("#FFA500")
        }
        bg?.setColor(color)
    }

    /**
     * Any slug that is not in moduleEmojis, including an empty one, gets the fallback icon.
     */
    private fun emojiFor(slug: String): String = moduleEmojis[slug] ?: "🔹"

    private fun buildModuleTile(module: JSONObject, index: Int): View {
        val tile = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_tile_rounded)
            setPadding(28, 24, 28, 24)
            elevation = 2f
        }

        val lp = GridLayout.LayoutParams().apply {
            // A width of 0 with column weight 1f makes the two columns share the row width
            // equally.
            width = 0
            height = GridLayout.LayoutParams.WRAP_CONTENT
            // Tiles fill two columns, row by row. For example, index 5 goes to column 1 of row 2.
            columnSpec = GridLayout.spec(index % 2, 1f)
            rowSpec = GridLayout.spec(index / 2)
            setMargins(8, 8, 8, 8)
        }
        tile.layoutParams = lp

        val emoji = TextView(this).apply {
            text = emojiFor(module.optString("slug"))
            textSize = 22f
            setPadding(0, 0, 0, 8)
        }
        tile.addView(emoji)

        val name = TextView(this).apply {
            text = module.optString("name")
            textSize = 14f
            setTextColor(Color.parseColor("#003366"))
            setTypeface(null, Typeface.BOLD)
            maxLines = 2
        }
        tile.addView(name)

        val subtitle = TextView(this).apply {
            text = module.optString("description")
            textSize = 12f
            setTextColor(Color.parseColor("#666666"))
            setPadding(0, 6, 0, 8)
            maxLines = 3
        }
        tile.addView(subtitle)

        val access = TextView(this).apply {
            val raw = module.optString("access_level")
            // Only the first letter is raised, so "read" shows as "Read". An empty level leaves
            // the text as "Access: ".
            val label = if (raw.isNotEmpty()) raw.replaceFirstChar { it.uppercase() } else raw
            text = "Access: $label"
            textSize = 11f
            setTextColor(Color.parseColor("#FFD700"))
            setTypeface(null, Typeface.BOLD)
        }
        tile.addView(access)

        // The listener keeps the module object, so it reads that tile's own name when clicked.
        tile.setOnClickListener {
            Snackbar.make(tile, "${module.optString("name")} - Coming soon", Snackbar.LENGTH_SHORT).show()
        }

        return tile
    }

    private fun logout() {
        // The token is cleared before leaving, so calls made from the login screen do not carry
        // the old session.
        ApiClient.setAuthToken(null)
        val intent = Intent(this, LoginActivity::class.java)
        // Clearing the task removes the dashboard from the back stack, so Back from the login
        // screen cannot return to it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
}
