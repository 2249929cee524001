package valdetia.frm;

import sydenex.treemenu.MenuNode;

import valdetia.gui.CreateLineBorderBox;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import main.xml.TypeDev;

import utils.gui.BoxLayoutUtils;
import utils.gui.FileInputPanel;
import utils.gui.TypeFileInputPanel;

/**
 * Класс набора для ввода служебных данных
 *
 */
public class FrmSetParamEnviron extends SetParam {
    /**
     * The layout sizes below are used by the static getHeightBox and getWidthBox as well as by the
     * boxes themselves.
     */
    private static final int boxHeight = 50; // border_Box_height
    private static final int boxVertStrut = 4; // vertStrut_Box_height
    private static final int boxWidth = 240; // border_Box_width

    private static final int boxTextFieldSize = 186;

    /**
     * This counter is static and grows by nine with each new instance, so getHeightBox gives a
     * larger height once more than one form has been built.
     */
    private static int boxCount = 0;

    public FrmSetParamEnviron() {

        // Each block below repeats the same pattern for one device type: a bordered box, a file
        // input tied to its own preference key, a hint, then a spacer.
        super(true);
        JPanel jpBorder = BoxLayoutUtils.createVerticalPanel();

        //===================  APKP v3  ===========================

        // панель - здесь можно установить нужные параметры на каждое поле
        JPanel InputPanel = new CreateLineBorderBox(boxWidth, boxHeight, TypeDev.APKPv3.getStrTitleBox());
        // The string "FilePrg_APKPv3" is the preference key for this device's program file; each
        // block uses a different key.
        FileInputPanel fileInputPanel = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM, "FilePrg_APKPv3", false, true);
        // установить размеры области для ввода имени файла
        fileInputPanel.setTextFieldSize(boxTextFieldSize);

        fileInputPanel.setHint("Установить упр.программу для " + TypeDev.APKPv3.getStrTitleBox());
        InputPanel.add(fileInputPanel, BorderLayout.NORTH);
        jpBorder.add(InputPanel);

        // отделить таким образом компоненты по высоте
        jpBorder.add(Box.createVerticalStrut(boxVertStrut)); // вертикальный делитель
        // Every box adds to the height estimate; a new block that leaves out this increment will
        // make getHeightBox too small.
        boxCount++;

        //===================  APKP v5  ===========================

