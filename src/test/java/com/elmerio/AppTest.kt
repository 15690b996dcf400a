package com.elmerio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elmerio.model.singleton.AppSettingsHolder
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app under Robolectric against a fresh stand-in API server (see AppHost).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var host: AppHost

    @Before
    fun startHost() {
        AppSettingsHolder.getInstance().setSlideMenuSupport(false)
        host = AppHost()
    }

    @After
    fun stopHost() = host.stop()

    /** The intent of the next activity that [activity] starts. */
    protected fun nextActivity(activity: Activity): Intent {
        var next: Intent? = null
        host.runUntil { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** The texts of the shown text views under this view, icon glyphs left out. */
    protected fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString()).filter { s -> s.isNotEmpty() && s.none { it in '\uE000'..'\uF8FF' } }
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
