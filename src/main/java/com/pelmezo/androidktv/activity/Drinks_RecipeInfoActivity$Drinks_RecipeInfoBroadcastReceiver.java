package com.pelmezo.androidktv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelmezo.androidktv.order.OrderHelper;
import com.pelmezo.androidktv.data.AppState;

/**
 * Receiver for this screen; action 64 reloads the recipe list and refreshes the navigation.
 */
public class Drinks_RecipeInfoActivity$Drinks_RecipeInfoBroadcastReceiver extends
        BottomActivity$MyBroadcastReceiver
{
    final Drinks_RecipeInfoActivity activity;

    public Drinks_RecipeInfoActivity$Drinks_RecipeInfoBroadcastReceiver(
            Drinks_RecipeInfoActivity activity)
    {
        super(activity);
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
        Bundle bundle = intent.getExtras();
        // A missing extras bundle would throw. A missing key reads as 0, which matches no case.
        int actionTo = bundle.getInt("DRINKS_RECIEPINFO");
        switch (actionTo)
        {
            case 64:
                // -----重新加载数据-----
                activity.loadRecipes();
                activity.adapter.notifyDataSetChanged();
                // 更新导航--
                if (!AppState.pinyinSearch.equals(""))
                {
                    OrderHelper.updateNavigation(AppState.currentActivityId,
                            activity.recipeTypeName, "拼音:" + AppState.pinyinSearch);
                }
                else
                {
                    OrderHelper.updateNavigation(AppState.currentActivityId,
                            activity.recipeTypeName, "");
                }
                OrderHelper.showCategoryPath(AppState.currentActivityId, activity.naviText);
                break;
        }
    }
}
