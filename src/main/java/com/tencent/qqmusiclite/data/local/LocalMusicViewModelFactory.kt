package com.tencent.qqmusiclite.data.local

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiclite.viewmodel.my.NativeSongViewModel

/**
 * Creates the song list view model of one local music tab (1 local songs, 2 downloaded songs).
 */
class LocalMusicViewModelFactory(private val tabType: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NativeSongViewModel(tabType) as T
    }
}
