/*
 * Pairs a new, empty CommandHistory with the listener passed in; both are final and fixed for the
 * manager's lifetime.
 */
package app.drawing.history;

public class HistoryManager {

    public interface HistoryListener {
        void onHistoryChanged(HistoryManager history);
    }

    public final CommandHistory history;
    public final HistoryListener listener;

    public HistoryManager(HistoryListener listener) {
        this.history = new CommandHistory();
        this.listener = listener;
    }
}
