/*
 * Switches a window between normal display and immersive fullscreen using system UI visibility
 * flags. Both constructors start with the bars shown. The two-argument constructor also installs a
 * SystemUiVisibilityListener that reacts to visibility changes.
 */
package app.imaging;

import android.view.View;
import android.view.Window;

public class SystemUiController {
    public final Window window;

    public SystemUiController(Window window) {
        this.window = window;
        showSystemBars();
    }

    public void toggleFullscreen() {
        // A clear FULLSCREEN bit means the status bar is showing, so the toggle hides the bars; a
        // set bit brings them back.
        boolean barsShown = (window.getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        if (barsShown)
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        else
            showSystemBars();

    }

    public void showSystemBars() {
        // Only layout flags are set here, so the bars are visible while content is still drawn
        // beneath them. LAYOUT_STABLE keeps the insets the same in both states.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * The window got the focus back: the bars show again over the laid-out content.
     */
    public void onWindowFocused() {
        showSystemBars();
    }

    public SystemUiController(Window window, Callback callback) {
        this.window = window;
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(callback));
        showSystemBars();
    }

    /**
     * The interface is empty; SystemUiVisibilityListener casts it to SavedPagerCallbackHolder to
     * reach the activity.
     */
    public interface Callback {

    }
}
