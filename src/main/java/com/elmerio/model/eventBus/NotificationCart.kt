/*
 * Event carrying a cart item count and whether the change was a deletion.
 */
package com.elmerio.model.eventBus

data class NotificationCart(val count: Int, val isDelete: Boolean)
