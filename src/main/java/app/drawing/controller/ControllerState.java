/*
 * Controller lifecycle, moving from created to started to terminated.
 */
package app.drawing.controller;

public enum ControllerState {
    created, started, terminated;
}
