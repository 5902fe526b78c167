/*
 * Lets the shipper rate a driver for one task. It shows the driver's profile, fetched when the
 * screen opens. Its star bar snaps to whole stars and swaps the summary line and six checkbox
 * labels between a complaint set and a praise set. Both the driver lookup and the rating
 * submission go through TaskDao with the same Handler, and the isDriver flag tells the Handler
 * which request a reply belongs to. The back arrow, any key press and a successful submission all
 * set result code 100 for the caller.
 */
package com.selrarix.DCBShipper.activitys.task;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.DriverDetailBean;
import com.selrarix.DCBShipper.bean.DriverDetailResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.TaskDao;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StarUtils;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import org.xutils.x;

public class AppraiseActivity extends BaseActivty {

    private View view;

    private TextView tOK;
    private TextView tCommentShort;
    private RatingBar ratingBar1;
    private CheckBox cNoArrange;
    private CheckBox cComplaint;
    private CheckBox cLate;
    private CheckBox cPrice;
    private CheckBox cDirty;
    private CheckBox cMissing;
    private EditText eAppraise;

    private ImageView iLogo;
    private TextView sName;
    private TextView sOrderAcount;
    private TextView sLicensePlate;
    private TextView tCarModels;

    /**
     * Held as a string "1" to "5" and sent as is; initView sets it to "1" before any click can
     * reach taskAppraise.
     */
    private String starLevel;
    private String commentDesc;
    private String commentTitle;
    private String commentShort;
    private String TaskId;
    private String driverId;

    private TitleBarUtils titleBarUtils;
    private DialogProgress progress;

