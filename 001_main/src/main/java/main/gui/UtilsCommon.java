package main.gui;

/**
 * Общие настройки GUI.
 */
public class UtilsCommon {

	// в Windows 10 окна Swing могут прорисовываться с искажениями: отключаем Direct3D
	public static void fixBadViewInWin10() {
		if ("Windows 10".equals(System.getProperty("os.name"))) {
			// Set this before the first window is shown, because Java2D reads it when it starts.
			System.setProperty("sun.java2d.d3d", "false");
		}
	}
}
