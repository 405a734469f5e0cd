/*
 * Groups journal entries by project type for Kotlin's grouping operations, such as eachCount.
 */
package com.mirilia.atelier

class JournalEntryGrouping(private val source: Iterable<AtelierJournalEntry>) : Grouping<AtelierJournalEntry, String> {
    override fun keyOf(element: AtelierJournalEntry) = element.projectType
    override fun sourceIterator() = source.iterator()
}
