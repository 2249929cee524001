package main.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.filter.Filters;
import org.jdom2.input.SAXBuilder;

/**
 * Список устройств проекта Cfg777Plus из файла treedev.xml (дерево устройств).
 * <p/>
 * Every element "device" at any depth of the tree is read; only those with an address 1..64 are
 * listed, e.g. {@code <device adr="5" name="АПКП корпус 1" type="APKP" code="2" id="1005"/>}:
 * adr - address on the RS485 line, name - shown name, type - TypeDev.getStrVal(),
 * code - the type number the Cfg777Plus DLL takes, id - device ID in the project (config file name).
 */
public class ListDevFromXML {

    private final String fileName;
    private final ArrayList<ItemDeviceData> listDev = new ArrayList<>();
    private final Logger logger = Logger.getLogger("GlobalLogger");

    public ListDevFromXML(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Прочитать файл и сформировать список устройств.
     * A read error is logged and leaves the list empty.
     */
    public void createListDev() throws JDOMException {
        // The list is cleared first, so repeated calls do not duplicate entries and a failed read
        // leaves it empty.
        listDev.clear();
        Document document;
        try {
            // An IO error is logged and swallowed, but malformed XML throws JDOMException to the
            // caller with the list empty.
            document = new SAXBuilder().build(new File(fileName));
        } catch (IOException e) {
            logger.info("ListDevFromXML: " + fileName + ": " + e.getMessage());
            return;
        }
        // Devices are found at any nesting depth and are listed in document order.
        for (Element device : document.getRootElement().getDescendants(Filters.element("device"))) {
            int adr = getIntAttr(device, "adr", 0);
            // A missing or non-numeric adr becomes 0 and is skipped, the same as any address
            // outside 1..64.
            if (adr < 1 || adr > 64) continue;
            listDev.add(new ItemDeviceData(adr, device.getAttributeValue("name", ""),
                    getTypeDev(device.getAttributeValue("type", "")),
                    getIntAttr(device, "code", 0), getIntAttr(device, "id", 0)));
        }
    }

    public ArrayList<ItemDeviceData> getListDev() {
        return listDev;
    }

    // целый атрибут; нет или не число - значение по умолчанию
    private static int getIntAttr(Element element, String name, int preset) {
        try {
            // Surrounding spaces are allowed, so " 5 " gives 5. A missing attribute parses "" and
            // falls back to preset.
            return Integer.parseInt(element.getAttributeValue(name, "").trim());
        } catch (NumberFormatException e) {
            return preset;
        }
    }

    // тип устройства по строке; неизвестный - NONE
    private static TypeDev getTypeDev(String strVal) {
        for (TypeDev typeDev : TypeDev.values()) {
            // Only the input is trimmed, and the match is case-sensitive. An empty type matches
            // NONE.
            if (typeDev.getStrVal().equals(strVal.trim())) return typeDev;
        }
        return TypeDev.NONE;
    }
}
