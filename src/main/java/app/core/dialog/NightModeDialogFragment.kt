/*
 * Dialog that lets the user pick a light, dark or system theme, with a visible icon beside the
 * current choice. onCreateDialog inflates the layout, gives each row a NightModeClickListener with
 * a fixed index, and reads the stored mode from NightModeManager to mark one row. A click maps its
 * index to a mode string, which the companion helper saves and applies through NightModeManager
 * before dismissing the dialog.
 */
package app.core.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.core.NightModeManager
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.drawing.sketch.R
import com.dalnono.sketchbook.drawing.views.item_view.ListItemView

class NightModeDialogFragment : DialogFragment() {

    private lateinit var lightModeItemView: ListItemView
    private lateinit var darkModeItemView: ListItemView
    private lateinit var systemModeItemView: ListItemView
    private val nightModeManager =
        NightModeManager()


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The parent is null because the view is handed to the dialog builder below rather than
        // attached to a container.
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.fragment_night_mode_dialog, null)

        lightModeItemView = view.findViewById(R.id.lightModeItemView)
        lightModeItemView.setOnClickListener(
            NightModeClickListener(
                0,
                this
            )
        )
        darkModeItemView = view.findViewById(R.id.darkModeItemView)
        darkModeItemView.setOnClickListener(
            NightModeClickListener(
                1,
                this
            )
        )
        // The system row is hidden below Android Q, where NightModeManager's default is "enabled"
        // instead of "follow_system".
        val isSystemModeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        systemModeItemView = view.findViewById(R.id.systemModeItemView)
        systemModeItemView.visibility = if (isSystemModeSupported) View.VISIBLE else View.GONE
        systemModeItemView.setOnClickListener(
            NightModeClickListener(
                2,
                this
            )
        )

        // All icons are hidden first so that exactly one row ends up marked by the step below.
        lightModeItemView.setIconVisibility(View.INVISIBLE)
        darkModeItemView.setIconVisibility(View.INVISIBLE)
        systemModeItemView.setIconVisibility(View.INVISIBLE)

        val nightMode = nightModeManager.getNightMode()

        // Maps the stored string back to its row; for example, "disabled" marks the light row, and
        // unknown strings throw.
        val checkedListItemView = when (nightMode) {
            "follow_system" -> systemModeItemView
            "disabled" -> lightModeItemView
            "enabled" -> darkModeItemView
            else -> throw RuntimeException()
        }
        checkedListItemView.setIconVisibility(View.VISIBLE)




        // Dialog with the custom view and the theme title
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(view)
        builder.setTitle(R.string.chose_theme)
        return builder.create()
    }


    companion object {
        /**
         * The nested listener has no outer instance, so it passes the fragment in explicitly; the
         * mode is saved and applied before the dialog closes.
         */
        private fun applyNightModeAndDismiss(fragment: NightModeDialogFragment, nightMode: String) {
            fragment.nightModeManager.setNightMode(nightMode)
            fragment.dismiss()
        }
    }


    /**
     * Index 0, 1 and 2 select "disabled", "enabled" and "follow_system"; any other index throws.
     */
    private class NightModeClickListener(private val index: Int, private val fragment: NightModeDialogFragment) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                0 -> applyNightModeAndDismiss(fragment
                    ,
                    "disabled"
                )
                1 -> applyNightModeAndDismiss(fragment
                    ,
                    "enabled"
                )
                2 -> applyNightModeAndDismiss(fragment
                    ,
                    "follow_system"
                )
                else -> throw NullPointerException()
            }
        }
    }


}
