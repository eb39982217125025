package com.jalvavo.app

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.text.NumberFormat
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

// Pieces shared by the commission, payout, referral and withdrawal screens; they draw and word
// things as TechnicalEarningsActivity does.

/** Whole shillings with US grouping: 12345.6 shows as "KSh 12,346". */
fun formatKsh(amount: Double): String {
    // A fresh instance on every call, since NumberFormat is not thread-safe. With no fraction
    // digits it rounds half-even: 12345.6 gives "12,346", 2.5 gives "2".
    val nf = NumberFormat.getNumberInstance(Locale.US)
    nf.maximumFractionDigits = 0
    return "KSh " + nf.format(amount)
}

/**
 * Runs one ApiClient call for a screen. A failure shows loadingText again with "Failed to load …",
 * also after an earlier load hid it; a response whose success flag is true hides it and goes to
 * bind on the UI thread.
 */
fun AppCompatActivity.loadScreen(
    loadingText: TextView,
    what: String,
    call: (ApiClient.ApiCallback) -> Unit,
    bind: (JSONObject) -> Unit
) {
    // The callbacks run on ApiClient's worker thread, so both branches move to the UI thread
    // before they touch views.
    call(object : ApiClient.ApiCallback {
        override fun onSuccess(response: JSONObject) {
            runOnUiThread {
                // A missing "success" counts as a refusal, and the server's message is not shown.
                if (!response.optBoolean("success", false)) {
                    loadingText.text = "Failed to load $what."
                    loadingText.visibility = View.VISIBLE
                } else {
                    // Hidden before bind runs, so a bind that writes into this same view can make
                    // it visible again; the withdrawal form does this with its balance line.
                    loadingText.visibility = View.GONE
                    bind(response)
                }
            }
        }

        override fun onError(message: String) {
            runOnUiThread {
                loadingText.text = "Failed to load $what: $message"
                loadingText.visibility = View.VISIBLE
            }
        }
    })
}

/** Replaces the list's views with one card per record, or a "No … yet." line when there are none. */
fun LinearLayout.showRecords(records: JSONArray?, emptyMessage: String, card: (JSONObject) -> View) {
    // Clears the earlier cards, so a reload does not stack a second copy of the list.
    removeAllViews()
    // Null covers a missing key or a value that is not an array, because callers pass
    // optJSONArray.
    if (records == null || records.length() == 0) {
        addView(TextView(context).apply {
            text = emptyMessage
            setTextColor(Color.parseColor("#666666"))
            setPadding(24, 24, 24, 24)
            gravity = Gravity.CENTER
        })
        return
    }
    for (i in 0 until records.length()) {
        // Every element must be an object; getJSONObject throws otherwise.
        addView(card(records.getJSONObject(i)))
    }
}

/**
 * A card on bg_tile_rounded: the title with the status badge beside it, then one line per detail,
 * then "Ref: …" when a reference is given.
 */
fun Context.recordCard(title: String, status: String, details: List<String>, reference: String = ""): View {
    // Padding, margins and elevation are raw pixels, not dp.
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

    val topRow = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
    topRow.addView(TextView(this).apply {
        // A width of 0 with weight 1 gives the title all the spare width, which pins the badge to
        // the right edge.
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        text = title
        textSize = 16f
        setTextColor(Color.parseColor("#003366"))
        setTypeface(null, Typeface.BOLD)
    })
    topRow.addView(TextView(this).apply {
        // Only the first letter is raised: "pending" shows as "Pending" and "read_only" as
        // "Read_only".
        text = status.replaceFirstChar { it.uppercase() }
        textSize = 12f
        setTypeface(null, Typeface.BOLD)
        // The colour match ignores case. Any other status, including "", is grey.
        setTextColor(when (status.lowercase()) {
            "paid", "active" -> Color.parseColor("#28A745")
            "approved" -> Color.parseColor("#1E88E5")
            "pending" -> Color.parseColor("#FFA500")
            "rejected", "inactive" -> Color.parseColor("#DC3545")
            else -> Color.parseColor("#666666")
        })
    })
    card.addView(topRow)

    for (detail in details) {
        card.addView(TextView(this).apply {
            text = detail
            textSize = 12f
            setTextColor(Color.parseColor("#666666"))
            setPadding(0, 4, 0, 0)
        })
    }
    // "" means no reference, and that is what optString returns for a missing key.
    if (reference.isNotEmpty()) {
        card.addView(TextView(this).apply {
            text = "Ref: $reference"
            textSize = 11f
            setTextColor(Color.parseColor("#999999"))
            setPadding(0, 4, 0, 0)
        })
    }
    return card
}

/** The card of a payout or a referral withdrawal: both carry the same fields. */
fun Context.payoutCard(payout: JSONObject): View = recordCard(
    formatKsh(payout.optDouble("amount", 0.0)),
    payout.optString("status", ""),
    listOf(
        "${payout.optString("payout_method", "")} to ${payout.optString("destination", "")}",
        payout.optString("requested_at", "")
    ),
    payout.optString("reference", "")
)
