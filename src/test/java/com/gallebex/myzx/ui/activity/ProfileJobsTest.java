package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.WalletDetailAdapter;
import com.gallebex.myzx.bean.Wallet;
import com.gallebex.myzx.ui.fragment.IncomeListFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Profiles, follows, collections, messages and income (issue 13). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends UsersJobTest {

    @Test
    public void messagesOfOneType() throws Exception {
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        waitFor(() -> rows(activity) == 2);
        assertEquals("您的反馈已收到，感谢您的建议", text(row(activity, 0), R.id.item_message_detail_content));
        assertEquals(1, server.store.find("messages", "id", "2").get("status").getAsInt());
    }

    @Test
    public void incomeByType() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IncomeListFragment fragment = new IncomeListFragment();
        Bundle args = new Bundle();
        args.putString("type", "2");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> rows(host) == 1);
        assertEquals("12.50", text(row(host, 0), R.id.money_tv));
        assertEquals("202601040001", text(row(host, 0), R.id.num_tv));
        assertEquals("阿杰", text(row(host, 0), R.id.name_tv));
    }

    @Test
    public void walletDetailRows() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Object[] clicked = new Object[1];
        WalletDetailAdapter adapter = new WalletDetailAdapter(host, (view, data) -> clicked[0] = data);
        List<Wallet> wallets = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"status\":\"提现成功\",\"add_time\":\"2026-01-06\",\"amount\":\"-50.00\"},{\"status\":\"佣金\",\"add_time\":\"2026-01-05\",\"amount\":\"30.00\"}]", Wallet[].class)));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        adapter.setData(wallets, false, false, true);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("佣金", text(second.itemView, R.id.name_tv));
        assertEquals("30.00", text(second.itemView, R.id.money_tv));
        second.itemView.findViewById(R.id.rl).performClick();
        assertSame(wallets.get(1), clicked[0]);
    }
}
