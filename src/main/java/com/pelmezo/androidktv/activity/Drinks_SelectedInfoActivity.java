/*
 * Shows the drinks in the current order (AppState.drinkOrder) as a list, with a running total in
 * the navigation bar and an order button that is visible only while the order holds drinks.
 * onCreate copies the order items into the shared AppState.drinkItems, padded to six rows, then
 * wires the views, pushes the total and registers a receiver keyed by the panel id.
 * loadSelectedDrinks must run before initViews, because the order button's visibility reads
 * drinkCount. The receiver handles broadcasts whose DRINKS_SELECTEDINFO extra is 59 (redraw only)
 * or 61 (reload rows and button). After any broadcast it recomputes the total and rewrites the
 * navigation label.
 */
package com.pelmezo.androidktv.activity;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.pelmezo.androidktv.data.AppState;
import com.pelmezo.androidktv.model.RecipeInfo;
import com.pelmezo.androidktv.order.OrderHelper;
import android.content.Context;
import android.content.Intent;

public class Drinks_SelectedInfoActivity extends TopActivity {

    private RelativeLayout bottomLayout;
    TextView naviText;
    ImageButton orderButton;
    private TextView[] titleViews;
    int drinkCount;
    int listPadding;
    int touchStartTime;
    int heightPadding;
    int[] touchPos;
    int lastScrollY;
    int touchStartX;
    int touchStartY;
    Drinks_SelectedInfoBroadcastReceiver broadcastReceiver;
    private ImageButton backButton;
    DrinkInfoAdapter adapter;
    ListView drinkList;
    final Handler handler;
    Runnable refreshTask;
    int currentId;

    /**
     * All counters start at 0. The handler is bound to the thread that builds the activity, and
     * the refresh task is tied to the drinks list view id.
     */
    public Drinks_SelectedInfoActivity() {
        this.titleViews = new TextView[4];
        this.drinkCount = 0;
        this.listPadding = 0;
        this.touchStartTime = 0;
        this.heightPadding = 0;
        this.touchPos = new int[2];
        this.lastScrollY = 0;
        this.touchStartX = 0;
        this.touchStartY = 0;
        this.currentId = 0;
        this.handler = new Handler();
        this.refreshTask = new ListRefreshTask(this, R.id.drinks_drinksinfo_list);
    }

    private void initViews() {
        if (AppState.adjustLayout) {
            this.bottomLayout = ((RelativeLayout) this.findViewById(R.id.drinks_privilege_bottom));
            LinearLayout toptext = (LinearLayout) this.findViewById(R.id.toptext);
            RelativeLayout.LayoutParams toptextParams = (RelativeLayout.LayoutParams) toptext.getLayoutParams();
            RelativeLayout.LayoutParams bottomlayoutParams = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            if (AppState.screenWidth == 800) {
                toptextParams.height = 20;
                toptextParams.topMargin = -5;
                bottomlayoutParams.topMargin = 0;
                bottomlayoutParams.bottomMargin = -8;
            }

            toptext.setLayoutParams(toptextParams);
            this.bottomLayout.setLayoutParams(bottomlayoutParams);
        }

        this.titleViews[0] = ((TextView) this.findViewById(R.id.drinks_drinksinfo_title_1));
        this.titleViews[1] = ((TextView) this.findViewById(R.id.drinks_drinksinfo_title_2));
        this.titleViews[2] = ((TextView) this.findViewById(R.id.drinks_drinksinfo_title_3));
        this.titleViews[3] = ((TextView) this.findViewById(R.id.drinks_drinksinfo_title_4));

        int j = 0;
        // All four column titles are made visible whatever the layout declares.
        for (j = 0; j < 4; j++) {
            this.titleViews[j].setVisibility(View.VISIBLE);
        }

        this.orderButton = ((ImageButton) this.findViewById(R.id.drinks_drinksinfo_xiadan));

        // The order button is shown only when the order holds at least one drink; View.INVISIBLE
        // keeps its layout space.
        if (this.drinkCount > 0) {
            this.orderButton.setVisibility(View.VISIBLE);
        } else {
            this.orderButton.setVisibility(View.INVISIBLE);
        }

        this.orderButton.setOnTouchListener(new DrinksTopButtonListener(this));
        this.naviText = ((TextView) this.findViewById(R.id.drinks_drinksinfo_navi));
        this.backButton = ((ImageButton) this.findViewById(R.id.drinks_drinksinfo_back));
        this.backButton.setOnTouchListener(new DrinksTopButtonListener(this));
        this.drinkList = ((ListView) this.findViewById(R.id.drinks_drinksinfo_list));
        // The glow drawables are replaced only on API level 9 and later, as in the room list
        // panel.
        if (AppState.sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            OrderHelper.setOverscrollDrawables(this, this.drinkList, "mEdgeGlowBottom");
            OrderHelper.setOverscrollDrawables(this, this.drinkList, "mEdgeGlowTop");
        }

        this.adapter = new DrinkInfoAdapter(this);
        this.drinkList.setSelector(R.drawable.toplist_selector);
        this.drinkList.setAdapter(this.adapter);
        // The touch and scroll listeners share one handler and refresh task, so both schedule the
        // same list refresh.
        this.drinkList.setOnTouchListener(new DrinksListListener(handler, refreshTask));
        this.drinkList.setOnScrollListener(new DrinksListListener(handler, refreshTask));
    }

