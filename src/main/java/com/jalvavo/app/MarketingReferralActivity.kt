/*
 * Shows the user's referral code and link fetched through ApiClient.marketingDashboard, and lets
 * them copy or share the link. onCreate binds the views and click handlers, then starts the
 * request. The callback moves to the UI thread, where handleResponse fills in the texts and swaps
 * the loading text for the content card. referralLink is the state the buttons share, and copy and
 * share do nothing while it is empty.
 */
package com.jalvavo.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

class MarketingReferralActivity : AppCompatActivity() {

    private lateinit var backButton: TextView
    private lateinit var loadingText: TextView
    private lateinit var contentCard: LinearLayout
    private lateinit var referralCodeText: TextView
    private lateinit var referralLinkText: TextView
    private lateinit var copyButton: TextView
    private lateinit var shareButton: TextView

    /**
     * Stays empty until a response with success true arrives, and also stays empty if that
     * response has no referral_link.
     */
    private var referralLink: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketing_referral)

        backButton = findViewById(R.id.backButton)
        loadingText = findViewById(R.id.loadingText)
        contentCard = findViewById(R.id.contentCard)
        referralCodeText = findViewById(R.id.referralCodeText)
        referralLinkText = findViewById(R.id.referralLinkText)
        copyButton = findViewById(R.id.copyButton)
        shareButton = findViewById(R.id.shareButton)

        backButton.setOnClickListener { finish() }

        copyButton.setOnClickListener { copyLinkToClipboard() }
        shareButton.setOnClickListener { shareLink() }

        // Runs after the views and listeners are set up, so a callback never touches an unassigned
        // lateinit view.
        loadReferralInfo()
    }

    private fun loadReferralInfo() {
        ApiClient.marketingDashboard(object : ApiClient.ApiCallback {
            override fun onSuccess(response: JSONObject) {
                // The views are only updated from the main thread, so the result is handed over
                // with runOnUiThread.
                runOnUiThread { handleResponse(response) }
            }

            override fun onError(message: String) {
                runOnUiThread {
                    // On error the loading text stays on screen with the message, and referralLink
                    // stays empty.
                    loadingText.text = "Failed to load referral link: $message"
                }
            }
        })
    }

    private fun handleResponse(response: JSONObject) {
        // A missing "success" key counts as a failure.
        val success = response.optBoolean("success", false)
        if (!success) {
            loadingText.text = "Failed to load referral link."
            return
        }

        val profile = response.optJSONObject("profile")
        // A missing profile or code gives an empty string. The code is only displayed, while the
        // link is also stored for copy and share.
        val referralCode = profile?.optString("referral_code", "") ?: ""
        val link = response.optString("referral_link", "")

        referralLink = link
        referralCodeText.text = referralCode
        referralLinkText.text = link

        loadingText.visibility = View.GONE
        contentCard.visibility = View.VISIBLE
    }

    private fun copyLinkToClipboard() {
        if (referralLink.isEmpty()) return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Referral Link", referralLink)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Link copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    private fun shareLink() {
        if (referralLink.isEmpty()) return
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, referralLink)
        }
        // Wrapping the intent in a chooser shows the app picker every time.
        startActivity(Intent.createChooser(shareIntent, "Share referral link"))
    }
}
