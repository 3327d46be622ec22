/*
 * Builds the about screen: a web view that loads the bundled open source licenses page, and a text
 * view that shows the app's version name. Both ways of showing the fragment use createAboutView.
 * onCreateDialog wraps its view in a Material alert dialog with an OK button, and onCreateView
 * inflates it into the given container.
 */
package app.drawing.list2;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drawing.sketch.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnono.sketchbook.general.SBApplication;

public class AboutDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        View root = createAboutView(layoutInflater, null);

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getContext());

        // A null listener still lets the OK button close the dialog, because AlertDialog buttons
        // dismiss it after any click.
        dialogBuilder.setPositiveButton(R.string.ok, null);
        dialogBuilder.setView(root);

        return dialogBuilder.create();
    }

    public final View createAboutView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the caller attaches the view; the dialog path passes no parent
        // at all.
        View root = inflater.inflate(R.layout.fragment_about, parent, false);

        WebView webView = root.findViewById(R.id.web_view);

        webView.loadUrl("file:///android_asset/open_source_licenses.html");

        Context sbApp = SBApplication.getContext();
        String versionName;
        try {
            PackageManager packageManager = sbApp.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(sbApp.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the error is reported and the version stays null, so
            // setText leaves the text view empty instead of crashing.
            FirebaseCrashlytics.getInstance().recordException(e);
            versionName = null;
        }

        TextView versionTextView = root.findViewById(R.id.version);
        versionTextView.setText(versionName);

        return root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return createAboutView(inflater, container);
    }


}
