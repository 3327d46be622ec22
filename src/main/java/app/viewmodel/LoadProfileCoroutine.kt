/*
 * Loads the profile for userIdentifier, moving state from LOADING to LOADED, to NOT_FOUND on
 * NoDataException, or to FAILED on ChainedException; any other exception propagates.
 */
package app.viewmodel

import app.exception.ChainedException
import app.exception.NoDataException

suspend fun ProfileViewModel.loadProfile() {
    state.value = ProfileViewModel.State.LOADING
    try {
        profile.value = repository.getUser(userIdentifier)
        state.value = ProfileViewModel.State.LOADED
    } catch (e: NoDataException) {
        state.value = ProfileViewModel.State.NOT_FOUND
    } catch (e: ChainedException) {
        state.value = ProfileViewModel.State.FAILED
    }
}
