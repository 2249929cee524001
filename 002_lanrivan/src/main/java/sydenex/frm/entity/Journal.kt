/*
 * Holds one journal record, built by splitting a semicolon-separated line into number, date/time,
 * message, address and mark. If the date/time contains one of the three marker patterns or is
 * empty, the record counts as having no event, and its remaining fields are blanked.
 */
package sydenex.frm.entity

import lanrivan.session.ParamForGetJournalV7

class Journal {
    var num: String = ""
    var data_time: String = ""
    var mess: String = ""
    var addr: String = ""
    var sign: String = ""

    constructor()

    /**
     * Fields are assigned in order, so data_time is set before the emptiness check reads it.
     * Missing fields stay empty, and any beyond the fifth are ignored.
     */
    constructor(fullData: String) : this() {
        val arr: List<String> = fullData.split(";")

        if (arr.size > 0) {
            this.num = arr[0]
        }
        if (arr.size > 1) {
            this.data_time = arr[1]
        }
        if (arr.size > 2) {
            this.mess = if (isDateTimeEmpty()) ParamForGetJournalV7.MESS_EMPTY else arr[2]
        }
        if (arr.size > 3) {
            this.addr = if (isDateTimeEmpty()) "" else arr[3]
        }
        if (arr.size > 4) {
            this.sign = if (isDateTimeEmpty()) "" else arr[4]
        }
    }

    fun isDateTimeEmpty(): Boolean {
        return data_time.contains("00.00.00")
                || data_time.contains("FF.FF.FF")
                || data_time.contains("11.11.11")
                || data_time.isEmpty()
    }

    companion object {
        @JvmStatic
        fun checkZeroData(journal: Journal): Boolean {
            return journal.data_time.contains("00.00.00")
                    || journal.data_time.contains("FF.FF.FF")
                    || journal.data_time.contains("11.11.11")
                    || journal.data_time.isEmpty()
        }
    }

}
