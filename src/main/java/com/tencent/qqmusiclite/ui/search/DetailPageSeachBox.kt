/*
 * Draws a pill-shaped search box whose look follows a SearchSupport view model through
 * searchState, searchInput and search calls. In Idle, a centered icon and placeholder string fill
 * the box. Tapping the background or focusing the text field switches to Searching: the background
 * width animates, the left icon, field and cancel label appear, and focus and the keyboard are
 * requested. Cancel clears the query and returns to Idle, and leaving Searching clears focus. A
 * scroll start or stop with empty input also falls back to Idle, and typed text goes straight to
 * search with newlines removed.
 */
package com.tencent.qqmusiclite.ui.search

import com.tencent.qqmusiclite.ui.screenWidth
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.DrawableRes
import app.res.StringRes
import app.ui.style.highlightColor
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiccommon.statistics.superset.reports.ReportHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.style.backgroundColor
import com.tencent.qqmusiclite.ui.theme.cursorColor
import app.ui.style.tertiaryTextColor
import ui.songlist.viewmodel.SearchSupport

/**
 * Holds two fixed animated-visibility lambdas, the negative dialog-button label and a 30dp search
 * icon, both in the highlight color.
 */
internal object ComposableSingletons_DetailPageSeachBoxKt {
    val negativeButtonContent: @Composable AnimatedVisibilityScope.() -> Unit = {
            Text(
                stringResource(StringRes.dialog_button_negative),
                color = MaterialTheme.colors.highlightColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
    }
    val searchIconContent: @Composable AnimatedVisibilityScope.() -> Unit = {
            Image(
                painterResource(id = DrawableRes.qqmusic_search_icon), "",
                Modifier.size(30.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.highlightColor)
            )
    }
}


@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DetailPageSearchBox(
    placeholderString: String,
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(top = 12.dp)
        .height(40.dp)
        .padding(horizontal = 15.dp, vertical = 4.5.dp),
    searchableViewModel: SearchSupport,
    listState: LazyListState = rememberLazyListState(),
    reportId: Int = -1,
) {
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    val screenWidth: Float = LocalDimens.current.screenWidth
    // With a screenWidth of 360, the background animates to 292dp while searching and to 330dp
    // otherwise.
    val expandedWidth = screenWidth * 0.8111111f
    val collapsedWidth = screenWidth * 0.9166667f
    val localFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()

    val inputText = searchableViewModel.searchInput

    // The transition follows searchState, so every state change animates the background width
    // between the two values.
    val transition = updateTransition(targetState = searchableViewModel.searchState, label = "")
    val editTextBackgroundWidth by transition.animateDp(label = "") { state ->
        if (state == SearchState.Searching) expandedWidth.dp else collapsedWidth.dp
    }

    // Searching is set first so that the field gets its fill-to-constraints width; in any other
    // state the field is 0dp wide when focus is requested.
    fun onClickAndRequestFocus() {
        MLog.d("DetailPageSearchBox", "[onClickAndRequestFocus]")
        searchableViewModel.searchState = SearchState.Searching
        // This runs in the remembered composition scope, so leaving the composition cancels the
        // delayed second request.
        scope.launch {
            localFocusRequester.requestFocus()
            keyboardController?.show()
            // Request again once the field has been laid out
            delay(200)
            localFocusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    // Restarts on every searchState change, and any state other than searching clears focus from
    // the field.
    LaunchedEffect(searchableViewModel.searchState) {
        MLog.d("DetailPageSearchBox", "searchState change ${searchableViewModel.searchState}")
        if (!searchableViewModel.isSearching) {
            MLog.d("DetailPageSearchBox", "focusManager.clearFocus()")
            focusManager.clearFocus()
        }
    }

    // Runs on first composition and each time scrolling starts or stops; with empty input while
    // searching it returns to Idle, using the inputText read by the composition that launched it.
    LaunchedEffect(listState.isScrollInProgress) {
        if (inputText.isEmpty() && searchableViewModel.isSearching) {
            MLog.d("DetailPageSearchBox", "reset to idle")
            searchableViewModel.searchState = SearchState.Idle
        }
    }

    ConstraintLayout(modifier) {
        val (
            searchIcon, searchBackground, searchField, cancelButton, placeholder, clearIcon
        ) = createRefs()

        // clickable comes before clip, so the tap area is the unclipped 30dp-high rectangle at the
        // animated width.
        Box(
            modifier = Modifier
                .height(30.dp)
                .width(editTextBackgroundWidth)
                .clickable {
                    MLog.d("DetailPageSearchBox", "[searchBoxBackground click]")
                    onClickAndRequestFocus()
                }
                .clip(CircleShape)
                .background(MaterialTheme.colors.backgroundColor)
                .constrainAs(searchBackground) {
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                }
        )

        // The left icon shows only while searching, 5dp from the start, and the text field is
        // anchored 5dp after it.
        AnimatedVisibility(
            visible = searchableViewModel.isSearching,
            modifier = Modifier
                .size(30.dp)
                .constrainAs(searchIcon) {
                    centerVerticallyTo(parent)
                    start.linkTo(parent.start, 5.dp)
                },
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Image(
                painter = painterResource(id = DrawableRes.qqmusic_search_icon),
                contentDescription = ""
            )
        }

        // The idle hint is centered on the whole layout, not on the background box.
        AnimatedVisibility(
            visible = !searchableViewModel.isSearching,
            modifier = Modifier
                .constrainAs(placeholder) {
                    centerVerticallyTo(parent)
                    centerHorizontallyTo(parent)
                },
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = DrawableRes.qqmusic_search_icon),
                    contentDescription = "",
                    modifier = Modifier.size(30.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.tertiaryTextColor)
                )
                Text(
                    text = placeholderString,
                    modifier = Modifier.height(18.dp),
                    color = MaterialTheme.colors.tertiaryTextColor.copy(alpha = 0.6f),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        // This clickable box stays at the end in both states and only its label fades; a tap first
        // empties the query and then sets Idle, and the searchState effect above then clears
        // focus.
        Box(
            modifier = Modifier
                .clickable {
                    MLog.d("DetailPageSearchBox", "cancel button")
                    searchableViewModel.search("")
                    searchableViewModel.searchState = SearchState.Idle
                }
                .padding(start = 10.dp)
                .fillMaxHeight()
                .constrainAs(cancelButton) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                },
            contentAlignment = Alignment.Center
        ) {
            AnimatedVisibility(
                visible = searchableViewModel.isSearching,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Text(text = "取消")
            }
        }

        // The field shows whatever searchInput holds; onValueChange keeps no local copy and only
        // forwards the cleaned text to search.
        BasicTextField(
            value = inputText,
            onValueChange = { str ->
                searchableViewModel.search(str.replace("\n", ""))
            },
            modifier = Modifier
                .constrainAs(searchField) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(searchIcon.end, 5.dp)
                    end.linkTo(clearIcon.start)
                    centerVerticallyTo(parent)
                    // Only Searching gives the field a width; in other states it is 0dp, which
                    // keeps it hidden while the placeholder shows.
                    width = if (searchableViewModel.searchState == SearchState.Searching) {
                        Dimension.fillToConstraints
                    } else {
                        Dimension.value(0.dp)
                    }
                }
                .focusRequester(localFocusRequester)
                .onFocusChanged { focusState ->
                    MLog.d("DetailPageSearchBox", "[onFocusChanged] $focusState")
                    // Gaining focus sends a click report with reportId, which defaults to -1, and
                    // then enters Searching with the focus and keyboard requests.
                    if (focusState.isFocused) {
                        ReportHelper.safeClickReport(reportId)
                        onClickAndRequestFocus()
                    }
                },
            textStyle = TextStyle(
                color = MaterialTheme.colors.tertiaryTextColor.copy(alpha = 0.6f),
                fontSize = 14.sp
            ),
            keyboardActions = KeyboardActions(onDone = {
                MLog.d("DetailPageSearchBox", "[onDone]")
                focusManager.clearFocus()
            }),
            singleLine = true,
            maxLines = 1,
            cursorBrush = SolidColor(MaterialTheme.colors.cursorColor),
        )

        // The clear icon exists only for non-blank input and is pinned to the background's end, so
        // it moves with the animated width; a tap empties the query and asks for focus again,
        // leaving the state as Searching.
        if (inputText.isNotBlank()) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(end = 2.dp)
                    .clickable {
                        MLog.d("DetailPageSearchBox", "clear icon button")
                        searchableViewModel.search("")
                        localFocusRequester.requestFocus()
                    }
                    .constrainAs(clearIcon) { end.linkTo(searchBackground.end) },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = DrawableRes.delete_icon),
                    contentDescription = stringResource(StringRes.search_clear_all),
                    modifier = Modifier.size(30.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.tertiaryTextColor)
                )
            }
        }
    }
}
