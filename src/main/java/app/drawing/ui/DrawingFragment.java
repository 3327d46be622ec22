/*
 * A retained fragment that loads a drawing on the fileManager handler's thread and passes the
 * resulting presenter to the attached activity through presenterData. loadDrawing either
 * republishes a presenter that already holds the drawing or starts one load, guarded by
 * loadingToken.
 */
package app.drawing.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import app.drawing.files.CancellationToken;
import app.drawing.files.DrawingRepository;
import app.drawing.files.LoadDrawingTask;
import app.drawing.history.HistoryManager;
import canvas.painter.Painter;

/**
 * Headless fragment, tag "view_model", kept across recreation so that the open drawing survives a
 * rotation. Its listener is the activity it is attached to.
 */
public class DrawingFragment extends Fragment {

    public interface DrawingFragmentListener extends DrawingPresenter.Listener {
        void onPresenterReady(DrawingPresenter presenter);

        void onBitmapReady(Painter painter);

        void onLayersReady(HistoryManager history);
    }

    public DrawingPresenter presenter;
    /**
     * A value set here reaches the listener once the fragment is started.
     */
    public final MutableLiveData<DrawingPresenter> presenterData = new MutableLiveData<>();
    /**
     * Set while a load is in flight, so a second one is not started.
     */
    public CancellationToken loadingToken;
    public DrawingFragmentListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance does not run onCreate again on recreation, so the observer below is
        // registered only once.
        setRetainInstance(true);
        // With the fragment as owner, values are delivered only while it is at least started, and
        // then only the latest one.
        presenterData.observe(this, value -> {
            if (listener != null) {
                listener.onPresenterReady(value);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DrawingFragmentListener, or this cast throws
        // ClassCastException.
        listener = (DrawingFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * A presenter already holding this drawing is handed out again; otherwise the drawing is read
     * from its files.
     */
    public final void loadDrawing(long id) {
        // The id is compared with the presenter's drawing timestamp, so a repeated id reuses the
        // presenter without reading files.
        if (presenter != null && presenter.drawing.timestamp == id) {
            presenterData.setValue(presenter);
        } else if (loadingToken == null) {
            DrawingRepository repository = DrawingRepository.instance;
            // The token is bound to the file manager's looper, the same thread the task is posted
            // to.
            loadingToken = new CancellationToken(repository.fileManager.getLooper(), null);
            repository.fileManager.post(new LoadDrawingTask(repository, id, loadingToken,
                    new PresenterHolder(new BitmapPreviewLoader(), getLoadingCallbacks())));
        }
    }

    public final LoadResultCallback getLoadingCallbacks() {
        // One ToolPanelListener goes into both the presenter factory and the load result callback,
        // so both share the same instance.
        ToolPanelListener panelListener = new ToolPanelListener(this);
        return new LoadResultCallback(new DrawingPresenterFactory(new DrawingScreenBinder(this), panelListener,
                new AnimationListenerAdapter(this)), panelListener);
    }
}
