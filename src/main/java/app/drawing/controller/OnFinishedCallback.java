/*
 * Called after a terminated controller's view has been removed and reported.
 */
package app.drawing.controller;

public interface OnFinishedCallback {
    void onFinished();
}
