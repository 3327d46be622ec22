/*
 * Keeps the open drawing's editing state and sends every change through one history. applyLayers
 * runs a new step. undo and redo replay the newest step of one list and push its reverse onto the
 * other. Every path ends by notifying historyManager.listener. The transform object is shared with
 * PainterBuilder and with any TransformationAnimation started here. File work for leaving and
 * closing the editor is posted to the repository's fileManager rather than done in this class.
 */
package app.drawing.ui;

import app.bitmap.BitmapPool;
import app.brush.BrushManager;
import app.drawing.files.CancellationToken;
import app.drawing.files.DeleteIfCancelledTask;
import app.drawing.files.DeleteTempDrawingTask;
import app.drawing.files.DrawingRepository;
import app.drawing.files.MoveDrawingTask;
import app.drawing.files.SaveDrawingTask;
import app.drawing.history.CommandHistory;
import app.drawing.history.HistoryManager;
import app.drawing.history.commands.LayerListManager;
import app.model.layers.LayerManager;
import app.model.layers.item.Layer;
import app.sequence.Step;
import app.ui.binding.Supplier;
import app.ui.transform.MutableTransform;
import canvas.painter.Painter;
import canvas.painter.builder.PainterBuilder;

import java.util.List;

import com.dalnono.sketchbook.drawing.transformation.animation.TransformationAnimation;

/**
 * The open drawing: its layers, brush, view transform and history. Steps are applied, undone and
 * redone here, and the drawing is kept in its temp copy while the editor is left and settled into
 * the gallery (or trashed) when the editor closes.
 */
public class DrawingPresenter {

    /**
     * handleLifecycleEvent acts on USER_LEAVE and USER_NEVER_RETURN only; USER_COME_IN posts
     * nothing.
     */
    public enum LifecycleEvent {USER_LEAVE, USER_COME_IN, USER_NEVER_RETURN}

    public interface ValueConsumer {
        void accept(Object value);
    }

    public interface Listener {
        void onTransformationChanged();
    }

    public final LayerManager drawing;
    public final BrushManager brushManager;
    /**
     * Receives each published Painter.
     */
    public final ValueConsumer presenterCallback;
    /**
     * Receives the HistoryManager after every history change.
     */
    public final ValueConsumer layerCallback;
    public final TransformationAnimation.AnimationHost animationHost;
    /**
     * Drawing-sized bitmaps for strokes and fills; the brush preview draws from previewPool.
     */
    public final BitmapPool drawingPool;
    public final BitmapPool previewPool;
    /**
     * One instance for the presenter's lifetime: PainterBuilder and every TransformationAnimation
     * started by transformToSize are handed this same object.
     */
    public final MutableTransform transform = new MutableTransform();
    /**
     * Its listener is a LayerRenderCallback holding this presenter; applyLayers and replay call it
     * after each change to the undo and redo lists.
     */
    public final HistoryManager historyManager = new HistoryManager(new LayerRenderCallback(this));
    public final PainterBuilder painterBuilder;
    /**
     * Replaced when something else should be painted; initBitmapSupplier puts the document builder
     * back and publishes.
     */
    public Supplier<Painter> painterSupplier;
    /**
     * Set by save-and-exit: once the editor closes, the temp copy goes into the gallery instead of
     * the trash.
     */
    public boolean saveOnExit;

    public DrawingPresenter(LayerManager drawing, BrushManager brushManager, ValueConsumer presenterCallback,
                            ValueConsumer layerCallback, TransformationAnimation.AnimationHost animationHost,
                            BitmapPool drawingPool, BitmapPool previewPool) {
        this.drawing = drawing;
        this.brushManager = brushManager;
        this.presenterCallback = presenterCallback;
        this.layerCallback = layerCallback;
        this.animationHost = animationHost;
        this.drawingPool = drawingPool;
        this.previewPool = previewPool;
        // The builder is given the same drawing and transform objects the presenter holds.
        this.painterBuilder = new PainterBuilder(drawing, transform);
        this.painterSupplier = painterBuilder::build;
    }

