/*
 * Holds the event names passed to event logging, as setLog does in the token refresh. These are
 * const vals, so each string is copied into callers at compile time. Changing a value changes the
 * name reported for that event from then on, and existing data under the old name stays under the
 * old name.
 */
package com.elmerio.appTool

object AppCenterEvents {
    const val CLICK_SLIDE_ICON = "click_slide_icon"
    const val CLICK_SLIDE_TEXT = "click_slide_text"

    const val CLICK_BTN_NOTIFICATION = "click_btn_notification"
    const val CLICK_CHECK_BTN = "click_check_btn"
    const val CLICK_ON_SLIDE_LOGIN_ITEM = "click_on_slide_login_item"
    const val TOO_MANY_ATTEMPTS = "too_many_attempts"

    const val CLICK_AUTH_BTN_SETTINGS = "click_auth_btn_settings"
    const val AUTH_THROUGH_CART = "auth_through_cart"
    const val SIGN_IN_BY_MOBILE = "sign_in_by_mobile"
    const val SIGN_IN_BY_EMAIL = "sign_in_by_email"
    const val INPUT_USED_MOBILE = "input_used_mobile"
    const val INPUT_USED_EMAIL = "input_used_email"
    const val CONFIRM_CODE_BY_FILL = "confirm_code_by_fill"
    const val NEW_USER = "new_user"

    const val CLICK_RESEND_SMS = "click_resend_sms"
    const val CLICK_RESEND_EMAIL = "click_resend_email"
    const val CLICK_RESEND_VOICE = "click_resend_voice"

    const val CLICK_BACK_ICON = "click_back_icon"
    const val USER_TAP_SEARCH_ITEM = "user_tap_search_item"
    const val USER_SEARCH_ITEM = "user_search_item"
    const val CLICK_CANCEL_SEARCH = "click_cancel_search"

    const val CLICK_COMPLAINT = "click_complaint"
    const val PREVIEW_SELECTED_ITEM = "preview_selected_item"
    const val PREVIEW_SELECTED_OFFERS = "preview_selected_offers"
    const val USER_ADD_CART = "user_add_cart"
    const val USER_CALL = "user_call"

    const val UPDATE_PROFILE = "update_profile"
    const val USER_COMMENT = "user_comment"
    const val SLIDE_LOGIN = "slide_login"
    /**
     * The reported name is slide_logout_slide, so search logs by that string rather than by the
     * constant name.
     */
    const val SLIDE_LOGOUT = "slide_logout_slide"

    /**
     * RefreshToken.start logs this each time a refresh begins, even when no store id is found and
     * no request follows.
     */
    const val UPDATE_TOKEN = "update_token"

    /**
     * The value keeps the spelling conformation, and logs match on this exact string.
     */
    const val CLICK_CANCEL_REGISTER_CONFORMATION = "click_cancel_register_conformation"

    const val UPLOAD_IMAGE_FROM_WEB= "upload_image_from_web"

    const val SWIPE_TO_REFRESH = "swipe_to_refresh"

    const val SHOW_PROFILE = "show_profile"

    const val USER_DELETE_CART = "user_delete_cart"

    const val OPEN_EXTERNAL_URL= "open_external_url"

    const val FINISH_PAYMENT= "finish_payment"

    const val GO_TO_PAYMENT = "go_to_payment"

    /**
     * Reported as share_product_social_media, which differs from the constant name.
     */
    const val SHARE_THROUGH_SOCIAL_MEDIA = "share_product_social_media"

    const val UPLOAD_TRANSACTION_IMAGE = "upload_transaction_image"

    const val CLICK_CART_ICON = "click_cart_icon"
}
