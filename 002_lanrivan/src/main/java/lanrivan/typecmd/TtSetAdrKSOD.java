/*
 * Builds an eight-byte T_CHANGE_ADRKSOD command that starts zeroed. setIdKSOD fills bytes 1 to 6
 * from a hex identifier, and setAdrKSOD fills byte 7, so the two can be called in either order.
 */
package lanrivan.typecmd;

public class TtSetAdrKSOD extends NetCommand{
     public TtSetAdrKSOD(){
        super(8);
        arrayCmd[0] = NetCommandType.T_CHANGE_ADRKSOD.getByte();
        arrayCmd[1] = 0;
        arrayCmd[2] = 0;
        arrayCmd[3] = 0;
        arrayCmd[4] = 0;
        arrayCmd[5] = 0;
        arrayCmd[6] = 0;
        arrayCmd[7] = 0;
     }

     public void setIdKSOD(String strIdKSOD){
        String arrId[] = strIdKSOD.split(" ");
        // Input without exactly six space-separated parts leaves the bytes unchanged. For example,
        // "0A 0B 0C 0D 0E 0F" puts 0x0F in byte 1 and 0x0A in byte 6.
        if(arrId.length!=6) return;
        // Байты идентификатора записываются в обратном порядке.
        int y=5;
        for(int i=1;i<7;i++){
           arrayCmd[i] = Integer.decode("0x"+arrId[y]).byteValue();
           y--;
        }
     }

     public void setAdrKSOD(int intAdrKSOD){
        // The cast keeps only the low eight bits, so 300 is stored as 44.
        arrayCmd[7] = (byte)intAdrKSOD;
     }
}
