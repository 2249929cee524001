package melmevio;

import melmevio.queue.CommandToSend;

import lanrivan.ParamForSession;

import java.util.logging.Logger;

import jssc.SerialPort;
import jssc.SerialPortException;

import utils.UtilsForAll;

public class SendDataFromBuff {

    SerialPort iPort;
    Logger iLogger;

    public SendDataFromBuff(ParamForSession globalParam) {

        iLogger = globalParam.getLogger();
        iPort = globalParam.getSerialPort();

    }

    /**
     * Builds the frame (signature, header, header CRC, data with a two-byte CRC) and writes it to
     * the port; returns false if the port cannot be prepared or the write fails.
     */
    boolean go(CommandToSend outBuffer) throws SerialPortException {

        // идентификация посылки
        byte[] bufHeader = new byte[4];
        // 8193 bytes is the upper bound for title, header, data and CRC together; a longer frame
        // would overflow here.
        byte[] bufCommand = new byte[8193];

        // сигнатура в начале посылки
        outBuffer.titleAndHeader.title[0] = 0x00;
        // The three signature bytes must be written before the header is serialized, since they
        // are part of the frame sent.
        outBuffer.titleAndHeader.title[1] = (byte) 0xE6;
        outBuffer.titleAndHeader.title[2] = 0x02;

        // формируем байты заголовка
        outBuffer.titleAndHeader.putBuffFromHeader(bufHeader, 0);

        // формируем crc от заголовка
        outBuffer.titleAndHeader.headerCRC = UtilsForAll.calcOneByteCRC(bufHeader, 0, outBuffer.titleAndHeader.getSizeHeader());

        // задаем общую мин длину буфера - до данных
        int SendBuffLen = outBuffer.titleAndHeader.getSizeTitleAndHeader();

        // формируем crc от блока данных
        if (outBuffer.titleAndHeader.dataLen > 0) {

            // 2 - на crc блока данных
            SendBuffLen = SendBuffLen + outBuffer.titleAndHeader.dataLen + 2;
            // The data CRC is stored little-endian right after the data, so dataCommand needs two
            // spare bytes past dataLen. With no data, no CRC is appended.
            short DataCRC = UtilsForAll.calcTwoByteCRC(outBuffer.dataCommand, outBuffer.titleAndHeader.dataLen);

            // младшая цифра crc в конец данных
            outBuffer.dataCommand[outBuffer.titleAndHeader.dataLen] = (byte) (DataCRC & 0x00FF);

            // старшая
            outBuffer.dataCommand[outBuffer.titleAndHeader.dataLen + 1] = (byte) ((DataCRC & 0xFF00) >>> 8);

        }

        // формируем байты буфера для отправки
        outBuffer.putBuffFromDataCommand(bufCommand, SendBuffLen);

        // выдаем данные, отправляем в порт
        return (WriteToPort(bufCommand, SendBuffLen));

    }

    /**
     * An open port is purged of pending input and output first, so stale bytes do not mix with the
     * reply; a closed port is opened instead.
     */
    private boolean WriteToPort(byte[] sendBuff, int sendBuffLen) throws SerialPortException {


        boolean result;

        if (iPort.isOpened())
            result = iPort.purgePort(SerialPort.PURGE_TXCLEAR | SerialPort.PURGE_RXCLEAR);
        else
            result = iPort.openPort();

        if (!result)
            return result;

        iLogger.info(UtilsForAll.getStrFromBufferForLogger(sendBuff, sendBuffLen, false));

        // создаем новый массив для нужной длины, иначе лишние байты уходят при
        // отправке
        byte[] iBuff = new byte[sendBuffLen];
        // Only sendBuffLen bytes are copied, because writeBytes sends the whole array.
        System.arraycopy(sendBuff, 0, iBuff, 0, sendBuffLen);

        result = iPort.writeBytes(iBuff);

        return result;

    }
}
