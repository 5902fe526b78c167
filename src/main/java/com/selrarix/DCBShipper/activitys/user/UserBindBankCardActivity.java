/*
 * Collects the account holder name, card number and bank name and sends them through
 * UserDao.bindBankCard. A TextWatcher on the three inputs and the bank picker both call
 * isCanClick, which copies the inputs into accountname, cardno and bankname and enables OK only
 * when all three are non-empty. The OK click then requires at least 9 characters in the card
 * number before sending. A successful 500 reply sets result code 100, which the card list screen
 * uses to reload, and closes this screen.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.interfaces.PopCallBack;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.selrarix.DCBShipper.view.PopowindowSexSelectors;
import com.selrarix.DCBShipper.view.XClearEditText;
import com.google.gson.Gson;

public class UserBindBankCardActivity extends BaseActivty implements View.OnClickListener{
    View view;
    TitleBarUtils titleBarUtils;
    private TextView tOK;
    private XClearEditText eName;
    private XClearEditText eCardNum;
    private TextView tBankName;
    PopowindowSexSelectors popowindowBankTypeSelectors;
    private XClearEditText eRemarks;
    RelativeLayout lRemarks;
    RelativeLayout lBankName;
    /**
     * Snapshots refreshed by isCanClick; bindBankCard sends these values, not the live field text.
     */
    String accountname,cardno,bankname;
    UserDao dao=new UserDao();
    private DialogProgress progress;
    Gson gson=new Gson();
    @Override
    protected View initSuccessView() {
        view= LayoutInflater.from(this).inflate(R.layout.activity_bind_bank_card,null);
        initTitle();
        initView();
        return view;
    }

    @Override
    protected void loadData(LoadingListener listener) {
        listener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {

    }

    @Override
    public void readTheStorage() {

    }

    /**
     * 500 carries a JSON body parsed as CommonResultBean; 501 and 502 only dismiss the progress
     * dialog with no message.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    CommonResultBean commonResultBean=gson.fromJson((String)msg.obj,CommonResultBean.class);
                    if(commonResultBean!=null&&commonResultBean.getRetCode().equals(Constants.retCode_ok)){
                        // Result code 100 tells UserBankCardListActivity to reload its list.
                        setResult(100);
                        finish();
                        ToastUtils.shortShowStr(UserBindBankCardActivity.this,"银行卡绑定成功");
                    }else {
                        ToastUtils.shortShowStr(UserBindBankCardActivity.this,"银行卡绑定失败");
                    }
                    break;
                case 501:
                    progress.dismiss();
                    break;
                case 502:
                    progress.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    void initView(){
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }
        eName=((XClearEditText)view.findViewById(R.id.edit_name));
        eCardNum=((XClearEditText)view.findViewById(R.id.edit_card_num));
        tBankName=((TextView)view.findViewById(R.id.tv_bank_name));
        eRemarks=((XClearEditText)view.findViewById(R.id.edit_remarks));
        tOK=((TextView)view.findViewById(R.id.tv_ok));
        lRemarks=((RelativeLayout)view.findViewById(R.id.layout_remarks));
        lBankName=((RelativeLayout)view.findViewById(R.id.layout_bank_name));
        lBankName.setOnClickListener(this);
        tOK.setOnClickListener(this);
        eName.addTextChangedListener(textWatcher);
        eCardNum.addTextChangedListener(textWatcher);
        eRemarks.addTextChangedListener(textWatcher);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("添加银行卡");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                // Counts every typed character, so an 8-character entry shows the toast and
                // nothing is sent.
                if(eCardNum.getText().length()<9){
                    ToastUtils.shortShowStr(this,"银行卡号不能低于9位数字");
                }else {
                    bindBankCard();
                }
                break;
            case R.id.layout_bank_name:
                showBankTypeSelector();
                break;
        }
    }
    private void showBankTypeSelector() {
        // The popup is built once and reused on later opens.
        if (popowindowBankTypeSelectors == null) {
            popowindowBankTypeSelectors = new PopowindowSexSelectors(this, new String[]{"中国工商银行","中国建设银行","中国银行","交通银行","中国农业银行","招商银行","中国邮政储蓄银行","中国光大银行","中国民生银行","平安银行","浦发银行","中信银行","兴业银行","华夏银行","广发银行","其他"}, new PopCallBack() {
                @Override
                public void getSelect(String string) {
                     tBankName.setText(string);
                     // The last, catch-all option clears bankname and the remarks text and shows
                     // the remarks row; from then on isCanClick takes the bank name from the
                     // remarks, so OK stays disabled until remarks are typed.
                     if(string.equals("其他")){
                         bankname="";
                         eRemarks.setText("");
                         lRemarks.setVisibility(View.VISIBLE);
                     }else {
                         // A listed bank hides the remarks row, so isCanClick stops reading
                         // remarks and keeps this name.
                         bankname=string;
                         lRemarks.setVisibility(View.GONE);
                         isCanClick();
                     }
                }
            });
        }
        popowindowBankTypeSelectors.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    void bindBankCard()
    {
        if (Utils.isNetworkAvailable(this)) {
            if(!progress.isShowing())
                progress.show();
            // Sends the snapshots from the last isCanClick call together with the fixed value "1".
            dao.bindBankCard(SesSharedReferences.getUserId(this),accountname,cardno,bankname,"1",mHandler);
        }
    }

    TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            isCanClick();
        }
        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    void isCanClick()
    {
        // isShown is true only while the remarks row and its ancestors are visible, that is, after
        // the catch-all option was picked.
        if(lRemarks.isShown()){
            if(!StringUtils.isEmpty(eRemarks.getText().toString())){
                bankname=eRemarks.getText().toString();
            }else {
                bankname="";
            }
        }
        accountname=eName.getText().toString();
        cardno=eCardNum.getText().toString();
        // Until all three values are non-empty the button is disabled with the gray background.
        if(!StringUtils.isEmpty(accountname)&&!StringUtils.isEmpty(cardno)&&!StringUtils.isEmpty(bankname)){
            tOK.setBackgroundResource(R.drawable.common_login_selector);
            tOK.setEnabled(true);
        }else {
            tOK.setBackgroundResource(R.drawable.common_corner_bg_gray);
            tOK.setEnabled(false);
        }
    }

}
