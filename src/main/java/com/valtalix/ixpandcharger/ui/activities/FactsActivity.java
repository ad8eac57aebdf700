/*
 * Base for fact pages. A subclass names its layout through layoutId, and the final onCreate sets
 * that layout, binds views with ButterKnife and makes mToolbar the action bar with a back arrow
 * and no title.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;

/**
 * A page of facts opened from its card on the activities tab and from tips and tricks: the layout
 * given by the subclass under a toolbar whose up arrow goes back.
 */
public abstract class FactsActivity extends BaseActivity
{
    /** Bound by the subclass's _ViewBinding. */
    public Toolbar mToolbar;

    /** The page's layout. */
    protected abstract int layoutId();

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        // The content view has to be set before binding, or the lookups find nothing.
        setContentView(layoutId());
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home press is not reported as handled here; whatever the superclass returns is
        // passed on after back has run.
        return super.onOptionsItemSelected(item);
    }
}
