package harness;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The controller stand-in (stubs/controller/start.sh) on pty number N: /dev/ttyS<N>, run folder
 * <build dir>/stub-<N>. Use with try-with-resources.
 */
public final class Stub implements AutoCloseable {

	public final int n;
	public final File runDir;

	private Stub(int n) {
		this.n = n;
		this.runDir = new File(Gui.BUILD_DIR, "stub-" + n);
	}

	/** Starts (or restarts) the stand-in on pty N with its key=value arguments (fresh state file). */
	public static Stub start(int n, String... keys) {
		Stub stub = new Stub(n);
		String[] cmd = new String[keys.length + 2];
		cmd[0] = new File(Gui.REPO_DIR, "stubs/controller/start.sh").getPath();
		cmd[1] = Integer.toString(n);
		// The key=value arguments follow the pty number, e.g. start.sh 63 address=5 version=212.
		System.arraycopy(keys, 0, cmd, 2, keys.length);
		stub.run(cmd);
		return stub;
	}

	/** The program's end of the pair: the COM port to set. */
	public String port() {
		return "/dev/ttyS" + n;
	}

	/** The stand-in's state file as key -> value. */
	public Map<String, String> state() {
		Map<String, String> map = new LinkedHashMap<>();
		try {
			for (String line : Files.readAllLines(new File(runDir, "state").toPath(), StandardCharsets.UTF_8)) {
				int eq = line.indexOf('=');
				// Lines starting with # and lines with no key before '=' are skipped. A value may
				// itself contain '='.
				if (!line.startsWith("#") && eq > 0) map.put(line.substring(0, eq), line.substring(eq + 1));
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return map;
	}

	/**
	 * Returns null for a key the state file does not hold.
	 */
	public String state(String key) {
		return state().get(key);
	}

	@Override
	public void close() {
		run(new File(Gui.REPO_DIR, "stubs/controller/start.sh").getPath(), "stop", Integer.toString(n));
	}

	private void run(String... cmd) {
		try {
			ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
			// The script takes its run folder from STUB_RUN.
			pb.environment().put("STUB_RUN", runDir.getPath());
			Process p = pb.start();
			// The output is read before waitFor, so a full pipe cannot stall the script. It is
			// also kept for the failure message.
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// A non-zero exit, or a run longer than 60 s after the output closes, fails the test
			// with the script's output.
			if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0)
				throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
