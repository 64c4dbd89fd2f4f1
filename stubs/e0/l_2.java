package e0;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

/**
 * The minifier's name for Fragment, as the base class of the project's fragments: w, E, A and x are
 * onCreateView, onViewCreated, onResume and onDestroyView; H, I and k are requireActivity,
 * requireContext and getViewLifecycleOwner. C is the "super was called" flag that the overrides set.
 */
public abstract class l_2 extends Fragment {
    /**
     * Nothing in this stub sets or reads C.
     */
    public boolean C;

    /**
     * Returns null, whereas Fragment's onCreateView inflates the layout id given to its
     * constructor, which this class never passes.
     */
    public View w(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void E(View view) {
    }

    public void A() {
    }

    public void x() {
    }

    public final FragmentActivity H() {
        return requireActivity();
    }

    public final Context I() {
        return requireContext();
    }

    public final LifecycleOwner k() {
        return getViewLifecycleOwner();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return w(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        E(view);
    }

    @Override
    public final void onResume() {
        super.onResume();
        A();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        x();
    }
}
