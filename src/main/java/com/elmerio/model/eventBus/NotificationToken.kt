package com.elmerio.model.eventBus

/**
 * Carries the current token; null after a logout.
 */
data class NotificationToken(val token: String?)
