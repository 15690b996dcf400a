/*
 * Starts the app the way the launcher would, under Robolectric with native graphics. It follows
 * the intent the loader activity starts into the host activity and lets it run. It then draws the
 * host's window into a bitmap and saves it as target/start/home.png.
 */
package com.elmerio

import android.graphics.Bitmap
import android.graphics.Canvas
import com.elmerio.controller.activities.LoaderActivity
import com.elmerio.controller.activities.hostActivity.HostActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see the README): launches the app as Android would, under Robolectric, and
 * writes a picture of the home screen under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val host = AppHost()
        val loader = Robolectric.buildActivity(LoaderActivity::class.java).setup().get()
        var next = shadowOf(loader).nextStartedActivity
        // Robolectric's nextStartedActivity removes the intent it returns, so the elvis keeps the
        // first intent found and later polls cannot overwrite it with null.
        host.runUntil { next = next ?: shadowOf(loader).nextStartedActivity; next != null }
        // Building the host from the loader's own intent gives it the same extras as a real start.
        val home = Robolectric.buildActivity(HostActivity::class.java, next).setup().get()
        host.runFor(1500)
        val view = home.window.decorView
        // The qualifiers give a 360×720 dp screen at xhdpi (2 px per dp), so the screen is
        // 720×1440 px. createBitmap throws if the decor view has not been laid out and its width
        // or height is 0.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        val file = File("target/start/home.png").absoluteFile
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect; `use` closes the stream even if
        // compress fails.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The home screen is drawn in $file")
        host.stop()
    }
}
