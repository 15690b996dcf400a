/*
 * Lists the screen kinds, from Web to ShoppingFeed, that screens are tagged with.
 */
package com.elmerio.model.appArchitecture.enums

enum class ScreenType {
    Web,
    Settings,
    Cart,
    Category,
    Notification,
    ShoppingFeed
}
