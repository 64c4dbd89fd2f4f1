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
    public final LinearProgressIndicator progressIndicator;
    public final MaterialButton downloadButton, installButton, retryButton, laterButton;
    public final View noInternetCard;

    private ActivityForceUpdateBinding(LinearLayout root) {
        this.root = root;
        titleText = root.findViewById(R.id.tv_title);
        notesText = root.findViewById(R.id.tv_changelog);
        statusText = root.findViewById(R.id.tv_status);
        percentText = root.findViewById(R.id.tv_percent);
        sizeText = root.findViewById(R.id.tv_size);
        progressIndicator = root.findViewById(R.id.pb_download);
        downloadButton = root.findViewById(R.id.btn_download);
        installButton = root.findViewById(R.id.btn_install);
        retryButton = root.findViewById(R.id.btn_retry_download);
        laterButton = root.findViewById(R.id.btn_update_later);
        noInternetCard = root.findViewById(R.id.card_no_internet);
    }

    public static ActivityForceUpdateBinding inflate(LayoutInflater inflater) {
        return new ActivityForceUpdateBinding((LinearLayout) inflater.inflate(R.layout.activity_force_update, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
