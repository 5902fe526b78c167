/*
 * Central table of server endpoint strings for the shipper client. Each one is built by string
 * concatenation: first one base address, then a few path prefixes, then a path for each action.
 * The request classes, such as the counts, nearby-vehicle and route DAOs, read these fields and
 * post JSON to them. Each field is initialized from earlier ones when the class loads, so the
 * declarations depend on their textual order, and the full URLs are fixed at that moment.
 */
package com.selrarix.DCBShipper.constants;

/**
 * All members are public static Strings that are not final, so code can reassign them. A
 * reassignment changes only that one field, because every derived URL already holds the text
 * concatenated during class initialization.
 */
public class Urls {

	/** 测试地址 */
	public static String IP_TEST = "http://uif.example:8088";
	public static String HOST_BASE = IP_TEST + "/dcbuif/base";
	public static String HOST_BASE_CLIENT = IP_TEST + "/dcbuif/client/base";
	public static String HOST_SHIPPER = IP_TEST + "/dcbuif/client/shipper";
	/**
	 * Its path /dcbuif/client is itself a prefix of the client base and shipper paths. Here it
	 * backs the driver detail endpoint and the numbered content pages, such as SHIPPER_RULE ending
	 * in /dcbuif/client/content/1.
	 */
	public static String HOST_DRIVER = IP_TEST + "/dcbuif/client";
	/**
	 * Built from HOST_BASE_CLIENT, so it must stay declared after that field, because the compiler
	 * rejects a simple-name reference to a later-declared static field inside an initializer.
	 */
	public static String APP_LOG = HOST_BASE_CLIENT + "/user/autologin/log";
	public static String GET_BASE_INFO = HOST_BASE_CLIENT + "/sys/basedata";
	/** 登录 */
	public static String LOGIN_URL = HOST_BASE_CLIENT + "/user/login";
	/** 退出 */
	public static String LOGINOUT_URL = HOST_BASE_CLIENT + "/user/logout";
	/** 上传 文件 */
	public static String UPLOAD_FILE_URL = HOST_BASE_CLIENT + "/upload/file";
	/** 注册 */
	public static String REGISTER_URL = HOST_SHIPPER + "/user/regist";
	/** 重置密码 */
	public static String RESET_PWD_URL = HOST_SHIPPER + "/user/passwd/reset";
	/** 获取个人、企业信息 */
	public static String USER_DETAIL_URL = HOST_SHIPPER + "/detail";
	/** 保存认证信息 */
	public static String USER_SAVE_AUTH_URL = HOST_SHIPPER + "/cert/apply";
	/** 获取认证信息 */
	public static String USER_GET_AUTH_URL = HOST_SHIPPER + "/cert/getaudit";
	/** 获取银行卡列表 */
	public static String USER_BACK_CARD_LIST_URL= HOST_SHIPPER +"/user/account/list";	
	/** 绑定银行卡 */
	public static String USER_BIND_CARD_URL = HOST_SHIPPER +"/user/account/addbankcar";
	/** 删除绑定的银行卡 */
	public static String USER_DELETE_CARD_URL = HOST_SHIPPER +"/user/account/delbankcar";
	/** 提款 */
	public static String USER_DRAW_MONEY_URL = HOST_SHIPPER +"/user/account/draw";
	/** 完善用户信息 */
	public static String USER_UPDATE_URL = HOST_SHIPPER + "/user/save";
	/** 获取组织列表 */
	public static String USER_GROUP_LIST_URL= HOST_SHIPPER +"/group/list";
	/** 添加组织 */
	public static String USER_ADD_GROUP_URL = HOST_SHIPPER +"/group/add";
	/** 获取关联人列表*/
	public static String USER_GET_GROUP_LIST_URL=HOST_SHIPPER +"/related/list";
	/** 更新组织 */
	public static String USER_UPDATE_GROUP_URL=HOST_SHIPPER +"/group/update";
	/** 更新关联 */
	public static String USER_UPDATE_RELATED_URL=HOST_SHIPPER +"/related/update";
	/** 搜索关联人 */
	public static String USER_SEARCH_RELATED_URL=HOST_SHIPPER +"/related/search";

	/** 获取司机关联人列表 */
	public static String USER_DRIVER_LIST_URL = HOST_SHIPPER + "/related/pagelist";

	/** 添加意见反馈 */
	public static String USER_ADD_FEELBACK_URL = HOST_SHIPPER + "/user/feedback/add";
//  获取积分查询
    public static String USER_GET_SCORE_URL=HOST_SHIPPER + "/user/score/query";

	/** 获取活动列表信息 */
	public static String USER_GET_ACTIVITY_LIST_URL=HOST_BASE_CLIENT + "/activity/list";
	/** 获取活动详情信息 */
	public static String USER_GET_ACTIVITY_DETAIL_URL=HOST_BASE_CLIENT + "/activity/detail";

