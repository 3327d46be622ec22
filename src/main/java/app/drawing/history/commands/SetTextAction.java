package app.drawing.history.commands;

import app.model.layers.item.TextLayer;
import app.reporting.ApplicationErrorReporter;
import app.sequence.Task;
import app.support.ErrorReports;

public final class SetTextAction implements Task {
    public final TextLayer layer;
    public final String text;

    @Override
    public final void execute() {
        TextLayer layer = this.layer;
        String text = this.text;
        // Null text is still assigned and timestamped. It is only reported afterwards, not
        // rejected.
        layer.text = text;
        layer.updateTimestamp();

        if (text == null) {
            ErrorReports.report("A text layer with null text", ApplicationErrorReporter.getInstance());
        }
    }

    public SetTextAction(TextLayer textLayer, String text) {
        this.layer = textLayer;
        this.text = text;
    }
}
