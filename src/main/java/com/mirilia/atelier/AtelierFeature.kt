/*
 * Lists the features AtelierAccess can grant; its default set includes every entry.
 */
package com.mirilia.atelier

enum class AtelierFeature {
    UnlimitedProjects,
    CloudSync,
    ProfessionalProfile,
    Supplies,
    Exports,
    AiAssistant,
}
