/*
 * ControllerStub: a stand-in for the APKP / KSO / KSO.D4 controller (with its PU-40 panels), which these
 * machines lack. It is not part of the programs; it lets WorkingBySerial (002_lanrivan) talk through its
 * real serial code (jssc) to something on a pseudo-terminal. start.sh in this folder makes the pty pair
 * with socat and starts it; run alone it is:
 *
 *   java stubs/controller/ControllerStub.java <pty> [key=value ...]
 *
 * <pty> is the stand-in's end of the pair (a raw pty made by socat). The keys (all optional):
 *   address=1            its own address (frame byte 3); frames to other addresses are not answered,
 *                        except those to 119 that carry the by-ID address change
 *   version=212          v5 format (one number, 13-byte GET_VER reply) or e.g. 7.0.3 (v7 format, 15 bytes)
 *   memtype=7            memory type in GET_VER (default 7 for a v5 version, 8 for a v7 one)
 *   status=3             status bits: 0x02 program connected, 0x01 configuration connected
 *   lock=0               lock state (T_LOCK)
 *   id=01 02 03 04 05 06 the 6-byte KSO.D4 ID, as GET_IDKSOD gives it (spaces optional)
 *   pu40.<adr>.<1|2>=txt a PU-40 line (26 chars Cp866, space-padded; unset lines are spaces)
 *   cfglayout=v5|v72     how the parts of the config load (code 69) lie in the image (PartCfgV5 or
 *                        PartCfgV7_2); default v72 for a 7.2.x version or a 417920-byte cfgfile, else v5
 *   cfgfile=<path>       configuration image to start with (a config .bin, whole)
 *   prgfile=<path>       program to start with: a program .bin, its image is the bytes from 0x1000
 *   journal=<path>       journal memory served by GET_MESS: the raw records back to back (11 bytes
 *                        each for v5, 16 for v7); beyond it v5 reads zeros, v7 reads erased 0xFF
 *   reply=direct|late    direct: an SD is answered by the reply SD; late: by RR, the reply waits for
 *                        the next RR poll (the other variant the program accepts)
 *   state=<path>         state file: read at start if it exists (the keys above), the arguments win;
 *                        rewritten (atomically) after every change, see writeState(); the blocks of a
 *                        load are written at the next other frame (the EP ending the exchange), so it
 *                        is current whenever the link is idle
 *   dump=<dir>           the stored images are written to <dir>/prg.bin and <dir>/cfg.bin at start, at
 *                        the end of each exchange (EP) where they changed, and at exit
 *
 * Framing: 00 E6 02, dst, src, link command, N, header sum, N payload bytes, 16-bit data
 * sum low byte first. Header sum = low 8 bits of the sum of bytes 3..6; data sum = low 16 bits of the sum
 * of the payload bytes (utils.UtilsForAll calcOneByteCRC / calcTwoByteCRC). Replies go to address 0 (PC)
 * from the stand-in's own address. Link commands: EP 2, ER 3, RR 4, RNR 5, SD 6.
 */

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class ControllerStub {

	static final int EP = 2, RR = 4, RNR = 5, SD = 6;
	static final int BY_ID_ADDRESS = 119;
	static final int GET_MEM_BASE = 0x9600;                 // SessionConfig.ADRSTART
	static final int[] V5_SHIFT = {0, 0x10000, 0x12080};     // PartCfgV5 MA, PUS, ZONE; also the GET_CFG sections
	static final int[] V72_SHIFT = {0, 0x10000, 0x20000, 0x22080, 0x32080, 0x42080, 0x52080, 0x62080}; // PartCfgV7_2
	static final int V5_SIZE = 0x16080, V72_SIZE = 0x66080;
	static final Charset CP866 = Charset.forName("Cp866");

	/** A memory image: bytes, their count and their plain sum (kept as bytes are written). */
	static class Image {
		byte[] data = new byte[0];
		int size;
		long sum;
		boolean dirty = true;

		void reset(int newSize) { data = new byte[newSize]; size = newSize; sum = 0; dirty = true; }

		void load(byte[] bytes) { reset(0); write(0, bytes, 0, bytes.length); }

		void write(int off, byte[] src, int from, int len) {
			if (off + len > data.length) data = Arrays.copyOf(data, Math.max(off + len, data.length * 2));
			for (int i = 0; i < len; i++) {
				sum += (src[from + i] & 0xFF) - (data[off + i] & 0xFF);
				data[off + i] = src[from + i];
			}
			size = Math.max(size, off + len);
			dirty = true;
		}

		int get(int off) { return off >= 0 && off < size ? data[off] : 0; }
	}

	// state
	int address = 1, oldAddress = -1, memType, status = 3, lock;
	int[] version = {212};
	byte[] id = {1, 2, 3, 4, 5, 6};
	String clock = "none";
	int weekday;
	String cfgLayout, replyMode = "direct";
	final TreeMap<Integer, String[]> pu40 = new TreeMap<>();
	final Image prg = new Image(), cfg = new Image();
	byte[] journal = new byte[0];
	Path statePath, dumpDir;

	// link
	OutputStream out;
	byte[] lastFrame;
	final ArrayDeque<byte[]> pending = new ArrayDeque<>();
	long lastFrameMs;
	int lastCode = -1;
	boolean stateDirty;

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: java ControllerStub.java <pty> [key=value ...]  (see the top comment)");
			System.exit(2);
		}
		ControllerStub stub = new ControllerStub();
		stub.configure(Arrays.copyOfRange(args, 1, args.length));
		stub.run(args[0]);
	}

	// ------------------------------------------------------------------------------------------ setup

	void configure(String[] args) throws IOException {
		Map<String, String> opt = new LinkedHashMap<>();
		Map<String, String> cmd = parse(Arrays.asList(args));
		if (cmd.containsKey("state")) {
			statePath = Path.of(cmd.get("state"));
			if (Files.exists(statePath)) opt.putAll(parse(Files.readAllLines(statePath, StandardCharsets.UTF_8)));
		}
		opt.putAll(cmd);
		for (Map.Entry<String, String> e : opt.entrySet()) {
			String k = e.getKey(), v = e.getValue();
			switch (k) {
				case "address": address = Integer.parseInt(v.trim()) & 0xFF; break;
				case "version": version = Arrays.stream(v.trim().split("\\.")).mapToInt(Integer::parseInt).toArray(); break;
				case "memtype": memType = Integer.parseInt(v.trim()); break;
				case "status": status = Integer.decode(v.trim()) & 0xFF; break;
				case "lock": lock = Integer.parseInt(v.trim()) & 0xFF; break;
				case "id": id = parseId(v); break;
				case "clock": clock = v; break;
				case "clock.weekday": weekday = Integer.parseInt(v.trim()); break;
				case "cfglayout": cfgLayout = v.trim(); break;
				case "reply": replyMode = v.trim(); break;
				case "cfgfile": cfg.load(Files.readAllBytes(Path.of(v))); break;
				case "prgfile": {
					byte[] f = Files.readAllBytes(Path.of(v));
					prg.load(Arrays.copyOfRange(f, Math.min(0x1000, f.length), f.length));
					break;
				}
				case "journal": journal = Files.readAllBytes(Path.of(v)); break;
				case "dump": dumpDir = Path.of(v); Files.createDirectories(dumpDir); break;
				case "state": break;
				default:
					if (k.matches("pu40\\.\\d+\\.[12]")) {
						String[] p = k.split("\\.");
						pu40.computeIfAbsent(Integer.parseInt(p[1]), a -> new String[] {"", ""})[Integer.parseInt(p[2]) - 1] = v;
					} else if (!k.contains(".")) {   // prg.size and the like are output only
						throw new IllegalArgumentException("unknown key: " + k);
					}
			}
		}
		if (memType == 0 && !opt.containsKey("memtype")) memType = isV7() ? 8 : 7;
		if (cfgLayout == null) cfgLayout = (isV7() && version.length > 1 && version[1] == 2) || cfg.size == V72_SIZE ? "v72" : "v5";
	}

	static Map<String, String> parse(Iterable<String> lines) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String line : lines) {
			int eq = line.indexOf('=');
			if (line.startsWith("#") || eq < 1) continue;
			String v = line.substring(eq + 1);
			if (v.startsWith("\\ ")) v = v.substring(1);
			m.put(line.substring(0, eq).trim(), v.replace("\\\\", "\\"));
		}
		return m;
	}

	static byte[] parseId(String s) {
		String hex = s.replaceAll("[^0-9A-Fa-f]", "");
		if (hex.length() != 12) throw new IllegalArgumentException("id needs 6 hex bytes: " + s);
		byte[] b = new byte[6];
		for (int i = 0; i < 6; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	boolean isV7() { return version.length > 1; }

	// ------------------------------------------------------------------------------------------ link layer

	void run(String ptyPath) throws IOException {
		try (InputStream in = new FileInputStream(ptyPath); OutputStream o = new FileOutputStream(ptyPath)) {
			out = o;
			writeState();
			dump();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> { try { dump(); writeState(); } catch (IOException ignored) { } }));
			System.out.println("READY address=" + address + " version=" + versionText() + " pty=" + ptyPath);
			System.out.flush();
			byte[] buf = new byte[4096], chunk = new byte[4096];
			int len = 0;
			long lastByteMs = 0;
			int n;
			while ((n = in.read(chunk)) > 0) {
				long now = System.currentTimeMillis();
				if (now - lastByteMs > 1000) len = 0;      // a frame left unfinished for a second is dropped
				lastByteMs = now;
				if (len + n > buf.length) buf = Arrays.copyOf(buf, len + n + 4096);
				System.arraycopy(chunk, 0, buf, len, n);
				len += n;
				len = takeFrames(buf, len);
			}
		} catch (IOException e) {
			log("pty closed: " + e.getMessage());
		}
	}

	/** Handles every whole frame at the start of buf; returns the count of bytes kept for later. */
	int takeFrames(byte[] buf, int len) throws IOException {
		int pos = 0;
		while (true) {
			while (pos < len && !titleAt(buf, pos, len)) pos++;
			if (len - pos < 8) break;
			if ((sum(buf, pos + 3, 4) & 0xFF) != (buf[pos + 7] & 0xFF)) { pos++; continue; }
			int n = buf[pos + 6] & 0xFF;
			int total = n > 0 ? 8 + n + 2 : 8;
			if (len - pos < total) break;
			byte[] payload = Arrays.copyOfRange(buf, pos + 8, pos + 8 + n);
			boolean dataOk = n == 0 || (sum(buf, pos + 8, n) & 0xFFFF) == ((buf[pos + 8 + n] & 0xFF) | (buf[pos + 9 + n] & 0xFF) << 8);
			frame(buf[pos + 3] & 0xFF, buf[pos + 5] & 0xFF, payload, dataOk);
			pos += total;
		}
		System.arraycopy(buf, pos, buf, 0, len - pos);
		return len - pos;
	}

	/** The title 00 E6 02 starts at i (or as much of it as has come). */
	static boolean titleAt(byte[] b, int i, int len) {
		return b[i] == 0 && (i + 1 >= len || (b[i + 1] & 0xFF) == 0xE6) && (i + 2 >= len || b[i + 2] == 2);
	}

	static int sum(byte[] b, int from, int count) {
		int s = 0;
		for (int i = from; i < from + count; i++) s += b[i] & 0xFF;
		return s;
	}

	void frame(int dst, int link, byte[] payload, boolean dataOk) throws IOException {
		long now = System.currentTimeMillis();
		if (oldAddress >= 0 && now - lastFrameMs > 1000) oldAddress = -1;  // the old address lives to the end of the seance
		lastFrameMs = now;
		boolean mine = dst == address || dst == oldAddress;
		if (!mine && dst != BY_ID_ADDRESS) return;
		if (!dataOk) { send(RNR, null); return; }
		int code = link == SD && payload.length > 0 ? payload[0] & 0xFF : -1;
		if (stateDirty && !(code == 1 || code == 2 || code == 69 || code == 78)) writeState();  // a load is written at its end
		switch (link) {
			case RR:
				if (pending.isEmpty()) send(RR, null); else send(SD, pending.poll());
				break;
			case EP:
				dump();
				send(EP, null);
				break;
			case RNR:
				if (lastFrame != null) write(lastFrame); else send(RR, null);
				break;
			case SD:
				if (!mine && (payload.length == 0 || (payload[0] & 0xFF) != 79)) return;  // at 119 only the address change
				byte[] reply = command(payload);
				if (reply == null) send(RR, null);
				else if (replyMode.equals("late")) { pending.add(reply); send(RR, null); }
				else send(SD, reply);
				break;
			default:
				break;
		}
	}

	void send(int link, byte[] payload) throws IOException {
		int n = payload == null ? 0 : payload.length;
		byte[] f = new byte[n > 0 ? 10 + n : 8];
		f[1] = (byte) 0xE6; f[2] = 2; f[3] = 0; f[4] = (byte) address; f[5] = (byte) link; f[6] = (byte) n;
		f[7] = (byte) sum(f, 3, 4);
		if (n > 0) {
			System.arraycopy(payload, 0, f, 8, n);
			int s = sum(f, 8, n);
			f[8 + n] = (byte) s;
			f[9 + n] = (byte) (s >> 8);
		}
		lastFrame = f;
		write(f);
	}

	void write(byte[] f) throws IOException { out.write(f); out.flush(); }

	// ------------------------------------------------------------------------------------------ commands

	static int u(byte[] p, int i) { return i < p.length ? p[i] & 0xFF : 0; }

	static byte[] reply(int code, int size) { byte[] r = new byte[size]; r[0] = (byte) code; return r; }

	/** Carries out one SD request; returns the reply payload, or null for none (RR). */
	byte[] command(byte[] p) throws IOException {
		int code = u(p, 0), prev = lastCode;
		boolean first = code != prev;   // the first of a run of the same command (a load starts a new image)
		lastCode = code;
		byte[] r = null;
		switch (code) {
			case 26: // T_GET_VER_REQ -> P_GET_VER (3)
				log("GET_VER");
				if (isV7()) {
					r = reply(3, 15);
					for (int i = 0; i < 3; i++) r[10 + i] = (byte) (i < version.length ? version[i] : 0);
					r[13] = (byte) status; r[14] = (byte) memType;
				} else {
					r = reply(3, 13);
					r[10] = (byte) version[0]; r[11] = (byte) status; r[12] = (byte) memType;
				}
				return r;
			case 6: // T_GET_CRC_REQ -> P_GET_CRC (2)
				log("GET_CRC " + (cfg.sum & 0xFFFF));
				return sumReply(2, cfg.sum);
			case 81: // T_GET_CRC_PRG -> P_GET_CRCPRG (61)
				log("GET_CRCPRG " + (prg.sum & 0xFFFF));
				return sumReply(61, prg.sum);
			case 80: // T_GET_IDKSOD -> P_GET_IDKSOD (60)
				log("GET_IDKSOD");
				r = reply(60, 16);
				System.arraycopy(id, 0, r, 10, 6);
				return r;
			case 11: // T_LOCK(f) -> P_LOCK (22)
				lock = u(p, 4);
				log("T_LOCK " + lock);
				writeState();
				r = reply(22, 11);
				r[10] = (byte) lock;
				return r;
			case 5: // T_END(f): f 0 = program (0x02), 1 = configuration (0x01)
			case 3: // T_SET(f)
				int bit = u(p, 4) == 0 ? 0x02 : u(p, 4) == 1 ? 0x01 : 0;
				status = code == 5 ? status & ~bit : status | bit;
				log((code == 5 ? "T_END " : "T_SET ") + u(p, 4) + " -> status " + status);
				writeState();
				return null;
			case 8: // T_SET_TIME: yy MM dd wd hh mm ss cc, BCD
				clock = String.format("20%02x-%02x-%02xT%02x:%02x:%02x.%02x", u(p, 1), u(p, 2), u(p, 3), u(p, 5), u(p, 6), u(p, 7), u(p, 8));
				weekday = (u(p, 4) >> 4) * 10 + (u(p, 4) & 0x0F);
				log("T_SET_TIME " + clock + " weekday " + weekday);
				writeState();
				return null;
			case 79: { // T_CHANGE_ADRKSOD: ID bytes reversed, new address
				boolean match = true;
				for (int k = 0; k < 6; k++) match &= (byte) u(p, 1 + k) == id[5 - k];
				log("CHANGE_ADRKSOD to " + u(p, 7) + (match ? "" : ": ID does not match, ignored"));
				if (match && u(p, 7) != address) {
					oldAddress = address;
					address = u(p, 7);
					writeState();
				}
				return null;
			}
			case 47: { // GET_PU40_LIN -> PUT_PU40_LIN (47), text at 11..36
				int line = u(p, 4);
				log("GET_PU40_LIN " + u(p, 1) + " line " + (line + 1));
				if (line > 1) return null;
				r = reply(47, 37);
				r[10] = (byte) line;
				System.arraycopy(pu40Line(u(p, 1), line).getBytes(CP866), 0, r, 11, 26);
				return r;
			}
			case 46: { // WR_PU40_LIN: text at 5..30
				int line = u(p, 4);
				if (line > 1) return null;
				String text = new String(p, 5, Math.max(0, Math.min(26, p.length - 5)), CP866);
				pu40.computeIfAbsent(u(p, 1), a -> new String[] {"", ""})[line] = text;
				log("WR_PU40_LIN " + u(p, 1) + " line " + (line + 1) + ": " + text.stripTrailing());
				writeState();
				return null;
			}
			case 1: // T_LOAD_PRG: size, lo, hi, data
			case 78: { // T_LOAD_PPRG: page, size, lo, hi, data
				boolean paged = code == 78;
				if (prev != 1 && prev != 78) { prg.reset(0); log((paged ? "T_LOAD_PPRG" : "T_LOAD_PRG") + ": new program image"); }
				int size = Math.min(u(p, paged ? 2 : 1), p.length - (paged ? 5 : 4));
				int off = paged ? u(p, 1) << 16 | u(p, 4) << 8 | u(p, 3) : u(p, 3) << 8 | u(p, 2);
				// on page 0 the 16-bit address wraps: a block must end by 0xFFFF, what runs past it lands at 0
				int wrap = paged && u(p, 1) == 0 ? Math.max(0, off + size - 0x10000) : 0;
				prg.write(off, p, paged ? 5 : 4, size - wrap);
				if (wrap > 0) prg.write(0, p, 5 + size - wrap, wrap);
				stateDirty = true;
				return null;
			}
			case 2: { // T_LOAD_CFG (old formats, whole): size, lo, hi, data
				if (first) { cfg.reset(0); log("T_LOAD_CFG: new configuration image"); }
				cfg.write(u(p, 3) << 8 | u(p, 2), p, 4, Math.min(u(p, 1), p.length - 4));
				stateDirty = true;
				return null;
			}
			case 69: { // T_LOAD_CFGv5 / T_LOAD_CFGv7_2: part, size, lo, hi, data
				boolean v72 = cfgLayout.equals("v72");
				int[] shift = v72 ? V72_SHIFT : V5_SHIFT;
				if (first) { cfg.reset(v72 ? V72_SIZE : V5_SIZE); log("T_LOAD_CFG " + cfgLayout + " parts: new configuration image"); }
				if (u(p, 1) >= shift.length) { log("T_LOAD_CFG part " + u(p, 1) + " not in the " + cfgLayout + " layout, ignored"); return null; }
				cfg.write(shift[u(p, 1)] + (u(p, 4) << 8 | u(p, 3)), p, 5, Math.min(u(p, 2), p.length - 5));
				stateDirty = true;
				return null;
			}
			case 70: { // T_GET_CFG_REQ: part, lo, hi -> P_GET_CFG (70): part, lo, hi, 24 bytes
				if (first) log("GET_CFG (first: part " + u(p, 4) + ")");
				if (u(p, 4) > 2) return null;
				r = reply(70, 37);
				r[10] = p[4]; r[11] = p[5]; r[12] = p[6];
				int base = V5_SHIFT[u(p, 4)] + (u(p, 6) << 8 | u(p, 5));
				for (int i = 0; i < 24; i++) r[13 + i] = (byte) cfg.get(base + i);
				return r;
			}
			case 0: { // T_GET_MEM_REQ: lo, hi (memory address, the config image at 0x9600) -> P_GET_MEM (0)
				if (first) log("GET_MEM (first: 0x" + Integer.toHexString(u(p, 5) << 8 | u(p, 4)) + ")");
				r = reply(0, 34);
				int base = (u(p, 5) << 8 | u(p, 4)) - GET_MEM_BASE;
				for (int i = 0; i < 24; i++) r[10 + i] = (byte) cfg.get(base + i);
				return r;
			}
			case 37: { // T_GET_MESS_REQ v5 (7 bytes: lo, hi, size) or v7 (8 bytes: lo, mi, hi, size) -> P_GET_MESS (37)
				boolean v7 = p.length >= 8;
				int head = v7 ? 14 : 13;
				int off = v7 ? u(p, 6) << 16 | u(p, 5) << 8 | u(p, 4) : u(p, 5) << 8 | u(p, 4);
				int size = Math.min(u(p, v7 ? 7 : 6), 127 - head);
				if (first) log("GET_MESS " + (v7 ? "v7" : "v5") + " (first: offset " + off + ")");
				r = reply(37, head + size);
				System.arraycopy(p, 4, r, 10, head - 10);   // offset echo and size
				r[head - 1] = (byte) size;
				for (int i = 0; i < size; i++) r[head + i] = off + i < journal.length ? journal[off + i] : (byte) (v7 ? 0xFF : 0);
				return r;
			}
			default:
				log("unknown command " + code + ", acknowledged");
				return null;
		}
	}

	byte[] sumReply(int code, long sum) {
		byte[] r = reply(code, 12);
		r[10] = (byte) sum; r[11] = (byte) (sum >> 8);
		return r;
	}

	String pu40Line(int adr, int line) {
		String[] l = pu40.get(adr);
		String s = l == null ? "" : l[line];
		return String.format("%-26s", s.length() > 26 ? s.substring(0, 26) : s);
	}

	String versionText() {
		StringBuilder b = new StringBuilder();
		for (int v : version) b.append(b.length() > 0 ? "." : "").append(v);
		return b.toString();
	}

	// ------------------------------------------------------------------------------------------ observation

	/**
	 * State file, UTF-8, one key=value a line (java.util.Properties reads it): the input keys, plus
	 * status.prg / status.cfg (0/1), prg.size / prg.sum / cfg.size / cfg.sum (sum = what GET_CRCPRG /
	 * GET_CRC give), journal.size. PU-40 lines are written without their trailing spaces.
	 */
	void writeState() throws IOException {
		stateDirty = false;
		if (statePath == null) return;
		StringBuilder s = new StringBuilder("# ControllerStub state\n");
		s.append("address=").append(address).append('\n');
		s.append("version=").append(versionText()).append('\n');
		s.append("memtype=").append(memType).append('\n');
		s.append("status=").append(status).append('\n');
		s.append("status.prg=").append((status & 2) >> 1).append('\n');
		s.append("status.cfg=").append(status & 1).append('\n');
		s.append("lock=").append(lock).append('\n');
		s.append("id=").append(idText()).append('\n');
		s.append("clock=").append(clock).append('\n');
		s.append("clock.weekday=").append(weekday).append('\n');
		s.append("cfglayout=").append(cfgLayout).append('\n');
		s.append("reply=").append(replyMode).append('\n');
		s.append("prg.size=").append(prg.size).append('\n');
		s.append("prg.sum=").append(prg.sum & 0xFFFF).append('\n');
		s.append("cfg.size=").append(cfg.size).append('\n');
		s.append("cfg.sum=").append(cfg.sum & 0xFFFF).append('\n');
		s.append("journal.size=").append(journal.length).append('\n');
		for (Map.Entry<Integer, String[]> e : pu40.entrySet())
			for (int i = 0; i < 2; i++) {
				String v = e.getValue()[i].stripTrailing().replace("\\", "\\\\");
				s.append("pu40.").append(e.getKey()).append('.').append(i + 1).append('=')
						.append(v.startsWith(" ") ? "\\" + v : v).append('\n');
			}
		atomicWrite(statePath, s.toString().getBytes(StandardCharsets.UTF_8));
	}

	String idText() {
		StringBuilder b = new StringBuilder();
		for (byte x : id) b.append(b.length() > 0 ? " " : "").append(String.format("%02X", x & 0xFF));
		return b.toString();
	}

	void dump() throws IOException {
		if (dumpDir == null) return;
		for (Object[] d : new Object[][] {{prg, "prg.bin"}, {cfg, "cfg.bin"}}) {
			Image img = (Image) d[0];
			if (img.dirty) atomicWrite(dumpDir.resolve((String) d[1]), Arrays.copyOf(img.data, img.size));
			img.dirty = false;
		}
	}

	static void atomicWrite(Path p, byte[] bytes) throws IOException {
		Path tmp = p.resolveSibling(p.getFileName() + ".tmp");
		Files.write(tmp, bytes);
		Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	static void log(String s) {
		System.out.println(java.time.LocalTime.now().withNano(0) + " " + s);
		System.out.flush();
	}
}
