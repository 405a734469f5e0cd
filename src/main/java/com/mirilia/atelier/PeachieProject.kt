package com.mirilia.atelier

/**
 * type is the key of the ProjectTemplate the project was made from.
 */
data class PeachieProject(
    val id: Int,
    val title: String,
    val type: String,
    val tool: String,
    val milestone: String,
    val sleeping: Boolean,
)
