/*
 * Shows a shipper's profile passed in by intent and lets the user change the head image, sex and
 * age. An image change runs the gallery or camera, then ClipViewActivity, then an upload through
 * UserDao. The upload reply arrives on mHandler and, on success, calls updateShipper, whose reply
 * is also handled on mHandler. The fields logo, mSex and mAge hold the values each update sends.
 * Once an update reply succeeds, isUpdateShipper makes leaving the screen set result code 100.
 */
package com.selrarix.DCBShipper.activitys.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.base.BaseApplication;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.ShipperResultBean;
import com.selrarix.DCBShipper.bean.UpLoadImgResult;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.interfaces.PhotoCallBack;
import com.selrarix.DCBShipper.interfaces.PopCallBack;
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
import com.selrarix.DCBShipper.view.PopowindowSexSelectors;
import com.selrarix.DCBShipper.view.XRoundAngleImageView;
import com.google.gson.Gson;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

public class UserInfoActivity extends BaseActivty implements View.OnClickListener{

	private XRoundAngleImageView iHead;
	private RelativeLayout lSex;
	private RelativeLayout lAge;
	private TextView tNickName;
	private TextView tMobile;
	private TextView tSex;
	private TextView tAge;
	private DialogProgress progress;
	
	TitleBarUtils titleBarUtils;
	View view;

	/**
	 * 调用系统相机拍摄头像
	 */
	private Uri mHeadImageUri;
	private Uri uri;
	/**
	 * The current head image reference. It is the shipper's logo URL at start, the clipped local
	 * path after ClipViewActivity returns, and the server file URL once the upload succeeds.
	 */
	private String logo = "";
	
	/**
	 * Display strings that updateShipper sends. mSex is "男", "女" or empty; mAge is the shown age
	 * text or a band such as "80后".
	 */
	String mSex = "";
	String mAge = "";
	
	UserDao 	dao = new UserDao();
	Gson gson = new Gson();
	
	/**
	 * The layout must be inflated before the title and views are looked up. getPreDate must fill
	 * shipperResultBean before showShipperInfo reads it.
	 */
	@Override
	protected View initSuccessView() {
		view = LayoutInflater.from(this).inflate(R.layout.activity_owner_info, null);
		initTitle();
		initView();
		setClick();
		getPreDate();
		showShipperInfo();
		return view;
	}

	@Override
	protected void refreshSuccessView() {
		
	}

	/**
	 * Nothing is loaded remotely here, so success is reported at once with no data.
	 */
	@Override
	protected void loadData(LoadingListener listener) {
		listener.onSuccess(null);
	}
	
