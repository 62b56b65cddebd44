package com.tencent.qqmusiclite.ui.shelfcard

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.DividerKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Measurer
import com.tencent.qqmusiclite.R
import app.core.resources.theme.palette.panelBackground
import app.core.resources.theme.palette.textPrimary
import app.core.resources.theme.palette.textSecondary
import app.core.resources.theme.palette.titleBarBackground
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.ui.CheckBoxCircleKt
import com.tencent.qqmusiclite.ui.LazyColumn2Kt
import com.tencent.qqmusiclite.ui.UIExtensionKt
import com.tencent.qqmusiclite.ui.shelfcard.cards.CommonCardsKt
import d.f.b.m.i_2
import d.f.b.n.b_2
import d.f.b.n.h_2
import d.f.c.x
import d.f.d.e0
import d.f.d.e_2
import d.f.d.f_2
import d.f.d.q0
import d.f.e.d_2
import d.f.e.m.a0
import d.f.e.m.c0
import d.f.e.m.s_2
import d.f.e.t.o_2
import d.f.e.v.w
import d.f.e.x.g_2
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.ui.Loading

/**
 * 顶部标题
 */
fun topTitleForOperatorFolders(
    onPageClosed: () -> Unit,
    isAllSelected: Boolean,
    invertSelectAllSong: () -> Unit,
    selectedMap: Set<Int>,
    composer: f_2,
    changed: Int,
) {
    // Call order here matters: every value taken from startedComposer after this call must be
    // requested in the same order on every pass, which is why each branch below still makes its
    // paired calls even when it draws nothing.
    val startedComposer = composer.o(-693664821)
    val topInset = UIExtensionKt.statusBarHeight(startedComposer, 0)
    // Worked size: the bar is 43 dp tall below a top padding equal to the status bar height, with
    // 18 dp on each side, so a 24 dp status bar gives 67 dp of total height.
    val titleBarModifier = PaddingKt.k(
        SizeKt.o(
            PaddingKt.m(
                BackgroundKt.d(
                    SizeKt.n(d_2.D, 0f, 1, null),
                    x.a.a(startedComposer, 8).titleBarBackground(startedComposer, 0), null, 2, null
                ), 0f, topInset, 0f, 0f, 13, null
            ), g_2.j(43f)
        ), g_2.j(18f), 0f, 2, null
    )
    startedComposer.e(-270267151)
    startedComposer.e(-3687241)
    // A new Measurer is built only when startedComposer.f() returns f_2.a_5.a(); otherwise the one
    // from the earlier pass is reused, so the measurer, the scope and the flag below keep their
    // state across passes.
    var rememberedMeasurer: Any? = startedComposer.f()
    if (rememberedMeasurer == f_2.a_5.a()) {
        rememberedMeasurer = Measurer()
        startedComposer.G(rememberedMeasurer)
    }
    startedComposer.K()
    val measurer = rememberedMeasurer as Measurer
    startedComposer.e(-3687241)
    var rememberedScope: Any? = startedComposer.f()
    if (rememberedScope == f_2.a_5.a()) {
        rememberedScope = ConstraintLayoutScope()
        startedComposer.G(rememberedScope)
    }
    startedComposer.K()
    val scope = rememberedScope as ConstraintLayoutScope
    startedComposer.e(-3687241)
    var rememberedState: Any? = startedComposer.f()
    if (rememberedState == f_2.a_5.a()) {
        rememberedState = SnapshotStateKt.i(false, null, 2, null)
        startedComposer.G(rememberedState)
    }
    startedComposer.K()

    // The measure policy and onHelpersChanged come from the same scope and measurer the children
    // use, so the children must be built against this same scope or their references would not
    // match what the policy measures.
    val (measurePolicy, onHelpersChanged) = ConstraintLayoutKt.f(
        257, scope, rememberedState as e0, measurer,
        startedComposer, 4544
    )

    LayoutKt.a(
        SemanticsModifierKt.b(
            titleBarModifier, false,
            { semantics: o_2 -> d.g.a.l_2.a(semantics, measurer) },
            1, null
        ),
        d.f.d.g1.b_2.b(
            startedComposer,
            -819890682,
            true
        ) { layoutComposer: f_2, layoutChanged: Int ->
            if ((layoutChanged and 0xb xor 2) == 0 && layoutComposer.r()) {
                layoutComposer.z()
            } else {
                // scope.c() is read before scope.d() resets the scope, and compared after the
                // children are built; a difference means the helper set changed this pass.
                val helpersHashCode = scope.c()
                scope.d()
                val scopeChanged = 0 shr 3 and 0x70 or 8
                if ((((if ((scopeChanged and 0xe) == 0) scopeChanged or (if (layoutComposer.M(scope)) 4 else 2) else scopeChanged) and 0x5b xor 0x12) == 0) && layoutComposer.r()) {
                    layoutComposer.z()
                } else {
                    val refs = scope.h()
                    val selectAllRef = refs.a()
                    val titleRef = refs.b()
                    // The three references are taken in a fixed order, so the names only stay tied
                    // to the right text while refs.a(), b() and c() are called in this order.
                    val closeRef = refs.c()

                    // The three references are passed together as one group, so changing one
                    // element here affects how the others are placed.
                    scope.b(
                        arrayOf(selectAllRef, titleRef, closeRef),
                        d.g.a.b_2.a.c()
                    )
                    val selectAllTextRes: Int
                    // isAllSelected switches the label to the "head_no" text, so the same button
                    // acts as select-all or clear-all depending on the current state.
                    if (isAllSelected) {
                        layoutComposer.e(281365616)
                        selectAllTextRes = R.string.music_list_edit_download_head_no
                    } else {
                        layoutComposer.e(281365679)
                        selectAllTextRes = R.string.music_list_edit_download_head
                    }
                    val selectAllText = d.f.e.s.f_2.b(selectAllTextRes, layoutComposer, 0)
                    layoutComposer.K()
                    val materialTheme = x.a
                    val selectAllColor = materialTheme.a(layoutComposer, 8).textSecondary(layoutComposer, 0)
                    val selectAllSize = d.f.e.x.q_2.e(14)
                    val modifierCompanion = d_2.D
                    layoutComposer.e(-3687241)
                    var selectAllInteraction = layoutComposer.f()
                    if (selectAllInteraction == f_2.a_5.a()) {
                        selectAllInteraction = d.f.b.m.h_2.a()
                        layoutComposer.G(selectAllInteraction)
                    }
                    layoutComposer.K()
                    layoutComposer.e(-3686930)
                    val invertChanged = layoutComposer.M(invertSelectAllSong)
                    var onSelectAllClick = layoutComposer.f()
                    // The click lambda is rebuilt only when invertSelectAllSong differs from the
                    // last pass, so a new lambda passed by the caller on every call also means a
                    // rebuild on every call.
                    if (invertChanged || onSelectAllClick == f_2.a_5.a()) {
                        onSelectAllClick = { invertSelectAllSong() }
                        layoutComposer.G(onSelectAllClick)
                    }
                    layoutComposer.K()
                    TextKt.c(
                        selectAllText,
                        scope.f(
                            ClickableKt.c(
                                modifierCompanion, selectAllInteraction as i_2, null, false, null, null,
                                onSelectAllClick as () -> Unit, 28, null
                            ), selectAllRef
                        ) { constrain: ConstrainScope ->
                            constrain.f(constrain.j())
                        },
                        selectAllColor, selectAllSize, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, null,
                        null, layoutComposer, 3072, 64, 65520
                    )
                    // 有选中项时标题显示选中数量
                    var titleText = d.f.e.s.f_2.b(R.string.music_list_operator, layoutComposer, 0)
                    // Worked example: a selectedMap of {0, 2, 5} formats
                    // qq_music_folder_select_count with 3; an empty set keeps the plain
                    // music_list_operator title.
                    if (!selectedMap.isEmpty()) {
                        layoutComposer.e(281366275)
                        titleText = d.f.e.s.f_2.c(
                            R.string.qq_music_folder_select_count,
                            arrayOf<Any>(selectedMap.size),
                            layoutComposer, 64
                        )
                        layoutComposer.K()
                    } else {
                        layoutComposer.e(281366375)
                        layoutComposer.K()
                    }
                    val titleModifier = scope.f(modifierCompanion, titleRef) { constrain: ConstrainScope ->
                        constrain.f(constrain.j())
                    }
                    val titleSize = d.f.e.x.q_2.e(17)
                    val titleColor = materialTheme.a(layoutComposer, 8).textPrimary(layoutComposer, 0)
                    val titleWeight = d.f.e.v.b0.j_2.b.a()

                    TextKt.c(
                        titleText, titleModifier, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, null,
                        w(
                            titleColor, titleSize, titleWeight, null, null, null, null, 0L, null, null, null,
                            0L, null, null, null, null, 0L, null, 262136, null
                        ),
                        layoutComposer, 0, 64, 32764
                    )
                    val closeText = d.f.e.s.f_2.b(R.string.back_close_txt, layoutComposer, 0)
                    val closeSize = d.f.e.x.q_2.e(14)
                    val closeColor = materialTheme.a(layoutComposer, 8).textSecondary(layoutComposer, 0)
                    layoutComposer.e(-3687241)
                    var closeInteraction = layoutComposer.f()
                    if (closeInteraction == f_2.a_5.a()) {
                        closeInteraction = d.f.b.m.h_2.a()
                        layoutComposer.G(closeInteraction)
                    }
                    layoutComposer.K()
                    layoutComposer.e(-3686930)
                    val closeChanged = layoutComposer.M(onPageClosed)
                    var onCloseClick = layoutComposer.f()
                    if (closeChanged || onCloseClick == f_2.a_5.a()) {
                        onCloseClick = { onPageClosed() }
                        layoutComposer.G(onCloseClick)
                    }
                    layoutComposer.K()
                    TextKt.c(
                        closeText,
                        scope.f(
                            ClickableKt.c(
                                modifierCompanion, closeInteraction as i_2, null, false, null, null,
                                onCloseClick as () -> Unit, 28, null
                            ), closeRef
                        ) { constrain: ConstrainScope ->
                            constrain.f(constrain.j())
                        },
                        closeColor, closeSize, null, null, null,
                        0L, null, null, 0L, 0, false, 0, null,
                        null, layoutComposer, 3072, 64, 65520
                    )
                }
                // Calling onHelpersChanged only on a real change avoids extra layout work on
                // passes where the helpers stayed the same.
                if (scope.c() != helpersHashCode) {
                    onHelpersChanged()
                }
            }
        } as (f_2, Int) -> Unit,
        measurePolicy, startedComposer,
        48,
        0
    )
    startedComposer.K()
    val updateScope = startedComposer.v()
    // The lambda calls this function again with the captured arguments, so the title can be
    // redrawn alone when only its own inputs change.
    updateScope?.a { nextComposer: f_2, _: Int ->
        topTitleForOperatorFolders(
            onPageClosed,
            isAllSelected,
            invertSelectAllSong, selectedMap, nextComposer, changed or 1
        )
    }
}

