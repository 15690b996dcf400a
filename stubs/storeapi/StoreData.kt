/*
 * Part of the stand-in for the store's API server (see StoreApiServer): the one store it holds,
 * its catalog, and the state that its answers change (customers, tokens, carts, favorites).
 */
package storeapi

class Category(val id: String, val name: String, val parentId: String? = null)

class Product(
    val id: Int, val name: String, val categoryId: String, val price: Int, val salePrice: Int? = null,
    val quantity: Int, val sold: Int, val description: String, val promotion: Pair<String, String>? = null
)

class Currency(val code: String, val name: String, val symbol: String, val perRiyal: Double, val enabled: Boolean = true)

class Customer(
    val id: Int, var firstName: String, var lastName: String,
    var countryCode: String, var countryKey: String, var phone: String?, var email: String?
) {
    var avatar: String? = null
    var deviceId: String? = null
}

class Comment(
    val id: Int, val productId: Int, val name: String, val city: String, val content: String,
    val rating: Int, val date: String, val reply: String? = null
)

class Order(val id: Int, val status: String, val date: String, val items: Map<Int, Int>)

class Notice(val id: Int, val customerId: Int, val type: String, val ago: String, val orderId: Int? = null, val productId: Int? = null) {
    var seen = false
}

class Offer(val name: String, val message: String, val productIds: List<Int>)

class Testimonial(val name: String, val city: String, val content: String, val rating: Int)

/** A row of the store's about pages: with an icon it opens outside the app. */
class AboutItem(val name: String, val path: String? = null, val externalUrl: String? = null, val icon: Int? = null)

class StoreData {
    val storeId = 1
    val storeName = "comic"
    val webUrl = "https://storefront.example/"

    val categories = listOf(
        Category("12", "Comics"), Category("13", "Manga", "12"), Category("14", "Superheroes", "12"),
        Category("20", "Graphic novels"), Category("offers", "Offers")
    )

    val products = listOf(
        Product(101, "Comic #1", "14", 4999, 3999, 12, 40, "<p>The first issue.</p>", Pair("20% off", "This week only")),
        Product(102, "Comic #2", "14", 2500, quantity = 8, sold = 25, description = "<p>The second issue.</p>"),
        Product(103, "Comic #3", "14", 1500, quantity = 0, sold = 60, description = "<p>The third issue.</p>"),
        Product(104, "Spider Man Annual", "14", 6500, quantity = 5, sold = 12, description = "<p>A year of stories.</p>"),
        Product(105, "Manga Starter Box", "13", 12000, 9900, 3, 18, "<p>Five first volumes.</p>", Pair("Box deal", "Save 21")),
        Product(106, "Ninja Tales vol. 1", "13", 3500, quantity = 20, sold = 33, description = "<p>Volume one.</p>"),
        Product(107, "City of Ink", "20", 8900, quantity = 7, sold = 9, description = "<p>A graphic novel.</p>")
    )

    val currencies = listOf(
        Currency("SAR", "Saudi Riyal", "SAR", 1.0), Currency("USD", "US Dollar", "$", 0.2667),
        Currency("EUR", "Euro", "€", 0.245), Currency("KWD", "Kuwaiti Dinar", "KWD", 0.082, enabled = false)
    )

    val comments = listOf(
        Comment(1, 101, "Omar", "Jeddah", "Great art.", 5, "2026-11-02", "Thank you, Omar!"),
        Comment(2, 101, "Lina", "Riyadh", "Arrived fast.", 4, "2026-11-20"),
        Comment(3, 105, "Sara", "Dammam", "A good start.", 4, "2026-10-11")
    )

    val offers = listOf(Offer("Buy 2 get 1", "Add 2 issues, get the 3rd free", listOf(101, 102, 103)))

    val testimonials = listOf(
        Testimonial("Omar", "Jeddah", "Fast delivery", 5), Testimonial("Lina", "Riyadh", "Well packed", 4)
    )

    val about = listOf(
        "Store" to listOf(AboutItem("About us", "p/about"), AboutItem("Shipping", "p/shipping policy")),
        "Contact us" to listOf(
            AboutItem("WhatsApp", externalUrl = "https://wa.me/966500000000", icon = 61562),
            AboutItem("E-mail", externalUrl = "mailto:help@storefront.example", icon = 61664)
        )
    )

    val banners = listOf("static/slide1.jpg", "static/slide2.jpg")

    val features = listOf(
        Triple(59654, "Free shipping", "On orders over 200 SAR"), Triple(59655, "Easy returns", "Within 14 days")
    )

    val customers = mutableListOf(Customer(1, "Sara", "Ali", "SA", "+966", "512345678", "sara@example.com"))

    val orders = listOf(
        Order(555, "shipped", "2026-12-01", mapOf(101 to 1, 105 to 1)),
        Order(556, "pending", "2026-12-10", mapOf(107 to 2))
    )

    val notices = mutableListOf(
        Notice(17, 1, "order", "2 days ago", orderId = 555),
        Notice(18, 1, "comment", "5 days ago", productId = 105),
        Notice(19, 1, "rating", "1 week ago", orderId = 555)
    )

    /** Token to customer id. */
    val tokens = HashMap<String, Int>()

    /** Item counts of the carts, by customer ("customer:1") or guest session ("guest:<sss>"). */
    val carts = HashMap<String, Int>()

    val favorites = linkedSetOf(102)

    val avatars = HashMap<String, ByteArray>()

    /** The cart of the shopper who last called: host-B calls such as quick-add name no shopper. */
    var lastCart: String? = null

    fun product(id: String?): Product? = products.firstOrNull { it.id.toString() == id }

    fun customerOf(token: String?): Customer? = tokens[token]?.let { id -> customers.firstOrNull { it.id == id } }
}
