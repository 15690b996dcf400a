/*
 * Builds a full-screen right-to-left side panel whose list is drawn by a SlideAdapter, and slides
 * it in or out together with an outside main container. toggleView animates this view and
 * argMainViewsContainer to the same horizontal offset while fading argBlackView in or out. isOpen
 * is flipped only when that animation ends. argBlackView and argMainViewsContainer are lateinit,
 * so they must be assigned before the first toggle. The click callbacks must be set before
 * setData, which copies them into the adapter. The view's context must be an Activity, because
 * toggleView casts it to read the screen width.
 */
package com.elmerio.view.slideView

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.model.SettingAbout
import com.elmerio.model.StoreCategory
import com.elmerio.model.User
import com.elmerio.model.singleton.AppSettingsHolder

class SlideView(context: Context) : FrameLayout(context) {

    internal lateinit var argBlackView: View
    internal var argOnCategoryItemClick: ((StoreCategory) -> Unit)? = null
    internal var argOnLoginClick: (() -> Unit)? = null
    internal var argOnLoginItemClick: ((SettingAbout) -> Unit)? = null
    private val recyclerView : RecyclerView
    internal lateinit var argMainViewsContainer : View
    internal var argOnLogoutClick: (() -> Unit)? = null
    /**
     * Set when the slide animation ends or flipped when the panel is tapped, so it reflects the
     * state before a running toggle finishes.
     */
    private var isOpen = false
    private val slideAdapter = SlideAdapter().apply {
        setHasStableIds(true)
    }

    init {
        recyclerView = RecyclerView(context).apply {
            // The list background is set only when the shared settings hold a non-null app colour;
            // otherwise it keeps the default.
            AppSettingsHolder.getInstance().appColor?.let { setBackgroundColor(it) }
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            adapter = slideAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // Wires the adapter's close action to toggleView, so a close tap inside the list animates
        // the panel shut.
        onBtnExitClick()
        // Tapping the panel's own background flips isOpen and hides the panel at once, with no
        // animation and no change to the main container's offset.
        setOnClickListener {
            isOpen = !isOpen
            visibility = GONE
        }

        addView(recyclerView)
        layoutParams = Dimension.getRLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
    }

    internal fun switchUserStatus(user: User?) {
        slideAdapter.user = user
        if (user != null)
            // For a logged-in user, the first entry of the login list is dropped; getLoginList
            // must return at least one entry, or removeAt(0) throws IndexOutOfBoundsException.
            slideAdapter.loginItems = SettingAbout.getLoginList(context).apply {
                removeAt(0)
            }
        else
            slideAdapter.loginItems = null

        // A full rebind, because both the user and the login rows may change the layout of the
        // list.
        slideAdapter.notifyDataSetChanged()
    }

    internal fun toggleView() {

        // The target is 0 when the panel is open (close it), or 45% of the screen width to the
        // left when closed. For example, a 1080px screen gives -486f.
        val translationWidth = Dimension.getScreenSize(context as Activity).first.toFloat() * if (isOpen) 0.0f else -0.45f
        val mAnimatorContainerView = ObjectAnimator.ofFloat(argMainViewsContainer, View.TRANSLATION_X, translationWidth)
        mAnimatorContainerView.duration = 400
        mAnimatorContainerView.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // isOpen still holds the pre-toggle state here. An open panel makes the overlay
                // non-clickable and fades it to 0, while a closed one makes it clickable and fades
                // it to 0.8.
                if (isOpen) {
                    argBlackView.isClickable = false
                    argBlackView.animate().alpha(0.0f).also { it.start() }
                } else {
                    argBlackView.isClickable = true
                    argBlackView.animate().alpha(.8f).also { it.start() }
                }
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }
        })
        // The panel gets the same target and duration as the container, so the two move in step.
        val mAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, translationWidth)
        mAnimator.duration = 400
        val mAnimatorSet = AnimatorSet().also {
            it.playTogether(mAnimator, mAnimatorContainerView)
            it.start()
        }

        // Added after start(); isOpen changes only on end, to the state the panel moved to, so a
        // second toggle before then animates toward the same target and ends in the same state.
        mAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // A zero target means the panel was closing, so any other value marks it open.
                isOpen = translationWidth != 0.0f
            }

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }
        })
    }

    /**
     * The callbacks are copied at call time, so a later change to any arg* callback reaches the
     * adapter only on the next setData.
     */
    internal fun setData(newItems: ArrayList<StoreCategory>?) {
        slideAdapter.items = newItems
        slideAdapter.argOnLoginClick = argOnLoginClick
        slideAdapter.argOnLogoutClick = argOnLogoutClick
        slideAdapter.argOnLoginItemClick = argOnLoginItemClick
        slideAdapter.argOnCategoryItemClick = argOnCategoryItemClick
        slideAdapter.notifyDataSetChanged()
    }

    internal fun isSlideViewOpen() : Boolean = isOpen


    private fun onBtnExitClick() {
        slideAdapter.argOnCloseClick ={
            toggleView()
        }
    }

    /**
     * Forcing isOpen to true makes toggleView target 0f, so the panel closes even if the flag was
     * stale. If the panel is already shut, it animates in place and only fades the overlay out.
     */
    internal fun hideSlide() {
        isOpen = true
        toggleView()
    }
}
