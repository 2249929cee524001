/*
 * Runs one exchange session with a device using the V7 queue and command types. The polling loop
 * sends header-only RR, SD, EP or RNR frames and reads one reply per round, until the device
 * signals that it waits for data or ends the session. If data is due, MelmeVioSendDataV7 empties
 * the send queue, and an EP frame then closes the session. All frames go through SendDataFromBuff
 * and ReceiveDataInBuff over the port held in ParamForSession. The retry budget is read from the
 * "CntTrySeance" preference, and the command returned by the send phase is kept for
 * getLastNetCommand.
 */
package melmevio;

import melmevio.queue.CommandToSend;
import melmevio.queue.MessageFromReciev;
import melmevio.queue.QueueForSeanceV7;

import lanrivan.ParamForSession;
import lanrivan.typecmd.NetCommandV7;

import valdetia.PrefParam;

import java.util.prefs.Preferences;

import jssc.SerialPortException;

//----------------------------------------------------------------------------------------------------------------------
// Сеанс обмена данными с устройством
//----------------------------------------------------------------------------------------------------------------------
public class MelmeVioV7
{
  ParamForSession globalParam;
  /**
   * Incoming SD frames are stored against this command; it is overwritten after a send phase,
   * including with null when the device was busy.
   */
  NetCommandV7 lastNetCommand = null;

  public MelmeVioV7(ParamForSession globalParam, NetCommandV7 lastNetCommand)
  {
    this.globalParam    = globalParam;
    this.lastNetCommand = lastNetCommand;
  }

  //--------------------------------------------------------------------------------------------------------------------
  ResultSeance go(QueueForSeanceV7 dataRecToSend) throws SerialPortException
  {
    MessageFromReciev bufIn  = new MessageFromReciev();
    CommandToSend     bufOut = new CommandToSend();

    byte nextCmdToSend  = ProtocolCmd.Cmd_RR.getByte();
    // With a preference of 0 or less the loop never runs, so nextCmdToSend remains RR, nothing is
    // sent and the session goes straight to finalisation.
    int  tryCountSeans = Preferences.userRoot().getInt("CntTrySeance", PrefParam.PRESET_CntTrySeance);

    while (tryCountSeans > 0) //счётчик количества попыток сеанса
    {
      globalParam.setFlTerminateByTimeOut(false);

      if (!makeSession_Initialisation(bufOut, nextCmdToSend))
      {
        // Only a failed send is counted here; the receive for that round is skipped.
        tryCountSeans--;
        if (tryCountSeans == 0)
        {
          return ResultSeance.PORT_RET_BUSY;
        }
        nextCmdToSend = ProtocolCmd.Cmd_RR.getByte(); //после неудачной посылки ожидаем посылки от ядра
        continue;
      }
      ResultSeance resultSeance = new ReceiveDataInBuff(globalParam).go(bufIn);
      switch (resultSeance)
      {
        case PORT_RET_BUSY: //Занят
          return ResultSeance.PORT_RET_BUSY;

        case PORT_RET_OK: //Данные получены нормально
          // The device's RR is answered by leaving the loop with SD to push our queue, and its SD
          // is stored and answered with RR. EP is echoed to close, while RNR and unknown codes are
          // polled again with RR.
          switch (ProtocolCmd.getType(bufIn.command))
          {
            case Cmd_SD: //Данные приёмнику
              dataRecToSend.putDataFromInBuffer(bufIn, lastNetCommand);
              nextCmdToSend = ProtocolCmd.Cmd_RR.getByte();
              break;
            case Cmd_RR: //Передаваемые данные отсутствуют - продолжаем посылать
              nextCmdToSend = ProtocolCmd.Cmd_SD.getByte();
              break;
            case Cmd_ER: //Занят
              return ResultSeance.PORT_RET_BUSY;
            case Cmd_EP: //Конец сеанса связи
              nextCmdToSend = ProtocolCmd.Cmd_EP.getByte();
              break;
            default: //Ошибки приёма данных и прочее...
              nextCmdToSend = ProtocolCmd.Cmd_RR.getByte();
              break;
          }
          // The budget is reset after every correctly framed reply, so it bounds only consecutive
          // bad rounds. For example, with 3, two empty reads, one good reply and two more empty
          // reads never reach zero.
          tryCountSeans = Preferences.userRoot().getInt("CntTrySeance", PrefParam.PRESET_CntTrySeance);
          break;

        case PORT_RET_NODATA: //Нет данных
          nextCmdToSend = ProtocolCmd.Cmd_RR.getByte();
          tryCountSeans--;
          break;

        default: //Проблемы с данными - посылаем RNR
          // This branch covers length, header and data CRC errors and port errors; RNR tells the
          // device to repeat.
          nextCmdToSend = ProtocolCmd.Cmd_RNR.getByte();
          tryCountSeans--;
          break;
       }
      // The budget is checked before the exit test, so a round that both spends the last try and
      // yields SD still returns busy; only the NODATA and error branches can reach zero here.
      if (tryCountSeans == 0) //закончились попытки
      {
        return ResultSeance.PORT_RET_BUSY;
      }
      else if ((nextCmdToSend == ProtocolCmd.Cmd_SD.getByte()) || (nextCmdToSend == ProtocolCmd.Cmd_EP.getByte()))
      //если есть данные ИЛИ закончить сеанс, то выходим из цикла
      {
        break;
      }
    }
    //после цикла попыток два варианта:
    //либо по EP, либо по SD и тогда будем слать пакеты с данными! (основное направление передачи!!!)
    if ((dataRecToSend.sndQueue.getSize() > 0) && (nextCmdToSend == ProtocolCmd.Cmd_SD.getByte()))
    {
      lastNetCommand = new MelmeVioSendDataV7(globalParam).go(dataRecToSend);
      // NetCommandV7(0) returned after exhausted retries or an EP is not null and so continues to
      // finalisation.
      if (lastNetCommand == null)
      {
        return ResultSeance.PORT_RET_BUSY;
      }
    }
    // The same bufIn is reused, so the caller-visible state after return is the reply to EP.
    return makeSession_Finalisation(bufOut, bufIn);
  }

  //--------------------------------------------------------------------------------------------------------------------
  private boolean makeSession_Initialisation(CommandToSend bufOut, byte cmdToSend) throws SerialPortException
  {
    // Only the low 8 bits of the address fit in the header byte.
    bufOut.titleAndHeader.adrDevice = (byte) globalParam.getIntAdrAPKP();
    bufOut.titleAndHeader.command   = cmdToSend;
    bufOut.titleAndHeader.dataLen   = 0; //без данных!
    return new SendDataFromBuff(globalParam).go(bufOut);
  }

  //--------------------------------------------------------------------------------------------------------------------
  private ResultSeance makeSession_Finalisation(CommandToSend bufOut, MessageFromReciev bufIn)
      throws SerialPortException
  {
    bufOut.titleAndHeader.adrDevice = (byte) globalParam.getIntAdrAPKP();
    bufOut.titleAndHeader.command   = ProtocolCmd.Cmd_EP.getByte();
    //****
    bufOut.titleAndHeader.dataLen   = 0; //без данных!
    //****
    if (new SendDataFromBuff(globalParam).go(bufOut))
    {
      // A read timeout on the closing reply comes back as PORT_RET_BUSY, a short or bad frame as
      // the matching error value.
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
  public NetCommandV7 getLastNetCommand()
  {
    return lastNetCommand;
  }
}
