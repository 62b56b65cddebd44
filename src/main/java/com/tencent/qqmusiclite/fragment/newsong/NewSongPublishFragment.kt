/*
 * Shows newly published songs grouped by language in a Compose screen: a row of language labels
 * sits above either a loading spinner or a song list with a play-all header. The fragment's view
 * model holds all screen state as LiveData, and the composables observe it. Label clicks go back
 * to the view model through selectSong. selectSong either serves a cached list for that language
 * type, or it clears the list and calls the new-song use case. The use case callback fills the
 * labels, caches the songs by response type and publishes them only if that type is still
 * selected.
 */
@file:JvmName("NewSongPublishFragmentFileKt")

package com.tencent.qqmusiclite.fragment.newsong

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.ui.LazyColumn2
import com.tencent.qqmusiclite.ui.songItem
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.usecase.newsong.GetNewSongList
import app.di.UseCaseProvider
import app.res.ScreenDimens
import app.ui.style.primaryTextColor
import app.ui.style.secondaryTextColor
import com.tencent.qqmusiclite.ui.theme.barBackground
import app.ui.theme.ColorPalette
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiccommon.appconfig.Resource
import app.res.DrawableRes
import app.res.StringRes
import app.ui.style.dividerColor
import app.ui.style.onSurfaceColor

class NewSongPublishFragment : BaseThemeFragment() {

    private val names = ArrayList<String>()
    /**
     * Scoped to this fragment through viewModels(), so the selection, cache and lists survive view
     * recreation, and onCreate's selectSong call is a no-op once a type is already selected
     * without error.
     */
    private val viewModel: NewSongViewModel by viewModels()


