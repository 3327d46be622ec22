/*
 * Takes one value of type T; terminated shape controllers are passed here.
 */
package app.drawing.controller;

public interface ResultSink<T> {
    void accept(T result);
}
