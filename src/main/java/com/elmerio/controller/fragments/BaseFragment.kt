/*
 * Base for fragments that talk to their host activity through FragmentCallback. Attaching casts
 * the host activity into callback, and a host that does not implement the interface fails attach.
 * Once the view exists, the arguments bundle, if there is one, goes to setupViews for subclasses
 * to override. The helper checks read flags from those same arguments.
 */
package com.elmerio.controller.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.elmerio.appTool.ArgumentsKey
import com.elmerio.appTool.FragmentCallback
import com.elmerio.model.appArchitecture.enums.AssistantBarType
import com.elmerio.view.assBar.AssBar

open class BaseFragment : Fragment() {

    internal var callback: FragmentCallback? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            callback = activity as FragmentCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement FragmentCallback")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            callback = activity as FragmentCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("${activity!!} must implement FragmentCallback")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When no arguments were set, setupViews is never called, so subclasses configure nothing.
        arguments?.let {
            setupViews(it)
        }
    }

    internal open fun setupViews(arg: Bundle) {

    }

    internal open fun isSubView(): Boolean {
        return arguments?.getBoolean(ArgumentsKey.IS_SUB_VIEW, false) ?: false
    }

    internal open fun isAssBarOfTypeCategoryBar(): Boolean {
        val assType = arguments?.getString(AssBar.TYPE, null) ?: return false
        return assType == AssistantBarType.CategoryBar.name
    }

    internal open fun isAssBarSupport(): Boolean {
        // A missing type counts as unsupported, the same as AssistantBarType.None; any other
        // stored name, such as CategoryBar, returns true.
        val assType = arguments?.getString(AssBar.TYPE, null) ?: return false
        return assType != AssistantBarType.None.name
    }


}
