/*
 * Shows a fixed hint in the main window's status field whenever the mouse enters the component
 * this listener is attached to.
 */
package sydenex.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import utils.gui.GUIProgram;

public class HintMouseAdapter  extends MouseAdapter {
    private String messageEntered;

    public HintMouseAdapter(String messageEntered) {
        this.messageEntered = messageEntered;
    }

    public void mouseEntered(MouseEvent e) {
        // The html prefix makes the status label render the message as HTML.
        GUIProgram.getFrmContainerProgram().getFieldStatus().setText("<html>"+messageEntered);
    }
}
