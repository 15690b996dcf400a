/*
 * Stand-in for the store's API server, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers every endpoint of IApiAuth, IApiData and IApiProducts under
 * /api/v1/, each answer computed from the store it holds (StoreData) and the request. The
 * verification codes it sends are printed, as a phone or a mailbox would show them, and kept in
 * sentCodes by phone number or e-mail. In a JVM: StoreApiServer().start(); on its own: main.
 */
package storeapi

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

class StoreApiServer(port: Int = 0) {

    class Request(val method: String, val path: String, val query: Map<String, String>, private val headers: Headers, val bytes: ByteArray) {
        val body: Map<*, *> = runCatching { Gson().fromJson(String(bytes), Map::class.java) }.getOrNull() ?: emptyMap<String, Any>()

        fun header(name: String): String? = headers.getFirst(name)

        fun field(name: String): String? = (body[name] as? String)?.trim()?.takeIf { it.isNotEmpty() }

        val bearer: String? get() = header("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

        /** The store session from a "sss=<value>" cookie, or a bare value as notifications send it. */
        val session: String? get() = header("cookie")?.split(";")?.map { it.trim() }
            ?.firstNotNullOfOrNull { if (it.startsWith("sss=")) it.removePrefix("sss=") else it.takeIf { "=" !in it } }
    }

    class Reply(val status: Int, val body: Any? = null, val type: String = "application/json; charset=utf-8")

    /** A: the main host. B: the second host, behind Basic credentials. FILE: a file, for any caller. */
    private enum class Host { A, B, FILE }

    private class Route(val method: String, pattern: String, val host: Host, val answer: (Request, List<String>) -> Reply) {
        val regex = Regex(pattern)
    }

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val store = StoreData()
    private val basic = "Basic " + Base64.getEncoder().encodeToString("API_USERNAME:API_PASSWORD".toByteArray())

    /** The last code sent to each phone number or e-mail address. */
    val sentCodes = ConcurrentHashMap<String, String>()

    /** Contacts whose code was checked and who may now register, with that code. */
    private val verified = HashMap<String, String>()

    val url: String get() = "http://127.0.0.1:${http.address.port}/api/v1/"

