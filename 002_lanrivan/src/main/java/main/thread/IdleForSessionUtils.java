package main.thread;

import melmevio.ResultSeance;
import melmevio.queue.QueueSndRcv;

import lanrivan.LanriVanUtils;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.messenger.ArgForMessenger;
import lanrivan.messenger.CmdForMessenger;

import utils.UtilsFilesAndFolders;
import utils.UtilsForAll;

import valdetia.PrefParam;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import jssc.SerialPortException;

/**
 * Общая часть потоков холостого хода сессии (IdleForSession, IdleForSessionV7):
 * ждёт завершения потока сеанса обмена, следит за тайм-аутом сессии, выдаёт результаты,
 * закрывает порт и сообщает форме о завершении сеанса.
 *
 * @param <M> тип сообщения (NetMessage или NetMessageV7)
 */
abstract class IdleForSessionUtils<M> implements Runnable {

    /**
     * Признак "процесс исполнения сессии": взведён с создания, снимается в конце run()
     */
    private volatile boolean processIdleForSession = true;
    /**
     * Сессия, запустившая сеанс
     */
    final LanriVanUtils lanriVan;
    /**
     * Параметры сессии
     */
    final ParamForSession globalParam;

    IdleForSessionUtils(LanriVanUtils lanriVan) {
        this.lanriVan = lanriVan;
        this.globalParam = lanriVan.globalParam;
    }

    /**
     * Признак выполнения сессии, его ждёт goExec
     *
     * @return true - пока сеанс не завершён
     */
    public boolean isProcessIdleForSession() {
        return processIdleForSession;
    }

    /**
     * Поток сеанса обмена ещё работает
     */
    abstract boolean isLanriVanInProcess();

    /**
     * Прервать поток сеанса обмена по тайм-ауту сессии
     */
    abstract void goTerminateViaTimeOut();

    /**
     * Итог сеанса обмена
     */
    abstract ResultSeance getResume();

    /**
     * Очередь принятых сообщений
     */
    abstract QueueSndRcv<M> getMessList();

    /**
     * Сообщение в виде строки для textArea ("" - не выводится)
     */
    abstract String adaptationItemSinglMessages(M msg);

    /**
     * Запись сообщения в файл
     */
    abstract void saveItemMessagesToFile(M msg, FileOutputStream out);

    /**
     * Передать последнее сообщение сессии (null - ответа нет)
     */
    abstract void putLastMessage(M lastMessage);

    @Override
    public void run() {
        try {
            // 1, 2 - ждём конца сеанса обмена под контролем тайм-аута сессии
            waitLanriVanWithTimeOut();
            // 3 - вывод и сохранение результатов
            outputMessages();
            // 4 - итог сеанса
            outputResultSeance();
        } finally {
            // 5 - порт открывается на каждый сеанс, закрываем
            closeSerialPort();
            // 6 - последнее сообщение: lastMessage и isSessionFinished у сессии
            putLastMessage(getMessList().peekLast());
            // 7 - снимаем признак процесса, затем сообщаем форме о завершении:
            // форма продолжает сессию в этом же потоке (goContinue), а goExec ждёт признака
            processIdleForSession = false;
            lanriVan.sendMessageToForm(CmdForMessenger.SESSION_IS_FINISH.getStrVal());
        }
    }

