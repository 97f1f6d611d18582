package com.zennorel.lemapay.ui.demand;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.ui.demand.activity.ProductMainActivity;
import com.zennorel.lemapay.ui.demand.activity.ProductSearchActivity;
import com.zennorel.lemapay.ui.demand.fragment.ProductListFragment;
import com.zennorel.lemapay.ui.demand.fragment.ProductPriceStarFragment;
import com.zennorel.lemapay.ui.demand.fragment.SearchFragment;
import com.zennorel.lemapay.ui.splash.LoginActivityV2;
import com.zennorel.lemapay.ui.splash.LoginFlowTestBase;
import com.zennorel.lemapay.ui.splash.fragment.LoginPswFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The service types open their products. Searching the products of the chosen city by a word, which the search history keeps, and
 * narrowing the hotel list by stars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough for the list and the filter panel to show every row
public class ProductSearchJobsTest extends LoginFlowTestBase {

    private void loginAliceInPhnomPenh() {
        guideSeen();
        LoginActivityV2 login = start(LoginActivityV2.class, null);
        LoginPswFragment psw = passwordPage(login, "alice@example.com");
        ((TextView) view(psw, R.id.editText)).setText("alice123");
        view(psw, R.id.btnLogin).performClick();
        waitForStarted(login, 10_000);
        // the city as CityCodeActivity stores the user's choice
        SPUtils.getInstance().put("leserver_city_id", "{\"id\":\"1\",\"city\":\"Phnom Penh\",\"currency\":\"USD\"}");
    }

    private static String rowsText(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        collect(list, text);
        return text.toString();
    }

    private static void collect(View v, StringBuilder text) {
        if (v instanceof TextView) {
            text.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), text);
        }
    }

    /** The hotel list's search box shows what it searches and a finger on it opens the search screen; a word typed there lists
     *  the hotels that match it, and the history keeps the word. */
    @Test
    public void searchListsMatchingHotelsAndKeepsTheWord() {
        loginAliceInPhnomPenh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductMainActivity.class)
                .putExtra("product_type_key", 0);
        ProductMainActivity main = start(ProductMainActivity.class, intent);
        TextView searchBox = main.findViewById(R.id.tvSearchTitle);
        org.junit.Assert.assertEquals(java.util.Arrays.asList("[" + main.getString(R.string.product_search_key, main.getString(R.string.product_hotel)) + "]"),
                com.zennorel.lemapay.StartProgram.texts(searchBox));
        com.zennorel.lemapay.StartProgram.tap(searchBox);
        ProductSearchActivity search = start(ProductSearchActivity.class, waitForStarted(main, 5_000));
        TextView box = search.findViewById(R.id.etSearch);
        // Search is off on the empty box: a finger on it leaves the history panel
        com.zennorel.lemapay.StartProgram.tap(search.findViewById(R.id.tvSearch));
        assertTrue(com.zennorel.lemapay.StartProgram.texts(search).contains("No recent searches"));
        box.setText("river");
        com.zennorel.lemapay.StartProgram.tap(search.findViewById(R.id.tvSearch));

        RecyclerView list = view(fragment(search, ProductListFragment.class), R.id.recyclerview);
        waitFor("the matching hotel", 10_000, () -> rowsText(list).contains("Riverside Hotel"));
        assertFalse(rowsText(list).contains("BKK Boutique"));

        // emptying the box brings the history back
        box.setText("");
        waitFor("the history", 10_000, () -> {
            SearchFragment history = fragment(search, SearchFragment.class);
            return history != null && history.getView() != null
                    && rowsText(view(history, R.id.recyclerView)).contains("river");
        });
    }

    /** Choosing 4 stars under the price tab leaves only the 4-star hotel in the list. */
    @Test
    public void starFilterNarrowsTheHotelList() {
        loginAliceInPhnomPenh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductMainActivity.class)
                .putExtra("product_type_key", 0);
        ProductMainActivity main = start(ProductMainActivity.class, intent);
        RecyclerView list = view(fragment(main, ProductListFragment.class), R.id.recyclerview);
        waitFor("both hotels", 10_000, () -> rowsText(list).contains("Riverside Hotel")
                && rowsText(list).contains("BKK Boutique"));

        main.findViewById(R.id.mProductChooseLinearView).findViewById(R.id.tv_price).performClick();
        waitFor("the price and star panel", 10_000, () -> {
            ProductPriceStarFragment panel = fragment(main, ProductPriceStarFragment.class);
            return panel != null && panel.getView() != null
                    && rowsText(view(panel, R.id.recyclerView)).contains("4 stars");
        });
        ProductPriceStarFragment panel = fragment(main, ProductPriceStarFragment.class);
        RecyclerView stars = view(panel, R.id.recyclerView);
        for (int i = 0; i < stars.getChildCount(); i++) {
            View row = stars.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_view)).getText().toString().equals("4 stars")) {
                row.performClick();
            }
        }
        view(panel, R.id.btnOk).performClick();

        waitFor("only the 4-star hotel", 10_000, () -> rowsText(list).contains("Riverside Hotel")
                && !rowsText(list).contains("BKK Boutique"));
    }

    /** The travel service lists the service types; choosing one opens its product list, the city's filters loaded. */
    @Test
    public void serviceTypeOpensItsProducts() {
        loginAliceInPhnomPenh();
        com.zennorel.lemapay.ui.demand.activity.TravelServiceActivity travel =
                start(com.zennorel.lemapay.ui.demand.activity.TravelServiceActivity.class, null);
        RecyclerView grid = travel.findViewById(R.id.re_travelserver_fm);
        waitFor("the service types", 10_000, () -> rowsText(grid).contains("Airport transfer")
                && !SPUtils.getInstance().getString("product_config").isEmpty());
        grid.getChildAt(0).performClick();
        Intent products = waitForStarted(travel, 10_000);
        org.junit.Assert.assertEquals(ProductMainActivity.class.getName(), products.getComponent().getClassName());
        org.junit.Assert.assertEquals(0, products.getIntExtra("product_type_key", -1));
    }
}
