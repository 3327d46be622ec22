package app.viewmodel

import app.auth.AuthUser
import kotlinx.coroutines.flow.flow

/**
 * AuthUser.remove() finishes before Unit is emitted below.
 */
fun MainViewModel.signOut() =
    flow<Unit> {
        AuthUser.remove()

        emit(Unit)
    }
