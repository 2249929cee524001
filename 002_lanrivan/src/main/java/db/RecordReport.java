package db;

/**
 * Одна строка результата запроса: значения полей строками.
 * putItemField takes the 1-based JDBC column number, getField a 0-based index.
 */
public class RecordReport {

	// значения полей строки
	private String[] fields;

	public RecordReport(int columns) {
		fields = new String[columns];
	}

	// записываем значение поля (номер столбца с 1, как в ResultSet)
	public void putItemField(int col, String value) {
		fields[col - 1] = value;
	}

	// значение поля (индекс с 0)
	public String getField(int index) {
		return fields[index];
	}
}
