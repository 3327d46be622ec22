/*
 * Unit of work that reports a duration, runs, and produces a copy.
 */
package app.sequence;

public interface Step {
    long getDuration();
    void run();
    Step copy();
}
