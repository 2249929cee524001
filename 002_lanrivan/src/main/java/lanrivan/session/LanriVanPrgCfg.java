/*
 * Builds and launches device write sessions for a control program and for configuration parts.
 * Each public session method resets the mode flags in globalParam and reads a bin file, whose path
 * comes from the user Preferences keys FilePrg or FileCfg, into the shared byteBuffer. The data is
 * then split into fixed-size blocks that are queued on cmdQueue and cmdQueueOffset, and goExec is
 * called. Configuration is sent one part per call through numPart; for the v5 and v7.2 layouts the
 * file is read only when the first part is built, so later parts rely on the buffer that part left
 * behind. Blocks of v5 and v7.2 parts that are all zero are skipped, while program blocks and
 * older-format configuration blocks are always queued.
 */
package lanrivan.session;

import lanrivan.LanriVan;
import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.messenger.ArgForMessenger;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.typecmd.PairedData;
import lanrivan.typecmd.PartCfgV5;
import lanrivan.typecmd.PartCfgV7_2;
import lanrivan.typecmd.TtSend;
import lanrivan.typecmd.TtSendP;
import lanrivan.typecmd.TtSendV7_2;
import lanrivan.typecmd.TtSendv5;

import valdetia.frm.tools.ChangeListDevUtilites;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.stream.IntStream;

import structure.BinFileCfg;

import utils.UtilsForAll;

/**
 * Класс, для общей работы с протоколом обмена УПРАВЛЯЮЩЕЙ
 * ПРОГРАММОЙ и КОНФИГУРАЦИЕЙ УСТРОЙСТВА
 *
 */
public abstract class LanriVanPrgCfg extends LanriVan {

	// Смещение данных управляющей программы в bin-файле
	static final int SHIFT_FOR_PRGFILE = 0x1000;
	/**
	 * Holds the bin file last read by loadBinFileToByteBuffer; the block builders copy the wanted
	 * data to its front in place, so its contents change after each build.
	 */
	private ByteBuffer byteBuffer;
	private Logger logger;

	public LanriVanPrgCfg(ParamForSession param) {
		super(param);
		logger = param.getLogger();
	}

	/**
	 * Left to subclasses; the goExecSession methods below only prepare the queues and hand them to
	 * goExec.
	 */
	@Override
	public abstract void goCommand();
	@Override
	public abstract void goCommandContinue();

	/**
	 * Для исполнения записи УПРАВЛЯЮЩЕЙ ПРОГРАММЫ
	 * 
	 * @return
	 */
	public boolean goExecSessionLoadPrg() {
		// The caret position is stored before the start messages are printed, so error lines from
		// the builders, which use getItemCaretPos, land at this point.
		globalParam.setItemCaretPos(globalParam.messenger.getCaretPosition());
		sendMessageToForm(CmdForMessenger.SESSION_IS_START.getStrVal());
		sendMessageToForm(CmdForMessenger.BLOCKING_BUTTONS_AND_MENU.getStrVal());
		globalParam.setCommandForExecution(ListCmdMsg.LOAD_PRG);

		// Начальные установки
		globalParam.setModeSinglCmd(false);
		globalParam.setModeReadWrite(false);
		globalParam.setModeHideMess(false);
		globalParam.setModeExportToFile(false);
		globalParam.setModeControlZeroMess(false);
		globalParam.setModeControlOrderMess(false);
		globalParam.setModeClearTextArea(false);

		// If the file cannot be read or is over 64K, nothing is executed and false is returned,
		// even though the start and blocking messages have already been sent.
		if (!makeCmdsLoadPrg()) {
			return false;
		}
		goExec(globalParam);
		return true;
	}

	/**
	 * Для исполнения записи УПРАВЛЯЮЩЕЙ ПРОГРАММЫ постранично
	 * 
	 * @return
	 */
	public boolean goExecSessionLoadPPrg() {
		// Same preparation as goExecSessionLoadPrg, but the queue is built page by page and no 64K
		// size check is made.
		globalParam.setItemCaretPos(globalParam.messenger.getCaretPosition());
		sendMessageToForm(CmdForMessenger.SESSION_IS_START.getStrVal());
		sendMessageToForm(CmdForMessenger.BLOCKING_BUTTONS_AND_MENU.getStrVal());
		globalParam.setCommandForExecution(ListCmdMsg.LOAD_PPRG);

		// Начальные установки
		globalParam.setModeSinglCmd(false);
		globalParam.setModeReadWrite(false);
		globalParam.setModeHideMess(false);
		globalParam.setModeExportToFile(false);
		globalParam.setModeControlZeroMess(false);
		globalParam.setModeControlOrderMess(false);
		globalParam.setModeClearTextArea(false);

		if (!makeCmdsLoadPPrg()) {
			return false;
		}

		goExec(globalParam);
		return true;

	}

