/*
 * Shows one rental item on Android: a photo banner, rent and deposit prices, HTML detail content,
 * lease and FAQ images, series recommendations, show photos and a dynamic grid. initListeners
 * binds the views and registers the activity on RxBus, and initViews reads the "itemid" extra,
 * builds the presenters and adapters, and starts the goods-info and protocol-image requests.
 * initViews uses views bound in initListeners, so it relies on initListeners running first. Each
 * presenter answers through showData under its own tag, and the goods-info answer starts the
 * series and dynamic-list requests. A tab bar and a scroll listener share tabViews to keep the
 * highlighted tab in step with the scroll position.
 */
package com.gallebex.myzx.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.ui.widget.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.GoodsAdapter;
import com.gallebex.myzx.adapter.PhotoAdapter;
import com.gallebex.myzx.adapter.TrendGridAdapter;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.GoodDetailImg;
import com.gallebex.myzx.bean.GoodsDetail;
import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.comment.dialog.BuyDialog;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.comment.dialog.KefuDialog;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.comment.dialog.ShareHelper;
import com.gallebex.myzx.presenter.DynamicListPresenter;
import com.gallebex.myzx.presenter.FavoritePresenter;
import com.gallebex.myzx.presenter.GoodsInfoPresenter;
import com.gallebex.myzx.presenter.GoodsInventoryPresenter;
import com.gallebex.myzx.presenter.GoodsSeriesListPresenter;
import com.gallebex.myzx.presenter.ProtocolImgPresenter;
import com.gallebex.myzx.util.ChannelUtil;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PermissionUtil2;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ShareConfig;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.listener.BaseView;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.Banner;
import com.gallebex.myzx.ui.widget.CustomScrollView;
import com.gallebex.myzx.ui.widget.OnItemClickListener;
import com.gallebex.myzx.ui.widget.ViewPagerLoad;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.model.TImage;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseViewActivity implements BaseView {

    /**
     * Favorite toggle bound to hope_tv; its top drawable shows whether the item is in the wish
     * list, following isFavorite.
     */
    TextView heartTv;


    TextView recommendTitleTv;
    LinearLayout recommendLl;
    RecyclerView recommendRv;
    RecyclerView showRv;
    RecyclerView dynamicRv;
    TrendGridAdapter dynamicAdapter;
    GoodsAdapter goodsAdapter;
    GoodsSeriesListPresenter goodsSeriesPresenter;
    GoodsInventoryPresenter goodsInventoryPresenter;
    ImageView titleBackIv;
    RelativeLayout toolBar;
    /**
     * Scroll container whose position drives the tab highlight. The two flags below are set by its
     * touch listener and by tab taps, so that only scrolling started by a finger moves the
     * highlight.
     */
    private CustomScrollView scrollView;
    private boolean userScrolling; // 用户是否正在滚动
    private boolean tabClicked; // TAB是否被点击
    GoodsInfoPresenter goodsInfoPresenter;
    private PhotoAdapter showPhotoAdapter;
    /**
     * Item id taken from the "itemid" extra and used for the goods-info, favorite, dynamic-list
     * and series requests.
     */
    String goodsId;
    TextView toolTitleTv;
    WebView webView;
    FavoritePresenter favoritePresenter;
    Banner banner;
    TextView photoNumTv;
    /**
     * Extras returned by the full-screen photo viewer in onActivityReenter. The exit
     * shared-element callback reads them once and then sets this back to null.
     */
    private Bundle reenterBundle;
    private boolean loggedIn;
    private int clickedPhotoIndex;
    private View clickedPhotoView;
    TextView editTv;
    /**
     * Banner photo URLs split from goodsDetail's photo string; set only in the goods-info branch
     * of showData, and walked by index in downloadImagesAndCopy.
     */
    List<String> photoUrls;
    /**
     * Photos handed to the edit screen; rebuilt only when the photo string is non-empty, otherwise
     * it keeps its earlier value.
     */
    private List<TImage> tImages;
    private ConfirmDialog confirmDialog;
    ImageView closeIv;
    TextView seeAllTv;
    TextView buyTv;
    /**
     * Set when the activity leaves RxBus before a photo download; onResume registers it again once
     * and clears the flag.
     */
    boolean reRegisterOnResume = false;
    String serverName;
    TextView kefuTv;
    TextView shareTv;
    TextView titleTv;
    DynamicListPresenter dynamicListPresenter;

    /**
     * Null until the goods-info reply arrives; most click branches return early while it is null.
     */
    private GoodsDetail goodsDetail;
    TextView nameTv;
    String dynamicListTag = "getGoodsDynamicList";
    TextView moneyTv;
    private XTabLayout tabLayout;
    LinearLayout tuwenLl;
    TextView money2Tv;
    LinearLayout zulinLl;
    ImageView zulinIv;

    LinearLayout wentiLl;
    ImageView wentiIv;
    /**
     * Presenter tags: showData and showConfirmDialog compare the incoming tag against these
     * strings to decide which reply they are handling.
     */
    String goodsInfoTag = "GetGoodsInfo";
    String seriesTag = "GetGoodsSeriesListPresenter";
    String inventoryTag = "GetGoodsInventoryPresenter";
    List<ShopGoods> goodsList = new ArrayList<>();
    List<ShowBean> showBeans = new ArrayList<>();
    /**
     * Titles in the same order as the sections in tabViews: banner, text-and-image detail, lease
     * notes, FAQ.
     */
    private String[] tabTitles = {"宝贝", "图文详情", "租赁说明", "常见问题"};

    /**
     * Section views whose top offsets map a scroll position to a tab index. Only indices 0 to 3
     * are read, matching the four tabs.
     */
    private List<View> tabViews = new ArrayList<>();
    private int tabIndex = 0;
    /**
     * Custom tab views in tab order; updateTabSelection restyles them by index.
     */
    List<View> tabItemViews = new ArrayList<>();

    String favoriteTag = "AddFavoritePresenter";
    /**
     * Local favorite state: taken from the goods detail, then flipped on each successful favorite
     * reply.
     */
    boolean isFavorite = false;

    ProtocolImgPresenter protocolImgPresenter;
    String protocolTag = "GetProtocolImgListPresenter";


    /**
     * Downloads photoUrls one by one from index, copying each into a "dxd" folder under the
     * external cache dir. Each success or failure calls this method again with index + 1, so
     * downloads run strictly in sequence. Only the last index ends the run. With three URLs, steps
     * 0 and 1 recurse, and step 2 dismisses the dialog, scans the copy, shows the toast and puts
     * text on the clipboard.
     */
    private void downloadImagesAndCopy(int index,String text) {

        // Called again on every recursive step; it is dismissed only when the last index completes
        // or fails.
        showLoadingDialog(R.string.loading_hint, false);

        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {

                // Glide's downloadOnly(...).get() blocks until the original-size file is cached,
                // which is why this emitter is subscribed on Schedulers.io().
                try {
                    //使用Glide将网络图片下载至本地，返回在本地存储的路径

                    emitter.onNext(Glide.with(GoodsDetailActivity.this).load(photoUrls.get(index))
                            .downloadOnly(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get());
                } catch (Exception e) {
                    // A failed download goes to the error consumer, which moves on to the next
                    // index.
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            // Runs on the main thread with Glide's cached file; copyFile does the copy
            // synchronously here before moving to the next index.
            @Override
            public void accept(File file) {
                File dcim = getExternalCacheDir();
                File album = new File(dcim, "dxd");
                if (!album.exists()) {
                    album.mkdirs();
                }
                // The copy is named after the current time in milliseconds plus ".png".
                String name = System.currentTimeMillis() + ".png";
                File copy = new File(album, name);
                //完成复制
                copyFile(file, copy);
                // Only on the last index is the media scanner told about a file, and that file is
                // the last copy.
                if (index == photoUrls.size() - 1){
                    dismissLoadingDialog();
                    //扫描刷新相册
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(copy.getPath()))));
                    ToastUtils.show("下载成功并复制文字到剪贴板");

                    PriceUtils.copyToClipboard(GoodsDetailActivity.this,text);

                }else{
                    // Each step starts the next download, so at most one Glide request is in
                    // flight at a time.
                    downloadImagesAndCopy(index+1,text);
                }


            }
        }, new Consumer<Throwable>() {
            // Same end condition as the success path. When the last download fails, the dialog
            // closes with no toast and no clipboard text.
            @Override
            public void accept(Throwable throwable) {
                if (index == photoUrls.size() - 1){
                    dismissLoadingDialog();
                }else{
                    downloadImagesAndCopy(index+1,text);
                }
            }
        });

    }

    /**
     * Parses the HTML with Jsoup and sets width="100%" and height="auto" on every img, so detail
     * images scale to the WebView width. Jsoup serialises a full document, so a fragment comes
     * back wrapped in html and body tags. On any exception the input is returned unchanged.
     */
    public static String resizeHtmlImages(String htmltext) {

        try {
            Document doc = Jsoup.parse(htmltext);

            for (Element image : doc.select("img")) {
                image.attr("width", "100%").attr("height", "auto");

            }
            htmltext = doc.toString();

            return htmltext;
        } catch (Exception ex) {
            return htmltext;
        }

    }

    /**
     * Highlights the tab at position with the title_bg underline and dark text, and gives all
     * others a transparent underline and grey text. It only restyles the views and never selects a
     * tab in tabLayout, so scroll-driven updates do not fire onTabSelected. A position outside 0
     * to 3 leaves every tab unselected.
     */
    private void updateTabSelection(int position) {
        // 更新TabSelection，比如改变Tab的选中状态等
        for (int i = 0; i < tabItemViews.size(); i++) {
            View view = tabItemViews.get(i);
            if (i == position) {
                ((TextView)view.findViewById(R.id.title_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg);
                ((TextView)view.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.color_222222));
            } else {
                ((TextView)view.findViewById(R.id.title_tv)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.title_bg_trans);
                ((TextView)view.findViewById(R.id.title_tv)).setTextColor(getResources().getColor(R.color.color_666666));
            }
        }
    }

    /**
     * Created lazily on the first share and reused after that; the mypost value only affects the
     * instance built on the first call.
     */
    private ShareDialog shareDialog;
    private ShareConfig shareHelper;

    /**
     * Builds the share dialog and share config once, then hands both, together with the share
     * data, to ShareHelper.showShare.
     */
    private void showShareDialog(ShareInfoBean shareInfoBean, int mypost) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, mypost);
        }
        if (shareHelper == null) {
            shareHelper = ShareHelper.createShareConfig(this);
        }
        ShareHelper.showShare(this, shareDialog, shareHelper, shareInfoBean, 78, mypost);

    }

    /**
     * Copies sourceFile to targetFile in 1 KB chunks until read returns -1. Errors are printed
     * rather than thrown, so the caller continues even when the copy failed.
     */
    public void copyFile(File sourceFile, File targetFile) {
        FileInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            fileOutputStream = new FileOutputStream(targetFile);
            byte[] bytes = new byte[1024];
            int length;
            while ((length = inputStream.read(bytes)) > 0) {
                fileOutputStream.write(bytes, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and shows a new dialog only when none is showing, so repeated calls while one is open
     * are ignored. tag is attached to the dialog through setData.
     */
    public void showConfirmDialog(int rxCode, String message, String leftText, String rightText, Object tag) {
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new ConfirmDialog(this, rxCode, 0, message, leftText, rightText, false);
            confirmDialog.setCancelable(true);
            confirmDialog.setData(tag);
            confirmDialog.show();
        }

    }

    /**
     * Dispatches by view id. data is the adapter payload: a ShopGoods for good_rl, an Integer
     * position for public_image_view, and a ShowBean for iv.
     */
    @Override
    public void onViewClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            finish();
        } else if (id == R.id.add_jingxuan) {
            if (goodsDetail == null) return;
            // From Android Q on, the download starts at once. Older versions first ask for
            // WRITE_EXTERNAL_STORAGE with request code 197, and write_neicun_permission continues
            // from there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                ShopGoods shopGoods = new ShopGoods();
                shopGoods.setId(goodsDetail.getId());
                shopGoods.setGoods_name(goodsDetail.getGoods_name());
                shopGoods.setCover_img(goodsDetail.getPhoto().split("\\|")[0]);
                shopGoods.setPrice(goodsDetail.getPrice());
                shopGoods.setBrokerage(goodsDetail.getBrokerage());
                // While the download runs the activity gets no RxBus events; the flag makes
                // onResume register it again.
                RxBus.getDefault().unregister(this);
                reRegisterOnResume = true;
                downloadImagesAndCopy(0, goodsDetail.getGoods_name());

            } else {
                PermissionUtil2.requestPermission(this, 197, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        } else if (id == R.id.edit_tv) {
            if (goodsDetail == null) return;
            // Photos are split on '|', so "a.jpg|b.jpg" gives two TImage entries of type OTHER.
            if (!TextUtils.isEmpty(goodsDetail.getPhoto())) {
                tImages = new ArrayList<>();
                String[] photos = goodsDetail.getPhoto().split("\\|");
                for (int i = 0; i < photos.length; i++) {
                    tImages.add(TImage.of(photos[i], TImage.FromType.OTHER));
                }
            }

            Intent editIntent = new Intent(GoodsDetailActivity.this, ReleaseXiuJiActivity.class);
            // The list sent is whatever tImages holds, which may come from an earlier click or be
            // null when the photo string is empty.
            editIntent.putExtra("list", (Serializable) tImages);
            editIntent.putExtra("goodDetail", goodsDetail);
            editIntent.putExtra("isEdit", true);
            startActivity(editIntent);
        } else if (id == R.id.share_tv) {
            if (goodsDetail == null) return;
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            // The share image is the first photo in the '|'-separated list.
            shareInfoBean.share_img = goodsDetail.getPhoto().split("\\|")[0];//分享图片
            shareInfoBean.share_intr = goodsDetail.getGoods_name();//分享描述
            shareInfoBean.share_title = "我在青柚上面发现了一个不错的东西，赶快来看看吧。";//分享标题

            shareInfoBean.share_url = "http://share.example/sharemyzx.html#/productShare?id=" + goodsDetail.getId();//尾页链接
            showShareDialog(shareInfoBean, 0);
        } else if (id == R.id.title_back_iv) {
            finish();
        } else if (id == R.id.buy_tv) {
            if (goodsDetail == null) return;
            UserInfo userInfo = AMTApplication.getUserInfo();
            // Login requires user info with a non-empty user id and mobile, plus a true
            // KEY_IS_LOGIN flag. The same test is repeated in the service, store, see-all and
            // favorite branches. When it fails, each branch opens EntryActivity2 with a
            // slide-from-bottom animation and writes KEY_IS_LOGIN back to false.
            boolean isLogin = userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())
                    && !TextUtils.isEmpty(userInfo.getMobile()) && (Boolean) SpUtils.get("KEY_IS_LOGIN", false);
            loggedIn = isLogin;
            if (isLogin) {
                BuyDialog dialog = new BuyDialog(this, 30, goodsDetail, true);
                dialog.show();
            } else {
                Intent intent = new Intent(this, EntryActivity2.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                overridePendingTransition(com.gallebex.myzx.R.anim.pickerview_slide_in_bottom,
                        com.gallebex.myzx.R.anim.pickerview_slide_out_bottom);
                SpUtils.put("KEY_IS_LOGIN", false);
            }

        } else if( id == R.id.kefu_tv){
            //客服
            if (goodsDetail == null) return;
            UserInfo userInfo = AMTApplication.getUserInfo();
            boolean isLogin = userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())
                    && !TextUtils.isEmpty(userInfo.getMobile()) && (Boolean) SpUtils.get("KEY_IS_LOGIN", false);
            loggedIn = isLogin;
            if (loggedIn){
                KefuDialog kefuDialog = new KefuDialog(this);
                kefuDialog.show();
            }else{
                Intent intent = new Intent(this, EntryActivity2.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                overridePendingTransition(com.gallebex.myzx.R.anim.pickerview_slide_in_bottom,
                        com.gallebex.myzx.R.anim.pickerview_slide_out_bottom);
                SpUtils.put("KEY_IS_LOGIN", false);
            }


        }  else if (id == R.id.store_rl) {
            if (goodsDetail == null) return;
            UserInfo userInfo = AMTApplication.getUserInfo();
            boolean isLogin = userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())
                    && !TextUtils.isEmpty(userInfo.getMobile()) && (Boolean) SpUtils.get("KEY_IS_LOGIN", false);
            loggedIn = isLogin;
            if (loggedIn){
                Intent intent = new Intent(GoodsDetailActivity.this, StoreActivity.class);
                // String concatenation turns the user id and company into text, and a null becomes
                // the string "null".
                intent.putExtra("storeId", "" + goodsDetail.getUser_id());
                intent.putExtra("storeName", "" + goodsDetail.getCompany());
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, EntryActivity2.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                overridePendingTransition(com.gallebex.myzx.R.anim.pickerview_slide_in_bottom,
                        com.gallebex.myzx.R.anim.pickerview_slide_out_bottom);
                SpUtils.put("KEY_IS_LOGIN", false);
            }


        } else if( id == R.id.see_all){
            //查看全部
            if (goodsDetail == null) return;
            UserInfo userInfo = AMTApplication.getUserInfo();
            boolean isLogin = userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())
                    && !TextUtils.isEmpty(userInfo.getMobile()) && (Boolean) SpUtils.get("KEY_IS_LOGIN", false);
            loggedIn = isLogin;
            if (loggedIn){
                Intent intent = new Intent(this, XiLieMainActivity.class);
                intent.putExtra("itemid", goodsDetail.getSeries_id());
                intent.putExtra("china", goodsDetail.getChina_name());
                intent.putExtra("english", goodsDetail.getEnglish_name());
                intent.putExtra("img", goodsDetail.getImg_url());
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, EntryActivity2.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                overridePendingTransition(com.gallebex.myzx.R.anim.pickerview_slide_in_bottom,
                        com.gallebex.myzx.R.anim.pickerview_slide_out_bottom);
                SpUtils.put("KEY_IS_LOGIN", false);
            }


        } else if ( id == R.id.tool_tv){
            //购物车
            StringUtils.startActivity(this, CarActivity.class, false);
        } else if (id == R.id.hope_tv) {
            UserInfo userInfo = AMTApplication.getUserInfo();
            boolean isLogin = userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())
                    && !TextUtils.isEmpty(userInfo.getMobile()) && (Boolean) SpUtils.get("KEY_IS_LOGIN", false);
            loggedIn = isLogin;
            if (loggedIn) {
                // Created lazily. The same addFavorite call is made whether or not the item is
                // already a favorite, and the reply in showData flips isFavorite.
                if (favoritePresenter == null) {
                    favoritePresenter = new FavoritePresenter(favoriteTag, this);
                }
                favoritePresenter.addFavorite(goodsId);
            } else {
                Intent intent = new Intent(this, EntryActivity2.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                overridePendingTransition(com.gallebex.myzx.R.anim.pickerview_slide_in_bottom,
                        com.gallebex.myzx.R.anim.pickerview_slide_out_bottom);
                SpUtils.put("KEY_IS_LOGIN", false);
            }
        }else if( id == R.id.good_rl){
            //推荐商品
            ShopGoods bean =(ShopGoods) data;
            // Opens another instance of this screen for the recommended item.
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            intent.putExtra("itemid", bean.getId());
            startActivity(intent);
        } else if( id == R.id.public_image_view){
            if (goodsDetail == null) return;
            // data is the grid position and indexes goodsDetail's show photos.
            int pos = (int) data;
            Intent intent = new Intent(this, BiJiDetailActivity.class);
            intent.putExtra("showId", goodsDetail.getShow_photo().get(pos).getId());
            startActivity(intent);
        } else if(id == R.id.iv){
            ShowBean showBean = (ShowBean) data;
            // Type 3 entries open the video detail screen; every other type opens the single-post
            // detail.
            if(showBean.getType() == 3){
                Intent intent = new Intent(this, VideoDetailActivity.class);
                intent.putExtra("trendId", showBean.getId());
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, BiJiDetailSingleActivity.class);
                intent.putExtra("showId",  showBean.getId());
                startActivity(intent);
            }
        }
    }

    /**
     * On request 197 with result 1, the activity leaves RxBus and marks itself to register again
     * in onResume, the same state the download branch sets.
     */
    @Override
    public void onPermissionResult(int requestCode, int resultCode) {
        if (requestCode == 197 && 1 == resultCode) {
            RxBus.getDefault().unregister(this);
            reRegisterOnResume = true;
        }
    }

    /**
     * Delivered on the main thread for RxBus code 198; any value other than "2" is ignored.
     */
    @RxSubscribe(code = 198, observeOnThread = EventThread.MAIN)
    public void storageDenied(String code) {
        if (TextUtils.equals("2", code)) {
            StringUtils.openAppSettings(this);
        }
    }

    /**
     * Error path of the presenters: only a failed series request reacts here, hiding the
     * recommendation block. Errors under other tags change nothing on screen.
     */
    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        if (TextUtils.equals(tag, seriesTag)) {
            recommendLl.setVisibility(View.GONE);
        }
    }

    /**
     * Routes presenter replies by tag, and does nothing once the activity is finishing.
     */
    @Override
    public void showData(String tag, Object data) {
        if (isFinishing()) return;
        if (TextUtils.equals(tag, goodsInfoTag)) {
            // The goods-info reply fills goodsDetail, which the click handlers and the
            // shared-element callback read later.
            goodsDetail = (GoodsDetail) data;

            // When returning from the photo viewer, the "index" it passed back picks which photo
            // URL becomes the shared-element name, mapped to the banner view clicked earlier.
            // Transition names are the photo URLs, set in the banner click below. If the viewer
            // returns index 2, the third URL is mapped. Clearing reenterBundle afterwards leaves
            // later exits with the default mapping.
            androidx.core.app.ActivityCompat.setExitSharedElementCallback(this, new androidx.core.app.SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    int index = 0;
                    if (null != reenterBundle)
                        index = reenterBundle.getInt("index", 0);
                    if (null != reenterBundle) {

                        sharedElements.clear();
                        names.clear();
                        sharedElements.put(goodsDetail.getPhoto().split("\\|")[index], clickedPhotoView);
                        reenterBundle = null;
                    }
                }
            });
            // A photo string "a.jpg|b.jpg|c.jpg" gives three photos and an initial counter of
            // "1/3".
            final String[] photos = goodsDetail.getPhoto().split("\\|");
            photoNumTv.setText("1/" + photos.length);
            List<String> photoDatas = new ArrayList<>();


            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only positions 1 to photos.length update the counter. With three photos,
                    // position 3 shows "3/3", while positions 0 and 4 keep the previous text.
                    if (position <= photos.length && position > 0) {
                        photoNumTv.setText(position + "/" + photos.length);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            for (int i = 0; i < photos.length; i++) {

                photoDatas.add(photos[i]);

                banner.setOnBannerClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Remembers the clicked view for the reenter mapping. Position indexes the
                        // split photo list, and its URL is the transition name the callback above
                        // looks up.
                        clickedPhotoIndex = position;
                        clickedPhotoView = view;

                        Intent intent = new Intent(GoodsDetailActivity.this, TouchImageViewActivity.class);
                        intent.putExtra("images", goodsDetail.getPhoto());
                        intent.putExtra("position", position);

                        Bundle bundle = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(GoodsDetailActivity.this, view, goodsDetail.getPhoto().split("\\|")[position]).toBundle();
                        androidx.core.content.ContextCompat.startActivity(GoodsDetailActivity.this, intent, bundle);
                    }
                });

            }
            // The only place photoUrls is set, so downloadImagesAndCopy can only run after goods
            // info has loaded, which the null check on goodsDetail ensures.
            photoUrls = photoDatas;
            showPhotoAdapter.setList(goodsDetail.getShow_photo());
            dynamicListPresenter.getDynamicList(goodsId, 1, 9);
            banner.setBannerStyle(0);
            banner.setImageLoader(new ViewPagerLoad());      //设置图片加载器

            banner.setImages(photoDatas);     //设置图片路径

            banner.setAutoPlay(true); //设置自动轮播

            banner.setDelayTime(3000); //设置轮播时间
            banner.start();
            titleTv.setText(getResources().getString(R.string.app_name));


            // A non-zero favorite_status counts as a favorite.
            isFavorite = goodsDetail.getFavorite_status() != 0;
            if (isFavorite) {
                heartTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.heart_icon_pressed, 0, 0);
            } else {
                heartTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.heart_icon, 0, 0);

            }
            // The series request needs the series id from goodsDetail, so it, like the
            // dynamic-list request, starts only after goods info arrives.
            goodsSeriesPresenter.load(goodsId, goodsDetail.getSeries_id(), 1, 3);

            // The content HTML goes through resizeHtmlImages first, so its images fit the WebView
            // width.
            String htmlNewString = resizeHtmlImages(goodsDetail.getContent());

            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.loadDataWithBaseURL(null, htmlNewString, "text/html", "UTF-8", null);

            // 创建租金的SpannableString对象
            SpannableString spannableString = new SpannableString("¥" + goodsDetail.getBrokerage() + "租金");
            // The first character is "¥" and the last two are "租金". For brokerage "35" the text is
            // "¥35租金" with length 6, so the small spans cover 0..1 and 4..6, and the digits 1..4
            // keep the TextView's own size and style.
            int length = spannableString.length();

