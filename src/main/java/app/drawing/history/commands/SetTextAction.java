/*
 * Sets a text layer's text and updates its timestamp. If the text is null, it reports a non-fatal
 * exception to Firebase Crashlytics.
 */
package app.drawing.history.commands;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.model.layers.item.TextLayer;
import app.sequence.Task;
public final class SetTextAction implements Task {
    public final TextLayer layer;
    public final String text;

    @Override
    public final void execute() {
        TextLayer layer = this.layer;
        String text = this.text;
        layer.text = text;
        layer.updateTimestamp();

        // Null text is still stored; the report only records that this happened.
        if (text == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("A text layer with null text"));
        }
    }

    public SetTextAction(TextLayer textLayer, String text) {
        this.layer = textLayer;
        this.text = text;
    }
}
