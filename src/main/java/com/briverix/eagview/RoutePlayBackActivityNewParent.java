/*
 * Changes only the navigation of the inherited playback screen. Up in the action bar starts
 * ParentHome. Back hides the action bar and starts LiveStatusActivityNewParent. Both paths finish
 * this screen, and any other menu item keeps the inherited handling.
 */
package com.briverix.eagview;

import android.content.Intent;
import android.view.MenuItem;

/**
 * The sub-user's route playback: the same screen, returning to the sub-user's screens.
 */
public class RoutePlayBackActivityNewParent extends RoutePlayBackActivityNew {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, ParentHome.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        getActionBar().hide();
        startActivity(new Intent(this, LiveStatusActivityNewParent.class));
        finish();
    }
}
