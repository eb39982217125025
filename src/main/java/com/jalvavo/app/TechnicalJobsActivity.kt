/*
 * Shows a list of jobs, each a booking together with its earning. onCreate binds the views and
 * makes one ApiClient.technicalJobs request, and both callbacks switch to the main thread before
 * touching views. On a successful response the list is cleared and refilled with one card per job,
 * or one placeholder when there are none; on failure loadingText stays visible with a message.
 * Each card pairs the booking number with a colour-coded earning status, then shows the amount
 * earned, the job status and the scheduled date and time.
 */
package com.jalvavo.app

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.text.NumberFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class TechnicalJobsActivity : AppCompatActivity() {

    private lateinit var loadingText: TextView
    private lateinit var jobsList: LinearLayout
    private lateinit var backButton: TextView

    /**
     * The views must be bound before loadJobs runs, because the callbacks write to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_technical_jobs)

        loadingText = findViewById(R.id.loadingText)
        jobsList = findViewById(R.id.jobsList)
        backButton = findViewById(R.id.backButton)

        backButton.setOnClickListener { finish() }

        loadJobs()
    }

    /**
     * Uses US grouping and no decimals, so 2500.0 gives "KSh 2,500".
     */
    private fun formatKsh(amount: Double): String {
        val nf = NumberFormat.getNumberInstance(Locale.US)
        nf.maximumFractionDigits = 0
        return "KSh " + nf.format(amount)
    }

    private fun loadJobs() {
        ApiClient.technicalJobs(object : ApiClient.ApiCallback {
            override fun onSuccess(response: JSONObject) {
                // runOnUiThread keeps the view updates on the main thread, whichever thread
                // invokes the callback.
                runOnUiThread { handleResponse(response) }
            }

            override fun onError(message: String) {
                // Only the loading text changes on error; the job list is left as it was.
                runOnUiThread { loadingText.text = "Failed to load jobs: $message" }
            }
        })
    }

    private fun handleResponse(response: JSONObject) {
        // A missing or false success flag counts as failure, so the loading text stays visible
        // with a generic message.
        if (!response.optBoolean("success", false)) {
            loadingText.text = "Failed to load jobs."
            return
        }

        val jobs: JSONArray? = response.optJSONArray("jobs")

        loadingText.visibility = View.GONE
        // Clearing first means a repeated successful response replaces the cards rather than
        // duplicating them.
        jobsList.removeAllViews()

        // A missing jobs key and an empty array both lead to the same placeholder.
        if (jobs == null || jobs.length() == 0) {
            val emptyText = TextView(this).apply {
                text = "No jobs yet."
                setTextColor(Color.parseColor("#666666"))
                setPadding(24, 24, 24, 24)
                gravity = Gravity.CENTER
            }
            jobsList.addView(emptyText)
            return
        }

        for (i in 0 until jobs.length()) {
            // getJSONObject throws JSONException for an entry that is not an object instead of
            // skipping it.
            jobsList.addView(buildJobCard(jobs.getJSONObject(i)))
        }
    }

    private fun buildJobCard(job: JSONObject): View {
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_tile_rounded)
            setPadding(28, 20, 28, 20)
            elevation = 2f
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 0, 12) }
        }

        val topRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }

        val bookingView = TextView(this).apply {
            // Zero width with weight 1 lets the booking number take the spare width, keeping the
            // status label at the right edge.
            layoutParams = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
            )
            text = job.optString("booking_number", "")
            textSize = 16f
            setTextColor(Color.parseColor("#003366"))
            setTypeface(null, android.graphics.Typeface.BOLD)
        }
        topRow.addView(bookingView)

        val earningStatusView = TextView(this).apply {
            // This label shows the earning's status, not the job's; the job's own status appears
            // further down the card.
            val status = job.optString("earning_status", "")
            text = status.replaceFirstChar { it.uppercase() }
            textSize = 12f
            setTypeface(null, android.graphics.Typeface.BOLD)
            // The colour is matched on the lower-cased value, so mixed case still matches; unknown
            // or empty values are grey.
            setTextColor(when (status.lowercase()) {
                "paid" -> Color.parseColor("#28A745")
                "approved" -> Color.parseColor("#1E88E5")
                "pending" -> Color.parseColor("#FFA500")
                else -> Color.parseColor("#666666")
            })
        }
        topRow.addView(earningStatusView)
        card.addView(topRow)

        val amountView = TextView(this).apply {
            // A missing amount defaults to 0.0 and renders as "KSh 0 earned".
            text = formatKsh(job.optDouble("earning_amount", 0.0)) + " earned"
            textSize = 13f
            setTextColor(Color.parseColor("#333333"))
            setPadding(0, 6, 0, 0)
        }
        card.addView(amountView)

        val bookingStatusView = TextView(this).apply {
            // A missing status stays an empty string, so the line reads "Job status: " with
            // nothing after it.
            val status = job.optString("status", "").let { s ->
                if (s.isNotEmpty()) s.replaceFirstChar { it.uppercase() } else s
            }
            text = "Job status: $status"
            textSize = 12f
            setTextColor(Color.parseColor("#666666"))
            setPadding(0, 4, 0, 0)
        }
        card.addView(bookingStatusView)

        val dateView = TextView(this).apply {
            val date = job.optString("scheduled_date", "")
            val time = job.optString("scheduled_time", "")
            // Date and time are joined with a space exactly as received, and missing parts are
            // left blank.
            text = "Scheduled: $date $time"
            textSize = 12f
            setTextColor(Color.parseColor("#666666"))
            setPadding(0, 4, 0, 0)
        }
        card.addView(dateView)

        return card
    }
}
