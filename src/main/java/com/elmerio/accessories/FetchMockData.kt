/*
 * Loads a bundled JSON file from assets/mockData and parses it into AppData. The file is read into
 * a string, with null returned on an IOException, and loadStoreData then passes that string to
 * JSONObject and AppData.parse.
 */
package com.elmerio.accessories

import android.app.Activity
import android.content.Context
import com.elmerio.model.appArchitecture.AppData
import java.io.IOException
import kotlin.text.Charsets
import org.json.JSONObject

object FetchMockData {
    private fun loadJSONFromAssetBy(fileName: String, context: Context): String? {
        var json: String? = null
        try{
            val inputStream = context.assets.open("mockData/$fileName.json")
            // available() is taken as the whole file size, so one read fills the buffer with the
            // entire asset.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charsets.UTF_8)
        }catch (ex: IOException)
        {
            ex.printStackTrace()
        }
        return json
    }

    fun loadStoreData(activity: Activity): AppData {
        val jsonObject = JSONObject(loadJSONFromAssetBy("AutomationApp", activity))
        return AppData.parse(jsonObject)
    }
}