    fun start(): StoreApiServer {
        http.createContext("/api/v1/") { exchange -> synchronized(store) { answer(exchange) } }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private val routes = listOf(
        Route("POST", "auth/(mobile|email)/send_verification", Host.A) { r, g -> sendCode(r, g[1] == "mobile", if (g[1] == "mobile") "sms" else "email") },
        Route("POST", "auth/(mobile|email)/verify", Host.A) { r, g -> verify(r, g[1] == "mobile") },
        Route("POST", "auth/resend_verification", Host.A) { r, _ -> sendCode(r, r.field("phone") != null, r.field("resend_by") ?: "sms") },
        Route("POST", "auth/register", Host.A) { r, _ -> register(r) },
        Route("POST", "auth/logout", Host.A) { r, _ -> mapOf("success" to (store.tokens.remove(r.bearer) != null)).ok() },
        Route("POST", "auth/refresh", Host.A) { r, _ -> refresh(r) },
        Route("POST", "profile/update", Host.A) { r, _ -> signedIn(r) { updateProfile(r, it) } },
        Route("POST", "profile/contacts/send_verification", Host.A) { r, _ -> signedIn(r) { sendContactCode(r) } },
        Route("POST", "profile/contacts/update", Host.A) { r, _ -> signedIn(r) { updateContact(r, it) } },
        Route("GET", "auth/user", Host.A) { r, _ -> signedIn(r) { mapOf("data" to user(it)).ok() } },
        Route("GET", "mobile-app/details", Host.A) { _, _ -> appDetails().ok() },
        Route("GET", "products/categories", Host.A) { _, _ -> mapOf("data" to categoryTree(null)).ok() },
        Route("GET", "currencies", Host.A) { _, _ -> mapOf("data" to store.currencies.map(::currency)).ok() },
        Route("GET", "store/about", Host.A) { _, _ -> mapOf("data" to about()).ok() },
        Route("GET", "products/search", Host.A) { r, _ -> search(r) },
        Route("GET", "cart/count", Host.A) { r, _ -> cartCount(r) },
        Route("POST", "onesignal", Host.A) { r, _ -> signedIn(r) { it.deviceId = r.field("token"); mapOf("success" to true, "status" to 200).ok() } },
        Route("GET", "notifications", Host.A) { r, _ -> signedIn(r) { c -> mapOf("data" to store.notices.filter { it.customerId == c.id }.map(::notice)).ok() } },
        Route("POST", "notifications", Host.A) { r, _ -> signedIn(r) { markSeen(r, it) } },
        Route("GET", "avatars/(.+)", Host.FILE) { _, g -> store.avatars[g[1]]?.let { Reply(200, it, "image/*") } ?: notFound() },
        Route("GET", "component/homepage", Host.B) { _, _ -> success(homepage()) },
        Route("GET", "component/testimonial", Host.B) { _, _ -> success(store.testimonials.map(::testimonial)) },
        Route("GET", "products/favorites", Host.B) { _, _ -> success(favorites()) },
        Route("POST", "products/favorites/(\\d+)", Host.B) { _, g -> addFavorite(g[1]) },
        Route("DELETE", "products/favorites/(\\d+)", Host.B) { _, g -> if (store.favorites.remove(g[1].toInt())) success(favorites()) else notFound() },
        Route("GET", "products/category/([^/]+)", Host.B) { _, g -> categoryProducts(g[1]) },
        Route("GET", "products/(\\d+)/details", Host.B) { _, g -> store.product(g[1])?.let { success(details(it)) } ?: notFound() },
        Route("GET", "products/(\\d+)/comments", Host.B) { _, g -> withProduct(g[1]) { p -> success(store.comments.filter { it.productId == p.id }.map(::comment)) } },
        Route("GET", "products/(\\d+)/specialoffer", Host.B) { _, g -> withProduct(g[1]) { p -> success(store.offers.filter { p.id in it.productIds }.map(::offer)) } },
        Route("GET", "products/maybe-you-like/(\\d+)", Host.B) { _, g -> withProduct(g[1]) { success(maybeYouLike(it)) } },
        Route("POST", "products/(\\d+)/quick-add-to-cart", Host.B) { _, g -> withProduct(g[1]) { quickAdd(it) } },
        Route("GET", "orders", Host.B) { _, _ -> success(store.orders.map(::order)) },
        Route("GET", "orders/pending", Host.B) { _, _ -> success(store.orders.filter { it.status == "pending" }.map(::order)) },
        Route("GET", "orders/(\\d+)/details", Host.B) { _, g -> store.orders.firstOrNull { it.id.toString() == g[1] }?.let { success(orderItems(it)) } ?: notFound() }
    )

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/api/v1/")
        val query = exchange.requestURI.rawQuery?.split("&")?.associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        } ?: emptyMap()
        val request = Request(exchange.requestMethod, path, query, exchange.requestHeaders, exchange.requestBody.readBytes())
        val reply = try {
            route(request)
        } catch (e: Exception) {
            e.printStackTrace()
            error(500, e.toString())
        }
        val bytes = (reply.body as? ByteArray) ?: reply.body?.let { gson.toJson(it).toByteArray() } ?: ByteArray(0)
        exchange.responseHeaders.set("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(r: Request): Reply {
        val matches = routes.filter { it.regex.matches(r.path) }
        val route = matches.firstOrNull { it.method == r.method }
            ?: return if (matches.isEmpty()) notFound() else error(405, "Method not allowed")
        if (route.host != Host.FILE && r.header("store") != store.storeName) return error(404, "Unknown store")
        if (route.host == Host.B && r.header("Authorization") != basic) return error(401, "Bad credentials")
        return route.answer(r, route.regex.matchEntire(r.path)!!.groupValues)
    }

    // ---------------------------------------------------------------------------------------------
    // Replies

    private fun Any.ok() = Reply(200, this)

    private fun success(data: Any) = mapOf("success" to true, "data" to data).ok()

    private fun error(status: Int, message: String, case: String? = null) =
        Reply(status, mapOf("error" to listOfNotNull("message" to message, case?.let { "case" to it }).toMap()))

    private fun notFound() = error(404, "Not found")

    private fun signedIn(r: Request, answer: (Customer) -> Reply): Reply {
        val customer = store.customerOf(r.bearer) ?: return error(401, "Unknown token")
        store.lastCart = "customer:${customer.id}"
        return answer(customer)
    }

    private fun withProduct(id: String, answer: (Product) -> Reply) = store.product(id)?.let(answer) ?: notFound()

    // ---------------------------------------------------------------------------------------------
    // Sign-in, registration, tokens, profile

