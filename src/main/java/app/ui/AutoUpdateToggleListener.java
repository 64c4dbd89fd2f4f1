package app.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CompoundButton;

import com.example.adblocker.ui.SettingsFragment;
import com.example.adblocker.worker.BlocklistUpdateWorker;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class AutoUpdateToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences prefs;
    public final SettingsFragment fragment;

    public AutoUpdateToggleListener(SharedPreferences sharedPreferences, SettingsFragment settingsFragment) {
        this.prefs = sharedPreferences;
        this.fragment = settingsFragment;
    }

    // Schedules a daily blocklist update when enabled, cancels it when disabled
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        e0.l_2 settingsFragment = this.fragment;
        // The preference is saved before scheduling, so it keeps the toggle's value even if the
        // scheduling below throws.
        this.prefs.edit().putBoolean("auto_update", z).apply();
        if (z) {
            C0.o_2 defaultNetworkType = C0.o_2.NOT_REQUIRED;
            LinkedHashSet triggerSet = new LinkedHashSet<>();
            C0.o_2 networkType = C0.o_2.CONNECTED;
            // The trigger set is passed through only on API 24 and up. Older versions get a2.s_2.c
            // instead.
            Set triggers = Build.VERSION.SDK_INT >= 24 ? a2.o_2.Y(triggerSet) : a2.s_2.c;
            C0.e_2 constraints = new C0.e_2(networkType, false, false, false, false, -1L, -1L, triggers);
            TimeUnit unit = TimeUnit.DAYS;
            C0.x_2.a_2 builder = new C0.t_2.a_2(BlocklistUpdateWorker.class);
            L0.s_2 workSpec = builder.b;
            // One day is 86,400,000 ms, far above the 900,000 ms minimum, so none of the coercion
            // warnings below fire for this interval.
            long intervalMillis = unit.toMillis(1L);
            String tag = L0.s_2.x;
            if (intervalMillis < 900000L) {
                C0.n_2.d().g(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
            }
            long interval = q2.d_2.q0(intervalMillis, 900000L);
            long flex = q2.d_2.q0(intervalMillis, 900000L);
            if (interval < 900000L) {
                C0.n_2.d().g(tag, "Interval duration lesser than minimum allowed value; Changed to 900000");
            }
            workSpec.h = q2.d_2.q0(interval, 900000L);
            if (flex < 300000L) {
                C0.n_2.d().g(tag, "Flex duration lesser than minimum allowed value; Changed to 300000");
            }
            if (flex > workSpec.h) {
                C0.n_2.d().g(tag, "Flex duration greater than interval duration; Changed to " + interval);
            }
            long maxFlex = workSpec.h;
            // maxFlex equals the interval, 86,400,000 ms here, so this empty-range throw cannot
            // happen with a one-day interval.
            if (300000L > maxFlex) {
                String message = "Cannot coerce value to an empty range: maximum " + maxFlex + " is less than minimum 300000.";
                throw new IllegalArgumentException(message);
            }
            if (flex < 300000L) {
                flex = 300000L;
            } else if (flex > maxFlex) {
                flex = maxFlex;
            }
            // With a one-day interval the flex is clamped to 86,400,000 ms, the same as the
            // interval.
            workSpec.i = flex;
            builder.b.j = constraints;
            C0.t_2 request = (C0.t_2) builder.a();
            D0.J_2 workManager = D0.J_2.c(settingsFragment.I());
            C0.f_2 periodicPolicy = C0.f_2.KEEP;
            if (periodicPolicy == C0.f_2.UPDATE) {
                D0.o_2 operation = new D0.o_2();
                D0.P_2 updateTask = new D0.P_2(request, workManager, operation);
                workManager.d.c().execute(new D0.N_2(workManager, operation, updateTask, request));
            } else {
                C0.g_2 policy = C0.g_2.KEEP;
                // Work is enqueued under the unique name "blocklist_update" with KEEP. The cancel
                // branch must use the same name.
                new D0.y_2(workManager, "blocklist_update", policy, Collections.singletonList(request)).B();
            }
        } else {
            D0.J_2 workManager = D0.J_2.c(settingsFragment.I());
            // Cancels by the same unique name used when scheduling, so both names must stay in
            // sync.
            M0.c_2 cancelTask = new M0.c_2(workManager, "blocklist_update", true);
            workManager.d.a(cancelTask);
        }
    }
}
