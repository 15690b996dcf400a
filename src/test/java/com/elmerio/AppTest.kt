package com.elmerio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.elmerio.accessories.savePreferences
import com.elmerio.api.auth.ApiAuthVerify
import com.elmerio.api.auth.ApiGetVerificationCode
import androidx.fragment.app.Fragment
import com.elmerio.controller.activities.hostActivity.HostActivity
import com.elmerio.controller.fragments.main.WebFragment
import com.elmerio.model.singleton.AppSettingsHolder
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app under Robolectric against a fresh stand-in API server (see AppHost), on a screen
 * tall enough to show every row of its lists.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
abstract class AppTest {
    protected lateinit var host: AppHost

    @Before
    fun startHost() {
        // Turned off before the host or any activity exists, so every screen built in the test
        // sees it.
        AppSettingsHolder.getInstance().setSlideMenuSupport(false)
        host = AppHost()
    }

    /**
     * Every activity launched in a test, torn down in stopHost.
     */
    private val launched = ArrayList<ActivityController<*>>()

    @After
    fun stopHost() {
        // Activities are taken down in lifecycle order before the host stops the server and clears
        // the URL settings.
        launched.forEach { it.pause().stop().destroy() }
        host.stop()
    }

    /** Starts [activity], as Android would with [intent]; it is destroyed when the test ends. */
    protected fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activity, intent).also { launched.add(it) }.setup().get()

    /** The intent of the next activity that [activity] starts. */
    protected fun nextActivity(activity: Activity): Intent {
        var next: Intent? = null
        // The start may only come after an answer arrives, so the looper keeps running. It fails
        // with "timed out" after 20 s instead of returning null.
        host.runUntil { next = shadowOf(activity).nextStartedActivity; next != null }
        // This is never null here: runUntil returns only once the condition held.
        return next!!
    }

    /** The home screen, once its first answers have arrived. */
    protected fun home(): HostActivity = launch(HostActivity::class.java).also { host.runFor(300) }

    /** The page or screen on top of the current tab. */
    protected val HostActivity.topFragment: Fragment
        get() = arrayFragmentStack[currentFrgIndex].lastOrNull() ?: mainFragments[currentFrgIndex]

    /** The address of the page on top of the current tab. */
    protected val HostActivity.topPageUrl: String get() = (topFragment as WebFragment).argUrl

    /**
     * Clicks the shown text [text] under this view: the first one that is, or sits in, a clickable
     * view or a row of a list.
     */
    protected fun View.click(text: String) {
        // The search goes depth first in child order, and the first match wins. A text that is
        // shown nowhere raises AssertionError.
        val target = find(text).firstNotNullOfOrNull { it.clickable() } ?: throw AssertionError("\"$text\" is not shown")
        val list = target.parent as? AdapterView<*>
        // A row is clicked through its list so that the list's item-click listener runs, as a tap
        // would.
        if (list != null) list.performItemClick(target, list.getPositionForView(target), 0) else target.performClick()
        // 100 ms lets the answers the click asked for arrive before the test goes on.
        host.runFor(100)
    }

    /**
     * Walks up to the nearest clickable ancestor or list row. It gives null once the root is
     * passed.
     */
    private fun View.clickable(): View? =
        if (isClickable || parent is AdapterView<*>) this else (parent as? View)?.clickable()

    private fun View.find(text: String): List<View> = when {
        // A hidden view and all under it are skipped, so texts on other tabs or under other pages
        // never match.
        !isShown -> emptyList()
        // The whole text must match, not a part of it.
        this is TextView && this.text.toString() == text -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).find(text) }
        else -> emptyList()
    }

    /** Types [text] into the [index]th shown text field under this view. */
    protected fun View.type(text: String, index: Int = 0) {
        // index counts shown fields in tree order; an index out of range throws
        // IndexOutOfBoundsException.
        fields()[index].setText(text)
        host.runFor(100)
    }

    private fun View.fields(): List<EditText> = when {
        !isShown -> emptyList()
        this is EditText -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).fields() }
        else -> emptyList()
    }

    /** The first view of type [T] shown under this view. */
    protected inline fun <reified T : View> View.first(): T? = first(T::class.java)

    /**
     * The view itself is tested before its children, so a match at the top wins.
     */
    protected fun <T : View> View.first(type: Class<T>): T? = when {
        !isShown -> null
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).first(type) }
        else -> null
    }

    /** The text of the latest toast. */
    protected fun toast(): String? = ShadowToast.getLatestToast()?.let { (it.view as? TextView)?.text?.toString() ?: ShadowToast.getTextOfLatestToast() }

    /** Clicks the button [text] of the dialog on screen. */
    protected fun answerDialog(text: String) = ShadowDialog.getLatestDialog().window!!.decorView.click(text)

    /** The app's context. */
    protected val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Signs the store's customer in, as the sign-in screens leave it: the store session cookie
     * and a fresh token in the preferences.
     */
    protected fun signIn(email: String = "sara@example.com") {
        // The server records the code it sent, which the loop below waits for.
        ApiGetVerificationCode.Start.getEmailCode(email, "comic") {}
        host.runUntil { host.server.sentCodes[email] != null }
        var token: String? = null
        // Uses the same session as the cookie saved below.
        ApiAuthVerify.Start.verifyEmailCode("comic", email, host.server.sentCodes[email]!!, SESSION) { token = it.token }
        host.runUntil { token != null }
        // These are the keys the sign-in screens write. token_time is now, so the token counts as
        // fresh.
        app.savePreferences().putString("sss", SESSION).putString("token", token)
            .putLong("token_time", System.currentTimeMillis()).apply()
    }

    companion object {
        const val SESSION = "guest-session"
    }

    /** The texts of the shown text views under this view, icon glyphs left out. */
    protected fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        // U+E000 to U+F8FF is Unicode's Private Use Area, where icon fonts place their glyphs.
        // Empty texts are dropped too.
        this is TextView -> listOf(text.toString()).filter { s -> s.isNotEmpty() && s.none { it in '\uE000'..'\uF8FF' } }
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
