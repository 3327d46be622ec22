package app.core.navigation

import app.viewmodel.signOut
import com.dalnono.sketchbook.general.activities.MainActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Must run in a coroutine; the caller stays suspended while signOutFlow is collected.
 */
internal suspend fun MainActivity.drawerItemSelectedContinuation() {


    val signOutFlow = viewModel.signOut()
    // Reset the fragments for every value the flow emits
    signOutFlow.collect(object : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            resetFragments()
        }
    })


}
