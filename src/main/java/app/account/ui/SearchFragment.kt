/*
 * Takes a typed user identifier and opens that user's profile inside the enclosing
 * ContainerFragment's child stack.
 */
package app.account.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.profile.ProfileFragment
import com.drawing.sketch.R

class SearchFragment : Fragment(R.layout.fragment_search) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The raw text is used as the identifier without any check, and it may be empty.
        view.findViewById<Button>(R.id.button).setOnClickListener {
            val editText = view.findViewById<EditText>(R.id.editText)
            val userIdentifier = editText.text.toString()
            // This fragment must be hosted directly by ContainerFragment, or this cast throws.
            val parentFragment = requireParentFragment() as ContainerFragment
            val fragment = ProfileFragment.newInstance(userIdentifier)
            parentFragment.showChildFragment(fragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
