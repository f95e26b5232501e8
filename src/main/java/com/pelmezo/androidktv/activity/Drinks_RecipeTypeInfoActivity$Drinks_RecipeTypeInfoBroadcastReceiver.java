package com.pelmezo.androidktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receiver for the type screen; only the base handling has an effect.
 */
public class Drinks_RecipeTypeInfoActivity$Drinks_RecipeTypeInfoBroadcastReceiver extends
        BottomActivity$MyBroadcastReceiver
{
    final Drinks_RecipeTypeInfoActivity activity;

    public Drinks_RecipeTypeInfoActivity$Drinks_RecipeTypeInfoBroadcastReceiver(
            Drinks_RecipeTypeInfoActivity activity)
    {
        super(activity);
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        Bundle bundle = intent.getExtras();
        // The value read here is unused; a missing extras bundle would throw.
        int actionTo = bundle.getInt("DRINKS_RECIEPTYPEINFO");
    }
}
