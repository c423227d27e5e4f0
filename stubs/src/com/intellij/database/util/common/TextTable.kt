// Stand-in for the host's TextTable: lays out rows as a plain text table, one column per titled cell function.
package com.intellij.database.util.common

class TextTable<T>(private vararg val columns: Column<T>) {
  class Column<T>(val title: String, val cell: (T) -> String)

  fun processContent(rows: List<T>): String {
    val cells = rows.map { row -> columns.map { it.cell(row) } }
    val widths = columns.mapIndexed { i, c -> maxOf(c.title.length, cells.maxOfOrNull { it[i].length } ?: 0) }
    val lines = listOf(columns.map { it.title }) + cells
    return lines.joinToString("\n") { line -> line.mapIndexed { i, s -> s.padEnd(widths[i]) }.joinToString(" | ").trimEnd() }
  }
}
