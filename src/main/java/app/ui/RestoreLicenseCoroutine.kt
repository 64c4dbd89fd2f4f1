/*
 * Calls the license service's retrying restore, then switches to the main thread to hide the
 * progress bar, re-enable the verify button and act on the result. A valid response stores the
 * key, plan and expiry through TrialManager and closes the dialog. An invalid response or a
 * failure shows the error text instead.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Toast
import app.databinding.LicenseKeyDialogBinding
import com.example.adblocker.licensing.LicenseVerificationService
import com.example.adblocker.licensing.TrialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Restores the license, then (on Main) either records the license,
 * dismisses the dialog and notifies via [onResult], or shows the error state.
 */
internal class RestoreLicenseCoroutine(
	private val licenseKey: String,
	private val deviceId: String,
	private val binding: LicenseKeyDialogBinding,
	private val context: Context,
	private val dialog: Dialog,
	private val onResult: (Boolean) -> Unit,
	@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = run()

	suspend fun run() {
		val result = LicenseVerificationService.restoreLicenseWithRetry(licenseKey, deviceId)

		// Views may only be touched on the main thread, so all binding, toast and dialog work runs
		// inside this block.
		withContext(Dispatchers.Main) {
			binding.progressBar.visibility = View.GONE
			binding.btnVerify.isEnabled = true

			result.onSuccess { response ->
				if (response.valid) {
					// A valid response with no plan is recorded as LIFETIME.
					val plan = response.plan ?: "LIFETIME"
					TrialManager.getInstance(context)
						.recordLicenseKey(licenseKey, plan, response.expiry)
					Toast.makeText(context, "License restored! ✓", Toast.LENGTH_LONG).show()
					dialog.dismiss()
					onResult(true)
				} else {
					binding.tvError.text = response.message ?: "Invalid or expired license key"
					binding.tvError.visibility = View.VISIBLE
				}
			}

			// This runs only when the result is a failure. onResult is never called on a failure
			// or an invalid key, so the dialog stays open for another try.
			result.exceptionOrNull()?.let { e ->
				binding.tvError.text = e.message ?: "Error connecting to verification server"
				binding.tvError.visibility = View.VISIBLE
			}
		}
	}
}
