/*
 * Builds JSON request bodies for the shipper's task operations, such as listing, detail, bidding,
 * cancelling, appraising, price changes, receipt and route track. It posts them to the matching
 * Urls endpoint through the inherited postRequestLoadData. Each public method fills a parameter
 * object that is created lazily and then reused, serializes it with the shared Gson instance, and
 * sends it. The result goes back to the caller's Handler, either passed straight through or
 * through a LoadingListener. Seven methods share the one getTaskDetailParam instance and overwrite
 * its taskId just before serializing. taskCopy and getLineTrack parse responses themselves and
 * message the Handler only when retCode equals Constants.retCode_ok.
 */
package com.selrarix.DCBShipper.dao;

import android.os.Handler;

import com.selrarix.DCBShipper.bean.BusLineTrackResultBean;
import com.selrarix.DCBShipper.bean.CopyTaskResult;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.constants.Urls;
import com.selrarix.DCBShipper.netprotocal.NetWorkRequest;
import com.selrarix.DCBShipper.params.AdjustPriceParam;
import com.selrarix.DCBShipper.params.DriverDetailParam;
import com.selrarix.DCBShipper.params.GetTaskDetailParam;
import com.selrarix.DCBShipper.params.GetTaskDetailParam2;
import com.selrarix.DCBShipper.params.GetTaskListParam;
import com.selrarix.DCBShipper.params.TaskAppraiseParam;
import com.selrarix.DCBShipper.params.TaskArrivedParam;
import com.selrarix.DCBShipper.params.TaskCancleParam;
import com.selrarix.DCBShipper.params.TaskConfirmParam;
import com.selrarix.DCBShipper.params.TaskNotAppraiseParam;
import com.selrarix.DCBShipper.utils.HandlerMessageUtils;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

/**
 * Extends NetWorkRequest only to reach postRequestLoadData, which is overloaded here to take
 * either a Handler or a LoadingListener as the third argument.
 */
public class TaskDao extends NetWorkRequest {
    /**
     * Each parameter object below is created on the first call that needs it and kept for the life
     * of this DAO. Every call sets the fields it takes before the object is serialized.
     */
    GetTaskListParam getTaskListParam;
    GetTaskDetailParam2 getTaskDetailParam2;
    /**
     * Shared by getTaskExc, getBiddriverList, taskCancleOffer, taskRepeat, taskCopy, taskReceipt
     * and getLineTrack. Each of these sets only taskId on it.
     */
    GetTaskDetailParam getTaskDetailParam;
    DriverDetailParam driverDetailParam;
    TaskArrivedParam taskArrivedParam;
    TaskAppraiseParam taskAppraiseParam;
    AdjustPriceParam adjustPriceParam;
    TaskConfirmParam taskConfirmParam;
    TaskNotAppraiseParam taskNotAppraiseParam;
    TaskCancleParam taskCancleParam;

    /**
     * One Gson instance serves both directions: it builds every request body, and in taskCopy and
     * getLineTrack it also parses the response text.
     */
    Gson gson = new Gson();

    /**
     * 获取任务列表
     *
     * @param shipperId 货主id
     * @param type      类型
     * @param handler   子线程回调UI
     */
    public void getTaskList(String shipperId, String type, String currentPage, String pageCount, final Handler handler) {
        // Lazy creation means the first page request allocates the object. Later pages, for
        // example currentPage "2" after "1", reuse it with all four fields overwritten.
        if (this.getTaskListParam == null) {
            this.getTaskListParam = new GetTaskListParam();
        }
        this.getTaskListParam.setType(type);
        this.getTaskListParam.setShipperId(shipperId);
        this.getTaskListParam.setCurrentPage(currentPage);
        this.getTaskListParam.setPageCount(pageCount);
        // The Handler is passed straight through, so how the response is parsed and which message
        // reaches the UI thread is decided inside NetWorkRequest, not here.
        postRequestLoadData(Urls.TASK_GET_LIST_URL, gson.toJson(this.getTaskListParam), handler);
    }

    /**
     * 获取任务详情
     *
     * @param taskId   任务id
     * @param driverId 司机id
     * @param handler  子线程回调UI
     */
    public void getTaskDetail(String taskId, String driverId, final Handler handler) {
        if (getTaskDetailParam2 == null) {
            getTaskDetailParam2 = new GetTaskDetailParam2();
        }
        getTaskDetailParam2.setTaskId(taskId);
        getTaskDetailParam2.setDriverId(driverId);
        // The object is serialized twice, once for the log and once for the body. Nothing changes
        // it in between, so both strings match.
        System.out.println("getTaskDetail==" + gson.toJson(getTaskDetailParam2));
        postRequestLoadData(Urls.TASK_GET_DETAIL_URL, gson.toJson(getTaskDetailParam2), handler);
    }

