/*
 * Passes name, phone, both emails and website unchanged to updateProfileDetails and returns its
 * profile.
 */
package com.mirilia.atelier

suspend fun updateProfileDetails(
    api: PeachieAccountApi,
    firstName: String,
    lastName: String,
    phone: String,
    accountEmail: String,
    contactEmail: String,
    website: String,
): PeachieProfile = api.updateProfileDetails(firstName, lastName, phone, accountEmail, contactEmail, website)
