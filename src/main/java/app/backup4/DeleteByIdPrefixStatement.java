package app.backup4;

import v1.r_2;
import v1.v_2;

public final class DeleteByIdPrefixStatement extends v_2 {
    public DeleteByIdPrefixStatement(r_2 __db) {
        super(__db);
    }

    @Override
    public String c() {
        return "DELETE FROM backup_contact WHERE ( id LIKE ? || '%' ) AND ( storage_location_serial = ? )";
    }
}
