package C0;

import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;

import kotlinx.coroutines.CoroutineScope;

/** The minifier's name for ViewBindings.findChildViewById and the viewModelScope extension. */
public final class d_2 {
    private d_2() {
    }

    public static <T extends View> T p(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }

    public static CoroutineScope u(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }
}
