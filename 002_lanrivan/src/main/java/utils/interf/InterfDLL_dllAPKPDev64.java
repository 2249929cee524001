/*
 * Binds a native library through JNA with the stdcall convention, loaded from
 * UtilsRegKey.getStrPathToDLL plus a constant file name; goDll takes two strings and two ints and
 * returns an int.
 */
package utils.interf;

import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;

import utils.ConstantForAll;
import utils.UtilsRegKey;

public interface InterfDLL_dllAPKPDev64 extends StdCallLibrary {
    InterfDLL_dllAPKPDev64 INSTANCE = Native.loadLibrary(
            UtilsRegKey.getStrPathToDLL() + ConstantForAll.DLL_dllGoDll64,
            InterfDLL_dllAPKPDev64.class);

    int goDll(
            String s2,
            String s3,
            int l3,
            int l4
    );
}
