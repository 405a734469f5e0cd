/*
 * Immutable record of one supplier's name and contact details, compared field by field as a data
 * class.
 */
package com.mirilia.atelier

data class SupplySupplier(
    val id: Int,
    val name: String,
    val address: String,
    val country: String,
    val email: String,
    val phone: String,
    val website: String,
)
