package main.menu;

import sydenex.treemenu.MenuNode;

import java.util.Random;

/**
 * Команда для сеанса: узел меню и случайный номер, по смене которого ExecCmd узнает новую команду.
 */
public class ItemCmdMenu {

    /**
     * One generator shared by all commands.
     */
    private static final Random random = new Random();

    private final MenuNode itemNode;
    private final int intRnd;

    public ItemCmdMenu(MenuNode itemNode) {
        this.itemNode = itemNode;
        // каждая новая команда получает новый номер
        this.intRnd = random.nextInt();
    }

    public MenuNode getItemNode() {
        return itemNode;
    }

    public int getIntRnd() {
        return intRnd;
    }
}