    private fun newCode() = (1000 + random.nextInt(9000)).toString()

    private fun newToken(customer: Customer): String {
        val token = (1..32).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
        store.tokens[token] = customer.id
        return token
    }

    /** Sends a code to the phone or e-mail of the request and answers as send_verification does. */
    private fun sendCode(r: Request, byMobile: Boolean, channel: String): Reply {
        val contact = (if (byMobile) r.field("phone") else r.field("email")) ?: return error(422, "Enter your mobile or e-mail")
        val code = newCode()
        sentCodes[contact] = code
        val to = if (byMobile) "${r.field("country_key") ?: ""} $contact" else contact
        println("[store api] ${channel.uppercase()} to $to: your verification code is $code")
        return mapOf("message" to "We sent a code to $to", "message_code" to "code_sent").ok()
    }

    private fun verify(r: Request, byMobile: Boolean): Reply {
        val contact = (if (byMobile) r.field("phone") else r.field("email")) ?: return error(422, "Enter your mobile or e-mail")
        if (sentCodes[contact] == null || sentCodes[contact] != r.field("code")) {
            return mapOf("case" to "invalid_code", "message" to "The code is wrong").ok()
        }
        sentCodes.remove(contact)
        val customer = store.customers.firstOrNull {
            if (byMobile) it.phone == contact && it.countryCode == (r.field("country_code") ?: "SA") else it.email.equals(contact, true)
        }
        if (customer == null) {
            verified[contact] = r.field("code")!!
            return mapOf("case" to "new_customer", "message" to "Welcome, tell us your name", "message_code" to "new_customer").ok()
        }
        mergeGuestCart(r, customer)
        return mapOf("case" to "authenticated", "message" to "Welcome back ${customer.firstName}", "token" to newToken(customer)).ok()
    }

    private fun register(r: Request): Reply {
        val byPhone = r.field("verified_by") == "phone"
        val phone = r.field("phone")
        val email = r.field("email")
        val contact = if (byPhone) phone else email
        if (contact == null || verified[contact] == null || verified[contact] != r.field("code")) return error(401, "Verify your contact first")
        if (phone == null || !phone.matches(Regex("\\d{6,12}"))) return mapOf("case" to "invalid_mobile", "message" to "The mobile is not valid").ok()
        if (email != null && !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) return mapOf("case" to "invalid_email", "message" to "The e-mail is not valid").ok()
        val countryCode = r.field("country_code") ?: "SA"
        if (store.customers.any { it.phone == phone && it.countryCode == countryCode }) return error(409, "This mobile is already used", "used_mobile")
        if (email != null && store.customers.any { it.email.equals(email, true) }) return error(409, "alert.invalid_fields")
        val customer = Customer(
            (store.customers.maxOfOrNull { it.id } ?: 0) + 1, r.field("first_name") ?: "", r.field("last_name") ?: "",
            countryCode, r.field("country_key") ?: "+966", phone, email
        )
        store.customers.add(customer)
        verified.remove(contact)
        mergeGuestCart(r, customer)
        return mapOf("case" to "registered", "message" to "Welcome ${customer.firstName}", "token" to newToken(customer)).ok()
    }

    /** A guest's cart becomes the customer's once they sign in. */
    private fun mergeGuestCart(r: Request, customer: Customer) {
        val guest = store.carts.remove("guest:${r.session}") ?: return
        store.carts.merge("customer:${customer.id}", guest, Int::plus)
    }

    private fun refresh(r: Request): Reply {
        val customerId = store.tokens.remove(r.field("token")) ?: return error(401, "Unknown token")
        return mapOf("token" to newToken(store.customers.first { it.id == customerId })).ok()
    }

    private fun updateProfile(r: Request, customer: Customer): Reply {
        if (r.header("Content-Type")?.startsWith("multipart/form-data") == true) {
            val (name, image) = filePart(r) ?: return error(422, "No image")
            store.avatars[name] = image
            customer.avatar = "${url}avatars/$name"
        } else {
            customer.firstName = r.field("first_name") ?: return error(422, "Enter your first name")
            customer.lastName = r.field("last_name") ?: return error(422, "Enter your last name")
        }
        return mapOf("message" to "Your profile is updated", "token" to r.bearer).ok()
    }

