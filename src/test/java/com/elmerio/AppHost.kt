package com.elmerio

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import storeapi.StoreApiServer
import java.time.Duration

/**
 * Runs the app against the stand-in API server under Robolectric: both base-URL settings point
 * at the server, and the libraries see an Android VM, so that Retrofit answers on the main
 * looper as it does on a device.
 */
class AppHost {
    val server = StoreApiServer().start()
    /**
     * Kept so stop() can restore the real VM name for later tests in the same JVM.
     */
    private val vmName = System.getProperty("java.vm.name")

    init {
        System.setProperty("elmerio.api.url", server.url)
        System.setProperty("elmerio.api2.url", server.url)
        // This must be in place before the app's libraries first read it, so the host is built
        // before any activity starts.
        System.setProperty("java.vm.name", "Dalvik")
    }

    fun stop() {
        server.stop()
        System.clearProperty("elmerio.api.url")
        System.clearProperty("elmerio.api2.url")
        System.setProperty("java.vm.name", vmName)
    }

    /** Runs the main looper until [done] holds, as the app's answers and delays arrive. */
    fun runUntil(seconds: Long = 20, done: () -> Boolean) {
        // This is a wall-clock deadline; the default of 20 s allows 20,000 ms of real time.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each pass moves the looper clock 50 ms but sleeps only 10 ms, so app delays fire up
            // to 5 times faster than real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Moves the clock of the main looper on by [seconds], running what falls due. */
    fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper for [millis], so that the answers under way arrive. */
    fun runFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // Values of millis above 20,000 fail with "timed out", since runUntil's default limit is
        // 20 s.
        runUntil { System.currentTimeMillis() >= end }
    }
}
