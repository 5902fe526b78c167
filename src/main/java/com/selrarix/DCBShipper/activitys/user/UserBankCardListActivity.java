/*
 * Shows the signed-in user's bank cards in a one-column grid and lets the user add or delete
 * cards, or pick one when not in wallet mode. Fetch and delete requests go through UserDao with
 * mHandler, whose message 500 carries a JSON body. The isDelete flag decides whether that body is
 * read as a delete result or as the card list. A successful delete, or a result code of 100 from
 * the bind screen, calls getUserBankCardList again. displayAdapter builds the adapter on the first
 * list and only swaps its data afterwards, and picking a card returns its label and id to the
 * caller with result code 100.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.adapter.CommonAdapter;
import com.selrarix.DCBShipper.adapter.ViewHolder;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.UserBankCardBean;
import com.selrarix.DCBShipper.bean.UserBankCardsReultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.interfaces.DialogCallBack;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.DCBShipper.utils.DialogHelper;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UserBankCardListActivity extends BaseActivty {
    private View view;
    private Dialog lDialog;
    TitleBarUtils titleBarUtils;
    Gson gson=new Gson();
    private CommonAdapter<UserBankCardBean> adapter;
    UserDao dao=new UserDao();
    private GridView gridMain;
    private PullToRefreshGridView pull_list;
    List<UserBankCardBean> list;
    private DialogProgress progress;
    /**
     * Read from the "isWallte" intent extra in initView; when true, rows get no click listener, so
     * cards can be viewed and deleted but not picked.
     */
    boolean isWallte;
    /**
     * Set when the user confirms a delete, so the next 500 reply is parsed as CommonResultBean
     * instead of the card list; cleared on any 500, 501 or 502 reply.
     */
    boolean isDelete;
    /**
     * Receives the replies to both requests; every handled branch dismisses the progress dialog
     * that getUserBankCardList or deleteBankCard showed.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    if(isDelete){
                        CommonResultBean commonResultBean=gson.fromJson((String)msg.obj,CommonResultBean.class);
                        // After a successful delete the list is fetched again rather than edited
                        // locally, so the grid shows what the server now holds.
                        if(commonResultBean!=null&&commonResultBean.getRetCode().equals(Constants.retCode_ok)){
                            getUserBankCardList();
                        }
                        isDelete=false;
                    }else {
                        UserBankCardsReultBean userBankCardsReultBean = gson.fromJson((String) msg.obj, UserBankCardsReultBean.class);
                        if (userBankCardsReultBean != null && userBankCardsReultBean.getRetCode().equals(Constants.retCode_ok)) {
                            list = userBankCardsReultBean.getResult();
                            displayAdapter();
                        } else {
                            // A failed or unparseable list reply still binds an empty list, so
                            // cards from an earlier reply do not stay on screen.
                            list=new ArrayList<>();
                            displayAdapter();
                            ToastUtils.shortShowStr(UserBankCardListActivity.this,"暂无数据");
                        }
                    }
                    break;
                // 501 and 502 only close the dialog and reset the delete flag; no message is shown
                // and the grid keeps its previous data.
                case 501:
                    progress.dismiss();
                    isDelete=false;
                    break;
                case 502:
                    progress.dismiss();
                    isDelete=false;
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected View initSuccessView() {
        view= LayoutInflater.from(this).inflate(R.layout.activity_owner_bank_cards,null);

        initTitle();
        initView();
        return view;
    }

    @Override
    protected void loadData(LoadingListener listener) {
        // Reports success at once with no data; the card list is fetched in refreshSuccessView
        // instead.
        listener.onSuccess(null);

    }

    @Override
    protected void refreshSuccessView() {
        getUserBankCardList();
    }

    @Override
    public void readTheStorage() {

    }

    void initView()
    {
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        pull_list = ((PullToRefreshGridView) view.findViewById(R.id.pull_list));
        gridMain=pull_list.getRefreshableView();
        // A single stretched column makes the grid behave like a list.
        gridMain.setNumColumns(1);
        gridMain.setVerticalScrollBarEnabled(false);
        gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridMain.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Pull-down refresh, pull-up load and scroll load are all off, so the list changes only
        // through getUserBankCardList.
        pull_list.setPullLoadEnabled(false);
        pull_list.setPullRefreshEnabled(false);
        pull_list.setScrollLoadEnabled(false);
        isWallte=getIntent().getBooleanExtra("isWallte", false);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("银行卡");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarUtils.setRightImageRes(R.mipmap.tianjia_2x);
        titleBarUtils.setRightImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_card = new Intent(UserBankCardListActivity.this, UserBindBankCardActivity.class);
                // onActivityResult reloads on result code 100, which the bind screen sets after a
                // successful bind.
                startActivityForResult(intent_card, 100);
            }
        });
    }


    private void displayAdapter() {
        if (adapter == null) {
            // Created on the first reply only; later replies go through setData so the grid keeps
            // the same adapter and long-click listener.
            adapter = new CommonAdapter<UserBankCardBean>(this, list, R.layout.item_bank_card) {
                @Override
                public void convert(ViewHolder helper, UserBankCardBean item, int position) {
                    // Rows read list.get(position) rather than item. The logo is chosen by exact
                    // bank-name match and falls back to a generic image for any other name; a null
                    // name skips setting both name and logo.
                    if(list.get(position).getBankName()!=null)
                    {
                        helper.setText(R.id.tv_bank_name,list.get(position).getBankName());
                        if (list.get(position).getBankName().equals("中国工商银行")) {
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_gs);
                        }else if(list.get(position).getBankName().equals("中国建设银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_js);
                        }else if(list.get(position).getBankName().equals("中国银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_zg);
                        }else if(list.get(position).getBankName().equals("交通银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_jt);
                        }else if(list.get(position).getBankName().equals("中国农业银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_ny);
                        }else if(list.get(position).getBankName().equals("招商银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_zs);
                        }else if(list.get(position).getBankName().equals("中国邮政储蓄银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_yz);
                        }else if(list.get(position).getBankName().equals("中国光大银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_gd);
                        }else if(list.get(position).getBankName().equals("中国民生银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_ms);
                        }else if(list.get(position).getBankName().equals("平安银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_pa);
                        }else if(list.get(position).getBankName().equals("浦发银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_pf);
                        }else if(list.get(position).getBankName().equals("中信银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_zx);
                        }else if(list.get(position).getBankName().equals("兴业银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_xy);
                        }else if(list.get(position).getBankName().equals("华夏银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_hx);
                        }else if(list.get(position).getBankName().equals("广发银行")){
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.icon_bank_gf);
                        }else {
                            ((XRoundAngleImageView) helper.getView(R.id.img_logo)).setImageResource(R.mipmap.gerenxinxi_touxiang);
                        }
                    }
                    if(list.get(position).getCardNo()!=null){
                        // Masks all but the last four digits: 6222021234567890 (length 16) gives
                        // substring(12,16) = 7890 and shows **** **** **** 7890; a number shorter
                        // than four characters is appended whole.
                        if(list.get(position).getCardNo().length()>=4){
                            helper.setText(R.id.tv_card_num,"**** **** **** "+list.get(position).getCardNo().substring(list.get(position).getCardNo().length()-4,list.get(position).getCardNo().length()));
                        }else {
                            helper.setText(R.id.tv_card_num,"**** **** **** "+list.get(position).getCardNo());
                        }
                    }
                    // Stores the card id on the row view under the R.id.cardId key, so the
                    // long-click listener can tell which card to delete.
                    helper.getView(R.id.iMain).setTag(R.id.cardId,list.get(position).getId());
                    if(!isWallte){
                        helper.getView(R.id.iMain).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               if(list.get(position)!=null)
                               {
                                   Intent intent=new Intent();
                                   if(list.get(position).getCardNo()!=null&&list.get(position).getCardNo().length()>=4){
                                       // The returned label is the bank name with the last four
                                       // digits in parentheses, for example Name(7890), sent with
                                       // the card id under result code 100.
                                       intent.putExtra("bankName",list.get(position).getBankName()+"("+list.get(position).getCardNo().substring(list.get(position).getCardNo().length()-4,list.get(position).getCardNo().length())+")");
                                   }else {
                                       intent.putExtra("bankName",list.get(position).getBankName()+"("+list.get(position).getCardNo()+")");
                                   }
                                   intent.putExtra("cardId",list.get(position).getId());
                                   setResult(100,intent);
                                   finish();
                               }
                            }
                        });
                    }
                }
            };
            gridMain.setAdapter(adapter);
            gridMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                               int position, long id) {
                    // Reads the id tagged in convert from the long-pressed item view; an empty or
                    // missing id opens no dialog. Returning false leaves the event unconsumed.
                    String cardId = (String) view.getTag(R.id.cardId);
                    if(!StringUtils.isEmpty(cardId)){
                        showCustomMessage(cardId);
                    }
                    return false;
                }
            });
        }
        else {
            adapter.setData(list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code.
        if(resultCode==100)
        {
            getUserBankCardList();
        }
    }

    void getUserBankCardList(){
        // Without a network nothing is sent and no progress dialog appears, so the grid stays as
        // it was.
        if (Utils.isNetworkAvailable(UserBankCardListActivity.this)) {
            if(!progress.isShowing())
                progress.show();
            dao.getBackCardList(SesSharedReferences.getUserId(UserBankCardListActivity.this),mHandler);
        }
    }

    /**
     * The reply reaches mHandler, where isDelete selects the delete branch.
     */
    void deleteBankCard(String id){
        if (Utils.isNetworkAvailable(UserBankCardListActivity.this)) {
            if(!progress.isShowing())
                progress.show();
            dao.deleteBankCardById(SesSharedReferences.getUserId(UserBankCardListActivity.this),id,mHandler);
        }
    }

    private void showCustomMessage(final String cardId) {
        lDialog = DialogHelper.creatDialog(this, "是否要删除银行卡？", "确定", "取消",
                new DialogCallBack() {
                    @Override
                    public void opType(int opType) {
                        // opType 1 only closes the dialog; opType 2 closes it, sends the delete
                        // for the long-pressed card and sets isDelete.
                        switch (opType) {
                            case 1:
                                lDialog.dismiss();
                                break;
                            case 2:
                                lDialog.dismiss();
                                deleteBankCard(cardId);
                                isDelete=true;
                                break;
                        }
                    }
                });
        lDialog.show();
    }

}