	/**
	 * Returns null when the bin file could not be read, and false when numPart has nothing to
	 * send: past the last v5 part, an all-zero part, or an unsupported file type. Returns true
	 * once a queue has gone to goExec or, for the older formats, once endItemPart has run for a
	 * part other than 1.
	 */
	public Boolean goExecSessionLoadCfg(int numPart) {

		// Определим тип конфигурации по bin-файлу
		String fileName = Preferences.userRoot().get("FileCfg", "");
		// binFileCfg is an inherited field that makeCmdsLoadCfgV5 reads again to detect the PPU
		// layout, so it must be set before the builders run.
		binFileCfg = ChangeListDevUtilites.getTypeByFileCfg(fileName);

		sendMessageToForm(CmdForMessenger.SESSION_IS_START.getStrVal());
		sendMessageToForm(CmdForMessenger.BLOCKING_BUTTONS_AND_MENU.getStrVal());

		// Начальные установки
		globalParam.setModeSinglCmd(false);
		globalParam.setModeReadWrite(false);
		globalParam.setModeHideMess(false);
		globalParam.setModeExportToFile(false);
		globalParam.setModeControlZeroMess(false);
		globalParam.setModeControlOrderMess(false);
		globalParam.setModeClearTextArea(false);
		
		// Формирование байтового массива комманд в зависиости от начальных
		// условий
		switch (binFileCfg) {
			case BIN_APKP_v5:
			case BIN_KSO_v7:
			case BIN_APKP_v7:
			case BIN_APKP_PPU:
				// у конфигурации v5 три части, дальше передавать нечего
				if (PartCfgV5.getPart(numPart) == PartCfgV5.TPC_NONE) return false;
				sendMessageToForm("Передача конфигурации: часть " + (numPart + 1) + "(3)");
				globalParam.setItemCaretPos(globalParam.messenger.getCaretPosition());
				globalParam.setCommandForExecution(ListCmdMsg.LOAD_CFGV5);

				// Null means the file read failed; true means every block of the part was zero and
				// nothing was queued.
				Boolean result = makeCmdsLoadCfgV5(PartCfgV5.getPart(numPart));

				// ошибка чтения bin-файла
				if (result == null) {
					return null;
				}
				// часть конфигурации пустая, передавать нечего
				if (result) {
					return false;
				}
				
				break;
			// The v7.2 layout has eight parts, each built by makeCmdLoadCfgV7_2 with the same
			// null/true/false meaning as the v5 result.
			case  BIN_APKP_v7_2:
				sendMessageToForm("Передача конфигурации v7.2: часть " + (numPart + 1) + "(8)");
				globalParam.setItemCaretPos(globalParam.messenger.getCaretPosition());
				globalParam.setCommandForExecution(ListCmdMsg.LOAD_CFGV7_2);

				Boolean resultv7_2 = makeCmdLoadCfgV7_2 (PartCfgV7_2.getPart(numPart));

				if (resultv7_2 == null) {
					return null;
				}
				// часть конфигурации пустая, передавать нечего
				if (resultv7_2) {
					return false;
				}
				
				break;
			case BIN_APKP_v3:
			case BIN_KSOD:
			case BIN_KSD:
			case BIN_KSO_64:
				// Older formats send the whole file at once when numPart is 1; for any other
				// numPart the session is closed through endItemPart and goExec is not called.
				if (numPart == 1) {
					sendMessageToForm("Передача конфигурации: ");
					globalParam.setItemCaretPos(globalParam.messenger.getCaretPosition());
					globalParam.setCommandForExecution(ListCmdMsg.LOAD_CFG);
					if (!makeCmdsLoadCfgV3()) {
						return null;
					}
				} else {
					endItemPart();
					return true;
				}
				break;
			default:
				sendMessageToForm("Тип конфигурации bin-файла не поддерживается");
				return false;

		}

		goExec(globalParam);
		return true;

	}

