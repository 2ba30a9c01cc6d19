/*
 * Exercises stock search from the main screen: matching by code digits, name fragment and pinyin
 * initials, adding to and removing from the watch list from result rows, and handing those changes
 * to the watch-list tab. Each server-side change is checked on the stub's user record, and each
 * message to the user is checked through its toast. search types a keyword and waits half a second
 * before the list is read.
 */
package com.melvirex.yangguangdao.market;

import android.widget.ListView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.activity.search.SearchActivity;
import com.melvirex.yangguangdao.bean.stock.StockDBean;
import com.melvirex.yangguangdao.pinyin.PinyinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
@Config(qualifiers = "h800dp")
public class SearchTest {

    @Test
    public void searchFindsByCodeNameOrInitialsEditsTheWatchListAndOpensAStock() {
        MainActivity main = Market.loggedIn("13600300030", 16381);
        // A stock the app still has from an earlier sync but the server no longer lists.
        App.instance.getDaoSession().getStockDBeanDao().insert(new StockDBean(99001, "600999", "退市银行", "TSYH", 1, 0));
        click(view(main, R.id.ll_search));
        SearchActivity search = next(SearchActivity.class);
        ListView list = view(search, R.id.lv_item);

        search(search, "6000");
        assertTrue(texts(search).containsAll(List.of("浦发银行", "上海机场")));
        search(search, "银行");
        assertTrue(texts(search).containsAll(List.of("平安银行", "招商银行", "兴业银行", "工商银行")));
        // A code that matches nothing leaves only the empty-result row in the list.
        search(search, "999999");
        assertTrue(texts(search).contains("没有找到相关股票"));

        // A new search that has hits must clear the empty-result row.
        search(search, "银行");
        assertFalse(texts(search).contains("没有找到相关股票"));
        click(Market.row(list, "招商银行").findViewById(R.id.iv_add_del));
        // The add is confirmed on the server's copy of the watch list, where the picked bank is id
        // 16405.
        idleUntil(() -> Market.user("13600300030").watchList.contains(16405L), 5000, "the stock added");
        assertEquals("已添加至\"自选股\"", toast());
        click(Market.row(list, "平安银行").findViewById(R.id.iv_add_del));
        idleUntil(() -> !Market.user("13600300030").watchList.contains(16381L), 5000, "the stock removed");
        assertEquals("已移出\"自选股\"", toast());
        // The locally inserted stock 99001 is refused by the server; afterwards the list holds
        // only 16405, so neither the refusal nor the removal of 16381 left anything behind.
        click(Market.row(list, "退市银行").findViewById(R.id.iv_add_del));
        idleUntil(() -> "股票不存在".equals(toast()), 5000, "the refusal");
        assertEquals(List.of(16405L), List.copyOf(Market.user("13600300030").watchList));

        // Leaving the search hands the changes to the watch list.
        click(view(search, R.id.fl_back));
        click(view(main, R.id.nav_item_explore));
        idleUntil(() -> texts(main).contains("招商银行"), 5000, "the watch list");
        assertFalse(texts(main).contains("平安银行"));

        // Pinyin initials, in any case, find one stock, which opens at once.
        click(view(main, R.id.ll_right));
        SearchActivity again = next(SearchActivity.class);
        // Initials typed in lower case that match a single stock skip the list and open the deal
        // page for 16409 at once.
        type(view(again, R.id.et_search), "gzmt");
        assertEquals(16409, next(DealActivity.class).getIntent().getLongExtra("id", 0));
        // Initials come out upper case, a Latin letter passes through unchanged, and an empty name
        // gives an empty string.
        assertEquals("GZMT", PinyinUtils.getPinyinInitials("贵州茅台"));
        assertEquals("WKA", PinyinUtils.getPinyinInitials("万科A"));
        assertEquals("", PinyinUtils.getPinyinInitials(""));
    }

    private static void search(SearchActivity search, String keyword) {
        type(view(search, R.id.et_search), keyword);
        idle(500);
    }
}
