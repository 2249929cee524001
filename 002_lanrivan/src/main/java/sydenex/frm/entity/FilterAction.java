/*
 * Keeps the current message, address and date-range criteria for a journal table and, whenever one
 * of them changes, rebuilds the table's row sorter with one combined filter, then writes the
 * visible row count into a label. The constructor installs a cell renderer that formats dates and
 * trims text, and can sort by the date column. Each go() call installs a brand-new TableRowSorter,
 * which drops any sort keys, so goFilterByDate re-applies the ascending date sort afterwards.
 * goSorterByDateTime casts the table's existing row sorter, so the table must already have a
 * TableRowSorter when it runs.
 */
package sydenex.frm.entity;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

public class FilterAction {

    ////////////////////////////// ЖУРНАЛ ////////////////////////////////////////

    private JTable table;
    /**
     * Message and address criteria start empty; an empty regex matches every row, so these
     * defaults hide nothing.
     */
    private String strFilterByMessage = "";
    private String strFilterByAddress = "";
    private JLabel labelShowSize;
    /**
     * A null dateStart or dateEnd means that side of the date range is open.
     */
    private Date dateStart;
    private Date dateEnd;
    /**
     * Gates both the initial date sort and the date-range filters in go().
     */
    private boolean enableDataFilter;

    public FilterAction(JTable jTable, ArrayList<sydenex.frm.entity.Journal> journal, JLabel labelShowSize, boolean enableDataFilter) {
        table = jTable;
        this.labelShowSize = labelShowSize;
        this.enableDataFilter = enableDataFilter;
        
        // The fields are already set, so filters still work on an empty journal, but the renderer
        // and initial sort are skipped.
        if (journal == null || journal.size() == 0) return;
        
        JournalModel model = (JournalModel) table.getModel();

        // Stops one short of the column count, so the last column keeps its default renderer.
        for (int i=0; i<table.getColumnModel().getColumnCount()-1; i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(tableCellRenderer);
        }

        // установить сортировку по стольцу "Время\дата"
        if (enableDataFilter) {
           goSorterByDateTime();
        }

    }

    
    private void goSorterByDateTime() {
        TableRowSorter<JournalModel> sorter = (TableRowSorter)table.getRowSorter(); 
        // Задать сортировку по колонке 1 (дата\время) - по возрастанию (ASCENDING)
        ArrayList <RowSorter.SortKey> list = new ArrayList<RowSorter.SortKey>();
        // Column 1 holds the date/time values that the date filters in go() also test.
        list.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
        sorter.setSortKeys(list);
        sorter.sort();
    }

    private TableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
        SimpleDateFormat formatDateTime = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
        public Component getTableCellRendererComponent(
                                JTable table, Object value, boolean isSelected,
                                boolean hasFocus, int row, int column) {
            // Dates are shown with a leading space; a date that formats to the marker value
            // 11.11.11 11:11:11 is shown as a blank cell.
            if (value instanceof Date) {
                String strDateTime = formatDateTime.format((Date)value);
                if (!strDateTime.equals("11.11.11 11:11:11")) {
                    value = " " + strDateTime;
                } else {
                    value = "";
                }
            } else {
                if (value != null) {
                    // Any non-Date, non-null value must be a String, or this cast throws
                    // ClassCastException; null is passed on unchanged.
                    String strResult = (String)value;
                    value = " " + strResult.trim();
                }
            }

            return super.getTableCellRendererComponent(table, value, isSelected,
                                                       hasFocus, row, column);
        }
    };

    public void goFilterByMessage(String strFilterByMessage) {
        this.strFilterByMessage = strFilterByMessage;
        go();
    }

    public void goFilterByAddress(String strFilterByAddress) {
        this.strFilterByAddress = strFilterByAddress;
        go();
    }

    public void goFilterByDate(Date dateStart, Date dateEnd) {
        this.dateStart = dateStart;
        this.dateEnd   = dateEnd;
        go();
        goSorterByDateTime();
    }

    public void go() {

        List<RowFilter<Object, Object>> listRowFilter        = new ArrayList<RowFilter<Object, Object>>();
        List<RowFilter<Object, Object>> listRowFilterAddon = new ArrayList<RowFilter<Object, Object>>();

        // The word "все" after trimming means no message filter; otherwise the text is a
        // case-sensitive regex matched anywhere in column 2.
        if (!strFilterByMessage.trim().equals("все")) {
            listRowFilter.add(RowFilter.regexFilter(strFilterByMessage, 2));
        }

        if (!strFilterByAddress.isEmpty()) {
            // The (?i) prefix makes the address match in column 3 ignore case.
            listRowFilter.add(RowFilter.regexFilter("(?i)"+strFilterByAddress, 3));
        }

        if (enableDataFilter && dateStart != null) {
            // EQUAL or AFTER gives "on or after dateStart"; with start 01.03 00:00 and end 05.03
            // 00:00, a row dated 03.03 passes both bounds.
            listRowFilterAddon.add(RowFilter.dateFilter(RowFilter.ComparisonType.EQUAL, dateStart, 1));
            listRowFilterAddon.add(RowFilter.dateFilter(RowFilter.ComparisonType.AFTER, dateStart, 1));
            listRowFilter.add(RowFilter.orFilter(listRowFilterAddon));

        }

            // Cleared so the end-date OR does not also carry the two start-date filters.
            listRowFilterAddon.clear();

        if (enableDataFilter && dateEnd != null) {
            listRowFilterAddon.add(RowFilter.dateFilter(RowFilter.ComparisonType.EQUAL, dateEnd, 1));
            listRowFilterAddon.add(RowFilter.dateFilter(RowFilter.ComparisonType.BEFORE, dateEnd, 1));

            listRowFilter.add(RowFilter.orFilter(listRowFilterAddon));

        }

        TableRowSorter<DefaultTableModel> rowSorter = new TableRowSorter<DefaultTableModel>((DefaultTableModel)table.getModel());

        // All criteria are ANDed; if none were added, the empty AND lets every row through.
        rowSorter.setRowFilter(RowFilter.andFilter(listRowFilter));

        table.setRowSorter(rowSorter);

        // JTable.getRowCount reports rows in view order, so this is the count left after
        // filtering.
        labelShowSize.setText("Всего: "+ String.valueOf(table.getRowCount()));
    }
    

}
