/*
 * Immutable record of one supply order, with its carrier tracking details and its status held as a
 * plain string.
 */
package com.mirilia.atelier

data class SupplyOrder(
    val id: Int,
    val reference: String,
    val supplier: String,
    val carrier: String,
    val trackingNumber: String,
    val deliveryAddress: String,
    val trackingUrl: String,
    val status: String,
)
