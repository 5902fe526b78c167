/*
 * Shows the shipper's profile tab: it inflates the layout, wires click handlers that open the
 * profile, auth, driver, wallet, task, tool and setting screens, and loads the shipper's details
 * over the network. Each request goes through UserDao with mHandler, and the reply comes back as
 * message 500 carrying a JSON string. The flags isShipperDetail, isShare and isAuth are set just
 * before a request and tell the handler which bean to parse. Profile reloads happen when the view
 * is first built, on a "refresh" broadcast, and when a started screen returns result code 100.
 */
package com.selrarix.DCBShipper.fragment.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.user.SettingActivity;
import com.selrarix.DCBShipper.activitys.user.TaskNoAppraiseActivity;
import com.selrarix.DCBShipper.activitys.user.UserAuthActivity;
import com.selrarix.DCBShipper.activitys.user.UserInfoActivity;
import com.selrarix.DCBShipper.activitys.user.UserMyDriverActivity;
import com.selrarix.DCBShipper.activitys.user.UserToolsActivity;
import com.selrarix.DCBShipper.activitys.user.UserWalletActivity;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.ShipperAuthResultBean;
import com.selrarix.DCBShipper.bean.ShipperResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.shareUtils.Share;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.UIUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.util.HashMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.x;

/**
 * 个人
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{

	private ImageView iShare, iHead;
	private TextView tUsername, tMobile;
	private RelativeLayout lAuth, lMyDriver, lMyWallet, lSetting, lTool, lTask;

	View view;

	UserDao dao = new UserDao();
	/**
	 * Each flag is set true just before its request and cleared when its reply is consumed. The
	 * handler tests them in the order detail, share, auth and handles one flag per message, so
	 * when several are pending the first set flag in that order claims the next reply.
	 */
	private boolean isShipperDetail, isAuth, isShare;
	Gson gson = new Gson();
	Share share;
	ShipperResultBean shipperResultBean;
	/**
	 * Holds the last auth status string read from the auth reply.
	 */
	private String status;

	/**
	 * Only message code 500 is acted on. Any other code falls to default and is dropped.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 500:
				// 客户信息
				if (isShipperDetail) {
					isShipperDetail = false;
					shipperResultBean = gson.fromJson((String) msg.obj,
							ShipperResultBean.class);
					showShipper();
				} else if (isShare) {
					isShare = false;
					CommonResultBean commonResultBean = gson.fromJson((String) msg.obj,
							CommonResultBean.class);
					// A null bean or a retCode other than Constants.retCode_ok counts as failure
					// and shows a toast. Success is silent.
					if (commonResultBean == null
							|| !commonResultBean.getRetCode().equals(
									Constants.retCode_ok)) {
						ToastUtils.shortShowStr(getActivity(), "获取调车币失败");
					}
				} else if (isAuth) {
					isAuth = false;
					ShipperAuthResultBean resultBean = gson.fromJson((String) msg.obj,
							ShipperAuthResultBean.class);
					// With no usable auth record (a null bean, a non-ok code or a null result),
					// the user is sent to UserAuthActivity with request code 100.
					if (resultBean == null || !resultBean.getRetCode().equals(
							Constants.retCode_ok) || resultBean.getResult()==null) {
						Intent intent_auth = new Intent(getActivity(), UserAuthActivity.class);
						startActivityForResult(intent_auth, 100);
					}else {
						status = resultBean.getResult().getStatus();
						// Status "0", "3" or "4" reopens the auth screen and shows a toast. Any
						// other value, including null, only shows the under-review toast, because
						// "0".equals(null) is false.
						if("0".equals(status) || "3".equals(status) || "4".equals(status)){//修改认证信息
							Intent intent_auth = new Intent(getActivity(), UserAuthActivity.class);
							startActivityForResult(intent_auth, 100);
							ToastUtils.shortShowStr(getActivity(), "恭喜您，您的认证信息申请已顺利通过审核");
						}else {
							ToastUtils.shortShowStr(getActivity(), "正在审核");
						}
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Receives the outcome of the share dialog opened from the share icon.
	 */
	PlatformActionListener callback = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable err) {
			ToastUtils.shortShowStr(getActivity(), "分享失败");
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> reslut) {
			// The reward request is sent only when the network is up. The success toast shows
			// either way.
			if (Utils.isNetworkAvailable(getActivity())) {
				isShare = true;
				dao.createDCBB(
						SesSharedReferences.getUserId(getActivity()), mHandler);
			}
			ToastUtils.shortShowStr(getActivity(), "分享成功");
		}

		@Override
		public void onCancel(Platform platform, int action) {
			ToastUtils.shortShowStr(getActivity(), "分享取消");
		}

	};

	/**
	 * Needs view already inflated, which initSuccessView does first. After the lookups it starts
	 * the profile request, creates the share helper and registers the refresh receiver.
	 */
	void initView() {
		iShare = (ImageView) view.findViewById(R.id.img_share);
		iHead = (ImageView) view.findViewById(R.id.img_head);
		tUsername = (TextView) view.findViewById(R.id.tv_username);
		tMobile = (TextView) view.findViewById(R.id.tv_mobile);
		
		lAuth = (RelativeLayout) view.findViewById(R.id.layout_auth);
		lMyDriver = (RelativeLayout) view.findViewById(R.id.layout_myDriver);
		lMyWallet = (RelativeLayout) view.findViewById(R.id.layout_myWallet);
		lTool = (RelativeLayout) view.findViewById(R.id.layout_tool);
		lSetting = (RelativeLayout) view.findViewById(R.id.layout_setting);
		lTask = (RelativeLayout) view.findViewById(R.id.layout_myTask);

		getShipperDetail();
		share = new Share(getActivity());
		registerBoradcastReceiver();
	}

	void setClick() {
		iShare.setOnClickListener(this);
		iHead.setOnClickListener(this);
		lAuth.setOnClickListener(this);
		lMyDriver.setOnClickListener(this);
		lMyWallet.setOnClickListener(this);
		lTool.setOnClickListener(this);
		lSetting.setOnClickListener(this);
		lTask.setOnClickListener(this);
	}

	@Override
	protected View initSuccessView() {
		// Inflated with a null parent, so no parent layout params are applied to the root.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_owner_index, null);
		initView();
		setClick();
		return view;
	}

	@Override
	protected void refreshSuccessView() {
	}

	@Override
	protected void loadData(LoadingListener loadingListener) {
		// Reports success at once with no data. The profile request is started from initView
		// instead.
		loadingListener.onSuccess(null);
	}

	@Override
	protected boolean isHideRadioGroup() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_share:
			share.showShare(getActivity(), getString(R.string.app_name), "调车宝调度端", "一款免费的珠三角最大的短途城际货运叫车软件，方便货主放心找车，放心发货。", UIUtils.getAssetsResource(getActivity(), "ic_launcher.png", R.raw.ic_launcher),
					callback);
			break;
		case R.id.img_head:
			Intent intent_info = new Intent(getActivity(),
					UserInfoActivity.class);
			// shipperResultBean stays null until the first detail reply is parsed, so an early tap
			// passes a null extra.
			intent_info.putExtra("shpper_obj", shipperResultBean);
			startActivityForResult(intent_info, 100);
			break;
		case R.id.layout_auth:
			// The auth reply decides in the handler whether to open the auth screen or only show a
			// toast.
			getShipperAudit();
			break;
		case R.id.layout_myDriver:
			Intent intent_driver = new Intent(getActivity(),
					UserMyDriverActivity.class);
			startActivity(intent_driver);
			break;
		case R.id.layout_myWallet:
			Intent intent_wallet = new Intent(getActivity(),
					UserWalletActivity.class);
			startActivity(intent_wallet);
			break;
		case R.id.layout_myTask:
			Intent intent_ap = new Intent(getActivity(),
					TaskNoAppraiseActivity.class);
			startActivity(intent_ap);
			break;
		case R.id.layout_tool:
			Intent intent_tool = new Intent(getActivity(),
					UserToolsActivity.class);
			startActivity(intent_tool);
			break;
		case R.id.layout_setting:
			Intent intent_setting = new Intent(getActivity(),
					SettingActivity.class);
			startActivity(intent_setting);
			break;

		default:
			break;
		}
	}

	/**
	 * When offline, nothing is sent and isShipperDetail stays unchanged.
	 */
	void getShipperDetail() {
		if (Utils.isNetworkAvailable(getActivity())) {
			isShipperDetail = true;
			dao.getShipperDetailInfo(
					SesSharedReferences.getUserId(getActivity()), mHandler);
		}
	}

	void getShipperAudit() {
		if (Utils.isNetworkAvailable(getActivity())) {
			isAuth = true;
			dao.getShipperAuthInfo(SesSharedReferences.getUserId(getActivity()),
					mHandler);
		}
	}

	/**
	 * Name and phone always come from stored preferences, not from the reply.
	 */
	void showShipper() {
		tUsername.setText(SesSharedReferences.getUserName(getActivity()));
		tMobile.setText(SesSharedReferences.getUserPhone(getActivity()));
		// The logo and auth flag are saved only when the reply has a result with a non-empty logo.
		// Otherwise the stored values stay as they were.
		if (shipperResultBean != null && shipperResultBean.getResult()!=null && !StringUtils.isEmpty(shipperResultBean
				.getResult().getLogo())) {
			SesSharedReferences.setUserLogo(getActivity(), shipperResultBean
					.getResult().getLogo());
			SesSharedReferences.setUserIsAuth(getActivity(),
					shipperResultBean.getResult().getIsAuth());
		}
		// The logo is null when the reply or its result is missing. It is passed to the image
		// loader as is.
		String logo = (shipperResultBean != null && shipperResultBean.getResult() != null)
				? shipperResultBean.getResult().getLogo() : null;
		x.image().bind(
				iHead,
				logo,
				new CommonCallback<Drawable>() {

					@Override
					public void onCancelled(CancelledException e) {
						// On cancel or error the default head image replaces the logo.
						iHead.setImageResource(R.mipmap.head_logo);
					}

					@Override
					public void onError(Throwable throwable, boolean isOnCallback) {
						iHead.setImageResource(R.mipmap.head_logo);
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(Drawable drawable) {
					}

				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is tested, not the request code. Any screen started for result that
		// returns 100 triggers a profile reload.
		if (resultCode == 100) {
			getShipperDetail();
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter only admits the "refresh" action, so this test matches every intent
			// delivered here.
			if (intent.getAction().equals("refresh")) {
				getShipperDetail();
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("refresh");
		// The receiver is registered on the host activity. It must be unregistered in onDestroy.
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration made in initView and stops refresh broadcasts from
		// reaching this fragment.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
}