	/**
	 * Формирование всей конфигурации (для формата файла
	 * конфигурации прошлого формата) для передачи в устройство
	 */
	private boolean makeCmdsLoadCfgV3() {
		String fileName = Preferences.userRoot().get("FileCfg", "");
		if (!loadBinFileToByteBuffer(fileName)) {
			return false;
		}

		// The whole file is the configuration, so it is split from byte 0 with no header shift.
		sizeBuffer = byteBuffer.array().length;
		makeCmdLoadPrgCfg(ListCmdMsg.LOAD_CFG, 0);
		return true;
	}

	/**
	 * Builds the queue for one v5-style part. It copies the part's bytes from their shift in the
	 * file to the front of the buffer, cuts them into blocks and queues only blocks holding a
	 * nonzero byte. Returns null on a read failure, true if no block was queued, and false
	 * otherwise.
	 */
	private Boolean makeCmdsLoadCfgV5(PartCfgV5 typeData) {
		int fullBlockCount;
		int partBlockCount;
		byte loByteShift;
		byte hiByteShift;
		byte sizeByte;
		int partShift = 0;
		short offset = 0;
		boolean valueResultCheck = true;
		byte[] iBuff;
		boolean isPPU = binFileCfg == BinFileCfg.BIN_APKP_PPU;

		// файл читается при передаче первой части
		if (typeData == PartCfgV5.TPC_MA) {
			// Only the first part reads the file; TPC_PUS and TPC_ZONE reuse byteBuffer, so TPC_MA
			// must be built before them.
			String fileName = Preferences.userRoot().get("FileCfg", "");
			if (!loadBinFileToByteBuffer(fileName)) {
				return null;
			}
		}

		switch (typeData) {
			case TPC_MA: {
				if (isPPU) {
					// The PPU layout takes its size from TPC_MA_1 but keeps the TPC_MA shift.
					sizeBuffer = PartCfgV5.TPC_MA_1.getSize();
				} else
					sizeBuffer = PartCfgV5.TPC_MA.getSize();
				partShift = PartCfgV5.TPC_MA.getShift();
				break;
			}
			case TPC_PUS: {
				sizeBuffer = PartCfgV5.TPC_PUS.getSize();
				partShift = PartCfgV5.TPC_PUS.getShift();
				break;
			}
			case TPC_ZONE: {
				sizeBuffer = PartCfgV5.TPC_ZONE.getSize();
				partShift = PartCfgV5.TPC_ZONE.getShift();
				break;
			}
			// Any other part leaves sizeBuffer at its previous value and partShift at 0.
			default:
				break;
		}

		// разбиение части на блоки по 47 байт
		fullBlockCount = sizeBuffer / ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
		// Example with a block size of 47 and a 100-byte part: 100 / 47 gives 2 full blocks and
		// 100 - 94 leaves 6 bytes, so three blocks of 47, 47 and 6 bytes at offsets 0, 47 and 94.
		partBlockCount = sizeBuffer - fullBlockCount * ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
		if (partBlockCount > 0) {
			fullBlockCount++;
		}
		iBuff = byteBuffer.array();
		// The part is moved to index 0 inside the same array, so block offsets count from the
		// start of the part, and the bytes at the front of the array are overwritten.
		System.arraycopy(iBuff, partShift, iBuff, 0, sizeBuffer);
		for (int i = 1; i <= fullBlockCount; i++) {
			// The running offset is split into two bytes for the command; for example, offset 300
			// gives lo 0x2C and hi 0x01.
			loByteShift = (byte) (offset & 0x00ff);
			hiByteShift = (byte) ((offset & 0x00ff00) >>> 8 & 0x00ff);
			// Смещение для записи массива - увеличение на размер блока
			sizeByte = ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
			// Only the last block can be shorter, and only when the part size is not a multiple of
			// the block size.
			if (i == fullBlockCount && partBlockCount > 0) {
				offset += partBlockCount;
				sizeByte = (byte) partBlockCount;
			} else {
				offset += ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
			}
			// zeroCheck rebuilds the offset from the same two bytes. A nonzero block is queued and
			// clears valueResultCheck, so the method returns true only if every block was empty.
			try {
				// пустые блоки не передаются
				if (!zeroCheck(loByteShift, hiByteShift, sizeByte, iBuff)) {
					valueResultCheck = false;
					// Two separate command objects are built for the same block, one for each
					// queue.
					cmdQueue.add(new TtSendv5(typeData, loByteShift, hiByteShift, sizeByte, iBuff));
					cmdQueueOffset.add(new TtSendv5(typeData, loByteShift, hiByteShift, sizeByte, iBuff));
				}
			} catch (IndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}
		}
		return valueResultCheck;
	}
	
