/*
 * Holds one user's profile as a single immutable value, grouping public and private identity,
 * contact fields, social handles, two progression levels, an ember balance, an access level and
 * creative lists; every field has a default, so a profile can be built with no arguments.
 */
package com.mirilia.atelier

/**
 * Being a data class, it compares by value and changes through copy, which yields a new instance;
 * levels default to 1, embers to 0, and only the avatar, frame and banner URLs can be null.
 */
data class PeachieProfile(
    val email: String = "",
    val pseudo: String = "",
    val bio: String = "",
    val avatarUrl: String? = null,

    // Progression
    val erinLevel: Int = 1,
    val kaioLevel: Int = 1,

    // Monnaie
    val embers: Int = 0,

    // Authentification
    val googleLinked: Boolean = false,

    // Identité privée
    val firstName: String = "",
    val lastName: String = "",
    val phoneNumber: String = "",

    // Contacts privés
    val personalEmail: String = "",
    val professionalEmail: String = "",

    // Profil public
    val professionalWebsite: String = "",
    val profileTitle: String = "",
    val frameUrl: String? = null,
    val bannerUrl: String? = null,

    // Liens sociaux publics
    val instagram: String = "",
    val tiktok: String = "",
    val youtube: String = "",
    val artstation: String = "",
    val xTwitter: String = "",
    val pinterest: String = "",
    val threads: String = "",

    // Niveau d'accès
    val access: AtelierAccess = AtelierAccess(),

    val creativeSpecialties: List<String> = emptyList(),
    val creativeTools: List<String> = emptyList(),
    val creativeTechniques: List<String> = emptyList(),
    val professionalAvailability: String = "",
    val professionalProfilePublic: Boolean = false
)
