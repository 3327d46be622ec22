/*
 * run calls the listener's execute, and getDuration reports a fixed value, which is 0 with the
 * two-argument constructor.
 */
package app.sequence;

public class TimedStep implements Step {
    
    public final Task listener;
    public final StepSource source;
    public final long duration;
    
    public TimedStep(final Task listener, final StepSource source) {
        this.listener = listener;
        this.source = source;
        this.duration = 0;
    }
    
    public TimedStep(final Task listener, final StepSource source, final long duration) {
        this.listener = listener;
        this.source = source;
        this.duration = duration;
    }
    
    @Override
    public long getDuration() {
        return duration;
    }
    
    @Override
    public void run() {
        listener.execute();
    }
    
    /**
     * Returns whatever source.get produces rather than a copy of this object, so the result may be
     * a different step with its own duration.
     */
    @Override
    public Step copy() {
        return source.get();
    }
}
