/*
 * Builds a nine-byte T_SET_TIME command that starts zeroed. setTime then fills bytes 1 to 8 with
 * date and time fields, and each field is converted by UtilsForAll.getByteDD.
 */
package lanrivan.typecmd;

import java.time.LocalDateTime;

import utils.UtilsForAll;

public class TtSetTime extends NetCommand{
     public TtSetTime(){
        super(9);
        arrayCmd[0] = NetCommandType.T_SET_TIME.getByte();
        arrayCmd[1] = 0;
        arrayCmd[2] = 0;
        arrayCmd[3] = 0;
        arrayCmd[4] = 0;
        arrayCmd[5] = 0;
        arrayCmd[6] = 0;
        arrayCmd[7] = 0;
        arrayCmd[8] = 0;
     }

     public void setTime( LocalDateTime iDT ){
        // Only the year minus 2000 is sent, so the century is dropped.
        arrayCmd[1] = UtilsForAll.getByteDD( iDT.getYear() -2000 );
        arrayCmd[2] = UtilsForAll.getByteDD( iDT.getMonth().getValue() );
        arrayCmd[3] = UtilsForAll.getByteDD( iDT.getDayOfMonth() );
        // getDayOfWeek numbers Monday as 1 through Sunday as 7.
        arrayCmd[4] = UtilsForAll.getByteDD( iDT.getDayOfWeek().getValue() );
        arrayCmd[5] = UtilsForAll.getByteDD( iDT.getHour() );
        arrayCmd[6] = UtilsForAll.getByteDD( iDT.getMinute() );
        arrayCmd[7] = UtilsForAll.getByteDD( iDT.getSecond() );
        // Nanoseconds divided by 10,000,000 give hundredths of a second, from 0 to 99. For
        // example, 456,000,000 ns gives 45.
        arrayCmd[8] = UtilsForAll.getByteDD( iDT.getNano()/10_000_000 );
     }

}
