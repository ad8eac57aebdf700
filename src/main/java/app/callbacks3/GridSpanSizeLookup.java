/*
 * Gives a grid layout a span width for each position, read from a list of backup entries.
 */
package app.callbacks3;

import androidx.recyclerview.widget.GridLayoutManager;

import app.prefs.BackupEntry;

import java.util.ArrayList;
import java.util.List;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final List items;

    public GridSpanSizeLookup(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final int getSpanSize(int i) {
        List list = this.items;
        // Entries of type 0 take 6 spans; every other entry takes as many spans as its own kind
        // value, so an entry with kind 2 takes 2. The position must be within the list.
        if (((BackupEntry) list.get(i)).getType() == 0) {
            return 6;
        }
        return ((BackupEntry) list.get(i)).kind;
    }
}
