/*
 * Hosts the sign-in, verification and registration fragments in one vertical screen under an app
 * bar, and switches between them when a fragment reports a destination through authDestination.
 * onCreate registers the three tags in a fixed order, so their list positions (0 sign-in, 1
 * verification, 2 register) are the indexes kept by removeAllMainFragments. Each fragment receives
 * a bundle carrying the reported AuthType name, or null for the first sign-in screen. The screen
 * closes either with RESULT_OK on the None destination or through the exit dialog, which both the
 * back key and the app bar's left icon open.
 */
package com.elmerio.controller.activities

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import com.elmerio.R
import com.elmerio.accessories.DevPrint
import com.elmerio.accessories.Dimension
import com.elmerio.accessories.LayoutParamsType
import com.elmerio.accessories.changeDeviceButtonsColor
import com.elmerio.accessories.finalAutomateColor
import com.elmerio.accessories.forceHideKeyboard
import com.elmerio.accessories.setLog
import com.elmerio.accessories.showAlert
import com.elmerio.accessories.showErrorToastApi
import com.elmerio.accessories.showToastWith
import com.elmerio.appTool.AppCenterEvents
import com.elmerio.appTool.ArgumentsKey
import com.elmerio.controller.fragments.authentication.RegisterUserFragment
import com.elmerio.controller.fragments.authentication.SignInFragment
import com.elmerio.controller.fragments.authentication.VerificationCodeFragment
import com.elmerio.model.ToastMessage
import com.elmerio.model.enums.AuthDestinationType
import com.elmerio.model.enums.AuthType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.view.appBarView.AppBarView
import dev.jai.genericdialog2.GenericDialogOnClickListener

class AuthenticationActivity : BaseActivity() {

    /**
     * Built on first use; onCreate sets it as the content view before anything is added to it.
     */
    private val mainContainer by lazy(LazyThreadSafetyMode.NONE) {
        LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            layoutParams = Dimension.getLLayoutParams(LayoutParamsType.FILL, LayoutParamsType.FILL)
        }
    }

    /**
     * Built lazily on its first read in initAppBar; its left icon opens the same exit confirmation
     * as the back key.
     */
    private val appBar by lazy(LazyThreadSafetyMode.NONE) {
        AppBarView(this).apply {
            setLeftIconForAuthActivity()
            setBtnLeftIconAction {
                showAlertMessage()
            }
        }
    }

    private val authTypeInputFragmentName = "AuthTypeInputView"
    private val verificationCodeFragmentName = "VerificationCodeView"
    private val registerFragmentName = "RegisterUserView"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The device buttons are recolored only when a custom app color is set.
        AppSettingsHolder.getInstance().appColor?.let {
            changeDeviceButtonsColor(it)
        }

        // Order matters: each tag's position in frgsTags is the index that removeAllMainFragments
        // later keeps.
        addFragmentsTag(authTypeInputFragmentName, verificationCodeFragmentName,registerFragmentName)

        setContentView(mainContainer)
        initAppBar()
        mainContainer.addView(appBar)
        // The host frame is added before the first fragment transaction so the container id it
        // carries is already in the content view.
        mainContainer.addView(hostFragment)
        // The first SignInFragment gets a bundle whose auth type is null.
        makeFragmentVisible(authTypeInputFragmentName, SignInFragment().apply {
            arguments = setBundle(null)
        })
    }

    private fun initAppBar() {
        appBar.setTitleForAuthActivity(getString(R.string.login_title))
        appBar.setBackgroundColor(finalAutomateColor())
    }

    /**
     * Called back by the fragments; the next fragment receives the same auth type that was
     * reported, e.g. a Register destination with an auth type hands that type's name on to
     * RegisterUserFragment.
     */
    override fun authDestination(authDestinationType: AuthDestinationType, authType: AuthType?) {
        val authTypeBundle = setBundle(authType)
        when (authDestinationType) {
            AuthDestinationType.VerificationCode -> {
                appBar.addTextForTitle(getString(R.string.activation_title))
                makeFragmentVisible(
                    verificationCodeFragmentName,
                    VerificationCodeFragment().apply {
                        arguments = authTypeBundle
                    })
                // Index 1 is the verification tag, so this removes the sign-in and register
                // fragments and keeps the verification fragment being shown here.
                removeAllMainFragments(1)
            }
            AuthDestinationType.Register -> {
                appBar.addTextForTitle(getString(R.string.registration_title))
                makeFragmentVisible(
                    registerFragmentName,
                    RegisterUserFragment().apply { arguments = authTypeBundle })
                // Index 2 is the register tag, so the other registered fragments are removed and
                // the register fragment being shown here stays.
                removeAllMainFragments(2)
            }
            AuthDestinationType.None -> {
                // RESULT_OK is set only here, so the caller sees success only when the flow
                // reaches None.
                setResult(Activity.RESULT_OK)
                finish()
                this.forceHideKeyboard()
            }
        }

    }

    /**
     * Replaces the base double-press exit, so back never finishes directly and always asks first.
     */
    override fun onBackPressed() {
        showAlertMessage()
    }

    /**
     * If showAlert returns null, the safe calls stop the chain and no dialog appears. The positive
     * button logs the cancel event and finishes without setting a result; the negative button has
     * an empty listener.
     */
    fun showAlertMessage() {
        showAlert(
            getString(R.string.warring),
            getString(R.string.exit_alert)
        )?.addNewButton(
            R.style.PositiveButton,
            GenericDialogOnClickListener {
                setLog(
                    AppCenterEvents.CLICK_CANCEL_REGISTER_CONFORMATION
                )
                finish()
                this@AuthenticationActivity.forceHideKeyboard()
            }
        )?.addNewButton(
            R.style.NegativeButton,
            GenericDialogOnClickListener { }
        )?.generate()
    }

    /**
     * AUTH_TYPE holds the enum constant's name, or null when no auth type is given.
     */
    private fun setBundle(authType: AuthType?): Bundle {
        return Bundle().apply {
            putString(ArgumentsKey.AUTH_TYPE, authType?.name)
        }
    }

    override fun onDoFunction(fragmentFunctionType: FragmentFunctionType, arg: Any?) {
        when (fragmentFunctionType) {
            FragmentFunctionType.ShowToast -> {
                // ShowToast expects arg to be a ToastMessage; any other value fails this cast.
                val toastMessage = arg as ToastMessage
                showToastWith(toastMessage.message, toastMessage.type)
            }
            FragmentFunctionType.ShowErrorApi -> {
                showErrorToastApi()
            }
            else -> {
                DevPrint.print("none action " + fragmentFunctionType.name)
            }
        }
    }


}
