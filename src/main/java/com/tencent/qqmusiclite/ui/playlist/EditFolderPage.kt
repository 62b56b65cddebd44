/*
 * Shows a page for editing a folder's name and description, plus a top bar with back and save
 * actions. The name and description live in local Compose state seeded from the passed FolderInfo,
 * and each edit updates that state and calls changeToEditState. When editFolderPage is composed
 * with onEditState true, the input is checked in a fixed order. Any failure shows a banner and
 * calls changeActionSave. Success writes the edits into the same FolderInfo and hands it to save.
 * The bar's save text only invokes the callback it is given.
 */
package com.tencent.qqmusiclite.ui.playlist

import com.tencent.qqmusiclite.ui.screenHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.res.StringRes
import app.ui.style.primaryTextColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.theme.highlight
import com.tencent.qqmusiclite.ui.theme.iconTint
import com.tencent.qqmusiclite.ui.theme.pageBackground
import com.tencent.qqmusiclite.ui.theme.textPrimary
import com.tencent.qqmusiclite.ui.theme.titleBarBackground
import app.ui.thread.BannerTips
import com.tencent.qqmusiclite.ui.statusBarHeight

/**
 * Holds one fixed lambda that shows the edit hint string at 11sp in the primary text color.
 */
internal object ComposableSingletons_EditFolderPageKt {
    val placeholderContent: @Composable () -> Unit = {
        Text(
            stringResource(StringRes.bill_edit_placeholder),
            color = MaterialTheme.colors.primaryTextColor,
            fontSize = 11.sp
        )
    }
}


// Edits the folder's name and description; when the save action is triggered the input is validated and saved
@Composable
fun editFolderPage(
    onEditState: Boolean,
    data: FolderInfo,
    save: (FolderInfo) -> Unit,
    songListItems: List<FolderInfo>,
    changeToEditState: () -> Unit,
    changeActionSave: () -> Unit
) {
    // This value is read on each composition, and the description row and field heights below are
    // derived from a third of it.
    val screenHeight = LocalDimens.current.screenHeight
    // The full-size background is a 4% black tint at the top that fades into the page background
    // over the first 40px in light theme; in dark theme the fade distance is 0.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(Color(0f, 0f, 0f, 0.04f), MaterialTheme.colors.pageBackground),
                    endY = if (MaterialTheme.colors.isLight) 40f else 0f
                )
            )
            .padding(horizontal = 18.dp)
    ) {
        // remember has no key, so the typed text survives recomposition and is not reseeded if a
        // different FolderInfo is passed later; the description state below works the same way.
        var folderName by remember { mutableStateOf(data.name) }
        var folderDes by remember { mutableStateOf(data.description) }
        Column {
            // Validation runs inside composition whenever onEditState is true, in this order:
            // blank name, name over 20 characters, name already used by another folder,
            // description over 10000 characters; only the first failing check shows its banner.
            if (onEditState) {
                if (folderName.isBlank()) {
                    BannerTips.showBannerTyped(GlobalContext.context, 1, stringResource(id = R.string.bill_name_empty))
                    // On any failure changeActionSave is called and nothing is written into data.
                    changeActionSave()
                } else if (folderName.length > 20) {
                    BannerTips.showBannerTyped(GlobalContext.context, 1, stringResource(id = R.string.bill_name_limit))
                    changeActionSave()
                } else if (songListItems.filter { it.id != data.id }.map { it.name }.contains(folderName)) {
                    BannerTips.showBannerTyped(GlobalContext.context, 1, stringResource(id = R.string.bill_exist))
                    changeActionSave()
                } else if (folderDes.length > 10000) {
                    BannerTips.showBannerTyped(GlobalContext.context, 1, stringResource(id = R.string.bill_desc_limit))
                    changeActionSave()
                } else {
                    // On success the passed FolderInfo is changed in place and save receives that
                    // same object, so every holder of the reference sees the new name and
                    // description.
                    data.name = folderName
                    data.description = folderDes
                    save(data)
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
            ) {
                // Folder name row
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(75.dp)
                ) {
                    // The title sits on the left, the input stretches from 16dp after the title to
                    // the parent end, and the divider goes under the row.
                    val (title, input, divider) = createRefs()
                    Text(
                        text = stringResource(id = R.string.bill_edit_title_new),
                        modifier = Modifier.constrainAs(title) {
                            start.linkTo(parent.start)
                            centerVerticallyTo(parent)
                        },
                        color = MaterialTheme.colors.textPrimary,
                        fontSize = 16.sp
                    )
                    // Newlines are stripped before storing, so pasted multi-line text becomes one
                    // line; every change also calls changeToEditState.
                    TextField(
                        value = folderName,
                        onValueChange = {
                            folderName = it.replace("\n", "")
                            changeToEditState()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(input) {
                                start.linkTo(title.end, 16.dp)
                                end.linkTo(parent.end)
                                centerVerticallyTo(parent)
                                width = Dimension.fillToConstraints
                            },
                        textStyle = TextStyle(fontSize = 13.sp),
                        trailingIcon = {
                            if (folderName.isNotBlank()) {
                                // With a non-blank name, the trailing area shows a clear icon at
                                // the end with the remaining-character count just to its left; a
                                // blank name shows only the count.
                                ConstraintLayout {
                                    val (clear, count) = createRefs()
                                    // Tapping the icon sets the name to an empty string, which
                                    // swaps this block for the count-only branch below.
                                    Image(
                                        painter = painterResource(id = R.drawable.tips_icon_close),
                                        contentDescription = stringResource(id = R.string.search_clear_all),
                                        modifier = Modifier
                                            .clickable { folderName = "" }
                                            .size(30.dp)
                                            .constrainAs(clear) {
                                                end.linkTo(parent.end)
                                                top.linkTo(parent.top)
                                                bottom.linkTo(parent.bottom)
                                            },
                                        colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTint)
                                    )
                                    // The remaining count is 20 minus the length, so it goes
                                    // negative and turns red past the limit: 23 characters shows
                                    // -3 in red.
                                    Text(
                                        text = (20 - folderName.length).toString(),
                                        modifier = Modifier.constrainAs(count) {
                                            end.linkTo(clear.start)
                                            top.linkTo(parent.top)
                                            bottom.linkTo(parent.bottom)
                                        },
                                        color = if (folderName.length > 20) Color.Red else Color.Gray,
                                        fontSize = 11.sp
                                    )
                                }
                            } else {
                                // In the blank branch an empty name shows 20 in gray, while a name
                                // made only of spaces shows 20 minus its length.
                                Text(
                                    text = (20 - folderName.length).toString(),
                                    modifier = Modifier.padding(end = 10.dp),
                                    color = if (folderName.length > 20) Color.Red else Color.Gray,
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
                    // Because it is linked to the parent's bottom, the divider starts right at the
                    // lower edge of the 75dp row.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(divider) {
                                top.linkTo(parent.bottom)
                            }
                    )
                }
                // Folder description row
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height((screenHeight / 3).dp + 26.dp)
                ) {
                    // The row height is a third of screenHeight in dp plus 26dp: with screenHeight
                    // 900 the field is 300dp tall, starting 12dp from the top, and the row is
                    // 326dp.
                    val (title, input, count) = createRefs()
                    MaterialTheme.colors.primary
                    Text(
                        text = stringResource(id = R.string.bill_bill_intro),
                        modifier = Modifier.constrainAs(title) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top, 26.dp)
                        },
                        color = MaterialTheme.colors.textPrimary,
                        fontSize = 16.sp
                    )
                    // The remaining description count is 10000 minus the length, aligned to the
                    // field's bottom at the right edge; it turns red once it drops below zero.
                    Text(
                        text = (10000 - folderDes.length).toString(),
                        modifier = Modifier.constrainAs(count) {
                            end.linkTo(parent.end)
                            bottom.linkTo(input.bottom)
                        },
                        color = if (folderDes.length > 10000) Color.Red else Color.Gray,
                        fontSize = 11.sp
                    )
                    // Unlike the name field, this field keeps newlines, and each change also calls
                    // changeToEditState.
                    TextField(
                        value = folderDes,
                        onValueChange = {
                            folderDes = it
                            changeToEditState()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height((screenHeight / 3).dp)
                            .constrainAs(input) {
                                top.linkTo(parent.top, 12.dp)
                                // The field starts 26dp to the right of the title and stretches to
                                // the parent end.
                                start.linkTo(title.end, 26.dp)
                                end.linkTo(parent.end)
                                width = Dimension.fillToConstraints
                            },
                        textStyle = TextStyle(fontSize = 13.sp),
                        placeholder = { Text(text = "") },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        )
                    )
                }
            }
        }
    }
}

