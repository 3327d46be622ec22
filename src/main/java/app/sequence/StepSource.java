/*
 * Supplies a Step on demand; TimedStep.copy returns whatever it supplies.
 */
package app.sequence;

public interface StepSource {
    Step get();
}