    /**
     * 获取任务异常流程
     *
     * @param taskId  任务id
     * @param handler 子线程回调UI
     */
    public void getTaskExc(String taskId, final Handler handler) {
        if (getTaskDetailParam == null) {
            getTaskDetailParam = new GetTaskDetailParam();
        }
        getTaskDetailParam.setTaskId(taskId);
        System.out.println("getTaskExc==" + gson.toJson(getTaskDetailParam));
        // Same one-field body as the detail lookups below, but sent to TASK_GET_EXC_URL. Only the
        // URL tells these requests apart.
        postRequestLoadData(Urls.TASK_GET_EXC_URL, gson.toJson(getTaskDetailParam), handler);
    }

    /**
     * 获取司机详情
     *
     * @param id        竞标司机id
     * @param shipperId 货主id
     * @param handler   子线程回调UI
     */
    public void getDriverDetail(String id, String shipperId, final Handler handler) {
        if (driverDetailParam == null) {
            driverDetailParam = new DriverDetailParam();
        }
        // id is the bidding driver's id as documented, and it is sent under the field name id
        // rather than driverId.
        driverDetailParam.setId(id);
        driverDetailParam.setShipperId(shipperId);
        System.out.println("getDriverDetail==" + gson.toJson(driverDetailParam));
        postRequestLoadData(Urls.DRIVER_GET_DETAIL_URL, gson.toJson(this.driverDetailParam), handler);
    }

    /**
     * 获取竞标司机列表
     *
     * @param taskId  任务id
     * @param handler 子线程回调UI
     */
    public void getBiddriverList(String taskId, final Handler handler) {
        if (getTaskDetailParam == null) {
            getTaskDetailParam = new GetTaskDetailParam();
        }
        // Reuses the shared getTaskDetailParam. Any earlier taskId is replaced here before
        // serialization, so an id left over from a previous call never reaches the server.
        getTaskDetailParam.setTaskId(taskId);
        System.out.println("getBiddriverList==" + gson.toJson(getTaskDetailParam));
        postRequestLoadData(Urls.DRIVER_GET_BID_URL, gson.toJson(getTaskDetailParam), handler);
    }

    /**
     * 取消竞标
     *
     * @param taskId  任务id
     * @param handler 子线程回调UI
     */
    public void taskCancleOffer(String taskId, final Handler handler) {
        if (getTaskDetailParam == null) {
            getTaskDetailParam = new GetTaskDetailParam();
        }
        getTaskDetailParam.setTaskId(taskId);
        System.out.println("taskCancleOffer==" + gson.toJson(getTaskDetailParam));
        // The response goes to the caller's Handler unchanged. Telling success from failure is
        // left to the code behind postRequestLoadData and the Handler.
        postRequestLoadData(Urls.TASK_CANCEL_OFFER_URL, gson.toJson(getTaskDetailParam), handler);

    }

    /**
     * 任务重发
     *
     * @param taskId  任务id
     * @param handler 子线程回调UI
     */
    public void taskRepeat(String taskId, final Handler handler) {
        if (getTaskDetailParam == null) {
            getTaskDetailParam = new GetTaskDetailParam();
        }
        getTaskDetailParam.setTaskId(taskId);
        // Logs through LogUtils.e, while most other methods print with System.out.println.
        LogUtils.e("taskRepeat==" + gson.toJson(getTaskDetailParam));
        postRequestLoadData(Urls.TASK_REPEAT_URL, gson.toJson(getTaskDetailParam), handler);

    }

