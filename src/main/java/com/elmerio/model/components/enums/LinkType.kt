/*
 * Lists the kinds of target a link can point to, including none.
 */
package com.elmerio.model.components.enums

enum class LinkType {
    external_link,
    category,
    product,
    page,
    offers,
    none
}
