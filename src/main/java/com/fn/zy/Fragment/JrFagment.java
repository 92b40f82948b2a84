/*
 * Builds a profile page that shows the signed-in user's name, mobile number, certification state
 * and avatar, and offers links to other screens. initView reads an Authorization token from the
 * "user_info" preferences, wires the click listeners and starts two background HTTP requests with
 * that token. The profile request keeps the response body in a field and posts a 200 or 300
 * message to a Handler on the main thread. That Handler parses the body with Gson, fills the text
 * views and stores the role under "roleS" for the certification click to read. The avatar request
 * decodes the image, posts it to the view through runOnUiThread and dismisses the loading dialog
 * shown by initProgressDialog. onResume repeats the profile request.
 */
package com.fn.zy.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.zy.Activity.FeedbackActivity;
import com.fn.zy.Activity.FuWuActivity;
import com.fn.zy.Activity.MeApActivity;
import com.fn.zy.Activity.RenZenActivity;
import com.fn.zy.Activity.StettingActivity;
import com.fn.zy.Activity.YinSiActivity;
import com.fn.zy.Morld.MeMorld;
import com.fn.zy.Morld.MeperMorld;
import com.fn.zy.R;
import com.fn.zy.base.BasePager;
import com.fn.zy.utils.CircleImageView;
import com.fn.zy.utils.NetworkConnectionsUtils;
import com.fn.zy.utils.ToastUtil;
import com.google.gson.Gson;
import com.mingle.widget.ShapeLoadingDialog;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JrFagment extends BasePager {
    private LinearLayout weirenzheng;
    private ImageView gantanhao_ren;
    private TextView yonhu_xieyi_me;
    private TextView yinsi_zhegnce_me;
    private RelativeLayout textveiw_ha;
    private RelativeLayout renzheng_yon;
    private RelativeLayout yinyon;
    private RelativeLayout renzheng;
    private RelativeLayout kefu;



    @Override
    public View initView() {
        View viw= View.inflate(mActivity, R.layout.me_fragment, null);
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
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        /***设置透明状态栏结束***/


        shezhi=viw.findViewById(R.id.shezhi);
        gantanhao=viw. findViewById(R.id. gantanhao);
        gantanhao_ren=viw. findViewById(R.id. gantanhao_ren);
        textView2= viw. findViewById(R.id. textView2);
        iphones= viw. findViewById(R.id. iphones);
        renzhengs= viw. findViewById(R.id. renzhengs);
        yonhu_xieyi_me= viw. findViewById(R.id. yonhu_xieyi_me);
        yinsi_zhegnce_me= viw. findViewById(R.id. yinsi_zhegnce_me);
       weirenzheng=viw. findViewById(R.id. weirenzheng);
       textveiw_ha=viw. findViewById(R.id. textveiw_ha);
       renzheng=viw. findViewById(R.id. renzheng);
       kefu=viw. findViewById(R.id. kefu);
       renzheng_yon=viw. findViewById(R.id. renzheng_yon);
       yinyon=viw. findViewById(R.id. yinyon);
        circleImageViews=viw. findViewById(R.id. circleImageViews);
        // The current value of token is the fallback. If "Authorization" is absent on the first
        // inflate, token stays null.
        token=mActivity. getSharedPreferences("user_info", mActivity. MODE_PRIVATE).getString("Authorization",token);

        initDatas();
        // requestProfile also assigns the Handler that its worker thread posts to.
        requestProfile();
        // The loading dialog is created before requestAvatar starts. The avatar thread therefore
        // finds shapeLoadingDialog assigned when it dismisses it.
        initProgressDialog();
        requestAvatar();
        return viw;

    }

    private void initDatas() {
        shezhi.setOnClickListener((v)->{

            mActivity. startActivity(new Intent(mActivity, StettingActivity.class));
        });
        renzheng_yon.setOnClickListener((v)->{

            mActivity. startActivity(new Intent(mActivity, FeedbackActivity.class));


        });
        yonhu_xieyi_me.setOnClickListener((v)->{

            mActivity. startActivity(new Intent(mActivity, FuWuActivity.class));


        });
        yinyon.setOnClickListener((v)->{

            mActivity. startActivity(new Intent(mActivity, MeApActivity.class));


        });
        yinsi_zhegnce_me.setOnClickListener((v)->{

            mActivity. startActivity(new Intent(mActivity, YinSiActivity.class));


        });
        // Only shows a toast; no screen is opened.
        textveiw_ha.setOnClickListener((v)->{
            Toast.makeText(mActivity,"我的账单",Toast.LENGTH_SHORT).show();
        });
        renzheng.setOnClickListener((v)->{
            role= mActivity.getSharedPreferences("user_info", mActivity. MODE_PRIVATE).getString("roleS","0");
            // The role is read from preferences at click time. The profile handler stores it under
            // "roleS" as a string; until it has, the role counts as "0". Only "0" opens the
            // certification screen; any other value shows the already-certified toast.
            if (role.equals("0")){
            mActivity.startActivity(new Intent(mActivity, RenZenActivity.class));

             }else {
                Toast.makeText(mActivity,"您已认证！",Toast.LENGTH_SHORT).show();
            }
        });
        kefu.setOnClickListener((v)->{
        showDialog();
        });
    }

    /**
     * First contact dialog. The close icon dismisses it; the other entry opens the second dialog.
     */
    private void showDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.high_opinion_dialog_layout, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(view)
                .create();
        ImageView flashMiss = view.findViewById(R.id.flashis);
        LinearLayout dialogone = view.findViewById(R.id.diog_erp);
        flashMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second dialog is shown before this one is dismissed. Both are built on
                // mActivity, so dismissing this one does not affect the new one.
                showDialogper();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches the profile each time the page resumes, so name, number and certification
        // state reflect the latest server answer.
        requestProfile();

    }
    @Override
    public void onPause() {
     super.onPause();
        // A new loading dialog is built, shown and dismissed straight away.
        initProgressDialog();
        shapeLoadingDialog.dismiss();

    }



    /**
     * Second contact dialog. One entry dismisses it. The other opens the dialer with a fixed
     * number prefilled through ACTION_DIAL, which starts no call by itself. That entry leaves the
     * dialog open.
     */
    private void showDialogper() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.high_opinion_dialog_layout_per, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(view)
                .create();
        RelativeLayout dialogone = view.findViewById(R.id.layout_pers);
        RelativeLayout dialogones = view.findViewById(R.id.layout_pers1);
        dialogone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialogones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "12345678900"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);

            }
        });

        dialog.show();
    }

    /**
     * Fetches the avatar image on a new thread with the stored token. Each outcome dismisses the
     * loading dialog: success, non-2xx response, IOException or any other exception. Every failure
     * shows the same "头像获取失败" toast on the UI thread.
     */
    private void requestAvatar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();

                    Request request = new Request.Builder()
                            .url(NetworkConnectionsUtils.huoqutouxiang)
                            .addHeader("Authorization", token)

                            .get()
                            .build();
                    try {
                        Response response = okHttpClient.newCall(request).execute();
                        Log.i("response", "response ................................response" + response.code());
                        if (response.isSuccessful()) {
                            shapeLoadingDialog.dismiss();
                            InputStream inputStream = response.body().byteStream();
                            // decodeStream returns null when the body is not a decodable image,
                            // which selects the default touxiang drawable below.
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            // Image views may only be touched on the UI thread, hence
                            // runOnUiThread. The bitmap is captured as an effectively final local.
                            mActivity.runOnUiThread(() -> {
                            if (bitmap == null) {
                                circleImageViews.setImageDrawable(getResources().getDrawable(R.drawable.touxiang));
                            } else {
                                circleImageViews.setImageBitmap(bitmap);

                            }
                            });
                            Log.i("response", "response ................................response" + resu);
                        } else {
                            shapeLoadingDialog.dismiss();
                            mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "头像获取失败", Toast.LENGTH_SHORT).show());
                        }
                        // Releases the connection on both the success and the non-2xx path; the
                        // exception paths do not reach it.
                        response.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                        shapeLoadingDialog.dismiss();
                        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "头像获取失败", Toast.LENGTH_SHORT).show());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    shapeLoadingDialog.dismiss();
                    mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "头像获取失败", Toast.LENGTH_SHORT).show());
                }
            }
        }).start();
    }




    /**
     * Fetches the profile on a new thread. The body string goes into results on success and into
     * errorBody otherwise. A message with what 200 or 300 then hands the work to the Handler.
     */
    private void requestProfile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();

                    Request request = new Request.Builder()
                            .url(NetworkConnectionsUtils.me)
                            .addHeader("Authorization", token)

                            .get()
                            .build();
                    try {
                        Response response = okHttpClient.newCall(request).execute();
                        Log.i("response", "response ................................response" + response.code());
                        if (response.isSuccessful()) {
                            // results is written on the worker thread and read in handleMessage.
                            // The message is sent only after the write, so the Handler sees the
                            // body.
                            results = response.body().string();
                            Log.i("response", "response ................................response" + results.toString());
                            Message message = handler.obtainMessage();
                            message.what = 200;
                            handler.sendMessage(message);
                        } else {
                            errorBody = response.body().string();
                            Message message = handler.obtainMessage();
                            message.what = 300;
                            handler.sendMessage(message);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // A new Handler replaces the field on each call. The no-argument constructor binds it to
        // the calling thread's looper. Because the method is called from initView and onResume,
        // handleMessage runs on the main thread and may update views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 200:
                        Gson gson = new Gson();
                        // Gson fills MeMorld from the JSON by field name; fields absent from the
                        // body keep their Java defaults, for example 0 for code.
                        MeMorld morld =gson.fromJson( results,MeMorld.class);
                        Log.i("toString","toString"+morld);
                        int  code = morld. code;
                        String msg1 = morld.msg;
                        MeperMorld data =morld. data;
                        // The role is saved before code is checked, when the answer carries data.
                        // The renzheng click reads it back and compares it with "0".
                        if (data != null) {
                            roles = data.role;
                            SharedPreferences.Editor editor =  mActivity. getSharedPreferences("user_info",  mActivity. MODE_PRIVATE).edit();
                            editor.putString("roleS",String. valueOf(roles));
                            editor.commit();
                        }
                        if (code == 0){

                            // A null or empty companyName falls back to the placeholder "昵称". For
                            // example, "" shows "昵称", while "Acme" shows "Acme".
                            if (data.companyName!=null&& !data.companyName.equals("")){
                                textView2.setText(data.companyName);

                            }else {
                                textView2.setText("昵称");

                            }

                            iphones.setText(data.mobile);


                            // Role 0 shows gantanhao and "未认证". Role 1 shows gantanhao_ren and
                            // "已认证". Any other value leaves both icons and the text as they were.
                            if (data.role ==0){

                                gantanhao_ren.setVisibility(View.GONE);
                                gantanhao.setVisibility(View.VISIBLE);
                                renzhengs.setText("未认证");
                            }else if (data.role ==1){

                                gantanhao_ren.setVisibility(View.VISIBLE);
                                gantanhao.setVisibility(View.GONE);
                                renzhengs.setText("已认证");
                            }
                        }else if(code == 999){
                            ToastUtil.makeText(mActivity,msg1);
                        }else {
                            ToastUtil.makeText(mActivity,msg1);
                        }



                        break;
                    case 300:
                        Gson gson1= new Gson();
                        // The error body is parsed with the same model, and only its msg is shown.
                        MeMorld morld1 =gson1.fromJson( errorBody,MeMorld.class);
                        String msgs = morld1.msg;
                        ToastUtil.makeText(mActivity,msgs);


                        break;
                }
            }

        };


    }

    private CircleImageView circleImageViews;
    private ImageView shezhi;
    private ImageView gantanhao;
    private TextView textView2;
    /**
     * Only appears in a log line.
     */
    private String resu;
    /**
     * Replaced on every initProgressDialog call, so only the latest dialog instance can be
     * dismissed through this field.
     */
    private ShapeLoadingDialog shapeLoadingDialog;
    private String errorBody;
    /**
     * Role as read from preferences when the certification row is clicked.
     */
    private String role;
    private TextView iphones;
    private Handler handlers;
    /**
     * Last successful profile body, shared between the worker thread and the Handler.
     */
    private String results;
    private TextView renzhengs;
    private Handler handler;
    /**
     * Last role received in a profile answer; saved as its string form under "roleS".
     */
    private int roles;
    /**
     * Sent as the Authorization header on both requests.
     */
    private String token;


    /**
     * Builds a new loading dialog with the "加载中..." text and shows it at once. The avatar request
     * or onPause is what dismisses it.
     */
    public void initProgressDialog(){

        shapeLoadingDialog = new ShapeLoadingDialog.Builder(mActivity)
                .loadText("加载中...")
                .build();

        shapeLoadingDialog.show();
    }
}
