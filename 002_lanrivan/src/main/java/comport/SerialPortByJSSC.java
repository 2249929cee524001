/*
 * Wraps a jSSC serial port so that opening it also applies fixed line settings: 57600 baud, 8 data
 * bits, 2 stop bits, no parity. Static helpers list the available port names and probe a named
 * port by opening a fresh port object and then closing it. The probe reports its outcome as text,
 * and an empty string means both steps succeeded.
 */
package comport;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;

public class SerialPortByJSSC extends SerialPort
{
  public SerialPortByJSSC(String strCOMPort)
  {
    super(strCOMPort);
  }

  //--------------------------------------------------------------------------------------------------------------------
  @Override
  public boolean openPort() throws SerialPortException
  {
    // If the base open fails, the line settings are never applied and false goes back to the
    // caller.
    if (!super.openPort())
    {
      return false;
    }
    //57600 бод, 8 бит данных, 2 стоп-бита, без чётности
    super.setParams(SerialPort.BAUDRATE_57600, SerialPort.DATABITS_8, SerialPort.STOPBITS_2, SerialPort.PARITY_NONE);
    return true;
  }

  @Override
  public boolean closePort() throws SerialPortException
  {
    return super.closePort();
  }

  public static String[] getPortNames()
  {
    return SerialPortList.getPortNames();
  }

  /**
   * On success the port has been opened and closed again, and "" is returned. A false result from
   * open or close gives a message built from the name passed in.
   */
  public static String tryOpenSelectedPort(String strCOM)
  {
    SerialPortByJSSC serialPort = new SerialPortByJSSC(strCOM);
    String errMsg = "";
    try
    {
      if (!serialPort.openPort())
      {
        return "COM-порт: [" + strCOM + "] проблемы при открытии порта";
      }
    } catch (SerialPortException e)
    {
      // This branch reports the port name taken from the exception itself, plus the jSSC exception
      // type.
      errMsg = "COM-порт: " + e.getPort().getPortName() + " - " + e.getExceptionType();
      return errMsg;
    }
    try
    {
      if (!serialPort.closePort())
      {
        return "COM-порт: [" + strCOM + "] проблемы при закрытии порта";
      }
    } catch (SerialPortException e)
    {
      return e.getMessage();
    }
    return "";
  }
}
