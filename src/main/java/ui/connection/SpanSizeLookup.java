/*
 * Tells a grid layout how many spans each BackupEntry in the list occupies.
 */
package ui.connection;

import androidx.recyclerview.widget.GridLayoutManager;

import app.prefs.BackupEntry;

import java.util.ArrayList;
import java.util.List;

public final class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final List<BackupEntry> items;

    public SpanSizeLookup(ArrayList<BackupEntry> items) {
        this.items = items;
    }

    @Override
    public int getSpanSize(int position) {
        // Entries of type 0 take 6 spans, as full-width rows; any other type uses its kind value
        // as the span count.
        return items.get(position).getType()==0?6:items.get(position).getKind();
    }
}
