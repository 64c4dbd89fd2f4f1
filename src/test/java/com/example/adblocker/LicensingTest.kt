/*
 * Runs the licensing screens against BackendServer, whose base URL replaces AppTest's closed port;
 * this @Before runs after AppTest's, so its property wins. Covered: a server refusal ends the
 * trial, and the paywall behaves differently per reason. Licence keys are formatted as typed and
 * refused locally or by the server. The checkout page leads back into the app, and the
 * payment-success link is checked. Onboarding is marked as seen so MainActivity starts straight
 * away.
 */
package com.example.adblocker

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.adblocker.licensing.TrialManager
import com.example.adblocker.ui.MainActivity
import com.example.adblocker.ui.PaymentWebViewActivity
import com.example.adblocker.ui.PaywallActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.BackendServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class LicensingTest : AppTest() {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer()
        System.setProperty("adblocker.backend.url", backend.baseUrl())
        prefs.edit().putBoolean("has_seen_onboarding_v1_3_3", true).commit()
    }

    @org.junit.After
    fun stopBackend() = backend.close()

    /**
     * Drains every intent the activity started, oldest first.
     */
    private fun startedActivities(activity: android.app.Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun paywall(reason: String) = Robolectric.buildActivity(PaywallActivity::class.java,
        Intent(app, PaywallActivity::class.java).putExtra("EXTRA_REASON", reason)).setup().get()

    @Test
    fun serverRefusalEndsTheTrial() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // hasAccess drops once the backend's answer has been handled in the background.
        waitUntil { !TrialManager.getInstance(app).hasAccess }
        waitUntil { main.binding.trialBannerText.text.startsWith("⚠ Free trial expired") }
        // MainActivity opens the paywall by itself, with the TRIAL_EXPIRED reason.
        val opened = startedActivities(main).filter { it.component?.className == PaywallActivity::class.java.name }
        assertEquals("TRIAL_EXPIRED", opened.first().getStringExtra("EXTRA_REASON"))

        // Without access, the shield button opens the paywall instead of starting protection.
        main.binding.shieldButton.performClick()
        assertEquals(PaywallActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val paywall = paywall("TRIAL_EXPIRED")
        assertEquals("Your Free Trial Has Ended", paywall.binding.titleText.text.toString())
        // The expired paywall hides its close button and ignores back, so it cannot be dismissed.
        assertEquals(View.GONE, paywall.binding.closeButton.visibility)
        paywall.onBackPressedDispatcher.onBackPressed()
        assertFalse(paywall.isFinishing)
    }

    @Test
    fun trialPaywallClosesWithBackAndOpensCheckoutPerPlan() {
        val paywall = paywall("VOLUNTARY_UPGRADE")
        // A voluntary upgrade shows the remaining trial days, and back closes it.
        assertTrue(paywall.binding.statusText.text.contains("days remaining in your free trial"))
        paywall.binding.monthlyButton.performClick()
        var checkout = shadowOf(paywall).nextStartedActivity
        assertEquals(PaymentWebViewActivity::class.java.name, checkout.component!!.className)
        // Each plan button starts checkout with its own EXTRA_PLAN_TYPE.
        assertEquals("MONTHLY", checkout.getStringExtra("EXTRA_PLAN_TYPE"))
        paywall.binding.lifetimeButton.performClick()
        checkout = shadowOf(paywall).nextStartedActivity
        assertEquals("LIFETIME", checkout.getStringExtra("EXTRA_PLAN_TYPE"))
        paywall.onBackPressedDispatcher.onBackPressed()
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun licenceDialogFormatsRejectsShortKeysAndShowsTheServersRefusal() {
        val paywall = paywall("VOLUNTARY_UPGRADE")
        paywall.binding.secondaryLink.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val key = dialog.findViewById<TextInputEditText>(R.id.et_license_key)
        val error = dialog.findViewById<TextView>(R.id.tv_error)
        val verify = dialog.findViewById<MaterialButton>(R.id.btn_verify)
        key.setText("abcd1234")
        // Typing is turned into uppercase groups: a dash after 6 characters, then after every 4.
        // For example, "abcdef12345678" becomes "ABCDEF-1234-5678".
        assertEquals("ABCD12-34", key.text.toString())
        verify.performClick()
        // A key this short is refused without disabling the button.
        assertEquals("Please enter a valid license key", error.text.toString())
        assertTrue(verify.isEnabled)

        key.setText("abcdef12345678")
        assertEquals("ABCDEF-1234-5678", key.text.toString())
        verify.performClick()
        // The button is disabled while the server check runs and enabled again once the refusal is
        // shown. The dialog stays open for another try.
        assertFalse(verify.isEnabled)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("Invalid or expired license key", error.text.toString())
        assertTrue(verify.isEnabled)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun checkoutOpensTheBackendsPayPageWhichAnswersUnpaid() {
        val controller = Robolectric.buildActivity(PaymentWebViewActivity::class.java,
            Intent(app, PaymentWebViewActivity::class.java).putExtra("EXTRA_PLAN_TYPE", "MONTHLY")).setup()
        // Checkout opens the backend's /pay page with the plan as a query parameter.
        val page = shadowOf(controller.get()).nextStartedActivity.data!!
        assertEquals(backend.baseUrl() + "/pay", page.toString().substringBefore('?'))
        assertEquals("MONTHLY", page.getQueryParameter("plan"))
        val html = URL(page.toString()).readText()
        // The first link on the page is fed back as a deep link, as the browser would deliver it.
        val back = Regex("href=\"([^\"]+)\"").find(html)!!.groupValues[1]
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(back)))
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast())
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun paymentSuccessLinkIsCheckedThenVerifiedWithTheServer() {
        // A reference holding a quote, a space and percent-encoding is refused with a toast, and
        // the screen finishes.
        val bad = Robolectric.buildActivity(PaymentWebViewActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("adblock://payment-success?reference=x'%20or%201=1"))).setup().get()
        assertEquals("Invalid transaction reference", ShadowToast.getTextOfLatestToast())
        assertTrue(bad.isFinishing)

        // A well-formed reference shows the loading view first. When the backend does not confirm
        // payment, a retry dialog appears and the plan is not granted; the wait is longer than the
        // 10-second default.
        val good = Robolectric.buildActivity(PaymentWebViewActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("adblock://payment-success?reference=ADBLOCK_0123456789ABCDEF&plan=MONTHLY"))).setup().get()
        assertEquals(View.VISIBLE, good.binding.loadingLayout.visibility)
        waitUntil(15_000) { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Verification Incomplete", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        assertFalse(TrialManager.getInstance(app).getSubscriptionType() == com.example.adblocker.licensing.SubscriptionType.MONTHLY)
    }
}
