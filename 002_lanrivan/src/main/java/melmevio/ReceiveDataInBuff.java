/*
 * Reads one protocol frame from the serial port and validates it. ReadFromPort reads the 8-byte
 * header, takes the body length from header byte 6, then reads that many bytes plus two checksum
 * bytes. go checks the length, title, header CRC and data CRC in that order and fills the caller's
 * MessageFromReciev. Outcomes are ResultSeance values, with read timeouts mapped to PORT_RET_BUSY.
 * Port exceptions are also posted to a messenger observed by the session listener.
 */
package melmevio;

import melmevio.queue.ByteBuffAndLen;
import melmevio.queue.MessageFromReciev;

import lanrivan.ParamForSession;
import lanrivan.messenger.MessengerForSession;

import java.util.logging.Logger;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

import utils.UtilsForAll;

//----------------------------------------------------------------------------------------------------------------------
public class ReceiveDataInBuff
{
  SerialPort iPort   = null;
  Logger     iLogger = null;
  /**
   * Passed as the timeout argument to every readBytes call, for the header and for the body.
   */
  private int timeoutReadFromPort = 0;

  MessengerForSession messenger = new MessengerForSession();

  public ReceiveDataInBuff(ParamForSession globalParam)
  {
    this.iLogger = globalParam.getLogger();
    this.iPort = globalParam.getSerialPort();
    this.timeoutReadFromPort = globalParam.getTimeoutReadFromPort();

    // Each instance registers the shared session listener, so port errors reach it as text
    // messages.
    messenger.addObserver(globalParam.getMessenger().getListenerForSession());
  }

  //--------------------------------------------------------------------------------------------------------------------
  ResultSeance go(MessageFromReciev inData)
  {
    ByteBuffAndLen buffWithLen = new ByteBuffAndLen();
    ResultSeance result = ReadFromPort(buffWithLen);

    if (result == ResultSeance.PORT_RET_OK)
    {
      //****
      if (buffWithLen.getBuffLen() <= 0) //нет данных
      {
        return ResultSeance.PORT_RET_NODATA;
      }
      //****
      if (buffWithLen.getBuffLen() < 8) //длина сообщения меньше 8 байт
      {
        iLogger.info("Ошибка: длина сообщения меньше 8 байт");
        return ResultSeance.PORT_RET_LEN_ERR;
      }
      //****
      inData.putMessageFromBuff(buffWithLen.buff, buffWithLen.getBuffLen());
      //****
      if (!inData.isTitleOK()) //ошибка заголовка
      {
        iLogger.info("Ошибка: ошибка заголовка");
        return ResultSeance.PORT_RET_HEADER_ERR;
      }
      //****
      if (buffWithLen.calcHeaderCRC() != inData.headerCRC)
      //контрольная сумма заголовка, которая СЛУЧАЙНОЙ быть НЕ ДОЛЖНА!
      {
        return ResultSeance.PORT_RET_HCRC_ERR;
      }
      //****
      if (inData.dataLen > 0)
      {
        // The CRC covers exactly dataLen body bytes; the next two bytes carry it low byte first. A
        // CRC of 0x1234 must appear as 0x34 then 0x12.
        short DataCRC = UtilsForAll.calcTwoByteCRC(inData.dataMessage, inData.dataLen);

        byte DataCRCLo = (byte) (DataCRC & 0x00ff);
        // The unsigned shift after masking yields the high byte; for 0x1234 it gives 0x12.
        byte DataCRCHi = (byte) ((DataCRC & 0xff00) >>> 8);

        if ((UtilsForAll.compareUnsignedByte(DataCRCLo, inData.dataMessage[inData.dataLen]) != 0)
            || (UtilsForAll.compareUnsignedByte(DataCRCHi, inData.dataMessage[inData.dataLen + 1]) != 0))
        {
          iLogger.info("Ошибка: ошибка CRC данных");
          return ResultSeance.PORT_RET_DCRC_ERR;
        }
      }
    }
    return result;
  }

  //--------------------------------------------------------------------------------------------------------------------
  //Читаем данные (заголовок, данные + контрольная сумма)
  //--------------------------------------------------------------------------------------------------------------------
  private ResultSeance ReadFromPort(ByteBuffAndLen inBuff)
  {
    int BodyDataLen = 0;
    if (!iPort.isOpened())
    {
      iLogger.info("Ошибка: порт не открыт");
      return ResultSeance.PORT_RET_ERR;
    }
    //****
    inBuff.clearBuffAndLen();
    //****
    try
    {
      byte[] tmpBuff;
      try
      {
        // A timeout here is reported as busy rather than as an error, which the session loop
        // treats as the device being occupied.
        tmpBuff = iPort.readBytes(8, timeoutReadFromPort);
        iLogger.info(UtilsForAll.getStrFromBufferForLogger(tmpBuff,tmpBuff.length, true));
      } catch (SerialPortTimeoutException e)
      {
        iLogger.info("Ошибка: " + e.getMessage());
        return ResultSeance.PORT_RET_BUSY;
      } catch (NegativeArraySizeException e)
      {
        iLogger.info("Ошибка: " + e.getMessage());
        return ResultSeance.PORT_RET_BUSY;
      }
      //****
      if (tmpBuff.length != 8)
      {
        iLogger.info("Ошибка: заголовок меньше 8 байт");
        return ResultSeance.PORT_RET_NODATA;
      }
      inBuff.appendToBuff(tmpBuff, 8);
      //****
      BodyDataLen = tmpBuff[6] & 0xFF; //длина тела сообщения
      // Header-only frames such as RR, ER and EP end here with OK, and no checksum tail is read.
      if (BodyDataLen == 0)
      {
        return ResultSeance.PORT_RET_OK;
      }
    } catch (SerialPortException e)
    {
      // The jSSC exception type goes to the messenger and the full message goes to the log.
      messenger.putString("ошибка: " + e.getExceptionType());
      iLogger.info("Ошибка: " + e.getMessage());
      return ResultSeance.PORT_RET_ERR;
    }

    //****
    try
    {
      byte[] tmpBuff;
      try
      {
        // The two extra bytes are the data CRC that go later checks.
        tmpBuff = iPort.readBytes(BodyDataLen + 2, timeoutReadFromPort);
        iLogger.info(UtilsForAll.getStrFromBufferForLogger(tmpBuff,BodyDataLen+2, true));
      } catch (SerialPortTimeoutException e)
      {
        iLogger.info("Ошибка: " + e.getMessage());
        return ResultSeance.PORT_RET_BUSY;
      } catch (NegativeArraySizeException e)
      {
        iLogger.info("Ошибка: " + e.getMessage());
        return ResultSeance.PORT_RET_BUSY;
      }

      // The tail is appended only when the full body plus CRC arrived; anything shorter makes the
      // whole frame an error.
      if (tmpBuff.length == BodyDataLen + 2) //чёт принято...
      {
        inBuff.appendToBuff(tmpBuff, BodyDataLen + 2);
      }

      else
      {
        iLogger.info("Ошибка: не принято толо пакета данных");
        return ResultSeance.PORT_RET_ERR;
      }
      //****
    }
    catch (SerialPortException e)
    {
      messenger.putString("ошибка: " + e.getExceptionType());
      iLogger.info("Ошибка: " + e.getMessage());
      return ResultSeance.PORT_RET_ERR;
    }
    return ResultSeance.PORT_RET_OK;
  }
  //----------------------------------------------------------------------------------------------------------------------
}