	/**
	 * Here the file is read on TPC_MA_1, and each of the eight parts takes its size and shift from
	 * its own PartCfgV7_2 constant.
	 */
	private Boolean makeCmdLoadCfgV7_2 (PartCfgV7_2 typeData) { // Общее описание см. в makeCmdsLoadCfgV5 выше
		int fullBlockCount;
		int partBlockCount;
		byte loByteShift;
		byte hiByteShift;
		byte sizeByte;
		int partShift = 0;
		short offset = 0;
		boolean valueResultCheck = true;
		byte[] iBuff;
		
		if (typeData == PartCfgV7_2.TPC_MA_1) {
			String fileName = Preferences.userRoot().get("FileCfg", "");
			if (!loadBinFileToByteBuffer(fileName))
			{
				return null;
			}
		}
		
		switch (typeData) {
			case TPC_MA_1: {
				sizeBuffer = PartCfgV7_2.TPC_MA_1.getSize();
				partShift = PartCfgV7_2.TPC_MA_1.getShift();
				break;
			}
			case TPC_MA_2: {
				sizeBuffer = PartCfgV7_2.TPC_MA_2.getSize();
				partShift = PartCfgV7_2.TPC_MA_2.getShift();
				break;
			}
			case TPC_PUS: {
				sizeBuffer = PartCfgV7_2.TPC_PUS.getSize();
				partShift = PartCfgV7_2.TPC_PUS.getShift();
				break;
			}
			case TPC_ZONE_1: {
				sizeBuffer = PartCfgV7_2.TPC_ZONE_1.getSize();
				partShift = PartCfgV7_2.TPC_ZONE_1.getShift();
				break;
			}
			case TPC_ZONE_2: {
				sizeBuffer = PartCfgV7_2.TPC_ZONE_2.getSize();
				partShift = PartCfgV7_2.TPC_ZONE_2.getShift();
				break;
			}
			case TPC_ZONE_3: {
				sizeBuffer = PartCfgV7_2.TPC_ZONE_3.getSize();
				partShift = PartCfgV7_2.TPC_ZONE_3.getShift();
				break;
			}
			case TPC_ZONE_4: {
				sizeBuffer = PartCfgV7_2.TPC_ZONE_4.getSize();
				partShift = PartCfgV7_2.TPC_ZONE_4.getShift();
				break;
			}
			case TPC_DIRECT: {
				sizeBuffer = PartCfgV7_2.TPC_DIRECT.getSize();
				partShift = PartCfgV7_2.TPC_DIRECT.getShift();
				break;
			}
			default:
				break;
		}
		
		fullBlockCount = sizeBuffer / ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
		partBlockCount = sizeBuffer - fullBlockCount * ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
		if (partBlockCount > 0) {
			fullBlockCount++;
		}
		
		iBuff = byteBuffer.array();
		System.arraycopy(iBuff, partShift, iBuff, 0, sizeBuffer);
		
		for (int i = 1; i <= fullBlockCount; i++) {
			loByteShift = (byte) (offset & 0x00ff);
			hiByteShift = (byte) ((offset & 0x00ff00) >>> 8 & 0x00ff);
			// Смещение для записи массива - увеличение на размер блока
			sizeByte = ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
			if (i == fullBlockCount && partBlockCount > 0) {
				offset += partBlockCount;
				sizeByte = (byte) partBlockCount;
			} else {
				offset += ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
			}
			try {
				if (!zeroCheck(loByteShift, hiByteShift, sizeByte, iBuff)) {
					valueResultCheck = false;
					cmdQueue.add(new TtSendV7_2 (typeData, loByteShift, hiByteShift, sizeByte, iBuff));
					cmdQueueOffset.add(new TtSendV7_2(typeData, loByteShift, hiByteShift, sizeByte, iBuff));
				}
			} catch (IndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}
		}
		return valueResultCheck;
	}

