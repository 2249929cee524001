/*
 * Holds one journal record decoded from an 11-byte buffer and renders it as one
 * semicolon-separated text line. putDataFromBuff fills the event byte, six date and time bytes and
 * four address bytes. isDataIsNull and isDateIsCorrect let callers reject all-zero records or
 * records with 0xFF fields. prepareLnMessForFile_TXTHEX joins several columns: the caller-set
 * counter, the hex date and time, the event text, an address description picked by adr3, and a
 * flag marker.
 */
package lanrivan.typemess

import lanrivan.session.ParamForGetJournal
import lanrivan.session.ParamForGetJournalV7
import utils.UtilsForAll
import utils.printBytePlus

/**
 * isv7 only chooses which ALL_MESS constant sets the counter's padding width. Event names and
 * device types always come from the V7 tables.
 */
class TMessJournal(private val isv7: Boolean) {
    /**
     * The counter printed first on each line. The caller sets it, because putDataFromBuff never
     * touches it.
     */
    @JvmField
    var cnt: Int = 0
    var num: Byte = 0
    var year: Byte = 0
    var month: Byte = 0
    var date: Byte = 0
    var hour: Byte = 0
    var min: Byte = 0
    var sec: Byte = 0
    var adr1: Byte = 0
    var adr2: Byte = 0
    var adr3: Byte = 0
    var adr4: Byte = 0

    /**
     * The template is used only for its length. For example, cnt 7 with template "1024" gives
     * "0007". A cnt already as long as the template is returned unchanged.
     */
    fun getCntFormat(strTemplates: String): String {
        val strResult = StringBuilder(cnt.toString())
        while (strResult.length < strTemplates.length) strResult.insert(
            0,
            "0"
        )
        return strResult.toString()
    }

    /**
     * buff must hold at least 11 bytes or indexing throws ArrayIndexOutOfBoundsException. Any
     * bytes after index 10 are ignored.
     */
    fun putDataFromBuff(buff: ByteArray) {
        num = buff[0]
        year = buff[1]
        month = buff[2]
        date = buff[3]
        hour = buff[4]
        min = buff[5]
        sec = buff[6]
        adr1 = buff[7]
        adr2 = buff[8]
        adr3 = buff[9]
        adr4 = buff[10]
    }

    /**
     * This is true only when every one of the eleven decoded bytes is zero.
     */
    val isDataIsNull: Boolean
        get() = !(   num != 0x00.toByte() ||
                    year != 0x00.toByte() ||
                    month != 0x00.toByte() ||
                    date != 0x00.toByte() ||
                    hour != 0x00.toByte() ||
                    min != 0x00.toByte() ||
                    sec != 0x00.toByte() ||
                    adr1 != 0x00.toByte() ||
                    adr2 != 0x00.toByte() ||
                    adr3 != 0x00.toByte() ||
                    adr4 != 0x00.toByte()
                )

    /**
     * This is false when any date or time byte, adr3 or adr4 equals 0xFF. num, adr1 and adr2 are
     * not checked, since adr1 0xFF is a legal "no zone" value below.
     */
    val isDateIsCorrect: Boolean
        get() = !(  year == 0xFF.toByte() ||
                    month == 0xFF.toByte() ||
                    date == 0xFF.toByte() ||
                    hour == 0xFF.toByte() ||
                    min == 0xFF.toByte() ||
                    sec == 0xFF.toByte() ||
                    adr3 == 0xFF.toByte() ||
                    adr4 == 0xFF.toByte()
                )

