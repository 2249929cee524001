package containers;

import lanrivan.ListCmdMsg;

/**
 * Each menu node carries the protocol command it triggers; grouping and settings nodes carry
 * ListCmdMsg.NONE, so NONE here means "no command", not a missing value.
 */
public  enum ListNodeMenu {

	NODE_ROOT_MAINMENU(ListCmdMsg.NONE), //нет группы для меню

	NODE_SINGL_CMD(ListCmdMsg.NONE), //нет команды для одиночной команды(входные данные от общего родительского узла)
	NODE_PUTDATA_CMD(ListCmdMsg.NONE), //нет команды для папкти отправки данных(входные данные от общего родительского узла)
	NODE_GETDATA_CMD(ListCmdMsg.NONE), //нет команды для папкти получения данных(входные данные от общего родительского узла)
	NODE_SET_PARAM(ListCmdMsg.NONE), //нет команды


//операции с входными и выходными данными

	NODE_CMD_GETVER(ListCmdMsg.GET_VER), //получить версию загрузчика
	NODE_CMD_GETCRC(ListCmdMsg.GET_CRC), //получить контрольную сумму загрузчика
	NODE_CMD_GETCRCPRG(ListCmdMsg.GET_CRCPRG), //получить контрольную сумму программы

	NODE_CMD_ENDCFG(ListCmdMsg.END_CFG), // "Завершить работу с конфигурацией"
	NODE_CMD_ENDPRG(ListCmdMsg.END_PRG), // "Завершить работу с программой пользователя"

	NODE_CMD_LOADCFG(ListCmdMsg.LOAD_CFG), //"Загрузить конфигурацию"               
	NODE_CMD_LOADCFGV7_2(ListCmdMsg.LOAD_CFGV7_2), //"Загрузить конфигурацию V7.2"
	NODE_CMD_LOADPRG(ListCmdMsg.LOAD_PRG), //"Загрузить программу"
	NODE_CMD_LOADPPRG(ListCmdMsg.LOAD_PPRG), //"Загрузить ПЧ"

	NODE_CMD_SETCFG(ListCmdMsg.SET_CFG), //"Установить конфигурацию"
	NODE_CMD_SETPRG(ListCmdMsg.SET_PRG), //"Установить программу"

	NODE_CMD_SETTIME(ListCmdMsg.SET_TIME), //"Установить время"

	NODE_CMD_GETCFG(ListCmdMsg.GET_CONFIG), //"Выгрузить конфигурацию"
	NODE_CMD_GETMESS(ListCmdMsg.GET_JOURNAL),  // "Выгрузить журнал"
	/**
	 * Shares GET_JOURNAL with NODE_CMD_GETMESS, so getTypeCmd cannot tell the two apart and
	 * returns the same command for both.
	 */
	NODE_CMD_GETMESSV7(ListCmdMsg.GET_JOURNAL),  // "Выгрузить журнал" V7

	NODE_CMD_PRGCFG(ListCmdMsg.LOAD_PRGCFG), //"Загрузить конфигурацию"
	NODE_CMD_PRGCFGV7_2(ListCmdMsg.LOAD_PRGCFGV7_2), //"Загрузить конфигурацию v7.2"
	NODE_CMD_PRGCFGKSOD(ListCmdMsg.LOAD_PRGCFG_KSOD), //"Загрузить КСОД"      

	NODE_CMD_SENDSTR1PU40(ListCmdMsg.LOAD_SENDPU40_1), //"PU-40, Послать строку в канал 1"
	NODE_CMD_SENDSTR2PU40(ListCmdMsg.LOAD_SENDPU40_2), //"PU-40, Послать строку в канал 2"

	NODE_CMD_CHANGEADDRKSOD(ListCmdMsg.CHANGE_ADDRKSOD),	//команда "Изменить адрес КСОД"

	

	NODE_ROOT_PARAMSMENU(ListCmdMsg.NONE), //нет команды для общего родительского пункта
	NODE_SET_MODE(ListCmdMsg.NONE), //нет команды
	NODE_SET_SERIAL(ListCmdMsg.NONE), //нет команды для параметров подключения к микроконтроллеру
	NODE_SET_SEANCE(ListCmdMsg.NONE), //нет команды
	NODE_SET_ABOUT(ListCmdMsg.NONE), //нет комманды для описания ОФ
	NODE_SET_SERIAL_COM(ListCmdMsg.NONE), //нет комманды для настройки COM-порта
	NODE_SET_SEANCE_PARAM(ListCmdMsg.NONE),	//параметры сеанса
	NODE_SET_ENVIRON(ListCmdMsg.NONE),	//переключение на PU-40 или файл
	NODE_SET_ENVIRON_FILEPRG(ListCmdMsg.NONE),	//выбор файла, размещение информации

	DEBUG(ListCmdMsg.NONE), //нет иформации для вывода

	NONE(ListCmdMsg.NONE)	//комманда которая ничего не значит
	;

	private ListCmdMsg cmdVal = ListCmdMsg.NONE;

	ListNodeMenu(ListCmdMsg cmdVal) {
		this.cmdVal = cmdVal;
	}

	//возвращаем значение которое соответствует данному типу
	public ListCmdMsg getListCmd(){
		return cmdVal;
	}

	/**
	 * Exact, case-sensitive match on the constant name; null or unknown input returns NONE rather
	 * than throwing, so callers must treat NONE as "not found".
	 */
	public static ListNodeMenu getType(String pType) {
		for (ListNodeMenu type: values()) {
			if (type.name().equals(pType)) {
				return type;
			}
		}
		return NONE;
	}

	/**
	 * Looks up by command name, not node name, and returns the first node's command in declaration
	 * order. Since the matched name already is the command, a hit returns
	 * ListCmdMsg.valueOf(pType); a miss returns ListCmdMsg.NONE.
	 */
	public static ListCmdMsg getTypeCmd(String pType) {
		for (ListNodeMenu type: values()) {
			if (type.getListCmd().name().equals(pType)) {
				return type.getListCmd();
			}
		}
		return ListCmdMsg.NONE;
	}

	
};
