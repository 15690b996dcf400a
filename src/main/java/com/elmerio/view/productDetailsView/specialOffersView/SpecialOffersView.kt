/*
 * Lists special offers vertically. Each row is a ProductViewerView2 with its own horizontal
 * product list, so one RecyclerView per offer is nested inside this one. The adapter shares the
 * offers list, and setData refills that list in place before notifying.
 */
package com.elmerio.view.productDetailsView.specialOffersView

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.getSizeInDP
import com.elmerio.model.components.SpecialOffer
import com.elmerio.view.BaseView
import com.elmerio.view.commonViews.recyclerViewItemDecorations.EqualSpacingItemDecoration

class SpecialOffersView(context: Context) : BaseView<LinearLayout>(context, LinearLayout(context)) {

    private val offers = arrayListOf<SpecialOffer>()
    private val specialOffersAdapter: SpecialOffersAdapter
    private val recyclerView: RecyclerView

    init {
        // setHasStableIds is applied before the adapter is attached, which RecyclerView requires.
        specialOffersAdapter = SpecialOffersAdapter(offers).apply { setHasStableIds(true) }
        recyclerView = RecyclerView(context).apply {
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            adapter = specialOffersAdapter
            addItemDecoration(EqualSpacingItemDecoration(
                this.getSizeInDP(10f).let { intArrayOf(it, it, it, it) },
                EqualSpacingItemDecoration.VERTICAL,
            ))
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Unlike the other views here, this list fills its parent in both directions and is
            // added directly rather than through a sub-container.
            layoutParams = Dimension.getFrameLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }
        addView(recyclerView)
    }

    internal fun setData(newOffers: ArrayList<SpecialOffer>?) {
        // The list is cleared even when newOffers is null, and the adapter is told either way.
        offers.clear()
        newOffers?.let {
            offers.addAll(it)
        }
        specialOffersAdapter.notifyDataSetChanged()
    }
}
