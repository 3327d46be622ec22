/*
 * Shows one centered number that, when tapped, asks the parent ContainerFragment to show a new
 * CounterFragment holding that number plus one. Each instance gets its number only through the
 * "text" argument that newInstance stores and onCreateView reads back.
 */
package app.account.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.drawing.sketch.R

class CounterFragment : Fragment() {

    companion object {
        /**
         * The "text" key must match the one read in onCreateView, and requireArguments throws if
         * an instance was built without this factory.
         */
        fun newInstance(text: String): CounterFragment {
            return CounterFragment().apply { arguments = bundleOf("text" to text) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext()).apply {
            addView(TextView(requireContext()).apply {
                setTextAppearance(R.style.TextAppearance_MaterialComponents_Headline3)
                text = requireArguments().getString("text")

                // Tapping parses the shown text as an Int, so "3" yields a new fragment showing
                // "4"; non-numeric text throws NumberFormatException, and a parent that is not a
                // ContainerFragment makes the cast throw.
                setOnClickListener {
                    (parentFragment as ContainerFragment).showChildFragment(
                        newInstance((this.text.toString().toInt() + 1).toString())
                    )
                }

                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            })
        }
    }
}
