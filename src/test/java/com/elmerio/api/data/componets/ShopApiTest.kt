/*
 * Exercises the shop wrappers against the server from StoreApiTest. The tests cover the home feed
 * and testimonials, a category's products, one product's details, comments, suggestions and
 * offers, quick add to cart, favourites, and orders. Known ids ("101", "555") return data; "999"
 * is used as an id the server does not know and must give UnSuccess. Guest calls pass the shared
 * session, and signed-in calls pass the token from signIn.
 */
package com.elmerio.api.data.componets

import com.elmerio.api.StoreApiTest
import com.elmerio.api.data.ApiCartCounter
import com.elmerio.api.data.componets.categories.ApiFetchProductsByCategoryId
import com.elmerio.api.data.componets.orders.ApiFetchOrderDetails
import com.elmerio.api.data.componets.orders.ApiFetchOrders
import com.elmerio.api.data.componets.orders.ApiFetchOrdersPending
import com.elmerio.api.data.componets.products.ApiAddToFavorites
import com.elmerio.api.data.componets.products.ApiFetchCommentsByProduct
import com.elmerio.api.data.componets.products.ApiFetchMaybeYouLikeProducts
import com.elmerio.api.data.componets.products.ApiFetchProductsDetails
import com.elmerio.api.data.componets.products.ApiFetchSpecialOffer
import com.elmerio.api.data.componets.products.ApiQuickAddToCart
import com.elmerio.api.requestConfiguration.model.ServerResponse
import com.elmerio.api.requestConfiguration.model.ServerStatus
import com.elmerio.model.components.enums.ComponentType
import org.junit.Assert.assertEquals
import org.junit.Test

class ShopApiTest : StoreApiTest() {

    @Test
    fun theFeedCategoriesAndAProductsDetails() {
        val feed = call<ApiFetchComponents.ApiFetchComponentsResponse> { ApiFetchComponents.Start.fetchComponents(store, it) }
        // The number of distinct types in the feed equals the number of ComponentType values, so
        // every component type appears at least once.
        assertEquals(ComponentType.values().size, feed.homeFeeds!!.map { it.type }.toSet().size)
        assertEquals("New arrivals", feed.homeFeeds!!.first { it.type == ComponentType.products_slider }.feed!!.title)

        val testimonials = call<ApiFetchTestimonials.ApiFetchTestimonialsResponse> { ApiFetchTestimonials.Start.fetchTestimonial(store, it) }
        assertEquals(listOf("Fast delivery", "Well packed"), testimonials.testimonials!!.map { it.message })

        // The category's products and its page title come back together in productsCategory.
        val comics = call<ApiFetchProductsByCategoryId.ApiFetchProductsByCategoryIdResponse> {
            ApiFetchProductsByCategoryId.Start.fetchProductsByCategoryId(store, "13", it)
        }.productsCategory!!
        assertEquals(listOf("Manga Starter Box", "Ninja Tales vol. 1"), comics.products!!.map { it.name })
        assertEquals("Manga", comics.category!!.pageTitle)

        val details = call<ApiFetchProductsDetails.ApiFetchProductsDetailsResponse> { ApiFetchProductsDetails.Start.fetchDetails(store, "101", it) }.productDetails!!
        assertEquals(40, details.soldQuantity)
        assertEquals(2, details.images!!.size)
        val comments = call<ApiFetchCommentsByProduct.ApiFetchCommentsByProductResponse> { ApiFetchCommentsByProduct.Start.fetchComments(store, "101", it) }
        // The first comment on product "101" carries a reply.
        assertEquals("Thank you, Omar!", comments.comments!![0].reply!!.content)
        val like = call<ApiFetchMaybeYouLikeProducts.ApiFetchMaybeYouLikeProductsResponse> {
            ApiFetchMaybeYouLikeProducts.Start.fetchMaybeYouLikeProducts(store, "101", it)
        }
        // Ids are converted to Int before comparing, so the check does not depend on how the
        // server writes them.
        assertEquals(listOf(102, 103, 104), like.products!!.map { it.id!!.toInt() })
        val offers = call<ApiFetchSpecialOffer.ApiFetchSpecialOfferResponse> { ApiFetchSpecialOffer.Start.fetchOffers(store, "101", it) }
        assertEquals(3, offers.specialOffers!!.single().products!!.size)
        // An unknown product id gives UnSuccess rather than empty details.
        assertEquals(ServerStatus.UnSuccess, call<ApiFetchProductsDetails.ApiFetchProductsDetailsResponse> {
            ApiFetchProductsDetails.Start.fetchDetails(store, "999", it)
        }.status)
    }

    @Test
    fun quickAddRaisesTheCartOfTheShopperWhoAskedLast() {
        // The guest count is keyed by the shared session; the lambda lets it be read before and
        // after the adds.
        val count = { call<ApiCartCounter.ApiCartCounterResponse> { ApiCartCounter.Start.getCountForGuest(store, session, it) }.count }
        assertEquals(0, count())
        // quickAddToCart sends neither a session nor a token. The test name states that the server
        // adds the item to the shopper who asked last, which is the guest session of the count
        // call above.
        val add = { id: String -> call<ServerResponse<ServerStatus>> { ApiQuickAddToCart.Start.quickAddToCart(store, id, it) }.status }
        assertEquals(ServerStatus.Success, add("102"))
        // The server's answer for "103" cannot be parsed into a status. The count of 1 afterwards
        // shows that this add did not count.
        assertEquals(ServerStatus.FailParseJSON, add("103"))
        assertEquals(1, count())

        val token = signIn()
        // signIn verifies with the same guest session, and the signed-in count is 1, the item
        // added as a guest.
        assertEquals(1, call<ApiCartCounter.ApiCartCounterResponse> { ApiCartCounter.Start.getCountForAuthUser(store, token, it) }.count)
    }

    @Test
    fun favoritesAreAddedListedAndDeleted() {
        val list = { call<ApiFetchFavorites.ApiFetchFavoritesResponse> { ApiFetchFavorites.Start.fetchFavorites(store, it) }.status }
        assertEquals(ServerStatus.Success, list())
        assertEquals(ServerStatus.Success, call<ServerResponse<ServerStatus>> { ApiAddToFavorites.Start.addToFavorites(store, "101", it) }.status)
        val delete = { id: String -> call<ServerResponse<ServerStatus>> { ApiDeleteFromFavorites.Start.deleteFromFavorites(store, id, it) }.status }
        assertEquals(ServerStatus.Success, delete("101"))
        // Deleting the same id a second time fails because it is already gone.
        assertEquals(ServerStatus.UnSuccess, delete("101"))
    }

    @Test
    fun ordersPendingOrdersAndAnOrdersDetails() {
        assertEquals(ServerStatus.Success, call<ApiFetchOrders.ApiFetchOrdersResponse> { ApiFetchOrders.Start.fetchOrders(store, it) }.status)
        assertEquals(ServerStatus.Success, call<ApiFetchOrdersPending.ApiFetchOrdersPendingResponse> { ApiFetchOrdersPending.Start.ordersPending(store, it) }.status)
        val details = { id: String -> call<ApiFetchOrderDetails.ApiFetchOrderDetailsResponse> { ApiFetchOrderDetails.Start.fetchOrderDetails(store, id, it) }.status }
        // "555" is an order the server knows; "999" is not.
        assertEquals(ServerStatus.Success, details("555"))
        assertEquals(ServerStatus.UnSuccess, details("999"))
    }
}
