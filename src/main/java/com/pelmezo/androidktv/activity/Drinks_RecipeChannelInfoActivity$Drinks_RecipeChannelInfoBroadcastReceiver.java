package com.pelmezo.androidktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Drinks_RecipeChannelInfoActivity$Drinks_RecipeChannelInfoBroadcastReceiver extends
        BottomActivity$MyBroadcastReceiver
{
    final Drinks_RecipeChannelInfoActivity activity;

    /**
     * Receiver for broadcasts to the channel screen; it adds nothing beyond the base handling
     * besides reading its key.
     */
    public Drinks_RecipeChannelInfoActivity$Drinks_RecipeChannelInfoBroadcastReceiver(
            Drinks_RecipeChannelInfoActivity activity)
    {
        super(activity);
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        Bundle bundle = intent.getExtras();
        // The value read is not used; a missing extras bundle would throw here.
        int actionTo = bundle.getInt("DRINKS_RECIEPCHANNELINFO");
    }
}
