package com.elmerio.model.components.enums

/**
 * Feed component types; the names match the server's "type" strings.
 */
enum class ComponentType {
    /**
     * Lower case to match the server's strings. Renaming an entry breaks that match.
     */
    store_features,
    youtube,
    testimonial,
    fixed_banner,
    photos_slider,
    square_photos,
    products_slider,
    promotion,
    fixed_products
}
