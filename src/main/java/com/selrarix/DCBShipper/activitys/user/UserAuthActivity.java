/*
 * Collects a shipper's company certification details and the two document photos (a road transport
 * permit and a business licence), then submits them through UserDao. Each server reply comes back
 * through mHandler: the existing record fills the form and locks it, uploads record an image URL,
 * and a save closes the screen with result 100. A photo travels from the gallery or camera into
 * ClipViewActivity for cropping and is uploaded once the cropped path returns. The fields
 * companyName through bizLic are shared by every step, and isEdit, isSave and imgIndex decide how
 * later callbacks behave.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.ShipperAuthResultBean;
import com.selrarix.DCBShipper.bean.UpLoadImgResult;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.interfaces.PhotoCallBack;
import com.selrarix.DCBShipper.utils.CommonUtils;
import com.selrarix.DCBShipper.utils.SDCardUtils;
import com.selrarix.DCBShipper.utils.SelectPopupHelper;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.io.File;

import org.xutils.x;

public class UserAuthActivity extends BaseActivty implements OnClickListener {
    private EditText eCompanyName,eAddr,eLinkman,eMobile,ePhone;
    private ImageView iTransportCertificate,iBusinessLicense;
    private LinearLayout lAddTransportCertificate,lAddBusinessLicense;
    private TextView tOK;
    /**
     * Selects which image the next upload reply fills: 0 for the transport permit, 1 for the
     * business licence; the initial -1 matches neither, so an upload reply arriving then changes
     * no field.
     */
    private int imgIndex=-1;
    View view;
    TitleBarUtils titleBarUtils;
    private DialogProgress progress;
    /**
     * Values from the server or from validated input; transportPermit and bizLic hold uploaded
     * image URLs and must both be non-empty before saving.
     */
    String companyName,companyAddr,linkman,mobilePhone,telephone,transportPermit,bizLic;
    UserDao dao = new UserDao();
    Gson gson=new Gson();
    SelectPopupHelper photoSelectorPw;
    /**
     * Gates the OK button through isCanClick and is passed to canEdit; it becomes true from the
     * title's edit action, from a save, or when fetching the existing record fails.
     */
    boolean isEdit;
    //是否正在保存认证信息
    boolean isSave;


    /**
     * The progress dialog is built only once, so repeated calls reuse it. textWatcher is a field
     * initializer, which has already run by the time any method is called on the activity, so it
     * is non-null when attached here.
     */
    void initView(){
        if (progress == null) {
            progress = new DialogProgress(this,R.style.DialogTheme);
        }

        eCompanyName = (EditText) view.findViewById(R.id.edit_company_name);
        eAddr = (EditText) view.findViewById(R.id.edit_addr);
        eLinkman = (EditText) view.findViewById(R.id.edit_linkman);
        eMobile = (EditText) view.findViewById(R.id.edit_mobile);
        ePhone = (EditText) view.findViewById(R.id.edit_phone);

        iTransportCertificate = (ImageView) view.findViewById(R.id.img_transport_certificate);
        iBusinessLicense = (ImageView) view.findViewById(R.id.img_business_license);

        lAddTransportCertificate = (LinearLayout) view.findViewById(R.id.layout_add_transport_certificate);
        lAddBusinessLicense = (LinearLayout) view.findViewById(R.id.layout_add_business_license);

        tOK = (TextView) view.findViewById(R.id.tv_ok);

        // Every edit in the five fields re-runs isCanClick, so the OK button tracks the form
        // state.
        eCompanyName.addTextChangedListener(textWatcher);
        eAddr.addTextChangedListener(textWatcher);
        eLinkman.addTextChangedListener(textWatcher);
        eMobile.addTextChangedListener(textWatcher);
        ePhone.addTextChangedListener(textWatcher);
    }

    private void initTitle(){
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("认证信息");
        titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
        titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
        titleBarUtils.setLeftImageListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAuthActivity.this.finish();
            }
        });
        titleBarUtils.setRightText("编辑");
        // Unlocks the form and re-evaluates the OK button; nothing is sent until OK is pressed.
        titleBarUtils.setRightTextListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                canEdit(isEdit);
                isCanClick();
            }
        });
    }

    void setClick(){
        lAddTransportCertificate.setOnClickListener(this);
        lAddBusinessLicense.setOnClickListener(this);
        tOK.setOnClickListener(this);

    }

    /**
     * Builds the layout first, because initTitle, initView and setClick all look up widgets
     * through the view field.
     */
    @Override
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_owner_auth, null);
        initTitle();
        initView();
        setClick();
        return view;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {
        getShipperAuthInfo();
    }


    /**
     * 解析所选图片路径并进入截图
     */
    @Override
    public void readTheStorage() {
        // Uses the uri stored by startPhotoZoom, so that method must run first; the resolved file
        // path is kept in logo and sent for cropping.
        logo= CommonUtils.getPath(this, uri);
        gotoClipViewActivity(logo);

    }

    @Override
    public void onClick(View v) {
            // Both the "add" layout and the image itself map to the same imgIndex, so tapping an
            // already uploaded image replaces it. The image listeners are attached only after a
            // picture is shown.
            switch (v.getId()){
                case R.id.tv_ok:
                    saveShipperAuthInfo();
                    break;
                case R.id.layout_add_transport_certificate:
                case R.id.img_transport_certificate:
                    imgIndex=0;
                    setPhotoSelector();
                    break;
                case R.id.layout_add_business_license:
                case R.id.img_business_license:
                    imgIndex=1;
                    setPhotoSelector();
                    break;

                default:
                    break;
            }

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isCanClick();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The popup's callback values mean 1 for gallery, 2 for camera and 3 for cancel. It is created
     * once and reused on later calls.
     */
    private void setPhotoSelector() {
        if (photoSelectorPw == null) {
            photoSelectorPw = new SelectPopupHelper(UserAuthActivity.this,
                    view, R.string.pictrue, R.string.camera,
                    R.string.cancel, 0);
            photoSelectorPw.setCallBack(new PhotoCallBack() {
                @Override
                public void photoValue(int value) {
                    switch (value) {
                        case 1:
                            getPhotoByLocal();
                            photoSelectorPw.dismiss();
                            break;
                        case 2:
                            createPicture();
                            photoSelectorPw.dismiss();
                            break;
                        case 3:
                            if (photoSelectorPw.isShowing()) {
                                photoSelectorPw.dismiss();
                            }
                            break;

                    }
                }
            });
        } else {
            photoSelectorPw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * 从图库获取图片
     */
    protected void getPhotoByLocal() {
        // Prepares mImageUri even though the gallery result uses the returned URI instead.
        getRootDir();
        Intent intent = new Intent(
                Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent,
                Constants.TAKE_LOCAL_PICTURE);
    }

    /**
     * Creates the ImageAuth folder with mkdir, which makes only that last level, so the root from
     * SDCardUtils must already exist. The capture target is always the same auth.jpg, so each new
     * photo overwrites the previous one.
     */
    private void getRootDir() {
        File rootDir = new File(SDCardUtils
                .getAbsRootDir(UserAuthActivity.this)
                + File.separator
                + "ImageAuth");
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }
        mImageUri = Uri.parse("file://"
                + SDCardUtils.getAbsRootDir(UserAuthActivity.this)
                + File.separator
                + "ImageAuth"
                + File.separator
                + "auth.jpg");
    }

    private Uri mImageUri;

    /**
     * 调取摄像头
     */
    protected void createPicture() {
        // The camera writes to mImageUri through EXTRA_OUTPUT, so the TAKE_PHOTO result reads the
        // picture from that URI rather than from the returned intent.
        getRootDir();
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                mImageUri);
        startActivityForResult(intent,
                Constants.TAKE_PHOTO);
    }


    private Uri uri;

    /**
     * Null URIs are ignored. Otherwise the URI is stored for readTheStorage, which runs at once if
     * read permission is already held and otherwise waits on the permission request.
     */
    public void startPhotoZoom(Uri uri) {

        if (uri != null) {
            this.uri = uri;
            if (weHavePermissionToReadStorage()) {
                readTheStorage();
            } else {
                requestReadStoragePermissionFirst();
            }
        }

    }

    private void gotoClipViewActivity(String value) {
        Intent it = new Intent(this,
                ClipViewActivity.class);
        it.putExtra("value", value);
        startActivityForResult(it, Constants.CLIP_CODE);// 请求截图
    }

    private String logo;

    /**
     * Displaying the image happens only after the upload reply in mHandler; this method just
     * starts the upload.
     */
    protected void disPlayImg(String logo) {
        upLoadImg(logo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through with no action, so a dismissed picker leaves
        // the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.TAKE_LOCAL_PICTURE) {
                // The gallery result's data URI points at the chosen image; it goes through the
                // same crop path as a camera photo.
                startPhotoZoom(data.getData());// 获取地址
            }

            // Uploads the path already in logo and shows a network error toast when offline.
            if (requestCode == Constants.TAKE_LOCAL_PICTURE_CROP) {
                if (!Utils.isNetworkAvailable(this)) {
                    ToastUtils.shortShowStr(this, Constants.NET_ERROR);
                } else {
                    disPlayImg(logo);
                }
            }
            if (requestCode == Constants.TAKE_PHOTO) {
                startPhotoZoom(mImageUri);// 获取地址
            }
            if (requestCode == Constants.CLIP_CODE) {// 截图后上传图片
                // ClipViewActivity returns the cropped file path under "value", which replaces
                // logo before upload.
                logo = data.getStringExtra("value");
                disPlayImg(logo);
            }

        }

    }

    /**
     * Checks run in order: name, address, contact, mobile (non-empty and matching phoneExpress),
     * landline, transport permit, then business licence. The first failure shows its toast and
     * stops. A landline passes if it matches any one of the three telephone patterns. When offline
     * the request is simply not sent and no message appears.
     */
    void saveShipperAuthInfo(){
        if(StringUtils.isEmpty(eCompanyName.getText().toString())){
            ToastUtils.shortShowStr(this,"请输入公司名称");
        }else {
            companyName=eCompanyName.getText().toString();
            if(StringUtils.isEmpty(eAddr.getText().toString())){
                ToastUtils.shortShowStr(this,"请输入公司地址");
            }else {
                companyAddr=eAddr.getText().toString();
                if(StringUtils.isEmpty(eLinkman.getText().toString())){
                    ToastUtils.shortShowStr(this,"请输入联系人姓名");
                }else {
                    linkman=eLinkman.getText().toString();
                    if(StringUtils.isEmpty(eMobile.getText().toString())){
                        ToastUtils.shortShowStr(this,"请输入您的手机号码");
                    }else if(!StringUtils.isValid(Constants.phoneExpress,eMobile.getText().toString())){
                        ToastUtils.shortShowStr(this,"输入的手机号码格式不正确");
                    }else {
                        mobilePhone=eMobile.getText().toString();
                        if(StringUtils.isEmpty(ePhone.getText().toString())){
                            ToastUtils.shortShowStr(this,"请输入固定电话");
                        }else if(!StringUtils.isValid(Constants.telAreaDashExpress,ePhone.getText().toString())&&!StringUtils.isValid(Constants.telAreaExpress,ePhone.getText().toString())&&!StringUtils.isValid(Constants.telLocalExpress,ePhone.getText().toString())){
                            ToastUtils.shortShowStr(this,"输入的固定电话格式不正确");
                        }else {
                            telephone=ePhone.getText().toString();
                            if(StringUtils.isEmpty(transportPermit)){
                                ToastUtils.shortShowStr(this,"点击添加道路许可证");
                            }else {
                                if (StringUtils.isEmpty(bizLic)) {
                                    ToastUtils.shortShowStr(this, "点击添加营业执照");
                                }else {
                                    if ((Utils.isNetworkAvailable(this))) {
                                        isEdit=true;
                                        // Marks the next what=500 reply as a save response, since
                                        // the fetch and the save share that message code.
                                        isSave=true;
                                        if(!progress.isShowing()){
                                            progress.show();
                                        }
                                        dao.saveShipperAuth(SesSharedReferences.getUserId(this),companyName,companyAddr,linkman,mobilePhone,telephone,transportPermit,bizLic,mHandler);
                                    }
                                }

                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Uploads the file at the given path for the current user; the reply arrives as what=503, and
     * imgIndex at that moment decides which document it fills.
     */
    void upLoadImg(String logo) {
        if ((Utils.isNetworkAvailable(this))) {
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.uploadFile(SesSharedReferences.getUserId(this),"images","company",logo,mHandler);
        }
    }

    /**
     * The reply arrives as what=500 with isSave false, which routes it to showShipperAuth.
     */
    void getShipperAuthInfo(){
        if ((Utils.isNetworkAvailable(this))) {
            if (!progress.isShowing()) {
                progress.show();
            }
            dao.getShipperAuthInfo(SesSharedReferences.getUserId(this),mHandler);
        }
    }

    /**
     * Image views are toggled too, so a locked form also ignores taps that would replace a
     * document.
     */
    void canEdit(boolean isEdit){
        ePhone.setEnabled(isEdit);
        eMobile.setEnabled(isEdit);
        eLinkman.setEnabled(isEdit);
        eAddr.setEnabled(isEdit);
        eCompanyName.setEnabled(isEdit);
        iBusinessLicense.setEnabled(isEdit);
        iTransportCertificate.setEnabled(isEdit);
    }

    /**
     * A null result leaves the form as it is. Otherwise both the cached fields and the widgets are
     * filled, the "add" placeholders are hidden, and the form is locked. The setText calls fire
     * textWatcher, and because isEdit is still false the OK button stays grey.
     */
    void showShipperAuth(ShipperAuthResultBean resultBean){
        if(resultBean.getResult()!=null){
            companyName=resultBean.getResult().getCompanyName();
            companyAddr=resultBean.getResult().getCompanyAddr();
            linkman=resultBean.getResult().getLinkMan();
            mobilePhone=resultBean.getResult().getMobilePhone();
            telephone=resultBean.getResult().getTelephone();
            transportPermit=resultBean.getResult().getTransportPermit();
            bizLic=resultBean.getResult().getBizLic();

            eCompanyName.setText(companyName);
            eAddr.setText(companyAddr);
            eLinkman.setText(linkman);
            eMobile.setText(mobilePhone);
            ePhone.setText(telephone);

            lAddTransportCertificate.setVisibility(View.GONE);
            x.image().bind(iTransportCertificate,transportPermit, BaseApplication.getImageOptions());
            iTransportCertificate.setOnClickListener(this);

            lAddBusinessLicense.setVisibility(View.GONE);
            x.image().bind(iBusinessLicense, bizLic, BaseApplication.getImageOptions());
            iBusinessLicense.setOnClickListener(this);

            canEdit(false);


        }



    }

    /**
     * Enables OK only when all five text fields are non-empty, both image URLs are set, and isEdit
     * is true. For example, a complete form loaded from the server stays disabled until the
     * title's edit action sets isEdit.
     */
    void isCanClick(){
        if(!(StringUtils.isEmpty(eCompanyName.getText().toString()))&&
                !(StringUtils.isEmpty(eAddr.getText().toString()))&&
                !(StringUtils.isEmpty(eLinkman.getText().toString()))&&
                !(StringUtils.isEmpty(eMobile.getText().toString()))&&
                !(StringUtils.isEmpty(ePhone.getText().toString()))&&
                !(StringUtils.isEmpty(transportPermit))&&
                !(StringUtils.isEmpty(bizLic))&&isEdit){
            tOK.setBackgroundResource(R.drawable.common_login_selector);
            tOK.setEnabled(true);
        }else {
            tOK.setBackgroundResource(R.drawable.common_corner_bg_gray);
            tOK.setEnabled(false);
        }

    }

    /**
     * Built with the no-argument Handler constructor, so messages are delivered on the looper of
     * the thread that creates the activity, and widgets can be updated here.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            CommonResultBean result;
            switch (msg.what){
                // Upload reply. A parse failure or a non-OK code shows the failure toast, while an
                // OK reply with an empty URL is silently ignored.
                case 503:
                    progress.dismiss();
                    UpLoadImgResult resultBean= gson.fromJson((String)msg.obj,UpLoadImgResult.class);
                    if(resultBean != null && resultBean.getRetCode().equals(Constants.retCode_ok)){
                        String imgUrl = resultBean.getResult().getFileUrl();
                        if((!StringUtils.isEmpty(imgUrl))){
                            if(imgIndex==0){
                                transportPermit=imgUrl;
                                lAddTransportCertificate.setVisibility(View.GONE);
                                x.image().bind(iTransportCertificate,transportPermit, BaseApplication.getImageOptions());
                                iTransportCertificate.setOnClickListener(UserAuthActivity.this);
                            }else if(imgIndex==1){
                                bizLic=imgUrl;
                                lAddBusinessLicense.setVisibility(View.GONE);
                                x.image().bind(iBusinessLicense, bizLic, BaseApplication.getImageOptions());
                                iBusinessLicense.setOnClickListener(UserAuthActivity.this);
                            }
                            // Re-checked because a new image URL may complete the requirements for
                            // saving.
                            isCanClick();


                        }
                    }else {
                        ToastUtils.shortShowStr(UserAuthActivity.this,"图片上传失败");
                    }
                    break;
                // These codes only close the progress dialog, with no message to the user.
                case 501:
                    progress.dismiss();
                    break;
                case 502:
                    progress.dismiss();
                    break;
                case 500:
                    progress.dismiss();
                    // Reset before parsing so a later fetch reply is not mistaken for a save.
                    if(isSave) {
                        isSave=false;
                        result = gson.fromJson((String) msg.obj, CommonResultBean.class);
                        if (result != null && result.getRetCode().equals(Constants.retCode_ok)) {
                            // Result code 100 tells the caller that the certification was saved.
                            setResult(100);
                            finish();
                        } else {
                            ToastUtils.shortShowStr(UserAuthActivity.this, "保存失败");
                        }
                    }else {
                        ShipperAuthResultBean shipperAuthResultBean= gson.fromJson((String)msg.obj,ShipperAuthResultBean.class);
                        if(shipperAuthResultBean != null && shipperAuthResultBean.getRetCode().equals(Constants.retCode_ok)) {
                           showShipperAuth(shipperAuthResultBean);
                        }else {
                            // When no valid record comes back, the form is unlocked so the user
                            // can enter details from scratch.
                            isEdit=true;
                            canEdit(isEdit);
                        }
                    }
                    break;


            }

        }
    };
}
