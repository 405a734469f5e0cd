package com.mirilia.atelier

/**
 * Arguments are swapped so newer createdAt sorts first.
 */
class JournalEntryDescendingComparator : Comparator<AtelierJournalEntry> { override fun compare(a: AtelierJournalEntry, b: AtelierJournalEntry) = compareValues(b.createdAt, a.createdAt) }