// To display the UI top bar of the page
@Composable
fun topTitleForEditFolders(onPageClosed: () -> Unit, save: () -> Unit) {
    // The background is applied before the status-bar padding, so the bar color also fills the
    // status-bar area; the 43dp height then applies to the content below that padding.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.titleBarBackground)
            .padding(top = statusBarHeight())
            .height(43.dp)
            .padding(start = 10.dp, end = 18.dp)
    ) {
        val (backBtn, title, saveBtn) = createRefs()
        // SpreadInside pins the back icon to the start and the save text to the end, leaving equal
        // gaps on either side of the title between them.
        createHorizontalChain(backBtn, title, saveBtn, chainStyle = ChainStyle.SpreadInside)
        Image(
            painter = painterResource(
                id = if (MaterialTheme.colors.isLight) R.drawable.title_back_white else R.drawable.title_back_black
            ),
            contentDescription = stringResource(id = R.string.back_txt),
            modifier = Modifier
                .clickable { onPageClosed() }
                .constrainAs(backBtn) {
                    centerVerticallyTo(parent)
                }
        )
        Text(
            text = stringResource(id = R.string.qq_music_edit_folder),
            modifier = Modifier.constrainAs(title) {
                centerVerticallyTo(parent)
            },
            style = TextStyle(
                color = MaterialTheme.colors.textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        )
        // A tap only invokes the callback; the checks and the write into FolderInfo happen in
        // editFolderPage while its onEditState is true.
        Text(
            text = stringResource(id = R.string.dialog_button_save),
            modifier = Modifier
                .clickable { save() }
                .constrainAs(saveBtn) {
                    centerVerticallyTo(parent)
                },
            color = MaterialTheme.colors.highlight,
            fontSize = 14.sp
        )
    }
}
