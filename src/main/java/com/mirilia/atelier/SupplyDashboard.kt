package com.mirilia.atelier

/**
 * Empty until refreshSupplies loads it.
 */
data class SupplyDashboard(
    val suppliers: List<SupplySupplier> = emptyList(),
    val items: List<SupplyItem> = emptyList(),
    val orders: List<SupplyOrder> = emptyList(),
)
