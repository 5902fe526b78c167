/*
 * Shows a tools screen with service labels, three images that each open a fixed web page, and a
 * list of activities fetched from the server. initSuccessView inflates the layout and wires the
 * title, views and clicks. loadData reports success without loading anything, and
 * refreshSuccessView starts the list request. getActivityList shows a shared progress dialog and
 * passes mHandler to UserDao. handleMessage decodes the JSON reply with Gson, then either fills
 * the list through displayDriverAdapter or shows a toast.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.bean.ActivityInfoBean;
import com.selrarix.DCBShipper.bean.ActivityResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class UserToolsActivity extends BaseActivty implements View.OnClickListener{

    /**
     * Root of the inflated layout. initTitle, initView and setClick all look up children in it, so
     * it must be assigned before any of them runs.
     */
    private View view;
    private TitleBarUtils titleBarUtils;
    private TextView tCar,tStop,t4s,tRepair,tOil,tHotal,tStay,tHouRoom,tFasthotel,tGuestHouse;
    private ImageView iTaipingyang,iPingan,iRenshou;
    private MyListView listView;
    /**
     * Created on the first non-empty result and reused afterwards, so later refreshes only swap
     * its data instead of rebinding the list view.
     */
    private CommonAdapter<ActivityInfoBean> adapter;
    /**
     * One dialog for the whole screen: shown before each request and dismissed in each handled
     * reply branch.
     */
    private DialogProgress progress;

    Gson gson =new Gson();
    UserDao dao = new UserDao();

    /**
     * Replaced as a whole by each successful reply rather than having items appended.
     */
    private List<ActivityInfoBean> list = new ArrayList<>();

    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_tools,null);
        // Order matters: initTitle and initView read from view, so the inflate comes first, and
        // setClick must follow initView because it uses the image views that initView assigns.
        initTitle();
        initView();
        setClick();
        return view;
    }

    void initView(){
        // Reuses the existing dialog if initView runs again, so the handler always dismisses the
        // same instance that was shown.
        if(progress == null)
            progress = new DialogProgress(this, R.style.DialogTheme);

        // These labels are only looked up; setClick registers listeners on the three images alone,
        // so taps on the labels do nothing here.
        tCar = (TextView)view.findViewById(R.id.tv_car); //加油站
        tStop = (TextView)view.findViewById(R.id.tv_stop); //小区停车
        t4s = (TextView)view.findViewById(R.id.tv_4s); //4S服务
        tRepair = (TextView)view.findViewById(R.id.tv_repair); //汽车维修
        tOil = (TextView)view.findViewById(R.id.tv_oil);  //润滑油
        tHotal = (TextView)view.findViewById(R.id.tv_hotal); // 酒店
        tStay = (TextView)view.findViewById(R.id.tv_stay); //司机驿站
        tHouRoom = (TextView)view.findViewById(R.id.tv_hour_room); //钟点房
        tFasthotel = (TextView)view.findViewById(R.id.tv_fasthotel); //快捷酒店
        tGuestHouse = (TextView)view.findViewById(R.id.tv_guest_house);  //客栈

        iTaipingyang = (ImageView)view.findViewById(R.id.img_taipingyang);
        iPingan = (ImageView)view.findViewById(R.id.img_pingan);
        iRenshou = (ImageView)view.findViewById(R.id.img_renshou);

        // Rows built in displayDriverAdapter are bound to this list.
        listView = (MyListView)view.findViewById(R.id.activity_list);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("工具");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    void setClick(){
        iTaipingyang.setOnClickListener(this);
        iPingan.setOnClickListener(this);
        iRenshou.setOnClickListener(this);
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        // Nothing needs preloading, so success is reported at once with null; the real fetch
        // happens in refreshSuccessView.
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {
        getActivityList();
    }

    /**
     * 需要重写该空方法
     */
    @Override
    public void readTheStorage() {

    }

    @Override
    public void onClick(View view) {
        // Each image opens its page through ACTION_VIEW, which lets the system choose an app that
        // can show it. Any other view id falls through the switch with no effect.
        switch (view.getId()){
            case R.id.img_taipingyang:   //太平洋
                Uri tpyUri = Uri.parse("http://www.ecpic.com.cn/");
                Intent intent_taipingyang = new Intent(Intent.ACTION_VIEW, tpyUri);
                startActivity(intent_taipingyang);
                break;
            case R.id.img_pingan:   //平安
                Uri paUri = Uri.parse("http://www.4008000000.com/");
                Intent intent_pingan = new Intent(Intent.ACTION_VIEW, paUri);
                startActivity(intent_pingan);
                break;
            case R.id.img_renshou:   //人寿
                Uri rsUri = Uri.parse("http://www.epicc.com.cn/");
                Intent intent_renshou = new Intent(Intent.ACTION_VIEW, rsUri);
                startActivity(intent_renshou);
                break;
        }
    }

    /**
     * 获取列表信息
     */
    void getActivityList(){
        // Without a network nothing happens: no dialog, no request and no toast, so the list stays
        // as it was.
        if (Utils.isNetworkAvailable(this)) {
            // Avoids showing the dialog a second time when a refresh starts while a request is
            // still running.
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.getActivityList(mHandler);
        }
    }

    /**
     * 处理数据
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what values 500, 501 and 502 are handled, and each of these branches dismisses
            // the dialog first.
            switch (msg.what){
                case 500://成功
                    progress.dismiss();
                    // msg.obj must hold the JSON string. A reply that decodes to null, has another
                    // retCode, or has a missing or empty result list ends in the toast instead.
                    ActivityResultBean activityResultBean = gson.fromJson((String)msg.obj, ActivityResultBean.class);
                    if (activityResultBean != null &&
                            activityResultBean.getRetCode().equals(Constants.retCode_ok) &&
                            activityResultBean.getResult() != null && activityResultBean.getResult().size() > 0) {
                        list = activityResultBean.getResult();
                        displayDriverAdapter();
                    } else{
                        ToastUtils.shortShowStr(UserToolsActivity.this, "暂无活动列表信息");
                    }
                    break;
                // The failure codes only close the dialog, so the user gets no message and the
                // previous list remains.
                case 501://失败
                    progress.dismiss();
                    break;

                case 502://失败
                    progress.dismiss();
                    break;
            }

        }
    };

    private void displayDriverAdapter(){
        // The first successful load builds the adapter and the click listener once. Example: a
        // reply with two entries creates the adapter over those two; a later reply with five only
        // calls setData.
        if (adapter==null) {
            adapter = new CommonAdapter<ActivityInfoBean>(this, list, R.layout.item_activity) {
                @Override
                public void convert(ViewHolder helper, ActivityInfoBean item, int position) {
                    // Each field is bound only when it is non-empty; an empty title, image or id
                    // leaves that view untouched.
                    if (!StringUtils.isEmpty(item.getTitle())){
                        helper.setText(R.id.tv_title, item.getTitle());
                    }
                    if (!StringUtils.isEmpty(item.getImage())){
                        // xUtils loads the image from the item's address into the row's image
                        // view.
                        x.image().bind((ImageView) helper.getView(R.id.img_activity),
                                item.getImage());
                    }
                    if (!StringUtils.isEmpty(item.getId())){
                        // The id is kept as a tag on the row's main view so the item click
                        // listener can read it back from the clicked view alone.
                        helper.getView(R.id.main).setTag(R.id.objId, item.getId());
                    }

                }
            };
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The id tag read from the clicked row view is appended to the detail path
                    // under Urls.IP_TEST. Example: id 42 ends the address with /detail/42.
                    Uri rsUri = Uri.parse(Urls.IP_TEST + "/dcbuif/client/base/activity/detail/" +
                            (String)view.getTag(R.id.objId));
                    Intent intent = new Intent(Intent.ACTION_VIEW, rsUri);
                    startActivity(intent);
                }
            });
        } else{
            // Later loads hand the existing adapter the newly parsed list.
            adapter.setData(list);
        }

    }
}
