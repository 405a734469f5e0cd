/*
 * Sends three skill lists, an availability string and a public-skills flag straight to the API.
 */
package com.mirilia.atelier

suspend fun updateCreativeSkills(
    api: PeachieAccountApi,
    specialties: List<String>,
    tools: List<String>,
    techniques: List<String>,
    availability: String,
    publicSkills: Boolean,
): PeachieProfile = api.updateCreativeSkills(specialties, tools, techniques, availability, publicSkills)
