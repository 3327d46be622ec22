/*
 * Runs child steps in array order; its duration is the sum of the child durations, which is 0 for
 * an empty array.
 */
package app.sequence;

public class CompositeStep implements Step {
    
    public final Step[] steps;
    
    public CompositeStep(final Step... steps) {
        this.steps = steps;
    }
    
    public long getDuration() {
        long total = 0;
        
        for (final Step step : steps) {
            total = total + step.getDuration();
        }
        
        return total;
    }
    
    public void run() {
        for (final Step step : steps) {
            step.run();
        }
    }
    
    /**
     * Copies each child through its own copy method, so the result shares no child with this step.
     */
    public Step copy() {
        Step[] copy = new Step[steps.length];
        
        for (int i = 0; i < copy.length; i = i + 1) {
            copy[i] = steps[i].copy();
        }
        
        return new CompositeStep(copy);
    }
}