// 设置 "¥" 和 "租金" 字体大小为14sp
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new AbsoluteSizeSpan(14, true), length - 2, length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
// 设置颜色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_aeaebe)),
                    length - 2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

// 设置字体粗细为正常
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL),
                    length - 2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new StyleSpan(Typeface.NORMAL),
                    0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

// 将格式化后的字符串设置给 TextView
            moneyTv.setText(spannableString);

            // 创建押金的SpannableString对象
            SpannableString spannableString2 = new SpannableString("¥" + PriceUtils.formatPrice(goodsDetail.getPrice()) + "押金");
            // The same layout for the deposit, using PriceUtils.formatPrice. If it returns
            // "200.00", the text has length 9 and the grey suffix covers 7..9.
            int length2 = spannableString2.length();

// 设置 "¥" 和 "押金" 字体大小为14sp
            spannableString2.setSpan(new AbsoluteSizeSpan(14, true), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString2.setSpan(new AbsoluteSizeSpan(14, true), length2 - 2, length2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
// 设置颜色
            spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_aeaebe)),
                    length2 - 2, length2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

// 设置字体粗细为正常
            spannableString2.setSpan(new StyleSpan(Typeface.NORMAL),
                    length2 - 2, length2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannableString2.setSpan(new StyleSpan(Typeface.NORMAL),
                    0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
// 将格式化后的字符串设置给 TextView
            money2Tv.setText(spannableString2);

            nameTv.setText(goodsDetail.getGoods_name());

        } else if (TextUtils.equals(favoriteTag, tag)) {
            // Posts RxBus code 213 with an empty payload before flipping the local state and the
            // heart icon.
            RxBus.getDefault().post(213, "");
            isFavorite = !isFavorite;
            if (isFavorite) {
                ToastUtils.show("已加入心愿单");
                heartTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.heart_icon_pressed, 0, 0);
            } else {
                ToastUtils.show("已从心愿单移除");
                heartTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.heart_icon, 0, 0);
            }
        } else if (TextUtils.equals(seriesTag, tag)) {
            List<ShopGoods> shopGoods = (List<ShopGoods>) data;
            // The title comes from the stored KEY_SERIES value, not from the reply; an empty title
            // hides the block even when items came back.
            recommendTitleTv.setText((CharSequence) SpUtils.get("KEY_SERIES", ""));
            if (null == shopGoods || shopGoods.isEmpty() || TextUtils.isEmpty((CharSequence) SpUtils.get("KEY_SERIES", ""))) {
                recommendLl.setVisibility(View.GONE);
                return;
            }
            recommendLl.setVisibility(View.VISIBLE);
            goodsList = shopGoods;
            goodsAdapter.setData(goodsList, false);
        } else if (TextUtils.equals(dynamicListTag, tag)) {
            showBeans = (List<ShowBean>) data;
            dynamicAdapter.setList(showBeans);
        }  else if (TextUtils.equals(protocolTag, tag)) {
            // Expects at least two entries in order: the lease-notes image first, then the FAQ
            // image. These replace the cached images loaded in initListeners.
            List<GoodDetailImg> list = (List<GoodDetailImg>) data;
            ImageLoader.getInstance().loadImage(zulinIv, list.get(0).getImg_url(), 0);
            ImageLoader.getInstance().loadImage(wentiIv, list.get(1).getImg_url(), 0);
            // New params place each image at full width with wrapped height, directly below its
            // section header.
            RelativeLayout.LayoutParams dimensionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dimensionParams.addRule(RelativeLayout.BELOW, R.id.zulin_ll);
            zulinIv.setLayoutParams(dimensionParams);

            RelativeLayout.LayoutParams dimensionParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dimensionParams2.addRule(RelativeLayout.BELOW, R.id.wenti_ll);
            wentiIv.setLayoutParams(dimensionParams2);
            // Appended after the four views added in initViews, at indices 4 and 5, which the tab
            // and scroll lookups never read.
            tabViews.add(zulinLl);
            tabViews.add(wentiLl);
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showWarning(String warning) {

    }

    /**
     * Keeps a copy of the viewer's result extras so the exit shared-element callback can find the
     * photo index it ended on.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        reenterBundle = new Bundle(data.getExtras());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves RxBus so no events reach this activity after it is destroyed.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again only when a download or permission step unregistered the activity, then
        // clears the flag so later resumes do not register twice.
        if (reRegisterOnResume) {
            RxBus.getDefault().register(this);
            reRegisterOnResume = false;
        }
    }

    /**
     * RxBus code 84 reloads goods info; the reply runs through the whole goods-info branch of
     * showData again.
     */
    @RxSubscribe(code = 84, observeOnThread = EventThread.MAIN)
    public void refreshGood(String str) {
        goodsInfoPresenter.load(goodsId);

    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return com.gallebex.myzx.R.layout.activity_goods_detail;
    }

    /**
     * Reads the extras, starts the protocol-image and goods-info requests, builds the remaining
     * presenters and three 3-column grids, and installs the scroll-to-tab logic.
     */
    @Override
    public void initViews() {

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("itemid");
        serverName = intent.getStringExtra("server");

        //租赁说明
        protocolImgPresenter = new ProtocolImgPresenter(protocolTag, this);
        // The lease and FAQ image request does not depend on the item id, so it starts alongside
        // goods info.
        protocolImgPresenter.getData();
        goodsInfoPresenter = new GoodsInfoPresenter(goodsInfoTag, this);
        goodsInfoPresenter.load(goodsId);
        dynamicListPresenter = new DynamicListPresenter(dynamicListTag, this);
        goodsSeriesPresenter = new GoodsSeriesListPresenter(seriesTag, this);
        goodsInventoryPresenter = new GoodsInventoryPresenter(inventoryTag, this);
        goodsAdapter = new GoodsAdapter(this, this, false);
        recommendRv.setHasFixedSize(false);
        recommendRv.setLayoutManager(new GridLayoutManager(this, 3));
        recommendRv.setAdapter(goodsAdapter);
        showPhotoAdapter = new PhotoAdapter(this, this, 2, 3, 15);
        showRv.setLayoutManager(new GridLayoutManager(this, 3));
        showRv.setAdapter(showPhotoAdapter);
        dynamicAdapter = new TrendGridAdapter(this, this);
        dynamicRv.setLayoutManager(new GridLayoutManager(this, 3));
        dynamicRv.setAdapter(dynamicAdapter);
        // Order matters: indices 0 to 3 must match the order in tabTitles.
        tabViews.add(banner);
        tabViews.add(tuwenLl);
        tabViews.add(zulinLl);
        tabViews.add(wentiLl);
        // On ACTION_DOWN the scroll is marked as user-driven and any earlier tab tap is forgotten.
        // Returning false lets the scroll view still handle the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当用户开始滚动事件时设置标志位
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    userScrolling = true;
                    tabClicked = false;
                }
                return false;
            }
        });

        // 添加OnScrollChangedCallback监听器
        scrollView.setCallbacks(new CustomScrollView.ScrollCallback() {
            // Checks sections from last to first, so the deepest one passed wins. With a toolbar
            // of height 100 and the detail section top at 1200, y = 1150 is past 1100 and selects
            // tab 1. The banner test uses its top with no toolbar offset, and any y at or above it
            // hides the toolbar. After a tab tap userScrolling is false, so the smooth scroll that
            // follows leaves the highlight alone until the next touch.
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {

                // 只有当用户自己滚动且TAB未手动点击时才进行TAB切换
                if (userScrolling) {
                    // 在这里根据滚动位置更新TabSelection
                    if( y > tabViews.get(3).getTop() - toolBar.getHeight()){
                        toolBar.setVisibility(View.VISIBLE);
                        updateTabSelection(3);
                    } else if (y > tabViews.get(2).getTop() - toolBar.getHeight()){
                        toolBar.setVisibility(View.VISIBLE);
                        updateTabSelection(2);
                    }else if (y > tabViews.get(1).getTop() - toolBar.getHeight()) {
                        toolBar.setVisibility(View.VISIBLE);
                        updateTabSelection(1);
                    } else if( y > tabViews.get(0).getTop()){
                        toolBar.setVisibility(View.VISIBLE);
                        updateTabSelection(0);
                    } else {
                        toolBar.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        // Binds each action view to onViewClick; heartTv is the hope_tv branch.
        ViewClickUtils.setOnClick(closeIv, this);
        ViewClickUtils.setOnClick(titleBackIv, this);
        ViewClickUtils.setOnClick(buyTv, this);
        ViewClickUtils.setOnClick(heartTv, this);
        ViewClickUtils.setOnClick(shareTv, this);
        ViewClickUtils.setOnClick(kefuTv, this);
        ViewClickUtils.setOnClick(seeAllTv, this);
        ViewClickUtils.setOnClick(editTv, this);
        ViewClickUtils.setOnClick(findViewById(R.id.store_rl), this);
        ViewClickUtils.setOnClick(findViewById(R.id.tool_tv), this);
        ViewClickUtils.setOnClick(findViewById(R.id.add_jingxuan), this);
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Marks the tap, stops scroll-driven updates, and scrolls so the section's top
                // sits just under the toolbar. A section top of 1200 with a toolbar of height 100
                // scrolls to 1100.
                tabClicked = true;
                userScrolling = false;
                updateTabSelection(tab.getPosition());
                int scrollY = tabViews.get(tab.getPosition()).getTop() - toolBar.getHeight();
                scrollView.smoothScrollTo(0, scrollY);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                // Tapping the current tab again scrolls back to its section in the same way.
                tabClicked = true;
                userScrolling = false;
                updateTabSelection(tab.getPosition());
                int scrollY = tabViews.get(tab.getPosition()).getTop() - toolBar.getHeight();
                scrollView.smoothScrollTo(0, scrollY);
            }
        });


    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        // Registers for RxBus codes 84, 197 and 198 handled in this class.
        RxBus.getDefault().register(this);
        tabLayout = findViewById(R.id.activity_type_layout);
        tuwenLl = findViewById(R.id.tuwen_ll);
        zulinLl = findViewById(R.id.zulin_ll);
        zulinIv = findViewById(R.id.zulin_iv);
        wentiLl = findViewById(R.id.wenti_ll);
        wentiIv = findViewById(R.id.wenti_iv);
        seeAllTv = findViewById(R.id.see_all);
        // Shows image URLs cached under these keys first; the protocol-image reply replaces them
        // later.
        ImageLoader.getInstance().loadImage(zulinIv, (String) SpUtils.get("KEY_GOOD_ZULIN", ""), 0);
        ImageLoader.getInstance().loadImage(wentiIv, (String) SpUtils.get("KEY_GOOD_WENTI", ""), 0);
        // Builds one custom tab view per title, keeping tabItemViews in the same order as the
        // tabs.
        for (int i = 0; i < tabTitles.length; i++) {
            XTabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab_good, null);
            TextView textView = view.findViewById(R.id.title_tv);
            tab.setCustomView(view);
            textView.setText(tabTitles[i]);
            tabLayout.addTab(tab);
            tabItemViews.add(view);
        }


        //初始化WebView
        webView = findViewById(R.id.webview);
        banner = findViewById(R.id.banner);

        photoNumTv = findViewById(R.id.activity_user_detail_photo_num);
        closeIv = findViewById(R.id.close_iv);
        buyTv = findViewById(R.id.buy_tv);
        kefuTv = findViewById(R.id.kefu_tv);
        nameTv = findViewById(R.id.name_tv);
        moneyTv = findViewById(R.id.money_tv);
        money2Tv = findViewById(R.id.money2_tv);
        heartTv = findViewById(R.id.hope_tv);


        ShapeUtils.setShape(closeIv, 0f, 0, 23, R.color.color_20000000);

        recommendRv = findViewById(R.id.recommend_rv);
        showRv = findViewById(R.id.show_rv);
        dynamicRv = findViewById(R.id.dynamic_rv);
        recommendLl = findViewById(R.id.recommend_ll);
        recommendTitleTv = findViewById(R.id.recommend_title);
        titleBackIv = findViewById(R.id.title_back_iv);
        scrollView = findViewById(R.id.scrollView);
        toolTitleTv = findViewById(R.id.tool_title);
        toolBar = findViewById(R.id.tool_bar);
        shareTv = findViewById(R.id.share_tv);

        // On one distribution channel the share button is hidden.
        if (TextUtils.equals(ChannelUtil.getChannel(), "huawei")) {
            shareTv.setVisibility(View.GONE);
        } else {

            shareTv.setVisibility(View.VISIBLE);
        }

        editTv = findViewById(R.id.edit_tv);
        titleTv = findViewById(R.id.title);

        ShapeUtils.setShape(photoNumTv, 0f, 0, 30, R.color.color_50000000);
        ShapeUtils.setGradientBackground(buyTv, 0, 0, 0, 0, R.color.color_ffc600,
                R.color.color_ffc600, R.color.color_ff8502, GradientDrawable.Orientation.LEFT_RIGHT);

        WebSettings webSettings = webView.getSettings();
        // 设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript is enabled for the detail HTML; zoom works by gesture, with the on-screen
        // controls hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true); //启用内置缩放
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        // Making the banner height equal to the screen width gives a square banner.
        params.height = ScreenUtils.getScreenWidth();
        banner.setLayoutParams(params);


    }

    /**
     * Handles RxBus code 197 on the main thread. "1" continues with the same download path as the
     * Android Q branch of onViewClick, and any other value shows a confirm dialog that can lead to
     * the app settings.
     */
    @RxSubscribe(code = 197, observeOnThread = EventThread.MAIN)
    public void write_neicun_permission(String permission) {
        if ("1".equals(permission)) {
            ShopGoods shopGoods = new ShopGoods();
            shopGoods.setId(goodsDetail.getId());
            shopGoods.setGoods_name(goodsDetail.getGoods_name());
            shopGoods.setCover_img(goodsDetail.getPhoto().split("\\|")[0]);
            shopGoods.setPrice(goodsDetail.getPrice());
            shopGoods.setBrokerage(goodsDetail.getBrokerage());
            RxBus.getDefault().unregister(this);
            reRegisterOnResume = true;
            downloadImagesAndCopy(0, goodsDetail.getGoods_name());

        } else {
            // Code 198 and tag "2" pair with storageDenied, which opens the app settings only
            // when it receives "2".
            showConfirmDialog(198, "存储权限被拒绝,是否去设置",
                    getString(com.gallebex.myzx.R.string.dialog_cancel),
                    getString(com.gallebex.myzx.R.string.admin_setting), "2");
        }
    }


}