    /**
     * Only items whose callStatus is 0 and whose recipe type is 21, 22 or 23 count toward the
     * total. For example, 12.50 × 2 plus 30.00 × 1 gives a label showing 55.00. When the total is
     * 0, the plain label without an amount is pushed.
     */
    public void showSelectedTotal(int panelIdx) {
        int index = 0;
        float total = 0.0F;
        RecipeInfo drink;

        // Sum price * quantity of the drinks in categories 21 to 23
        for (index = 0; index < AppState.drinkOrder.getItems().size(); index++) {
            drink = AppState.drinkOrder.get(index);

            if (drink.getCallStatus() == 0 && (drink.getRecipeType() == 21 || drink.getRecipeType() == 22 || drink.getRecipeType() == 23)) {
                // Items priced at 99999.99 or more are left out of the total.
                if (drink.getPrice() < 99999.99) {
                    total += AppState.drinkOrder.get(index).getPrice() * AppState.drinkOrder.get(index).getCount();
                }
            }
        }

        if (total > 0.0F) {
            OrderHelper.pushNavigation(panelIdx, String.format("已选酒水（总计：%.2f）", total), "");
        } else {
            OrderHelper.pushNavigation(panelIdx, "已选酒水", "");
        }
    }

    @Override
    protected void onResume() {
        // The current activity id is set before super.onResume, so the category path drawn belongs
        // to this panel.
        AppState.currentActivityId = this.currentId;
        OrderHelper.showCategoryPath(AppState.currentActivityId, this.naviText);
        super.onResume();
    }