    /**
     * Draws one language label. A selected label gets the primary text color and a small bar under
     * the text. A click only reports the language to the caller and changes no state here.
     */
    @Composable
    fun LanguageLabel(
        language: NewPublishSongLanguage,
        selected: Boolean,
        onLabelClicked: (NewPublishSongLanguage) -> Unit,
    ) {
        Box(
            contentAlignment = Alignment.Center,
        ) {
            LocalDimens.current.labelSpacing
            Text(
                text = language.name,
                modifier = Modifier
                    .width(LocalDimens.current.labelWidth)
                    .clickable { onLabelClicked(language) }
                    .padding(vertical = 10.dp),
                color = if (selected) MaterialTheme.colors.primaryTextColor else MaterialTheme.colors.secondaryTextColor,
                fontSize = LocalDimens.current.labelTextSize,
                textAlign = TextAlign.Center,
            )
            // The 16 by 3 dp bar is aligned to the bottom center of the Box, so it sits under the
            // label text inside the 10 dp vertical padding.
            if (selected) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(1.5.dp))
                        .size(16.dp, 3.dp)
                        .background(color = MaterialTheme.colors.primaryTextColor)
                        .align(Alignment.BottomCenter)
                )
            }
        }
    }

    /**
     * Builds the play-all header and then one row per song. songItem reports an action code and
     * its data through onPlayItem, and the fragment treats that data as a position in the view
     * model's current list.
     */
    @Composable
    fun NewSongTab(
        songList: List<SongInfo>,
        onPlayItem: ((Int, Any?) -> Unit)? = null,
        playAll: (List<SongInfo>) -> Unit,
    ) {
        // One header item (the play-all row) comes first, ahead of the song
        // rows.
        LazyColumn2(modifier = Modifier.background(ColorPalette.lightGray), titleInSmallViewUpItemNum = 1) {
            item {
                PlayAllBar(playAllClicked = { playAll(songList) }, count = songList.size)
            }
            // Runs each time the lazy content block is rebuilt, logging the whole list, not just
            // its size.
            MLog.d("NewSong", "SongList(${songList.size}): ${songList.toString()}")
            // Each song gets its own item, so the index passed to songItem equals the song's
            // position in songList.
            songList.forEachIndexed { index, songInfo ->
                item {
                    songItem(
                        Modifier.height(59.dp),
                        songInfo,
                        index,
                        onPlayItem,
                        preStartPadding = 16.dp, preEndPadding = 16.dp,
                    )
                }
            }
        }
    }

    /**
     * Calls selectSong with its default type 5. On a new view model, selectedIndex is still -1, so
     * this always misses the cache and starts a request before the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.selectSong()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The label width and text size properties at the end of the file read these
                    // ScreenDimens, which are built from the current configuration.
                    CompositionLocalProvider(LocalDimens provides ScreenDimens(resources.configuration)) {
                        val songs by viewModel.songs.observeAsState()
                        val languages by viewModel.languages.observeAsState()
                        // Despite the name, this holds a language type value, and each label
                        // compares it with its own type.
                        val selectedLanguageId by viewModel.selectedIndex.observeAsState()
                        val loading by viewModel.loading.observeAsState()

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(color = ColorPalette.lightGray),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            LazyRow(
                                modifier = Modifier.background(MaterialTheme.colors.barBackground)
                            ) {
                                // observeAsState starts from the LiveData's value, an empty list,
                                // so no labels appear until a response brings a non-empty language
                                // list.
                                languages?.forEach {
                                    item {
                                        LanguageLabel(
                                            language = it,
                                            selected = it.type == selectedLanguageId,
                                            onLabelClicked = { language ->
                                                viewModel.selectSong(language.type)
                                            })
                                    }
                                }
                            }

                            // A null or false loading value shows the list. Only true swaps it for
                            // the centered spinner.
                            if (loading == true) {
                                BoxWithConstraints(
                                    modifier = Modifier.fillMaxWidth(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator()
                                }
                            } else {
                                NewSongTab(
                                    songList = songs ?: emptyList(),
                                    onPlayItem = { action, data ->
                                        when (action) {
                                            // Action code 8 starts playback at the reported
                                            // position. Data that is not an Int falls back to
                                            // position 0.
                                            8 -> {
                                                val position = data as? Int ?: 0
                                                viewModel.playSongAt(
                                                    this@NewSongPublishFragment,
                                                    position
                                                )
                                            }

                                            // Action code 9 opens a PlayListActionSheet for the
                                            // song at that position in the view model's current
                                            // list. Any other action code is ignored.
                                            9 -> {
                                                val position = data as? Int ?: 0
                                                val activity = this@NewSongPublishFragment.requireActivity()
                                                val songInfo = viewModel.songs.value?.get(position)
                                                PlayListActionSheet(
                                                    activity,
                                                    songInfo!!,
                                                    this@NewSongPublishFragment
                                                ).show()
                                            }
                                        }
                                    },
                                    playAll = {songList -> viewModel.playSongs(songList) })
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Owns the language selection, the per-type song cache and the loading and error flags, and it
     * talks to both the new-song use case and the player.
     */
    class NewSongViewModel : ViewModel() {
        /**
         * Holds the selected language type, not a list index. -1 means no type has been chosen
         * yet, so the first selectSong call always acts.
         */
        val selectedIndex = MutableLiveData(-1)
        val songs = MutableLiveData<List<SongInfo>>(emptyList())
        val languages = MutableLiveData<List<NewPublishSongLanguage>>(emptyList())
        val loading = MutableLiveData(false)

        // player listener: tracks the id of the song that starts playing
        private val eventHandler = MusicEventHandleInterface { code ->
            when (code) {
                201, 202 -> {
                    val song = MusicPlayerHelper.getInstance().curSong
                    currentSongId = song?.id ?: -1
                }
            }
        }

        /**
         * Keyed by the response type. Only non-empty lists are stored, so a type that returned no
         * songs is requested again on its next selection. Entries are never removed.
         */
        private val songCache = HashMap<Int, List<SongInfo>>()

        /**
         * Compose state rather than LiveData, so composables that read it recompose when the
         * playing song changes.
         */
        var currentSongId by mutableStateOf(-1L)
        /**
         * Set by the use case callbacks. selectSong treats it as a reason to request the same type
         * again.
         */
        var hasError by mutableStateOf(false)

        private var newSongUseCase: GetNewSongList

        /**
         * The callback is set once here, so every later use case invocation reports back through
         * this view model.
         */
        init {
            newSongUseCase = UseCaseProvider.newSongList
            newSongUseCase.callback = object : GetNewSongList.NewSongCallback {
                override fun onSuccess(newSongResp: NewPublishSongListRespGson) {
                    loading.value = false
                    hasError = false

                    // Runs before languageList and songInfoList are read below.
                    newSongResp.convertSongList()

                    // An empty language list leaves the labels from an earlier response in place.
                    if (newSongResp.languageList.isNotEmpty()) {
                        languages.value = newSongResp.languageList
                    }

                    val songInfoList = newSongResp.songInfoList
                    if (songInfoList.isNotEmpty()) {
                        // Example: type 5 is requested, and the user then picks type 3. When type
                        // 5's response arrives, it is cached but songs is left alone because
                        // selectedIndex is 3. Picking 5 again later serves the cached list with no
                        // request.
                        val type = newSongResp.type
                        songCache[type] = newSongResp.songInfoList
                        // update current song list
                        if (this@NewSongViewModel.selectedIndex.value == type) {
                            this@NewSongViewModel.songs.value = newSongResp.songInfoList
                        }
                    }
                }

                // Leaves the list that selectSong cleared empty and adds no cache entry. hasError
                // lets a repeat selection of the same type retry.
                override fun onError(error: Throwable) {
                    loading.value = false
                    hasError = true
                    MLog.e("NewSongViewModel", "Error", error)
                }
            }
        }

        /**
         * Removes the listener that requestNewSongs registered. Any exception from the player
         * helper is logged instead of thrown out of onCleared.
         */
        override fun onCleared() {
            super.onCleared()
            try {
                MusicPlayerHelper.getInstance().unregisterEventHandleInterface(eventHandler)
            } catch (e: Exception) {
                MLog.e("NewSongViewModel", e)
            }
        }

        /**
         * Raises loading, registers the player listener and records the song already playing,
         * because the listener only sees later events. Only then does it invoke the use case for
         * this language type.
         */
        fun requestNewSongs(language: Int) {
            loading.value = true
            MusicPlayerHelper.getInstance().registerEventHandleInterface(eventHandler);

            MusicPlayerHelper.getInstance().curSong?.let {
                currentSongId = it.id
            }
            newSongUseCase(GetNewSongList.NewSongParam(language))
        }


        /**
         * Plays the view model's current songs list starting at position. The position comes from
         * the index songItem reports, so it matches this list only while the list is unchanged.
         */
        fun playSongAt(fragment: Fragment, position: Int) {
            MusicUtil.initPlayListAndPlayUsePos(
                18,
                0,
                songs.value, position, 0
            )
        }

        /**
         * Always starts at index 0 of the given list.
         */
        fun playSongs(songList: List<SongInfo>) {


            MLog.i("NewSongViewModel", "play songs: ${songList.size}")
            MusicUtil.initPlayListAndPlayUsePos(11, 0, songList, 0, 0)
        }

        /**
         * Acts only on a change of type, or on the same type after an error. Example: with type 5
         * selected and no error, selectSong(5) does nothing. After a failed request, the same call
         * clears hasError and requests again.
         */
        fun selectSong(index: Int = 5) {
            if (selectedIndex.value != index || hasError) {
                hasError = false
                selectedIndex.value = index
                // On a cache miss, the list is cleared and a request starts. On a hit, the cached
                // list is shown at once, without touching loading.
                if (!songCache.containsKey(index)) {
                    songs.value = emptyList()
                    requestNewSongs(index)
                } else {
                    songs.value = songCache[index]
                }
            }
        }

        companion object
    }

    companion object
}