    fun prepareLnMessForFile_TXTHEX(): String {
        var strMess: String = ""
        strMess += getCntFormat(if (isv7) ParamForGetJournalV7.ALL_MESS.getVal().toString() else ParamForGetJournal.ALL_MESS.getVal().toString()) + ';'
        // Each field prints as two hex digits, so the line reads date.month.year hour:min:sec.
        strMess += UtilsForAll.getHexStrHH(date) + '.'
        strMess += UtilsForAll.getHexStrHH(month) + '.'
        strMess += UtilsForAll.getHexStrHH(year) + ' '
        strMess += UtilsForAll.getHexStrHH(hour) + ':'
        strMess += UtilsForAll.getHexStrHH(min) + ':'
        strMess += UtilsForAll.getHexStrHH(sec) + ';'
        // The low 7 bits hold the event type, bit 7 is written as a trailing '*'
        val nummess: Int = num.toInt() and 0x7F
        // The index is checked only against MAX_NUM_TYPES. For example, num 0x85 gives event 5
        // from StrMessArray and, through the check of bit 7 below, a trailing ";*".
        strMess += if (nummess <= ParamForGetJournalV7.MAX_NUM_TYPES.getVal())
            ParamForGetJournalV7.StrMessArray[nummess] + ";"
        else "*событие не определено*;"
        strMess += GetAddressMess()
        strMess += if ((num.toInt() and 0x80) != 0) ";*" else ";"
        strMess += System.lineSeparator()
        return strMess
    }

    /**
     * adr3 picks the device family. 0x01 is a ПУС, 0x77 a zone, 0x0A or 0x0B an Оберег loop, 0x08
     * an МШ4-У, 0x09 an МШ4, 0x14 an РМ2, and 0x02 to 0x07 an addressable module. Any other value
     * leaves the address column empty. The comparisons are on signed bytes, so values from 0x80 up
     * never fall in the 0x02..0x07 range.
     */
    private fun GetAddressMess(): String {
        var result: String = ""
        if (adr3 == 0x01.toByte()) {
            result = GetAddressMess_PUS()
        } else if (adr3 == 0x77.toByte()) {
            result = GetAddressMess_Zone()
        } else if (adr3 == 0x0A.toByte() || adr3 == 0x0B.toByte()) {
            result = GetAddressMess_Obereg()
        } else if (adr3 == 0x08.toByte()) {
            result = GetAddressMess_MSH4U()
        } else if (adr3 == 0x09.toByte()) {
            result = GetAddressMess_MSH4()
        } else if (adr3 == 0x14.toByte()) {
            result = GetAddressMess_RM2()
        } else if (adr3 >= 0x02 && adr3 <= 0x07) {
            result = GetAddressMess_MA()
        }
        return result
    }

    private fun GetAddressMess_MA(): String {
        var result: String = ""
        if (adr3 == 0x02.toByte()) {
            result = "Адресный модуль"
        } else if (adr3 == 0x03.toByte()) {
            result = "Извещатель ИПР"
        } else if (adr3 >= 0x04 && adr3 <= 0x07) {
            result = "Шлейф №" + printBytePlus(adr3, -3) + " МШ4"
        }
        // The number suffix is added only when one of the three prefixes was chosen. adr2 is the
        // device number, adr4 the МАШ number, and adr1 the zone, which is omitted when it is 0xFF.
        if (result !== "") {
            result += " №" + printBytePlus(adr2, 1) + ", МАШ №" + printBytePlus(
                adr4,
                1
            ) + if (adr1 == 0xFF.toByte()) ""
            else ", Зона №" + printBytePlus(adr1, 1)
        }
        return result
    }

    /**
     * МШ4, РМ2 and МШ4-У share one layout: device number from adr2, МАШ number from adr4, then the
     * zone from adr1 unless adr1 is 0xFF. Only МШ4-У calls it a control zone.
     */
    private fun GetAddressMess_MSH4(): String {
        return "МШ4 №" + printBytePlus(
            adr2,
            1
        ) + ", МАШ №" + printBytePlus(adr4, 1) + if (adr1 == 0xFF.toByte()) ""
        else ", Зона №" + printBytePlus(
            adr1,
            1
        )
    }

