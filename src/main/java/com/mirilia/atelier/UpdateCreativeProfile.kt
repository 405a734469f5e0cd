/*
 * Forwards nine creative-profile strings, unchanged and in the same order, to
 * updateCreativeProfile; the year and visibility values are strings too.
 */
package com.mirilia.atelier

suspend fun updateCreativeProfile(
    api: PeachieAccountApi,
    displayName: String,
    publicBio: String,
    discipline: String,
    portfolioTitle: String,
    publicYear: String,
    accessLabel: String,
    artCreditId: String,
    preferredOrder: String,
    artCreditVisible: String,
): PeachieProfile = api.updateCreativeProfile(displayName, publicBio, discipline, portfolioTitle, publicYear, accessLabel, artCreditId, preferredOrder, artCreditVisible)
