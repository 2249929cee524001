/*
 * Maps the byte codes of the link protocol's control commands to named constants and back. getType
 * scans every constant in declaration order and falls back to Cmd_NONE when no code matches.
 */
package melmevio;

//----------------------------------------------------------------------------------------------------------------------
public enum ProtocolCmd
{
   /**
    * Because Cmd_NONE itself carries -1, a received 0xFF byte also maps to it.
    */
   Cmd_NONE((byte) -1) //неизвестная команда
   ,Cmd_EP((byte) 2)   //Конец сеанса связи
   ,Cmd_ER((byte) 3)   //Занят
   ,Cmd_RR((byte) 4)   //Жду получения от Вас сообщения
   ,Cmd_RNR((byte) 5)  //ошибка получения пакета данных
   ,Cmd_SD((byte) 6)   //пакет с данными
   ;

  private byte val = 0;

  ProtocolCmd(byte val)
  {
    this.val = val;
  }
  //--------------------------------------------------------------------------------------------------------------------
  public byte getByte()
  {
    return this.val;
  }
  //--------------------------------------------------------------------------------------------------------------------
  public static ProtocolCmd getType(byte cmd)
  {
    for(ProtocolCmd type : values())
    {
      // The comparison is exact on signed bytes, so only the listed values match.
      if (Byte.compare(type.getByte(), cmd) == 0)
      {
        return type;
      }
    }
    // For example, byte 0 or 7 yields Cmd_NONE, which both session loops handle in their default
    // branches.
    return Cmd_NONE;
  }
//----------------------------------------------------------------------------------------------------------------------
}
