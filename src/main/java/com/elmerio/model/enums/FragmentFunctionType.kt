/*
 * Names the actions a fragment can ask for, such as going back, cart and profile updates, opening
 * URLs and showing toasts.
 */
package com.elmerio.model.enums

enum class FragmentFunctionType {
    OpenSlide,
    OnAuthHandle,
    Back,
    UpdateProfile,
    UserNotAuth,
    UpdateCart,
    DeleteCart,
    UserFinishPayment,
    OpenUrl,
    ShowToast,
    ShowErrorApi,
    FetchCategories,
    OpenProductDetails,
    TEL,
    UpdateCartFromHtml,
}
