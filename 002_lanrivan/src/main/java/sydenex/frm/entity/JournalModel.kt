/*
 * Presents a list of Journal records to a Swing table, one row per record and five columns. Column
 * 1 is parsed from dd.MM.yy HH:mm:ss text into a Date in the system time zone, and getColumnClass
 * reports Date for that column. A null list shows zero rows.
 */
package sydenex.frm.entity

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

import javax.swing.table.DefaultTableModel

class JournalModel(var journal: ArrayList<Journal>?) : DefaultTableModel() {
    val columnNames = arrayOf("номер", "дата / время", "сообщение", "адрес", "отметка")

    override fun getColumnClass(columnIndex: Int): Class<*> = when (columnIndex) {
        0, 2, 3, 4 -> String::class.java
        1 -> Date::class.java
        else -> String::class.java
    }

    override fun getRowCount(): Int = journal?.size ?: 0
    override fun getColumnCount(): Int = columnNames.size
    override fun getColumnName(col: Int): String = columnNames[col]

    override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
        // An index outside the list throws, and that cell then shows an empty string. A null list
        // yields a blank Journal.
        val bean: Journal = try {
            journal?.get(rowIndex) ?: Journal()
        } catch (e: Exception) {
            print("stop")
            return ""
        }
        val formatterDateTime = DateTimeFormatter.ofPattern("dd.MM.yy HH:mm:ss", Locale.getDefault())

        when (columnIndex) {
            0 -> return bean.num
            1 -> try {
                // Only two marker patterns are tested here. Other unparsable text, including an
                // empty string, throws and falls into the catch, so both paths end in the same
                // fixed date.
                if (!isEventNotDef(bean.data_time)) {
                    val localDT = LocalDateTime.parse(bean.data_time, formatterDateTime)
                    return Date.from(localDT.atZone(ZoneId.systemDefault()).toInstant())
                }

                return Date.from(
                    LocalDateTime.parse("11.11.11 11:11:11", formatterDateTime).atZone(
                        ZoneId.systemDefault()
                    ).toInstant()
                )
            } catch (e: Exception) {
                return Date.from(
                    LocalDateTime.parse("11.11.11 11:11:11", formatterDateTime).atZone(
                        ZoneId.systemDefault()
                    ).toInstant()
                )
            }
            2 -> return bean.mess.trim()
            3 -> return bean.addr
            4 -> return bean.sign
        }

        return ""
    }

    private fun isEventNotDef(data_time: String): Boolean {
        return data_time.contains("00.00.00") || data_time.contains("FF.FF.FF")
    }
}
