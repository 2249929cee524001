/*
 * Runs one exchange session with a device over the serial link. It polls with header-only command
 * frames until the device either offers to take data (the next command becomes SD) or ends the
 * session (EP). It then sends any queued outgoing commands and closes with an EP frame. Framing is
 * delegated to SendDataFromBuff and ReceiveDataInBuff, both built from the shared ParamForSession,
 * and the retry budget comes from the "CntTrySeance" user preference. The NetCommand produced by
 * the send phase is kept, so that data received in a later round is tied to it.
 */
package melmevio;

import melmevio.queue.CommandToSend;
import melmevio.queue.MessageFromReciev;
import melmevio.queue.QueueForSeance;

import lanrivan.ParamForSession;
import lanrivan.typecmd.NetCommand;

import valdetia.PrefParam;

import java.util.prefs.Preferences;

import jssc.SerialPortException;

//----------------------------------------------------------------------------------------------------------------------
// Сеанс обмена данными с устройством
//----------------------------------------------------------------------------------------------------------------------
public class MelmeVio
{
  ParamForSession globalParam;
  /**
   * Supplied by the caller and replaced after a send phase. Incoming SD data frames are attached
   * to whatever this holds at that moment.
   */
  NetCommand      lastNetCommand    = null;

  public MelmeVio(ParamForSession globalParam, NetCommand lastNetCommand)
  {
    this.globalParam    = globalParam;
    this.lastNetCommand = lastNetCommand;
  }

  //--------------------------------------------------------------------------------------------------------------------
  ResultSeance go(QueueForSeance dataRecToSend) throws SerialPortException
  {
    MessageFromReciev bufIn  = new MessageFromReciev();
    CommandToSend     bufOut = new CommandToSend();
    byte nextCmdToSend  = ProtocolCmd.Cmd_RR.getByte();
    // A preference of 0 or less skips the loop entirely; nextCmdToSend stays RR, so no data is
    // sent and only finalisation runs.
    int  tryCountSeans = Preferences.userRoot().getInt("CntTrySeance", PrefParam.PRESET_CntTrySeance);

    while (tryCountSeans > 0) //счётчик количества попыток сеана
    {
      // The timeout flag is cleared before every round, so a timeout from an earlier round does
      // not carry over.
      globalParam.setFlTerminateByTimeOut(false);

      //****
      if (!makeSession_Initialisation(bufOut, nextCmdToSend))
      {
        // A failed send costs one try and skips the receive. With a budget of 3, three failed
        // sends in a row return PORT_RET_BUSY.
        tryCountSeans--;
        if (tryCountSeans == 0)
        {
          return ResultSeance.PORT_RET_BUSY;
        }
        nextCmdToSend = ProtocolCmd.Cmd_RR.getByte(); //после неудачной посылки снова запрашиваем данные
        continue;
      }
      //****
      ResultSeance resultSeance = new ReceiveDataInBuff(globalParam).go(bufIn);
      switch (resultSeance)
      {
        //****
        case PORT_RET_BUSY: //Занят
          return ResultSeance.PORT_RET_BUSY;
        //****
        case PORT_RET_OK: //Данные получены нормально
          // RR from the device means it is waiting, so we answer SD and leave the loop to send. A
          // received SD is stored and acknowledged with RR. EP ends the session, and RNR or
          // unknown codes fall back to polling with RR.
          switch (ProtocolCmd.getType(bufIn.command))
          {
            case Cmd_SD: //Данные приёмнику
              dataRecToSend.putDataFromInBuffer(bufIn, lastNetCommand);
              nextCmdToSend = ProtocolCmd.Cmd_RR.getByte();
              break;
            case Cmd_RR: //Передаваемые данные отсутствуют
              nextCmdToSend = ProtocolCmd.Cmd_SD.getByte();
              break;
            case Cmd_ER: //Занят
              return ResultSeance.PORT_RET_BUSY;
            case Cmd_EP: //Конец сеанса связи
              nextCmdToSend = ProtocolCmd.Cmd_EP.getByte();
              break;
            default: //Ошибки приёма данных
              nextCmdToSend = ProtocolCmd.Cmd_RR.getByte();
              break;
          }
          // Any well-formed reply restores the full budget, so only an unbroken run of failed
          // sends, empty reads or faulty frames can exhaust it.
          tryCountSeans = Preferences.userRoot().getInt("CntTrySeance", PrefParam.PRESET_CntTrySeance);
          break;
        //****
        case PORT_RET_NODATA: //Нет данных
          nextCmdToSend = ProtocolCmd.Cmd_RR.getByte();
          tryCountSeans--;
          break;
        //****
        default:
          // Length, header or CRC errors and port errors are answered with RNR on the next round.
          nextCmdToSend = ProtocolCmd.Cmd_RNR.getByte();
          tryCountSeans--;
          break;
        //****
      }
      if (tryCountSeans == 0)
      {
        return ResultSeance.PORT_RET_BUSY;
      }
      else if ((nextCmdToSend == ProtocolCmd.Cmd_SD.getByte()) || (nextCmdToSend == ProtocolCmd.Cmd_EP.getByte()))
      //есть данные ИЛИ закончить сеанс
      {
        break;
      }
    }
    //тут два варианта: либо по EP, либо по SD
    //есть данные на передачу
    if ((dataRecToSend.sndQueue.getSize() > 0) && (nextCmdToSend == ProtocolCmd.Cmd_SD.getByte()))
    {
      lastNetCommand = new MelmeVioSendData(globalParam).go(dataRecToSend);
      // Null from the send phase means the device was busy. A NetCommand(0) returned after
      // exhausted retries or an EP is not null, so it falls through to finalisation.
      if (lastNetCommand == null)
      {
        return ResultSeance.PORT_RET_BUSY;
      }
    }
    // Finalisation reuses bufIn, so afterwards bufIn holds the device's reply to EP.
    return makeSession_Finalisation(bufOut, bufIn);
  }

  //--------------------------------------------------------------------------------------------------------------------
  private boolean makeSession_Initialisation(CommandToSend bufOut, byte cmdToSend) throws SerialPortException
  {
    // The cast keeps only the low 8 bits of the address; for example 300 becomes 44.
    bufOut.titleAndHeader.adrDevice = (byte) globalParam.getIntAdrAPKP();
    bufOut.titleAndHeader.command = cmdToSend;
    //****
    bufOut.titleAndHeader.dataLen = 0; //без данных!
    //****
    return new SendDataFromBuff(globalParam).go(bufOut);
  }

  //--------------------------------------------------------------------------------------------------------------------
  private ResultSeance makeSession_Finalisation(CommandToSend bufOut, MessageFromReciev bufIn)
      throws SerialPortException
  {
    bufOut.titleAndHeader.adrDevice = (byte) globalParam.getIntAdrAPKP();
    bufOut.titleAndHeader.command   = ProtocolCmd.Cmd_EP.getByte();
    //****
    bufOut.titleAndHeader.dataLen = 0; //без данных!
    //****
    if (new SendDataFromBuff(globalParam).go(bufOut))
    {
      // The receive result is passed through unchanged, so a timeout while waiting for the EP
      // reply yields PORT_RET_BUSY.
      return new ReceiveDataInBuff(globalParam).go(bufIn);
    }
    else
    {
      return ResultSeance.PORT_RET_ERR;
    }
  }

  //--------------------------------------------------------------------------------------------------------------------
  //Геттеры
  //--------------------------------------------------------------------------------------------------------------------
  public NetCommand getLastNetCommand()
  {
    return lastNetCommand;
  }
}
