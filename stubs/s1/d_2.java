package s1;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

/** The minifier's name for Material's NavigationBarMenuView; e() creates an item view. */
public abstract class d_2 extends NavigationBarMenuView {
    public d_2(Context context) {
        super(context);
    }

    public abstract a_2 e(Context context);

    @Override
    protected final NavigationBarItemView createNavigationBarItemView(Context context) {
        return e(context);
    }
}
