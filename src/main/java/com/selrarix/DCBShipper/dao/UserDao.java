/*
 * Builds and sends the shipper account's server requests. Most public methods fill a parameter
 * object, turn it into JSON with Gson and pass it, with an endpoint from Urls and the caller's
 * Handler, to the inherited postRequestLoadData. uploadFile calls the inherited upload instead,
 * and the results go back through the Handler the caller passes in. Each parameter object is
 * created on first use and kept in a field, so one UserDao reuses and overwrites the same objects
 * across calls. refresh works differently: it reads stored credentials, sends a hashed refresh
 * token with its own listener, and either stores the new tokens or shows a re-login dialog.
 */
package com.selrarix.DCBShipper.dao;

import android.os.Handler;
import android.text.TextUtils;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.activitys.BaseActivty;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.netprotocal.NetWorkRequest;
import com.selrarix.DCBShipper.params.AddFeelBackParam;
import com.selrarix.DCBShipper.params.AddGroupParam;
import com.selrarix.DCBShipper.params.BindBankCardParam;
import com.selrarix.DCBShipper.params.CreateMoneyParam;
import com.selrarix.DCBShipper.params.DeleteBankCardParam;
import com.selrarix.DCBShipper.params.DrawMoneyParam;
import com.selrarix.DCBShipper.params.DriverListParam;
import com.selrarix.DCBShipper.params.FormParam;
import com.selrarix.DCBShipper.params.GetAppVersionParam;
import com.selrarix.DCBShipper.params.GetShipperAuthParam;
import com.selrarix.DCBShipper.params.RefreshTokenParams;
import com.selrarix.DCBShipper.params.SaveShipperAuthParam;
import com.selrarix.DCBShipper.params.SearchDriverParam;
import com.selrarix.DCBShipper.params.ShipperIdParam;
import com.selrarix.DCBShipper.params.UpdateGroupParam;
import com.selrarix.DCBShipper.params.UpdateRelatedParam;
import com.selrarix.DCBShipper.params.UpdateUserInfoParam;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.StringUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogSaveLogin;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits postRequestLoadData and upload from NetWorkRequest; this class only prepares endpoints
 * and request bodies for them.
 */
public class UserDao extends NetWorkRequest {

	/**
	 * One Gson instance, created in the constructor, serializes every request body sent from this
	 * class.
	 */
	private Gson gson;
	/**
	 * Shared by getShipperDetailInfo and getActivityDetail; both set only its id before sending.
	 */
	private ShipperIdParam shipperIdParam;
	private UpdateUserInfoParam updateUserInfoParam;
	private FormParam formParam;
	private SaveShipperAuthParam saveShipperAuthParam;
	/**
	 * Reused by getShipperAuthInfo, getBackCardList and getGroupList, which all set only
	 * shipperId, so those three send the same body to different endpoints.
	 */
	private GetShipperAuthParam getShipperAuthParam;
	private BindBankCardParam bindBankCardParam;
	private DeleteBankCardParam deleteBankCardParam;
	private DrawMoneyParam drawMoneyParam;
	private AddGroupParam addGroupParam;
	private UpdateGroupParam updateGroupParam;
	private UpdateRelatedParam updateRelatedParam;
	private DriverListParam driverListParam;
	private SearchDriverParam searchDriverParam;
	private AddFeelBackParam addFeelBackParam;
	private GetAppVersionParam getAppVersionParam;
	private CreateMoneyParam createMoneyParam;
	private RefreshTokenParams refreshTokenParams;

	public UserDao() {
		gson = new Gson();
	}

	// 用户详情
	public void getShipperDetailInfo(String shipperId, Handler mhandler) {
		// Created lazily and then kept, so later calls refill this same object instead of
		// allocating a new one.
		if (null == shipperIdParam) {
			shipperIdParam = new ShipperIdParam();
		}
		shipperIdParam.setId(shipperId);
		// Serializes the parameter once for the log and again for the request; both produce the
		// same JSON.
		LogUtils.e("getShipperDetailInfo==" + gson.toJson(shipperIdParam));
		postRequestLoadData(Urls.USER_DETAIL_URL, gson.toJson(shipperIdParam),
				mhandler);

	}

	// 完善用户信息
	public void updateShepperInfo(String userId, String sex, String age,
			String imageUrl, Handler mhandler) {
		if (null == updateUserInfoParam) {
			updateUserInfoParam = new UpdateUserInfoParam();
		}
		updateUserInfoParam.setAge(age);
		updateUserInfoParam.setLogo(imageUrl);
		updateUserInfoParam.setSex(sex);
		updateUserInfoParam.setShipperId(userId);
		postRequestLoadData(Urls.USER_UPDATE_URL,
				gson.toJson(updateUserInfoParam), mhandler);
	}

