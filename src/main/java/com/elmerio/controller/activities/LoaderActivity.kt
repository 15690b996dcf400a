/*
 * Shows a loading view, optionally fetches app data, checks the stored token and then opens
 * HostActivity. With the reset-logout extra set, the data fetch is skipped. Every path through
 * fetchAppData and every outcome of checkTokenStatus ends in navigate.
 */
package com.elmerio.controller.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.getStoreId
import com.elmerio.accessories.removePreferences
import com.elmerio.accessories.savePreferences
import com.elmerio.api.data.ApiFetchAppData
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.appTool.SharedPreferencesKeys
import com.elmerio.appTool.TokenTimingManager
import com.elmerio.controller.activities.hostActivity.HostActivity
import com.elmerio.view.loaderView.LoaderView

class LoaderActivity : Activity() {

    /**
     * Defaults to false when the extra is missing, so it is never null despite the nullable type.
     */
    private val argIsResetLogout: Boolean? by lazy { intent.getBooleanExtra(ARG_RESET_LOGOUT, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LoaderView(this))

        if (argIsResetLogout == true) checkTokenStatus()
        else fetchAppData()


    }


    //  ---------------------------- Navigation ----------------------------

    private fun navigate() {
        // The Handler is created in onCreate's call chain and so posts to the main thread after a
        // 500 ms delay.
        Handler().postDelayed({
            startActivity(Intent(this, HostActivity::class.java))
            // Clears this activity and the ones below it in the task, so Back from HostActivity
            // does not return here.
            finishAffinity()
        }, 500)
    }


    // --------------------- Fetch Data ---------------------

    private fun fetchAppData() {
        // Without a store id there is no fetch, and control goes straight to the token check.
        getStoreId()?.let { storeId ->
            ApiFetchAppData.Start.fetchAppData(storeId) {
                if (it.status == ServerStatus.Success) {
                    DevPrint.print("🎊🎊 ## successful fetch app data ## 🎊🎊")

                    savePreferences()
                        .putString(SharedPreferencesKeys.APP_DATA, it.message!!)
                        .apply()

                } else {
                    DevPrint.print("🧨🧨 ## Fail fetch app data ## 🧨🧨")
                }

                // Runs after both success and failure, so a failed fetch never blocks navigation.
                checkTokenStatus()
            }
        } ?: checkTokenStatus()

    }

    // --------------------- Token Manager ---------------------

    private fun checkTokenStatus() {
        // All four outcomes navigate, and only onFail first removes the stored token, so
        // HostActivity starts without it.
        TokenTimingManager(activity = this)
            .checkTokenExpire(
                onGuestMode = {
                    DevPrint.print("## gust mode ##")
                    navigate()
                },
                onTokenValid = {
                    DevPrint.print("## token stile valid ##")
                    navigate()
                },
                onRefresh = {
                    DevPrint.print("## token update ##")
                    navigate()
                },
                onFail = {
                    removePreferences(SharedPreferencesKeys.TOKEN)
                    navigate()
                }
            )

    }


    // --------------------- Static Const ---------------------

    companion object {
        const val ARG_RESET_LOGOUT = "reset_logout"
    }

}
