package app.backup4;

import a2.f_2;
import db.BackupContact;

import v1.d_2;
import v1.r_2;

public final class ContactDeleteStatement extends d_2 {

    public ContactDeleteStatement(r_2 database,int strategy) {
        super(database,strategy);
    }

    @Override
    public String c() {
        return "DELETE FROM `backup_contact` WHERE `id` = ? AND `storage_location_serial` = ?";
    }

    @Override
    public void e(f_2 statement,Object item) {
        BackupContact entity = (BackupContact) item;
        if (entity.id == null) {
            statement.V(1);
        } else {
            statement.C(1,entity.id);
        }

        if (entity.storageLocationSerial == null) {
            statement.V(2);
        } else {
            statement.C(2,entity.storageLocationSerial);
        }

    }
}
