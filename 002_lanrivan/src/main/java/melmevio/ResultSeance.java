/*
 * Session outcome codes, each pairing a distinct integer from 6 down to -7 with a Russian message;
 * several constants carry an empty message.
 */
package melmevio;

public enum ResultSeance {

    PORT_RET_BUTTON(6, "сеанс прерван по кнопке"),

    PORT_RET_ZERODATA(5, ""),

    PORT_RET_TIME(4, "сеанс прерван по тайм-ауту"),

    PORT_RET_TERMINATE(3, "ошибка связи"),

    PORT_RET_BUSY(2, "контроллер не отвечает"),

    PORT_RET_REPEAT(1, ""),

    PORT_RET_OK(0, ""),

    PORT_RET_ERR(-1, ""),

    PORT_RET_NODATA(-2, ""),

    PORT_RET_HCRC_ERR(-3, "ошибка CRC заголовка"),

    PORT_RET_DCRC_ERR(-4, "ошибка CRC данных"),

    PORT_RET_LEN_ERR(-5, "некорректная длина пакета"),

    PORT_RET_HEADER_ERR(-6, "некорректный заголовок пакета"),

    PORT_RET_SEND_ERR(-7, "");

    private int val;
    private String str;

    ResultSeance(int _val, String _str) {

        val = _val;
        str = _str;
    }

    public int getVal() {

        return val;
    }

    public String getStr() {

        return str;
    }

    /**
     * Changes the text on the shared enum constant itself, so every later getStr on this constant
     * anywhere in the program returns the new message.
     */
    public void setStr(String str) {

        this.str = str;
    }

}
