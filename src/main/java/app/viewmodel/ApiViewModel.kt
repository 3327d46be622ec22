/*
 * Base ViewModel for screens that call an API: it launches suspend calls in viewModelScope, so
 * they are cancelled when the ViewModel is cleared, and it resolves string resources.
 */
package app.viewmodel

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.exception.ValidationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [ViewModel] that have api calls
 */
open class ApiViewModel(application: Application) : AndroidViewModel(application) {
	/**
	 * Launch a coroutine in [viewModelScope], which refer to ``apiCall``
	 */
	fun executeApiCall(apiCall: suspend () -> Unit): Job {
		return viewModelScope.launch {
			try {
				return@launch apiCall()
			} catch (e: ValidationException) {
				throw NotImplementedError()
			}
		}
	}

	/**
	 * Reads from the Application's resources, so callers need no Activity context.
	 */
	fun getString(@StringRes stringResId: Int): String {
		return getApplication<Application>().resources.getString(stringResId)
	}
}