/**
 * 文件夹行
 */
fun songListItemForOper(
    modifier: d_2?, index: Int,
    songList: FolderInfo, onSelected: (Int) -> Unit,
    isSelected: Boolean,
    composer: f_2,
    changed: Int, defaults: Int
) {
    val startedComposer = composer.o(-918920400)
    // Bit 1 of defaults means the caller left out modifier; the passed value is then ignored and
    // d_2.D is used, so a null modifier is fine only while that bit is set.
    val itemModifier = if ((defaults and 1) != 0) d_2.D else modifier
    val verticalPadding = g_2.j(5f)
    val horizontalPadding = g_2.j(18f)
    // Worked padding: each row gets 18 dp on each side and 5 dp above and below the clickable
    // area, so two neighbouring rows are 10 dp apart.
    val wrapModifier = SizeKt.C(
        SizeKt.n(itemModifier, 0f, 1, null),
        null,
        false,
        3,
        null
    )
    startedComposer.e(-3687241)
    var interactionSource: Any? = startedComposer.f()
    if (interactionSource == f_2.a_5.a()) {
        interactionSource = d.f.b.m.h_2.a()
        startedComposer.G(interactionSource)
    }
    startedComposer.K()
    startedComposer.e(-3686552)
    // The row click lambda depends on both onSelected and index, so it is rebuilt when either
    // changes; without the index check a reused row would report its old position.
    val callbackChanged = startedComposer.M(onSelected)
    val indexChanged = startedComposer.M(index) or callbackChanged
    var onClick: Any? = startedComposer.f()
    if (indexChanged || onClick == f_2.a_5.a()) {
        onClick = { onSelected(index) }
        startedComposer.G(onClick)
    }
    startedComposer.K()
    val clickableModifier = PaddingKt.j(
        ClickableKt.c(
            wrapModifier, interactionSource as i_2, null, false, null, null, onClick as () -> Unit, 28, null
        ),
        horizontalPadding, verticalPadding
    )
    startedComposer.e(-270267151)
    startedComposer.e(-3687241)

    var rememberedMeasurer: Any? = startedComposer.f()
    if (rememberedMeasurer == f_2.a_5.a()) {
        rememberedMeasurer = Measurer()
        startedComposer.G(rememberedMeasurer)
    }
    startedComposer.K()
    val measurer = rememberedMeasurer as Measurer
    startedComposer.e(-3687241)
    var rememberedScope: Any? = startedComposer.f()
    if (rememberedScope == f_2.a_5.a()) {
        rememberedScope = ConstraintLayoutScope()
        startedComposer.G(rememberedScope)
    }
    startedComposer.K()
    val scope = rememberedScope as ConstraintLayoutScope
    startedComposer.e(-3687241)
    var rememberedState: Any? = startedComposer.f()
    if (rememberedState == f_2.a_5.a()) {
        rememberedState = SnapshotStateKt.i(false, null, 2, null)
        startedComposer.G(rememberedState)
    }
    startedComposer.K()
    val (measurePolicy, onHelpersChanged) = ConstraintLayoutKt.f(
        257, scope, rememberedState as e0, measurer,
        startedComposer, 4544
    )

    LayoutKt.a(
        SemanticsModifierKt.b(
            clickableModifier, false,
            { semantics: o_2 -> d.g.a.l_2.a(semantics, measurer) },
            1, null
        ),
        d.f.d.g1.b_2.b(
            startedComposer,
            -819890682, true
        ) { layoutComposer: f_2, layoutChanged: Int ->
            if ((layoutChanged and 0xb xor 2) == 0 && layoutComposer.r()) {
                layoutComposer.z()
            } else {
                val helpersHashCode = scope.c()
                scope.d()
                val scopeChanged = 0 shr 3 and 0x70 or 8
                if ((((if ((scopeChanged and 0xe) == 0) scopeChanged or (if (layoutComposer.M(scope)) 4 else 2) else scopeChanged) and 0x5b xor 0x12) == 0) && layoutComposer.r()) {
                    layoutComposer.z()
                } else {
                    val refs = scope.h()
                    val checkRef = refs.a()
                    val coverRef = refs.b()
                    val textRef = refs.c()
                    val rowCompanion = d_2.D
                    val checkModifier = scope.f(rowCompanion, checkRef) { constrain: ConstrainScope ->
                        constrain.f(constrain.j())
                    }
                    layoutComposer.e(-3686552)
                    val onSelectedChanged = layoutComposer.M(onSelected)
                    val selectedIndexChanged = layoutComposer.M(index) or onSelectedChanged
                    var onCheckedChange = layoutComposer.f()
                    if (selectedIndexChanged || onCheckedChange == f_2.a_5.a()) {
                        // The Boolean from the check circle is dropped and only the index goes to
                        // onSelected, so the row and the check circle report the same event and
                        // the caller decides the new state from its own selection.
                        onCheckedChange = { _: Boolean ->
                            onSelected(index)
                        }
                        layoutComposer.G(onCheckedChange)
                    }
                    layoutComposer.K()
                    CheckBoxCircleKt.CheckBoxCircle(
                        isSelected, onCheckedChange as (Boolean) -> Unit,
                        checkModifier,
                        false, null, null, layoutComposer, changed shr 12 and 0xe, 56
                    )
                    layoutComposer.e(-3686930)
                    val checkRefChanged = layoutComposer.M(checkRef)
                    var coverConstraints = layoutComposer.f()
                    // The cover constraints read checkRef, so the lambda is rebuilt when checkRef
                    // differs; that keeps it from pointing at a reference from an earlier pass.
                    if (checkRefChanged || coverConstraints == f_2.a_5.a()) {
                        coverConstraints = { constrain: ConstrainScope ->
                            constrain.k().c(checkRef.b(), g_2.j(10f))
                            constrain.f(constrain.j())
                        }
                        layoutComposer.G(coverConstraints)
                    }
                    layoutComposer.K()
                    // Worked size: the cover is fixed at 63 by 58 dp, whatever the length of the
                    // text next to it.
                    val coverModifier = SizeKt.w(
                        scope.f(rowCompanion, coverRef, coverConstraints as (ConstrainScope) -> Unit),
                        g_2.j(63f), g_2.j(58f)
                    )
                    // 没有封面地址时使用默认封面
                    val cover: Any = if (songList.picUrl.isNullOrBlank()) R.drawable.default_folder_mid else songList.picUrl
                    CommonCardsKt.CoverImage(coverModifier, cover, layoutComposer, 64, 0)
                    layoutComposer.e(-3686930)
                    val coverRefChanged = layoutComposer.M(coverRef)
                    var textConstraints = layoutComposer.f()
                    if (coverRefChanged || textConstraints == f_2.a_5.a()) {
                        // Both links in this lambda use the same 10 dp margin as the gap after the
                        // check circle, so changing one spacing alone makes the row uneven.
                        textConstraints = { constrain: ConstrainScope ->
                            val startAnchor = constrain.k()
                            val coverEnd = coverRef.b()
                            val margin = 10f
                            startAnchor.c(coverEnd, g_2.j(margin))
                            constrain.h().c(constrain.j().b(), g_2.j(margin))
                            constrain.f(constrain.j())
                            constrain.u(Dimension.a.a())
                        }
                        layoutComposer.G(textConstraints)
                    }
                    layoutComposer.K()
                    val textModifier = scope.f(rowCompanion, textRef, textConstraints as (ConstrainScope) -> Unit)
                    layoutComposer.e(-1113031299)
                    val arrangement = b_2.a_5.h()
                    val alignmentCompanion = d.f.e.a.a_5
                    val columnMeasurePolicy = ColumnKt.a(arrangement, alignmentCompanion.j(), layoutComposer, 0)
                    layoutComposer.e(1376089335)
                    val density = layoutComposer.A(CompositionLocalsKt.e())
                    val layoutDirection = layoutComposer.A(CompositionLocalsKt.i())
                    val nodeCompanion = ComposeUiNode.F
                    val nodeFactory = nodeCompanion.a()
                    val columnContent = LayoutKt.b(textModifier)
                    if (layoutComposer.t() !is d.f.d.d_2<*>) {
                        e_2.c()
                    }
                    layoutComposer.q()
                    if (layoutComposer.l()) {
                        layoutComposer.w(nodeFactory)
                    } else {
                        layoutComposer.E()
                    }
                    layoutComposer.s()
                    val columnUpdater = Updater.a(layoutComposer)
                    Updater.c(columnUpdater, columnMeasurePolicy, nodeCompanion.d())
                    Updater.c(columnUpdater, density, nodeCompanion.b())
                    Updater.c(columnUpdater, layoutDirection, nodeCompanion.c())
                    layoutComposer.h()
                    columnContent.invoke(q0.a(q0.b(layoutComposer)), layoutComposer, 0)
                    layoutComposer.e(2058660585)
                    layoutComposer.e(276693241)
                    val columnScope: h_2 = ColumnScopeInstance.a
                    // Name and subtitle share the same horizontal alignment inside the column, so
                    // they line up at one edge.
                    val nameModifier = columnScope.b(rowCompanion, alignmentCompanion.j())
                    val name = songList.name
                    val ellipsis = d.f.e.v.f0.j_2.a.b()
                    val textAlign = d.f.e.v.f0.c_2.a.d()
                    val materialTheme = x.a
                    val nameColor = materialTheme.a(layoutComposer, 8).textPrimary(layoutComposer, 0)
                    val nameStyle = w(
                        0L, d.f.e.x.q_2.e(15), null, null, null, null, null, 0L, null, null, null,
                        0L, null, null, null, null, 0L, null, 262141, null
                    )
                    // The name is kept to one line with ellipsis, so a long folder name cannot
                    // push the row taller than its cover.
                    TextKt.c(
                        name, nameModifier, nameColor, 0L, null, null, null, 0L, null,
                        d.f.e.v.f0.c_2.g(textAlign), 0L, ellipsis,
                        false, 1, null, nameStyle, layoutComposer, 1073741824, 3136, 22008
                    )
                    // songList.count chooses the plural form and is also passed as text; for
                    // example 1 picks the singular form with "1" and the owner's nickName, 12
                    // picks the plural form with "12".
                    val subtitle = Resource.getQuantityString(
                        R.plurals.qq_music_song_item_subtitle,
                        songList.count, songList.count.toString(), songList.nickName
                    )
                    val subtitleColor = materialTheme.a(layoutComposer, 8).textSecondary(layoutComposer, 0)
                    val subtitleStyle = w(
                        0L, d.f.e.x.q_2.e(11), d.f.e.v.b0.j_2.b.d(), null, null, null,
                        null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, 262137, null
                    )
                    val subtitleModifier = columnScope.b(
                        PaddingKt.m(rowCompanion, 0f, g_2.j(4f), 0f, 0f, 13, null),
                        alignmentCompanion.j()
                    )
                    TextKt.c(
                        subtitle, subtitleModifier, subtitleColor, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, null,
                        subtitleStyle, layoutComposer, 0, 64, 32760
                    )
                    // These closing calls must match the opening calls made for the column above
                    // one for one; a missing or extra one here breaks every later sibling in this
                    // row.
                    layoutComposer.K()
                    layoutComposer.K()
                    layoutComposer.endNode()
                    layoutComposer.K()
                    layoutComposer.K()
                }
                if (scope.c() != helpersHashCode) {
                    onHelpersChanged()
                }
            }
        } as (f_2, Int) -> Unit,
        measurePolicy, startedComposer,
        48, 0
    )
    startedComposer.K()
    val updateScope = startedComposer.v()
    if (updateScope != null) {
        val restartModifier = itemModifier
        // The restart goes through folderListItem, which forwards every argument unchanged, and
        // keeps defaults as passed, so a restart with bit 1 set again swaps in d_2.D.
        updateScope.a { nextComposer: f_2, _: Int ->
            folderListItem(
                restartModifier, index, songList, onSelected, isSelected, nextComposer, changed or 1,
                defaults
            )
        }
    }
}

