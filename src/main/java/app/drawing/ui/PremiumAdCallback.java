/*
 * Runs as a Kotlin Function1 on a Boolean outcome. It first dismisses any fragment tagged
 * loading_dialog. It then records the current time in shared preferences on true, or shows a long
 * error toast on false.
 */
package app.drawing.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.general.SBApplication;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PremiumAdCallback implements Function1<Boolean, Unit> {
    public final DrawingActivity activity;

    public PremiumAdCallback(DrawingActivity activity) {
        this.activity = activity;
    }
    @Override
    public Unit invoke(Boolean result) {
        DrawingActivity activity1 = this.activity;
        Objects.requireNonNull(activity1);
        FragmentManager fragmentManager = activity1.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("loading_dialog");
        // A fragment with this tag must be a DialogFragment. dismissAllowingStateLoss avoids the
        // exception that a normal dismiss throws after the activity's state has been saved.
        if (fragment != null) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
        // result is unboxed here, so a null result throws.
        if (result) {
            // Remember when the user last watched the ad
            Context context = SBApplication.getContext();
            // This file name with MODE_PRIVATE is the one Android's default shared preferences
            // use.
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            preferences.edit().putLong("premium_ad_watch_time", now).apply();
        } else {
            Toast.makeText(SBApplication.getContext(), R.string.an_error_happened, Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}
