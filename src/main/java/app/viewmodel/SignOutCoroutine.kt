package app.viewmodel

import androidx.lifecycle.viewModelScope
import app.auth.AuthUser
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * AuthUser.remove() runs in its own coroutine, and Unit is emitted below without waiting for it to
 * finish.
 */
fun MainViewModel.signOut() =
    flow<Unit> {
        viewModelScope.launch {
            AuthUser.remove()
        }

        emit(Unit)
    }