    /** The name and bytes of the first file in a multipart body. */
    private fun filePart(r: Request): Pair<String, ByteArray>? {
        val boundary = "--" + r.header("Content-Type")!!.substringAfter("boundary=").trim('"')
        val text = String(r.bytes, Charsets.ISO_8859_1)
        val part = text.split(boundary).firstOrNull { "filename=\"" in it } ?: return null
        val name = part.substringAfter("filename=\"").substringBefore("\"").substringAfterLast('/')
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        return Pair(name, content.toByteArray(Charsets.ISO_8859_1))
    }

    private fun contactOf(r: Request): String? = if (r.field("type") == "email") r.field("email") else r.field("phone")

    private fun sendContactCode(r: Request): Reply {
        val contact = contactOf(r) ?: return error(422, "Enter the new mobile or e-mail")
        val code = newCode()
        sentCodes[contact] = code
        println("[store api] ${if (r.field("type") == "email") "EMAIL" else "SMS"} to $contact: your verification code is $code")
        return mapOf("message" to "We sent a code to $contact", "token" to r.bearer).ok()
    }

    private fun updateContact(r: Request, customer: Customer): Reply {
        val contact = contactOf(r)
        if (contact == null || sentCodes[contact] == null || sentCodes[contact] != r.field("code")) return error(422, "The code is wrong")
        sentCodes.remove(contact)
        if (r.field("type") == "email") {
            customer.email = contact
        } else {
            customer.phone = contact
            customer.countryCode = r.field("country_code") ?: customer.countryCode
        }
        return mapOf("message" to "Your contact is updated", "token" to r.bearer).ok()
    }

    private fun user(c: Customer) = mapOf("first_name" to c.firstName, "last_name" to c.lastName, "avatar" to c.avatar)

    // ---------------------------------------------------------------------------------------------
    // Store data

    private fun appDetails(): Map<String, Any> {
        val white = 4294967295L
        val dark = 4281545523L
        val blue = 4280391411L
        val grey = 4288585374L
        val screens = listOf(
            Triple("Settings", "Settings", 59653), Triple("Notification", "Notifications", 59652),
            Triple("Cart", "Cart", 59651), Triple("Category", "Categories", 59650),
            Triple("ShoppingFeed", "Feed", 59654), Triple("Web", "Home", 59649)
        )
        return mapOf(
            "id" to store.storeId, "store" to store.storeName, "base_url" to store.webUrl,
            "font_family" to "dubai", "icon_font" to "sallaicons", "app_color" to blue,
            "splash_screens_bg_color" to white, "isAllowAuthViMobile" to true,
            "isEmailRequiredForRegistration" to false, "start_screen" to screens.size - 1,
            "screens" to screens.mapIndexed { i, (type, title, _) ->
                mapOf(
                    "position" to i, "type" to type, "url" to if (type == "Cart") store.webUrl + "cart/" else store.webUrl,
                    "app_bar" to mapOf("type" to "Title", "bg" to white, "icons_color" to dark, "title" to mapOf("color" to dark, "text" to title))
                        + if (type == "Web") mapOf("right_icon_code" to 59648) else emptyMap(),
                    "assistant_bar" to mapOf(
                        "type" to if (type == "Web") "CategoryBar" else if (type == "Category") "SearchBar" else "None",
                        "bg" to white, "search_bar_hint" to "Search products",
                        "category_bar" to mapOf("selected_item_color" to blue, "unselected_item_color" to grey)
                    )
                )
            },
            "tab_bar" to mapOf("bg" to white, "tabs" to screens.mapIndexed { i, (_, text, code) ->
                mapOf(
                    "position" to i, "text" to text, "selected_tab_color" to blue, "unselected_tab_color" to grey,
                    "icon" to mapOf("code" to code, "selected_tab_color" to blue, "unselected_tab_color" to grey)
                )
            })
        )
    }

    private fun categoryUrl(c: Category) = if (c.id == "offers") "offers" else "${store.webUrl}${c.name.lowercase().replace(' ', '-')}/c${c.id}"

    private fun categoryTree(parentId: String?): List<Map<String, Any>> = store.categories.filter { it.parentId == parentId }.map { c ->
        mapOf("id" to c.id, "name" to c.name, "url" to categoryUrl(c), "items" to categoryTree(c.id))
    }

    private fun currency(c: Currency) = mapOf("name" to c.name, "code" to c.code, "symbol" to c.symbol, "status" to if (c.enabled) "enabled" else "disabled")

