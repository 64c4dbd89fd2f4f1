package support;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import java.util.List;

/** The minifier's name for ViewBindings.findChildViewById and Kotlin's listOf(), as PaywallActivity calls them. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static <T extends View> T findChildViewById(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static <T> List<T> listOf(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