	// 文件上传
	public void uploadFile(String userId, String fileCode, String subDir,
			String filePath, Handler mhandler) {
		if (null == formParam) {
			formParam = new FormParam();
		}
		formParam.setUserId(userId);
		formParam.setFileType(fileCode);
		formParam.setSubDir(subDir);
		// The metadata goes as JSON next to the file; new File does not check that filePath
		// exists, so a bad path only shows up inside upload.
		upload(gson.toJson(formParam, FormParam.class), new File(filePath),
				mhandler);
	}

	// 认证
	public void saveShipperAuth(String userId, String companyName,
			String companyAddress, String linkMan, String mobilePhone,
			String telephone, String transportPermitUrl, String bizLicUrl,
			Handler mhandler) {
		if (null == saveShipperAuthParam) {
			saveShipperAuthParam = new SaveShipperAuthParam();
		}
		saveShipperAuthParam.setShipperId(userId);
		saveShipperAuthParam.setCompanyName(companyName);
		saveShipperAuthParam.setCompanyAddr(companyAddress);
		saveShipperAuthParam.setLinkMan(linkMan);
		saveShipperAuthParam.setMobilePhone(mobilePhone);
		saveShipperAuthParam.setTelephone(telephone);
		saveShipperAuthParam.setTransportPermit(transportPermitUrl);
		saveShipperAuthParam.setBizLic(bizLicUrl);
		postRequestLoadData(Urls.USER_SAVE_AUTH_URL,
				gson.toJson(saveShipperAuthParam), mhandler);
	}

	// 获取认证信息
	public void getShipperAuthInfo(String userId, Handler mhandler) {
		if (null == getShipperAuthParam) {
			getShipperAuthParam = new GetShipperAuthParam();
		}
		getShipperAuthParam.setShipperId(userId);
		postRequestLoadData(Urls.USER_GET_AUTH_URL,
				gson.toJson(getShipperAuthParam), mhandler);
	}

	// 获取银行卡列表
	public void getBackCardList(String userId, Handler mhandler) {
		// Same object and body as getShipperAuthInfo; only the endpoint differs.
		if (null == getShipperAuthParam) {
			getShipperAuthParam = new GetShipperAuthParam();
		}
		getShipperAuthParam.setShipperId(userId);
		postRequestLoadData(Urls.USER_BACK_CARD_LIST_URL,
				gson.toJson(getShipperAuthParam), mhandler);
	}

	// 绑定银行卡接口
	public void bindBankCard(String userId, String accountName, String cardNo,
			String bankName, String cardType, Handler mhandler) {
		if (null == bindBankCardParam) {
			bindBankCardParam = new BindBankCardParam();
		}
		bindBankCardParam.setShipperId(userId);
		bindBankCardParam.setAccountName(accountName);
		bindBankCardParam.setCardNo(cardNo);
		bindBankCardParam.setBankName(bankName);
		bindBankCardParam.setCardType(cardType);
		postRequestLoadData(Urls.USER_BIND_CARD_URL,
				gson.toJson(bindBankCardParam), mhandler);
	}

	// 删除银行卡接口
	public void deleteBankCardById(String userId, String cardId,
			Handler mhandler) {
		if (null == deleteBankCardParam) {
			deleteBankCardParam = new DeleteBankCardParam();
		}
		deleteBankCardParam.setShipperId(userId);
		deleteBankCardParam.setId(cardId);
		postRequestLoadData(Urls.USER_DELETE_CARD_URL,
				gson.toJson(deleteBankCardParam), mhandler);
	}

	// 提现接口
	public void drawMoney(String userId, String cardId, String amount,
			Handler mhandler) {
		if (null == drawMoneyParam) {
			drawMoneyParam = new DrawMoneyParam();
		}
		drawMoneyParam.setShipperId(userId);
		drawMoneyParam.setCardId(cardId);
		// The amount is passed on as the caller's string with no parsing or range check here.
		drawMoneyParam.setAmount(amount);
		postRequestLoadData(Urls.USER_DRAW_MONEY_URL,
				gson.toJson(drawMoneyParam), mhandler);
	}

	// 获取分组列表
	public void getGroupList(String shipperId, Handler mhandler) {
		// Third use of getShipperAuthParam; its shipperId is overwritten here before sending.
		if (null == getShipperAuthParam) {
			getShipperAuthParam = new GetShipperAuthParam();
		}
		getShipperAuthParam.setShipperId(shipperId);
		System.out.println("js==" + gson.toJson(getShipperAuthParam));
		postRequestLoadData(Urls.USER_GET_GROUP_LIST_URL,
				gson.toJson(getShipperAuthParam), mhandler);
	}

