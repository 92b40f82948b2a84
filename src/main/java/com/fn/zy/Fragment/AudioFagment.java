/*
 * Builds a page that shows a five-row list and two clickable panels, and makes the host activity's
 * status bar transparent. initView inflates the layout, adjusts the window flags, looks up the
 * views, attaches the list adapter and then calls initDatas to register the click handlers. Those
 * handlers need the view fields that initView has just assigned. One panel opens SplashMaActivity.
 * The other loads a reward video ad through Ads and only logs each ad callback.
 */
package com.fn.zy.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.fn.adsdk.common.listener.RewardVideoListener;
import com.fn.adsdk.multiple.Ads;
import com.fn.zy.Activity.SplashMaActivity;
import com.fn.zy.R;
import com.fn.zy.base.BasePager;
import com.hitomi.refresh.view.FunGameRefreshView;

import java.util.List;

/**
 * Page hosted through BasePager, which supplies mActivity and takes the view returned by initView.
 */
public class AudioFagment extends BasePager {
    protected List<String> dataList;
    private ListView list_view;
    private BGARefreshLayout mRefreshLayout;

    private RelativeLayout reatve_laout;
    private RelativeLayout reatve_laout_1;
    private RelativeLayout reatve_laout_2;
    protected FunGameRefreshView refreshView;

    @Override
    public View initView() {
        // Inflated with a null root, so the layout's root layout params are not resolved against
        // any parent here.
        View view = View.inflate(mActivity, R.layout.aud_fragment, null);
        //透明状态栏
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        /***设置透明状态栏开始***/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            Window window =  mActivity.getWindow();
            //先清除flag,这样就可以设置一些系统的其他flag
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //直接在decorview上调用setSystemUIVisiblily来设置flag
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The transparent colour only takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // was added just before. With LAYOUT_FULLSCREEN, the content also draws beneath the
            // status bar.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        /***设置透明状态栏结束***/

        reatve_laout= view. findViewById(R.id. reatve_laout);
        reatve_laout_1= view. findViewById(R.id. reatve_laout_1);
        reatve_laout_2= view. findViewById(R.id. reatve_laout_2);
        list_view= view. findViewById(R.id. list_view);
        list_view.setAdapter(new GeFlaAdapter());
        // Must run after the findViewById calls above; the listeners it sets are attached to those
        // fields.
        initDatas();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only delegates to the superclass, so visibility changes do not reload anything on this
        // page.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initDatas() {
        reatve_laout.setOnClickListener((view)->{

            mActivity. startActivity(new Intent(mActivity, SplashMaActivity.class));

        });
        reatve_laout_1.setOnClickListener((view)->{
            // Every callback below only writes to the log. No reward is granted and no UI changes
            // on any outcome, including load failure.
            Ads.loadRewardVideoAd(mActivity, "", new RewardVideoListener() {
                @Override
                public void onAdShow() {
                    Log.i("激励视频", "onAdShow");
                }

                @Override
                public void onAdBarClick() {
                    Log.i("激励视频", "onAdBarClick");
                }

                @Override
                public void onAdClose() {
                    Log.i("激励视频", "onAdClose");
                }

                @Override
                public void onVideoComplete() {
                    Log.i("激励视频", "onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    Log.i("激励视频", "onVideoError");
                }

                @Override
                public void onSkippedVideo() {
                    Log.i("激励视频", "onSkippedVideo");
                }

                @Override
                public void onLoadError(String s, int i) {
                    // The error text and code passed in are not logged; only the fixed message is
                    // written.
                    Log.i("激励视频","加载错误！");
                }

                @Override
                public void onLoadSuccess() {
                    Log.i("激励视频", "onLoadSuccess");
                }

                @Override
                public void onVideoCached() {
                    Log.i("激励视频", "onVideoCached");
                }
            });

        });

    }

    /**
     * Adapter whose rows all show the same layout, with nothing bound per position.
     */
    class GeFlaAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Always five rows, whatever dataList holds.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, so getItemAtPosition on the list yields null.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids are 0 to 4.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           MysHolder  mysHolder=null;
            // A row view is inflated only when the list has none to recycle. The holder travels as
            // the view's tag, so recycled rows fetch it back instead of building a new one.
            if (convertView==null){
                mysHolder=new MysHolder();
                convertView= LayoutInflater. from(mActivity).inflate(R.layout.lise_adterds, null);
                convertView.setTag(mysHolder);
            }else {
                mysHolder=(MysHolder)convertView.getTag();
            }
            return convertView;
        }
        /**
         * Holds no view references, so the holder caches nothing between bindings.
         */
        class MysHolder {
        }
    }

}
