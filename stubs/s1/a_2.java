package s1;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

/** The minifier's name for Material's NavigationBarItemView. */
public abstract class a_2 extends NavigationBarItemView {
    public a_2(Context context) {
        super(context);
    }
}
