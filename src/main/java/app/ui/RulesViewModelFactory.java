package app.ui;

import android.content.Context;

/**
 * Builds RulesViewModel for the fragment's ViewModel lookup.
 */
public final class RulesViewModelFactory implements androidx.lifecycle.N_2.a_2 {
    public final Context context;

    public RulesViewModelFactory(Context context) {
        this.context = context;
    }

    @Override
    public final <T extends androidx.lifecycle.L_2> T a(Class<T> modelClass) {
        // The application context is used so the ViewModel, which can outlive the fragment, keeps
        // no activity reference.
        Context applicationContext = this.context.getApplicationContext();
        m2.j_2.e("getApplicationContext(...)", applicationContext);
        // modelClass is not checked; every request yields a RulesViewModel.
        return (T) new RulesViewModel(applicationContext);
    }


    /**
     * The extras are ignored.
     */
    @Override
    public final androidx.lifecycle.L_2 b(Class modelClass, h0.b_2 extras) {
        return a(modelClass);
    }
}
