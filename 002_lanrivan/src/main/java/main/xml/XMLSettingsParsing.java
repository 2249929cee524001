package main.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import utils.ConstantForAll;
import utils.UtilsForAll;

/**
 * XML-документ настроек программы: файл FILE_XML_PARAMS в каталоге DIRECTORY_USER_PROG_SET
 * "Моих документов", корневой узел XML_ROOT_NODE.
 * <p/>
 * Values are attributes of nodes inside the item of a script, e.g.
 * {@code <RootWorkingBySerial><ItemScript id="0"><TimeExec time="05.03.24 14:07:09"/></ItemScript></RootWorkingBySerial>}.
 * Each change is written to the file at once.
 */
public class XMLSettingsParsing {

    private static final String NODE_ITEM_SCRIPT = "ItemScript";
    private static final String ATTR_ID = "id";

    /**
     * The singleton is created lazily. getInstance is synchronized so that only one instance is
     * ever built.
     */
    private static XMLSettingsParsing instance;

    private final String fileName;
    private Document settingsDoc;
    private final Logger logger = Logger.getLogger("GlobalLogger");

    private XMLSettingsParsing() {
        fileName = UtilsForAll.getUserDirectoryMyDocuments(ConstantForAll.DIRECTORY_USER_PROG_SET) + ConstantForAll.FILE_XML_PARAMS;
        // The file is read once. After that, every setter overwrites the whole file with the
        // in-memory document.
        loadSettingsDoc();
    }

    public static synchronized XMLSettingsParsing getInstance() {
        if (instance == null) instance = new XMLSettingsParsing();
        return instance;
    }

    // прочитать файл настроек; нет файла или он испорчен - новый пустой документ
    private void loadSettingsDoc() {
        File file = new File(fileName);
        // A missing file, a parse error and a wrong root all give an empty document. The next save
        // replaces the file with it.
        if (file.isFile()) {
            try {
                Document document = new SAXBuilder().build(file);
                if (document.getRootElement().getName().equals(ConstantForAll.XML_ROOT_NODE)) {
                    settingsDoc = document;
                    return;
                }
                logger.info("XMLSettingsParsing: wrong root node in " + fileName);
            } catch (JDOMException | IOException e) {
                logger.info("XMLSettingsParsing: " + fileName + ": " + e.getMessage());
            }
        }
        settingsDoc = new Document(new Element(ConstantForAll.XML_ROOT_NODE));
    }

    // записать документ в файл
    private void saveSettingsDoc() {
        File file = new File(fileName);
        // Folders are created so that the first save works on a fresh profile.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            new XMLOutputter(Format.getPrettyFormat()).output(settingsDoc, out);
        } catch (IOException e) {
            // Write errors are only logged, and the in-memory document keeps the change.
            logger.info("XMLSettingsParsing: " + fileName + ": " + e.getMessage());
        }
    }

    // элемент скрипта с идентификатором strId (create - создать, если нет)
    private Element getItemScript(String strId, boolean create) {
        // The first item with the id wins, and later duplicates are never read. strId must not be
        // null.
        for (Element item : settingsDoc.getRootElement().getChildren(NODE_ITEM_SCRIPT)) {
            if (strId.equals(item.getAttributeValue(ATTR_ID))) return item;
        }
        if (!create) return null;
        // A new item is appended at the end of the root.
        Element item = new Element(NODE_ITEM_SCRIPT).setAttribute(ATTR_ID, strId);
        settingsDoc.getRootElement().addContent(item);
        return item;
    }

    /**
     * Установить атрибут nameAttr узла nameNode в элементе скрипта strId и сохранить файл.
     */
    public synchronized void setAttrItemScriptToSettingsDoc(String strId, String nameNode, String nameAttr, String strVal) {
        Element item = getItemScript(strId, true);
        // getChild returns the first child of that name, so only the first such node is ever
        // changed.
        Element node = item.getChild(nameNode);
        if (node == null) {
            node = new Element(nameNode);
            item.addContent(node);
        }
        node.setAttribute(nameAttr, strVal);
        // Every call rewrites the file, so a batch of values means one write per value.
        saveSettingsDoc();
    }

    /**
     * Значение атрибута nameAttr узла nameNode в элементе скрипта strId; "" - нет такого.
     */
    public synchronized String getAttrItemScriptNode(String strId, String nameNode, String nameAttr) {
        // Reading never creates items or nodes, so a get leaves the document unchanged.
        Element item = getItemScript(strId, false);
        if (item == null || item.getChild(nameNode) == null) return "";
        return item.getChild(nameNode).getAttributeValue(nameAttr, "");
    }
}
