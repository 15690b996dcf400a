/*
 * Application subclass that, when the process starts, sets up OneSignal push notifications, starts
 * App Center analytics and crash reporting, and then gives WebView separate storage for each
 * process. onCreate runs these steps in that order. The WebView step relies on getProcessName,
 * which finds the current process by matching its pid against the ActivityManager's list of
 * running app processes.
 */
package com.elmerio

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.onesignal.OneSignal
import com.elmerio.accessories.DevPrint


class AppConfige : Application() {


    override fun onCreate() {
        super.onCreate()

        // Notifications that arrive while the app is in the foreground are shown as regular
        // notifications, and the device is unsubscribed once the user turns notifications off.
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()

        AppCenter.start(
            this, "<APP_CENTER_SECRET>",
            Analytics::class.java, Crashes::class.java
        )

        // This must run before any WebView is created in this process, because
        // setDataDirectorySuffix throws once WebView has been initialized.
        webViewSetDataDir()


    }

    // Gives every process other than the main app process its own WebView data directory
    private fun webViewSetDataDir() {
        // setDataDirectorySuffix exists only from API 28, so nothing is done on older versions; a
        // null name, meaning no matching pid, also skips the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String? = getProcessName(this)

            if (processName != null) {
                // The main process is named after packageName and keeps the default directory; any
                // other process uses its full process name as the suffix.
                if (processName != packageName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        }
    }

    /**
     * Returns null for a null context or when no running-process entry has this process's pid.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        context.getSystemService(Context.ACTIVITY_SERVICE).run {
            for (processInfo in (this as ActivityManager).runningAppProcesses) {
                DevPrint.print(processInfo.pid)
                DevPrint.print(processInfo.processName)
                DevPrint.print(Process.myPid())

                if (processInfo.pid == Process.myPid()) {
                    return processInfo.processName
                }
            }
        }
        return null
    }
}
