/*
 * Generated ButterKnife binding that assigns SecuringBackUpActivity's annotated views from the
 * inflated layout.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.card.MaterialCardView;
import com.valtalix.ixpandcharger.R;

public class SecuringBackUpActivity_ViewBinding implements Unbinder
{
    /**
     * findRequiredView throws if an id is absent from source, and castView throws if the view is
     * not of the field's type. The layout must therefore contain all eight ids, with a
     * MaterialCardView and a TextView where a cast is made. The quoted strings only name the field
     * in that error message.
     */
    public SecuringBackUpActivity_ViewBinding(SecuringBackUpActivity target, View source)
    {
        target.clConnectingToChargerParent = butterknife.internal.Utils.findRequiredView(source, R.id.clConnectingToChargerParent, "field 'clConnectingToChargerParent'");
        target.connectingChargerCard = butterknife.internal.Utils.findRequiredView(source, R.id.containerConnectionError, "field 'connectingChargerCard'");
        target.clBackupPreparingParent = butterknife.internal.Utils.findRequiredView(source, R.id.clBackupPreparingParent, "field 'clBackupPreparingParent'");
        target.containerCardView = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.containerCardView, "field 'containerCardView'"), R.id.containerCardView, "field 'containerCardView'", MaterialCardView.class);
        target.clBackupCompleteParent = butterknife.internal.Utils.findRequiredView(source, R.id.clBackupCompleteParent, "field 'clBackupCompleteParent'");
        target.clBackupFailedParent = butterknife.internal.Utils.findRequiredView(source, R.id.clBackupFailedParent, "field 'clBackupFailedParent'");
        target.clBackupPausedParent = butterknife.internal.Utils.findRequiredView(source, R.id.clBackupPausedParent, "field 'clBackupPausedParent'");
        target.tvSecureDesc = butterknife.internal.Utils.castView(butterknife.internal.Utils.findRequiredView(source, R.id.we_are_secu, "field 'tvSecureDesc'"), R.id.we_are_secu, "field 'tvSecureDesc'", TextView.class);
    }

    /**
     * This method is empty, so unbinding clears no fields and the activity keeps its view
     * references.
     */
    @Override
    public void unbind()
    {
    }
}
