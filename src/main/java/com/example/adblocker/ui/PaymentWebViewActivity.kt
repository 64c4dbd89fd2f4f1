/*
 * Runs a paid checkout and turns its result into a stored license. onCreate builds a random
 * session reference and either treats the launch as a payment callback or opens the checkout page
 * with that reference and the plan. Callback links reach handleDeepLink from onCreate or, for a
 * running instance, from onNewIntent. handleDeepLink passes only well-formed references on to
 * verifyPaymentAndUnlock. That method asks the backend on the IO dispatcher, then returns to the
 * main thread to store the license and report RESULT_OK or RESULT_CANCELED. planType and
 * sessionReference are shared state: set in onCreate and read as fallbacks when a callback omits
 * them.
 */
package com.example.adblocker.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.example.adblocker.R
import com.example.adblocker.licensing.LicenseVerificationService
import com.example.adblocker.licensing.TrialManager
import databinding.ActivityPaymentWebViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.AdblockWebViewClient
import app.ui.AlertWebChromeClient

/**
 * In-app payment activity.
 *
 *  1. Generates a unique session reference for this checkout.
 *  2. Opens the checkout page via Chrome Custom Tabs.
 *  3. If Chrome Custom Tabs is unavailable, falls back to an embedded WebView.
 *  4. Handles the adblock://payment-success and adblock://payment-cancelled
 *     deep links, rejecting references that don't match the expected format.
 *  5. Verifies the reference with the backend before unlocking anything.
 */
class PaymentWebViewActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any view access; every later method reads views through it, so
     * none may run before setContentView.
     */
    lateinit var binding: ActivityPaymentWebViewBinding
    /**
     * Any value other than "MONTHLY" is shown with the lifetime title, but it is still sent
     * unchanged to the checkout URL.
     */
    private var planType: String = "LIFETIME"

    // Unique per session; compared against the reference in the callback.
    private var sessionReference: String = ""

    companion object {

        const val DEFAULT_CODE = 0
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @SuppressLint("SetJavaScriptEnabled") // JavaScript is only enabled in the fallback WebView.
    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the views inflated below already use this theme.
        setTheme(R.style.AppTheme_Light)
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra falls back to "LIFETIME", matching the field default.
        planType = intent.getStringExtra("EXTRA_PLAN_TYPE") ?: "LIFETIME"

        // Unique, unguessable session reference.
        sessionReference = "ADBLOCK_" +
                java.util.UUID.randomUUID().toString().replace("-", "").uppercase()

        // Only the exact string "MONTHLY" selects the monthly label; "monthly" in lower case or
        // null falls through to lifetime.
        val title = if (planType == "MONTHLY") "Monthly Subscription (₦1,000)"
                    else "Lifetime Pro (₦10,000)"
        binding.toolbar.title = title

        // Toolbar back button reports a cancel to the caller without contacting the backend.
        binding.toolbar.setNavigationOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        // Handle deep link if this Activity was started via adblock:// scheme.
        intent.data?.let { handleDeepLink(it) }

        // Start checkout only when this launch is not a payment callback.
        if (!isFinishing && intent.data == null) {
            // For example plan MONTHLY gives "<base>/pay?plan=MONTHLY&ref=ADBLOCK_" followed by 32
            // hex characters, so the backend can tie the payment to this session.
            val paymentUrl = "${LicenseVerificationService.getBaseUrl()}/pay?plan=$planType&ref=$sessionReference"
            val uri = Uri.parse(paymentUrl)

            try {
                // Chrome Custom Tabs keeps the browser's URL bar on screen,
                // unlike an embedded WebView.
                val customTabsIntent = CustomTabsIntent.Builder()
                    .setDefaultColorSchemeParams(
                        androidx.browser.customtabs.CustomTabColorSchemeParams.Builder()
                            .setToolbarColor(ContextCompat.getColor(this, R.color.nb_yellow) or 0xFF000000.toInt())
                            .build()
                    )
                    .setShowTitle(true)
                    .build()
                // Opens the page in a separate browser activity while this one stays underneath,
                // waiting for the callback link.
                customTabsIntent.launchUrl(this, uri)
            } catch (e: Exception) {
                // No Custom Tabs provider available — fall back to this
                // app's own WebView.
                android.util.Log.w("PaymentWebView", "Chrome Custom Tabs unavailable, falling back to embedded WebView", e)
                binding.webView.visibility = View.VISIBLE
                // These settings take effect only on this fallback path; the WebView stays hidden
                // when Custom Tabs opens.
                binding.webView.settings.apply {
                    javaScriptEnabled        = true
                    domStorageEnabled        = true
                    loadWithOverviewMode     = true
                    useWideViewPort          = true
                    javaScriptCanOpenWindowsAutomatically = true
                    // With multiple-window support enabled, pop-up windows are passed to the
                    // chrome client set below instead of replacing this page.
                    setSupportMultipleWindows(true)
                }
                binding.webView.webChromeClient = AlertWebChromeClient(this)
                binding.webView.webViewClient   = AdblockWebViewClient(this)
                // Loads the same URL and reference as the Custom Tabs path, so the callback
                // handling stays identical.
                binding.webView.loadUrl(paymentUrl)
            }
        }
    }

    // Handles deep links delivered to an already running instance.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent.data see this callback rather than
        // the launch intent.
        setIntent(intent)
        intent?.data?.let { handleDeepLink(it) }
    }

    // ── Deep link handler ─────────────────────────────────────────────────────

    fun handleDeepLink(uri: Uri) {
        // Links with any other scheme are ignored without finishing, so the activity stays open.
        if (uri.scheme != "adblock") return

        when (uri.host) {
            "payment-success" -> {
                // A link without a reference falls back to this session's value.
                val reference = uri.getQueryParameter("reference") ?: sessionReference
                val plan      = uri.getQueryParameter("plan") ?: planType

                // Any app can fire adblock://payment-success, so reject
                // references that don't have the expected format before
                // server verification (which remains the authoritative check).
                if (!reference.matches(Regex("^[A-Za-z0-9_\\-]{10,80}\$"))) {
                    // The regex accepts 10 to 80 letters, digits, underscores or hyphens. The
                    // generated "ADBLOCK_" plus 32 hex characters is 40 long and passes, while
                    // "abc" (3) or a reference containing a space fails.
                    android.util.Log.e("PaymentWebView", "Rejecting suspicious deep link reference: $reference")
                    Toast.makeText(this, "Invalid transaction reference", Toast.LENGTH_SHORT).show()
                    finish()
                    return
                }

                // A differing reference is only logged, not rejected.
                if (sessionReference.isNotEmpty() && reference != sessionReference) {
                    // When this instance was itself created by the callback, onCreate has just
                    // generated a new reference, so this comparison uses that new value rather
                    // than the one sent to checkout.
                    android.util.Log.w(
                        "PaymentWebView",
                        "Deep link reference ($reference) differs from session reference ($sessionReference)"
                    )
                }

                // NEVER unlock here — re-verify server-side first.
                verifyPaymentAndUnlock(reference, plan)
            }
            "payment-cancelled" -> {
                // Finishes without calling setResult, so the caller gets the default result.
                Toast.makeText(this, "Payment cancelled", Toast.LENGTH_SHORT).show()
                finish()
            }
            // Unknown host on a known scheme — log and ignore.
            else -> android.util.Log.w("PaymentWebView", "Unknown deep link host: ${uri.host}")
        }
    }

    // ── License verification ──────────────────────────────────────────────────

    /**
     * Verifies the payment reference with the backend and, on success,
     * records the returned license key.
     */
    fun verifyPaymentAndUnlock(reference: String, plan: String) {
        // Shows the loading layout while hiding the progress bar inside it.
        binding.loadingLayout.visibility = View.VISIBLE
        binding.progressBar.visibility   = View.GONE

        // Read on the main thread before the coroutine starts, so the background block only needs
        // plain values.
        val deviceId = LicenseVerificationService.getDeviceId(this)

        CoroutineScope(Dispatchers.IO).launch {
            // Retrying verification rides out transient network failures.
            val result = LicenseVerificationService.verifyPaymentWithRetry(
                reference,
                plan,
                deviceId
            )

            // Every view and dialog change after the network call must run on the main thread.
            withContext(Dispatchers.Main) {
                binding.loadingLayout.visibility = View.GONE

                result.onSuccess { data ->
                    val licenseKey = data.licenseKey ?: "JORDAN-PRO-UNLOCKED"
                    // Server-supplied fields take precedence; the local plan is used only when the
                    // response has none.
                    val unlockedPlan = data.plan ?: plan

                    // Persist via TrialManager's shared instance.
                    TrialManager.getInstance(applicationContext).recordLicenseKey(
                        licenseKey,
                        unlockedPlan,
                        data.expiry
                    )

                    // Not cancelable, so the only way out is the button, which reports RESULT_OK
                    // to the caller.
                    AlertDialog.Builder(this@PaymentWebViewActivity)
                        .setTitle("🎉 Payment Successful!")
                        .setMessage(
                            "Your AdBlock Pro has been successfully unlocked!\n\n" +
                            "Plan: $unlockedPlan\n" +
                            "License Key: $licenseKey\n\n" +
                            "A confirmation email has been sent with your key. " +
                            "Save it in case you switch devices."
                        )
                        .setCancelable(false)
                        .setPositiveButton("Start Ad Blocking") { _, _ ->
                            setResult(RESULT_OK)
                            finish()
                        }
                        .show()
                }

                result.onFailure { error ->
                    val reason = error.message ?: "Verification failed"
                    AlertDialog.Builder(this@PaymentWebViewActivity)
                        .setTitle("Verification Incomplete")
                        .setMessage(
                            "We couldn't verify the payment immediately: $reason\n\n" +
                            "Reference: $reference\n\n" +
                            "If your account was debited, your license key has been emailed to you and " +
                            "you can restore it anytime via 'Restore License'."
                        )
                        .setPositiveButton("Retry") { _, _ ->
                            verifyPaymentAndUnlock(reference, plan)
                        }
                        .setNegativeButton("Close") { _, _ ->
                            setResult(RESULT_CANCELED)
                            // Reports a cancel, even though the payment may have gone through; the
                            // dialog tells the user how to restore the license.
                            finish()
                        }
                        .show()
                }
            }
        }
    }
}
