package main.xml;

import java.util.Objects;

/**
 * Данные устройства: элемент списков (combobox) адресов контроллеров, COM-портов и ПУ.
 * <p/>
 * num is the address (getNum() == getAdr()); COM ports have num 0 and the port as name.
 * Entries made from a number and a name have no device: type NONE, type code 0, ID 0.
 */
public class ItemDeviceData {

    private final int num;              // номер (адрес)
    private final String name;          // наименование
    private final TypeDev typeDev;      // тип устройства
    private final int intTypeDev;       // код типа устройства для DLL Cfg777Plus
    private final int id;               // идентификатор устройства в проекте (имя bin-файла)

    public ItemDeviceData(int num, String name) {
        // The short form is for COM ports and "not selected" entries. They carry type NONE with
        // code and ID 0.
        this(num, name, TypeDev.NONE, 0, 0);
    }

    public ItemDeviceData(int num, String name, TypeDev typeDev, int intTypeDev, int id) {
        this.num = num;
        this.name = name;
        this.typeDev = typeDev;
        this.intTypeDev = intTypeDev;
        this.id = id;
    }

    // копия
    public ItemDeviceData(ItemDeviceData itemDeviceData) {
        // All fields are final, so a copy stays equal to its original for its whole life.
        this(itemDeviceData.num, itemDeviceData.name, itemDeviceData.typeDev, itemDeviceData.intTypeDev, itemDeviceData.id);
    }

    public int getNum() {
        return num;
    }

    public int getAdr() {
        return num;
    }

    public String getName() {
        return name;
    }

    public TypeDev getTypeDev() {
        return typeDev;
    }

    public int getIntTypeDev() {
        return intTypeDev;
    }

    public int getID() {
        return id;
    }

    /**
     * Текст в списке: num 0 - the name (" не выбран", " COM1"); otherwise the number, then the name
     * when it is more than the number (" 5", " 5 АПКП корпус 1").
     */
    @Override
    public String toString() {
        // With num 0 the name is returned as it is, untrimmed.
        if (num == 0) return name;
        String iName = name == null ? "" : name.trim();
        // Num 5 with name "5", " " or null gives " 5". Num 5 with name "АПКП" gives " 5 АПКП".
        if (iName.isEmpty() || iName.equals(String.valueOf(num))) return " " + num;
        return " " + num + " " + iName;
    }

    // copies are equal to their original, so a list item is found by an item of another list
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ItemDeviceData)) return false;
        ItemDeviceData that = (ItemDeviceData) o;
        // All five fields take part in the comparison, and hashCode must use the same set.
        return num == that.num && intTypeDev == that.intTypeDev && id == that.id
                && Objects.equals(name, that.name) && typeDev == that.typeDev;
    }

    @Override
    public int hashCode() {
        return Objects.hash(num, name, typeDev, intTypeDev, id);
    }
}
