package main.create;

import db.SQLForDB;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Logger;

import utils.ConstantForAll;

/**
 * Builds the configuration tables one statement at a time. Each create or insert method returns
 * the result of execStatement for its own statement only, so the caller decides the order and what
 * to do when a step fails.
 */
public class SQL_CreateTables extends SQLForDB {
	
	public SQL_CreateTables(Logger logger, Connection con) {
		super(logger, con);
		// The logging mode flag of the base class is switched on for every instance at
		// construction.
		setFlLogMode(true);
	}
	
	/**
	 * Always returns false. The work is done only through the individual create and insert
	 * methods.
	 */
	@Override
	public boolean go() {
		return false;
	}
	
	/**
	 * Builds the same descriptive columns as obj (name, type and the three BIN versions) but
	 * without the XML BLOB and CRC columns. The table name is pasted straight into the statement
	 * text, so the caller must pass a plain identifier that does not already exist as a table.
	 * Returns whatever execStatement reports.
	 */
	public boolean createTable_objnew( String strTableName ) {
		
		ArrayList<String> sqlQuery = new ArrayList<String>();
		// The statement is kept as a list of fragments. Every column fragment ends with a comma
		// because the PRIMARY KEY fragment always comes last and closes the parenthesis. A new
		// column must keep its trailing comma and go before that final fragment.
		sqlQuery.add("CREATE TABLE " + strTableName);
		sqlQuery.add("(");
		sqlQuery.add("name VARCHAR(255) not NULL,");
		sqlQuery.add("type VARCHAR(20),");
		sqlQuery.add("ver VARCHAR(10),");
		sqlQuery.add("BINver VARCHAR(10),");
		sqlQuery.add("BINverKSD VARCHAR(10),");
		sqlQuery.add("BINverKSO VARCHAR(10),");
		// The name column is the key, so a second row with the same name is rejected by the
		// database.
		sqlQuery.add("PRIMARY KEY (name))");

		return execStatement( sqlQuery );
	}
	
	public boolean createTable_XMLdev() {
		
		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE xml_dev");
		sqlQuery.add("(");
		sqlQuery.add("id LONG not NULL,");
		sqlQuery.add("XMLdev BLOB,");
		sqlQuery.add("PRIMARY KEY (id))");
		
		return execStatement(sqlQuery);
	}
	
	/**
	 * Seeds xml_sec's twin table xml_dev with a single row whose id is 1 and whose XMLdev is null.
	 * It must run after createTable_XMLdev. Because id is the primary key, a second call on the
	 * same table fails with a duplicate key.
	 */
	public boolean insertFirstDataTo_XMLdev() {
		
		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("INSERT INTO  xml_dev");
		sqlQuery.add("(");
		sqlQuery.add("id,");
		sqlQuery.add("XMLdev");
		sqlQuery.add(") VALUES (");
		sqlQuery.add("1,");
		sqlQuery.add("null");
		sqlQuery.add(")");
		
		return execStatement(sqlQuery);
	}
	