	/** 获取版本 */
	public static String GET_VERSION_URL=HOST_BASE_CLIENT + "/version/getlatest";
	/** 生成到百宝 */
	public static String USER_CREATE_DCBB_URL=HOST_SHIPPER + "/dcbb/update";	
	/** 获取任务列表 */
	public static String TASK_GET_LIST_URL=HOST_SHIPPER +"/task/pagelist";	
	/** 获取任务详情 */
	public static String TASK_GET_DETAIL_URL=HOST_BASE_CLIENT+"/task/detail";
	/** 获取运单状态及异常信息 */
	public static String TASK_GET_EXC_URL =HOST_SHIPPER +"/task/excetask";
	/** 取消报价 */
	public static String TASK_CANCEL_OFFER_URL =HOST_SHIPPER+"/task/canceloffer";
	/** 重发运单 */
	public static String TASK_REPEAT_URL =HOST_SHIPPER +"/task/repeat";
	/** 复制运单 */
	public static String SHIPPER_TASK_COPY = HOST_SHIPPER +"/task/copy";	
	/** 到达目的地 */
	public static String TASK_ARRIVED_URL =HOST_SHIPPER+"/task/arrived";	
	/** 运单评价 */
	public static String TASK_APPRAISE_URL =HOST_SHIPPER +"/comment/add";
	/** 修改运费 */
	public static String TASK_UPDATE_PRICE_URL =HOST_SHIPPER+"/task/updateprice";	
	/** 确认报价 */
	public static String TASK_CONFIRM_URL =HOST_SHIPPER+"/task/confirm";	
	/** 签收货物*/
	public static String TASK_RECEIPT =HOST_BASE_CLIENT+"/task/receipt";
	/** 获取货主所有未评价的订单 */
	public static String TASK_NOT_APPRAISE =HOST_SHIPPER+"/task/notcommentlist";
	 /** 取消任务 */
	public static String TASK_CANCLE_URL =HOST_SHIPPER+"/task/cancel";
	    
	/** 获取司机详情 */
	public static String DRIVER_GET_DETAIL_URL=HOST_DRIVER+"/driver/detail";
	/** 获取推荐司机列表 */
	public static String DRIVER_GET_BID_URL=HOST_SHIPPER+"/biddriver/pagelist";
		
	/** 统计查询--成功单量*/
	public static String COUNTS_SUCCESS_URL=HOST_BASE_CLIENT+"/count/success";
	/** 统计查询--异常单量 */ 
	public static String COUNTS_EXCEPTION_URL=HOST_BASE_CLIENT+"/count/exception";
	/** 异常单量详情查询 */ 
	public static String COUNTS_LIST_URL=HOST_BASE_CLIENT+"/count/exception/details";
	
	/** 发送验证码 */
	public static String VILDATACODE_SEND_URL=HOST_BASE_CLIENT+"/validatecode/send";
	/** check 验证码 */
	public static String VILDATACODE_CHECK_URL=HOST_BASE_CLIENT+"/validatecode/check";
	/** 更新token */
	public static String REFRESH_TOKEN_URL=HOST_BASE+"/user/refreshtoken";
	/** 验证手机号是否注册 */
	public static String CHECK_PHONE_URL=HOST_BASE_CLIENT+"/user/chkphone";
	/** 获取签名公钥 */
	public static String GETSIGNKEY_URL=HOST_BASE_CLIENT+"/sys/getsignkey";


	/** 发布任务 */
	public static String SHIPPER_RELEASE_TASK_URL=HOST_SHIPPER+"/task/add";

	//查询货主常用路线
	public static String SHIPPER_NORMAL_LINE = HOST_SHIPPER +"/useroute/list";
	//新增货主常用路线
	public static String SHIPPER_LINE_ADD = HOST_SHIPPER + "/useroute/add";
	//删除货主常用路线
	public static String SHIPPER_LINE_DEL = HOST_SHIPPER + "/useroute/delete";
	//设为默认常用路线
	public static String SHIPPER_SET_DEFAULT = HOST_SHIPPER + "/useroute/setdefault";
	//获取附近的车
	public static String SHIPPER_NEARBY_BUS = HOST_SHIPPER+"/driver/count";
	/** 获取车轨迹*/
	public static String SHIPPER_BUS_LINE_TRACK = HOST_BASE_CLIENT+"/task/path";
	
	
	//查看规则
	public static String SHIPPER_RULE = HOST_DRIVER+"/content/1";
	//关于我们
	public static String SHIPPER_ABOUT_US = HOST_DRIVER+"/content/3";
	//客服热线
	public static String SHIPPER_SERVER = HOST_DRIVER+"/content/6";
	//app推广
	public static String SHIPPER_APP = HOST_DRIVER+"/content/11";
	//使用帮助
	public static String SHIPPER_HELP = HOST_DRIVER+"/content/10";
	// 获取注册协议
	public static String SHIPPER_REGISTER=HOST_DRIVER + "/content/8";

}
