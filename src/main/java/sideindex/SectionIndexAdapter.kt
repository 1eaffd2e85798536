package sideindex

/**
 * A list adapter that a side letter index can scroll: the adapter position where the section of
 * a letter starts, or -1 when the list has none. [offset] is the count of rows before the list's
 * items that the side index knows of (0 when the adapter counts its own header rows).
 */
interface SectionIndexAdapter {
    fun getPositionForSection(offset: Int, sectionLetter: String?): Int
}