    private fun about() = store.about.map { (name, items) ->
        mapOf("name" to name, "items" to items.map {
            mapOf("name" to it.name, "url" to (it.externalUrl ?: store.webUrl + it.path), "icon" to it.icon)
        })
    }

    private fun productUrl(p: Product) = "${store.webUrl}${p.name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')}/p${p.id}"

    private fun imageUrl(p: Product) = "${store.webUrl}static/p${p.id}.jpg"

    /** Products whose name holds the query, priced in the currency the request asks for. */
    private fun search(r: Request): Reply {
        val query = r.query["query"]?.trim() ?: ""
        val currency = store.currencies.firstOrNull { it.code == r.header("Currency") && it.enabled } ?: store.currencies.first()
        val found = store.products.filter { query.isNotEmpty() && it.name.contains(query, ignoreCase = true) }
        return success(found.map {
            mapOf(
                "id" to it.id.toString(), "name" to it.name, "url" to productUrl(it), "image_url" to imageUrl(it),
                "price" to mapOf("amount" to ((it.salePrice ?: it.price) * currency.perRiyal).roundToInt().toString(), "currency" to currency.code)
            )
        })
    }

    private fun cartOf(r: Request): String? =
        if (r.bearer != null) store.customerOf(r.bearer)?.let { "customer:${it.id}" } else r.session?.let { "guest:$it" }

    private fun cartCount(r: Request): Reply {
        val cart = cartOf(r) ?: return error(401, "No shopper")
        store.lastCart = cart
        return mapOf("data" to mapOf("count" to (store.carts[cart] ?: 0))).ok()
    }

    private fun quickAdd(p: Product): Reply {
        if (p.quantity == 0) return mapOf("message_code" to "out_of_stock", "message" to "${p.name} is sold out").ok()
        val cart = store.lastCart ?: return error(401, "No shopper")
        store.carts.merge(cart, 1, Int::plus)
        return mapOf("message_code" to "success", "message" to "${p.name} is in your cart").ok()
    }

    private fun notice(n: Notice): Map<String, Any?> {
        val order = store.orders.firstOrNull { it.id == n.orderId }
        return mapOf(
            "id" to n.id, "type" to n.type, "color" to if (n.seen) "#9e9e9e" else "#fad334", "hex_icon" to 59656,
            "link" to if (order != null) "${store.webUrl}orders/${order.id}" else store.product(n.productId.toString())?.let(::productUrl),
            "agoTime" to n.ago, "is_seen" to n.seen,
            "order" to order?.let { mapOf("id" to it.id) },
            "product" to store.product(n.productId.toString())?.let { mapOf("id" to it.id, "name" to it.name) },
            "status" to order?.let { mapOf("name" to it.status.replaceFirstChar(Char::uppercase), "color" to "#2196f3", "icon" to "truck") }
        )
    }

    private fun markSeen(r: Request, customer: Customer): Reply {
        val notice = store.notices.firstOrNull { it.id.toString() == r.query["id"] && it.customerId == customer.id } ?: return notFound()
        notice.seen = true
        return mapOf("success" to true).ok()
    }

    private fun product(p: Product): Map<String, Any?> = mapOf(
        "id" to p.id, "name" to p.name, "status" to if (p.quantity > 0) "sale" else "out", "sku" to "SKU-${p.id}",
        "currency" to "SAR", "isAvailable" to (p.quantity > 0),
        "image" to mapOf("low_resolution" to mapOf("url" to imageUrl(p))),
        "price" to mapOf("amount" to p.price.toString()),
        "sale_price" to p.salePrice?.let { mapOf("amount" to it.toString()) },
        "promotion" to p.promotion?.let { mapOf("title" to it.first, "sub_title" to it.second) }
    )

    private fun details(p: Product): Map<String, Any?> {
        val ratings = store.comments.filter { it.productId == p.id }.map { it.rating }
        return product(p) + mapOf(
            "description" to p.description, "quantity" to p.quantity,
            "images" to listOf(mapOf("url" to imageUrl(p)), mapOf("url" to "${store.webUrl}static/p${p.id}-back.jpg")),
            "sold_quantity" to p.sold.toString(),
            "rating" to mapOf("total" to (if (ratings.isEmpty()) 0 else ratings.average().roundToInt()), "count" to ratings.size),
            "rating_count" to ratings.size, "with_tax" to true, "require_shipping" to true
        )
    }