	/**
	 * Returns true when every byte of the block at the given offset is zero. The offset is rebuilt
	 * from the lo and hi bytes through PairedData and masked to 0..0xFFFF. A block that runs past
	 * the end of buff throws IndexOutOfBoundsException, which the callers catch and print, so that
	 * block is not queued.
	 */
	boolean zeroCheck(byte LoByteShift, byte HiByteShift, byte sizeByte, byte[] buff) {
		PairedData paired = new PairedData();
		paired.setLo((byte) (LoByteShift & 0xff));
		paired.setHi((byte) (HiByteShift & 0xff));
		int shift = paired.getIntOffset() & 0xffff;
		// считываем блок проверки
		byte[] arrayCmd = new byte[sizeByte];
		System.arraycopy(buff, shift, arrayCmd, 0, sizeByte);
		IntStream stream = IntStream.range(0, sizeByte).map(i -> arrayCmd[i]);
		if (stream.filter(i -> i != 0).count() == 0) { return true;}
		else {	return false; }
	}

	/**
	 * Формирование всей управляющей программы для передачи в
	 * устройство
	 */
	private boolean makeCmdsLoadPrg() {
		// The program sits at SHIFT_FOR_PRGFILE in the file, so the bytes before it are not sent
		// and sizeBuffer counts only the program.
		String fileName = Preferences.userRoot().get("FilePrg", "");
		if (!loadBinFileToByteBuffer(fileName)) {
			return false;
		}
		sizeBuffer = byteBuffer.array().length - SHIFT_FOR_PRGFILE;

		// Block offsets go out as a lo/hi byte pair, which reaches only 0xFFFF. This check uses
		// the whole file length, header included, and stops before any command is queued.
		if (byteBuffer.array().length > 65535) {
			messenger.putString(new ArgForMessenger(
					" Ошибка: размер управляющей программы больше 64к", true, true, globalParam.getItemCaretPos()));
			return false;
		}

		makeCmdLoadPrgCfg(ListCmdMsg.LOAD_PRG, SHIFT_FOR_PRGFILE);
		return true;
	}

	/**
	 * Формирование всей управляющей программы для постраничной передачи в
	 * устройство
	 */
	private boolean makeCmdsLoadPPrg() {
		// No 64K check here, because the paged builder passes the absolute int position to
		// TtSendP.
		String fileName = Preferences.userRoot().get("FilePrg", "");
		if (!loadBinFileToByteBuffer(fileName)) {
			return false;
		}
		sizeBuffer = byteBuffer.array().length - SHIFT_FOR_PRGFILE;

		makeCmdLoadPPrgCfg(ListCmdMsg.LOAD_PPRG, SHIFT_FOR_PRGFILE);
		return true;
	}

	/**
	 * Разбиение буфера УПРАВЛЯЮЩЕЙ ПРОГРАММЫ на блоки для постраничной передачи
	 * 
	 * @param itemCmd
	 * @param shiftFile
	 */
	private void makeCmdLoadPPrgCfg(ListCmdMsg itemCmd, int shiftFile) {

		// intShift is the absolute position in the program and is what each TtSendP receives.
		// offset only tracks the position within page 0, so that no block there crosses the 0xFFFF
		// boundary.
		int intShift = 0;
		byte sizeByte;
		int offset = 0;
		byte[] iBuff = byteBuffer.array();
		int page = 0;
		System.arraycopy(iBuff, shiftFile, iBuff, 0, sizeBuffer);
		while (intShift < sizeBuffer) {
			sizeByte = ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;

			// page is bits 16 to 23 of intShift: 0 below 0x10000, and 1 from 0x10000 up to
			// 0x1FFFF.
			page = (byte) ((intShift & 0xff0000) >>> 16 & 0xff);

			if (intShift + sizeByte > sizeBuffer) {
				// The last block carries only the bytes left over, which is always fewer than 47; on
				// page 0 it too ends at 0xFFFF, and the rest goes on page 1 in the next block.
				sizeByte = (byte) (sizeBuffer - intShift);
				if (page == 0 && (offset + sizeByte) > 0x10000) sizeByte = (byte) (0x10000 - offset);
				offset += sizeByte;
			} else {// на нулевой странице блок не должен выходить за границу 0xffff
				// Example: with offset 65500, 65500 + 47 runs past 0xFFFF, so the block is cut to 36
				// bytes ending at 0xFFFF, and the next one starts page 1 at 0x10000.
				if (page == 0 && (offset + ParamForSession.NETCOM_MAX_BLK_DATA_SIZE) > 0xffff) {
					sizeByte = (byte) (0x10000 - offset);
					// After the reset the page-0 check stops applying, because intShift reaches
					// 0x10000 on the next pass and page becomes 1.
					offset = 0;
				} else {
					offset += ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
				}
			}
            	try {
                cmdQueue.add(new TtSendP(intShift, sizeByte, iBuff));
				cmdQueueOffset.add(new TtSendP(intShift, sizeByte, iBuff));
				}
			 catch (IndexOutOfBoundsException ex) {
				ex.printStackTrace();
			}
			// Advancing by the possibly shortened size keeps the blocks contiguous, so a shortened
			// block is followed by one starting exactly at 0x10000.
			intShift += sizeByte;
		}
	}