	public boolean createTable_XMLsec() {
		
		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE xml_sec");
		sqlQuery.add("(");
		sqlQuery.add("id LONG not NULL,");
		sqlQuery.add("XMLsec BLOB,");
		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	/**
	 * Same seeding as for xml_dev: one row with id 1 and a null XMLsec. It needs
	 * createTable_XMLsec to have run first and can succeed only once per table.
	 */
	public boolean insertFirstDataTo_XMLsec() {
		
		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("INSERT INTO  xml_sec");
		sqlQuery.add("(");
		sqlQuery.add("id,");
		sqlQuery.add("XMLsec");
		sqlQuery.add(") VALUES (");
		sqlQuery.add("1,");
		sqlQuery.add("null");
		sqlQuery.add(")");
		
		return execStatement(sqlQuery);
	}
	
	/**
	 * Unlike objnew, obj also carries the XML BLOB columns and their LONG CRC companions.
	 */
	boolean createTable_obj() {
		
		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE obj");
		sqlQuery.add("(");
		sqlQuery.add("name VARCHAR(255) not NULL,");
		sqlQuery.add("type VARCHAR(20),");
		sqlQuery.add("ver VARCHAR(10),");
		sqlQuery.add("BINver VARCHAR(10),");
		sqlQuery.add("BINverKSD VARCHAR(10),");
		sqlQuery.add("BINverKSO VARCHAR(10),");
		sqlQuery.add("XMLcmd BLOB,");
		sqlQuery.add("XMLdev BLOB,");
		sqlQuery.add("CRCdev LONG,");
		sqlQuery.add("XMLsec BLOB,");
		sqlQuery.add("CRCsec LONG,");
		sqlQuery.add("PRIMARY KEY (name))");
		
		return execStatement(sqlQuery);
	}
	
	/**
	 * Inserts the single starting row of obj. Only the six text columns are listed, so XMLcmd,
	 * XMLdev, CRCdev, XMLsec and CRCsec start as null. Each constant is wrapped in single quotes
	 * by plain concatenation, so a value containing a quote would change the statement text. A
	 * second run collides on the name primary key.
	 */
	boolean insertFirstDataTo_obj() {
		
		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("INSERT INTO  obj");
		sqlQuery.add("(");
		sqlQuery.add("name,");
		sqlQuery.add("type,");
		sqlQuery.add("ver,");
		sqlQuery.add("BINver,");
		sqlQuery.add("BINverKSD,");
		sqlQuery.add("BINverKSO");
		sqlQuery.add(") VALUES (");
		// The closing comma belongs to the fragment, so the last value (BINverKSO) is the only one
		// without it.
		sqlQuery.add("'" + ConstantForAll.OBJ_NAME + "',");
		sqlQuery.add("'" + ConstantForAll.OBJ_TYPE + "',");
		sqlQuery.add("'" + ConstantForAll.PROG_DBVER_OLD + "',");
		sqlQuery.add("'" + ConstantForAll.PROG_BINVER_OLD + "',");
		sqlQuery.add("'" + ConstantForAll.PROG_BINVER_KSD + "',");
		sqlQuery.add("'" + ConstantForAll.PROG_BINVER_KSO + "'");
		sqlQuery.add(")");
		
		return execStatement(sqlQuery);
	}
	
	// Таблица "Сценарный автомат"
	boolean createTable_script() {

		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE script");
		sqlQuery.add("(");
		sqlQuery.add("id LONG not NULL,");
		sqlQuery.add("id_gong LONG,");
		sqlQuery.add("name VARCHAR(255),");
		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	// Таблица "Команды сценарного автомата"
	boolean createTable_script_cmd() {

		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE script_cmd");
		sqlQuery.add("(");
		sqlQuery.add("id LONG not NULL,");
		sqlQuery.add("id_script LONG,");
		sqlQuery.add("id_gong LONG,");
		sqlQuery.add("id_bk4 LONG,");
		sqlQuery.add("name VARCHAR(255),");
		sqlQuery.add("type_rele1 LONG,");
		sqlQuery.add("timer_rele1 LONG,");
		sqlQuery.add("door_rele1 LONG,");
		sqlQuery.add("type_rele2 LONG,");
		sqlQuery.add("timer_rele2 LONG,");
		sqlQuery.add("door_rele2 LONG,");
		sqlQuery.add("type_rele3 LONG,");
		sqlQuery.add("timer_rele3 LONG,");
		sqlQuery.add("door_rele3 LONG,");
		sqlQuery.add("type_rele4 LONG,");
		sqlQuery.add("timer_rele4 LONG,");
		sqlQuery.add("door_rele4 LONG,");
		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	// Таблица "Устройства АПКП"
	boolean createTable_apkp() {

		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE apkp");
		sqlQuery.add("(");
		
		sqlQuery.add("id LONG not NULL,");		// Идентификатор
		sqlQuery.add("num LONG,");				// Номер устройства
		sqlQuery.add("address LONG,");			// Адрес устройства
		sqlQuery.add("type VARCHAR(10),");		// Тип устройства
		sqlQuery.add("name VARCHAR(255),");		// Имя устройства
		sqlQuery.add("nameVPU VARCHAR(16),");	// Имя ВПУ
		sqlQuery.add("segVPI LONG,");			// № Адрес Сегмента ВПИ представления ВПУ
		sqlQuery.add("strVPI LONG,");			// № Адрес Строки ВПИ представления ВПУ
		sqlQuery.add("TimeOutON LONG,");		// Таймаут постановки на охрану
		sqlQuery.add("numSec LONG,");			// Номер сектора ДО
		sqlQuery.add("nameSec VARCHAR(255),");	// Имя сектора ДО		
		
		// Expands to eight columns, typeIU_1 through typeIU_8, all LONG. Changing the loop bound
		// changes the table layout, and every reader of these columns must agree on the count.
		for (int i = 1; i <= 8; i++) {			//	[1..8] Тип Шлейфа
			sqlQuery.add("typeIU_" + i + " LONG,");
		}
		
		sqlQuery.add("flDirect LONG,");	 	// Прямое(слэш) управление
		sqlQuery.add("AutoVPIU LONG,");	 	// АвтоВПИ ВПУ
		sqlQuery.add("TCPcod VARCHAR(20),");// Код подключения по TCP/IP
		sqlQuery.add("mode LONG,");			// Режим
		sqlQuery.add("pausePUS LONG,");		// Пауза между ПУС
		
		// The three loops that follow each add eight numbered columns, for 24 in total:
		// typeIUcontact_1..8, typeIUpulse_1..8 and toIU_1..8.
		for (int i = 1; i <= 8; i++) {		// [1..8] КЗ шлейфа
			sqlQuery.add("typeIUcontact_" + i + " LONG,");		
		}
		
		for (int i = 1; i <= 8; i++) {		// [1..8] Защита от импульсных помех шлейфа
			sqlQuery.add("typeIUpulse_" + i + " LONG,");		
		}
		
		for (int i = 1; i <= 8; i++) {		// [1..8] Время наведения для шлейфа
			sqlQuery.add("toIU_" + i + " LONG,");		
		}		

		sqlQuery.add("toPUS LONG,");		// Время наведения на ПУС		
		sqlQuery.add("YesNightTime LONG,");	// Использовать время перехода САК
		// Stored as a count of quarter hours, so 22:00 is kept as 88 (22 × 4) and 06:30 as 26 (6 ×
		// 4 + 2).
		sqlQuery.add("BegNightTime LONG,");	// Начало ночного режима — время перехода в помещении 1-го типа (в 1/4 часа)
		sqlQuery.add("EndNightTime LONG,"); // Конец ночного режима — время перехода в помещении 1-го типа (в 1/4 часа)
		sqlQuery.add("v5mode LONG,");		// Версия 5 при режиме Сигма
		sqlQuery.add("IP_KSOD VARCHAR(20),");	// IP-адрес КСОД
		sqlQuery.add("MaskaSubnet VARCHAR(20),");// Маска подсети КСОД
		sqlQuery.add("IP_Gateway VARCHAR(20),");// IP-адрес шлюза КСОД
		sqlQuery.add("IP_Server VARCHAR(20),");	// IP-адрес сервера
		sqlQuery.add("PortServer VARCHAR(10)," );	// Порт сервера
		sqlQuery.add("TimeOutON2 LONG," );		// Таймаут постановки на охрану2
		sqlQuery.add("TimeOpen1 LONG," );		// Время открытия от первой карты
		sqlQuery.add("TimeOpen2 LONG,");		// Время открытия от второй карты
		sqlQuery.add("TypeEthernet LONG,");		// Режим работы Ethernet
		sqlQuery.add("TypeCfg LONG,");	 		// Конфигурация АПКП
		sqlQuery.add("RingUart LONG,");			// Кольцевая линия по Uart
		
		// The loops above end every generated column with a comma, so this key fragment must stay
		// the last one added.
		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	// Таблица "Устройства"
	boolean createTable_device() {

		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE device");
		sqlQuery.add("(");
		
		sqlQuery.add("id LONG not NULL,");			// Идентификатор
		sqlQuery.add("id_apkp LONG,");				// Идентификатор АПКП
		sqlQuery.add("address LONG,");				// Адрес устройства
		sqlQuery.add("type VARCHAR(10),");			// Тип устройства
		sqlQuery.add("name VARCHAR(255),");			// Имя устройства
		sqlQuery.add("nameVPU VARCHAR(16),");		// Имя ВПУ
		sqlQuery.add("segVPI LONG,");				// № Адрес Сегмента ВПИ представления ВПУ
		sqlQuery.add("strVPI LONG,");				// № Адрес Строки ВПИ представления ВПУ
		sqlQuery.add("VPI_seg LONG,");				// Начальная координата сегмента ВПИ по-умолчанию
		sqlQuery.add("VPI_str LONG,");				// Начальная координата строки ВПИ по-умолчанию
		sqlQuery.add("VPI_row LONG," );				// Число разрядов ВПИ
		sqlQuery.add("MASH_type LONG,");			// Тип МАШ
		sqlQuery.add("MASH_numshl LONG,");			// Номер шлейфа МАШ
		sqlQuery.add("BP_type LONG,");				// Тип Блока Питания
		sqlQuery.add("AutoLed LONG,");				// Автоиндикация
		sqlQuery.add("ExtIndication LONG,");		// Расширеннный режим Индикации
		
		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	// Таблица "Дымовые извещатели"
	boolean createTable_smoke() {

		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE smoke");
		sqlQuery.add("(");
		
		sqlQuery.add("id LONG not NULL,");	// Идентификатор
		sqlQuery.add("Row LONG,");					// Строка ВПИ представления извещателя
		sqlQuery.add("Colum LONG,");				// Столец ВПИ представления извещателя
		sqlQuery.add("id_mash LONG,");		// Идентификатор МАШ, к которому подключен извещатель
		sqlQuery.add("id_apkp LONG,");		// Идентификатор АПКП, к которому подключен извещатель
		sqlQuery.add("address LONG,");			// Адрес устройства
		sqlQuery.add("name VARCHAR(255),");	// Имя устройства
		sqlQuery.add("nameVPU VARCHAR(16),");		// Имя ВПУ
		sqlQuery.add("type VARCHAR(50),");	// Тип извещателя
		sqlQuery.add("show VARCHAR(20),");	// Показывать
		sqlQuery.add("id_zone LONG,");	// Группа
		sqlQuery.add("Fault1 LONG,");	// Неисправность шлейфа 1
		sqlQuery.add("Warn_day1 LONG,");	// Предтревога день шлейфа 1
		sqlQuery.add("Warn_night1 LONG,");	// Предтревога ночь шлейфа 1
		sqlQuery.add("Alarm_day1 LONG,");	// Тревога день шлейфа 1
		sqlQuery.add("Alarm_night1 LONG,");	// Тревога ночь шлейфа 1
		sqlQuery.add("Fault2 LONG,");	// Неисправность шлейфа 2
		sqlQuery.add("Warn_day2 LONG,");	// Предтревога день шлейфа 2
		sqlQuery.add("Warn_night2 LONG,");	// Предтревога ночь шлейфа 2
		sqlQuery.add("Alarm_day2 LONG,");	// Тревога день шлейфа 2
		sqlQuery.add("Alarm_night2 LONG,");	// Тревога ночь шлейфа 2
		sqlQuery.add("time_control LONG,");	// Время контроля МАШ
		sqlQuery.add("type_shl1 LONG,");	// Тип шлейфа 1
		sqlQuery.add("type_shl2 LONG,");	// Тип шлейфа 2
		sqlQuery.add("type_shl3 LONG,");	// Тип шлейфа 3
		sqlQuery.add("type_shl4 LONG,");	// Тип шлейфа 4
		sqlQuery.add("zone_1 LONG,");		// Номер группы 1
		sqlQuery.add("zone_2 LONG,");		// Номер группы 2
		sqlQuery.add("zone_3 LONG,");		// Номер группы 3
		sqlQuery.add("zone_4 LONG,");		// Номер группы 4
		sqlQuery.add("type_rele1 LONG,");	// Тип ИМ подключенного на реле 1
		sqlQuery.add("type_rele2 LONG,");	// Тип ИМ подключенного на реле 2
		// Stored in milliseconds, for example 1500 for one and a half seconds.
		sqlQuery.add("delayON LONG,");		// Время замкнутого состояния в миллисекундах , через которое произойдет выключение другого шлейфа (если он включен).
		sqlQuery.add("timeVER LONG,");		// Проверка
		sqlQuery.add("pauseVER LONG,");		// Время, через которое входит в режим проверки,
		sqlQuery.add("autoVER LONG,");		// Автоматическое приглашение,
		sqlQuery.add("keyVER LONG,");		// Тип приглашения на проверку,
		sqlQuery.add("ControlR LONG,");
		sqlQuery.add("ControlR1 LONG,");
																			
		sqlQuery.add("condON_1 LONG,");		// Условие включения ИМ 1
		sqlQuery.add("condON_2 LONG,");		// Условие включения ИМ 2
		sqlQuery.add("condON_3 LONG,");		// Условие включения ИМ 3
		sqlQuery.add("condON_4 LONG,");		// Условие включения ИМ 4
		sqlQuery.add("resultON_1 LONG,");	// Результат включения ИМ 1
		sqlQuery.add("resultON_2 LONG,");	// Результат включения ИМ 2
		sqlQuery.add("resultON_3 LONG,");	// Результат включения ИМ 3
		sqlQuery.add("resultON_4 LONG,");	// Результат включения ИМ 4
		sqlQuery.add("resultOFF_1 LONG,");	// Результат выключения ИМ 1
		sqlQuery.add("resultOFF_2 LONG,");	// Результат выключения ИМ 2
		sqlQuery.add("resultOFF_3 LONG,");	// Результат выключения ИМ 3
		sqlQuery.add("resultOFF_4 LONG,");	// Результат выключения ИМ 4
		
		sqlQuery.add("TimeOutON LONG,");	// Таймаут включения ИМ
		sqlQuery.add("timeON LONG,");	// Время включения ИМ
		sqlQuery.add("timeOFF LONG,");	// Время выключения ИМ
		
		sqlQuery.add("prioritet LONG,");	// Приоритет
		sqlQuery.add("checkON LONG,");		// Режим включения
		sqlQuery.add("HoldON LONG,");		// Таймаут удержания

		sqlQuery.add("Template LONG,");				// Признак использования шаблона
		sqlQuery.add("TemplateId LONG,");				// Идентификатор шаблона
		sqlQuery.add("TemplateDescr VARCHAR(255),");	// Описание шаблона
		sqlQuery.add("TemplateType VARCHAR(50),");	// Тип устройства шаблона
		
		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	// Таблица "Устройства АУ"
	boolean createTable_dev_abu() {

		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE dev_abu");
		sqlQuery.add("(");
		
		sqlQuery.add("id LONG not NULL,");	// Идентификатор
		sqlQuery.add("id_apkp LONG,");		// Идентификатор АПКП
		sqlQuery.add("id_dev LONG,");		// Идентификатор Устройства
		
		sqlQuery.add("TimeOutON LONG,");	// Таймаут включения ИМ
		sqlQuery.add("typeTO LONG,");		// Время проверки
		sqlQuery.add("timeON LONG,");		// Время включения
		sqlQuery.add("timeOFF LONG,");		// Время выключения
		sqlQuery.add("prioritet LONG,");	// Приоритет
		sqlQuery.add("checkON LONG,");		// Режим включения
		
		sqlQuery.add("TypeBtn2 LONG,");		// Тип кнопки
		sqlQuery.add("setVKP LONG,");		// Установленные ВКП
		
		sqlQuery.add("TypeShl_1 LONG,");	// Тип шлейфа 1
		sqlQuery.add("TypeShl_2 LONG,");	// Тип шлейфа 2
		sqlQuery.add("TypeShl_3 LONG,");	// Тип шлейфа 3
		sqlQuery.add("TypeShl_4 LONG,");	// Тип шлейфа 4
		sqlQuery.add("condON_1 LONG,");		// Условие включения ИМ 1
		sqlQuery.add("condON_2 LONG,");		// Условие включения ИМ 2
		sqlQuery.add("condON_3 LONG,");		// Условие включения ИМ 3
		sqlQuery.add("condON_4 LONG,");		// Условие включения ИМ 4
		sqlQuery.add("resultON_1 LONG,");	// Результат включения ИМ 1
		sqlQuery.add("resultON_2 LONG,");	// Результат включения ИМ 2
		sqlQuery.add("resultON_3 LONG,");	// Результат включения ИМ 3
		sqlQuery.add("resultON_4 LONG,");	// Результат включения ИМ 4
		sqlQuery.add("resultOFF_1 LONG,");	// Результат выключения ИМ 1
		sqlQuery.add("resultOFF_2 LONG,");	// Результат выключения ИМ 2
		sqlQuery.add("resultOFF_3 LONG,");	// Результат выключения ИМ 3
		sqlQuery.add("resultOFF_4 LONG,");	// Результат выключения ИМ 4

		sqlQuery.add("TypeRele_1 LONG,");	// Тип реле 1
		sqlQuery.add("TypeRele_2 LONG,");	// Тип реле 2
		
		// Stored in seconds.
		sqlQuery.add("toAUT LONG,");		// Таймаут ожидания АУ на пусковом или перезапусковом шлейфе, сек
		sqlQuery.add("inBlock LONG,");		// Блокировать пуск АУ от ДПЗ.
		
		sqlQuery.add("Z_Rele_1 LONG,");
		sqlQuery.add("Z_Rele_2 LONG,");
		sqlQuery.add("Z_Shl_1 LONG,");
		sqlQuery.add("Z_Shl_2 LONG,");
		sqlQuery.add("Z_Shl_3 LONG,");
		sqlQuery.add("Z_Shl_4 LONG,");
		
		// Z_vkp_1..8 and TypeVkp_1..8 give 16 columns, and the three TypeVkpIO, SetVkpIO and
		// ZoneVkpIO loops below add 24 more, each numbered from 1 to 8.
		for( int i = 1; i <= 8; i++ ) {
			sqlQuery.add("Z_vkp_" + i + " LONG,");	// Установленные фунции
		}
		
		for( int i = 1; i <= 8; i++ ) {
			sqlQuery.add("TypeVkp_" + i + " LONG,");	// Тип ВКП
		}
		
		sqlQuery.add("NcardShl_1 LONG,");	// № БC-4 к которой относится шс1 
		sqlQuery.add("NcardShl_2 LONG,");	// № БC-4 к которой относится шс2 
		sqlQuery.add("NcardShl_3 LONG,");	// № БC-4 к которой относится шс3 
		sqlQuery.add("NcardShl_4 LONG,");	// № БC-4 к которой относится шс4 
		sqlQuery.add("NaShl_1 LONG,");		// 	Номер зоны кнопки шс1 
		sqlQuery.add("NaShl_2 LONG,");		// 	Номер зоны кнопки шс2
		sqlQuery.add("NaShl_3 LONG,");		// 	Номер зоны кнопки шс3
		sqlQuery.add("NaShl_4 LONG,");		// 	Номер зоны кнопки шс4
		sqlQuery.add("TypeBtn_1 LONG,");	// 	Тип АУ кнопки шс1 
		sqlQuery.add("TypeBtn_2 LONG,");	// 	Тип АУ кнопки шс2
		sqlQuery.add("Z_Btn_1 LONG,");		// 	Функции АУ кнопки шс1 
		sqlQuery.add("Z_Btn_2 LONG,");		// 	Функции АУ кнопки шс2
		sqlQuery.add("MassBtn_1 LONG,");	// 	Кол-во зон АУ кнопки шс1 
		sqlQuery.add("MassBtn_2 LONG,");	// 	Кол-во зон АУ кнопки шс2
		
		sqlQuery.add("TypeLock_1 LONG,");	// 	Тип замка 1
		sqlQuery.add("TypeLock_2 LONG,");	// 	Тип замка 2
		sqlQuery.add("TypeLock_3 LONG,");	// 	Тип замка 3
		sqlQuery.add("TypeLock_4 LONG,");	// 	Тип замка 4
		
		for( int i = 1; i <= 8; i++ ) {
			sqlQuery.add("TypeVkpIO_" + i + " LONG,");	// Тип Вкп вх/вых для ВКП вх/вых 1..8
		}
		
		for( int i = 1; i <= 8; i++ ) {
			sqlQuery.add("SetVkpIO_" + i + " LONG,");		// Функции вкп вх/вых для ВКП вх/вых 1..8
		}
		
		for( int i = 1; i <= 8; i++ ) {
			sqlQuery.add("ZoneVkpIO_" + i + " LONG,");		// Зона вкп вх/вых для ВКП вх/вых 1..8
		}
		
		sqlQuery.add("ZoneVKPin LONG,");	// Функции вкп вх
		sqlQuery.add("ZoneVKPout LONG,");	// Функции вкп вых

		sqlQuery.add("HoldON LONG,");		// Таймаут удержания

		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	// Таблица "Устройства КСПА"
		boolean createTable_dev_kspa() {

			ArrayList<String> sqlQuery = new ArrayList<String>();
			sqlQuery.add("CREATE TABLE dev_kspa");
			sqlQuery.add("(");
			
			sqlQuery.add("id LONG not NULL,");	 // Идентификатор
			sqlQuery.add("id_apkp LONG,");		 // Идентификатор АПКП
			sqlQuery.add("id_dev LONG,");		 // Идентификатор Устройства
			
			sqlQuery.add("CodLine_1 LONG,");	 // Код линии 1
			sqlQuery.add("CodLine_2 LONG,");	 // Код линии 2
			sqlQuery.add("CodLine_3 LONG,");	 // Код линии 3
			sqlQuery.add("CodLine_4 LONG,");	 // Код линии 4
			
			// NumCard_1..8 and CodCard_1..8 add 16 columns after the four CodLine columns.
			for( int i = 1; i <= 8; i++ ) {
				sqlQuery.add("NumCard_" + i + " LONG,");	// № док-ра
			}
			
			for( int i = 1; i <= 8; i++ ) {
				sqlQuery.add("CodCard_" + i + " LONG,");	// Код док-ра
			}
			
			sqlQuery.add("PRIMARY KEY (id))");

			return execStatement(sqlQuery);
		}
		
		// Таблица "Устройства ВПИУ"
		boolean createTable_dev_vpiu() {

			ArrayList<String> sqlQuery = new ArrayList<String>();
			sqlQuery.add("CREATE TABLE dev_vpiu");
			sqlQuery.add("(");
			
			sqlQuery.add("id LONG not NULL,");	 // Идентификатор
			sqlQuery.add("id_apkp LONG,");       // Идентификатор АПКП
			sqlQuery.add("id_dev LONG,");	     // Идентификатор Устройства
			
			sqlQuery.add("VPIUM_type LONG,");	 // Тип ВПИУ
			sqlQuery.add("VPIUM_cntplat LONG,"); // Ширина платы ВПИУ
			
			// Sixteen columns named VPIUM_btn1 to VPIUM_btn16, with no underscore before the
			// number, unlike the other numbered columns in this class.
			for( int i = 1; i <= 16; i++ ) {
				sqlQuery.add("VPIUM_btn" + i + " LONG,");	 // Разбивка кнопки ВПИУ в единичку
			}
			
			sqlQuery.add("PRIMARY KEY (id))");

			return execStatement(sqlQuery);
		}
		
	// Таблица "Привязка устройств к зоне и маш"
	boolean createTable_dev_zone() {

		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE dev_zone");
		sqlQuery.add("(");
		sqlQuery.add("id LONG not NULL,");		// Идентификатор записи
		sqlQuery.add("id_apkp LONG,");// Идентификатор АПКП объекта
		sqlQuery.add("id_zone LONG,");	// Идентификатор зоны, на которой находится устройство
		sqlQuery.add("id_dev LONG,");		// Идентификатор устройства
		sqlQuery.add("id_ma LONG,");		// Идентификатор досылаемого МА
		sqlQuery.add("num_mash LONG,");		// Номер устройства, к которому подключен извещатель
		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	/**
	 * Zone settings keyed by id. The zone number is kept separately in address, so two rows may
	 * hold the same zone number under different id_apkp values.
	 */
	boolean createTable_zoneparam() {

		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE zoneparam");
		sqlQuery.add("(");
		sqlQuery.add("id LONG not NULL,");		// Идентификатор зоны в БД
		sqlQuery.add("id_apkp LONG,");// Идентификатор АПКП объекта
		sqlQuery.add("address LONG,");	// Номер зоны

		sqlQuery.add("type VARCHAR(10),");	// Тип
		sqlQuery.add("subtype VARCHAR(10),");// Выбор типа зоны
		sqlQuery.add("numdir LONG,");		// Номер зоны сектора ДО

		sqlQuery.add("name VARCHAR(255),");				// Имя зоны
		sqlQuery.add("nameVPU VARCHAR(16),");				// Имя ВПУ
		sqlQuery.add("cntALARM LONG,");		// Таймаут
		
		sqlQuery.add("PCN_zone LONG,");		// Номер зоны ПЦН
		sqlQuery.add("PCN_card LONG,");		// Номер ПЦН
		
		sqlQuery.add("segVPI LONG,");		// Адрес сегмента ВПИ
		sqlQuery.add("ledVPI LONG,");		// Адрес светодиода ВПИ
		sqlQuery.add("ingroup LONG,");		// Входящие в ГО
		sqlQuery.add("SilentON LONG,");		// Разм.тихая тревога
		sqlQuery.add("Reserv LONG,");		// Обеспечение
		sqlQuery.add("Master LONG,");		// Зона-мастэр
		sqlQuery.add("AutoOFF LONG,");		// Выключение реле по снятию
		sqlQuery.add("ZonePusk LONG,");		// Зона пуска
		sqlQuery.add("AutoAU LONG,");		// Автоматика
		sqlQuery.add("FlSignal LONG,");		// Сигнал ВКП
		sqlQuery.add("PuskNoTO LONG,");		// Исключить время наведения ПУС
		
		sqlQuery.add("num_mash LONG,");		// Номер МАШ
		
		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	// Имена устройств, к которым подключены ДПЗ
	boolean createTable_name_dev() {

		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("CREATE TABLE name_dev");
		sqlQuery.add("(");
		
		sqlQuery.add("id LONG not NULL,");	// Идентификатор
		sqlQuery.add("id_apkp LONG,");		// Идентификатор АПКП
		sqlQuery.add("id_dev LONG,");		// Идентификатор Устройства
		sqlQuery.add("type VARCHAR(50),");	// Тип АУ устройства
		
		// Eight VARCHAR(200) columns, name_1 through name_8, one per connected device.
		for( int i = 1; i <= 8; i++ ) {
			sqlQuery.add("name_" + i + " VARCHAR(200),");	// Имя устройства 1..8
		}

		sqlQuery.add("PRIMARY KEY (id))");

		return execStatement(sqlQuery);
	}
	
	
}