    /**
     * Fits the whole drawing, unrotated and centred, into a view of the given size.
     */
    public final void transformToSize(int width, int height, boolean animate) {
        // A view that has not been laid out yet reports 0, which would give a scale of 0, so the
        // call is ignored until both sides are known.
        if (width == 0 || height == 0) {
            return;
        }
        // The smaller ratio wins so both sides fit: a 2000x1000 drawing in a 1080x1920 view gives
        // min(0.54, 1.92) = 0.54, which fills the width.
        float scale = Math.min((float) width / drawing.width, (float) height / drawing.height);
        if (animate) {
            new TransformationAnimation(transform, drawing.width, drawing.height, width, height, null,
                    animationHost).createAnimator(scale).start();
        } else {
            // Both axes get the same scale, and each offset comes from centerOffset for that
            // axis's drawing size, scale and view size.
            transform.setValues(new float[]{MutableTransform.centerOffset(drawing.width, scale, width),
                    MutableTransform.centerOffset(drawing.height, scale, height), scale, scale, 0});
        }
    }

    /**
     * Goes back to painting the document itself, dropping any preview painter.
     */
    public final void initBitmapSupplier() {
        painterSupplier = painterBuilder::build;
        publishBitmap();
    }

    /**
     * The supplier is called on every publish, so whichever supplier is current at that moment is
     * used.
     */
    public final void publishBitmap() {
        presenterCallback.accept(painterSupplier.get());
    }

    /**
     * The reverse step is taken before the step runs, since it captures the state it undoes to.
     */
    public final void applyLayers(Step step) {
        CommandHistory history = historyManager.history;
        Step reverse = step.copy();
        step.run();
        // A new step ends any redo chain: steps undone before it can no longer be redone.
        history.redoList.clear();
        history.addCommand(history.undoList, reverse);
        // Called only after both lists are updated, so the listener sees the final state.
        historyManager.listener.onHistoryChanged(historyManager);
    }

    public final void undo() {
        replay(historyManager.history.undoList, historyManager.history.redoList);
    }

    public final void redo() {
        replay(historyManager.history.redoList, historyManager.history.undoList);
    }

    /**
     * Runs the newest step of one list and keeps its reverse on the other.
     */
    private void replay(List<Step> from, List<Step> to) {
        // The caller must make sure the list is not empty; on an empty list size() - 1 is -1 and
        // the remove fails.
        Step step = from.remove(from.size() - 1);
        Step reverse = step.copy();
        step.run();
        // Unlike applyLayers, no list is cleared here, so repeated undo and redo move steps back
        // and forth without losing any.
        historyManager.history.addCommand(to, reverse);
        historyManager.listener.onHistoryChanged(historyManager);
    }

    /**
     * Adds the layer above the selected one (at the bottom when none is selected), undoably.
     */
    public final void addLayer(Layer layer) {
        // For example, with the selected layer at index 2 the new layer goes in at 3, and
        // applyLayers records it and clears redo.
        applyLayers(new LayerListManager(drawing).addLayer(layer, drawing.indexOfLayer(drawing.selectedLayer) + 1));
    }

    /**
     * Leaving the editor stores the drawing in its temp copy; closing it moves that copy into the
     * gallery under a new id when saveOnExit is set, and trashes it otherwise. A failed store
     * trashes the copy, so a saved original is kept as it was.
     */
    public final void handleLifecycleEvent(LifecycleEvent event) {
        DrawingRepository repository = DrawingRepository.instance;
        if (event == LifecycleEvent.USER_LEAVE) {
            // Both tasks share this token and are posted in this order to the same fileManager
            // handler, so the cancellation check runs after the save.
            CancellationToken guard = new CancellationToken(repository.fileManager.getLooper(), null);
            repository.fileManager.post(new SaveDrawingTask(repository, guard, drawing));
            repository.fileManager.post(new DeleteIfCancelledTask(repository, guard, drawing.timestamp));
        } else if (event == LifecycleEvent.USER_NEVER_RETURN) {
            if (saveOnExit) {
                // The temp copy is found by drawing.timestamp and filed under a fresh id from
                // idGenerator.
                repository.fileManager.post(new MoveDrawingTask(repository, drawing.timestamp,
                        repository.idGenerator.nextId()));
            } else {
                // Without saveOnExit, for example after back was answered with discard, the temp
                // copy is deleted.
                repository.fileManager.post(new DeleteTempDrawingTask(repository, drawing.timestamp));
            }
        }
    }
}
