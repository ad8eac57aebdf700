package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.card.MaterialCardView;
import com.valtalix.ixpandcharger.R;

/**
 * Assigns views to the activity's fields by ID; each field must exist in activity_securing_backup.
 */
public class SecuringBackUpActivity_ViewBinding implements Unbinder
{
    public SecuringBackUpActivity_ViewBinding(SecuringBackUpActivity target, View source)
    {
        target.clConnectingToChargerParent = a3.c_2.b(source, R.id.clConnectingToChargerParent, "field 'clConnectingToChargerParent'");
        target.connectingChargerCard = a3.c_2.b(source, R.id.containerConnectionError, "field 'connectingChargerCard'");
        target.clBackupPreparingParent = a3.c_2.b(source, R.id.clBackupPreparingParent, "field 'clBackupPreparingParent'");
        // The extra wrapping call is used only for fields typed narrower than View
        // (MaterialCardView, TextView).
        target.containerCardView = a3.c_2.a(a3.c_2.b(source, R.id.containerCardView, "field 'containerCardView'"), R.id.containerCardView, "field 'containerCardView'", MaterialCardView.class);
        target.clBackupCompleteParent = a3.c_2.b(source, R.id.clBackupCompleteParent, "field 'clBackupCompleteParent'");
        target.clBackupFailedParent = a3.c_2.b(source, R.id.clBackupFailedParent, "field 'clBackupFailedParent'");
        target.clBackupPausedParent = a3.c_2.b(source, R.id.clBackupPausedParent, "field 'clBackupPausedParent'");
        target.tvSecureDesc = a3.c_2.a(a3.c_2.b(source, R.id.we_are_secu, "field 'tvSecureDesc'"), R.id.we_are_secu, "field 'tvSecureDesc'", TextView.class);
    }

    /**
     * Empty: fields keep their view references after unbind.
     */
    @Override
    public void unbind()
    {
    }
}
