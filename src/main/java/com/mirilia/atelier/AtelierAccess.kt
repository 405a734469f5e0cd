/*
 * Holds a user's plan access; while testPeriod is true, allows returns true for every feature and
 * label ignores plan.
 */
package com.mirilia.atelier

data class AtelierAccess(
    val plan: String = "beta_free",
    val testPeriod: Boolean = true,
    val features: Set<AtelierFeature> = AtelierFeature.entries.toSet(),
) {
    /**
     * Any unrecognised plan, including the default beta_free, gets the free label once testPeriod
     * is false.
     */
    val label: String
        get() = if (testPeriod) {
            "Bêta gratuite · tout est ouvert"
        } else when (plan) {
            "studio" -> "Atelier Studio"
            "plus" -> "Atelier Plus"
            else -> "Atelier Gratuit"
        }

    fun allows(feature: AtelierFeature): Boolean = testPeriod || feature in features
}