	// 添加分组
	public void shipperAddGroup(String userId, String groupName,
			Handler mhandler) {
		if (null == addGroupParam) {
			addGroupParam = new AddGroupParam();
		}
		addGroupParam.setShipperId(userId);
		addGroupParam.setGroupname(groupName);
		postRequestLoadData(Urls.USER_ADD_GROUP_URL,
				gson.toJson(addGroupParam), mhandler);
	}

	// 修改分组
	public void shipperUpdateGroup(String userId, String driverId,
			String groupId, Handler mhandler) {
		if (null == updateGroupParam) {
			updateGroupParam = new UpdateGroupParam();
		}
		updateGroupParam.setShipperId(userId);
		updateGroupParam.setDriverId(driverId);
		updateGroupParam.setGroupId(groupId);
		System.out.println("===shipperUpdateGroup===" + gson.toJson(updateGroupParam));
		postRequestLoadData(Urls.USER_UPDATE_GROUP_URL,
				gson.toJson(updateGroupParam), mhandler);
	}

	// 关联司机
	public void updateDriverRelated(String userId, String driverId,
			String relateState, String groupId, Handler mhandler) {
		if (null == updateRelatedParam) {
			updateRelatedParam = new UpdateRelatedParam();
		}
		// The user id goes into shipperId, and the relation state and group are sent together in
		// one update.
		updateRelatedParam.setDriverId(driverId);
		updateRelatedParam.setShipperId(userId);
		updateRelatedParam.setRelateState(relateState);
		updateRelatedParam.setGroupId(groupId);
		System.out.println("===updateDriverRelated===" + gson.toJson(updateRelatedParam));
		postRequestLoadData(Urls.USER_UPDATE_RELATED_URL,
				gson.toJson(updateRelatedParam), mhandler);
	}

	// 获取司机列表
	public void getDriverList(String shipperId, String groupId, String type,
			Handler mhandler) {
		if (null == driverListParam) {
			driverListParam = new DriverListParam();
		}
		// The shipper's id goes into the generic id field, next to the group and list type.
		driverListParam.setId(shipperId);
		driverListParam.setGroupId(groupId);
		driverListParam.setType(type);
		System.out.println("==getDriverList==" + gson.toJson(driverListParam));
		postRequestLoadData(Urls.USER_DRIVER_LIST_URL,
				gson.toJson(driverListParam), mhandler);
	}

	// 搜索司机
	public void searchDriver(String shipperId, String plateNo, String mobilePhone,
			Handler mhandler) {
		if (null == searchDriverParam) {
			searchDriverParam = new SearchDriverParam();
		}
		// The shipper id again fills id, and the search sends the plate number and mobile phone
		// together.
		searchDriverParam.setId(shipperId);
		searchDriverParam.setPlateNo(plateNo);
		searchDriverParam.setMobilePhone(mobilePhone);
		System.out.println("js==" + gson.toJson(searchDriverParam));
		postRequestLoadData(Urls.USER_SEARCH_RELATED_URL,
				gson.toJson(searchDriverParam), mhandler);
	}

	// 意见反馈
	public void addFeelBack(String userId, String title, String content,
			Handler mhandler) {
		if (null == addFeelBackParam) {
			addFeelBackParam = new AddFeelBackParam();
		}
		addFeelBackParam.setTitle(title);
		addFeelBackParam.setContent(content);
		addFeelBackParam.setShipperId(userId);
		postRequestLoadData(Urls.USER_ADD_FEELBACK_URL,
				gson.toJson(addFeelBackParam), mhandler);
	}

	// 获取积分，得分币，待结算钱数
	public void getScoreMoney(String userId,
			Handler mhandler) {
		// The user id goes into the URL path rather than the body, which is empty; for example
		// userId "42" posts to USER_GET_SCORE_URL + "/42", and a null userId becomes "/null"
		// through string concatenation.
		postRequestLoadData(Urls.USER_GET_SCORE_URL+"/"+userId, "",
				mhandler);
	}

	// 活动列表
	public void getActivityList(Handler mhandler) {

		// No parameters, so the request body is an empty string.
		postRequestLoadData(Urls.USER_GET_ACTIVITY_LIST_URL, "",
				mhandler);

	}

