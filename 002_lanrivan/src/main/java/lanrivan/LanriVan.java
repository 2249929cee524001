package lanrivan;

import comport.SerialPortByJSSC;

import melmevio.ThreadMelmeVio;
import melmevio.queue.QueueSndRcv;

import lanrivan.messenger.CmdForMessenger;
import lanrivan.typecmd.NetCommand;
import lanrivan.typemess.NetMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jssc.SerialPortException;

import main.thread.IdleForSession;

public abstract class LanriVan extends LanriVanUtils { // Класс управления как сессиями так и сеансами
	// данные для организации операций с COM
	public static final int NO_CONTROL_VER = -1;
	public static final int ZERO_CONTROL_VER = 0;
	public int numPartSession; // номер части сессии
	
	// создаем экземпляры классов для вынесения в отдельные потоки
	public ThreadMelmeVio itemMelmeVio;
	public IdleForSession itemIdleSession;
	
	// очередь команд
	public QueueSndRcv <NetCommand> cmdQueue;
	public QueueSndRcv <NetCommand> cmdQueueOffset;
	
	// пул потоков сессии
	ExecutorService executorThreadSession;


/**************************************************************/
	public LanriVan(ParamForSession Param){
		super(Param);
		numPartSession = 0;
		cmdQueue = new QueueSndRcv <NetCommand>();
		cmdQueueOffset = new QueueSndRcv <NetCommand>();

	}

/****************************************************************************************/	

/* Основной запускной метод - рабочие сессии
 * 
 * Задача: выполнять сессии и ответы на них, управлять появлением сообщений на экране
 * 
 * 
 * Блок исходных команд: выполняет все поставленные команды в порядке очередности
*/
	public void goExec(ParamForSession Param){

		//следующий блок определяет, нужно ли продолжать выполнение сессии.
		//возможно не все команды нужно выполнять из списка.
		//! для освоения сессий можно организовывать выполнение одной команды.
		//
		//! этим можно пользоваться при отладке/тестировании
		
		if(globalParam.getCommandForExecution() == ListCmdMsg.EMPTY) { //если выполнение списка пустое 
			//(т.е. нечего выполнять на устройстве, ответы не нужны или устройство отсутствует), то выходим
			isSessionFinished = true;
			// The session is marked finished before returning so waiters polling isSessionFinished
			// do not block.
			return;			
		}
		// Modes are copied into globalParam before the port opens, so the seance thread started
		// below sees them.
		setupModeForExecByGlobalParam(Param);
		// On a failed open no threads start; the session ends at once with no answer (code 0), and
		// the form is told so that it unblocks or goes on to the next part.
		if (!openSerialPortForSession()) {
			lastMessage = new NetMessage(0);
			isSessionFinished = true;
			sendMessageToForm(CmdForMessenger.SESSION_IS_FINISH.getStrVal());
			return;
		}

		// запускаем thread для сессии(по заданной для сессии команде)
		this.executorThreadSession = Executors.newCachedThreadPool(); 
		//-----------------------------
		// порядок запуска:
		//1
		//создаём thread сеанса обмена
		this.itemMelmeVio = new ThreadMelmeVio(	globalParam, 
													this.cmdQueue,
													this.cmdQueueOffset 
													);
		//2
		//запускаем наши рабочие сессии по заданной команде или списку команд
		executorThreadSession.execute(this.itemMelmeVio); // даем команду выполнения	

		//3
		//запускаем бездействующий на время выполнения сессии thread
		this.itemIdleSession = new IdleForSession(this);
		// The idle task runs alongside the seance thread; the cached pool gives each its own
		// thread.
		executorThreadSession.execute(this.itemIdleSession);
		
		//4
		// завершение работы класса, когда завершатся все thread
		executorThreadSession.shutdown();

		//5 
		// LanriVan ждёт завершения снятия общей блокировки-состояния "процесс исполнения сессии"
		boolean interrupted = false;
		while(itemIdleSession.isProcessIdleForSession()) {
			// Poll every 100 ms until the idle task drops its flag; an interrupt is printed and
			// remembered, so goExec returns only when the flag clears, with the thread's interrupt
			// status set again.
			try {
				TimeUnit.MILLISECONDS.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				interrupted = true;
			}
		}
		if (interrupted) Thread.currentThread().interrupt();
	}


	/* множество ветвлений с сравнением, выполнением:
	   вынесено отдельно для понимания работы сессии
	*/
	private void setupModeForExecByGlobalParam(ParamForSession Param) {
/* режим скрытия для самой команды
* как-никак, каждая из серии команд предполагает скрытие
*/
		globalParam.setModeHideMess(Param.isModeHideMess()); 
	
		/** Создание файла **/		
		globalParam.setModeExportToFile(Param.isModeExportToFile());
	
	
		/** установка режима-порядка следования снапшотов*/
		globalParam.setModeControlOrderMess(Param.isModeControlOrderMess());
		
		/** установка режима-управления-нулевого-шага*/
		/** по команде на период сессии **/
		globalParam.setModeControlZeroMess(Param.isModeControlZeroMess());
	}

	
	
	/**
	 * открываем/проверяем COM порт для сессии 
	 * @return true - если открыли порт для дальнейшего соединения
	*/
	private boolean openSerialPortForSession(){

		// A new port object replaces any earlier one on every session.
		globalParam.setSerialPort(new SerialPortByJSSC(this.globalParam.strCOMport));
		// открываем заданный порт в случае ошибки
		try {
			// A false result and a SerialPortException both end in a message to the form and
			// false.
			boolean resInit = globalParam.serialPort.openPort(); // получаем serialPort и проверяем на ошибку открытия com-порта
			if(!resInit) {
				// при ошибке отмечаем
				String strTA = "Ошибка открытия COM-порта";
				sendMessageToForm(strTA);
				return false;
			} else {
				return true;
			}
		}catch(SerialPortException e) {
			//при ошибке отмечаем
			String strTA = "Ошибка: " + e.getPortName() + " - " + e.getExceptionType();
			sendMessageToForm(strTA);
			return false;
		}
	}


	@Override
	public void setStatusButtonTerminate(boolean isTerminate) {
		// itemMelmeVio is set only in goExec after the port opens; before that this throws
		// NullPointerException.
		itemMelmeVio.setStatusButtonTerminate(isTerminate);
	}

	@Override
	public boolean isStatusButtonTerminate() {
		return itemMelmeVio.isStatusButtonTerminate();
	}

}
