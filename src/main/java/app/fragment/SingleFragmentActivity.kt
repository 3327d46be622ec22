/*
 * Base activity that hosts exactly one fragment, supplied by subclasses through createFragment, in
 * the fragmentContainer of a shared layout.
 */
package app.fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.drawing.sketch.R

abstract class SingleFragmentActivity : AppCompatActivity() {
  abstract fun createFragment(): Fragment

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_fragment)
    val fragmentManager = supportFragmentManager
    val currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer)
    // After recreation the fragment manager restores the earlier fragment, so a new one is added
    // only when the container is empty, which avoids duplicates.
    if (currentFragment == null) {
      fragmentManager.beginTransaction()
        .add(R.id.fragmentContainer, createFragment())
        .commit()
    }
  }

}
