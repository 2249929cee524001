/*
 * A password field that accepts only digits and keeps its value in Java Preferences under the key
 * given to the constructor, with a preset value used when nothing is stored. Escape reloads the
 * stored value and drops focus. Enter checks the length, then saves, drops focus and reports the
 * outcome as text through the MessengerForSession, whose observers are added with regListener.
 * Focus makes the background white, and losing focus restores the shared colour.
 */
package valdetia.gui;

import lanrivan.messenger.MessengerForSession;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.JPasswordField;

import utils.UtilsForAll;

public class FieldDigitalPassword extends JPasswordField {

    /**
     * The column count doubles as both the minimum and the maximum password length.
     */
    int numberOfDigits;
    String strForPref;
    String strForPreset;
    /**
     * Receives each status message; observers added through regListener are notified through it.
     */
    public MessengerForSession messenger = new MessengerForSession();

    public FieldDigitalPassword(int iColColumns, String strForPref, String strForPreset, char echoChar) {
        super(iColColumns);
        this.setEchoChar(echoChar);
        this.numberOfDigits = iColColumns;
        this.strForPref = strForPref;
        this.strForPreset = strForPreset;
        this.setBackground(UtilsForAll.getBackgroundTextFieldColor());
        this.addKeyListener(new PasswordKeyAdapter());
        this.addFocusListener(new PasswordFocusAdapter());
        // The field starts with the stored preference, or with strForPreset when the key has no
        // value yet.
        this.setText(UtilsForAll.getPrefString(strForPref, strForPreset));
    }

    class PasswordFocusAdapter extends FocusAdapter {

        public PasswordFocusAdapter() {
        }

        /**
         * Invoked when a component gains the keyboard focus.
         */
        public void focusGained(FocusEvent e) {
            super.focusGained(e);
            FieldDigitalPassword.this.setBackground(Color.white);
        }

        /**
         * Invoked when a component loses the keyboard focus.
         */
        public void focusLost(FocusEvent e) {
            super.focusLost(e);
            setEscapeBackground();
        }
    }

    class PasswordKeyAdapter extends KeyAdapter {
        /**
         * Invoked when a key has been pressed.
         */
        public void keyPressed(KeyEvent e) {
            super.keyPressed(e);
            // Escape throws away the edits by reloading the saved value, then drops focus.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)    // отмена Escape
            {
                FieldDigitalPassword.this.setText(UtilsForAll.getPrefString(strForPref, strForPreset));
                goFromTextField();
            }
            if (e.getKeyCode() == KeyEvent.VK_ENTER)    // подтверждение Enter
            {
                goControlTextField();
            }
        }

        /**
         * Invoked when a key has been typed.
         */
        public void keyTyped(KeyEvent e) {
            // Consuming the event stops any typed non-digit character from being inserted.
            if (!Character.isDigit(e.getKeyChar())) e.consume();
        }
    }

    private void goControlTextField() {
        String iStr = String.valueOf(FieldDigitalPassword.this.getPassword());
        // The minimum length is the column count given to the constructor (six for the device
        // password, as the message says).
        if (iStr.length() < numberOfDigits)
            messenger.putString("$Пароль должен быть не меньше шести цифр");
        else
            goSaveTextField();
    }

    private void goSaveTextField() {
        String iStr = String.valueOf(FieldDigitalPassword.this.getPassword());
        // A value longer than numberOfDigits is cut and shown, but not saved, and focus stays, so
        // Enter must be pressed again. With six digits, "12345678" becomes "123456" and nothing is
        // stored.
        if (iStr.length() > numberOfDigits) {
            messenger.putString("$Пароль больше шести цифр, будет автоматически ограничен)");
            iStr = iStr.substring(0, numberOfDigits);
            FieldDigitalPassword.this.setText(iStr);
            return;
        }
        FieldDigitalPassword.this.setText(iStr);
        // Storing under strForPref is what later constructions and Escape read back.
        Preferences.userRoot().put(strForPref, iStr);
        messenger.putString("$Пароль доступа к контроллеру изменен");
        goFromTextField();
    }

    private void goFromTextField() {
        setEscapeBackground();
        // Clearing the global focus owner makes the field lose focus, which also runs focusLost.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
    }

    private void setEscapeBackground() {
        this.setBackground(UtilsForAll.getBackgroundTextFieldColor());
    }

    public void regListener(Observer listener) {
        messenger.addObserver(listener);
    }

}
