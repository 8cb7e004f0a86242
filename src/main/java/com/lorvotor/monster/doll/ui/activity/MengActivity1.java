/*
 * Runs the first dress-up screen: a figure drawn by FaceChangView in an image area sits above a
 * ViewPager of item grids, with one tab button per grid, all built from xml/config1.json. A tap in
 * a grid reaches onItemClick, which snapshots the outfit and then calls addSences, deleteSences or
 * setColor; each of these updates both the PeopleInfo records in list and the layers held by face,
 * so the two have to stay in step. resetBtn, randomBtn, clearBtn and addEditPeople each clear both
 * before they rebuild. Outfits are stored through PropertiesConfig under a key: "temp" in onStop,
 * and either the loaded key or a new photo path when saving. Locked items are unlocked by a
 * rewarded video or by spending a coin, and LitePal UnLock1DataSupport rows carry the unlocked
 * names into the next initViewPage.
 */
package com.lorvotor.monster.doll.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lorvotor.monster.doll.R;
import com.lorvotor.monster.doll.app.BaseApplication;
import com.lorvotor.monster.doll.base.BaseActivity;
import com.lorvotor.monster.doll.base.MPermissionUtils;
import com.lorvotor.monster.doll.bean.AdsDataSupport;
import com.lorvotor.monster.doll.bean.AdsRecordClicked;
import com.lorvotor.monster.doll.bean.UnLock1DataSupport;
import com.lorvotor.monster.doll.data.LayoutNode;
import com.lorvotor.monster.doll.data.PeopleInfo;
import com.lorvotor.monster.doll.event.ItemSelectEvent;
import com.lorvotor.monster.doll.gson.ConfigImageFromData;
import com.lorvotor.monster.doll.gson.ConfigTabFromData;
import com.lorvotor.monster.doll.gson.DataNode;
import com.lorvotor.monster.doll.interfaces.MyActLoadingListener;
import com.lorvotor.monster.doll.interfaces.MyAdListener;
import com.lorvotor.monster.doll.interfaces.OnSelectColorChange;
import com.lorvotor.monster.doll.listeber.BouncyGestureListener;
import com.lorvotor.monster.doll.ui.adapter.PuzzleViewAdapter;
import com.lorvotor.monster.doll.ui.adapter.ViewPageAdapter;
import com.lorvotor.monster.doll.ui.dialog.Dia_UnLock_ADS;
import com.lorvotor.monster.doll.ui.dialog.Dia_UnLock_Select;
import com.lorvotor.monster.doll.ui.dialog.Dia_col;
import com.lorvotor.monster.doll.ui.dialog.Dia_save;
import com.lorvotor.monster.doll.ui.dialog.Dia_saveed;
import com.lorvotor.monster.doll.ui.fragment.ImageViewFragment;
import com.lorvotor.monster.doll.ui.view.FaceChangView;
import com.lorvotor.monster.doll.utils.AdaptScreenUtils;
import com.lorvotor.monster.doll.utils.AssetUtils;
import com.lorvotor.monster.doll.utils.CmecyTools;
import com.lorvotor.monster.doll.utils.DisplayUtil;
import com.lorvotor.monster.doll.utils.FileUtils;
import com.lorvotor.monster.doll.utils.FirebaseLogUtils;
import com.lorvotor.monster.doll.utils.GoogleAdMobleAdsUtils;
import com.lorvotor.monster.doll.utils.L;
import com.lorvotor.monster.doll.utils.PropertiesConfig;
import com.lorvotor.monster.doll.utils.Utils;
import com.plattysoft.leonids.ParticleSystem;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * The activity is its own listener for tab and top-button clicks (onClick), ViewPager touches
 * (onTouch), grid cell taps (onItemClick), page changes, rewarded video callbacks and the free
 * colour picker (setColorChange).
 */
public class MengActivity1 extends BaseActivity implements View.OnClickListener,View.OnTouchListener, AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener, RewardedVideoAdListener ,OnSelectColorChange {
    /**
     * getDataImageTab puts this icon name first in the grid of the tab whose tips is 0. When
     * addSences receives it for slot 0, it opens the image picker instead of drawing a layer.
     */
    public static final String AddIconString = "my_wp_add1";
    /**
     * The result for this code carries a list of chosen paths in the "result" extra.
     * onActivityResult handles it only when the result is RESULT_OK.
     */
    private static final int REQUEST_CODE_AVATAR =11;
    private static final int REQUEST_CODE_CAMERA =12;
    /**
     * An EDITCODE result carries the outfit key in the "Key" extra, or "random" in the "key"
     * extra. A CROPCODE result carries the cropped file in the "path" extra.
     */
    public static final int EDITCODE =1;
    public static final int CROPCODE =2;
    private ViewPager viewPage;
    private RelativeLayout faceBG;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayout;
    private GestureDetector mGestureDetector;
    private ImageView faceView;
    private FaceChangView face;
    private AdaptScreenUtils ads;
    private String rootPath;
    private ImageView vPreIcon;
    /**
     * Holds the tab buttons by page position. Each button's id is IdTabStart plus that position,
     * so findViewById(position + IdTabStart) returns the same view.
     */
    private  ImageView[] ivs ;
    private ViewPageAdapter viewPageAdapter;
    private SoundPool soundPool;
    private int soundId;
    private int soundIdDelAll;
    private int soundIdUnLocked;
    private MediaPlayer bgMp3;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Holds the slot of the layer added last by addSences, or the tips of the current tab's
     * fragment as set by moveFocus. getColorValue looks up the record for this slot. The value is
     * -1 until either of them runs.
     */
    private int posSences=-1;
    private  Boolean isEdited=true;
    /**
     * Holds the current outfit, one PeopleInfo record per slot (sencePos); addImage replaces the
     * record for a slot that is already present instead of adding a second one. The whole list is
     * written by savePath and onStop, and addEditPeople replaces it with the list it reads back.
     */
    private  ArrayList<PeopleInfo> list=new ArrayList<>() ;
    /**
     * Holds the default outfit entries from the config's "def" block, filled by getLayoutList.
     * resetBtn replays them, and their tab strings pick which tabs go into randomList.
     */
    private  ArrayList<ConfigTabFromData.ItemsBean.DefBean> defList=new ArrayList<>() ;
    /**
     * Holds one LayoutNode per tab, indexed by page position. Its getTips() is the slot that a
     * drag on the figure moves, and its getLog() is the tab button's icon.
     */
    private  ArrayList<LayoutNode> layoutList =new ArrayList<>() ;
    /**
     * Holds the index of the tab whose button shows the pressed "_p.png" icon. setPageChangState
     * uses it to restore the normal icon before it moves the mark, and onTouch uses it as the
     * scroll target.
     */
    private int selectItem = 0;
    /**
     * Set by a tab-button click just before setCurrentItem, so the onPageSelected that follows
     * skips scrollTo; the tapped button is already on screen.
     */
    private Boolean isCilikItem = false;
    private Boolean bgIsSong = false;
    /**
     * This field is static, so all instances of the activity share it. It holds the time of the
     * last accepted tap on the saved-result dialog, and that dialog ignores any tap within 1000 ms
     * of it.
     */
    static  long preClickShow;

    private String key=null;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Top buttons get ids 1001 to 1004 and tab buttons start at IdTabStart (3000), so onClick
     * tests the tab range first. For example, id 3002 selects page 2, and id 1003 opens the save
     * dialog.
     */
    private final int IdTopStart=1000;
    private ImageView shop;
    private Boolean fromMain =false;
    private final int IdTabStart=3000;
    private Random random = new Random();
    private int pageSelectedIndex=0;// 当前页号
    /**
     * randomList and randomTabList are parallel: entry i of randomList is the grid of the tab
     * whose index is entry i of randomTabList. getLayoutList adds only the tabs named by some
     * default entry, and randomBtn picks one item from each.
     */
    private ArrayList<ArrayList<DataNode>> randomList = new ArrayList<>();
    private ArrayList<Integer> randomTabList = new ArrayList<>();
    /**
     * Holds the grid item tapped last. getSenceValue, showUnLock, unLockNoSound and
     * showUnLockAlert all read it, so an unlock always applies to the item tapped last.
     */
    private   DataNode dataCru=null;
    /**
     * Before each grid tap, onItemClick adds a clone of every record in list to listActions. Every
     * outfit rebuild clears it.
     */
    private ArrayList<ArrayList<PeopleInfo>> listActions = new ArrayList<>();
    private ArrayList<ArrayList<PeopleInfo>> listActionPres = new ArrayList<>();
    private ImageView arcItemView;
    /**
     * Holds the stored "Coins" value; UnLockSelect reads it and decrements it when the key option
     * is used.
     */
    private float coinNum = 0;
    /**
     * onRewarded sets this flag, and onRewardedVideoAdClosed checks it to decide whether to play
     * the unlock sound and show the dialog. loadRewardedVideoAd clears it, and so does the dismiss
     * of that dialog.
     */
    private Boolean rewardedVideoAdState = false; //防止出现重复弹框的标志位


    /**
     * mActLoadingListener switches between these three: either the ads row and the content are
     * shown, or only the loading overlay is.
     */
    LinearLayout layoutads02;
    LinearLayout layout01;
    LinearLayout layoutloading01;

    //定义用户行为实时记录变量
    private long mRecClickKeyNum = 0; //用户点击SHOP图像按钮次数
    /**
     * The counters below are set to zero in onCreate and sent in onDestroy, both as one string
     * through callServerAds and as Bundle fields through callFirebaseAds.
     */
    private long mRecClickRandomNum = 0; //用户点击RANDOM按钮次数
    private long  mRecClickImageNum = 0; //用户点击各个CLOTHE图片次数
    private long mRecClickColorNum = 0; //用户点击各个Color Item次数
    private long mRecClickLockedNum = 0; //用户点击各个Locked CLOTHE 图片次数
    private long mRecSwitchTabNum = 0;  //用户翻动TAB项目次数
    private long mRecClickDelALLNum = 0; //用户删除ALL图片按钮次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meng);
        L.e(getClass().toString(),"onCreate");


        EventBus.getDefault().register(this);

        // finish() only schedules the close, so initContent still runs on this instance when
        // AssetUtils has no image info.
        if(AssetUtils.getImgInfos()==null||AssetUtils.getImgInfos().isEmpty())
        {
            finish();
            initContent();
        }

        mActCreateTime = System.currentTimeMillis();
        mSonActivityName = this.getLocalClassName();
        // mOpActName is stored with each rewarded ad record in onRewardedVideoAdOpened and
        // onRewardedVideoAdClosed, which ties the records to this screen.
        mOpActName = mSonActivityName;

