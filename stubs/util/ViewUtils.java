package util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import java.util.List;

/** The minifier's name for ViewBindings.findChildViewById and Kotlin's listOf(). */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static <T extends View> T findRequiredView(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static <T> List<T> listOf(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
