package app.drawing.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.DrawingActivity;
import com.dalnono.sketchbook.general.SBApplication;

import java.util.Objects;

/**
 * Runs when the premium ad finishes. A true result records the watch time, and false shows an
 * error toast.
 */
public final class PremiumAdCallback implements h.p.a.l {
    public final DrawingActivity activity;

    public PremiumAdCallback(DrawingActivity activity) {
        this.activity = activity;
    }
    @Override
    public Object h(Object result) {
        DrawingActivity activity1 = this.activity;
        Boolean callbackType = (Boolean) result;
        Objects.requireNonNull(activity1);
        f.n.b.r fragmentManager = activity1.t();
        // The fragment tagged "loading_dialog" is acted on only when it is present.
        Fragment fragment = fragmentManager.J("loading_dialog");
        if (fragment != null) {
            ((f.n.b.c_2) fragment).G0();
        }
        if (callbackType) {
            // Remember when the user last watched the ad
            Context context = SBApplication.getContext();
            // "<package>_preferences" is the name Android uses for default shared preferences, so
            // the time is visible there.
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            // apply() writes the value in the background.
            preferences.edit().putLong("premium_ad_watch_time", now).apply();
        } else {
            Toast.makeText(SBApplication.getContext(), R.string.an_error_happened, Toast.LENGTH_LONG).show();
        }
        return h.l.a;
    }
}