	/**
	 * Runs once storage may be read, either straight from startPhotoZoom or after the permission
	 * request. It turns the stored uri into a file path and opens the clip screen with it.
	 */
	@Override
	public void readTheStorage() {
		logo = CommonUtils.getPath(this, uri);
		gotoClipViewActivity(logo);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_head:
			setPhotoSelector();
			break;
		case R.id.layout_sex:
			showSexSelector();
			break;
		case R.id.layout_age:
			showAgeSelector();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 系统级的图片选择器
	 */
	 SelectPopupHelper photoSelectorPw;
	
	void initView(){
		iHead		= (XRoundAngleImageView) view.findViewById(R.id.img_head);
		tNickName	= (TextView) view.findViewById(R.id.tv_nickname);
		tMobile		= (TextView) view.findViewById(R.id.tv_mobile);
		tSex		= (TextView) view.findViewById(R.id.tv_sex);
		tAge		= (TextView) view.findViewById(R.id.tv_age);
		lSex 		= (RelativeLayout) view.findViewById(R.id.layout_sex);
		lAge 		= (RelativeLayout) view.findViewById(R.id.layout_age);
		
		if(progress == null){
			progress = new DialogProgress(UserInfoActivity.this,R.style.DialogTheme);
		}
	}
	
	void setClick(){
		iHead.setOnClickListener(this);
		lSex.setOnClickListener(this);
		lAge.setOnClickListener(this);
	}

	private void initTitle() {
		titleBarUtils = new TitleBarUtils(view);
		titleBarUtils.setMiddleTitleText("个人信息");
		titleBarUtils.seteTitleBgRes(R.color.title_bar_bg);
		titleBarUtils.setLeftImageRes(R.mipmap.back_left_white);
		titleBarUtils.setLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 100 is set only when isUpdateShipper is true, that is, after an
				// update reply succeeded.
				if(isUpdateShipper){
					setResult(100);
				}
				finish();
			}
		});
	}
	
	private void getPreDate(){
		// This is null when the starting intent has no "shpper_obj" extra, and showShipperInfo
		// then leaves every field blank.
		shipperResultBean = (ShipperResultBean) getIntent().getSerializableExtra("shpper_obj");
	}
	
	private void showShipperInfo(){
		if(shipperResultBean!=null && shipperResultBean.getResult()!=null){
			tNickName.setText(shipperResultBean.getResult().getCarCompany());
			// Server sex codes map "1" to 男 and "0" to 女. Any other value leaves the sex text and
			// mSex empty.
			if("1".equals(shipperResultBean.getResult().getSex())){
				tSex.setText("男");
				mSex = "男";
			}else if("0".equals(shipperResultBean.getResult().getSex())){
				tSex.setText("女");
				mSex = "女";
			}
			tAge.setText(shipperResultBean.getResult().getAge());
			mAge = shipperResultBean.getResult().getAge();
			if(!StringUtils.isEmpty(shipperResultBean.getResult().getLogo())){
				x.image().bind(iHead, shipperResultBean.getResult().getLogo(), new Callback.CacheCallback<Drawable>() {

					@Override
					public boolean onCache(Drawable drawable) {
						return false;
					}

					@Override
					public void onSuccess(Drawable drawable) {
						
					}

					@Override
					public void onError(Throwable throwable, boolean isOnCallback) {
						
					}

					@Override
					public void onCancelled(Callback.CancelledException cancelledException) {
						
					}

					@Override
					public void onFinished() {
						
					}
				});
				// logo keeps the existing server URL, so a later sex or age update resends it
				// unchanged.
				logo = shipperResultBean.getResult().getLogo();
			} 
			// The mobile number comes from stored preferences, not from the shipper object.
			tMobile.setText(SesSharedReferences.getUserPhone(UserInfoActivity.this));
		}
	}

	/**
	 * 设定到上传图片的弹出界面
	 */
	private void setPhotoSelector() {
		// The popup is built and its callback wired only on the first call. Later calls show the
		// existing popup at the bottom of the screen.
		if (photoSelectorPw == null) {
			photoSelectorPw = new SelectPopupHelper(this, view, R.string.pictrue,
					R.string.camera, R.string.cancel, 0);
			photoSelectorPw.setCallBack(new PhotoCallBack() {

				@Override
				public void photoValue(int choice) {
					// Choice 1 opens the gallery, 2 opens the camera and 3 cancels. Both picks
					// close the popup before their result returns.
					switch (choice) {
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
					default:
						break;
					}
				}
			});
		} else {
			photoSelectorPw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * 从本地获取图片
	 */
	protected void getPhotoByLocal() {
		getRootDir();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent,Constants.TAKE_LOCAL_PICTURE);
	}
	
	/**
	 * 获取SD卡目录
	 */
	private void getRootDir() {
		// Both the gallery and camera paths call this, so the ImageHead folder exists and
		// mHeadImageUri points at ImageHead/head.jpg under the app's root directory.
		File file = new File(SDCardUtils.getAbsRootDir(this) + File.separator+ "ImageHead");
		if (!file.exists()) {
			file.mkdir();
		}
		mHeadImageUri = Uri.parse("file://" + SDCardUtils.getAbsRootDir(this)+ File.separator+ "ImageHead"+ File.separator+ "head.jpg");
	}
	
	/**
	 * 拍摄照片
	 */
	protected void createPicture() {
		getRootDir();
		Intent mIntent = new Intent();
		mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the photo to mHeadImageUri, which is why the TAKE_PHOTO result reads
		// that uri instead of the returned intent.
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mHeadImageUri);
		startActivityForResult(mIntent,Constants.TAKE_PHOTO);
	}
	
	public void startPhotoZoom(Uri uri) {
		// A null uri is ignored. The uri is kept in a field because readTheStorage may run later,
		// after the permission is granted.
		if (uri != null) {
			this.uri = uri;
			if(weHavePermissionToReadStorage()){
				readTheStorage();
			}else{
				requestReadStoragePermissionFirst();
			}
		}
	}
	
	protected void disPlayImg(String strUrl) {
		upLoadHeadImg(strUrl);
	}
	
	private void gotoClipViewActivity(String url) {
		Intent intent = new Intent(this, ClipViewActivity.class);
		intent.putExtra("value", url);
		startActivityForResult(intent,Constants.CLIP_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. A gallery or camera result goes to
		// startPhotoZoom; clipping then returns CLIP_CODE with the path, which is uploaded.
		if (resultCode == RESULT_OK) {
			// 本地图片获取返回
			if (requestCode == Constants.TAKE_LOCAL_PICTURE) {
				startPhotoZoom(data.getData());
			}
			// Uploads the current logo value directly, or shows a toast instead when offline.
			if (requestCode == Constants.TAKE_LOCAL_PICTURE_CROP) {
				if (!Utils.isNetworkAvailable(this)) {
					ToastUtils.shortShowStr(this, Constants.NET_ERROR);
				} else {
					disPlayImg(logo);
				}
			}
			// 调用系统相机拍摄头像返回
			if (requestCode == Constants.TAKE_PHOTO) {
				startPhotoZoom(mHeadImageUri);
			}
			if (requestCode == Constants.CLIP_CODE) {
				// ClipViewActivity returns the clipped image path in the "value" extra.
				logo = data.getStringExtra("value");
				disPlayImg(logo);
			}
		}
	}
	
	PopowindowSexSelectors popowindowSexSelectors;
	PopowindowSexSelectors popowindowAgeSelectors;
	
	private void showSexSelector() {
		if(popowindowSexSelectors == null){
			// Each selector is created once and reused. A choice sets mSex (or mAge) first and
			// then sends the whole profile.
			popowindowSexSelectors = new PopowindowSexSelectors(UserInfoActivity.this,new String[]{"男","女"},new PopCallBack() {
				@Override
				public void getSelect(String string) {
					mSex = string;
					updateShipper();
				}
			});
		}
		popowindowSexSelectors.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	private void showAgeSelector() {
		if(popowindowAgeSelectors == null){
			popowindowAgeSelectors = new PopowindowSexSelectors(UserInfoActivity.this,new String[]{"60后","70后","80后","90后"},new PopCallBack() {
				@Override
				public void getSelect(String string) {
					mAge = string;
					updateShipper();
				}
			});
		}
		popowindowAgeSelectors.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes 500 to 503 all close the progress dialog; 503 and 500 also parse the JSON
			// reply string in msg.obj.
			switch (msg.what) {
				case 503:		//图片上传完毕
					progress.dismiss();
					UpLoadImgResult upLoadImgResult = gson.fromJson((String)msg.obj,UpLoadImgResult.class);
					// On upload success, when logo is non-empty, the server URL replaces the local
					// path. It is cached in preferences and shown, and updateShipper then sends
					// it.
					if(upLoadImgResult!=null&&upLoadImgResult.getRetCode().equals(Constants.retCode_ok)){
						//把上传的头像地址信息保存至缓存
						if(!StringUtils.isEmpty(logo)){
							logo = upLoadImgResult.getResult().getFileUrl();
							SesSharedReferences.setUserLogo(UserInfoActivity.this, logo);
							x.image().bind(iHead,logo, BaseApplication.getImageOptions());
							updateShipper();
						}
					} else {
						ToastUtils.shortShowStr(UserInfoActivity.this, "图片上传失败");
					}
					break;
				case 500:
					progress.dismiss();
					CommonResultBean commonResultBean = gson.fromJson((String) msg.obj,CommonResultBean.class);
					// The labels change only when the server accepts. mSex and mAge were already
					// set by the selector, so a failure leaves them holding the rejected choice.
					if(commonResultBean!=null&&commonResultBean.getRetCode().equals(Constants.retCode_ok)){
						tSex.setText(mSex);
						tAge.setText(mAge);
						isUpdateShipper = true;
					}else{
						ToastUtils.shortShowStr(UserInfoActivity.this, "修改失败");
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
	
	boolean isUpdateShipper;		//标识用户是否成功更新了头像或者信息
	
	void updateShipper(){
		// Does nothing when offline. Sex is sent as a code: "女" becomes "0", any other non-empty
		// text such as "男" becomes "1", and empty stays empty.
		if(Utils.isNetworkAvailable(UserInfoActivity.this)){
			String tempSex = "";
			if(!StringUtils.isEmpty(mSex)){
				tempSex = mSex.equals("女")?"0":"1";
			} 
			// The check avoids calling show on a dialog that is already on screen.
			if(!progress.isShowing()){
				progress.show();
			}
			dao.updateShepperInfo(SesSharedReferences.getUserId(UserInfoActivity.this), tempSex, mAge, logo, mHandler);
		}
	}
	
	private ShipperResultBean shipperResultBean;
	
	void upLoadHeadImg(String path){
		if(Utils.isNetworkAvailable(UserInfoActivity.this)){
			if(!progress.isShowing()){
				progress.show();
			}
			// Sends the file at path with the fixed tags "images" and "company"; the reply is
			// handled on mHandler. Nothing happens when offline.
			dao.uploadFile(SesSharedReferences.getUserId(UserInfoActivity.this), "images", "company", path, mHandler);
		} 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result on any key press once an update has succeeded, then passes the key on to
		// the superclass.
		if(isUpdateShipper){
			setResult(100);
		}
		return super.onKeyDown(keyCode, event);
	}

}