    public void loadSelectedDrinks() {
        RecipeInfo drink = null;
        // An existing list is emptied in place rather than replaced, so any object holding the
        // same list instance sees the new rows.
        if (AppState.drinkItems != null) {
            while (AppState.drinkItems.size() > 0) {
                AppState.drinkItems.remove(0);
            }
        } else {
            AppState.drinkItems = new ArrayList<RecipeInfo>();
        }

        // drinkCount counts only real order items, taken before padding. It sets both the number
        // of placeholders and whether the order button is shown.
        this.drinkCount = AppState.drinkOrder.getItems().size();
        AppState.drinkItems.addAll(AppState.drinkOrder.getItems());

        for (int i = 0; i < AppState.drinkItems.size(); i++) {
            drink = AppState.drinkItems.get(i);
        }

        // Pad the list with placeholder rows so that at least six are shown
        if (this.drinkCount < 6) {
            // Placeholders carry recipe type -1. For example, 2 drinks add 4 placeholders at
            // indices 2 to 5; with 6 or more drinks none are added.
            for (int j = 0; j < 6 - this.drinkCount; j++) {
                drink = new RecipeInfo();
                drink.setRecipeType(-1);
                AppState.drinkItems.add(this.drinkCount + j, drink);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.currentId = AppState.launchActivityId;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.drinks_drinksselectedinfo);
        super.onCreate(savedInstanceState);
        loadSelectedDrinks();
        initViews();
        // showSelectedTotal pushes the navigation entry first, so showCategoryPath can then draw
        // it into naviText, which initViews has just looked up.
        showSelectedTotal(this.currentId);
        OrderHelper.showCategoryPath(this.currentId, this.naviText);
        // Broadcasts are matched by an action that ends with the panel id, so only this panel's
        // messages arrive here.
        IntentFilter filter = new IntentFilter("com.pelmezo.androidktv.activity." + this.currentId);

        this.broadcastReceiver = new Drinks_SelectedInfoBroadcastReceiver(this);
        this.registerReceiver(this.broadcastReceiver, filter);

        if (AppState.screenWidth == 800) {
            this.heightPadding = 127;
        }
    }

    @Override
    protected void onDestroy() {
        // The panel id is handed back to AppState.launchActivityId and pageOpen is cleared before
        // the receiver is unregistered.
        AppState.launchActivityId = this.currentId;
        AppState.pageOpen = false;
        this.unregisterReceiver(this.broadcastReceiver);
        super.onDestroy();
    }

    public static class Drinks_SelectedInfoBroadcastReceiver extends BottomActivity.MyBroadcastReceiver {
        final Drinks_SelectedInfoActivity selectedActivity;

        public Drinks_SelectedInfoBroadcastReceiver(Drinks_SelectedInfoActivity activity) {
            super(activity);
            this.selectedActivity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            // The intent must carry extras, because getExtras() is dereferenced directly. A
            // missing key reads as 0 and matches neither case, but the total is still refreshed
            // below.
            switch (intent.getExtras().getInt("DRINKS_SELECTEDINFO")) {
            case 59:
                selectedActivity.adapter.notifyDataSetChanged();
                break;
            case 61:
                // Code 61 rebuilds the padded list from the order and then shows or hides the
                // order button from the new drinkCount.
                selectedActivity.loadSelectedDrinks();

                if (selectedActivity.drinkCount > 0)
                    selectedActivity.orderButton.setVisibility(View.VISIBLE);
                else {
                    selectedActivity.orderButton.setVisibility(View.INVISIBLE);
                }

                selectedActivity.adapter.notifyDataSetChanged();
            }

            // The total uses the same filter as showSelectedTotal: callStatus 0, type 21 to 23,
            // and a price below 99999.99.
            float total = 0.0F;
            int i = 0;
            RecipeInfo drink;
            // Sum price * quantity of the drinks in categories 21 to 23
            for (i = 0; i < AppState.drinkOrder.getItems().size(); i++) {
                drink = AppState.drinkOrder.get(i);

                if (drink.getCallStatus() == 0 && (drink.getRecipeType() == 21 || drink.getRecipeType() == 22 || drink.getRecipeType() == 23)) {
                    if (drink.getPrice() < 99999.99) {
                        total += AppState.drinkOrder.get(i).getPrice() * AppState.drinkOrder.get(i).getCount();
                    }
                }
            }

            // Here updateNavigation is called for this panel id, where onCreate called
            // pushNavigation.
            if (total > 0.0F)
                OrderHelper.updateNavigation(selectedActivity.currentId, String.format("已选酒水（总计：%.2f）", total), "");
            else {
                OrderHelper.updateNavigation(selectedActivity.currentId, "已选酒水", "");
            }

            // The category path is drawn again so naviText shows the new label.
            OrderHelper.showCategoryPath(selectedActivity.currentId, selectedActivity.naviText);
        }
    }
}
