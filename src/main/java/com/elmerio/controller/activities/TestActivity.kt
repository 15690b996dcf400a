/*
 * A bare activity that loads the mock store data, logs its app color, fills the screen with a
 * white vertical container and shows one testimonials view inside it.
 */
package com.elmerio.controller.activities

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.FetchMockData
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.view.testimonialsView.TestimonialsView

class TestActivity : Activity() {

    /**
     * The lazy delegate has no locking, so this must only be read on the main thread, as onCreate
     * does.
     */
    private val appData by lazy(LazyThreadSafetyMode.NONE) { FetchMockData.loadStoreData(this) }

    private val mainContainer by lazy {
        LinearLayout(this).apply {
            setBackgroundColor(Color.WHITE)
            orientation = LinearLayout.VERTICAL
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the content view is the first read of mainContainer, so the container is built
        // here.
        setContentView(mainContainer)

        DevPrint.print(appData.appColor)


        mainContainer.addView(TestimonialsView(this))

    }
}
