package melmevio;

import melmevio.queue.CommandToSend;
import melmevio.queue.MessageFromReciev;
import melmevio.queue.QueueForSeanceV7;

import lanrivan.ParamForSession;
import lanrivan.typecmd.NetCommandV7;

import valdetia.PrefParam;

import java.util.logging.Logger;
import java.util.prefs.Preferences;

import jssc.SerialPortException;

//----------------------------------------------------------------------------------------------------------------------
//Отправка данных из очереди
//----------------------------------------------------------------------------------------------------------------------
public class MelmeVioSendDataV7
{
  ParamForSession globalParam;
  Logger          logger;

  public MelmeVioSendDataV7(ParamForSession globalParam)
  {
    this.globalParam = globalParam;
    this.logger = globalParam.getLogger();
  }

  //--------------------------------------------------------------------------------------------------------------------
  NetCommandV7 go(QueueForSeanceV7 dataToSend) throws SerialPortException
  {
    MessageFromReciev bufIn = new MessageFromReciev();
    CommandToSend bufOut = new CommandToSend();
    ResultSeance resultSeance = ResultSeance.PORT_RET_OK;
    NetCommandV7 itemNetCommand = null;

    while (dataToSend.sndQueue.getSize() != 0) //посылаем все пропакетно... это основное направление передачи
    {
      boolean trySendData;
      globalParam.setFlTerminateByTimeOut(false);
      itemNetCommand = dataToSend.sndQueue.peekFirst();
      // Peek and remove later, so a packet with no acknowledgement is sent again rather than
      // dropped.
      dataToSend.putDataFromSendBuffer(itemNetCommand, bufOut);

      int repeatCount = Preferences.userRoot().getInt("CntTrySeance", PrefParam.PRESET_CntTrySeance);
      // Post-decrement means a preference of N gives N tries, for example 3 gives 3; when all of
      // them fail repeatCount ends at -1.
      while (repeatCount-- > 0) //счётчик количества попыток передачи
      {
        if (!new SendDataFromBuff(globalParam).go(bufOut)) //данные отправлены - пошли на приём
        {
          continue; //не удачно - повтор в цикле
        }
        //тут была посылка пакета данных !!!
        //****
        resultSeance = new ReceiveDataInBuff(globalParam).go(bufIn);
        trySendData = false;

        if (resultSeance == ResultSeance.PORT_RET_BUSY)
        {
          // Busy from the receiver stops the whole transfer; null tells the caller to report busy
          // and skip EP.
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
            case Cmd_RR://Передаваемые данные отсутствуют - продолжаем посылать
              trySendData = true;
              break;
            case Cmd_RNR://Ошибки приёма данных - непонятно что делать - сообщим пока
              logger.info("Ошибка: RNR - ошибка передачи данных");
              trySendData = false;
              break;
            case Cmd_ER://Занят
              logger.info("Занят: ER - контроллер занят");
              return null;
            case Cmd_EP://"Конец сеанса связи" - непонятно что делать - сообщим пока
              // EP ends sending early while unsent packets stay queued; the non-null result lets
              // the caller go on to send its own EP.
              return new NetCommandV7(0);
            default:
              break;
          }
        }
        if (trySendData) //можешь послать данные
        {
          // The sequence number rises on every acknowledged packet, including an SD reply that
          // carried incoming data.
          dataToSend.sndNumber++;  // при этом тупо увеличим порядковый номер, несмотря ни на что!
          dataToSend.sndQueue.pollFirst();
          break;
        }
      }
      if (repeatCount < 0) //закончились попытки затарить
      {
        // All tries used up: the head packet stays queued and NetCommandV7(0) is returned instead
        // of null, so the caller still closes with EP.
        return new NetCommandV7(0);
      }
    }
    return itemNetCommand;
  }
  //--------------------------------------------------------------------------------------------------------------------
}
