/*
 * Carries one message for session observers: the text, an optional appended text, and flags for
 * title, append, line break and replacement at an array position.
 */
package lanrivan.messenger;

public class ArgForMessenger {
    public String strSendMess = "";
    public String strSendAppend = "";
    public boolean modeTitle = true;
    public boolean modeAppend = false;
    boolean modeEnter = true;
    public boolean modeReplace = false;
    public int posInArray = 0;

    /**
     * A plain text message is sent in append mode, while the two-string constructor leaves
     * modeAppend false.
     */
    public ArgForMessenger(String strSendMess) {
        this.strSendMess = strSendMess;
        modeAppend = true;
        modeReplace = false;
    }

    public ArgForMessenger(String strSendMess, boolean modeAppend,boolean modeReplace,int posInArray) {
        this.strSendMess = strSendMess;
        this.modeAppend = modeAppend;
        this.modeReplace = modeReplace;
        this.posInArray = posInArray;
    }

    public ArgForMessenger(String strSendMess, String strSendAppend) {
        this.strSendMess = strSendMess;
        this.strSendAppend = strSendAppend;
    }

    /**
     * Copies all seven fields, including the package-private modeEnter.
     */
    public ArgForMessenger(ArgForMessenger arg) {
        strSendMess = arg.strSendMess;
        strSendAppend = arg.strSendAppend;
        modeTitle = arg.modeTitle;
        modeAppend = arg.modeAppend;
        modeEnter = arg.modeEnter;
        modeReplace = arg.modeReplace;
        posInArray = arg.posInArray;
    }

}