	/**
	 * Разбиение буфера программы или конфигурации на блоки для передачи
	 * 
	 * @param itemCmd
	 * @param shiftFile
	 */
	private void makeCmdLoadPrgCfg(ListCmdMsg itemCmd, int shiftFile) { // формирует очередь сообщений для отправки
		// Unlike the v5 and v7.2 builders, this one queues every block, zero or not, and tags each
		// with itemCmd (LOAD_CFG or LOAD_PRG). offset is a short split into lo and hi bytes, so
		// only the low 16 bits of each position reach TtSend.
		int fullBlockCount;
		int partBlockCount;
		byte loByteShift;
		byte hiByteShift;
		byte sizeByte;
		short offset = 0;
		byte[] iBuff;

		// разбиение буфера на блоки по 47 байт
		fullBlockCount = sizeBuffer / ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
		partBlockCount = sizeBuffer - fullBlockCount * ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
		if (partBlockCount > 0) {
			fullBlockCount++;
		}

		iBuff = byteBuffer.array();
		// After this copy, block offsets count from the start of the program or configuration data
		// rather than from the start of the file.
		System.arraycopy(iBuff, shiftFile, iBuff, 0, sizeBuffer);
            
		for (int i = 1; i <= fullBlockCount; i++) {
			loByteShift = (byte) (offset & 0x00ff);
			hiByteShift = (byte) ((offset & 0x00ff00) >>> 8 & 0x00ff);
			// Смещение для записи массива - увеличение на размер блока
			sizeByte = ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
			if (i == fullBlockCount && partBlockCount > 0) {
				offset += partBlockCount;
				sizeByte = (byte) partBlockCount;
			} else {
				offset += ParamForSession.NETCOM_MAX_BLK_DATA_SIZE;
			}
            
			try {
				cmdQueue.add(new TtSend(itemCmd, loByteShift, hiByteShift, sizeByte, iBuff));
				cmdQueueOffset.add(new TtSend(itemCmd, loByteShift, hiByteShift, sizeByte, iBuff));
				
			} catch (IndexOutOfBoundsException ex) {
				ex.printStackTrace();

			}
		}
	}

	/**
	 * Считывание бинарного файла
	 *
	 * @param strFileName
	 * @return Возвращаем результат проверки на преобразование из файла
	 */
	public boolean loadBinFileToByteBuffer(String strFileName) {
		// On success byteBuffer is replaced by a wrapper over the file bytes, which the builders
		// then read and shift in place. On IOException an error line goes to the messenger and the
		// form, byteBuffer keeps its old contents, and false is returned.
		byte[] iBuff;
		try {
				iBuff = UtilsForAll.readByteFile(strFileName);
				byteBuffer = ByteBuffer.wrap(iBuff);
			if (!byteBuffer.hasArray()) {
				messenger.putString(new ArgForMessenger("Ошибка!", true, true, globalParam.getItemCaretPos()));
				sendMessageToForm("Ошибка чтения bin-файл: " + strFileName);
				return false;
			} else {
				return true;
			}
		} catch (IOException e) {
			messenger.putString(new ArgForMessenger("Ошибка!", true, true, globalParam.getItemCaretPos()));
			sendMessageToForm("Ошибка чтения bin-файл: " + strFileName);
			return false;
		}

	}

}
