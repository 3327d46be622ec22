package app.core.navigation

import app.viewmodel.SignOutCoroutine
import com.dalnono.sketchbook.general.activities.MainActivity
import d.a.v1.c_2
import d.a.v1.f_2

/**
 * Must run in a coroutine; the caller stays suspended while signOutFlow is collected.
 */
internal suspend fun MainActivity.drawerItemSelectedContinuation() {


    val signOutFlow = f_2(SignOutCoroutine(viewModel, null))
    // Reset the fragments for every value the flow emits
    signOutFlow.a(object : c_2<Unit> {
        override suspend fun a(value: Unit) {
            resetFragments()
        }
    })


}
