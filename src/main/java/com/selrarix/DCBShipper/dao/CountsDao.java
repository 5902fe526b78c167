/*
 * Sends the workbench statistics queries: success counts, exception counts and a paged exception
 * detail list, each for a user and a period. Each method fills a parameter object created on first
 * use, serializes it with Gson and posts it. Response handling is left to the request layer and
 * the given Handler.
 */
package com.selrarix.DCBShipper.dao;

import android.os.Handler;

import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.netprotocal.NetWorkRequest;
import com.selrarix.DCBShipper.params.GetCountsExcDetailParam;
import com.selrarix.DCBShipper.params.GetCountsParam;
import com.google.gson.Gson;

/**
 * 描述：工作台相关
 */
public class CountsDao extends NetWorkRequest {
	
	Gson gson = new Gson();
	/**
	 * Shared by the success and exception count calls. Each call overwrites both period and user
	 * id before serializing, so no value from an earlier call leaks into the JSON.
	 */
	GetCountsParam getCountsParam;
	GetCountsExcDetailParam getCountsExcDetailParam;
	
	/**
	 * 统计查询--成功单量(昨日、近7天、近15天、近30天、近90天)
	 */
	public void getSuccessCounts(String userid, String period, Handler handler) {
		if (getCountsParam == null)
			getCountsParam = new GetCountsParam();	
		getCountsParam.setPeriod(period);	    
		getCountsParam.setUserId(userid);	   
		postRequestLoadData(Urls.COUNTS_SUCCESS_URL, gson.toJson(getCountsParam) , handler);		
	}
	/**
	 * 统计查询--异常单量(昨日、近7天、近15天、近30天、近90天)
	 */
	public void getExceptionCounts(String userid, String period, Handler handler) {
		if (getCountsParam == null)
			getCountsParam = new GetCountsParam();	
		getCountsParam.setPeriod(period);	    
		getCountsParam.setUserId(userid);	 
		System.out.println("===getExceptionCounts===" + gson.toJson(getCountsParam));
		// The JSON string is built here, before posting, so later changes to the shared parameter
		// object do not alter this request body.
		postRequestLoadData(Urls.COUNTS_EXCEPTION_URL, gson.toJson(getCountsParam) , handler);		
	}
	/**
	 * 异常单量详情查询 
	 */
	public void getCountDetail(String userId, String period,String currentPage,String pageCount,Handler handler) {
		if (getCountsExcDetailParam == null)
			getCountsExcDetailParam = new GetCountsExcDetailParam();	
		getCountsExcDetailParam.setPeriod(period);	    
		getCountsExcDetailParam.setUserId(userId);	
		getCountsExcDetailParam.setCurrentPage(currentPage);
		getCountsExcDetailParam.setPageCount(pageCount);
		System.out.println("js==" + gson.toJson(getCountsExcDetailParam));
		postRequestLoadData(Urls.COUNTS_LIST_URL, gson.toJson(getCountsExcDetailParam) , handler);		
	}
}
