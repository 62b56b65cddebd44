/*
 * Holds one favorite flag as Compose state, so readers of isFavor recompose when it changes.
 */
package h.o.r.j0.favor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

class FavorViewModel : ViewModel() {
  
  private var favorFlag by mutableStateOf(false)
  
  var isFavor: Boolean
    get() = favorFlag
    set(value) {
      favorFlag = value
    }
}
