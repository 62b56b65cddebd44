/*
 * Holds one Compose-observable Boolean, seeded at creation from the player preference
 * isClosePersonality, and lets callers read and overwrite it.
 */
package app.search.state

import androidx.compose.runtime.mutableStateOf
import app.locator.PlayerPreferences
import androidx.lifecycle.ViewModel

class SearchStateViewModel : ViewModel() {

    private val visibleState = mutableStateOf(PlayerPreferences.getInstance().isClosePersonality)

    fun getVisibleState(): Boolean {
        return visibleState.value
    }


    fun setVisibleState(status: Boolean) {
        visibleState.value = status
    }
}
