package sydenex.frm;

import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.messenger.MessengerForSession;
import lanrivan.session.SessionChangeAddrKSOD;
import lanrivan.session.SessionCommand;
import lanrivan.session.SessionConfig;
import lanrivan.session.SessionJournal;
import lanrivan.session.SessionJournalV7;
import lanrivan.session.SessionLoadCfg;
import lanrivan.session.SessionLoadCfgV7_2;
import lanrivan.session.SessionLoadIdKSOD;
import lanrivan.session.SessionLoadPPrg;
import lanrivan.session.SessionLoadPrg;
import lanrivan.session.SessionLoadStrPu40;
import lanrivan.session.SessionPrgCfg;
import lanrivan.session.SessionPrgCfgKSOD;
import lanrivan.session.SessionPrgCfgV7_2;
import lanrivan.session.SessionSendStrPu40;
import lanrivan.session.SessionSetEndPrgCfg;

import containers.EPanelCommand;
import containers.ListNodeMenu;

import sydenex.treemenu.MenuNode;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import main.menu.ItemCmdMenu;

import utils.gui.TypeFileInputPanel;

/**
 * Polls on a timer for a new menu command and starts the matching session; a command is new when
 * its ItemCmdMenu random number differs from the last accepted one.
 */
public class ExecCmd {
	static final int TIMER_TASK_DELAY = 100; // Периодичность обновления данных
	ListNodeMenu typeNodeCmd=ListNodeMenu.NONE;	// Хранит тип текущей выбранной команды 
	public volatile ItemCmdMenu itemCmdForSession;	// Команда для сеанса (получатель ее прочитает когда получит сам сигнал)
	public volatile ItemCmdMenu itemCmdForSessionOld;	// Последняя принятая команда - для определения появления новой
	FrmExecCmd frmExecCmd;						// Ссылка на фрейм, с которого была вызвана текущая форма
	private volatile boolean flGoCommandViaButton=false;	// Признак исполнения команды по нажатию кнопки GO
	MessengerForSession messenger = new MessengerForSession();	// Класс, позволяющий вставлять строку на исполняемой форме
	private Timer timerFrm;						// Таймер опроса новой команды

	//------------------------------------------------------------------------------------------
	// Конструктор
	public ExecCmd(FrmExecCmd frmExecCmd) {
		// Заносим ссылку на фрейм, с которого была вызвана текущая форма
		this.frmExecCmd = frmExecCmd;
		
		// Добавляем слушатель, который будет помещать переданную строку на форму исполнения команды
		messenger.addObserver(frmExecCmd.getListenerForSession());
		// Формируем заведомо неправильную команду для сеанса связи, которая гарантированно не совпадает с реальной
		itemCmdForSession = new ItemCmdMenu(new MenuNode("", true,
					EPanelCommand.PANEL_CONFIG_AND_JOURNAL.name(), ListCmdMsg.NONE.name(), ""));
		// Makes the placeholder command count as already accepted, so the first timer tick does
		// nothing until setNewCommand or goOldCommand supplies a fresh ItemCmdMenu.
		cmdReset();
	}
	
	//------------------------------------------------------------------------------------------
	// Функция обнуления старой команды
	public void cmdReset() {
		// Присваиваем старой команде новую команду - обнуляем ее
		itemCmdForSessionOld = itemCmdForSession;
	}

	//------------------------------------------------------------------------------------------
	// Функция запускает таймер, который запускает таймерную задачу для выполнения непрерывных действий на форме
	public void goRun() {
		// Each call replaces the previous Timer, so only one poller runs.
		if (timerFrm != null) timerFrm.cancel();
		timerFrm = new Timer();		// Создаем таймер для выполнения задачи

		// Создаем задачу
		TimerTask timerTaskFrm = new TimerTask() {
			// Основной код, который выполняется при открытом окне
			@Override
			public void run() {
				// Runs on the Timer thread, not the Swing event thread, every TIMER_TASK_DELAY
				// (100) ms.
				controlNewCommandForExec();
			}
		};
		
		// Таймер запускает задачу каждые n millisecond
		timerFrm.scheduleAtFixedRate(timerTaskFrm,0,TIMER_TASK_DELAY);
	}
	
