package com.example.adblocker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adblocker.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** View binding for res/layout/activity_force_update.xml. */
public final class ActivityForceUpdateBinding {
    public final LinearLayout root;
    public final TextView titleText, notesText, statusText, percentText, sizeText;
    public final LinearProgressIndicator progress;
    public final MaterialButton btnDownload, btnAction, btnRetry, btnLater;
    public final View noInternetCard;

    private ActivityForceUpdateBinding(LinearLayout root) {
        this.root = root;
        titleText = root.findViewById(R.id.tv_title);
        notesText = root.findViewById(R.id.tv_changelog);
        statusText = root.findViewById(R.id.tv_status);
        percentText = root.findViewById(R.id.tv_percent);
        sizeText = root.findViewById(R.id.tv_size);
        progress = root.findViewById(R.id.pb_download);
        btnDownload = root.findViewById(R.id.btn_download);
        btnAction = root.findViewById(R.id.btn_install);
        btnRetry = root.findViewById(R.id.btn_retry_download);
        btnLater = root.findViewById(R.id.btn_update_later);
        noInternetCard = root.findViewById(R.id.card_no_internet);
    }

    public static ActivityForceUpdateBinding inflate(LayoutInflater inflater) {
        return new ActivityForceUpdateBinding((LinearLayout) inflater.inflate(R.layout.activity_force_update, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
