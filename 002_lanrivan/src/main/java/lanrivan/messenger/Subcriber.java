package lanrivan.messenger;

import java.awt.Component;
import java.util.Observer;

/**
 * A component that takes observers and manages the input focus.
 */
public interface Subcriber {

    public void regListener(Observer obsListener);
    // установить фокус на компоненте
    public void goFromFocus();
    // установить компонент где устанавливается курсор когда делаются строки
    public void setComponentForFocus(Component component);
}