    private fun comment(c: Comment): Map<String, Any?> = mapOf(
        "id" to c.id, "content" to c.content, "rating" to c.rating,
        "customer" to mapOf("name" to c.name, "avatar" to "${store.webUrl}static/avatar-${c.id}.png", "city" to c.city),
        "created_at" to mapOf("date" to c.date),
        "reply" to c.reply?.let {
            mapOf("id" to c.id * 100, "content" to it, "customer" to mapOf("name" to store.storeName), "created_at" to mapOf("date" to c.date))
        }
    )

    private fun offer(o: Offer) = mapOf("name" to o.name, "message" to o.message, "products" to o.productIds.mapNotNull { store.product(it.toString()) }.map(::product))

    private fun maybeYouLike(p: Product) = store.products.filter { it.id != p.id && it.categoryId == p.categoryId }.map(::product)

    private fun inCategory(p: Product, id: String): Boolean =
        if (id == "offers") p.salePrice != null else p.categoryId == id || store.categories.first { it.id == p.categoryId }.parentId == id

    private fun categoryProducts(id: String): Reply {
        val category = store.categories.firstOrNull { it.id == id } ?: return notFound()
        return mapOf(
            "success" to true, "data" to store.products.filter { inCategory(it, id) }.map(::product),
            "sort_options" to listOf(mapOf("id" to "price_asc", "name" to "Lowest price"), mapOf("id" to "latest", "name" to "Latest")),
            "category" to mapOf("category_name" to category.name, "category_id" to (id.toIntOrNull() ?: 0), "page_title" to category.name)
        ).ok()
    }

    private fun favorites() = store.favorites.mapNotNull { store.product(it.toString()) }.map(::product)

    private fun addFavorite(id: String): Reply {
        val p = store.product(id) ?: return notFound()
        store.favorites.add(p.id)
        return mapOf("message_code" to "success", "message" to "${p.name} is in your wishlist").ok()
    }

    private fun order(o: Order) = mapOf(
        "id" to o.id, "date" to o.date, "status" to mapOf("name" to o.status),
        "total" to mapOf("amount" to o.items.entries.sumOf { (id, n) -> (store.product(id.toString())!!.let { it.salePrice ?: it.price }) * n }.toString())
    )

    private fun orderItems(o: Order) = o.items.map { (id, n) ->
        store.product(id.toString())!!.let { product(it) + mapOf("quantity" to n) }
    }

    private fun testimonial(t: Testimonial) = mapOf(
        "content" to t.content, "rating" to t.rating,
        "customer" to mapOf("name" to t.name, "avatar" to "${store.webUrl}static/${t.name.lowercase()}.png", "city" to t.city)
    )

    private fun homepage(): List<Map<String, Any>> {
        val image = { path: String -> mapOf("url" to store.webUrl + path) }
        val promoted = store.products.first { it.promotion != null }
        return listOf(
            mapOf("type" to "photos_slider", "settings" to mapOf("items" to store.banners.map(image))),
            mapOf("type" to "store_features", "settings" to mapOf("items" to store.features.map { (icon, title, sub) ->
                mapOf("hex_icon" to icon, "main_title" to title, "sub_title" to sub)
            })),
            mapOf("type" to "fixed_banner", "settings" to image(store.banners.first())),
            mapOf("type" to "square_photos", "settings" to mapOf("title" to "Shop by category", "items" to
                store.categories.filter { it.parentId == null && it.id != "offers" }.map { image("static/c${it.id}.jpg") + ("text" to it.name) })),
            mapOf("type" to "products_slider", "settings" to mapOf("title" to "New arrivals", "items" to store.products.sortedByDescending { it.id }.take(4).map(::product))),
            mapOf("type" to "promotion", "settings" to mapOf("items" to listOf(mapOf("url" to imageUrl(promoted), "text" to promoted.promotion!!.first)))),
            mapOf("type" to "fixed_products", "settings" to mapOf("title" to "Best sellers", "items" to store.products.sortedByDescending { it.sold }.take(4).map(::product))),
            mapOf("type" to "testimonial", "settings" to mapOf("items" to store.testimonials.map { mapOf("title" to it.name, "text" to it.content) })),
            mapOf("type" to "youtube", "settings" to mapOf("url" to "https://www.youtube.com/watch?v=store-story", "title" to "Our story"))
        )
    }
}

/** Runs the stand-in on its own: the port is the first argument (8080 when none is given). */
fun main(args: Array<String>) {
    val server = StoreApiServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Store API stand-in at ${server.url} (store \"comic\")")
}