    /**
     * Ожидание потока сеанса обмена. Сторож сессии: признак тайм-аута взводится на период
     * "TimeOutSession" (с), поток обмена сбрасывает его на каждом шаге; не сброшен за период -
     * сеанс прерывается.
     */
    private void waitLanriVanWithTimeOut() {
        // The preference is in seconds and the period is in milliseconds, so 30 gives 30000 ms.
        // Multiplying by 1000L keeps the product in long arithmetic.
        long periodTimeOut = Preferences.userRoot().getInt("TimeOutSession", PrefParam.PRESET_TimeOutSeance) * 1000L;
        long startPeriod = System.currentTimeMillis();
        // The flag is armed before the first period starts. Only the exchange thread clears it, so
        // a period in which the exchange makes no step ends the session.
        globalParam.setFlTerminateByTimeOut(true);
        while (isLanriVanInProcess()) {
            try {
                // With a 100 ms poll, the timeout check fires between one period and about 100 ms
                // past it.
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // At the end of each full period, an armed flag means no step was made since the last
            // arming. The flag is then re-armed and the period restarts in both cases.
            if (System.currentTimeMillis() - startPeriod >= periodTimeOut) {
                if (globalParam.isFlTerminateSeanceByTimeOut()) {
                    // This only requests termination. The loop keeps polling until the exchange
                    // thread reports it has stopped, and it may request again in later periods.
                    goTerminateViaTimeOut();
                }
                globalParam.setFlTerminateByTimeOut(true);
                startPeriod = System.currentTimeMillis();
            }
        }
    }

    /**
     * Вывод принятых сообщений на форму (кроме режима скрытия) и экспорт в файл
     */
    private void outputMessages() {
        // out stays null when export is off or the file cannot be opened. Messages are still
        // shown, but nothing is saved and no journal is announced.
        FileOutputStream out = null;
        String fileName = "";
        if (globalParam.isModeExportToFile()) {
            fileName = getFileNameForExport();
            // Parent folders are created so that opening the file does not fail on a missing
            // directory.
            new File(fileName).getParentFile().mkdirs();
            try {
                out = new FileOutputStream(fileName);
            } catch (FileNotFoundException e) {
                lanriVan.sendMessageToForm("-> Ошибка доступа к файлу: " + fileName);
            }
        }
        for (M msg : getMessList()) {
            if (!globalParam.isModeHideMess()) {
                String str = adaptationItemSinglMessages(msg);
                // An empty string hides the message on the form, but it is still written to the
                // file.
                if (!str.isEmpty()) {
                    lanriVan.sendMessageToForm(str);
                }
            }
            if (out != null) {
                saveItemMessagesToFile(msg, out);
            }
        }
        if (out == null) return;
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The journal is announced only after the file is closed, so the viewer gets the complete
        // file.
        if (globalParam.getCommandForExecution() == ListCmdMsg.GET_JOURNAL) {
            outputJournalFile(fileName);
        }
    }

    /**
     * Имя файла экспорта:
     * журнал - в каталог конфигураций (если сохранять результат) или во временный каталог;
     * иначе часть конфигурации "[адрес-часть].bin" во временном каталоге, её собирает SessionConfig
     */
    private String getFileNameForExport() {
        if (globalParam.getCommandForExecution() == ListCmdMsg.GET_JOURNAL) {
            String dir = globalParam.isFlSaveResult()
                    ? UtilsFilesAndFolders.getPathToDirCfg()
                    : UtilsFilesAndFolders.getTempDir() + File.separator;
            return dir + UtilsFilesAndFolders.getStrFileNameFormat(globalParam.getIntAdrAPKP());
        }
        // A part file is named "[address-part].bin" in the temporary folder, and each part number
        // of a session gets its own file.
        return UtilsFilesAndFolders.getTempDir() + "/["
                + UtilsForAll.getDecStrDD(globalParam.getIntAdrAPKP()) + "-"
                + Integer.toString(globalParam.getNumPartSession()) + "].bin";
    }

    /**
     * Файл журнала: имя - форме (при сохранении), просмотр на форме (при просмотре)
     */
    private void outputJournalFile(String fileName) {
        if (globalParam.isFlSaveResult()) {
            lanriVan.sendMessageToForm("Расположение журнала:");
            lanriVan.sendMessageToForm(fileName);
            lanriVan.messenger.putString(new ArgForMessenger(
                    CmdForMessenger.SESSION_SET_FILENAME_JOURNAL.getStrVal(), fileName));
        }
        if (globalParam.isFlViewResult()) {
            lanriVan.messenger.putString(new ArgForMessenger(
                    CmdForMessenger.SESSION_VIEWRESULT_BYFILE.getStrVal(), fileName));
        }
    }

    /**
     * Итог сеанса: текст ResultSeance; прерывание по кнопке или тайм-ауту снимает мульти-сессию
     */
    private void outputResultSeance() {
        ResultSeance resume = getResume();
        // A stop by button or by timeout sends SESSION_IS_TERMINATE before the result text.
        if (resume == ResultSeance.PORT_RET_BUTTON || resume == ResultSeance.PORT_RET_TIME) {
            lanriVan.sendMessageToForm(CmdForMessenger.SESSION_IS_TERMINATE.getStrVal());
        }
        if (!resume.getStr().isEmpty()) {
            lanriVan.sendMessageToForm("-> " + resume.getStr());
        }
    }

    private void closeSerialPort() {
        try {
            // Close errors are only printed, so the finally block still passes the last message
            // and notifies the form.
            globalParam.getSerialPort().closePort();
        } catch (SerialPortException e) {
            e.printStackTrace();
        }
    }
}
