/*
 * Lists project templates; labelOf turns a stored type into its label and returns an unknown type
 * unchanged.
 */
package com.mirilia.atelier

/**
 * type is what the server stores, label what the person reads.
 */
enum class ProjectTemplate(val type: String, val label: String) {
    Illustration("illustration", "Illustration"),
    Comic("comic", "Bande dessinée"),
    Writing("writing", "Écriture"),
    Craft("craft", "Artisanat");

    companion object {
        fun labelOf(type: String) = entries.find { it.type == type }?.label ?: type
    }
}
