/*
 * Locks or unlocks the controller through SET_LOCK and SET_UNLOCK command sessions. goLock and
 * goUnLock send their command once and wait for the session to end without looking at any reply.
 * isLock repeats the matching command until a P_LOCK reply carries the requested status. Each pass
 * builds a new SessionCommand, and TpLock parses that session's last message.
 */
package lanrivan.factoryexec;

import lanrivan.LanriVan;
import lanrivan.LanriVanFactoryExec;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.session.SessionCommand;
import lanrivan.typemess.NetMessageType;
import lanrivan.typemess.TpLock;

import java.util.concurrent.TimeUnit;

public class LockUnlockController extends LanriVanFactoryExec {

    public LockUnlockController(ParamForSession globalParam) {
        super( globalParam);
    }

    @Override
    public void go() {
    }

    //------------------------------------------------------------------------------------------------------------------
    // Блокировка контроллера
    public void goLock() {
        itemLanriVan = new SessionCommand(globalParam);
        sendMessageToForm("Заблокировать контроллер ... ");
        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.SET_LOCK);

        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);

        itemLanriVan.goCommand();

        while (!itemLanriVan.isSessionFinished) {
            Thread.yield();
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    // Разблокировка контроллера
    public void goUnLock() {
        itemLanriVan = new SessionCommand(globalParam);
        sendMessageToForm("Разблокировать контроллер ... ");
        itemLanriVan.globalParam.setCommandForExecution(ListCmdMsg.SET_UNLOCK);

        itemLanriVan.globalParam.setModeHideMess(true);
        itemLanriVan.globalParam.setModeClearTextArea(false);

        itemLanriVan.goCommand();

        while (!itemLanriVan.isSessionFinished) {
            Thread.yield();
        }
    }
    //------------------------------------------------------------------------------------------------------------------

    // Запрос блокировка/разблокировка
    public boolean isLock(int intStatusLock, boolean modeWait) {
        // Up to four tries when modeWait is true; with modeWait false the body runs once.
        int cntRepeat = 4;
        boolean yes;
        do {
            itemLanriVan = new SessionCommand(globalParam);
            // Status 1 selects SET_LOCK and any other value SET_UNLOCK, while the reply is
            // compared with intStatusLock as passed.
            itemLanriVan.globalParam.setCommandForExecution((intStatusLock == 1)?ListCmdMsg.SET_LOCK:ListCmdMsg.SET_UNLOCK);

            itemLanriVan.globalParam.setModeHideMess(true);
            itemLanriVan.globalParam.setModeClearTextArea(false);

            itemLanriVan.goCommand();

            while (!itemLanriVan.isSessionFinished) {
                Thread.yield();
            }

            yes = isAnswer(NetMessageType.P_LOCK);

            // A P_LOCK reply still counts as a failure if its status differs from the one
            // requested.
            if (yes) yes = (getStatusLock(itemLanriVan) == intStatusLock);
            if (!yes) {
                try {
                    // Sleeps 500 ms after every failed try, including the last one and the single
                    // try made when modeWait is false.
                    TimeUnit.MILLISECONDS.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            cntRepeat--;
        } while (!yes && cntRepeat != 0 && modeWait);

        // True only when the final try got P_LOCK with the wanted status.
        return yes;
    }

    /**
     * Called only after P_LOCK matched, so lastMessage is a lock reply.
     */
    private int getStatusLock(LanriVan iRoutines) {
        TpLock tpLock = new TpLock(iRoutines.lastMessage);
        return tpLock.getStatusLock();
    }
}
