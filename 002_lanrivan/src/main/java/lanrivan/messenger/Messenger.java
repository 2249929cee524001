package lanrivan.messenger;

/**
 * Gives a session the current caret position and its listener.
 */
public interface Messenger {

    // возвращаем текущую позицию курсора в строке ввода
    public int getCaretPosition();

    // получить слушателя для отработки сообщений либо запросов
    public ListenerForSession getListenerForSession();
}
