/*
 * When clicked, opens the system's application details settings screen for this app, using a URI
 * with scheme package and the owner activity's package name.
 */
package app.drawing.list2;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class AppSettingsClickListener implements View.OnClickListener {

    public final SavedDrawingListFragment owner;

    public AppSettingsClickListener(SavedDrawingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", owner.getActivity().getPackageName(), null));
        owner.startActivity(intent);
    }
}
