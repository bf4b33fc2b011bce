/*
 * Robolectric tests of the app's custom widgets, each built by hand on a plain Activity rather
 * than inflated: LikeButton, the looping Banner, HeaderFooterAdapter, MessageAdapter,
 * PublicMainHead with an XTabLayout, and DividerItemDecoration. Callbacks write into the shared
 * events list. Every check reads state only after the main looper has been idled, because layout
 * and posted work run there.
 */
package com.gallebex.myzx.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.MessageAdapter;
import com.gallebex.myzx.bean.Message;
import com.gallebex.myzx.ui.widget.likeview.LikeButton;
import com.gallebex.myzx.ui.widget.likeview.LikeStateListener;
import com.gallebex.myzx.ui.widget.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh activity and an
     * empty events list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void likeButtonTogglesAndTellsItsListener() {
        LikeButton button = new LikeButton(activity, null);
        button.setOnLikeListener(new LikeStateListener() {
            @Override
            public void onLiked(LikeButton likeButton) {
                events.add("liked");
            }

            @Override
            public void onUnliked(LikeButton likeButton) {
                events.add("unliked");
            }
        });
        button.performClick();
        assertTrue(button.isSelected());
        button.performClick();
        // setLiked(true) notifies no one. Trace: click 1 likes and selects, click 2 unlikes,
        // setLiked adds no entry, and click 3 reports unliked again.
        button.setLiked(true);
        button.performClick();
        assertEquals(Arrays.asList("liked", "unliked", "unliked"), events);
    }

    @Test
    public void bannerPagesItsImagesInALoopAndReportsTheClickedIndex() {
        Banner banner = new Banner(activity, null);
        activity.setContentView(banner);
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                events.add("page " + position);
            }
        });
        banner.setOnBannerClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                events.add("click " + position);
            }
        });
        banner.setImageLoader(new ViewPagerLoad());
        banner.setImages(Arrays.asList("a.png", "b.png", "c.png"));
        banner.setDelayTime(3000);
        banner.start();
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            // the frames a screen would draw, which end each slide
            pager.computeScroll();
            pager.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // instantiateItem is called directly to get the page view for position 3 without waiting
        // for the pager to lay it out.
        View lastPage = (View) pager.getAdapter().instantiateItem(pager, 3);
        lastPage.performClick();
        // Trace: start selects page 1, and the three 3000 ms ticks give pages 2, 3 and 4, after
        // which the pager returns to page 1. Adapter position 3 holds the third image, so the
        // click reports index 2.
        assertEquals(Arrays.asList("page 1", "page 2", "page 3", "page 4", "page 1", "click 2"), events);
    }

    @Test
    public void headerFooterAdapterBindsTheFirstItemAndAddsAFooterWithoutAHeader() {
        final List<String> items = Arrays.asList("one", "two");
        HeaderFooterAdapter<String> adapter = new HeaderFooterAdapter<String>(activity) {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public int getItemSize() {
                return items.size();
            }

            @Override
            public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }
        };
        adapter.setData(items, true, true, 0);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Idling the main looper runs the pending layout so the children exist.
        shadowOf(Looper.getMainLooper()).idle();

        // Two items plus the footer make 3 children; with no header, item 0 sits at adapter
        // position 0.
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("one", ((TextView) recyclerView.getChildAt(0)).getText().toString());
        assertEquals("two", ((TextView) recyclerView.getChildAt(1)).getText().toString());
        assertEquals(HeaderFooterAdapter.TYPE_FOOTER, adapter.getItemViewType(2));

        TextView footer = new TextView(activity);
        adapter.setFooterView(footer);
        shadowOf(Looper.getMainLooper()).idle();
        // Setting a footer view replaces the footer row rather than adding one: there are still 3
        // children, and the new view is at index 2.
        assertEquals(3, recyclerView.getChildCount());
        assertEquals(footer, recyclerView.getChildAt(2));
    }

    @Test
    public void messageAdapterShowsEveryMessageWithOrWithoutTheHeadFlag() {
        // Gson accepts these unquoted keys and single quotes because fromJson on a string reads
        // leniently.
        List<Message> messages = new Gson().fromJson("[{type:1,content:'a'},{type:2,content:'b'}]",
                new TypeToken<List<Message>>() { }.getType());
        MessageAdapter adapter = new MessageAdapter(activity, null);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        adapter.setData(messages, false, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Two messages plus one extra row from the last flag make 3 children; child 1 is "b", so
        // the extra row is not at the top.
        assertEquals(3, recyclerView.getChildCount());
        assertEquals("b", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.item_message_content)).getText().toString());

        adapter.setData(Arrays.asList(messages.get(1), messages.get(0)), false, true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recyclerView.getChildCount());
        // With the last flag false there is no extra row, and the first row, "b", shows an empty
        // nickname.
        assertEquals("", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.item_message_nickname)).getText().toString());
    }

    @Test
    public void mainHeadRestylesItsTabsAfterBeingAttachedAgain() {
        PublicMainHead head = new PublicMainHead(activity);
        XTabLayout tabs = new XTabLayout(activity);
        tabs.setId(R.id.activity_tab_layout1);
        head.addView(tabs);
        // Called by hand because the head is not inflated from XML, where onFinishInflate would
        // run on its own.
        head.onFinishInflate();
        activity.setContentView(head);
        ((ViewGroup) head.getParent()).removeView(head);
        // The head is detached and attached again before a tab is selected, so the restyling must
        // survive a second attach.
        activity.setContentView(head);
        tabs.getTabAt(2).select();
        // getTextSize is in pixels; dividing by scaledDensity gives sp, which must be 18 within
        // 0.01.
        assertEquals(18, head.tab3Text.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void dividersFollowAdapterPositionsOnAScrolledList() {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // A 200 x 300 box holding 100 x 100 cells in two columns fits three rows, so there are six
        // children after the jump to the last item.
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(200, 300));
        recyclerView.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        int[] drawn = new int[2];
        // drawLine counts every call whatever the paint, while drawRect counts only calls made
        // with the decoration colour.
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, @NonNull Paint paint) {
                drawn[0]++;
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, @NonNull Paint paint) {
                drawn[1] += paint.getColor() == 0xFF123456 ? 1 : 0;
            }
        };
        // The state argument is null, so these decorations must draw without it.
        new DividerItemDecoration(activity, DividerItemDecoration.GRID, 2, 0xFF123456).onDraw(canvas, recyclerView, null);
        DividerItemDecoration lines = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL, 2, 0xFF123456);
        lines.setFirstDividerPosition(1);
        lines.onDraw(canvas, recyclerView, null);
        // rows 14-15, 16-17 and the last, 18-19: lines below the first two rows and between the columns
        assertEquals(6, recyclerView.getChildCount());
        // Both decorations draw on the same canvas, so 7 and 6 are totals over the GRID and
        // HORIZONTAL passes.
        assertEquals(7, drawn[0]);
        assertEquals(6, drawn[1]);

        Rect offsets = new Rect();
        new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL, 2, 0xFF123456).getItemOffsets(offsets, recyclerView.getChildAt(0), recyclerView, null);
        // Child 0 is position 14, in the left column; the VERTICAL decoration gives it only a
        // right offset of 2.
        assertEquals(new Rect(0, 0, 2, 0), offsets);
    }
}
