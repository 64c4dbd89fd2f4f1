/*
 * Typed view references for the activity_payment_web_view layout. inflate builds a parentless tree
 * whose root must be a LinearLayout, and the private constructor then finds the toolbar, web view,
 * loading area and progress bar under it by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.example.adblocker.R;

/** View binding for res/layout/activity_payment_web_view.xml. */
public final class ActivityPaymentWebViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final WebView webView;
    public final View loadingLayout;
    public final ProgressBar progressBar;

    private ActivityPaymentWebViewBinding(LinearLayout root) {
        // this.root is needed because the parameter shadows the field. An id missing from the
        // layout leaves its field null.
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        webView = root.findViewById(R.id.web_view);
        loadingLayout = root.findViewById(R.id.loading_layout);
        progressBar = root.findViewById(R.id.progress_bar);
    }

    public static ActivityPaymentWebViewBinding inflate(LayoutInflater inflater) {
        return new ActivityPaymentWebViewBinding((LinearLayout) inflater.inflate(R.layout.activity_payment_web_view, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