    private fun GetAddressMess_RM2(): String {
        return "РМ2 №" + printBytePlus(
            adr2,
            1
        ) + ", МАШ №" + printBytePlus(adr4, 1) + if (adr1 == 0xFF.toByte()) ""
        else ", Зона №" + printBytePlus(
            adr1,
            1
        )
    }

    private fun GetAddressMess_MSH4U(): String {
        return "МШ4-У №" + printBytePlus(
            adr2,
            1
        ) + ", МАШ №" + printBytePlus(adr4, 1) + if (adr1 == 0xFF.toByte()) ""
        else ", Зона управления №" + printBytePlus(
            adr1,
            1
        )
    }

    /**
     * The loop number comes from adr3, either 0x0A or 0x0B. The unit number from adr2 uses
     * printBytePlus's default second argument.
     */
    private fun GetAddressMess_Obereg(): String {
        return "Шлейф №" + printBytePlus(
            adr3, -9
        ) + ", ППУ 'Оберег' №" + printBytePlus(
            adr2
        ) + if (adr1 == 0xFF.toByte()) ""
        else ", Зона №" + printBytePlus(
            adr1,
            1
        )
    }

    /**
     * For a bare zone record the line shows only the zone, or nothing when adr1 is 0xFF.
     */
    private fun GetAddressMess_Zone(): String {
        return if (adr1 == 0xFF.toByte()) ""
        else "Зона №" + printBytePlus(
            adr1,
            1
        )
    }

    /**
     * Codes 0 to 10 and 24, 25, 34, 35 and 37 count as ПУС device types.
     */
    private fun itsPUS(num: Int): Boolean {
        when (num) {
            24, 25, 34, 35, 37 -> return true
            else -> if (num >= 0 && num <= 10) return true
        }
        return false
    }

    private fun GetAddressMess_PUS(): String {
        var result: String = ""
        // adr4 values 1 to 8 name a programmable output. A recognised ПУС type in adr2 then
        // replaces this text entirely.
        if (adr4 >= 0x01 && adr4 <= 0x08) {
            result = "АПКП, прогр.вых. №" + printBytePlus(adr4)
        }
        if (itsPUS(adr2.toInt())) {
            val a2 = adr2.toInt()
            val strTypePUS: String
            // Codes 0 to 9 index NamePUS. Code 10 and the higher codes fall through to the
            // CFG_TYPE comparisons.
            if (a2 < 10) {
                strTypePUS = ParamForGetJournalV7.NamePUS[a2]
            } else if (adr2 == ParamForGetJournalV7.CFG_TYPE_ABO.getByte()) {
                strTypePUS = "ППУ 'Оберег'"
            } else if (adr2 == ParamForGetJournalV7.CFG_TYPE_MASH_A6.getByte()) {
                strTypePUS = "МАШ А6"
            } else if (adr2 == ParamForGetJournalV7.CFG_TYPE_MASH_XP.getByte()) {
                strTypePUS = "МАШ XP97"
            } else if (adr2 == ParamForGetJournalV7.CFG_TYPE_MASH_XP777.getByte()) {
                strTypePUS = "МАШ XP777"
            } else if (adr2 == ParamForGetJournalV7.CFG_TYPE_PU40LCD.getByte()) {
                strTypePUS = "ПУ LCD"
            } else if (adr2 == ParamForGetJournalV7.CFG_TYPE_BP.getByte()) {
                strTypePUS = "ББП"
            } else {
                strTypePUS = "не определен тип ПУС"
            }
            result = strTypePUS
        }

        // A unit number is appended only for a named type and a positive adr1. Because the byte is
        // signed, adr1 from 0x80 to 0xFF never adds a number.
        if (result !== "" && result != "не определен тип ПУС") {
            if (adr1 > 0) result += " №" + printBytePlus(adr1)
        }
        return result
    }

    companion object {
        /**
         * This is the same text as the unknown-event fallback in the event column, without its
         * trailing ';'.
         */
        const val EVENT_NOT_DEFINED: String = "*событие не определено*"
    }
}