/**
 * Selection is tracked by list position: selectedMap holds indexes into folderList, and
 * itemSelected receives the index of the tapped row.
 */
fun commonSelectForlderPage(
    folderList: List<FolderInfo>?,
    itemSelected: (Int) -> Unit,
    selectedMap: Set<Int>,
    deleteClick: () -> Unit,
    composer: f_2,
    changed: Int
) {
    val startedComposer = composer.o(-697799898)
    val modifierCompanion = d_2.D
    val fullSizeModifier = SizeKt.n(
        SizeKt.j(modifierCompanion, 0f, 1, null),
        0f, 1, null
    )
    val brushCompanion = s_2.a
    val materialTheme = x.a
    val gradientColors = listOf(
        a0.i(c0.e(0f, 0f, 0f, 0.04f, null, 16, null)),
        a0.i(materialTheme.a(startedComposer, 8).panelBackground(startedComposer, 0))
    )
    // The gradient reaches its end colour at 40 when materialTheme.a(startedComposer, 8).o() is
    // true and at 0 otherwise, so in the second case the panel colour covers the whole page.
    val backgroundModifier = BackgroundKt.b(
        fullSizeModifier,
        s_2.a.e(
            brushCompanion, gradientColors, 0f,
            if (materialTheme.a(startedComposer, 8).o()) 40f else 0f, 0, 10, null
        ),
        null, 0f, 6, null
    )
    startedComposer.e(-1990474327)
    val alignmentCompanion = d.f.e.a.a_5
    val boxMeasurePolicy = BoxKt.i(alignmentCompanion.m(), false, startedComposer, 0)
    startedComposer.e(1376089335)
    val density = startedComposer.A(CompositionLocalsKt.e())
    val layoutDirection = startedComposer.A(CompositionLocalsKt.i())
    val nodeCompanion = ComposeUiNode.F
    val boxFactory = nodeCompanion.a()
    val boxContent = LayoutKt.b(backgroundModifier)
    if (startedComposer.t() !is d.f.d.d_2<*>) {
        e_2.c()
    }
    startedComposer.q()
    if (startedComposer.l()) {
        startedComposer.w(boxFactory)
    } else {
        startedComposer.E()
    }
    startedComposer.s()
    val boxUpdater = Updater.a(startedComposer)
    Updater.c(boxUpdater, boxMeasurePolicy, nodeCompanion.d())
    Updater.c(boxUpdater, density, nodeCompanion.b())
    Updater.c(boxUpdater, layoutDirection, nodeCompanion.c())
    startedComposer.h()
    boxContent.invoke(q0.a(q0.b(startedComposer)), startedComposer, 0)
    startedComposer.e(2058660585)
    startedComposer.e(-1253629305)
    val boxScope = BoxScopeInstance.a_5
    val columnModifier = boxScope.c(modifierCompanion, alignmentCompanion.d())
    startedComposer.e(-1113031299)
    val columnMeasurePolicy = ColumnKt.a(b_2.a_5.h(), alignmentCompanion.j(), startedComposer, 0)
    startedComposer.e(1376089335)
    val columnDensity = startedComposer.A(CompositionLocalsKt.e())
    val columnLayoutDirection = startedComposer.A(CompositionLocalsKt.i())
    val columnFactory = nodeCompanion.a()
    val columnContent = LayoutKt.b(columnModifier)
    if (startedComposer.t() !is d.f.d.d_2<*>) {
        e_2.c()
    }
    startedComposer.q()
    if (startedComposer.l()) {
        startedComposer.w(columnFactory)
    } else {
        startedComposer.E()
    }
    startedComposer.s()
    val columnUpdater = Updater.a(startedComposer)
    Updater.c(columnUpdater, columnMeasurePolicy, nodeCompanion.d())
    Updater.c(columnUpdater, columnDensity, nodeCompanion.b())
    Updater.c(columnUpdater, columnLayoutDirection, nodeCompanion.c())
    startedComposer.h()
    columnContent.invoke(q0.a(q0.b(startedComposer)), startedComposer, 0)
    startedComposer.e(2058660585)
    startedComposer.e(276693241)
    val columnScope = ColumnScopeInstance.a
    // A null list builds no list at all, but still makes the paired calls so the calls that follow
    // stay in the same order.
    if (folderList == null) {
        startedComposer.e(-682432909)
        startedComposer.K()
    } else {
        startedComposer.e(-1268939954)
        LazyColumn2Kt.LazyColumn2(
            h_2.a.a(
                columnScope, PaddingKt.m(modifierCompanion, 0f, g_2.j(20f), 0f, 0f, 13, null),
                471f, false, 2, null
            ),
            null, 0, 0, null, false, null, null, null,
            { lazyListScope: d.f.b.o.q_2 ->
                folderList.forEachIndexed { index, info ->
                    d.f.b.o.q_2.a.a(
                        lazyListScope, null,
                        d.f.d.g1.b_2.c(-985532234, true) { _: d.f.b.o.f_2, itemComposer: f_2, itemChanged: Int ->
                            if ((itemChanged and 0x51 xor 0x10) == 0 && itemComposer.r()) {
                                itemComposer.z()
                            } else {
                                itemComposer.e(-3686930)
                                val selectedChanged = itemComposer.M(itemSelected)
                                var onSelected = itemComposer.f()
                                // The wrapper lambda is rebuilt only when itemSelected changes, so
                                // each row gets the same onSelected across passes and its own
                                // click lambda does not need rebuilding.
                                if (selectedChanged || onSelected == f_2.a_5.a()) {
                                    onSelected = { selectedIndex: Int -> itemSelected(selectedIndex) }
                                    itemComposer.G(onSelected)
                                }
                                itemComposer.K()
                                // Passing defaults 1 makes the item ignore the null modifier and
                                // use d_2.D.
                                folderListItem(
                                    null, index, info, onSelected as (Int) -> Unit,
                                    selectedMap.contains(index), itemComposer, 512, 1
                                )
                            }
                        },
                        1, null
                    )
                }
            },
            startedComposer, 0, 510
        )
        startedComposer.K()
    }
    DividerKt.a(
        SizeKt.n(modifierCompanion, 0f, 1, null),
        a0.m(materialTheme.a(startedComposer, 8).textPrimary(startedComposer, 0), 0.05f, 0f, 0f, 0f, 14, null),
        0f, 0f, startedComposer, 6, 12
    )
    // An empty list gets no delete bar, since there is nothing to delete.
    if (folderList?.size != 0) {
        startedComposer.e(-1268939139)
        val deleteBarModifier = SizeKt.n(
            h_2.a.a(
                columnScope, PaddingKt.k(modifierCompanion, g_2.j(18f), 0f, 2, null),
                70f, false, 2, null
            ), 0f, 1, null
        )
        startedComposer.e(-270267151)
        startedComposer.e(-3687241)
        var rememberedMeasurer = startedComposer.f()
        if (rememberedMeasurer == f_2.a_5.a()) {
            rememberedMeasurer = Measurer()
            startedComposer.G(rememberedMeasurer)
        }
        startedComposer.K()
        val measurer = rememberedMeasurer as Measurer
        startedComposer.e(-3687241)
        var rememberedScope = startedComposer.f()
        if (rememberedScope == f_2.a_5.a()) {
            rememberedScope = ConstraintLayoutScope()
            startedComposer.G(rememberedScope)
        }
        startedComposer.K()
        val scope = rememberedScope as ConstraintLayoutScope
        startedComposer.e(-3687241)
        var rememberedState = startedComposer.f()
        if (rememberedState == f_2.a_5.a()) {
            rememberedState = SnapshotStateKt.i(false, null, 2, null)
            startedComposer.G(rememberedState)
        }
        startedComposer.K()
        val (measurePolicy, onHelpersChanged) = ConstraintLayoutKt.f(
            257, scope, rememberedState as e0, measurer, startedComposer, 4544
        )
        LayoutKt.a(
            SemanticsModifierKt.b(
                deleteBarModifier, false,
                { semantics: o_2 -> d.g.a.l_2.a(semantics, measurer) },
                1, null
            ),
            d.f.d.g1.b_2.b(
                startedComposer, -819890682, true
            ) { layoutComposer: f_2, layoutChanged: Int ->
                if ((layoutChanged and 0xb xor 2) == 0 && layoutComposer.r()) {
                    layoutComposer.z()
                } else {
                    val helpersHashCode = scope.c()
                    scope.d()
                    val scopeChanged = 0 shr 3 and 0x70 or 8
                    if ((((if ((scopeChanged and 0xe) == 0) scopeChanged or (if (layoutComposer.M(scope)) 4 else 2) else scopeChanged) and 0x5b xor 0x12) == 0) && layoutComposer.r()) {
                        layoutComposer.z()
                    } else {
                        // The bar holds a single reference, so the group passed to scope.b has
                        // just this one element.
                        val deleteRef = scope.h().a()
                        scope.b(arrayOf(deleteRef), d.g.a.b_2.a.b())
                        val deleteModifier = scope.f(d_2.D, deleteRef) { constrain: ConstrainScope ->
                            constrain.m().b(constrain.j().e(), g_2.j(10f))
                        }
                        // 有选中项时删除按钮高亮
                        val deleteIcon = if (!selectedMap.isEmpty()) R.drawable.ic_delete_highlight else R.drawable.ic_delete
                        val deleteText = d.f.e.s.f_2.b(R.string.delete, layoutComposer, 0)
                        layoutComposer.e(-3686930)
                        val deleteClickChanged = layoutComposer.M(deleteClick)
                        var onDeleteClick = layoutComposer.f()
                        // The delete click stays wired even when nothing is selected, so
                        // deleteClick must handle an empty selection itself.
                        if (deleteClickChanged || onDeleteClick == f_2.a_5.a()) {
                            onDeleteClick = { deleteClick() }
                            layoutComposer.G(onDeleteClick)
                        }
                        layoutComposer.K()
                        val deleteColor: Long
                        if (!selectedMap.isEmpty()) {
                            layoutComposer.e(246101642)
                            deleteColor = x.a.a(layoutComposer, 8).textPrimary(layoutComposer, 0)
                        } else {
                            layoutComposer.e(246101682)
                            deleteColor = x.a.a(layoutComposer, 8).textSecondary(layoutComposer, 0)
                        }
                        layoutComposer.K()
                        CommonSelectSongPageKt.IconTextButton(
                            deleteModifier, deleteIcon, deleteText,
                            onDeleteClick as () -> Unit, deleteColor, layoutComposer, 0, 0
                        )
                    }
                    if (scope.c() != helpersHashCode) {
                        onHelpersChanged()
                    }
                }
            } as (f_2, Int) -> Unit,
            measurePolicy, startedComposer, 48, 0
        )
        startedComposer.K()
        startedComposer.K()
    } else {
        startedComposer.e(-1268938157)
        startedComposer.K()
    }
    // These closing calls end the column started above; the empty-state block after them is
    // therefore a second child of the outer box, drawn after the column and so on top of it.
    startedComposer.K()
    startedComposer.K()
    startedComposer.endNode()
    startedComposer.K()
    startedComposer.K()
    // 列表为空时显示空状态
    if (folderList.isNullOrEmpty()) {
        startedComposer.e(-110971813)
        BoxWithConstraintsKt.a(
            boxScope.c(modifierCompanion, alignmentCompanion.d()), null, false,
            `ComposableSingletons$CommonSelectForlderPageKt`.lambda1, startedComposer, 0, 6
        )
        startedComposer.K()
    } else {
        startedComposer.e(-110971701)
        startedComposer.K()
    }
    startedComposer.K()
    startedComposer.K()
    startedComposer.endNode()
    startedComposer.K()
    startedComposer.K()
    val updateScope = startedComposer.v()
    // The restart re-runs the whole page with the same list, callbacks and selection set that were
    // passed in.
    updateScope?.a { nextComposer: f_2, _: Int ->
        commonSelectForlderPage(
            folderList,
            itemSelected,
            selectedMap,
            deleteClick,
            nextComposer,
            changed or 1
        )
    }
}

fun folderListItem(
    modifier: d_2?, index: Int, info: FolderInfo,
    onSelected: (Int) -> Unit, selected: Boolean,
    composer: f_2, changed: Int, defaults: Int
) {
    // This function only forwards its arguments, and songListItemForOper restarts through it, so
    // both names must keep the same parameter order.
    songListItemForOper(
        modifier, index, info, onSelected, selected, composer,
        changed, defaults
    )
}


object `ComposableSingletons$CommonSelectForlderPageKt` {

    /**
     * One shared instance, so no new lambda is made per composition.
     */
    val loadingContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        Loading()
    }
}