/**
 * Clicking anywhere in the row calls playAllClicked. The trailing icon has its own clickable with
 * no ripple, which takes taps on the icon. When operatorClicked is null, those taps do nothing.
 */
@Composable
fun PlayAllBar(playAllClicked: () -> Unit, count: Int, operatorClicked: (() -> Unit)? = null) {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .clickable { playAllClicked() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = DrawableRes.play_me),
            contentDescription = "",
            modifier = Modifier
                .size(32.dp)
                .padding(end = 10.dp)
        )
        // The song count is passed as the format argument of the play-all string resource.
        Text(
            text = Resource.getString(StringRes.qq_music_play_all, count),
            modifier = Modifier.weight(1F),
            color = MaterialTheme.colors.onSurfaceColor,
            fontSize = 13.sp
        )
        // Remembered so that the same interaction source is kept across recompositions.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        Icon(
            painter = painterResource(id = DrawableRes.operation_icon),
            contentDescription = stringResource(id = StringRes.music_list_operator),
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        operatorClicked?.invoke()
                    }
                )
                .size(30.dp),
            tint = MaterialTheme.colors.dividerColor
        )
    }
}

// Sizes of the language labels, over ScreenDimens.
private val ScreenDimens.labelSpacing: Dp
    get() = dp10().dp

/**
 * A fixed width keeps every label the same size no matter how long its text is, and LanguageLabel
 * centers the text within it.
 */
private val ScreenDimens.labelWidth: Dp
    get() = dp60().dp

/**
 * Text size of each label, read from the provided ScreenDimens rather than a fixed sp value.
 */
private val ScreenDimens.labelTextSize: TextUnit
    get() = sp13()
