/*
 * Single action with no arguments or result, invoked by TimedStep.run.
 */
package app.sequence;

public interface Task {
    void execute();
}
