/*
 * Names the keys for parameters passed between fragments.
 */
package com.elmerio.model.enums

enum class TransactionFragmentParamsType {
    Url,
    SubItems,
    SelectedId,
    UrlProfile,
    SearchSelectedId,
    Payment,
    SearchPress ,


}
