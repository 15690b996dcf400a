/*
 * Shows ContentData as a vertical RecyclerView of ItemView rows. The items list is handed to the
 * adapter by reference, so setData refills that same list in place and then notifies the adapter
 * instead of replacing the list.
 */
package com.elmerio.view.storeFeatureView

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.model.components.ContentData
import com.elmerio.view.BaseView

class StoreFeatureView (context: Context) : BaseView<Unit>(context, null) {

    private val items = ArrayList<ContentData>()
    /**
     * Stable ids are switched on before the adapter is attached, because RecyclerView rejects this
     * change once the adapter has observers.
     */
    private val storeFeatureAdapter = StoreFeatureAdapter(items).apply { setHasStableIds(true) }

    private val recyclerView = RecyclerView(context).apply {
        setHasFixedSize(true)
        // Keeps up to 20 off-screen rows bound before handing them to the recycled pool.
        setItemViewCacheSize(20)
        adapter = storeFeatureAdapter
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    init {
        setBackgroundColor(0xFFF4F4F4.toInt())
        addView(recyclerView)
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.WRAP)
    }

    internal fun setData(newItems: ArrayList<ContentData>?) {

        newItems?.let {
            items.clear()
            items.addAll(newItems)
            storeFeatureAdapter.notifyDataSetChanged()
        }
    }
}