        InputPanel = new CreateLineBorderBox(boxWidth, boxHeight, TypeDev.APKP.getStrTitleBox());
        fileInputPanel = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM, "FilePrg_APKPv5", false, true);
        // установить размеры области для ввода имени файла
        fileInputPanel.setTextFieldSize(boxTextFieldSize);

        fileInputPanel.setHint("Установить упр.программу для " + TypeDev.APKP.getStrTitleBox());
        InputPanel.add(fileInputPanel, BorderLayout.NORTH);
        jpBorder.add(InputPanel);

        // отделить таким образом компоненты по высоте
        jpBorder.add(Box.createVerticalStrut(boxVertStrut)); // вертикальный делитель
        boxCount++;

        //===================  APKP v7  ===========================

        InputPanel = new CreateLineBorderBox(boxWidth, boxHeight, TypeDev.APKPv7.getStrTitleBox());
        fileInputPanel = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM, "FilePrg_APKPv7", false, true);
        // установить размеры области для ввода имени файла
        fileInputPanel.setTextFieldSize(boxTextFieldSize);

        fileInputPanel.setHint("Установить упр.программу для " + TypeDev.APKPv7.getStrTitleBox());
        InputPanel.add(fileInputPanel, BorderLayout.NORTH);
        jpBorder.add(InputPanel);

        // отделить таким образом компоненты по высоте
        jpBorder.add(Box.createVerticalStrut(boxVertStrut)); // вертикальный делитель
        boxCount++;

        //===================  APKP v7_2  ===========================

        InputPanel = new CreateLineBorderBox(boxWidth, boxHeight, TypeDev.APKPv7_2.getStrTitleBox());
        fileInputPanel = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM, "FilePrg_APKPv7_2", false, true);
        // установить размеры области для ввода имени файла
        fileInputPanel.setTextFieldSize(boxTextFieldSize);

        fileInputPanel.setHint("Установить упр.программу для " + TypeDev.APKPv7_2.getStrTitleBox());
        InputPanel.add(fileInputPanel, BorderLayout.NORTH);
        jpBorder.add(InputPanel);

        // отделить таким образом компоненты по высоте
        jpBorder.add(Box.createVerticalStrut(boxVertStrut)); // вертикальный делитель
        boxCount++;

        //===================  APKP PPU  ===========================

        InputPanel = new CreateLineBorderBox(boxWidth, boxHeight, TypeDev.APKPvPPU.getStrTitleBox());
        fileInputPanel = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM, "FilePrg_APKPPPU", false, true);
        // установить размеры области для ввода имени файла
        fileInputPanel.setTextFieldSize(boxTextFieldSize);

        fileInputPanel.setHint("Установить упр.программу для " + TypeDev.APKPvPPU.getStrTitleBox());
        InputPanel.add(fileInputPanel, BorderLayout.NORTH);
        jpBorder.add(InputPanel);

        // отделить таким образом компоненты по высоте
        jpBorder.add(Box.createVerticalStrut(boxVertStrut)); // вертикальный делитель
        boxCount++;

        //===================  KSO  ===========================

        InputPanel = new CreateLineBorderBox(boxWidth, boxHeight, TypeDev.KSO.getStrTitleBox());
        fileInputPanel = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM, "FilePrg_KSO", false, true);
        // установить размеры области для ввода имени файла
        fileInputPanel.setTextFieldSize(boxTextFieldSize);

        fileInputPanel.setHint("Установить упр.программу для " + TypeDev.KSO.getStrTitleBox());
        InputPanel.add(fileInputPanel, BorderLayout.NORTH);
        jpBorder.add(InputPanel);

        // отделить таким образом компоненты по высоте
        jpBorder.add(Box.createVerticalStrut(boxVertStrut)); // вертикальный делитель
        boxCount++;

        //===================  KSD  ===========================

        InputPanel = new CreateLineBorderBox(boxWidth, boxHeight, TypeDev.KSD.getStrTitleBox());
        fileInputPanel = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM, "FilePrg_KSD", false, true);
        // установить размеры области для ввода имени файла
        fileInputPanel.setTextFieldSize(boxTextFieldSize);

        fileInputPanel.setHint("Установить упр.программу для " + TypeDev.KSD.getStrTitleBox());
        InputPanel.add(fileInputPanel, BorderLayout.NORTH);
        jpBorder.add(InputPanel);

        // отделить таким образом компоненты по высоте
        jpBorder.add(Box.createVerticalStrut(boxVertStrut)); // вертикальный делитель
        boxCount++;


        //===================  KSOv7  ===========================

        InputPanel = new CreateLineBorderBox(boxWidth, boxHeight, TypeDev.KSOv7.getStrTitleBox());
        fileInputPanel = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM, "FilePrg_KSOv7", false, true);
        // установить размеры области для ввода имени файла
        fileInputPanel.setTextFieldSize(boxTextFieldSize);

        fileInputPanel.setHint("Установить упр.программу для " + TypeDev.KSOv7.getStrTitleBox());
        InputPanel.add(fileInputPanel, BorderLayout.NORTH);
        jpBorder.add(InputPanel);

        // отделить таким образом компоненты по высоте
        jpBorder.add(Box.createVerticalStrut(boxVertStrut)); // вертикальный делитель
        boxCount++;


        //===================  KSOD  ===========================

        InputPanel = new CreateLineBorderBox(boxWidth, boxHeight, TypeDev.KSOD.getStrTitleBox());
        fileInputPanel = new FileInputPanel(TypeFileInputPanel.TFIP_PREF_PARAM, "FilePrg_KSOD", false, true);
        // установить размеры области для ввода имени файла
        fileInputPanel.setTextFieldSize(boxTextFieldSize);

        fileInputPanel.setHint("Установить упр.программу для " + TypeDev.KSOD.getStrTitleBox());
        InputPanel.add(fileInputPanel, BorderLayout.NORTH);
        jpBorder.add(InputPanel);

        // отделить таким образом компоненты по высоте
        jpBorder.add(Box.createVerticalStrut(boxVertStrut)); // вертикальный делитель
        boxCount++;

        add(jpBorder);
    }


    public static int getHeightBox() {
        // Each box takes its height plus the spacer plus 4 for the border; with nine boxes that is
        // 9 * (50 + 4 + 4) = 522.
        return boxCount * (boxHeight + boxVertStrut + 4); // 4 - border Box = 2 *2
    }

    public static int getWidthBox() {
        // With a box width of 240, this gives 250.
        return boxWidth + 10; // 10 insert to jp (left+right)
    }

    @Override
    public void setViewItemParam(MenuNode itemNode) {

        // установить заголовок рамки по имени узла меню
        setTitleBorder(itemNode.getTextNode(),(TitledBorder) getBorder());
        // The border title changes the layout size, so the panel is revalidated afterwards.
        revalidate();
    }




} // class FrmSetParamEnviron
