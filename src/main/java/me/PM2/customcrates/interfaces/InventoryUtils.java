package me.PM2.customcrates.interfaces;

/**
 * Sizes of menus that show items in the middle columns of their rows
 */
public class InventoryUtils {

    /**
     * Gets the size of an inventory that shows the given items, at most six rows
     *
     * @param unusedColumns Columns of each row that hold no items
     * @param items Number of items to show
     * @return Inventory size: a multiple of 9 from 9 to 54
     */
    public static int getInventorySize(int unusedColumns, int items) {
        return getRowsFor(unusedColumns, items, 1) * 9;
    }

    /**
     * Gets the number of rows needed for the items shown on a page of six rows
     *
     * @param unusedColumns Columns of each row that hold no items
     * @param items Number of items on all pages
     * @param page Page number, starting at 1
     * @return Rows needed, from 1 to 6
     */
    public static int getRowsFor(int unusedColumns, int items, int page) {
        int perRow = Math.max(1, 9 - unusedColumns);
        int perPage = perRow * 6;
        int onPage = Math.max(0, Math.min(items - (page - 1) * perPage, perPage));
        return Math.max(1, (onPage + perRow - 1) / perRow);
    }

}
