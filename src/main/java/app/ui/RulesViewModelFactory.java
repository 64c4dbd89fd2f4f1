/*
 * Creates RulesViewModel for a ViewModelProvider, always from the application context rather than
 * the given one. Both create overloads ignore the requested class and any extras, so any request
 * yields a RulesViewModel and the unchecked cast only fits that class.
 */
package app.ui;

import android.content.Context;

public final class RulesViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    public final Context context;

    public RulesViewModelFactory(Context context) {
        this.context = context;
    }

    @Override
    public final <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass) {
        Context applicationContext = this.context.getApplicationContext();
        m2.j_2.e("getApplicationContext(...)", applicationContext);
        return (T) new RulesViewModel(applicationContext);
    }


    @Override
    public final <T extends androidx.lifecycle.ViewModel> T create(Class<T> modelClass, androidx.lifecycle.viewmodel.CreationExtras extras) {
        return create(modelClass);
    }
}
