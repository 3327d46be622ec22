/*
 * Keeps undo and redo lists whose summed step durations must stay within a fifth of the maximum
 * heap, evicting the oldest entries to make room for a new step.
 */
package app.drawing.history;

import app.sequence.Step;

import java.util.ArrayList;
import java.util.List;

public class CommandHistory {
    public static final long MEMORY_LIMIT = Runtime.getRuntime().maxMemory() / 5;
    public List<Step> undoList = new ArrayList<>();
    public List<Step> redoList = new ArrayList<>();

    public final void addCommand(List<Step> history, Step command) {
        while (true) {
            long undoSum = 0;
            for (var c : undoList) {
                undoSum += c.getDuration();
            }

            long redoSum = 0;
            for (var c : redoList) {
                redoSum += c.getDuration();
            }

            if (undoSum + redoSum + command.getDuration() <= MEMORY_LIMIT) {
                history.add(command);
                break;
            }

            // Evicts the oldest entry of the longer list, or of undo on a tie, then re-sums. For
            // example, with limit 100, undo 40 and 30, redo 20 and a new step of 25: 115 is over,
            // so 40 goes, 75 fits and the step is added.
            boolean atLeastRemovedOne = false;
            if (!undoList.isEmpty() || !redoList.isEmpty()) {
                atLeastRemovedOne = true;
                if (undoList.size() >= redoList.size()) {
                    undoList.remove(0);
                }
                else {
                    redoList.remove(0);
                }
            }

            // If both lists are empty and the step alone exceeds the limit, the step is dropped
            // without being added.
            if (!atLeastRemovedOne) {
                break;
            }
        }
    }
}
