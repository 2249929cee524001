package sydenex.treemenu;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Узел меню (дерево команд или настроек). Текст узла - это и то, что показывает дерево.
 */
public class MenuNode extends DefaultMutableTreeNode {

	private final String textNode;			// текст узла
	private final String namePanel;			// имя карточки (EPanelCommand / EPanelParam)
	private final String nameCmd;			// имя команды (ListNodeMenu)
	private final String descriptionNode;	// описание для строки статуса
	/**
	 * This is the preorder number set by TreeMenu.createNode. It equals the row only while the
	 * tree is fully expanded.
	 */
	private int numNode = 0;				// строка узла в полностью раскрытом дереве

	public MenuNode(String textNode, boolean allowsChildren, String namePanel, String nameCmd, String descriptionNode) {
		// The text is the user object, so the tree shows it through toString.
		super(textNode, allowsChildren);
		this.textNode = textNode;
		this.namePanel = namePanel;
		this.nameCmd = nameCmd;
		this.descriptionNode = descriptionNode;
	}

	public String getTextNode() {
		return textNode;
	}

	public String getNamePanel() {
		return namePanel;
	}

	public String getNameCmd() {
		return nameCmd;
	}

	/**
	 * Описание узла, готовое для вывода в JLabel строки статуса.
	 */
	public String getDescriptionNodeHTML() {
		// The "<html>" prefix makes JLabel render the description as HTML. An empty description
		// gives just "<html>".
		return "<html>" + descriptionNode;
	}

	/**
	 * Номер строки узла в полностью раскрытом дереве (корень - строка 0).
	 */
	public int getNumNode() {
		return numNode;
	}

	/**
	 * The field is package-private, so only the tree builder sets numbers.
	 */
	void setNumNode(int numNode) {
		this.numNode = numNode;
	}
}
