/*
 * Binds a native library through JNA with the stdcall convention, loaded from
 * UtilsRegKey.getStrPathToDLL plus a constant file name; CreateBinFileForJava takes a device type
 * and an id and returns an int.
 */
package utils.interf;

import com.sun.jna.Native;
import com.sun.jna.win32.StdCallLibrary;

import utils.ConstantForAll;
import utils.UtilsRegKey;

public interface InterfDLL_dllAPKPDev32 extends StdCallLibrary {
    InterfDLL_dllAPKPDev32 INSTANCE = Native.loadLibrary(
            UtilsRegKey.getStrPathToDLL() + ConstantForAll.DLL_dllAPKPDev32,
            InterfDLL_dllAPKPDev32.class);

    int CreateBinFileForJava(
            int intTypeDev,
            int id
    );
}
