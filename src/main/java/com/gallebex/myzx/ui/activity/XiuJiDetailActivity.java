/*
 * Shows one show entry passed in as the serializable extra "showBean": its title in an expandable
 * text view and its photos in an auto-playing banner with a page counter. The photos field is a
 * single string split on "|", and each piece serves as both a banner image and a shared-element
 * transition name. Tapping a photo opens TouchImageViewActivity with a shared-element transition.
 * On return, onActivityReenter keeps the returned extras, and the exit callback uses them once to
 * tie the transition back to the tapped banner view. initListeners binds the views that initViews
 * and initContent use.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.ui.widget.Banner;
import com.gallebex.myzx.ui.widget.ExpandableTextView;
import com.gallebex.myzx.ui.widget.OnItemClickListener;
import com.gallebex.myzx.ui.widget.ViewPagerLoad;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XiuJiDetailActivity extends BaseViewActivity {

    ExpandableTextView descriptionTv;
    Banner banner;
    TextView numTv;
    ImageView closeIv;

    ImageView headIv;
    TextView nameTv;

    ShowBean show;
    /**
     * Set by onActivityReenter and cleared by the exit callback after one use.
     */
    private Bundle reenterBundle;
    private int position;
    /**
     * The banner view last tapped, used as the target of the return transition.
     */
    private View sharedView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_xiuji_detail;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    private void initContent() {

        // Name and avatar come from AMTApplication.getUserInfo(), not from the ShowBean.
        nameTv.setText(AMTApplication.getUserInfo().getNickName());

        ImageLoader.getInstance().loadAvatar(headIv, AMTApplication.getUserInfo().getHeadImg(), R.mipmap.headimg);

        // 从大图返回时，把共享元素映射到当前查看的图片
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

                // Runs only after a return from the full-screen viewer. The default mapping is
                // dropped, and the photo string at the returned "index" (default 0) is mapped to
                // sharedView; for photos "a|b|c" and index 2 the key is "c". Clearing the bundle
                // lets later transitions use the default mapping.
                if (reenterBundle != null) {
                    int index = reenterBundle.getInt("index", 0);
                    sharedElements.clear();
                    names.clear();
                    sharedElements.put(show.getPhoto().split("\\|")[index], sharedView);
                    reenterBundle = null;
                }
            }
        });

        // The pipe is escaped because split takes a regex. "a|b" gives two photos and the counter
        // starts at "1/2".
        String[] photos = show.getPhoto().split("\\|");

        numTv.setText("1/" + photos.length);

        List list = new ArrayList();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 1 to photos.length update the counter; with 3 photos, pages 1 to
                // 3 show "1/3" to "3/3", and 0 or higher positions are skipped.
                if (position <= photos.length && position > 0) {
                    numTv.setText(position + "/" + photos.length);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (int i = 0; i < photos.length; i++) {

            list.add(photos[i]);
            banner.setOnBannerClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Keeps the tapped view and position for the return transition. The viewer
                    // gets the whole pipe-joined string plus the position, and the transition name
                    // is the photo string at that position.
                    XiuJiDetailActivity.this.position = position;
                    sharedView = view;
                    Intent intent = new Intent(XiuJiDetailActivity.this, TouchImageViewActivity.class);

                    intent.putExtra("images", show.getPhoto());
                    intent.putExtra("position", position);

                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(XiuJiDetailActivity.this, view, show.getPhoto().split("\\|")[position]).toBundle();
                    ContextCompat.startActivity(XiuJiDetailActivity.this, intent, bundle);

                }
            });
        }

        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new ViewPagerLoad());
        banner.setImages(list);
        //banner是否轮播

        banner.setAutoPlay(true);
        //设置banner轮播间隔
        banner.setDelayTime(3000);


        banner.start();

    }

    @Override
    public void onViewClick(View view, Object obj) {
        switch (view.getId()) {
            case R.id.close_iv:
                finish();
                break;
        }
    }

    @Override
    public void showData(String tag, Object data) {
        if (isFinishing()) {
            return;
        }
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Copies the viewer's result extras for the exit shared-element callback to read.
        reenterBundle = new Bundle(data.getExtras());

    }

    @Override
    public void showMessage(String s) {

    }

    @Override
    public void showWarning(String s) {

    }

    @Override
    public void showConfirmDialog(String tag, String success, String msg) {

    }

    @Override
    public void initViews() {
        // A missing "showBean" extra leaves show null, and the next line throws.
        show = (ShowBean) getIntent().getSerializableExtra("showBean");
        descriptionTv.setContent(show.getTitle(), true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // Makes the banner square: its height is set to the screen width.
        layoutParams.height = ScreenUtils.getScreenWidth();
        banner.setLayoutParams(layoutParams);
        initContent();

    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(closeIv, this);

    }

    @Override
    public void initListeners(Bundle bundle) {
        descriptionTv = findViewById(R.id.expandable_text);
        banner = findViewById(R.id.banner);
        numTv = findViewById(R.id.num_tv);
        closeIv = findViewById(R.id.close_iv);
        nameTv = findViewById(R.id.name_tv);
        headIv = findViewById(R.id.head_iv);

        // Gives the page counter a rounded translucent background.
        ShapeUtils.setShape(numTv, 0, 0, 20, R.color.color_50000000);
    }
}