	//------------------------------------------------------------------------------------------
	// Функция проверяет нужно ли начать исполнение новой команды
	private void controlNewCommandForExec() {

		// Проверяем, появилась ли новая команда
		if(isOldCommand()) {
			// The order below matters: the command is taken over by setNewCommand only after the
			// blocking check passes, so a command selected while the interface is blocked stays
			// pending and is picked up on a later tick.
			return;
		}
		
		// Проверяем возможность нажатия на любую иную кнопку
		if(frmExecCmd.isFlBlockingButtonsAndMenu())
			return;
		
		// Устанавливаем заголовок нового сеанса
		setTitleBorder(getTitleNewCommand());
		
		// Формируем новую команду
		setNewCommand();
		
		// Включаем нужные для текущей команды панели
		setPanelsForNewCommand();
		
		// Включаем кнопку прерывания исполняемой команды
		frmExecCmd.setEnabledBtnTerminate(true);

		// Исполняем команду
		goItemCommand();
	}
	
	//----------------------------------------------------------------------------------------------------------
	// Функция устанавливает настройки новой команды
	private void setPanelsForNewCommand() {
		// Exactly one panel is shown per command group; every branch sets all five panels so none
		// left from the previous command stays visible.
		switch (typeNodeCmd) {
		//----------------------------------------------------------------
		case NODE_CMD_SENDSTR1PU40:
		case NODE_CMD_SENDSTR2PU40:
			// Показываем нужную панельку
			setHidePanelStrPu40(false);
			setHideFieldsPrgCfg(true);
			setHideFieldsGetCfg(true);
			setHidePanelChangeAddrKSOD(true);
			setHideViewJournal(true);
			
			// Сбрасываем поля строк и задаем их тип
			frmExecCmd.frmSetStrToPu40.jtfItemStr.setTextToField("...");
			frmExecCmd.frmSetStrToPu40.jtfNewStr.setTextToField("");
			// SENDSTR1 and SENDSTR2 share this branch and differ only in the input and output
			// field types.
			if (typeNodeCmd == ListNodeMenu.NODE_CMD_SENDSTR1PU40) {
				frmExecCmd.frmSetStrToPu40.jtfItemStr.setTypeFileInputPanel(TypeFileInputPanel.TFIP_PU40STR1_IN);
				frmExecCmd.frmSetStrToPu40.jtfNewStr.setTypeFileInputPanel(TypeFileInputPanel.TFIP_PU40STR1_OUT);
			} else {
				frmExecCmd.frmSetStrToPu40.jtfItemStr.setTypeFileInputPanel(TypeFileInputPanel.TFIP_PU40STR2_IN);
				frmExecCmd.frmSetStrToPu40.jtfNewStr.setTypeFileInputPanel(TypeFileInputPanel.TFIP_PU40STR2_OUT);
			}
				
			
			break;

		//----------------------------------------------------------------
		// Загрузка записи настройки
		case NODE_CMD_PRGCFG:
		case NODE_CMD_PRGCFGV7_2:
		case NODE_CMD_PRGCFGKSOD:
			setHideFieldsPrgCfg(false);
			setHidePanelStrPu40(true);
			setHideFieldsGetCfg(true);
			setHidePanelChangeAddrKSOD(true);
			setHideViewJournal(true);
			break;
		//----------------------------------------------------------------
		// Получение конфигурации КСОД
		case NODE_CMD_GETCFG:
			setHideFieldsPrgCfg(true);
			setHidePanelStrPu40(true);
			setHideFieldsGetCfg(false);
			setHidePanelChangeAddrKSOD(true);
			setHideViewJournal(true);
			break;
		//----------------------------------------------------------------
		// Смена адреса устройства
		case NODE_CMD_CHANGEADDRKSOD:
			setHideFieldsPrgCfg(true);
			setHidePanelStrPu40(true);
			setHideFieldsGetCfg(true);
			setHidePanelChangeAddrKSOD(false);
			setHideViewJournal(true);
			break;
		//----------------------------------------------------------------
		// Чтение журнала
		case NODE_CMD_GETMESS:
		case NODE_CMD_GETMESSV7:
			setHideFieldsPrgCfg(true);
			setHidePanelStrPu40(true);
			setHideFieldsGetCfg(true);
			setHidePanelChangeAddrKSOD(true);
			setHideViewJournal(false);
			break;
		//----------------------------------------------------------------
		default:
			setHideFieldsPrgCfg(true);
			setHideFieldsGetCfg(true);
			setHidePanelStrPu40(true);
			setHidePanelChangeAddrKSOD(true);
			setHideViewJournal(true);
			break;
		}
	}

