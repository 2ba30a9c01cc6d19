/*
 * Walks through bank-card binding against the stub server. A user without a card opens the card
 * screen, picks bank, province and city from dialogs, types a branch and number, then views and
 * unbinds the card. A second card is then bound and opened. Each saved field is checked on the
 * stub's user record, and what the list and detail pages show is checked through their screen
 * text.
 */
package com.melvirex.yangguangdao.money;

import android.app.Activity;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.ServerTestRunner;
import com.melvirex.yangguangdao.activity.App;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.State;

import static com.melvirex.yangguangdao.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(ServerTestRunner.class)
public class BankCardTest {

    /** Bind a card with the bank, province and city pickers, view it, and unbind it. */
    @Test
    public void bindViewAndUnbind() {
        State.User u = Money.user("13700200010", 0, 0, null);
        Activity cards = entrance(Money.login(u), "银行卡管理");
        // The bank list can't be had as the screen opens; a tap on the bank fetches it.
        ServerTestRunner.SERVER.state.unavailable = true;
        clickText(cards, "添加银行卡");
        Activity add = next();
        idle(500);
        ServerTestRunner.SERVER.state.unavailable = false;
        click(view(add, R.id.niv_bank));
        // The first tap fetches the list behind a dialog; once that dialog closes, the second tap
        // opens the picker.
        idleUntil(() -> !dialog().isShowing(), 5000, "the bank list");
        click(view(add, R.id.niv_bank));
        Money.pick("招商银行");
        // The bank list from the server is kept in the app's bank table.
        assertEquals(7, App.instance.getDaoSession().getBankDBeanDao().count());
        click(view(add, R.id.niv_city));
        // Picking a city before a province is refused with a toast.
        assertEquals("请先选择开户省份", toast());
        click(view(add, R.id.niv_province));
        Money.pick("浙江省");
        click(view(add, R.id.niv_city));
        Money.pick("杭州市");
        type(view(add, R.id.niv_sub_branch), "西湖支行");
        type(view(add, R.id.niv_bank_card), "622588011234567");
        // Confirm stays disabled at 15 digits and is enabled at 16.
        assertFalse("15 digits are too few", view(add, R.id.tv_confirm).isEnabled());
        type(view(add, R.id.niv_bank_card), "6225880112345678");
        click(view(add, R.id.tv_confirm));
        idleUntil(add::isFinishing, 5000, "the card to be bound");
        assertEquals("添加成功", toast());
        assertEquals("6225880112345678 招商银行 浙江省 杭州市 西湖支行",
                u.bankCardNo + " " + u.bankName + " " + u.bankProvince + " " + u.bankCity + " " + u.bankBranch);
        // The card list masks all but the last four digits.
        idleUntil(() -> screen(cards).contains("招商银行 | **** **** **** 5678"), 5000, "the card listed");

        clickText(cards, "招商银行");
        Activity edit = next();
        assertTrue(screen(edit), screen(edit).contains("浙江省 | 开户城市 | 杭州市 | 开户支行 | 西湖支行"));
        click(view(edit, R.id.tv_del_card));
        assertEquals("确定删除该银行卡？", message());
        confirm();
        idleUntil(edit::isFinishing, 5000, "the card to be unbound");
        // Unbinding leaves the stored card number as an empty string.
        assertEquals("", u.bankCardNo);
        idleUntil(() -> screen(cards).equals("银行卡管理 | 添加银行卡"), 5000, "the list without the card");

        // A card bound after that one is the one listed and opened.
        clickText(cards, "添加银行卡");
        add = next();
        click(view(add, R.id.niv_bank));
        Money.pick("中国银行");
        click(view(add, R.id.niv_province));
        Money.pick("湖北省");
        click(view(add, R.id.niv_city));
        Money.pick("武汉市");
        type(view(add, R.id.niv_sub_branch), "光谷支行");
        type(view(add, R.id.niv_bank_card), "6214830012340099");
        click(view(add, R.id.tv_confirm));
        idleUntil(() -> screen(cards).contains("中国银行 | **** **** **** 0099"), 5000, "the new card listed");
        clickText(cards, "中国银行");
        edit = next();
        assertTrue(screen(edit), screen(edit).contains("湖北省 | 开户城市 | 武汉市"));
        // On the detail page, btn_confirm only closes the page.
        click(view(edit, R.id.btn_confirm));
        assertTrue(edit.isFinishing());
    }
}
