package h;

import androidx.appcompat.app.AppCompatActivity;

/** The minifier's name for AppCompatActivity, as a base class of the project's activities. */
public abstract class h_2 extends AppCompatActivity {
}
