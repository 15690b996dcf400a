/*
 * Top-level extension helpers used across the app. They format and validate strings and numbers,
 * read typed JSON values, log analytics events, show toasts and alert builders, and launch system
 * intents from an Activity. They also adjust colors and control vibration and the soft keyboard.
 * The functions do not call each other, except the toast helpers. Both the toast font and FontType
 * load fonts from the "fonts/" asset folder, and showAlert builds nothing until AppSettingsHolder
 * holds an app font.
 */
package com.elmerio.accessories

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.fxn.cue.Cue
import com.fxn.cue.enums.Duration
import com.fxn.cue.enums.Type
import com.microsoft.appcenter.analytics.Analytics
import com.elmerio.R
import com.elmerio.model.singleton.AppSettingsHolder
import dev.jai.genericdialog2.GenericDialog
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import java.util.Locale
import org.json.JSONObject

/**
 * Locale.ENGLISH keeps a '.' decimal separator whatever the device locale is;
 * 12.5.formatPrice("SAR") gives "SAR 12.50".
 */
fun Double.formatPrice(currency: String): String {
    return String.format(Locale.ENGLISH, "%s %.2f", currency, this)
}

fun String.isNumeric(): Boolean {
    // Accepts an optional leading minus, digits, and an optional fraction with at least one digit:
    // "-3.25" passes, while "1.", ".5", "+1" and "" fail.
    return this.matches("-?\\d+(\\.\\d+)?".toRegex())
}

/**
 * The reified T lets `is T` be checked at runtime, so a missing key or a JSON null gives false;
 * for {"a":1}, checkKeyAndValue<Int>("a") is true and checkKeyAndValue<String>("a") is false.
 */
inline fun <reified T> JSONObject.checkKeyAndValue(key: String): Boolean {
    if (this.has(key) && !this.isNull(key) && this.get(key) is T) {
        return true
    }
    return false
}

fun String.notContains(arg: String): Boolean {
    return !this.contains(arg)
}

fun String.isValidEmail(): Boolean {
    return !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * countryCode is the default region for numbers without an international prefix; any parse
 * exception is printed and gives false, and a new PhoneNumberUtil is created on each call.
 */
fun String.isValidMobile(context: Context, countryCode:String): Boolean {
    var isValid = false
    val phoneNumberUtil = PhoneNumberUtil.createInstance(context)
    try {
        val number: Phonenumber.PhoneNumber = phoneNumberUtil.parse(this, countryCode)
        isValid = phoneNumberUtil.isValidNumber(number)
    }catch (e: Exception){
        e.printStackTrace()
    }
    return isValid
}

fun Context.setLog(event: String, additionalData: Map<String, String>? = null){
    Analytics.trackEvent(event, additionalData)
}

fun Context.showErrorToastApi() {
    this.showToastWith(getString(R.string.unexpected_error), Type.DANGER)
}

/**
 * The font is read from the "fonts/" asset folder, so fontName must be a file name there such as a
 * FontName constant; the toast shows at the top for a long duration.
 */
fun Context.showToastWith(message: String, type: Type, fontName: String = FontName.DIN_NEXT) {
    Cue.init()
        .with(this)
        .setMessage(message)
        .setType(type)
        .setFontFace("fonts/$fontName")
        .setGravity(Gravity.TOP)
        .setTextSize(20)
        .setDuration(Duration.LONG)
        .show()
}

/**
 * Failures to start the activity, such as no app handling the URL, are printed and swallowed.
 */
fun Activity.openExternalUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    try {
        startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * A chooser lists the apps that accept a plain-text send, with the recipient and subject
 * prefilled.
 */
fun Activity.openEmail(emailAddress: String) {
    val emailIntent = Intent(Intent.ACTION_SEND)
    emailIntent.type = "text/plain"
    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help))
    startActivity(Intent.createChooser(emailIntent, "Send"))
}

fun Activity.changeDeviceButtonsColor(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window?.apply {
            // This flag is required for the status and navigation bar colors below to be drawn.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
            navigationBarColor = color
        }
    }
}

fun Activity.openMobileNumber(number: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
    startActivity(intent)
}

fun Activity.printPDFFromWebView(url: String){
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(Uri.parse(url), "application/pdf")
    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
    startActivity(Intent.createChooser(intent, "Open File"))
}

/**
 * Returns an unshown builder, so the caller must finish and show it; the result is null whenever
 * no app font is set in AppSettingsHolder.
 */
fun Activity.showAlert(title: String, message: String, isCancelable: Boolean = false): GenericDialog.Builder? {
    AppSettingsHolder.getInstance().appFont?.let {
        return GenericDialog.Builder(this@showAlert)
            .setDialogFont(FontType.getFont(this@showAlert, it))
            .setDialogTheme(R.style.GenericDialogTheme)
            .setTitle(title)
            .setTitleAppearance(Color.BLACK, 16f)
            .setMessage(message)
            .setMessageAppearance(Color.BLACK, 16f)
            .setButtonOrientation(LinearLayout.HORIZONTAL)
            .setCancelable(isCancelable)
    }
    return null
}

fun Int.iconCode(): String {
    // Converts a code point to a String, producing a surrogate pair for values above 0xFFFF, e.g.
    // for icon-font glyphs.
    return String(Character.toChars(this))
}

fun Int.isBrightColor(): Boolean {
    if (android.R.color.transparent == this) {
        return true
    }
    val rgb = intArrayOf(Color.red(this), Color.green(this), Color.blue(this))
    // The three weights sum to 1.0, so white gives sqrt(255²) = 255 and counts as bright, while
    // pure red gives about sqrt(0.241·65025) ≈ 125 and does not.
    val brightness = Math.sqrt(
        rgb[0] * rgb[0] * .241 + rgb[1]
                * rgb[1] * .691 + rgb[2] * rgb[2] * .068
    ).toInt()
    return brightness >= 220
}

/**
 * Halves each RGB channel and keeps alpha: 0xFF804020 becomes 0xFF402010.
 */
fun Int.darken(): Int {
    fun Int.restrict() = Math.min(Math.max(this, 0), 255)
    val red = ((this shr 16 and 0xFF) * 0.5).toInt().restrict()
    val green = ((this shr 8 and 0xFF) * 0.5).toInt().restrict()
    val blue = ((this and 0xFF) * 0.5).toInt().restrict()
    // Keep the original alpha channel
    return (this and 0xFF000000.toInt()) or (red shl 16) or (green shl 8) or blue
}

fun Context.vibrate() {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Both branches vibrate once for 100 ms; API 26+ needs a VibrationEffect.
        vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(100)
    }
}

fun Context.forceShowKeyboard() {
    try {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles the input method regardless of which view is focused.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }catch (ex: Exception){
        ex.printStackTrace()
    }
}

fun Activity.forceHideKeyboard() {
    try {
        val view: View? = this.currentFocus
        // Hiding needs the window token of a focused view, so nothing happens when no view has
        // focus.
        if (view != null) {            
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }catch (ex: Exception){
        ex.printStackTrace()
    }
}
