/*
 * Declares the Retrofit client for the licensing server: four POST endpoints, each sending its
 * request object as the body.
 */
package com.example.adblocker.licensing;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LicenseApi {

    /**
     * Kotlin suspend form: the Continuation receives the Response, and the returned Object is
     * either the result or a suspension marker.
     */
    @POST("/api/verify-payment")
    Object verifyPayment(@Body VerifyPaymentRequest request, kotlin.coroutines.Continuation<? super Response<VerifyPaymentResponse>> cont);

    @POST("/api/trial-status")
    Object getTrialStatus(@Body TrialStatusRequest request, kotlin.coroutines.Continuation<? super Response<TrialStatusResponse>> cont);

    @POST("/api/heartbeat")
    Object heartbeat(@Body HeartbeatRequest request, kotlin.coroutines.Continuation<? super Response<HeartbeatResponse>> cont);

    @POST("/api/restore-license")
    Object restoreLicense(@Body RestoreLicenseRequest request, kotlin.coroutines.Continuation<? super Response<RestoreLicenseResponse>> cont);
}
