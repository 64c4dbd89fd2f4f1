/*
 * Intercepts navigations in the payment web view: a URL whose scheme passes the check against
 * "adblock" goes to the activity's handleDeepLink and the load is cancelled, and every other URL
 * loads normally. Both shouldOverrideUrlLoading overloads apply the same test, one to a
 * WebResourceRequest and one to a raw string. onPageFinished hides the activity's progress bar
 * once a page finishes loading.
 */
package app.ui;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import databinding.ActivityPaymentWebViewBinding;

import com.example.adblocker.ui.PaymentWebViewActivity;

public final class AdblockWebViewClient extends WebViewClient {
    public final PaymentWebViewActivity activity;

    public AdblockWebViewClient(PaymentWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request, or a request with no URL, returns false so the WebView loads as usual.
        Uri url = request != null ? request.getUrl() : null;
        if (url == null) {
            return false;
        }
        if (m2.j_2.a(url.getScheme(), "adblock")) {
            int defaultCode = PaymentWebViewActivity.DEFAULT_CODE;
            // Returning true after the hand-off tells the WebView the navigation is consumed, so
            // the deep link is never fetched as a page.
            this.activity.handleDeepLink(url);
            return true;
        }
        return false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = url != null ? Uri.parse(url) : null;
        if (uri == null) {
            return false;
        }
        if (m2.j_2.a(uri.getScheme(), "adblock")) {
            int defaultCode = PaymentWebViewActivity.DEFAULT_CODE;
            this.activity.handleDeepLink(uri);
            return true;
        }
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        PaymentWebViewActivity paymentWebViewActivity = this.activity;
        ActivityPaymentWebViewBinding activityPaymentWebViewBinding = paymentWebViewActivity.binding;
        // The activity's binding must already be set; if it is null this branch ends in throw null
        // instead of hiding anything.
        if (activityPaymentWebViewBinding != null) {
            // 8 is View.GONE, so the bar is removed from the layout rather than just made
            // invisible.
            activityPaymentWebViewBinding.progressBar.setVisibility(8);
        } else {
            m2.j_2.k("binding");
            throw null;
        }
    }
}
