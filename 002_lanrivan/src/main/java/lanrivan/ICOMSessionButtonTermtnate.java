/*
 * Contract for setting and reading a boolean terminate-button status flag.
 */
package lanrivan;

public interface ICOMSessionButtonTermtnate {
    void setStatusButtonTerminate(boolean _FlTerminate);
    boolean isStatusButtonTerminate();
}
