/*
 * Draws a centred modal dialog over a dimmed full-screen overlay where the user names a new song
 * list, and derives the starting name from the existing folders. `createSongListView` keeps the
 * typed name in remembered Compose state, shows how many characters remain, and checks the name
 * when OK is pressed. Only a name that passes every check reaches the `createSongList` callback,
 * as a new `FolderInfo`. Cancel only calls `cancel`, so the caller decides when to remove the
 * dialog. `defaultSongListName` supplies the initial text.
 */
package com.tencent.qqmusiclite.ui.playlist

import com.tencent.qqmusiclite.ui.screenWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import app.ui.style.primaryTextColor
import app.ui.thread.BannerTips

/**
 * Limit on the name length, counted on the untrimmed text. Both the counter and the OK-time length
 * check use it.
 */
private const val MAX_NAME_LENGTH = 20

@Composable
fun createSongListView(
    createSongList: (FolderInfo) -> Unit,
    cancel: () -> Unit,
    songListItems: List<FolderInfo>
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(colorResource(R.color.black_overlay_55))
            // swallows clicks on the dimmed overlay
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {}
    ) {
        // Every size below scales with the dialog width, which is two thirds of `screenWidth` and
        // is applied as dp. With `screenWidth` 360 the dialog is 240 wide, the title margin about
        // 23, the input 188 by 34, the divider margin 24 and the button row 40.
        val dialogWidth = LocalDimens.current.screenWidth * 0.6666667f
        val titleTopMargin = dialogWidth * 0.09583333f
        val inputTopMargin = dialogWidth * 0.054166667f
        val dividerTopMargin = dialogWidth * 0.1f
        val inputHeight = dialogWidth * 0.14166667f
        val inputWidth = dialogWidth * 0.78333336f
        val buttonHeight = dialogWidth * 0.16666667f

        // `remember` has no key, so the default name is computed once, on first composition. A
        // later change to `songListItems` does not reset the text the user is editing.
        var folderName by remember { mutableStateOf(defaultSongListName(songListItems)) }
        // Held at false and not reassigned here, so the folder created below gets
        // `setShowFlag(true)`.
        val isHidden by remember { mutableStateOf(false) }

        ConstraintLayout(
            modifier = Modifier
                .align(Alignment.Center)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .width(dialogWidth.dp)
                .wrapContentHeight()
        ) {
            // One reference per constrained child: title, input background, text field, divider
            // and button row.
            val (title, inputBackground, nameField, divider, buttonRow) = createRefs()

            Text(
                text = stringResource(R.string.local_message_createList),
                modifier = Modifier.constrainAs(title) {
                    top.linkTo(parent.top, titleTopMargin.dp)
                    centerHorizontallyTo(parent)
                },
                color = MaterialTheme.colors.primaryTextColor,
                fontSize = 15.sp
            )

            // This spacer is the rounded grey input box. The text field is centred on it and draws
            // a transparent background, so this shape is what the user sees as the field.
            Spacer(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .size(inputWidth.dp, inputHeight.dp)
                    .background(colorResource(R.color.input_bg))
                    .constrainAs(inputBackground) {
                        top.linkTo(title.bottom, inputTopMargin.dp)
                        centerHorizontallyTo(parent)
                    }
            )

            // The field has no length limit of its own. Longer text is allowed, and it only shows
            // up as a negative, red counter and a rejection when OK is pressed.
            TextField(
                value = folderName,
                onValueChange = { folderName = it.replace("\n", "") },
                modifier = Modifier
                    .width(inputWidth.dp)
                    .constrainAs(nameField) {
                        top.linkTo(inputBackground.top)
                        bottom.linkTo(inputBackground.bottom)
                        centerHorizontallyTo(parent)
                        width = Dimension.wrapContent
                    },
                textStyle = TextStyle(color = MaterialTheme.colors.primaryTextColor, fontSize = 13.sp),
                trailingIcon = {
                    if (folderName.isNotBlank()) {
                        ConstraintLayout {
                            val (clearIcon, remainingCount) = createRefs()

                            Image(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_tips_close),
                                contentDescription = stringResource(R.string.search_clear_all),
                                modifier = Modifier
                                    .padding(10.dp)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) { folderName = "" }
                                    .size(10.dp)
                                    .constrainAs(clearIcon) {
                                        end.linkTo(parent.end)
                                        top.linkTo(parent.top)
                                        bottom.linkTo(parent.bottom)
                                    }
                            )

                            // remaining characters, red once the limit is exceeded
                            Text(
                                text = (MAX_NAME_LENGTH - folderName.length).toString(),
                                modifier = Modifier.constrainAs(remainingCount) {
                                    // The counter sits just left of the clear icon. A 25-character
                                    // name shows -5 in red.
                                    end.linkTo(clearIcon.start)
                                    top.linkTo(parent.top)
                                    bottom.linkTo(parent.bottom)
                                },
                                color = if (folderName.length > MAX_NAME_LENGTH) Color.Red else Color.Gray,
                                fontSize = 11.sp
                            )
                        }
                    } else {
                        Text(
                            text = (MAX_NAME_LENGTH - folderName.length).toString(),
                            color = Color.Gray,
                            fontSize = 11.sp
                        )
                    }
                },
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(divider) {
                        // The divider is placed below the input box, not below the text field, so
                        // the field's own height does not move it.
                        top.linkTo(inputBackground.bottom, dividerTopMargin.dp)
                    }
            )

            Row(
                modifier = Modifier
                    .height(buttonHeight.dp)
                    .fillMaxWidth()
                    .constrainAs(buttonRow) {
                        top.linkTo(divider.bottom)
                    }
            ) {
                Button(
                    onClick = { cancel() },
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(99f),
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    Text(text = stringResource(android.R.string.cancel))
                }
                Divider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                )
                Button(
                    onClick = {
                        when {
                            folderName.isBlank() -> {
                                BannerTips.showBannerTyped(
                                    GlobalContext.context,
                                    1,
                                    GlobalContext.context.getString(R.string.bill_name_empty)
                                )
                            }
                            // Length is measured before trimming. "  abcdefghijklmnopqrst" has 22
                            // characters and is rejected, even though its trimmed form has 20.
                            folderName.length > MAX_NAME_LENGTH -> {
                                BannerTips.showBannerTyped(
                                    GlobalContext.context,
                                    1,
                                    GlobalContext.context.getString(R.string.bill_name_limit)
                                )
                            }
                            // Compares the trimmed input with the stored names exactly, so a case
                            // difference counts as a different name.
                            songListItems.map { it.name }.contains(folderName.trim()) -> {
                                BannerTips.showBannerTyped(
                                    GlobalContext.context,
                                    1,
                                    GlobalContext.context.getString(R.string.bill_exist)
                                )
                            }
                            else -> {
                                // The name stored is the trimmed text, the same value the
                                // duplicate check used.
                                val newFolderInfo = FolderInfo()
                                newFolderInfo.name = folderName.trim()
                                newFolderInfo.setShowFlag(!isHidden)
                                createSongList(newFolderInfo)
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(99f)
                ) {
                    Text(text = stringResource(android.R.string.ok))
                }
            }
        }
    }
}

/**
 * Returns a fixed prefix followed by the first number from 1 to 999 whose name is not already in
 * the list. If names ending in 1 and 2 exist, the result ends in 3, so gaps are reused. Matching
 * is exact, so a list name that differs only by spacing does not block a number. If all 999 names
 * are taken, it returns an empty string, and OK then reports a blank name until the user types
 * one.
 */
fun defaultSongListName(songListItems: List<FolderInfo>): String {
    // The names are collected once, so each candidate is checked against the same list.
    val existNames = songListItems.map { it.name }
    for (i in 1 until 1000) {
        val expectName = "新建歌单$i"
        if (!existNames.contains(expectName)) {
            return expectName
        }
    }
    return ""
}
