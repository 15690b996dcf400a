/*
 * Lists the assistant bar variants, with None standing for no bar.
 */
package com.elmerio.model.appArchitecture.enums

enum class AssistantBarType {
    None,
    CategoryBar,
    SearchBar,
    HiddenSearchBar
}
