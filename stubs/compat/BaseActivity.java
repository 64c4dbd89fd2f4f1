package compat;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;

/** The minifier's name for AppCompatActivity with its back dispatcher under another name. */
public abstract class BaseActivity extends AppCompatActivity {
    public OnBackPressedDispatcher getBackDispatcher() {
        return getOnBackPressedDispatcher();
    }
}
