/*
 * Shows a date-time spinner, with an optional save button, that is bound to one attribute of the
 * settings document held by the XMLSettingsParsing singleton. Every value change fires the change
 * listener, which writes the value back as "dd.MM.yy HH:mm:ss" under strId, nameNode and nameAttr.
 * Keys typed into the editor are swallowed, so the value moves only through the spinner arrows or
 * the setters. The flag flFalseClick blocks saving until the constructor has finished. reload
 * reads the stored attribute back into the spinner.
 */
package utils.gui;

import sydenex.gui.HintMouseAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

import main.xml.XMLSettingsParsing;

import utils.ConstantForAll;
import utils.UtilsForAll;

public class TimeSpinnerPanel extends JPanel {

    private JButton btnSave;
    /**
     * strId, nameNode and nameAttr together locate the attribute that is both read and written;
     * setStrId can retarget it later.
     */
    private String strId, nameNode, nameAttr;
    private Component focusComponent = null;
    private XMLSettingsParsing xmlSettingsParsing = XMLSettingsParsing.getInstance();
    private JSpinner jSpinner;
    /**
     * While true, both save paths return at once; it is true only during construction.
     */
    private boolean flFalseClick;

    public TimeSpinnerPanel(String strId, String nameNode, String nameAttr, boolean showBtnSave) {
        this.strId = strId;
        this.nameNode = nameNode;
        this.nameAttr = nameAttr;
        flFalseClick = true;

        JPanel jpMain = BoxLayoutUtils.createHorizontalPanel();

        // Create an editor for a JSpinner SpinnerDateModel with a custom format for the text field.
        jSpinner = new JSpinner(new SpinnerDateModel());
        JSpinner.DateEditor timeEditor = new JSpinner.DateEditor(jSpinner, "dd.MM.yy HH:mm:ss");
        jSpinner.setPreferredSize(new Dimension(120, 20));
        jSpinner.setEditor(timeEditor);
        // SpinnerDateModel fires a change only when the new value differs from the old one, so
        // setting an equal date does not save.
        jSpinner.addChangeListener(e -> goSaveTimeSpinner());
        // This runs while flFalseClick is still true, so the initial current time is shown but not
        // written to the settings.
        jSpinner.setValue(new Date(System.currentTimeMillis()));
        //Disable manual editing of jSpinner
        Component component = (jSpinner.getEditor().getComponent(0));
        // Consuming both keyTyped and keyPressed on the formatted text field stops typed
        // characters and editing keys from reaching it.
        component.addKeyListener(new TimeSpinnerKeyAdapter());
        // switch the background while the editor has focus
        component.addFocusListener(new TimeSpinnerFocusAdapter());
        setGraySpinnerBackground();

        URL resURL = UtilsForAll.getMainClass().getResource(ConstantForAll.BTN_DLG_SAVE);
        Image img = new ImageIcon(resURL).getImage();
        btnSave = new JButton(new ImageIcon(img));
        btnSave.setFocusable(false);
        btnSave.addActionListener(e -> goBtnSaveTimeSpinner());

        btnSave.setVisible(showBtnSave);

        // A 1x1 grid stretches the button to fill the fixed 30x20 cell beside the spinner.
        JPanel jpButtons = new JPanel(new GridLayout(1, 1, 0, 0));
        jpButtons.setPreferredSize(new Dimension(30, 20));
        jpButtons.add(btnSave);

        jpMain.add(jSpinner);
        jpMain.add(jpButtons);
        jpMain.add(Box.createHorizontalGlue());
        add(jpMain);
        // Saving is enabled only from here on, so later value changes reach the settings document.
        flFalseClick = false;
    }

    private void setGraySpinnerBackground() {
        Component component = (jSpinner.getEditor().getComponent(0));
        component.setBackground(UtilsForAll.getBackgroundTextFieldColor());
    }

    private void setWhiteSpinnerBackground() {
        Component component = (jSpinner.getEditor().getComponent(0));
        component.setBackground(new Color(255, 255, 255));
    }

    private void goSaveTimeSpinner() {
        if (flFalseClick) {
            return;
        }
        // For example, 5 March 2024 at 14:30:00 is stored as "05.03.24 14:30:00", the same pattern
        // the editor shows and setTimeSpinner parses.
        String strVal = new SimpleDateFormat("dd.MM.yy HH:mm:ss").format(jSpinner.getValue());
        XMLSettingsParsing.getInstance().setAttrItemScriptToSettingsDoc(strId, nameNode, nameAttr, strVal);
    }

    private void goBtnSaveTimeSpinner() {
        if (flFalseClick) {
            return;
        }
        // The save already happened through the change listener; this writes the current value
        // again and then moves focus away so the editor turns gray.
        goSaveTimeSpinner();
        goFromSpinner();
    }

    public void setTextFieldSize(int width) {
        Dimension dimension = jSpinner.getPreferredSize();
        // Only the width changes; the current preferred height is kept.
        jSpinner.setPreferredSize(new Dimension(width, (int) dimension.getHeight()));
        revalidate();
    }

    public void setHintSave(String strHint) {
        // Each call adds a further listener, so calling it twice attaches two hint adapters.
        btnSave.addMouseListener(new HintMouseAdapter(strHint));
    }

    public void setTimeSpinner(String iStrTime) {
        DateFormat itemDateStr = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
        // An empty, null or unparsable string falls back to the current time; a parse failure only
        // prints its stack trace.
        Date date = new Date(System.currentTimeMillis());
        if (iStrTime != null && !iStrTime.isEmpty()) {
            try {
                date = itemDateStr.parse(iStrTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // After construction this also saves the date through the change listener when it differs
        // from the current value.
        jSpinner.setValue(date);
    }


    public void setDateToSpinner(Date date) {
        // A null date is ignored and leaves the spinner unchanged.
        if (date != null) {
            jSpinner.setValue(date);
        }
    }

    /**
     * Disable manual editing of jSpinner
     */
    private class TimeSpinnerKeyAdapter extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent e) {
            e.consume();
        }

        @Override
        public void keyPressed(KeyEvent e) {
            e.consume();
        }
    }

    private void goFromSpinner() {
        setGraySpinnerBackground();
        goFromFocus();
    }

    private void goFromFocus() {
        // The focus goes to the component from setComponentForFocus if one was set, otherwise the
        // request goes to the save button.
        if (focusComponent != null) {
            focusComponent.requestFocusInWindow();
        } else {
            btnSave.requestFocusInWindow();
        }
    }

    public void setComponentForFocus(Component focus) {
        focusComponent = focus;
    }

    public void reload() {
        // A missing or empty stored attribute makes the spinner show the current time, which is
        // then saved as well.
        setTimeSpinner(XMLSettingsParsing.getInstance().getAttrItemScriptNode(strId, nameNode, nameAttr));
    }

    /**
     * White background while the JSpinner date box has focus, gray otherwise
     */
    class TimeSpinnerFocusAdapter extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent e) {
            super.focusGained(e);
            setWhiteSpinnerBackground();
        }

        @Override
        public void focusLost(FocusEvent e) {
            super.focusLost(e);
            setGraySpinnerBackground();
        }
    }

    public JSpinner getSpinner(){
        return jSpinner;
    }

    public void setStrId(String strId){
        this.strId = strId;
    }
}
