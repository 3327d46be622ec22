/*
 * Holds a context and a RateUsViewHolder finish listener, both set once at construction.
 */
package app.feedback;

import android.content.Context;

public class RateUsConfig {
    public final RateUsViewHolder.FinishListener listener;
    public final Context context;

    public RateUsConfig(Context context, RateUsViewHolder.FinishListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
