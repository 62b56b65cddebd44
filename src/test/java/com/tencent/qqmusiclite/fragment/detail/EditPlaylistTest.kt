package com.tencent.qqmusiclite.fragment.detail

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.tencent.qqmusic.network.StandInService
import com.tencent.qqmusiclite.MusicLiteApp
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.activity.MainActivity
import com.tencent.qqmusiclite.shownNodes
import com.tencent.qqmusiclite.shownTexts
import com.tencent.qqmusiclite.startSignedIn
import com.tencent.qqmusiclite.tapDescribed
import com.tencent.qqmusiclite.tapShown
import com.tencent.qqmusiclite.typeShown
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet
import com.tencent.qqmusiclite.ui.actionsheet.tap
import com.tencent.qqmusiclite.waitFor
import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// Jobs 21 and 43: a song deleted from the user's own playlist through its row's More sheet leaves
// the play-all count one lower at once and stays gone once a search in the list is cleared; the
// playlist renamed from its detail page's Edit; back on the detail page, the title is the new name,
// as the stand-in service now keeps it.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class EditPlaylistTest {
    companion object {
        @AfterClass @JvmStatic fun stop() = StandInService.stop()
    }

    @Test
    fun deletedSongLowersTheCountAndRenamedPlaylistShowsItsNewNameOnReturn() {
        val app = MusicLiteApp.get()
        val main = startSignedIn(Intent(app, MainActivity::class.java)).get()
        main.findViewById<android.view.View>(R.id.my_fragment).performClick()
        tapShown(main, "My Mix")
        waitFor("Play all (2)") { "Play all (2)" in shownTexts(main) }
        tapDescribed(main, app.getString(R.string.music_list_more))
        (ShadowDialog.getLatestDialog() as PlayListActionSheet).tap(R.string.action_sheet_item_delete)
        waitFor("one song left and Play all (1)") { shownTexts(main).let { "Paper Boats" !in it && "Play all (1)" in it } }
        typeShown(main, "Paper")
        waitFor("the search's result") { "Desert Night" !in shownTexts(main) }
        typeShown(main, "")
        waitFor("the list again without the deleted song") { shownTexts(main).let { "Desert Night" in it && "Paper Boats" !in it } }
        tapShown(main, app.getString(R.string.local_menu_edit))
        waitFor("the edit page") { main.mNavController.currentDestination?.id == R.id.folderEditFragment }
        waitFor("its name field") { shownNodes(main).any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        typeShown(main, "Night Mix")
        tapShown(main, app.getString(R.string.dialog_button_save))
        waitFor("the detail page with the new name") {
            main.mNavController.currentDestination?.id == R.id.mediaCollectionFragment && "Night Mix" in shownTexts(main)
        }
    }
}
