package com.mirilia.atelier

/**
 * status is "needed" until the item is marked "received".
 */
data class SupplyItem(
    val id: Int,
    val name: String,
    val quantity: Int,
    val status: String,
    val frequent: Boolean,
    val productUrl: String,
)
