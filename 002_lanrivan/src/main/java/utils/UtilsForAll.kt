/*
 * Reads b as unsigned (0..255), adds value and returns decimal text.
 */
package utils

fun printBytePlus(b: Byte, value: Int = 0): String {
    val byteToInt = java.lang.Byte.toUnsignedInt(b)
    return (byteToInt + value).toString()
}