    Gson gson = new Gson();
    TaskDao taskDao = new TaskDao();

    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_appraise, null);
        initTitle();
        initView();
        return view;
    }

    @Override
    protected void refreshSuccessView() {

    }

    void initView() {
        // Created once and shared by the driver lookup and the submission, so each one checks
        // isShowing before showing it.
        if (progress==null)
            progress = new DialogProgress(this,R.style.DialogTheme);

        iLogo = (ImageView) view.findViewById(R.id.img_logo);
        sName = (TextView) view.findViewById(R.id.show_name);
        sOrderAcount = (TextView) view.findViewById(R.id.show_order_acount);
        sLicensePlate = (TextView) view.findViewById(R.id.show_license_plate);
        tCarModels = (TextView) view.findViewById(R.id.tv_car_models);

        tOK = (TextView) view.findViewById(R.id.tv_ok);
        tCommentShort= (TextView) view.findViewById(R.id.tv_commentShort);
        ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
        cNoArrange = (CheckBox) view.findViewById(R.id.chk_no_arrange);
        cComplaint = (CheckBox) view.findViewById(R.id.chk_complaint);
        cLate = (CheckBox) view.findViewById(R.id.chk_late);
        cPrice = (CheckBox) view.findViewById(R.id.chk_price);
        cDirty = (CheckBox) view.findViewById(R.id.chk_dirty);
        cMissing = (CheckBox) view.findViewById(R.id.chk_missing);
        eAppraise = (EditText) view.findViewById(R.id.edit_appraise);

        //评分变化时按星级切换评语和选项
        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each bucket (n-1, n] snaps up to n, e.g. a drag to 2.5 becomes 3 with starLevel
                // "3". If setRating re-enters this listener, the whole value lands in the same
                // branch, so it settles. Stars 1 to 3 use the complaint labels and stars 4 to 5
                // use the praise labels.
                if (rating>0&&rating<=1) { //非常不满意，各方面都很差
                    ratingBar.setRating(1);
                    starLevel="1";
                    changetitle("非常不满意，各方面都很差","不服从安排","收货人投诉","提货或者送货延迟",
                            "坐地起价","车况脏差","通讯不畅");
                }
                else if (rating>1&&rating<=2) { //不满意，比较差
                    ratingBar.setRating(2);
                    starLevel="2";
                    changetitle("不满意，比较差","不服从安排","收货人投诉","提货或者送货延迟",
                            "坐地起价","车况脏差","通讯不畅");
                }
                else if (rating>2&&rating<=3) { //一般，需要改善
                    ratingBar.setRating(3);
                    starLevel="3";
                    changetitle("一般，需要改善","不服从安排","收货人投诉","提货或者送货延迟",
                            "坐地起价","车况脏差","通讯不畅");
                }
                else if (rating>3&&rating<=4) { //比较满意，但仍可改善
                    ratingBar.setRating(4);
                    starLevel="4";
                    changetitle("比较满意，但仍可改善","服务态度好","配送及时","提货准时",
                            "车况良好","价格合理","沟通顺畅");
                }
                else if (rating>4&&rating<=5) { //非常满意，无可挑剔
                    ratingBar.setRating(5);
                    starLevel="5";
                    changetitle("非常满意，无可挑剔","服务态度好","配送及时","提货准时",
                            "车况良好","价格合理","沟通顺畅");
                }else {//最低
                    ratingBar.setRating(1);
                    starLevel="1";
                    changetitle("非常不满意，各方面都很差","不服从安排","收货人投诉","提货或者送货延迟",
                            "坐地起价","车况脏差","通讯不畅");
                }
            }
        });

        tOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskAppraise();
            }
        });

        // Both extras pass straight through to TaskDao; a missing extra arrives as null.
        TaskId = getIntent().getStringExtra("TaskId");
        driverId=getIntent().getStringExtra("driverId");

        // Puts the screen in the same state as the one-star branch, so the labels are filled
        // before the user touches the bar.
        ratingBar1.setRating(1);
        starLevel="1";
        changetitle("非常不满意，各方面都很差","不服从安排","收货人投诉","提货或者送货延迟",
                "坐地起价","车况脏差","通讯不畅");

        // Only when UIUtils reports a width of 480 or less do the six labels shrink to text size
        // 10.
        if (UIUtils.getScreenWidth()<=480){
            cNoArrange.setTextSize(10);
            cComplaint.setTextSize(10);
            cLate.setTextSize(10);
            cPrice.setTextSize(10);
            cDirty.setTextSize(10);
            cMissing.setTextSize(10);
        }


        // Runs last because the reply writes into the views bound above.
        getDriverDetail(driverId);
    }

    private void initTitle(){
        titleBarUtils =  new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("评价");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives it.
                setResult(100);
                finish();
            }
        });
    }

    /**
     * Joins the labels of the checked boxes, each followed by a full-width comma, keeping the
     * trailing one. For example, checking the first and third boxes at one star gives
     * "不服从安排，提货或者送货延迟，". No checked box gives "". The visible label text is sent, so the same box
     * means different things at different star levels.
     */
    void taskAppraise(){
        commentTitle="";
        if (cNoArrange.isChecked())
            commentTitle += cNoArrange.getText()+"，";
        if (cComplaint.isChecked())
            commentTitle += cComplaint.getText()+"，";
        if (cLate.isChecked())
            commentTitle += cLate.getText()+"，";
        if (cPrice.isChecked())
            commentTitle += cPrice.getText()+"，";
        if (cDirty.isChecked())
            commentTitle += cDirty.getText()+"，";
        if (cMissing.isChecked())
            commentTitle += cMissing.getText()+"，";
        // An empty note is sent as null rather than "".
        if (!StringUtils.isEmpty(eAppraise.getText().toString()))
            commentDesc=eAppraise.getText().toString();
        else
            commentDesc=null;
        if (StringUtils.isEmpty(starLevel))
            ToastUtils.shortShowStr(this,"请选择星级");
        else if (Utils.isNetworkAvailable(this)) {
            if (!progress.isShowing())
                progress.show();
            // The current summary line text goes as the short comment, and the user id comes from
            // SesSharedReferences.
            taskDao.taskAppraise(TaskId, SesSharedReferences.getUserId(this), driverId, starLevel, commentDesc, commentTitle,tCommentShort.getText().toString(), mHandler);
        }

    }

    @Override
    protected void loadData(LoadingListener listener) {
        // Reports success at once with no data so the base class shows the success view; the real
        // loading starts from initView.
        listener.onSuccess(null);
    }

    @Override
    public void readTheStorage() {

    }

    /**
     * The no-argument Handler binds to the thread that builds the activity. Code 500 carries the
     * response JSON string in msg.obj, and codes 501 and 502 are handled alike as failures.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            switch (msg.what){
                case 500:
                    progress.dismiss();
                    // The flag, not the message, decides whether the JSON is parsed as driver
                    // details or as a submission result.
                    if (isDriver){ //获取司机信息
                        DriverDetailResultBean driverDetailResultBean=gson.fromJson((String) msg.obj,DriverDetailResultBean.class);
                        // A reply with a code other than the ok code leaves the profile views
                        // empty, without any message.
                        if (driverDetailResultBean!=null&&driverDetailResultBean.getRetCode().equals(Constants.retCode_ok)){
                            if (driverDetailResultBean.getResult()!=null){
                                showDriverInfo(driverDetailResultBean.getResult());
                            }
                        }
                        // Cleared so the next reply is read as a submission result.
                        isDriver=false;
                    }else {  //评价
                        CommonResultBean commonResultBean=gson.fromJson((String) msg.obj,CommonResultBean.class);
                        // Only on the ok code does the screen close with result 100; otherwise it
                        // stays open so the user can retry.
                        if (commonResultBean!=null&&commonResultBean.getRetCode().equals(Constants.retCode_ok)){
                            setResult(100);
                            finish();
                        }else {
                            ToastUtils.shortShowStr(AppraiseActivity.this,"评价失败");
                        }
                    }

                    break;
                case 501:
                    progress.dismiss();
                    // A failed driver lookup stays silent; only a failed submission shows a toast.
                    if (!isDriver)
                        ToastUtils.shortShowStr(AppraiseActivity.this,"评价失败");
                    isDriver=false;
                    break;
                case 502:
                    progress.dismiss();
                    if (!isDriver)
                        ToastUtils.shortShowStr(AppraiseActivity.this,"评价失败");
                    isDriver=false;
                    break;
            }
        }
    };


    /**
     * The arguments map in order to the summary line and the six boxes. Checked states are kept
     * across label swaps, so a box ticked under a complaint label stays ticked when the praise
     * labels appear.
     */
    void changetitle(String commentShort,String chckTitle1,String chckTitle2,String chckTitle3,
                     String chckTitle4,String chckTitle5,String chckTitle6){
        tCommentShort.setText(commentShort);
        cNoArrange.setText(chckTitle1);
        cComplaint.setText(chckTitle2);
        cLate.setText(chckTitle3);
        cPrice.setText(chckTitle4);
        cDirty.setText(chckTitle5);
        cMissing.setText(chckTitle6);
    }

    void showDriverInfo(DriverDetailBean driverDetailBean){
        sName.setText(driverDetailBean.getNickName());
        // Wraps the task count in the fixed text, e.g. a count of 12 shows "历史成交12单".
        sOrderAcount.setText("历史成交"+driverDetailBean.getTaskCount()+"单");
        sLicensePlate.setText(driverDetailBean.getPlateNo());
        tCarModels.setText(driverDetailBean.getCarClassifyName());
        x.image().bind(iLogo, driverDetailBean.getLogo(),
                BaseApplication.getImageOptions());

        StarUtils starUtils=new StarUtils(view);
        // The star level must be a numeric string, or Integer.parseInt throws
        // NumberFormatException.
        starUtils.showLevel(Integer.parseInt(driverDetailBean.getStarLevel()),R.mipmap.star_light_3x);

 }

    /**
     * True only while a driver lookup is pending, and read by mHandler to route the reply.
     */
    boolean isDriver;
    void getDriverDetail(String driverId){
        if (Utils.isNetworkAvailable(this)) {
            isDriver=true;
            if (!progress.isShowing())
                progress.show();
            taskDao.getDriverDetail(driverId, "", mHandler);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, sets result 100 before the default key handling runs.
        setResult(100);
        return super.onKeyDown(keyCode, event);
    }
}
