/*
 * Lists the three kinds of content a navigation bar can show.
 */
package com.elmerio.model.appArchitecture.enums

enum class NavigationBarType {
    Logo,
    Title,
    SearchBar
}
