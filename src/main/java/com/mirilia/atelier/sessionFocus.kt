package com.mirilia.atelier

/**
 * A session's focus is its project's template.
 */
fun sessionFocus(type: String): String = ProjectTemplate.labelOf(type)
