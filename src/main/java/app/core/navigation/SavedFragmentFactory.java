/*
 * Shared stateless factory that builds one SavedDrawingFragment per page. Its "drawing_id"
 * argument is the drawing's timestamp, the value the pager callbacks use as the drawing id.
 */
package app.core.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.main.core.drawings.fragments.SavedDrawingFragment;
import app.drawing.list.DrawingPagerAdapter.FragmentFactory;
import app.core.storage.ImageRef;

public final class SavedFragmentFactory implements FragmentFactory {
    public static final SavedFragmentFactory instance = new SavedFragmentFactory();
    @Override
    public final Fragment createFragment(ImageRef drawing) {
        long drawingId = drawing.timestamp;
        Bundle arguments = new Bundle();
        arguments.putLong("drawing_id", drawingId);
        Fragment fragment = new SavedDrawingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
