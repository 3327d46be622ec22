package app.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * runWhenConnected fills it, the billing listener drains it in order, and disconnect() clears it.
 */
public class PendingTasks {
    // Include all tasks that runs when connection is ready.
    public final List<Runnable> tasks = new ArrayList<>();
}
