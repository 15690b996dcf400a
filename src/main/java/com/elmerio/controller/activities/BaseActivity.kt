/*
 * Gives subclasses a weighted host frame and helpers that add, show, hide and remove fragments in
 * it by tag. frgsTags is an ordered list of main fragment tags, and the bulk hide and remove calls
 * skip only the entry at one given index, while arrayFragmentStack holds stacks of sub-fragments
 * that are hidden by tag instead. Every transaction is committed with commitAllowingStateLoss,
 * which schedules it rather than running it at once. A back press exits the task only on a second
 * press within two seconds, unless onBackStack reports it as handled.
 */
package com.elmerio.controller.activities

import android.graphics.Color
import android.os.Handler
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.elmerio.R
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.appTool.FragmentCallback
import com.elmerio.model.TransactionFragmentParams
import com.elmerio.model.enums.AuthDestinationType
import com.elmerio.model.enums.AuthType
import com.elmerio.model.enums.FragmentFunctionType
import java.util.Stack
import org.greenrobot.eventbus.EventBus

open class BaseActivity : AppCompatActivity(), FragmentCallback {

    private var doubleBackToExitPressedOnce = false

    /**
     * Set as the host frame's id and used as the container in every add transaction.
     */
    private val hostFragmentId = 123456
    val frgsTags: ArrayList<String> = ArrayList()
    var currentFrgIndex = -1

    /**
     * Read only by hideAllSubFragments; empty stacks are skipped.
     */
    internal var arrayFragmentStack: ArrayList<Stack<Fragment>> = ArrayList()


    /**
     * Built on first read; a subclass must add it to its layout before fragments are added to
     * hostFragmentId.
     */
    internal val hostFragment by lazy(LazyThreadSafetyMode.NONE) {
        FrameLayout(this).apply {
            id = hostFragmentId
            setBackgroundColor(Color.WHITE)
            // Takes the remaining height of the vertical container
            layoutParams = Dimension.getLLayoutParams(
                LayoutParamsType.FILL,
                height = 0, weight = 1f
            )
        }
    }

    /**
     * The tag check only decides between show and add. The show branch shows the fragment already
     * attached under that tag, and the new instance passed in is dropped.
     */
    internal fun makeFragmentVisible(fragmentTag: String, fragment: Fragment) {
        val attached = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (attached != null) {
            showFragment(attached)
        } else {
            addFragment(fragment, fragmentTag)
        }
    }

    internal fun addFragmentsTag(vararg fragments: String) {
        frgsTags.addAll(fragments)
    }

    internal fun addFragmentTag(fragmentName: String) {
        frgsTags.add(fragmentName)
    }

    internal fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    internal fun addFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().add(hostFragmentId, fragment, tag).commitAllowingStateLoss()
    }

    private fun hideFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
    }

    internal fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    /**
     * Hides each attached main fragment except the one at the given index: with tags [a, b, c] and
     * index 1, a and c are hidden if attached, and an index outside the list hides them all.
     */
    internal fun hideAllMainFragments(exceptFragment: Int) {
        for (counter in frgsTags.indices) {
            if (counter != exceptFragment && supportFragmentManager.findFragmentByTag(frgsTags[counter]) != null) {
                hideFragment(supportFragmentManager.findFragmentByTag(frgsTags[counter])!!)
            }
        }
    }

    internal fun hideAllSubFragments(exceptTag: String) {
        for (counter in arrayFragmentStack.indices) {
            if (!arrayFragmentStack[counter].isEmpty()) {
                checkSubFragments(arrayFragmentStack[counter], exceptTag)
            }
        }
    }

    /**
     * Same walk as hideAllMainFragments but removes, so a later makeFragmentVisible for a removed
     * tag adds the new instance instead of showing an old one.
     */
    internal fun removeAllMainFragments(exceptFragment: Int) {
        for (counter in frgsTags.indices) {
            if (counter != exceptFragment && supportFragmentManager.findFragmentByTag(frgsTags[counter]) != null) {
                removeFragment(supportFragmentManager.findFragmentByTag(frgsTags[counter])!!)
            }
        }
    }

    /**
     * Hides every fragment in the stack whose tag differs from the given one and that the manager
     * still finds by its tag.
     */
    private fun checkSubFragments(stackFragments: Stack<Fragment>, tag: String) {
        for (frg in stackFragments) {
            if (!frg.tag.equals(tag) &&
                supportFragmentManager.findFragmentByTag(frg.tag) != null)
                hideFragment(frg)
        }
    }

    override fun onBackPressed() {
        if (!onBackStack()) {
            // Exit only when back is pressed twice within two seconds
            if (doubleBackToExitPressedOnce) {
                // finishAffinity closes this activity and those below it in the same task, then
                // the EventBus registration is dropped.
                super.finishAffinity()
                EventBus.getDefault().unregister(this)
                return
            }

            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, getString(R.string.double_to_exit), Toast.LENGTH_SHORT).show()

            // After 2000 ms the flag resets, so a later single press shows the toast again.
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }

    /**
     * Returning false sends every back press to the double-press exit; a subclass returns true
     * when it handled the press itself.
     */
    override fun onBackStack() = false

    /**
     * Empty default for a FragmentCallback member; AuthenticationActivity overrides this and
     * authDestination.
     */
    override fun onDoFunction(fragmentFunctionType: FragmentFunctionType, arg: Any?) {
    }

    override fun authDestination(authDestinationType: AuthDestinationType, authType: AuthType?) {
    }

    override fun transactionFragment(params: TransactionFragmentParams) {

    }


}