        // 重置行为参数
        mActCreateTime = System.currentTimeMillis();
        mRecClickKeyNum = 0; //用户点击SHOP图像按钮次数
        mRecClickRandomNum = 0; //用户点击RANDOM按钮次数
        mRecClickImageNum = 0; //用户点击各个CLOTHE图片次数
        mRecClickColorNum = 0; //用户点击各个Color Item次数
        mRecClickLockedNum = 0; //用户点击各个Locked CLOTHE 图片次数
        mRecSwitchTabNum = 0; //用户翻动TAB项目次数



        // Outfits saved without a key are written here as photo<millis>.jpg. initView also lists
        // this folder.
        rootPath = Utils.getFilesDirPath( getApplicationContext());
        rootPath = rootPath+"/myFace";

        // Up to 4 streams can play at once. Each load below returns an id that later play calls
        // use, and the loading is asynchronous, so a play call made before its sound has finished
        // loading makes no sound.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 2);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量

        soundId = soundPool.load(this, R.raw.ding, 1); //把你的声音文件load进来放到soundPoll里面,返回一个soundID
        soundIdDelAll = soundPool.load(this, R.raw.del_all, 1); //把你的声音文件load进来放到soundPoll里面
        soundIdUnLocked = soundPool.load(this, R.raw.unlock_ok, 1); //把你的声音文件load进来放到soundPoll里面

        // Defaults to true. onResume starts the looping background track only when this flag is
        // set, and onStop pauses it.
        bgIsSong=sp.getBoolean("bgIsSong",true);
        bgMp3 = MediaPlayer.create(MengActivity1.this, R.raw.gmbg);
        bgMp3.setLooping(true);
        // initView has to run first: it creates viewPage, linearLayout and horizontalScrollView,
        // and initViewPage fills them with tab buttons and the adapter.
        initView();
        initViewPage();

        // These lookups come after initView because initView calls setContentView again; the views
        // must come from the hierarchy that is showing.
        layoutads02 = (LinearLayout) $(R.id.LinearLayoutAds02);
        layout01 = (LinearLayout) $(R.id.LinearLayout01);
        layoutloading01 = (LinearLayout) $(R.id.LinearLayoutLoading01);

        layoutads02.setVisibility(View.VISIBLE);
        layout01.setVisibility(View.VISIBLE);
        layoutloading01.setVisibility(View.GONE);

        mActLoadingListener = new MyActLoadingListener() {
            @Override
            public void onShowLoading() {
                // 开启 悬浮 loading 界面行为
                layoutads02.postDelayed(new Runnable() {
                    // onShowLoading switches to the overlay after 500 ms, while onHiddenLoading
                    // switches back at once.
                    public void run() {
                        layoutads02.setVisibility(View.GONE);
                        layout01.setVisibility(View.GONE);
                        layoutloading01.setVisibility(View.VISIBLE);
                    }
                },500);

            }
            @Override
            public void onHiddenLoading() {
                // 关闭 悬浮loading 界面行为
                layoutads02.setVisibility(View.VISIBLE);
                layout01.setVisibility(View.VISIBLE);
                layoutloading01.setVisibility(View.GONE);
            }
        };

        // The rewarded ad instance is bound to this activity as its listener. A request is sent
        // only when reward ads are enabled and ads are not disabled for the app.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        if(GoogleAdMobleAdsUtils.mNeedShowReward && !BaseApplication.mDisabledAds)
        {
            loadRewardedVideoAd();
        }

