package com.example.adblocker.licensing

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import kotlinx.coroutines.delay
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Talks to the licence backend through [LicenseApi]. The backend's address is the system property
 * `adblocker.backend.url`, so a run or a test can point it at a server of its own.
 */
object LicenseVerificationService {
    private const val DEFAULT_BASE_URL = "https://adblocker-backend.example.com"
    private const val ATTEMPTS = 3

    fun getBaseUrl(): String = System.getProperty("adblocker.backend.url", DEFAULT_BASE_URL).trimEnd('/')

    @Volatile private var client: Pair<String, LicenseApi>? = null

    /** The Retrofit client for the current base URL, built again only when the URL changes. */
    private val api: LicenseApi
        get() {
            val url = getBaseUrl()
            client?.let { if (it.first == url) return it.second }
            return Retrofit.Builder()
                .baseUrl("$url/")
                .client(okhttp3.OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LicenseApi::class.java)
                .also { client = url to it }
        }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrBlank()) return androidId
        val prefs = context.getSharedPreferences("adblock_prefs", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    }

    /** Calls one of LicenseApi's suspending methods and unwraps its body. */
    private suspend fun <T> call(request: suspend (LicenseApi) -> Response<T>): Result<T> = try {
        val response = request(api)
        val body = response.body()
        if (response.isSuccessful && body != null) Result.success(body)
        else Result.failure(Exception("Server error ${response.code()}"))
    } catch (e: Exception) {
        Result.failure(e)
    }

    private suspend fun <T> withRetry(attempts: Int, block: suspend () -> Result<T>): Result<T> {
        var result = block()
        var attempt = 1
        while (result.isFailure && attempt < attempts) {
            delay(1000L * attempt)
            attempt++
            result = block()
        }
        return result
    }

    suspend fun verifyPaymentWithRetry(reference: String, plan: String, deviceId: String): Result<VerifyPaymentResponse> =
        withRetry(ATTEMPTS) {
            call { it.verifyPayment(VerifyPaymentRequest(reference, plan, deviceId)) }
                .mapCatching { if (it.success) it else throw Exception(it.message ?: "Payment not verified") }
        }

    suspend fun restoreLicenseWithRetry(licenseKey: String, deviceId: String): Result<RestoreLicenseResponse> =
        withRetry(ATTEMPTS) {
            call { it.restoreLicense(RestoreLicenseRequest(licenseKey, deviceId)) }
        }

    suspend fun getTrialStatus(deviceId: String, installTimestamp: Long?): Result<TrialStatusResponse> =
        call { it.getTrialStatus(TrialStatusRequest(deviceId, installTimestamp)) }

    suspend fun heartbeat(licenseKey: String, deviceId: String, installTimestamp: Long?): Result<HeartbeatResponse> =
        call { it.heartbeat(HeartbeatRequest(licenseKey, deviceId, installTimestamp)) }
}
