package com.tencent.qqmusiclite

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tencent.qqmusic.network.StandInService
import app.ui.theme.PrivacyPolicyPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The start of the program as a user sees it: the Application from the manifest, the launcher
 * activity from the launcher intent, the privacy dialog answered Agree, then the main screen with
 * the home page. Each screen's visible texts (views and Compose nodes) are printed and a PNG of it
 * is written under target/screens/. The first scene runs against the stand-in music service of
 * stubs/server: it is started first and chosen in the app's own environment switch (the custom
 * server of SwitchEnvFragment), so the home page shows what it computes from its catalogue.
 *
 * Run: mvn -B -o test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Each scene starts as a fresh install: the privacy prefs holder is a process-wide object that
     * Robolectric keeps between tests, so the consent recorded by one scene is cleared after it.
     */
    @After
    fun forgetConsent() {
        PrivacyPolicyPrefs.sp.edit().clear().commit()
        if (served) StandInService.stop()
        served = false
    }

    private var served = false

    @Test
    fun launcherIntentAgreeOpensMainWithBottomNavigation() {
        served = true
        StandInService.selectEnvironment(StandInService.start())
        val main = startMain(show = true)
        val loaded = app.getString(app.resources.getIdentifier("home_refresh_success", "string", app.packageName))
        waitFor("home feed loaded") { texts(main.window.decorView).contains("text: $loaded") }
        showScreen("3-main-home", main)

        assertEquals("com.tencent.qqmusiclite.activity.MainActivity", main.javaClass.name)
        val nav = findViews(main.window.decorView).filterIsInstance<BottomNavigationView>()
        assertTrue("bottom navigation not shown", nav.any { it.isShown })
    }

    /**
     * The start as a user makes it (also for other tests): the launcher activity, its privacy
     * dialog answered Agree, the permission request granted, then the activity it starts next.
     * With [link], the launcher activity is opened by that link, as another app opens it.
     */
    fun startMain(show: Boolean = false, link: Uri? = null): Activity {
        val splash = launch(link)
        if (show) showScreen("1-splash-privacy", splash.get())

        clickInDialog("confirm")
        if (ShadowDialog.getShownDialogs().any { it.isShowing }) {
            // The permission explanation comes first; its OK leads to the system request.
            if (show) showScreen("2-splash-permission", splash.get())
            clickText(app.getString(app.resources.getIdentifier("dialog_button_ok", "string", app.packageName)))
        }
        answerPermissionRequest(splash.get())
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)

        val next = shadowOf(app).nextStartedActivity ?: shadowOf(splash.get()).nextStartedActivity
        assertNotNull("no activity started after Agree", next)
        @Suppress("UNCHECKED_CAST")
        val mainClass = Class.forName(next!!.component!!.className) as Class<Activity>
        val main = Robolectric.buildActivity(mainClass, next).setup()
        ShadowLooper.idleMainLooper()
        return main.get()
    }

    /**
     * Disagree shows the second dialog; its second disagree (Exit) ends the app with System.exit(0)
     * before any init. The exit is caught here (a SecurityManager refuses it, Java 17) so that it
     * ends the scene, not the test JVM.
     */
    @Test
    fun disagreeShowsSecondDialogAndNoInit() {
        val splash = launch()
        clickInDialog("cancel")
        val second = ShadowDialog.getLatestDialog()
        assertTrue("second dialog not shown", second.isShowing)
        showScreen("1b-splash-privacy-second", splash.get())
        val exit = exitStatusOf {
            clickText(app.getString(app.resources.getIdentifier("privacy_second_dialog_cancel", "string", app.packageName)))
        }
        println("[start] app exit status $exit")
        assertEquals(0, exit)
        assertEquals(null, app.javaClass.getField("clientContext").get(app))
    }

    /** Runs [block] with System.exit refused; returns the exit status it asked for, or null. */
    @Suppress("DEPRECATION", "removal")
    private fun exitStatusOf(block: () -> Unit): Int? {
        var status: Int? = null
        val old = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(code: Int) {
                status = code
                throw SecurityException("exit $code")
            }
        })
        try {
            block()
        } catch (e: SecurityException) {
            if (status == null) throw e
        } finally {
            System.setSecurityManager(old)
        }
        return status
    }

    /** Application from the manifest, then the activity the launcher intent (or [link]) resolves to. */
    private fun launch(link: Uri? = null): ActivityController<Activity> {
        PrivacyPolicyPrefs.sp.edit().clear().commit() // no consent left by an earlier test
        bindPlayerServiceInProcess { println("[start] player service created in this process") }
        val intent = (if (link == null) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            else Intent(Intent.ACTION_VIEW, link)).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        assertTrue("no launcher activity in the manifest", info.isNotEmpty())
        val name = info[0].activityInfo.name
        println("[start] application ${app.javaClass.name}, launcher activity $name")
        intent.setClassName(app.packageName, name)
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent)
        controller.setup()
        ShadowLooper.idleMainLooper()
        return controller
    }

    private fun clickInDialog(idName: String) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertNotNull("no dialog shown", dialog)
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        val button = dialog.findViewById<View>(id)
        assertNotNull("dialog has no view $idName", button)
        println("[start] click ${(button as? TextView)?.text ?: idName}")
        button.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Clicks the shown view or Compose node whose text is [text], in the top dialog first. */
    fun clickText(text: String) {
        val roots = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.reversed()
        for (root in roots) {
            for (v in findViews(root)) {
                if (v.isShown && v is TextView && v.text.toString() == text) {
                    println("[start] click $text")
                    v.performClick()
                    ShadowLooper.idleMainLooper()
                    return
                }
            }
        }
        throw AssertionError("nothing shown with text $text")
    }

    /** A request made after Agree is answered as a user granting every permission would. */
    fun answerPermissionRequest(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        println("[start] permissions granted, request ${request.requestCode}")
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED },
        )
        ShadowLooper.idleMainLooper()
    }

    private fun showScreen(name: String, activity: Activity) {
        val roots = mutableListOf(activity.window.decorView)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { roots += it.window!!.decorView }
        println("===== screen $name: ${activity.javaClass.name}")
        roots.forEach { root -> texts(root).forEach { println("  $it") } }
        val out = File("target/screens").apply { mkdirs() }
        val file = File(out, "$name.png")
        FileOutputStream(file).use { capture(roots).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (screenshot ${file.path})")
    }

    /** The activity's window with any shown dialog drawn over it, dimmed behind. */
    private fun capture(roots: List<View>): Bitmap {
        val base = roots[0]
        val w = base.width.coerceAtLeast(1)
        val h = base.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        base.draw(canvas)
        roots.drop(1).forEach { v ->
            canvas.drawColor(0x80000000.toInt())
            canvas.save()
            canvas.translate(((w - v.width) / 2).toFloat(), ((h - v.height) / 2).toFloat())
            v.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    fun findViews(root: View): List<View> {
        val all = mutableListOf(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) all += findViews(root.getChildAt(i))
        return all
    }

    fun texts(root: View): List<String> {
        val found = mutableListOf<String>()
        for (v in findViews(root)) {
            if (!v.isShown) continue
            if (v is TextView && !v.text.isNullOrBlank()) found += "text: ${v.text}"
            else if (!v.contentDescription.isNullOrBlank()) found += "description: ${v.contentDescription}"
            if (v is RootForTest) semantics(v.semanticsOwner.unmergedRootSemanticsNode, found)
        }
        return found
    }

    /** Clicks the shown Compose node under [root] whose text (with its children's) contains [text]. */
    fun clickNode(root: View, text: String) {
        fun find(n: SemanticsNode): SemanticsNode? = n.takeIf {
            it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> text in t } &&
                it.config.getOrNull(SemanticsActions.OnClick) != null
        } ?: n.children.firstNotNullOfOrNull(::find)
        val node = findViews(root).filter { it is RootForTest && it.isShown }
            .firstNotNullOfOrNull { find((it as RootForTest).semanticsOwner.rootSemanticsNode) }
        assertNotNull("nothing to click with text $text", node)
        node!!.config[SemanticsActions.OnClick].action!!()
        ShadowLooper.idleMainLooper()
    }

    /** The home search box tapped, [words] typed and sent with the keyboard's search key. */
    fun search(main: Activity, words: String) {
        clickNode(main.window.decorView, main.getString(R.string.search_box_hint))
        val box = findViews(main.window.decorView).filterIsInstance<EditText>().first { it.id == R.id.et_searchbar }
        box.setText(words)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun semantics(node: SemanticsNode, found: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { found += "compose: $it" }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { found += "compose edit: $it" }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { found += "compose description: $it" }
        node.children.forEach { semantics(it, found) }
    }
}