	// 活动详情
	public void getActivityDetail(String sharedId, Handler mhandler) {
		if (null == shipperIdParam) {
			shipperIdParam = new ShipperIdParam();
		}
		// The activity's shared id is placed in the same id field that getShipperDetailInfo uses
		// for the shipper id.
		shipperIdParam.setId(sharedId);
		postRequestLoadData(Urls.USER_GET_ACTIVITY_DETAIL_URL,
				gson.toJson(shipperIdParam), mhandler);

	}

	// 最新版本版本
	public void getAppVersion(Handler mhandler) {
		if (null == getAppVersionParam) {
			getAppVersionParam = new GetAppVersionParam();
		}
		// Both values are fixed, so this request body is identical on every call.
		getAppVersionParam.setAppName("shipper");
		getAppVersionParam.setClientType("android");
		System.out.println("==getAppVersion==" + gson.toJson(getAppVersionParam));
		postRequestLoadData(Urls.GET_VERSION_URL,
				gson.toJson(getAppVersionParam), mhandler);
	}

	// 创建积分币
	public void createDCBB(String userId, Handler mhandler) {
		if (null == createMoneyParam) {
			createMoneyParam = new CreateMoneyParam();
		}
		createMoneyParam.setShipperId(userId);
		// The coupon code is constant; only the shipper id changes between calls.
		createMoneyParam.setCode("SHARE_COUPON");
		System.out.println("==createMoneyParam=="+gson.toJson(createMoneyParam));
		postRequestLoadData(Urls.USER_CREATE_DCBB_URL,
				gson.toJson(createMoneyParam), mhandler);
	}

	// 刷新token
	public void refresh() {
		// The counter goes up before the stored token is checked, so it also counts calls that
		// send nothing because no refresh token is saved.
		Constants.refreshTokenCount++;
		if (null == refreshTokenParams) {
			refreshTokenParams = new RefreshTokenParams();
		}
		// Credentials come from shared preferences through the static BaseActivty.context, so that
		// context must be set before refresh runs.
		String userId = SesSharedReferences.getUserId(BaseActivty.context);
		refreshTokenParams.setUserId(userId);
		String refreshToken=SesSharedReferences.getRefreshToken(BaseActivty.context);
		// With an empty or missing refresh token no request is made and none of the listener
		// callbacks run.
		if(!TextUtils.isEmpty(refreshToken)){
			// The raw refresh token is not sent. The MD5 of "refreshToken:" + token + "userId:" +
			// userId is sent instead; for token "abc" and userId "7" the hashed text is
			// "refreshToken:abcuserId:7".
			refreshTokenParams.setRefreshToken(Utils.Md5Encode("refreshToken:"+refreshToken+"userId:"+userId));
			postRequestLoadData(Urls.REFRESH_TOKEN_URL,
					gson.toJson(refreshTokenParams), new LoadingListener() {
						
						@Override
						public void onSuccess(String result) {
							JSONObject jsonObj = null;
							String code = null;
							// If the body isn't valid JSON or has no retCode, code stays null.
							// Neither branch below then matches, because equals(null) is false and
							// the second test requires a non-null code, so the response is
							// ignored.
							try {
								jsonObj = new JSONObject(result);
								code = jsonObj.getString("retCode");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (Constants.retCode_ok.equals(code)) {
								try {
									JSONObject dataJson = jsonObj
											.getJSONObject("result");
									// getString throws when a key is absent, and the catch below
									// handles it. So a missing token field also skips saving the
									// refreshToken, while a present but empty token is just not
									// stored.
									if (!TextUtils.isEmpty(dataJson
											.getString("token"))) {
										SesSharedReferences.setToken(
												BaseActivty.context,
												dataJson.getString("token"));
									}
									if (!TextUtils.isEmpty(dataJson
											.getString("refreshToken"))) {
										SesSharedReferences.setRefreshToken(
												BaseActivty.context,
												dataJson.getString("refreshToken"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Outside the inner try, so the refresh time is recorded on any
								// success code, even if storing the tokens failed.
								Constants.tokenTime=StringUtils.getNowTime();
							} else if(code != null && code.equals(Constants.refreshTokenCode)){
								DialogSaveLogin dialogSaveLogin = new DialogSaveLogin(BaseActivty.context,
										R.style.DialogTheme);
								dialogSaveLogin.show();
								dialogSaveLogin.setCanceledOnTouchOutside(false);
							}
						}

						// Network failures are silently ignored, and refreshTokenCount stays
						// incremented.
						@Override
						public void onFailure(Exception error) {
						
						}

						// Empty responses are ignored in the same way, so neither the tokens nor
						// tokenTime change.
						@Override
						public void onEmpty() {
					
						}
					});
		}

	}
}