    /**
     * 再来一单
     *
     * @param taskId  任务id
     * @param handler 子线程回调UI
     */
    public void taskCopy(String taskId, final Handler handler) {
        if (getTaskDetailParam == null) {
            getTaskDetailParam = new GetTaskDetailParam();
        }
        getTaskDetailParam.setTaskId(taskId);
        LogUtils.e("taskCopy==" + gson.toJson(getTaskDetailParam));
        // Passes a LoadingListener instead of the Handler, so the raw response is handled in the
        // callbacks below rather than by NetWorkRequest's Handler path.
        postRequestLoadData(Urls.SHIPPER_TASK_COPY, gson.toJson(getTaskDetailParam), new LoadingListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("json:" + response);
                // Gson returns null for empty JSON input, which is why the result is checked for
                // null before its retCode is read.
                CopyTaskResult result = gson.fromJson(response, CopyTaskResult.class);
                if (result != null) {
                    // On a matching retCode the Handler gets message code 500 carrying the parsed
                    // CopyTaskResult. Any other retCode sends nothing, so the caller receives no
                    // reply.
                    if (result.getRetCode().equals(Constants.retCode_ok)){
                        HandlerMessageUtils.sendSucMsg(handler, 500, result);
                    }
                }
            }

            // Network failures and empty responses are dropped without notifying the Handler. A
            // caller waiting for code 500 gets no message in these cases.
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onEmpty() {

            }
        });

    }


    /**
     * 确认到达
     *
     * @param shipperId 货主Id
     * @param id        任务id
     * @param handler   子线程回调UI
     */
    public void taskArrived(String shipperId, String id, final Handler handler) {
        if (taskArrivedParam == null) {
            taskArrivedParam = new TaskArrivedParam();
        }
        // id here is the task id, sent under the field name id together with the shipper id.
        taskArrivedParam.setShipperId(shipperId);
        taskArrivedParam.setId(id);
        System.out.println("taskArrived==" + gson.toJson(this.taskArrivedParam));
        postRequestLoadData(Urls.TASK_ARRIVED_URL, gson.toJson(this.taskArrivedParam), handler);
    }

    /**
     * 评价
     *
     * @param taskId
     * @param shipperId   货主id
     * @param driverId    司机id
     * @param starLevel
     * @param commentDesc
     * @param commentTitle
     * @param handler     子线程回调UI
     */
    public void taskAppraise(String taskId, String shipperId, String driverId, String starLevel,
                             final String commentDesc, String commentTitle, final String commentShort, final Handler handler) {
        if (taskAppraiseParam == null) {
            taskAppraiseParam = new TaskAppraiseParam();
        }
        taskAppraiseParam.setShipperId(shipperId);
        taskAppraiseParam.setTaskId(taskId);
        taskAppraiseParam.setDriverId(driverId);
        // starLevel and all the comment fields are strings passed through unchanged. Any range or
        // format for the star level is enforced by the server, not here.
        taskAppraiseParam.setStarLevel(starLevel);
        taskAppraiseParam.setCommentDesc(commentDesc);
        taskAppraiseParam.setCommentShort(commentShort);
        taskAppraiseParam.setCommentTitle(commentTitle);
        System.out.println("taskAppraise==" + gson.toJson(taskAppraiseParam));
        postRequestLoadData(Urls.TASK_APPRAISE_URL, gson.toJson(taskAppraiseParam), handler);
    }

    /**
     * 调价
     *
     * @param shipperId 货主id
     * @param handler   子线程回调UI
     */
    public void taskUpdatePrice(final String shipperId, final String taskid, final String tollFee, final String stevedoreFee,
                                final String returnFee, final String originalRecallFee, final String originalRecallReason, final Handler handler) {
        if (adjustPriceParam == null) {
            adjustPriceParam = new AdjustPriceParam();
        }
        adjustPriceParam.setShipperId(shipperId);
        // The task id parameter goes into setId, not a taskId field, so the server reads it under
        // the name id.
        adjustPriceParam.setId(taskid);
        adjustPriceParam.setTollFee(tollFee);
        adjustPriceParam.setStevedoreFee(stevedoreFee);
        adjustPriceParam.setReturnFee(returnFee);
        adjustPriceParam.setOriginalRecallFee(originalRecallFee);
        // All fee values stay strings and are copied as given. No parsing or arithmetic is done
        // here, so an empty string is sent as-is.
        adjustPriceParam.setOriginalRecallReason(originalRecallReason);
        System.out.println("taskUpdatePrice==" + gson.toJson(adjustPriceParam));
        postRequestLoadData(Urls.TASK_UPDATE_PRICE_URL, gson.toJson(adjustPriceParam), handler);
    }

    /**
     * 任务确认
     *
     * @param taskId   任务id
     * @param driverId 司机id
     * @param handler  子线程回调UI
     */
    public void taskConfirm(String taskId, String driverId, final Handler handler) {
        if (taskConfirmParam == null) {
            taskConfirmParam = new TaskConfirmParam();
        }
        // driverId and taskId together name the bidder chosen for the task.
        taskConfirmParam.setDriverId(driverId);
        taskConfirmParam.setTaskId(taskId);
        System.out.println("taskConfirm==" + gson.toJson(taskConfirmParam));
        postRequestLoadData(Urls.TASK_CONFIRM_URL, gson.toJson(taskConfirmParam), handler);
    }

    /**
     * 任务确认收货
     *
     * @param taskId  任务id
     * @param handler 子线程回调UI
     */
    public void taskReceipt(String taskId, final Handler handler) {
        if (getTaskDetailParam == null) {
            getTaskDetailParam = new GetTaskDetailParam();
        }
        getTaskDetailParam.setTaskId(taskId);
        System.out.println("==taskReceipt==" + gson.toJson(getTaskDetailParam));
        // Confirming receipt sends only taskId in the same shared object used by the detail and
        // cancel-bid calls.
        postRequestLoadData(Urls.TASK_RECEIPT, gson.toJson(getTaskDetailParam), handler);
    }

    /**
     * 获取待评价任务列表
     *
     * @param shipperId   货主id
     * @param currentPage
     * @param pageCount
     * @param handler     子线程回调UI
     */
    public void taskNotAppraise(String shipperId, String currentPage, String pageCount, final Handler handler) {
        if (taskNotAppraiseParam == null) {
            taskNotAppraiseParam = new TaskNotAppraiseParam();
        }
        taskNotAppraiseParam.setShipperId(shipperId);
        taskNotAppraiseParam.setCurrentPage(currentPage);
        // currentPage and pageCount are strings that are forwarded without validation, the same as
        // in getTaskList.
        taskNotAppraiseParam.setPageCount(pageCount);
        System.out.println("taskNotAppraise==" + gson.toJson(taskNotAppraiseParam));
        postRequestLoadData(Urls.TASK_NOT_APPRAISE, gson.toJson(taskNotAppraiseParam), handler);
    }

    /**
     * 取消任务
     *
     * @param userId 货主id
     * @param taskId 任务id
     * @param handler
     */
    public void taskCancle(String userId, String taskId, String cancelStep, String cancelReason,
                           String taskNo, final Handler handler) {

        if (taskCancleParam == null) {
            taskCancleParam = new TaskCancleParam();
        }
        // userId carries the shipper id, as the comment above documents. The body also carries
        // taskNo and cancelStep alongside taskId.
        taskCancleParam.setUserId(userId);
        taskCancleParam.setTaskId(taskId);
        taskCancleParam.setCancelStep(cancelStep);
        taskCancleParam.setCancelReason(cancelReason);
        taskCancleParam.setTaskNo(taskNo);
        System.out.println("==taskCancleParam==" + gson.toJson(taskCancleParam));
        postRequestLoadData(Urls.TASK_CANCLE_URL, gson.toJson(taskCancleParam), handler);
    }

    /**
     * 获取行车轨迹
     *
     * @param taskId 任务Id
     * @param handler
     */
    public void getLineTrack(String taskId, final Handler handler) {

        // The Handler receives track results under message code 100. The local is final so the
        // anonymous LoadingListener can capture it.
        final int what = 100;
        if (getTaskDetailParam == null) {
            getTaskDetailParam = new GetTaskDetailParam();
        }
        getTaskDetailParam.setTaskId(taskId);
        // Handled through a LoadingListener, like taskCopy, so the response can be checked before
        // anything reaches the UI.
        postRequestLoadData(Urls.SHIPPER_BUS_LINE_TRACK, gson.toJson(getTaskDetailParam), new LoadingListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e("轨迹：" + response);
                BusLineTrackResultBean busLineTrackResultBean = gson.fromJson(response, BusLineTrackResultBean.class);
                // A message is sent only when parsing yields a bean, its retCode equals
                // Constants.retCode_ok, and getResult() is non-null. For example, an ok reply with
                // a null result sends nothing.
                if (busLineTrackResultBean != null && busLineTrackResultBean.getRetCode().equals(Constants.retCode_ok)) {
                    if (busLineTrackResultBean.getResult() != null) {
                        HandlerMessageUtils.sendSucMsg(handler, what, busLineTrackResultBean);
                    }
                }
            }

            // Failures and empty responses are ignored here too, so the Handler never gets a
            // message for them.
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onEmpty() {

            }
        });
    }
}
