package melmevio;

import melmevio.queue.CommandToSend;
import melmevio.queue.MessageFromReciev;
import melmevio.queue.QueueForSeance;

import lanrivan.ParamForSession;
import lanrivan.typecmd.NetCommand;

import valdetia.PrefParam;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

import jssc.SerialPortException;

//----------------------------------------------------------------------------------------------------------------------
//Отправка данных из очереди
//----------------------------------------------------------------------------------------------------------------------
public class MelmeVioSendData
{
  ParamForSession globalParam;
  Logger          logger;

  public MelmeVioSendData(ParamForSession globalParam)
  {
    this.globalParam = globalParam;
    this.logger      = globalParam.getLogger();
  }

  //--------------------------------------------------------------------------------------------------------------------
  NetCommand go(QueueForSeance dataToSend) throws SerialPortException
  {
    MessageFromReciev bufIn  = new MessageFromReciev();
    CommandToSend     bufOut = new CommandToSend();
    ResultSeance resultSeance = ResultSeance.PORT_RET_OK;
    NetCommand itemNetCommand = null;

    while (dataToSend.sndQueue.getSize() != 0) //посылаем все пропакетно
    {
      boolean trySendData;
      globalParam.setFlTerminateByTimeOut(false);
      itemNetCommand = dataToSend.sndQueue.peekFirst();
      // The head is only peeked; removal waits for acknowledgement so the packet is not lost on
      // failure.
      dataToSend.putDataFromSendBuffer(itemNetCommand, bufOut);

      int repeatCount = Preferences.userRoot().getInt("CntTrySeance", PrefParam.PRESET_CntTrySeance);
      // Post-decrement gives N attempts for a preference value of N; when all of them fail
      // repeatCount ends at -1.
      while (repeatCount-- > 0) //счётчик количества попыток передачи
      {
        if (!new SendDataFromBuff(globalParam).go(bufOut)) //данные отправлены
        {
          continue; //не удачно - повтор в цикле
        }
        //тут была посылка пакета данных !!!
        //****
        resultSeance = new ReceiveDataInBuff(globalParam).go(bufIn);
        trySendData  = false;

        if (resultSeance == ResultSeance.PORT_RET_BUSY)
        {
          return null;
        }
        else if (resultSeance == ResultSeance.PORT_RET_OK) //Данные получены нормально
        {
          switch (ProtocolCmd.getType(bufIn.command))
          {
            case Cmd_SD://Данные приёмнику
              dataToSend.putDataFromInBuffer(bufIn, itemNetCommand);
              trySendData = true;
              break;
            case Cmd_RR://Передаваемые данные отсутствуют
              trySendData = true;
              break;
            case Cmd_RNR://Ошибки приёма данных
              logger.info("Ошибка: RNR - ошибка передачи данных");
              trySendData = false;
              break;
            case Cmd_ER://Занят
              logger.info("Занят: ER - контроллер занят");
              return null;
            case Cmd_EP://"Конец сеанса связи"
              // EP from the device aborts sending, and the rest of the queue stays in place.
              return new NetCommand(0);
            default:
              break;
          }
        }
        if (trySendData) //можешь послать данные
        {
          dataToSend.sndNumber++;
          dataToSend.sndQueue.pollFirst();
          break;
        }
      }
      // Below zero means every attempt failed, so a placeholder NetCommand(0) is returned instead
      // of null, which keeps the caller from treating it as busy.
      if (repeatCount < 0)
      {
        return new NetCommand(0);
      }
    }
    // Returns the last packet sent, or null if the queue was empty on entry.
    return itemNetCommand;
  }
  //--------------------------------------------------------------------------------------------------------------------
}