	//------------------------------------------------------------------------------------------
	// Функция исполнения выбранной команды
	private void goItemCommand() {
		// Переходим в зависимости от типа выбранной команды
		switch (typeNodeCmd) {
		//----------------------------------------------------------------
		// Установка 40-ой строки на ПУ40
		case NODE_CMD_SENDSTR1PU40:
		// Selecting the node only clears the console and shows the panel; the read starts only
		// when GO set flGoCommandViaButton.
		case NODE_CMD_SENDSTR2PU40:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Запускаем чтение строки
				if (typeNodeCmd == ListNodeMenu.NODE_CMD_SENDSTR1PU40)
					goLoadStrPU40(1);
				else
					goLoadStrPU40(2);
			}
			break;
		//----------------------------------------------------------------
		// Загрузка записи настройки
		case NODE_CMD_PRGCFG:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());
			// Обновляем данные по файлам набора
			frmExecCmd.frmSetFilePrgCfg.refreshDataPrgCfg();

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goLoadPrgCfg();
			}
			break;
		//----------------------------------------------------------------
		// Загрузка записи настройки V7.2
		case NODE_CMD_PRGCFGV7_2:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());
			// Обновляем данные по файлам набора
			frmExecCmd.frmSetFilePrgCfg.refreshDataPrgCfg();

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goLoadPrgCfgV7_2();
			}
			break;
		//----------------------------------------------------------------
		// Загрузка записи настройки КСОД
		case NODE_CMD_PRGCFGKSOD:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());
			// Обновляем данные по файлам набора
			frmExecCmd.frmSetFilePrgCfg.refreshDataPrgCfg();

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goLoadPrgCfgKSOD();
			}
			break;
		//----------------------------------------------------------------
		// Получение конфигурации КСОД
		case NODE_CMD_GETCFG:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goGetConfig();
			}
			break;
		//----------------------------------------------------------------
		// Смена адреса устройства
		case NODE_CMD_CHANGEADDRKSOD:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Zero means no new address is set. The flag is reset so that the error is not
				// repeated and the session is not started.
				if (frmExecCmd.getItemNewAdrKSOD() == 0) {
					// Убираем фокус с поля ввода
					KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
					// Сообщаем об ошибке
					messenger.putString("Смена адреса невозможна -" +
							" не установлен новый адрес КСО.Д4!");
					flGoCommandViaButton = false;
					break;
				}
					
				// Проверяем активность кнопки и валидность ID
				if(!frmExecCmd.isModeGetId()) {
					// ID is checked only when the form is not in ID-read mode; otherwise the
					// session gets the address by the ID read from the device.
					if(!frmExecCmd.isIdValid()) {
						// Сообщение об ошибке ввода
						messenger.putString("Неверный формат ID: <" + 
										frmExecCmd.getStrIdKSOD() + ">");
						flGoCommandViaButton = false;
						break;
					}
					messenger.putString("Установка адреса устройства по ID: <" + 
							frmExecCmd.getStrIdKSOD() + ">");
				}
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goChangeAdrKSOD();
			}
			break;
		//----------------------------------------------------------------
		// Чтение журнала
		case NODE_CMD_GETMESS:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goGetJournal();
			}
			break;
		//----------------------------------------------------------------
		// Чтение журнала V7
		case NODE_CMD_GETMESSV7:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goGetJournalV7();
			}
			break;
		//----------------------------------------------------------------
		// Загрузка программной конфигурации из файла + воздействие
		case NODE_CMD_LOADCFG:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goLoadCfg();
			}
			break;
		//----------------------------------------------------------------
		// Загрузка программной конфигурации V7 из файла + воздействие
		case NODE_CMD_LOADCFGV7_2:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goLoadCfgV7_2();
			}
			break;
		//----------------------------------------------------------------
		// Загрузка программы из файла + воздействие
		case NODE_CMD_LOADPRG:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goLoadPrg();
			}
			break;
		//----------------------------------------------------------------
		// Загрузка параметров программы из файла + воздействие
		case NODE_CMD_LOADPPRG:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сам сеанс
				goLoadPPrg();
			}
			break;
		//----------------------------------------------------------------
		// Отдельные простые команды
		// Установка программы в рабочий режим
		case NODE_CMD_SETPRG:
		// Установка программной конфигурации в рабочий режим
		case NODE_CMD_SETCFG:
		// Завершение программы
		case NODE_CMD_ENDPRG:
		// Завершение программной конфигурации
		case NODE_CMD_ENDCFG:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Запускаем сеанс завершения-установки в рабочий режим
				goSetEndPrgCfg();
			}
			break;
		//----------------------------------------------------------------
		// Прочие команды
		case NODE_CMD_GETVER:
		// These commands share one generic SessionCommand whose message comes from
		// typeNodeCmd.getListCmd().
		case NODE_CMD_GETCRC:
		case NODE_CMD_GETCRCPRG:
		case NODE_CMD_SETTIME:
			// Очищаем консоль
			messenger.putString(CmdForMessenger.CLEAR_TEXTAREA.getStrVal());

			// Команда исполняется только если была нажата кнопка GO
			if (flGoCommandViaButton) {
				// Подготавливаем контекст для сеанса
				prepareContextForSession();
				// Отдаем команду на исполнение
				goExecCommand(typeNodeCmd.getListCmd());
			}
			break;
		//----------------------------------------------------------------
		// Прочие команды без очистки консоли
		default:
			// Отдаем команду на исполнение
			goExecCommand(typeNodeCmd.getListCmd());
			break;
		}
		
	}

	//------------------------------------------------------------------------------------------
	// Функция формирует фрейм для отображения смены адреса
	private void setHidePanelChangeAddrKSOD(boolean yesno) {
		if (!yesno) {
			// Включаем JPanel jpChangeAddr в split panel
			frmExecCmd.jpChangeAddr.setVisible(true);
		} else {
			// Убираем из split panel панель jpChangeAddr
			frmExecCmd.jpChangeAddr.setVisible(false);
		}
	}

	//------------------------------------------------------------------------------------------
	// Функция формирует фрейм для отображения настроек получения настройки
	// yesno = true - панель спрятана
	// yesno = false - панель видна
	private void setHideFieldsGetCfg(boolean yesno) {
		if (!yesno) {
			// Включаем JPanel jpGetCfg в split panel
			frmExecCmd.jpGetCfg.setVisible(true);
		} else {
			// Убираем из split panel панель jpGetCfg
			frmExecCmd.jpGetCfg.setVisible(false);
		}
	}
	
	//------------------------------------------------------------------------------------------
	// Функция формирует фрейм для отображения настроек получения журнала
	private void setHideViewJournal(boolean yesno) {
		if (!yesno) {
			// Включаем JPanel jpGetViewJournal в split panel
			frmExecCmd.jpGetViewJournal.setVisible(true);
			// Tab index 1 is enabled only together with the journal panel.
			frmExecCmd.jpTabbedPane.setEnabledAt(1, true);
		} else {
			// Убираем из split panel панель jpGetViewJournal
			frmExecCmd.jpGetViewJournal.setVisible(false);
			frmExecCmd.jpTabbedPane.setEnabledAt(1, false);
		}
	}
	
	//------------------------------------------------------------------------------------------
	// Функция формирует фрейм для отображения настроек загрузки Записи настройки
	// yesno = true - панель спрятана
	// yesno = false - панель видна
	private void setHideFieldsPrgCfg(boolean yesno) {
		if (!yesno) {
			// Включаем JPanel jpPrgCfg в split panel
			frmExecCmd.jpPrgCfg.setVisible(true);
		} else {
			// Убираем из split panel панель jpPrgCfg
			frmExecCmd.jpPrgCfg.setVisible(false);
		}
	}
	
	//------------------------------------------------------------------------------------------
	// Функция формирует фрейм для отображения настроек устройства и сам фрейм
	private void setHidePanelStrPu40(boolean yesno) {
		if (!yesno) {
			// Включаем JPanel jpSetPu40 в split panel
			frmExecCmd.jpSetPu40.setVisible(true);
		} else {
			// Убираем из split panel панель jpSetPu40
			frmExecCmd.jpSetPu40.setVisible(false);
		}
	}
	
	//------------------------------------------------------------------------------------------
	// Функция исполнения команды
	private void goExecCommand(ListCmdMsg itemCmd) {
		// The new session replaces frmExecCmd.iSession, which the form uses for the running
		// session.
		frmExecCmd.iSession = new SessionCommand(
				new ParamForSession(itemCmd, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}
	
	//------------------------------------------------------------------------------------------
	// Функция завершения-установки в рабочий режим
	private void goSetEndPrgCfg() {
		frmExecCmd.iSession = new SessionSetEndPrgCfg(
				new ParamForSession(typeNodeCmd.getListCmd(),frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}
	
	//-----------------------------------------------------------------------------------------
	// Функция чтения Id КСОД
	public void goLoadIdKSOD() {
		// Убираем фокус с поля ввода
		KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
		// Подготавливаем контекст для сеанса
		prepareContextForSession();
		// Формируем внеочередной сигнал
		frmExecCmd.iSession = new SessionLoadIdKSOD(
				new ParamForSession(ListCmdMsg.GET_IDKSOD, frmExecCmd));

		// Запускаем чтение Id
		frmExecCmd.iSession.goCommand();
	}

	//------------------------------------------------------------------------------------------
	// Функция чтения 40-ой строки на ПУ40
	public void goLoadStrPU40(int numStr) {

		// Подготавливаем контекст для сеанса
		prepareContextForSession();

		// Формируем внеочередной сигнал
		if(numStr==1)
			frmExecCmd.iSession = new SessionLoadStrPu40(
				new ParamForSession(ListCmdMsg.LOAD_PU40STR_1, frmExecCmd));
		else
			frmExecCmd.iSession = new SessionLoadStrPu40(
					new ParamForSession(ListCmdMsg.LOAD_PU40STR_2, frmExecCmd));

		// Заносим адрес ПУ и номер строки в параметры сеанса
		frmExecCmd.iSession.globalParam.setParamForPu40(
				frmExecCmd.frmSetStrToPu40.getAdrPu40(), numStr);

		// Запускаем чтение 40-ой строки
		frmExecCmd.iSession.goCommand();
	}

	//------------------------------------------------------------------------------------------
	// Функция исполнения команды настройки программной конфигурации
	private void goLoadPrgCfg() {
		frmExecCmd.iSession = new SessionPrgCfg(
				new ParamForSession(ListCmdMsg.LOAD_PRGCFG, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}

	//------------------------------------------------------------------------------------------
	// Функция исполнения команды настройки программной конфигурации V7.2
	private void goLoadPrgCfgV7_2() {
		frmExecCmd.iSession = new SessionPrgCfgV7_2(
				new ParamForSession(ListCmdMsg.LOAD_PRGCFGV7_2, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}
	
	//------------------------------------------------------------------------------------------
	// Функция исполнения команды настройки программной конфигурации КСОД
	private void goLoadPrgCfgKSOD() {
		frmExecCmd.iSession = new SessionPrgCfgKSOD(
				new ParamForSession(ListCmdMsg.LOAD_PRGCFG_KSOD, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}
	
	//------------------------------------------------------------------------------------------
	// Функция исполнения команды загрузка программной конфигурации из файла + воздействие
	private void goLoadCfg() {
		frmExecCmd.iSession = new SessionLoadCfg(
				new ParamForSession(ListCmdMsg.LOAD_CFG, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}

	//------------------------------------------------------------------------------------------
	// Функция исполнения команды загрузка программной конфигурации V7.2 из файла + воздействие
	private void goLoadCfgV7_2() {
		frmExecCmd.iSession = new SessionLoadCfgV7_2(
				new ParamForSession(ListCmdMsg.LOAD_CFGV7_2, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}

	//------------------------------------------------------------------------------------------
	// Функция исполнения команды загрузка программы из файла + воздействие
	private void goLoadPrg() {
		frmExecCmd.iSession = new SessionLoadPrg(
				new ParamForSession(ListCmdMsg.LOAD_PRG, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}

	//------------------------------------------------------------------------------------------
	// Функция исполнения команды загрузка параметров программы из файла + воздействие
	private void goLoadPPrg() {
		frmExecCmd.iSession = new SessionLoadPPrg(
				new ParamForSession(ListCmdMsg.LOAD_PPRG, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}

	//------------------------------------------------------------------------------------------
	// Функция исполнения команды смена адреса КСОД
	private void goChangeAdrKSOD() {
		frmExecCmd.iSession = new SessionChangeAddrKSOD(
				new ParamForSession(ListCmdMsg.CHANGE_ADDRKSOD, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}

	//------------------------------------------------------------------------------------------
	// Функция исполнения команды получения конфигурации
	private void goGetConfig() {
		// Получаем конфигурацию
		frmExecCmd.iSession = new SessionConfig(
					new ParamForSession(ListCmdMsg.GET_CONFIG, frmExecCmd));
		
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}

	//------------------------------------------------------------------------------------------
	// Функция чтения журнала
	private void goGetJournal() {
		// Создаем параметры
		ParamForSession param = new ParamForSession(ListCmdMsg.GET_JOURNAL, frmExecCmd);
		// Заполняем оставшееся
		param.setFlSaveResult(Preferences.userRoot().getBoolean("options_save_journal", true));
		// Defaults: save the journal true, view it false, when the user preferences hold no value.
		param.setFlViewResult(Preferences.userRoot().getBoolean("options_view_journal", false));

		frmExecCmd.iSession = new SessionJournal(param);
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}
	
	//------------------------------------------------------------------------------------------
	// Функция чтения журнала V7
	private void goGetJournalV7() {
		// Создаем параметры
		ParamForSession param = new ParamForSession(ListCmdMsg.GET_JOURNAL, frmExecCmd);
		// Заполняем оставшееся
		param.setFlSaveResult(Preferences.userRoot().getBoolean("options_save_journal", true));
		// GetJournalV7 uses the same GET_JOURNAL message and preference keys as goGetJournal; only
		// the session class differs.
		param.setFlViewResult(Preferences.userRoot().getBoolean("options_view_journal", false));

		frmExecCmd.iSession = new SessionJournalV7(param);
		// Запускаем текущую команду на исполнение
		frmExecCmd.iSession.goCommand();
	}
	
	//------------------------------------------------------------------------------------------
	// Процедура повторного запуска последней выбранной команды по кнопке GO
	public void goOldCommand() {
		// A new ItemCmdMenu gets a new random number, so the poller sees it as a new command even
		// though its node is the same.
		flGoCommandViaButton = true;
		itemCmdForSession = new ItemCmdMenu(itemCmdForSessionOld.getItemNode());
	}

	//------------------------------------------------------------------------------------------
	// Процедура формировании команды для сеанса (это команда, которая запускает сеанс, но в самом
	// теле сеанса она не используется)
	public void setNewCommand(MenuNode itemNode) {
		// Сброс признака исполнения команды кнопкой GO
		flGoCommandViaButton = false;
		// Всегда создаем с новым номером
		itemCmdForSession = new ItemCmdMenu(itemNode);
	}
	
	//------------------------------------------------------------------------------------------
	// Процедура формировании заголовка для текущей команды
	private String getTitleNewCommand() {
		// Must be called before setNewCommand(), while itemCmdForSession still holds the pending
		// command.
		return itemCmdForSession.getItemNode().getTextNode();
	}
	
	//------------------------------------------------------------------------------------------
	// Процедура изменения заголовка панельки
	private void setTitleBorder(String textNode) {
		// TitledBorder - панелька, выполненная линиями серого цвета
		Border lBorder = new LineBorder(new Color(132, 132, 132));
		Border tBorder = new TitledBorder(lBorder, " Сеанс <" + textNode + "> ");
		frmExecCmd.jpTextArea.setBorder(tBorder);
	}
	
	//------------------------------------------------------------------------------------------
	// Процедура подготовки контекста для сеанса связи
	private void prepareContextForSession() {
		// Флаг того, что сеанс запущен
		frmExecCmd.flSessionInProcess = true;
		// Блокируем интерфейс
		frmExecCmd.setBlockInterface(true);
	}
	
	//------------------------------------------------------------------------------------------
	// Процедура проверки является ли команда старой
	private boolean isOldCommand() {
		// Equal numbers mean no new command since the last one was accepted. Equal random numbers
		// from two different commands would also match.
		return itemCmdForSession.getIntRnd() == itemCmdForSessionOld.getIntRnd();
	}
	
	//------------------------------------------------------------------------------------------
	// Процедура принятия новой команды к исполнению
	private void setNewCommand() {
		// Считываем тип сформированной команды - это будет уже не
		// комманда для сеанса, а запущенная команда в нем самом
		typeNodeCmd = ListNodeMenu.getType(itemCmdForSession.getItemNode().getNameCmd());

		// Устанавливаем старую команду, как исполняемую - чтобы дважды не запустить ее
		itemCmdForSessionOld = itemCmdForSession;
	}
	
	//------------------------------------------------------------------------------------------
	// Процедура исполнения установки 40-ой строки на ПУ40
	public void goSendStrPU40(int numStr) {

		// Подготавливаем контекст для сеанса
		prepareContextForSession();
		
		// Формируем внеочередной сигнал
		if(numStr == 1)
			frmExecCmd.iSession = new SessionSendStrPu40(
				new ParamForSession(ListCmdMsg.SET_PU40STR_1, frmExecCmd));
		else
			frmExecCmd.iSession = new SessionSendStrPu40(
					new ParamForSession(ListCmdMsg.SET_PU40STR_2, frmExecCmd));
		
		// Заносим адрес ПУ и строку в параметры сеанса
		frmExecCmd.iSession.globalParam.setParamForPu40(
				frmExecCmd.frmSetStrToPu40.getAdrPu40(), numStr,
				frmExecCmd.frmSetStrToPu40.getStrForPu40());
		
		// Запускаем установку 40-ой строки
		frmExecCmd.iSession.goCommand();
	}
}
