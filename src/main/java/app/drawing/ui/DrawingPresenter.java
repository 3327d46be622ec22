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

    public enum LifecycleEvent {USER_LEAVE, USER_COME_IN, USER_NEVER_RETURN}

    public interface ValueConsumer {
        void accept(Object value);
    }

    public interface Listener {
        void onTransformationChanged();
    }

    public final LayerManager drawing;
    public final BrushManager drawingStore;
    /**
     * Receives each published Painter.
     */
    public final ValueConsumer presenterCallback;
    /**
     * Receives the HistoryManager after every history change.
     */
    public final ValueConsumer layerCallback;
    public final TransformationAnimation.AnimationHost transformationAnimationFactory;
    /**
     * Drawing-sized bitmaps for strokes and fills; the brush preview draws from theme.
     */
    public final BitmapPool viewport;
    public final BitmapPool theme;
    public final MutableTransform transform = new MutableTransform();
    public final HistoryManager layerManager = new HistoryManager(new LayerRenderCallback(this));
    public final PainterBuilder painterBuilder;
    public Supplier<Painter> painterSupplier;
    /**
     * Set by save-and-exit: once the editor closes, the temp copy goes into the gallery instead of
     * the trash.
     */
    public boolean saveOnExit;

    public DrawingPresenter(LayerManager drawing, BrushManager drawingStore, ValueConsumer presenterCallback,
                            ValueConsumer layerCallback, TransformationAnimation.AnimationHost transformationAnimationFactory,
                            BitmapPool viewport, BitmapPool theme) {
        this.drawing = drawing;
        this.drawingStore = drawingStore;
        this.presenterCallback = presenterCallback;
        this.layerCallback = layerCallback;
        this.transformationAnimationFactory = transformationAnimationFactory;
        this.viewport = viewport;
        this.theme = theme;
        this.painterBuilder = new PainterBuilder(drawing, transform);
        this.painterSupplier = painterBuilder::build;
    }

    /**
     * Fits the whole drawing, unrotated and centred, into a view of the given size.
     */
    public final void transformToSize(int width, int height, boolean animate) {
        if (width == 0 || height == 0) {
            return;
        }
        float scale = Math.min((float) width / drawing.width, (float) height / drawing.height);
        if (animate) {
            new TransformationAnimation(transform, drawing.width, drawing.height, width, height, null,
                    transformationAnimationFactory).createAnimator(scale).start();
        } else {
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

    public final void publishBitmap() {
        presenterCallback.accept(painterSupplier.get());
    }

    /**
     * The reverse step is taken before the step runs, since it captures the state it undoes to.
     */
    public final void applyLayers(Step step) {
        CommandHistory history = layerManager.history;
        Step reverse = step.copy();
        step.run();
        history.redoList.clear();
        history.addCommand(history.undoList, reverse);
        layerManager.listener.onHistoryChanged(layerManager);
    }

    public final void undo() {
        replay(layerManager.history.undoList, layerManager.history.redoList);
    }

    public final void redo() {
        replay(layerManager.history.redoList, layerManager.history.undoList);
    }

    /**
     * Runs the newest step of one list and keeps its reverse on the other.
     */
    private void replay(List<Step> from, List<Step> to) {
        Step step = from.remove(from.size() - 1);
        Step reverse = step.copy();
        step.run();
        layerManager.history.addCommand(to, reverse);
        layerManager.listener.onHistoryChanged(layerManager);
    }

    /**
     * Adds the layer above the selected one (at the bottom when none is selected), undoably.
     */
    public final void addLayer(Layer layer) {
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
            CancellationToken guard = new CancellationToken(repository.fileManager.getLooper(), null);
            repository.fileManager.post(new SaveDrawingTask(repository, guard, drawing));
            repository.fileManager.post(new DeleteIfCancelledTask(repository, guard, drawing.timestamp));
        } else if (event == LifecycleEvent.USER_NEVER_RETURN) {
            if (saveOnExit) {
                repository.fileManager.post(new MoveDrawingTask(repository, drawing.timestamp,
                        repository.idGenerator.nextId()));
            } else {
                repository.fileManager.post(new DeleteTempDrawingTask(repository, drawing.timestamp));
            }
        }
    }
}
