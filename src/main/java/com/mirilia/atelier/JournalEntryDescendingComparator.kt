package com.mirilia.atelier

import java.util.Comparator

/**
 * Arguments are swapped so newer createdAt sorts first; non-entry elements throw
 * ClassCastException.
 */
class JournalEntryDescendingComparator<T> : Comparator<T> { override fun compare(a: T, b: T) = compareValues((b as AtelierJournalEntry).createdAt, (a as AtelierJournalEntry).createdAt) }