        // Resets the shared failure count, so onRewardedVideoAdFailedToLoad gets a fresh set of
        // retries, up to mVideoAdRequestFailMaxNum, for this screen.
        GoogleAdMobleAdsUtils.mVideoAdRequestFailNum=0;
    }

    /**
     * Writes each outfit record's file name, slot and tab to the log, then asks face to log its
     * own layers, so the two can be compared.
     */
    private void logOutfitDebug() {
        L.e(getClass().toString(),"logOutfitDebug() ");
        if(list!=null)
        {
            L.e(getClass().toString(),"logOutfitDebug() listSize="+ list.size());
            for(int i=0;i<list.size();i++)
            {
                L.e(getClass().toString(),"logOutfitDebug() list.get("+i+").Filename="+ list.get(i).Filename+
                        "list.get("+i+").sencePos="+list.get(i).sencePos+
                        "list.get("+i+").tabPos="+list.get(i).tabPos);
            }

        }

        face.logLayersDebug();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The ACTION_DOWN, ACTION_MOVE and ACTION_UP events are only logged, apart from the two
        // calls below. onUserInteraction is called on ACTION_DOWN, as the default Activity
        // dispatch does.
        if(event.getAction()== MotionEvent.ACTION_DOWN )
        {
            L.e("ACTION_DOWN==moveTopIcon"+"--x:"+event.getRawX()+",y:"+event.getRawY()+",x1:"+event.getX()+",y1:"+event.getY());

            onUserInteraction();
        }
        if(event.getAction()== MotionEvent.ACTION_MOVE )
        {
            L.e("ACTION_MOVE==moveTopIcon"+"--x:"+event.getRawX()+",y:"+event.getRawY()+",x1:"+event.getX()+",y1:"+event.getY());
        }
        if(event.getAction()== MotionEvent.ACTION_UP )
        {
            L.e("ACTION_UP==moveTopIcon"+"--x:"+event.getRawX()+",y:"+event.getRawY()+",x1:"+event.getX()+",y1:"+event.getY());
            // Each finger lift shows a star burst at the raw screen point. The system holds up to
            // 1000 particles that live 300 ms each, and it emits 200 per second for 200 ms in
            // every direction (0 to 360 degrees). Each particle gets a speed between 0.05 and 0.2,
            // spins at 30, and has an acceleration of 0.0 at an angle of 90.
            ParticleSystem ps = new ParticleSystem(this, 1000, R.mipmap.star_pink, 300);
            ps.setSpeedModuleAndAngleRange(0.05F, 0.2F, 0, 360)
                    .setRotationSpeed(30)
                    .setAcceleration(0.0F, 90)
                    .emit((int) event.getRawX(), (int) event.getRawY(), 200, 200);

        }

        // Passes the event to the window first and falls back to the activity's onTouchEvent, as
        // the default Activity dispatch does, so the views still get every event.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing the ad and the background track here balances their resume and start in
        // onResume.
        if(rewardedVideoAd != null)
        {
            rewardedVideoAd.pause(this);

        }


        L.e(getClass().toString(),"onPause");
        bgMp3.pause();

    }

    @Override
    protected void onResume() {
        L.e(getClass().toString(),"onResume");
        // Rebuilds the content if AssetUtils lost its image info. initViewPage runs again only
        // when the tab list is empty.
        if(AssetUtils.getImgInfos()==null||AssetUtils.getImgInfos().isEmpty())
        {


            initContent();
        }
        if(layoutList==null||layoutList.size()<=0)
        {
            initViewPage();
        }

        if(bgIsSong)
        {
            bgMp3.start();
        }

        // Reads the time of the last shop press as a float. The enabled shop icon shows once more
        // than 300 s have passed. For example, a press 100 s ago gives 100 > 300, which is false,
        // so the "_un" icon stays; onClick uses the same test.
        float preClickTime = sp.getFloat("preClickTime",0);
        if((System.currentTimeMillis()-preClickTime)/1000 >300)
        {
            shop.setImageResource(R.mipmap.meng1_act_shop);
        }else{
            shop.setImageResource(R.mipmap.meng1_act_shop_un);
        }

        super.onResume();


        if(rewardedVideoAd != null)
        {
            rewardedVideoAd.resume(this);
        }

        // Called on every resume; loadRewardedVideoAd itself checks isCanLoadRewardedVideoAds and
        // isLoaded before it sends a request.
        loadRewardedVideoAd();

        // An interstitial is requested again only when the last one was loaded more than 180000 ms
        // (3 minutes) ago. The request also resets the switch count that showInterstitial uses.
        if(mShowInterstitial && !BaseApplication.mDisabledAds && GoogleAdMobleAdsUtils.mNeedShowInterstitial && GoogleAdMobleAdsUtils.mInterstitialFrequency>0 )
        {
            if((System.currentTimeMillis()-GoogleAdMobleAdsUtils.mInterstitialLoadedAdsTime)>180000L)
            {
                GoogleAdMobleAdsUtils.mSwitchInterstitialNum =0;
                loadInterstitial(this);
            }
        }

        FirebaseLogUtils.LogCurrentScreen(this,MengActivity1.class.getSimpleName(),"onResume()");

    }


    /**
     * State restore rebuilds the figure from the "temp" outfit that onStop writes, and keeps the
     * key the outfit is saved under. The 500 ms step selects tab 0 and loads it. The 700 ms step
     * runs after that and re-selects the tab the ViewPager restored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        L.e(this.getClass().toString(),"onRestoreInstanceState:11111111111111");
        // The tab has to be read before the 500 ms step, because that step's click on tab 0 moves
        // the pager away from the restored page.
        final int restoredTab = viewPage.getCurrentItem();
        relativeLayout.postDelayed(new Runnable() {
            public void run() {
                ivs[0].performClick();
                moveFocus(0);
                String savedKey = key;
                addEditPeople("temp");
                key = savedKey;


            }
        },500);

        relativeLayout.postDelayed(new Runnable() {
            public void run() {
                ivs[restoredTab].performClick();
                moveFocus(restoredTab);


            }
        },700);

        getSupportFragmentManager().getFragments().clear();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        L.e(this.getClass().toString(),"onSaveInstanceState:11111111111111");
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onStop() {
        L.e(getClass().toString(),"onStop");
        // The track is paused only when it is playing, and only when music is on.
        if(bgIsSong)
        {
            if(bgMp3.isPlaying()){
                bgMp3.pause();
            }
        }
        // Saves the current outfit with its drag offsets under "temp" so onRestoreInstanceState
        // can rebuild it later.
        try {
            face.getMoveInfo(list);
            PropertiesConfig.getInstance(getApplicationContext()).write("temp", list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }




    @Override
    protected void onDestroy() {
// 【广告行为刷新】 开始
        if(!BaseApplication.mDisabledAds)
        {
            // When ads are enabled, OneAdsOneClicked runs for ad types 1 and 3 before the session
            // report is sent.
            OneAdsOneClicked(1);
            OneAdsOneClicked(3);
        }
        // 【广告行为刷新】 结束

// 【本次行为数据】 开始
        // 刷新本次行为记录
        callServerAds(0,"onDestroy",mActCreateTime+","+System.currentTimeMillis()+","+getRecNum());
        // The session counters and the shared ad counters are sent as "on_destroy1", with the
        // current time as op_time. The same numbers go to callServerAds in the string that
        // getRecNum builds.
        Bundle params = new Bundle();
        params.putLong("keybtn", mRecClickKeyNum);
        params.putLong("ramdombtn", mRecClickRandomNum);
        params.putLong("imageitem", mRecClickImageNum);
        params.putLong("coloritem", mRecClickColorNum);

        params.putLong("image_locked_item", mRecClickLockedNum);
        params.putLong("switch_tab", mRecSwitchTabNum);
        params.putLong("del_btn", mRecClickDelALLNum);

        params.putLong("show_int_ads", GoogleAdMobleAdsUtils.mDislayInterstitialNum);
        params.putLong("show_banner_ads", GoogleAdMobleAdsUtils.mDislayBannerNum);
        params.putLong("switch_int_ads", GoogleAdMobleAdsUtils.mSwitchInterstitialNum);
        params.putLong("switch_int_ads_all", GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum);

        params.putLong("switch_act", GoogleAdMobleAdsUtils.mSwitchActNum);
        params.putLong("op_time", System.currentTimeMillis());

        callFirebaseAds(0,"on_destroy1",params);
// 【本次行为数据】 结束
        super.onDestroy();
        // The activity is unregistered from EventBus after super.onDestroy, so onEvent can still
        // arrive until then.
        EventBus.getDefault().unregister(this);

        L.e(getClass().toString(),"onDestroy");
        list.clear();

        // Releases the ad, the media player and the sound pool, then clears the figure's image and
        // layers. None of these may be used after this point.
        rewardedVideoAd.destroy(this);
        bgMp3.release();
        soundPool.release();

        faceView.setImageBitmap(null);
        face.clear();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_AVATAR && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // Each path is copied and added to slot 0 in turn. addImage overwrites the slot 0
            // record, so the last path is the one left in list, and every path is also added to
            // the adapter's background grid.
            ArrayList<String> photos = data.getStringArrayListExtra("result");
            Iterator<String> photoItor = photos.iterator();
            while (photoItor.hasNext()) {

                String iconPath = photoItor.next();  // 这里的路径就是所选图片的路径
                replaseBackground(iconPath);
            }
        }else if(requestCode==REQUEST_CODE_CAMERA && resultCode == RESULT_OK){
            if (data == null) {
                return;
            }
            String iconPath = data.getStringExtra("result");
            replaseBackground(iconPath);



        }
        // EDITCODE is handled whatever the result code is, as long as data is present. A "key"
        // extra of "random" builds a random outfit; otherwise the outfit stored under "Key" is
        // loaded. The work is posted 20 ms later on faceView.
        if (requestCode == EDITCODE)
            if (data != null) {
                final String key= data.getExtras().getString("Key");
                final String random= data.getStringExtra("key");

                faceView.postDelayed(new Runnable() {
                    public void run() {
                        if("random".equals(random)){
                            randomBtn(null);
                        }else{
                            addEditPeople(key);
                        }
                    }
                }, 20);

            }
        if (requestCode == CROPCODE) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Photo cropped!", Toast.LENGTH_LONG).show();
                // getExtras() is read without a null check on data, unlike the two branches above.
                Bundle extras = data.getExtras();
                final String fromPath = extras.getString("path");
                Toast.makeText(this, "Photo:" + fromPath, Toast.LENGTH_LONG).show();

                faceView.postDelayed(new Runnable() {
                    public void run() {
                        replaseBackground(fromPath);

                    }
                }, 20);

                Log.d("Activity", "Crop Uri in path: " + "data");

            }
        }
    }

    /**
     * Runs on the main thread. key and random both come from getKey(), so an event key of "random"
     * builds a random outfit, and any other key loads the outfit stored under it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemSelectEvent event) {
        final String key= event.getKey();
        final String random= event.getKey();
        faceView.postDelayed(new Runnable() {
            public void run() {
                if("random".equals(random)){
                    randomBtn(null);
                }else{
                    addEditPeople(key);
                }
            }
        }, 20);
    }

    /**
     * Loads the outfit stored under key and makes it current. The snapshots, face and list are
     * cleared before the stored records are read.
     */
    private void addEditPeople(String key) {
        this.key=key;
        listActionPres.clear();
        listActions.clear();
        face.clear();
        resetImage();
        L.e("addEditPeople0",":"+key);
        try {
            // The read result is cast to a raw ArrayList. If nothing is stored under the key, or
            // read returns null, the exception handlers below replace list and call resetBtn,
            // which draws the default outfit.
            list = (ArrayList) PropertiesConfig.getInstance(getApplicationContext()).read(key);

            long stamp = System.currentTimeMillis();
            // The first pass draws every layer with its original colours, all under one stamp, and
            // setMoveInfo then applies the saved drag offsets. Colours come in a second pass,
            // because setColor only applies when face.containsSences sees the layers, and those
            // exist only once the first pass has drawn them.
            for (int i=0;i<list.size();i++){
                PeopleInfo info =list.get(i);
                L.e("addEditPeople1",i+","+info.sencePos+","+(info.colorFrom!=null)+","+info.movedX+","+info.movedY+","+info.Filename);
                if(info.colorTo!=null)L.e("addEditPeople2",i+","+info.sencePos+","+(info.colorTo!=null)+","+ (info.sences!=null)+","+info.tabPos+","+info.Filename);
                addSences(info.Filename,info.colorFrom,info.sencePos, info.tabPos,stamp);

            }
            face.setMoveInfo(list);
            for (int i=0;i<list.size();i++){
                PeopleInfo info =list.get(i);
                L.e("addEditPeople3",i+","+info.sencePos+","+(info.colorTo!=null)+","+ (info.sences!=null)+","+info.tabPos+","+info.Filename);
                if(info.colorTo!=null&&info.sences!=null){
                    setColor(info.colorTo, info.colorTos, info.colorFile, info.sences, info.sencePos, info.tabPos) ;

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            list=new ArrayList<>();
            resetBtn(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            list=new ArrayList<>();
            resetBtn(null);
        } catch (NullPointerException e) {
            e.printStackTrace();
            list=new ArrayList<>();
            resetBtn(null);
        }
        // Updates posSences for the tab that is showing and tells the adapter which items the
        // loaded outfit uses, so their cells show as selected.
        moveFocus(viewPage.getCurrentItem());
        viewPageAdapter.setSelecteds(list);
    }

    /**
     * The picked file is copied into the app's background folder as bg<millis>.jpg, so the outfit
     * refers to the copy. The copy is drawn in slot 0 under the current tab index and added to the
     * adapter's background grid.
     */
    private void replaseBackground(String fromPath) {
        String toPath= Utils.getMyBgPath(this);
        toPath=toPath+"/bg"+System.currentTimeMillis()+".jpg";
        FileUtils.copyFile(new File(toPath),new File(fromPath));
        long stamp = System.currentTimeMillis();

        addSences(toPath,null,0, pageSelectedIndex,stamp);
        viewPageAdapter.addBgData(toPath);


    }

    public void initView() {

        // This replaces the view tree that onCreate installed, so LinearLayout01 below comes from
        // the new tree.
        setContentView(R.layout.activity_meng);

        LinearLayout LinearLayout01 = (LinearLayout) $(R.id.LinearLayout01);
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);

        ads = new AdaptScreenUtils(this);

        if (mFirstInstallMs <= 0 || System.currentTimeMillis() - mFirstInstallMs < 24*60*60*1000)
        {
            mShowBanner = false;
            mShowInterstitial = false;
        }
        mShowBanner = true;
        mShowInterstitial = true;
        // The banner loads only when the screen allows banners, ads are enabled for the app and
        // GoogleAdMobleAdsUtils wants a banner.
        if(mShowBanner && !BaseApplication.mDisabledAds && GoogleAdMobleAdsUtils.mNeedShowBanner)
        {
            loadBinnerAd(this);
        }

        if(mShowInterstitial && !BaseApplication.mDisabledAds && GoogleAdMobleAdsUtils.mNeedShowInterstitial && GoogleAdMobleAdsUtils.mInterstitialFrequency>0 )
        {
            if((System.currentTimeMillis()-GoogleAdMobleAdsUtils.mInterstitialLoadedAdsTime)>180000L)
            {
                GoogleAdMobleAdsUtils.mSwitchInterstitialNum =0;
                loadInterstitial(this);
            }
        }


        // Counts how many times this screen was built; onDestroy reports the count as switch_act.
        GoogleAdMobleAdsUtils.mSwitchActNum++;

        // The factor 480/480 is 1, so height is getW() * 800 / getH(), a height in the same
        // 800-tall design units as the tab area below. For a width-to-height ratio of 9:16 that
        // gives 9 * 800 / 16 = 450, so the figure area is 480 x 450 at the top, and the tabs get
        // 800 - 450 = 350 units starting at 450.
        int height = (int) (ads.getW() *1.0 * 480/480*800/ads.getH());

        faceBG = new RelativeLayout(this);
        int[] w1=new int[]{480,height,0,0};
        ads.addView(faceBG, w1,relativeLayout);
        faceBG.setBackgroundColor(Color.parseColor("#FFF5E4"));

        faceBG.setBackgroundColor(Color.parseColor("#F2FAFF"));

        faceView = new ImageView(this);

        faceView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Drags on the figure move the layer in the current tab's slot. The offset is measured
        // from the ACTION_DOWN point. Each ACTION_MOVE sends the offset so far to setLcationMove,
        // and ACTION_UP commits the last move's offset through setLcationEnd. For example, a press
        // at (100,200) dragged to (130,180) gives (30,-20). Returning true keeps the gesture's
        // later events coming to this listener.
        faceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        System.out.println("---action down-----");
                        L.e("起始位置为：("+event.getX()+" , "+event.getY()+")");
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        System.out.println("---action move-----");
                        L.e("移动中坐标为：("+event.getX()+" , "+event.getY()+")");
                        endX = event.getX();
                        endY = event.getY();
                        L.e("移动中坐标为：("+layoutList.get(pageSelectedIndex).getTips()+" , "+pageSelectedIndex+")");
                        face.setLcationMove(layoutList.get(pageSelectedIndex).getTips(),pageSelectedIndex,endX-startX,endY-startY);
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("---action up-----");
                        L.e("最后位置为：("+event.getX()+" , "+event.getY()+")");
                        face.setLcationEnd(layoutList.get(pageSelectedIndex).getTips(), pageSelectedIndex, endX - startX, endY - startY);
                        break;
                }
                return true;
            }

        });

        RelativeLayout.LayoutParams faceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        faceBG.addView(faceView, faceParams);

        // face is created with the application context and draws into faceView. Every layer and
        // colour change in this class goes through it.
        face = new FaceChangView(getApplicationContext());
        face.setShowView(faceView);

        File rootFile = new File(rootPath);
        Boolean hasMyFile=false;
        if(rootFile.list()!=null)hasMyFile=rootFile.list().length>0;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout_tab = inflater.inflate(R.layout.viewpge_tab_select, null);
        viewPage = (ViewPager) layout_tab.findViewById(R.id.viewPager);
        horizontalScrollView = (HorizontalScrollView) layout_tab.findViewById(R.id.horizontalScrollView1);
        linearLayout = (LinearLayout) layout_tab.findViewById(R.id.linearLayout1);
        // The tab area starts right below the figure area, using the same width, height, x, y
        // values that faceBG and the top buttons use.
        int[] w=new int[]{480,800-height,0,height};
        ads.addView(layout_tab,w,relativeLayout);

        // The gesture detector scrolls the tab strip; onTouch sends it the ViewPager events that
        // are neither down nor up.
        mGestureDetector = new GestureDetector(this, new BouncyGestureListener(horizontalScrollView));
        viewPage.setOnTouchListener(this);


        // The four top buttons are shop, random, save ("next") and reset. Each has its own id so
        // onClick can tell them apart. They sit at 56-unit sizes at the top corners, at the right
        // edge and at the bottom right of the figure area.
        ImageView shop=createImage(IdTopStart+1,R.mipmap.meng1_act_shop,this);
        ImageView dice=createImage(IdTopStart+2,R.mipmap.meng1_act_random,this);
        ImageView next=createImage(IdTopStart+3,R.mipmap.meng1_act_next,this);
        ImageView delAll=createImage(IdTopStart+4,R.mipmap.pbtn_reset,this);

        int[] w2=new int[]{56,56,10,5};
        ads.addViewWidth(shop,w2,relativeLayout);
        int[] w3=new int[]{56,56,414,5};
        ads.addViewWidth(dice,w3,relativeLayout);
        int[] w4=new int[]{49,34,430,228};
        ads.addViewWidth(next,w4,relativeLayout);
        int[] w5=new int[]{56,56,414,420};
        ads.addViewWidth(delAll,w5,relativeLayout);

        // The local button is stored in the field so onResume can switch its icon between enabled
        // and disabled.
        this.shop=shop;

        LinearLayout01.addView(relativeLayout);

    }


    private ImageView createImage(int id,int src,View.OnClickListener listener){
        ImageView imageView =new ImageView(this);
        imageView.setId(id);
        imageView.setOnClickListener(listener);
        imageView.setImageResource(src);
        return imageView;

    }
    private void initViewPage() {
        // getLayoutList also fills defList, randomList and randomTabList and sets FaceChangView's
        // slot settings, so they are all ready before any outfit is built below.
        layoutList = getLayoutList("config1.json");

       ivs = new ImageView[layoutList.size()];
        LayoutInflater lf = getLayoutInflater();
        for (int i = 0; i <layoutList.size(); i++) {
            View tabV=lf.inflate(R.layout.layer_button, null);
            tabV.setBackgroundColor(Utils.getColor(this,R.color.colorMengTabbg));
            ImageView btn01 = (ImageView) tabV.findViewById(R.id.imageView1);
            // The id encodes the page: onClick gets the index back as id % 1000. For example, 3000
            // + 5 = 3005 gives page 5, which holds for fewer than 1000 tabs.
            btn01.setId(i+IdTabStart);
            btn01.setImageBitmap(CmecyTools.readBitmapFromAsset(this, layoutList.get(i).getLog()));
            ivs[i] = btn01;
            ivs[i].setOnClickListener(this);
            linearLayout.addView(tabV);
            if( i==0 )
            {
                vPreIcon = btn01;
            }
        }

        ArrayList<String> unLockNames = new ArrayList<>();
        // Unlock records are read newest first. unLockNoSound stores the item's log name, and
        // ".png" is replaced by ".jpeg" in each name before the list goes to the adapter.
        List<UnLock1DataSupport> unLockCoinsLists = LitePal.order("unLockTime desc").find(UnLock1DataSupport.class);
        for (int i = 0; i < unLockCoinsLists.size(); i++) {
            unLockNames.add(unLockCoinsLists.get(i).getName().replace(".png", ".jpeg"));
        }

        viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), this,this,layoutList);

        viewPageAdapter.setListUnLock(unLockNames);
        viewPage.setOnPageChangeListener(this);
        viewPage.setAdapter(viewPageAdapter);

        final Intent intent = getIntent();
        fromMain= intent.getBooleanExtra("fromMain",false);
        //再次延迟跳转到首个选中样式
        viewPage.postDelayed(new Runnable() {
            // After 150 ms, tab 0 shows its pressed icon and the start outfit is chosen from the
            // intent. Without fromMain, a "key" extra of "random" gives a random outfit and
            // anything else the defaults. With fromMain, a "create" extra gives the defaults, a
            // "random" extra a random outfit, and otherwise the outfit stored under "Key" is
            // loaded.
            public void run() {
                Bitmap b = CmecyTools.readBitmapFromAsset(MengActivity1.this, layoutList.get(0).getLog().replace(".png", "_p.png"));
                vPreIcon.setImageBitmap(b);
                if(!fromMain ){
                    if("random".equals(intent.getStringExtra("key"))){
                        randomBtn(null);
                    }else{
                        resetBtn(null);
                    }
                }else{
                    String key=  intent.getExtras().getString("Key");
                    if("create".equals(intent.getStringExtra("create"))){
                        resetBtn(null);
                    }else  if("random".equals(intent.getStringExtra("random"))){
                        randomBtn(null);
                    }else{
                        addEditPeople(key);
                    }

                }

            }
        }, 150);


    }

    /**
     * Empties the outfit entirely, with no default layers, unlike resetBtn, and then clears the
     * selections in the grids.
     */
    public void clearBtn(View view) {
        L.e("getIconArray11","clearBtn:0");
        isEdited=true;
        listActionPres.clear();
        listActions.clear();
        face.clear();
        resetImage();
        viewPageAdapter.setSelecteds(list);
    }

    /**
     * Rebuilds the default outfit. Each def entry is drawn in its tips slot under the tab parsed
     * from its tab string, and so are its sub-items, all with one stamp. Integer.parseInt throws
     * NumberFormatException on a tab string that is not a number.
     */
    public void resetBtn(View view) {
        listActionPres.clear();
        listActions.clear();
        resetImage();
        face.clear();

        long stamp = System.currentTimeMillis();
        for (int i=0;i<defList.size();i++){
            ConfigTabFromData.ItemsBean.DefBean defBean = defList.get(i);
            Integer tabPos= Integer.parseInt(defBean.getTab());
            addSences(defBean.getIcon(),defBean.getColor(),defBean.getTips(),tabPos,stamp);

            ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean> lists = (ArrayList<ConfigTabFromData.ItemsBean.DefBean.ItemBean>) defBean.getItem();
            if(lists!=null&&lists.size()>0)
            {
                for (int j=0;j<lists.size();j++){
                    ConfigTabFromData.ItemsBean.DefBean.ItemBean dataNode1 = lists.get(j);
                    addSences(dataNode1.getIcon(),dataNode1.getColor(),dataNode1.getTips(),tabPos,stamp);
                }
            }
        }

        face.Draw();

        viewPageAdapter.setSelecteds(list);
    }

    /**
     * Builds a random outfit with one item from each tab in randomList. Each pick's sub-items are
     * added under the same tab and stamp.
     */
    public void randomBtn(View view) {
        mRecClickRandomNum++;
        L.e("getIconArray11","randomBtn:0");
        isEdited=true;

        listActionPres.clear();
        listActions.clear();
        face.clear();
        resetImage();

        long stamp = System.currentTimeMillis();
        for (int i=0;i<randomList.size();i++){
            ArrayList<DataNode> lists = randomList.get(i);
            int tabTag = randomTabList.get(i);
            int size = lists.size();
            // nextInt(size) returns a value in [0, size) and throws IllegalArgumentException when
            // the grid is empty.
            int  nextInt = random.nextInt(size);
            // Index 0 of the tab with tips 0 is the add-image placeholder, so a pick of 0 there
            // moves to 1 and randomBtn does not open the picker. For example, with 5 cells and a
            // roll of 0, item 1 is used.
            if(nextInt==0&&lists.get(0).getTips()==0)
            {
                nextInt = 1;
            }
            DataNode dataNode = lists.get(nextInt);
            addSences(dataNode.getIcon(),dataNode.getColorNode(),dataNode.getTips(),tabTag,stamp);

            ArrayList<DataNode> lists1 = dataNode.getDataNode();
            if(lists1!=null&&lists1.size()>0)
            {
                for (int j=0;j<lists1.size();j++){
                    DataNode dataNode1 = lists1.get(j);

                    addSences(dataNode1.getIcon(),dataNode1.getColorNode(),dataNode1.getTips(),tabTag,stamp);
                    L.e("onItemClick4",j+","+dataNode1.toString());
                }
            }
        }

        viewPageAdapter.setSelecteds(list);
    }


    private void selectAndCropImage() {
        final Boolean isCamera= isSupportCamera();
        // The picker allows a single selection. Cropping and the camera are offered only when
        // isSupportCamera finds a camera. The crop size comes from FaceChangView's wanted height
        // and width, and the result comes back to onActivityResult under REQUEST_CODE_AVATAR.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)
                .rememberSelected(false)
                .btnBgColor(Color.GRAY)
                .btnTextColor(Color.BLACK)
                .statusBarColor(getResources().getColor(android.R.color.darker_gray))
                .title(getString(R.string.ImageSelectTitle))
                .titleColor(Color.BLACK)
                .titleBgColor(getResources().getColor(android.R.color.darker_gray))
                .allImagesText(getString(R.string.ImageSelectAllImage))
                .cropSize(FaceChangView.getWantH(), FaceChangView.getWantW(), FaceChangView.getWantH(), FaceChangView.getWantW())
                .needCrop(isCamera)
                .needCamera(isCamera)
                .maxNum(4)
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_CODE_AVATAR);
    }

    /**
     * 判断系统是否有摄像头
     */
    private Boolean isSupportCamera() {
        Boolean isSupport=false;
        PackageManager packageManager = this.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            //FEATURE_CAMERA表示的是后置摄像头
            //FEATURE_CAMERA_FRONT 表示的是前置摄像头
            //这里表示已经有摄像头了
            isSupport=true;
            Log.i("camera","support" );
        } else {
            // no camera on this device
            Log.i("camera","non-support" );
        }
        return isSupport;
    }

    /**
     * getMoveInfo folds the current drag offsets into list before the outfit is written. The PNG
     * is written next, and the gallery insert runs on a worker thread. Returns false if the outfit
     * or the PNG could not be written.
     */
    protected Boolean savePath(String str) {
        try {
            face.getMoveInfo(list);
            PropertiesConfig.getInstance(getApplicationContext()).write(str,  list);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // The returned value covers only the outfit file and the PNG; the gallery insert runs
        // later and its result is ignored.
        Boolean saved = Utils.saveImagePNG(face.getBitmap(),str);
       // MediaStore insertion works on files, so it runs off the main thread.
       new Thread(new Runnable() {
            @Override

            public void run() {
                saveImageToGallery(MengActivity1.this,str);
            }
        }).start();
        return saved;
    }

    /**
     * Adds the file to the shared image collection under the title photo<millis>.jpg, then
     * broadcasts a media scan for it. Any exception in either step makes the result false.
     */
    protected Boolean saveImageToGallery(Context context, String filePath) {
        Boolean isSucess = true;
        try
        {
            MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), filePath, "photo" + System.currentTimeMillis() + ".jpg", null);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://"+ filePath)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isSucess = false;
        }

        return isSucess;
    }

    /**
     * Asks whether to save the outfit. On Save, storage write permission is requested through
     * MPermissionUtils with request code 1.
     */
    private void showSaveedAlert() {
        Dia_save saveed = new Dia_save(MengActivity1.this);
        saveed.setCanceledOnTouchOutside(false);

        saveed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.save:
                        MPermissionUtils.requestPermissionsResult(MengActivity1.this, 1,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new MPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        Boolean saved;
                                        // An outfit that came from a key is saved over that key; a
                                        // new outfit gets a new file under rootPath. Denied
                                        // permission does nothing, while Cancel shows the "not
                                        // saved" result dialog.
                                        if(key!=null){
                                            saved = savePath(key);
                                        }else{
                                            saved = savePath(rootPath +"/photo"+System.currentTimeMillis()+".jpg");
                                        }

                                        showSaveedOkAlert(saved ? 1 : -1);
                                    }

                                    @Override
                                    public void onPermissionDenied() {

                                    }
                                });


                        break;
                    case R.id.cancel:
                        showSaveedOkAlert(-1);
                        break;


                }
            }
        });
        saveed.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Every dismissal plays the click sound, whichever button closed the dialog.
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        });
        saveed.show();
    }

    /**
     * Counts a screen switch and tags the action, then opens MengActivity2 from the ad listener's
     * onAdClosed. It also sets RESULT_OK and finishes this screen, so the move to the next screen
     * happens inside that callback.
     */
    void gotoNextActMeng2()
    {
        GoogleAdMobleAdsUtils.mSwitchInterstitialNum++;
        GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum++;
        mOpName = "BtnGotoMeng2";

        showInterstitial(this, null, 0,
                1.5, 1.8,
                new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        // 延时 action
                        toNextActivity(MengActivity1.this, MengActivity2.class);
                        MengActivity1.this.setResult(RESULT_OK);
                        MengActivity1.this.finish();
                    }
                });


    }

    /**
     * f > 0 shows the "saved" image, and anything else shows the "not saved" one. Either way, the
     * dialog's button leads on to MengActivity2.
     */
    private void showSaveedOkAlert(int f) {
        Dia_saveed saveed = new Dia_saveed(MengActivity1.this);

        saveed.setTopSrc(f > 0 ? R.mipmap.dialog_saved_yes : R.mipmap.dialog_saved_no);
        saveed.setCanceledOnTouchOutside(false);
        saveed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();

                // For example, a tap at 5000 ms after one at 4500 ms is 500 ms apart, which is not
                // over 1000, so it is ignored.
                if(nowTime-preClickShow>1000)
                {
                    preClickShow = nowTime;
                    gotoNextActMeng2();
                }
            }
        });
        saveed.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        });
        saveed.show();
    }


    @Override
    public void onClick(View v) {

        // Every click here plays the click sound first, including clicks that do nothing else.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
        if( v.getId()>=IdTabStart){
            int index=v.getId()%1000;
                // The flag must be set before setCurrentItem, because the pager calls
                // onPageSelected while that call runs when the page changes.
                isCilikItem =true;
             viewPage.setCurrentItem(index);
        }else if( v.getId()>=IdTopStart){
            switch (v.getId()){
                case IdTopStart+1:
                    // The shop opens only after the same 300 s wait that onResume shows on the
                    // icon; earlier presses only play the sound. The first press skips the
                    // interstitial and clears mFirstLoading, while later ones open LotteryActivity
                    // after the ad closes.
                    float preClickTime = sp.getFloat("preClickTime",0);
                    if((System.currentTimeMillis()-preClickTime)/1000 >300){

                        mRecClickKeyNum++;

                        GoogleAdMobleAdsUtils.mSwitchInterstitialNum ++;
                        GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum ++;
                        if(GoogleAdMobleAdsUtils.mFirstLoading){
                            GoogleAdMobleAdsUtils.mFirstLoading = false;

                            toNextActivity(MengActivity1.this, LotteryActivity.class);
                        }else{

                            showInterstitial(this, null, 0,
                                    1.5, 1.5,
                                    new MyAdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            toNextActivity(MengActivity1.this, LotteryActivity.class);
                                        }
                                    });
                        }

                    }
                    break;
                case IdTopStart+2:
                    randomBtn(v);
                    break;
                case IdTopStart+3:
                        showSaveedAlert();
                    break;
                case IdTopStart+4:
                    mRecClickDelALLNum++;
                    // Asks before removing everything. Confirming runs clearBtn 330 ms later and
                    // then plays the delete sound, while any dismissal plays the click sound.
                    final Dia_save saveed = new Dia_save(this);
                    saveed.setTopSrc(R.mipmap.reset_all);
                    saveed.setCanceledOnTouchOutside(false);
                    saveed.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View m) {
                            int id = m.getId();
                            if (id == R.id.save) {
                                faceView.postDelayed(new Runnable() {
                                    public void run() {
                                        clearBtn(null);
                                        soundPool.play(soundIdDelAll, 1, 1, 0, 0, 1);
                                    }
                                }, 330);

                            }
                        }
                    });
                    saveed.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            soundPool.play(soundId, 1, 1, 0, 0, 1);
                        }
                    });
                    saveed.show();
                    break;
            }
        }
    }

    /**
     * Records a layer in list and draws it. Position 0 is the background slot. The AddIconString
     * placeholder opens the image picker there instead of drawing; every other layer, a
     * background included, is drawn by face.addSenceDraw. All layers added by one
     * user action share the same stamp.
     */
    private void addSences(String Filename,List<Integer> colorFrom, int posSences, int tabPosition, long stamp) {
            L.e("addSences",Filename+",sencePos:"+posSences+",tabPos:"+tabPosition);
            // Updated before drawing, so getColorValue refers to the slot of the layer added last.
            this.posSences=posSences;
            addImage( Filename,colorFrom,posSences,tabPosition);
            // Filename is dereferenced only when posSences is 0.
            if(posSences==0&&Filename.equals(AddIconString)){
                    selectAndCropImage();
            }else{
                face.addSenceDraw(Filename, colorFrom,posSences,tabPosition, stamp);
            }

    }
    /**
     * Removes the slot from face and from list together, so the drawing and the stored outfit keep
     * matching.
     */
    private void deleteSences(int position,int tabTag) {
        face.deleteSence( position,tabTag);
        delImage( position);
    }

    /**
     * Updates the record for a slot that is already present, or else adds one. Only the file name
     * and the original colours change, so a replaced slot keeps its tabPos, recolour and offsets.
     * For example, if slot 5 came from tab 2, it still records tab 2 after a tab-3 item replaces
     * it.
     */
    private void addImage( String Filename,List<Integer> colorFrom,int posSences, int tabPosition) {
        boolean isExit=false;
        for (int i=0;i<list.size();i++){
            if(list.get(i).getSencePos()==posSences){
                list.get(i).setFilename(Filename);
                list.get(i).setColorFrom(colorFrom);
                isExit=true;
                break;
            }
        }
        if(!isExit)list.add(new PeopleInfo(posSences,colorFrom,tabPosition,Filename ));
    }
    /**
     * Removes the first record for the slot; addImage keeps at most one record per slot.
     */
    private void delImage( int position) {
        for (int i=0;i<list.size();i++){
            if(list.get(i).getSencePos()==position){
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Copies the new colour, the palette list, the colour file and the slot list onto every record
     * whose slot is in sences. savePath and onStop store this with the outfit, and addEditPeople
     * reapplies it.
     */
    private void setColImage(List<Integer> color,List<List<Integer>> colors,String colorPath,List<Integer> sences, int position, int tabPosition) {
        for (int i=0;i<list.size();i++){
            if(sences.contains(list.get(i).getSencePos())){
                list.get(i).setColorTo(color);
                list.get(i).setColorTos(colors);
                list.get(i).setSences(sences);
                list.get(i).setColorFile(colorPath);
            }
        }
    }

    /**
     * Returns the recolour of the record in slot posSences, or null when no record matches.
     */
    public List<Integer> getColorValue() {
        for(int i=0;i<list.size();i++){
            PeopleInfo peopleInfo= list.get(i);
            if(peopleInfo.getSencePos()==posSences){
                return   peopleInfo.getColorTo();
            }
        }
        return null;
    }

    /**
     * Returns the slot list of the last tapped cell, or null before any tap. setColorChange uses
     * it to find the layers to recolour.
     */
    public List<Integer> getSenceValue() {
            if(dataCru!=null){
                return  dataCru.getSenceNode();
            }
        return null;
    }
    public void setColor(List<Integer> color,List<List<Integer>> colors,String colorPath,List<Integer> sences, int position, int tabPosition) {


        L.e("onItemClick5","posSence:"+position+",TabPos:"+tabPosition+",containsTab:"+(face.containsSences(sences)));
        // The colour is applied only when face.containsSences accepts these slots, and then face
        // and list change together. Otherwise a toast says the colour cannot be changed.
        if(face.containsSences(sences)){
            isEdited=true;
            face.setColors(color, colors,colorPath,sences,position,  tabPosition);
            setColImage(color, colors,colorPath,sences,position,  tabPosition);
        }else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.Toast_noChangColor),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * OnPageChangeListener
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        L.e("onPageScrollStateChanged",""+state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        L.e("onPageScrolled",position+","+positionOffset+","+positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        L.e("onPageSelected",position+" s,s "+ isCilikItem);

        // Counts every page change, whether from a swipe or from a tab click.
        mRecSwitchTabNum++;

        pageSelectedIndex = position;

        // Only a swipe scrolls the strip, because a clicked tab button is already visible.
        if (isCilikItem) {
            isCilikItem = false;
        } else {

            scrollTo(position);
        }

        setPageChangState(position);

        moveFocus(position);
    }

    /**
     * A colour page works on the layers of the image page just before it. For example, if page 4
     * is a colour grid, the fragment at 3 supplies posSences.
     */
    private void moveFocus(int position) {
        Boolean isColorGridview=  viewPageAdapter.getIsColor(position);
        if(isColorGridview){
            position=position-1;
        }
        Fragment   fragment= viewPageAdapter.getItem(position);
        if(fragment instanceof  ImageViewFragment){
            posSences =((ImageViewFragment) fragment).getTips();
        }
    }

    /**
     * Puts the normal icon back on the previously marked tab (selectItem) and clears its
     * background, then gives the new tab its "_p.png" icon. For example, going from tab 1 to tab 3
     * sets "x.png" on button 1 and "y_p.png" on button 3.
     */
    private void setPageChangState(int position) {
        ImageView btn = (ImageView) findViewById(position + IdTabStart);
        Bitmap b= CmecyTools.readBitmapFromAsset(MengActivity1.this, layoutList.get(selectItem).getLog());
        vPreIcon.setImageBitmap(b);

        vPreIcon.setBackground(null);

        vPreIcon = btn;
        selectItem = position;
        b= CmecyTools.readBitmapFromAsset(this, layoutList.get(position).getLog().replace(".png", "_p.png"));
        vPreIcon.setImageBitmap(b);
    }

    private void scrollTo(int position) {
        View item=findViewById(position + IdTabStart);
        // Measuring with 0, 0 (unspecified) gives the button's natural width. The target scroll is
        // that width times the position, which assumes all buttons are equally wide. For example,
        // a 120 px button at position 4 gives 480; from scrollX 200 the strip scrolls by 280.
        item.measure(0, 0);

        int w=  item.getMeasuredWidth() *(position % 100);
        horizontalScrollView.smoothScrollBy(w - horizontalScrollView.getScrollX(), 0);
    }


    /**
     * 获取图片资源
     */
    private  ArrayList<LayoutNode> getLayoutList(String str) {
        // This list is local and hides the outfit field of the same name.
        ArrayList<LayoutNode> list = new ArrayList<LayoutNode>();
        ArrayList<String> tabList = new ArrayList<>();

        try {
            String json = AssetUtils.getStringFromAssets(this, "xml/" + str);
            ConfigTabFromData configTabFromData = ConfigTabFromData.objectFromData(json);
            ConfigTabFromData.ItemsBean items = configTabFromData.getItems();
            // The slot settings go to FaceChangView before any outfit is drawn, because resetBtn,
            // randomBtn and addEditPeople all run later.
            FaceChangView.setInitSencePos(
                    items.getSencePosYanBai(),items.getSencePosYanZhu(),items.getSencePosAndColoursImage(),
                    items.getListFairbChange(),items.getListFairbChangeHsb());

            List<ConfigTabFromData.ItemsBean.DefBean> def = items.getDef();
            defList.addAll(def);
            // Collects each distinct tab string from the defaults, in the order they first appear.
            for (int i=0;i<defList.size();i++){
                if(!tabList.contains(defList.get(i).getTab())){
                    tabList.add(defList.get(i).getTab());
                }
            }

            List<ConfigTabFromData.ItemsBean.ItemBeanX> item = items.getItem();
            L.e("getIconArray","path:xml/"+str);
            L.e("getIconArray","lenght:"+def.size());
            for (int i=0;i<item.size();i++){
                ConfigTabFromData.ItemsBean.ItemBeanX itemBeanX =item.get(i);
                L.e("getIconArray","Node:"+i+",Title:"+itemBeanX.getTitle()+",Icon:"+itemBeanX.getIcon());
                LayoutNode layoutNode = new LayoutNode();
                layoutNode.setTitle(itemBeanX.getIcon());

                layoutNode.setIcon(itemBeanX.getIcon());
                layoutNode.setLog(itemBeanX.getLog());
                layoutNode.setNextUrl(itemBeanX.getNexturl());

                layoutNode.setEdit(Boolean.parseBoolean(itemBeanX.getEdit()));
                layoutNode.setDelete(Boolean.parseBoolean(itemBeanX.getDelete()));
                // A tips value that is not a number ends the loop through the catch below, so any
                // nodes built up to that point are still returned.
                int tips = Integer.parseInt(itemBeanX.getTips());
                layoutNode.setTips(tips);
                layoutNode.setLayer(i);
                list.add(layoutNode);
            }

            for(int j=0;j<tabList.size();j++){
                for (int i = 0; i < list.size(); i++) {
                    // Tab strings are matched against the node index written as text, so tab "2"
                    // names the third node. Each matched tab's grid goes into randomList, in
                    // tabList order.
                    if(tabList.get(j).equals(""+i)){
                        L.e("getIconArray11","TabPos:"+i);
                        ArrayList<DataNode> data = getDataImageTab(list.get(i));
                        randomList.add(data);
                        randomTabList.add(i);
                    }


                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
/**
 * 捕获Touch事件 2
 * @param v
 * @param event
 * @return
 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
            // On down and up, the strip is scrolled to selectItem * 80 dp. For example, with
            // selectItem 3 and a density of 2, that is 3 * 160 = 480 px. The activity's
            // onTouchEvent result is returned, so the pager still sees the event when that result
            // is false. Other events feed the gesture detector.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                int position = DisplayUtil.dip2px(getApplication(), 80) * (selectItem );
                horizontalScrollView.smoothScrollTo(position, 0);
                return super.onTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long idIcon) {
        // The adapter records the new selection first, and isDoublePress is true when its
        // selection equals its previous selection.
        PuzzleViewAdapter adapter = (PuzzleViewAdapter)parent.getAdapter();
        adapter.setSelect(position);
        adapter.notifyDataSetInvalidated();

        int select = adapter.getSelect();
        int preSelect = adapter.getPreSelect();
        Boolean isDoublePress = select==preSelect;

        DataNode data =  (DataNode)adapter.getItem(position);
        dataCru =data;
        int type = adapter.getType();
        int tabTag = adapter.getTabPos();
        soundPool.play(soundId, 1, 1, 0, 0, 1);

        L.e("onItemClick1",position+","+data.toString());
        L.e("onItemClick2",position+",Type:"+adapter.getType()+",TabPos:"+adapter.getTabPos()+",Tips:"+data.getTips()+",Icon:"+adapter.getIcon(position));
        L.e("onItemClick3",position+",Select:"+adapter.getSelect()+",PreSelect:"+adapter.getPreSelect()+",EnabledDelete:"+adapter.isEnabledDelete()+",DoublePress:"+isDoublePress+",pageSelectedIndex:"+pageSelectedIndex);


        ArrayList<PeopleInfo> listAction = new ArrayList<>();
        // getMoveInfo folds the current drag offsets into list before the records are cloned into
        // the snapshot.
        face.getMoveInfo(list);

        for(int i=0;i<list.size();i++){
              listAction.add(list.get(i).clone());
          }
        listActions.add(listAction);

        // The adapter's type decides the branch: type 1 is an image grid, where a locked item
        // opens the unlock dialog, and type 2 is a colour grid.
        if(type==1){
            if(data.isLock()){

                mRecClickLockedNum++;

                showUnLock();
            }else{

                mRecClickImageNum++;

                onItemClickImage(isDoublePress,data,position,pageSelectedIndex);
            }

        }else if(type==2){
//数据操作

            mRecClickColorNum++;

            onItemClickColor(isDoublePress,data,position,pageSelectedIndex);
        }
    }

    /**
     * If no ad is ready, a load is started. The dialog is told whether an ad is ready now, shows
     * the tapped item's image, and sends its clicks to UnLockSelect.
     */
    private void showUnLock() {
        if(rewardedVideoAd==null|| !rewardedVideoAd.isLoaded())
        {
            if(GoogleAdMobleAdsUtils.mNeedShowReward && !BaseApplication.mDisabledAds)
            {
                loadRewardedVideoAd();
            }
        }

        Dia_UnLock_Select unLock= new Dia_UnLock_Select(this, (rewardedVideoAd!=null ) && (rewardedVideoAd.isLoaded()));

        unLock.setResBitmap(CmecyTools.readBitMap(this,dataCru.getLog()));
        unLock.setOnClickListener(new UnLockSelect());

        unLock.setCanceledOnTouchOutside(false);
        unLock.show();
    }
    private void onItemClickImage(Boolean isDoublePress,DataNode data, int position,int pageSelectedIndex) {
        isEdited=true;
        L.e("onItemClick9",position+","+pageSelectedIndex+","+data.toString());

        // Items with getDeleteAdd switch on and off: a second tap on the same cell removes the
        // item, and the first tap adds it. Other items are always added.
        if(data.getDeleteAdd()){
            if(isDoublePress){
                    delDataNodeToSences(data,position,pageSelectedIndex);
            }else{
                L.e("onItemClick9",position+","+data.toString());
                System.out.println ("data.getType()==1");
                addDataNodeToSences(data,position,pageSelectedIndex);
            }
        }else{


            addDataNodeToSences(data,position,pageSelectedIndex);
        }

    }

    /**
     * position is the tapped grid position. Cell 0 opens the free colour picker, a
     * "/clear.png" cell removes the colour, and a second tap on the same swatch also removes it
     * and clears the selection.
     */
    private void onItemClickColor(Boolean isDoublePress,DataNode datacolor, int position, int pageSelectedIndex) {

        if (position == 0) {
            Dia_col colorChoiceDialog = new Dia_col(this,pageSelectedIndex);
            colorChoiceDialog.setOnSelectColorChange(this);
            colorChoiceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            });
            colorChoiceDialog.show();
        } else if (datacolor.getLog().endsWith("/clear.png")) {
            setColor(null, null,null, datacolor.getSenceNode(), 0,   pageSelectedIndex);
        } else  {

            if(isDoublePress){
                setColor(null, null,null, datacolor.getSenceNode(), 0,   pageSelectedIndex);
                initGridViewState( pageSelectedIndex);
            }else{
                setColor(datacolor.getColorNode(), datacolor.getColorNodes() ,datacolor.getLog(), datacolor.getSenceNode(), 0,  pageSelectedIndex);
            }
        }
    }





    /**
     * Removes the item's slot and each sub-item's slot, then clears the grid selection of the
     * current page.
     */
    private void delDataNodeToSences(DataNode data,int position,int pageSelectedIndex) {
        deleteSences(data.getTips(),pageSelectedIndex);
        ArrayList<DataNode> lists = data.getDataNode();
        L.e("onItemClick4",position+",list:"+(lists==null));
        if(lists!=null&&lists.size()>0) {
            L.e("onItemClick4",position+",list:"+ lists.size());
            for (int j = 0; j < lists.size(); j++) {
                DataNode dataNode = lists.get(j);
                deleteSences(dataNode.getTips(),pageSelectedIndex);
                L.e("onItemClick4",position+","+dataNode.getTips()+","+dataNode.toString());
            }
        }

        initGridViewState( pageSelectedIndex);
    }

    /**
     * A null or empty icon adds no layer, but the removals below still run.
     */
    private void addDataNodeToSences(DataNode data, int position,int pageSelectedIndex) {
        long stamp = System.currentTimeMillis();

        String icon=data.getIcon();
        if (icon!=null&&data.getIcon().length() > 0) {

            addSences(data.getIcon(),data.getColorNode(),data.getTips(),pageSelectedIndex,stamp);
            ArrayList<DataNode> lists = data.getDataNode();
            if(lists!=null&&lists.size()>0)
            {
                for (int j=0;j<lists.size();j++){
                    DataNode dataNode = lists.get(j);

                    addSences(dataNode.getIcon(),dataNode.getColorNode(),dataNode.getTips(),pageSelectedIndex,stamp);
                    L.e("onItemClick4",position+","+dataNode.toString());
                }
            }
        }

        // All layers added here share one stamp. face.getSence returns slot positions for that
        // slot, tab and stamp, and each one is removed from face and list.
        ArrayList<Integer> arrayList= face.getSence(data.getTips(),pageSelectedIndex,stamp);
        for(int i=0;i<arrayList.size();i++){
            deleteSences(arrayList.get(i),pageSelectedIndex);
        }
    }

    /**
     * Assumes the page's fragment is an ImageViewFragment; the cast throws ClassCastException
     * otherwise. Setting the selection to -1 clears the grid's highlight.
     */
    private void initGridViewState( int pageSelectedIndex) {
        ImageViewFragment fragment = (ImageViewFragment) viewPageAdapter.getItem(pageSelectedIndex);
        PuzzleViewAdapter adapter = fragment.getAdapter();
        adapter.setSelect(-1);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds one tab's grid. The tab with tips 0 gets the add-image cell first and the user's
     * saved backgrounds last. Every other cell comes from the JSON at the tab's nextUrl, and each
     * cell starts from getDataNode, so it takes the tab's defaults before its own values are set.
     */
    public ArrayList<DataNode> getDataImageTab(LayoutNode val) {
        ArrayList<DataNode> list  = new ArrayList<DataNode>();
        if(val.getTips()==0)
        {
            DataNode dataNode = getDataNode(val);
            dataNode.setLog("icon/f_add_dir.png");
            dataNode.setIcon(AddIconString);
            dataNode.setType(1);
            list.add(dataNode);
        }

        try {
            L.e("getData","Node:"+val.getNextUrl());
            String json=AssetUtils.getStringFromAssets( this, val.getNextUrl());
            if(json.contains("body")){
                L.e("getIconArray","body:"+json.length() );
            }
            List<ConfigImageFromData.ItemsBean> items = ConfigImageFromData.objectFromData(json).getItems();
            for (int j=0;j<items.size();j++){
                ConfigImageFromData.ItemsBean itemsBean = items.get(j);
                DataNode dataNode = getDataNode(val);
                ArrayList<Integer> colors = new ArrayList<>();
                // A null colour list throws here; the catch below then returns the cells built so
                // far.
                colors.addAll(itemsBean.getColor());

                dataNode.setLog(itemsBean.getLog());
                dataNode.setIcon(itemsBean.getIcon());
                dataNode.setTips(itemsBean.getTips());
                dataNode.setColorNode(colors);
                dataNode.setType(1);

                List<ConfigImageFromData.ItemsBean.ItemBean> item = itemsBean.getItem();
                if(item!=null&&item.size()>0)
                {
                    ArrayList<DataNode> arrayList= new ArrayList<DataNode>();
                    for (int k=0;k<item.size();k++){
                        ConfigImageFromData.ItemsBean.ItemBean itemBean = item.get(k);
                        ArrayList<Integer> colorNodes = new ArrayList<>();
                        colorNodes.addAll(itemBean.getColor());

                        DataNode  dataNode1 = getDataNode(val);
                        dataNode1.setIcon(itemBean.getIcon());
                        dataNode1.setTips(itemBean.getTips());
                        dataNode1.setColorNode(colorNodes);
                        dataNode1.setEdit(itemBean.isEdit());
                        dataNode1.setType(1);
                        arrayList.add(dataNode1);
                    }
                    dataNode.setDataNode(arrayList);
                }
                list.add(dataNode);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(val.getTips()==0)
        {
            list.addAll(getAddedBgList(val));
        }


        return list;
    }
    /**
     * Lists the copied backgrounds, creating the folder if it is missing. Each file becomes a cell
     * whose log and icon are its path and whose nextUrl is "addBg".
     */
    private ArrayList<DataNode> getAddedBgList(LayoutNode val) {
        ArrayList<DataNode> list=new ArrayList<DataNode>();
        String bgRootPath=Utils.getMyBgPath(this);
        File rootFile = new File(bgRootPath);
        if(!rootFile.exists()){rootFile.mkdirs();}

        L.e("getData","Node:"+bgRootPath);
        File[] files = rootFile.listFiles();
        if (files != null) {
            if (files.length > 0) {
                for (int i = 0; i <files.length; i++) {
                    DataNode dataNode = getDataNode(val);
                    dataNode.setLog(files[i].getPath());
                    dataNode.setIcon(files[i].getPath());
                    dataNode.setNextUrl("addBg");
                    dataNode.setType(1);
                    list.add(dataNode);
                }
            }
        }

        return list;
    }

    /**
     * A negative tips value marks a colour cell (type 2) and any other value an image cell (type
     * 1). For example, -3 gives 2. getDataImageTab later sets type 1 on the cells it builds.
     */
    private DataNode getDataNode(LayoutNode val) {
        DataNode dataNode = new DataNode();
        dataNode.setNextUrl(val.getNextUrl());
        dataNode.setEdit(val.getEdit());

        dataNode.setTips(val.getTips());
        dataNode.setDelete(val.getDelete());
        dataNode.setType(val.getTips()<0?2:1);

        return dataNode;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }



    private void loadRewardedVideoAd() {

        // The instance is fetched again and the listener bound again each time. A request is sent
        // only when ads may load and none is ready. The "npa" extra set to "1" asks for
        // non-personalised ads, and max_ad_content_rating caps the ad content rating.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        if(isCanLoadRewardedVideoAds() && !rewardedVideoAd.isLoaded())
        {

            rewardedVideoAdState = false;

            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", GoogleAdMobleAdsUtils.mMaxAdContentRating);

            if(GoogleAdMobleAdsUtils.mNPA)
            {
                extras.putString("npa", "1");
            }

            AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID")
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                rewardedVideoAd.loadAd(getString(R.string.VIDEO_AD_UNIT_ID), adRequest);

        } else if(rewardedVideoAd.isLoaded()) {

            rewardedVideoAdState = false;
        }

    }


    /**
     * When ads may not load, or none is ready, a load is started and a toast says no video is
     * available. Otherwise the action is tagged and the video is shown.
     */
    private void showRewardedVideo() {

        if(isCanLoadRewardedVideoAds())
        {
            if(rewardedVideoAd != null && rewardedVideoAd.isLoaded())
            {

            } else
            {
                loadRewardedVideoAd();
                Toast.makeText(getApplicationContext(), getString(R.string.NoLoadRewardedVideoAd),
                        Toast.LENGTH_LONG).show();
                return;
            }
        } else {

            loadRewardedVideoAd();
            Toast.makeText(getApplicationContext(), getString(R.string.NoLoadRewardedVideoAd),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (rewardedVideoAd.isLoaded() && isCanLoadRewardedVideoAds()) {

            mOpName="m1ShowRewAd";

            rewardedVideoAd.show();
        }
    }


    @Override
    public void onRewardedVideoAdLeftApplication()
    {

        // The click is counted on the record created in onRewardedVideoAdOpened.
        if (mRewardedAdsRecItem!=null)
        {
            mRewardedAdsRecItem.setmAdClickedNum(mRewardedAdsRecItem.getmAdClickedNum()+1);
            mRewardedAdsRecItem.setmAdLeftNum(mRewardedAdsRecItem.getmAdLeftNum()+1);
            mRewardedAdsRecItem.save();
        }

        GoogleAdMobleAdsUtils.mReward1ShowClickedNum++;


        mRewardedClickedAdsTime = System.currentTimeMillis();
        GoogleAdMobleAdsUtils.mRewardClickedAdsTime = mRewardedClickedAdsTime;

        callFirebaseAds(3,"rewarded_leftapplication",null);

        // 【本次行为参数】

        mCurRewardedAdLeftApplicationTime = System.currentTimeMillis();
        mCurRewardedAdClickedTime = mCurRewardedAdLeftApplicationTime;
        mCurRewardedClickedSum++;
        // The first click after an open sets the first-click time, and each later click adds its
        // gap since the previous click and a comma. For example, clicks at 1000, 4000 and 4500
        // give a first time of 1000 and the string "3000,500,".
        if (mCurRewardedAdFirstClickedTime <=0 )
        {
            mCurRewardedAdFirstClickedTime = mCurRewardedAdLeftApplicationTime;
        } else {
            mCurRewardedAdClicedIntervalStr = mCurRewardedAdClicedIntervalStr+ (mCurRewardedAdLeftApplicationTime-mCurRewardedAdPreClickedTime) +",";
        }
        mCurRewardedAdPreClickedTime = mCurRewardedAdLeftApplicationTime;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The unlock sound and dialog play only when onRewarded fired during this showing; the
        // item itself was already unlocked there.
        if (rewardedVideoAdState) {

            unLock();
            showUnLockAlert(R.mipmap.dialog_ads_tips);
        }


        mRewardedClosedAdsTime = System.currentTimeMillis();
        // 记录FIREBASE广告行为
        callFirebaseAds(3,"rewarded_closed",null);

        if(GoogleAdMobleAdsUtils.mNeedShowReward && !BaseApplication.mDisabledAds)
        {
            loadRewardedVideoAd();
        }


        // 【本次行为参数】
            // 记录本次广告行为
            mCurRewardedAdClosedTime = System.currentTimeMillis();

            // The stored last-click time changes only when this showing had a click.
            if( mCurRewardedAdClickedTime>0)
            {
                setPreRewardedAdsClickedTime(mCurRewardedAdClickedTime);
            }

            if (mCurRewardedAdsRecItem!=null)
            {
                mCurRewardedAdsRecItem.setmAdClickedTime(mCurRewardedAdClickedTime);
                mCurRewardedAdsRecItem.setmAdCloseTime(mCurRewardedAdClosedTime);
                mCurRewardedAdsRecItem.setmAdFirstClickedTime(mCurRewardedAdFirstClickedTime);
                mCurRewardedAdsRecItem.setmAdClickedNum(mCurRewardedClickedSum);
                mCurRewardedAdsRecItem.setmAdClickedIntervalStr(mCurRewardedAdClicedIntervalStr);

                mCurRewardedAdsRecItem.setmAdInvalidFlag(0);


                mCurRewardedAdsRecItem.setmAdActNameStr(mOpActName);
                mCurRewardedAdsRecItem.setmAdOPNamelStr(mOpName);
                mCurRewardedAdsRecItem.save();
            }


            Map<String,String> myHashMap =new HashMap<String, String>();
            myHashMap.put("ADS_TYPE","Rewarded");
            myHashMap.put("OP_ACT",""+ mOpActName);
            myHashMap.put("OP_NAME",""+ mOpName);

            myHashMap.put("ADS_LOADED_TIME",""+ mCurRewardedAdLoadedTime);
            myHashMap.put("ADS_SHOW_TIME",""+ mCurRewardedAdOpenedTime);
            myHashMap.put("ADS_CLICKED_TIME",""+mCurRewardedAdLeftApplicationTime);

            myHashMap.put("ADS_CLOSE_TIME",""+mCurRewardedAdClosedTime);
            L.e("onResponse(RW)","(SHOW - LOADED):"+(mCurRewardedAdOpenedTime - mCurRewardedAdLoadedTime));
            L.e("onResponse(RW)","(Closed - Opened):"+(mCurRewardedAdClosedTime-mCurRewardedAdOpenedTime));
            // The loaded, shown, clicked and closed times go out as a Rewarded record of type 3.
            submitAdsNewInfo(myHashMap,3);

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        GoogleAdMobleAdsUtils.mVideoAdRequestFailNum++;
        // Retries until the shared failure count reaches the maximum. For example, with a maximum
        // of 3, the first and second failures retry and the third stops. A successful load and
        // onCreate set the count back to zero.
        if((GoogleAdMobleAdsUtils.mVideoAdRequestFailNum< GoogleAdMobleAdsUtils.mVideoAdRequestFailMaxNum)  && GoogleAdMobleAdsUtils.mNeedShowReward && !BaseApplication.mDisabledAds)
        {
            loadRewardedVideoAd();
        }


        mCurRewardedAdFailedToLoadTime = System.currentTimeMillis();
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        // A successful load ends the retry sequence and resets the per-ad timing fields for the
        // coming showing.
        GoogleAdMobleAdsUtils.mVideoAdRequestFailNum = 0;


        mRewardedLoadedTime = System.currentTimeMillis();

        mRewardedStartedShowAdsTime = 0;
        mRewardedCompletedShowAdstime = 0;
        mRewardedClickedAdsTime = 0;
        mRewardedClosedAdsTime = 0;
        mRewardedOpenedAdsTime = 0;
        mRewardedGetRewardedTime = 0;

        mCurRewardedAdLoadedTime = System.currentTimeMillis();

    }

    @Override
    public void onRewardedVideoAdOpened() {
        mRewardedOpenedAdsTime = System.currentTimeMillis();

        // Two new records are saved for each showing, the click record and the session record. The
        // per-showing click figures used by onRewardedVideoAdLeftApplication and
        // onRewardedVideoAdClosed start from zero here.
        mRewardedAdsRecItem =new AdsRecordClicked();
        mRewardedAdsRecItem.setmAdClickedNum(0);
        mRewardedAdsRecItem.setmAdLeftNum(0);
        mRewardedAdsRecItem.setmAdLoadFlag(1);
        mRewardedAdsRecItem.setmAdLoadTime(mRewardedLoadedTime);
        mRewardedAdsRecItem.setmAdtype(3);

        mRewardedAdsRecItem.setmAdInvalidFlag(0);
        mRewardedAdsRecItem.save();


        GoogleAdMobleAdsUtils.mReward1ShowClickedNum = 0;

        mCurRewardedAdOpenedTime = System.currentTimeMillis();

        // 【本次行为参数】
        mCurRewardedClickedSum = 0;
        mCurRewardedAdPreClickedTime=0;
        mCurRewardedAdFirstClickedTime=0;
        mCurRewardedAdClicedIntervalStr = "";

        setPreRewardedAdsShowTime(mCurRewardedAdOpenedTime);

        mCurRewardedAdsRecItem = new AdsDataSupport();
        mCurRewardedAdsRecItem.setmAdtype(3);
        mCurRewardedAdsRecItem.setmAdLoadTime(mCurRewardedAdLoadedTime);
        mCurRewardedAdsRecItem.setmAdLoadFlag(1);
        mCurRewardedAdsRecItem.setmAdShowTime(mCurRewardedAdOpenedTime);
        mCurRewardedAdsRecItem.setmAdClickedTime(0);
        mCurRewardedAdsRecItem.setmAdCloseTime(0);
        mCurRewardedAdsRecItem.setmAdFirstClickedTime(0);
        mCurRewardedAdsRecItem.setmAdClickedNum(0);
        mCurRewardedAdsRecItem.setmAdClickedIntervalStr("");

        mCurRewardedAdsRecItem.setmAdInvalidFlag(0);

        mCurRewardedAdsRecItem.setmAdActNameStr(mOpActName);
        mCurRewardedAdsRecItem.setmAdOPNamelStr(mOpName);
        mCurRewardedAdsRecItem.save();



    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The unlock happens as soon as the reward is granted, and the flag makes
        // onRewardedVideoAdClosed add the sound and dialog afterwards.
        rewardedVideoAdState = true;
        mRewardedGetRewardedTime = System.currentTimeMillis();
        mCurRewardedTime= System.currentTimeMillis();

        unLockNoSound();

    }



    @Override
    public void onRewardedVideoStarted() {

        mRewardedStartedShowAdsTime = System.currentTimeMillis();
        mCurRewardedVideoStartedTime = System.currentTimeMillis();
    }

    @Override
    public void onRewardedVideoCompleted() {

        mRewardedCompletedShowAdstime = System.currentTimeMillis();

        callFirebaseAds(3,"rewarded_completed",null);

        mCurRewardedVideoCompletedTime= System.currentTimeMillis();
    }

    /**
     * Saves the last tapped item's log name with the current time, so initViewPage passes it to
     * the adapter next time. It also clears the item's lock flag and refreshes the current page's
     * fragment.
     */
    private void unLockNoSound() {

        UnLock1DataSupport unLockRecord = new UnLock1DataSupport();
        unLockRecord.setName(dataCru.getLog());
        unLockRecord.setUnLockTime(System.currentTimeMillis());
        unLockRecord.save();

        dataCru.setLock(false);
        ImageViewFragment fragment = (ImageViewFragment) viewPageAdapter.getItem(pageSelectedIndex);
        fragment.notifyDataSetChanged();

    }
    private void showUnLockAlert(int resId) {

        Dia_UnLock_ADS shareAlert = new Dia_UnLock_ADS(this);
        shareAlert.setResBitmap(CmecyTools.readBitMap(this,dataCru.getLog()));
        shareAlert.setCanceledOnTouchOutside(false);
        // The dismiss clears rewardedVideoAdState, so a later ad close does not show this dialog
        // again.
        shareAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
                rewardedVideoAdState = false;
            }
        });
        shareAlert.show();
    }
    /**
     * Clears only the records. Callers clear face themselves so the drawing matches.
     */
    private void resetImage() {
        list.clear();

    }
    /**
     * Handles the two buttons of the unlock dialog: the ads button plays a rewarded video, and the
     * key button spends a coin.
     */
    private class UnLockSelect implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
            switch (v.getId()) {
                case R.id.ads:
                    showRewardedVideo();
                    break;
                // The key option unlocks without an ad. It spends one of the stored "Coins"
                // and writes it synchronously with commit().
                case R.id.key:
                    coinNum  = sp.getFloat("Coins",0);

                    // For example, a stored 3 is written back as 2.
                    coinNum--;
                    sp.edit().putFloat("Coins",coinNum).commit();

                    // The record is saved and the item unlocked first, then the sound plays, the
                    // dialog shows and the unlock is reported.
                    unLockNoSound();
                    unLock();
                    showUnLockAlert(R.mipmap.dialog_ads_key_tips);
                    reportKeyUnlock();
                    break;

                default:
                    break;
            }
        }
    }
    private void unLock() {
        soundPool.play(soundIdUnLocked, 1, 1, 0, 0, 1);
    }

    /**
     * Joins the session counters and the shared ad counters into one comma-separated string for
     * callServerAds in onDestroy.
     */
    String getRecNum(){
        return "KeyBtn:"+mRecClickKeyNum+",RandomBtn:"+mRecClickRandomNum+",imageItem:"+mRecClickImageNum
                +",colorItem:"+mRecClickColorNum+",imageLockedItem:"+mRecClickLockedNum+",switchTab:"+mRecSwitchTabNum
                +",DelBtn:"+mRecClickDelALLNum+",mDislayInterstitialNum:"+GoogleAdMobleAdsUtils.mDislayInterstitialNum+",mDislayBannerNum:"+GoogleAdMobleAdsUtils.mDislayBannerNum
                +",mSwitchInterstitialNum:"+GoogleAdMobleAdsUtils.mSwitchInterstitialNum+",mSwitchInterstitialAllNum:"+GoogleAdMobleAdsUtils.mSwitchInterstitialAllNum
                +",mSwitchActNum:"+GoogleAdMobleAdsUtils.mSwitchActNum;

    }

   @Override
public void onBackPressed() {

    super.onBackPressed();

}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

    return super.onKeyDown(keyCode, event);
}
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called by Dia_col. It applies colorTo with no palette list or colour file to the slots of
     * the last tapped cell, on the current page.
     */
    @Override
    public void setColorChange(List<Integer> colorTo,List<Integer> colorTos ) {
        setColor(colorTo, null,null, getSenceValue(), 0,  pageSelectedIndex);
    }


    void gotoNextActMeng2Delayed()
    {
        // Waits 150 ms before the interstitial step that leads to MengActivity2.
        faceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoNextActMeng2();
            }
        }, 150);
    }

}
