/*
 * Lets the user pick one of their driver groups and returns that group's id to the caller.
 * refreshSuccessView, called by the base class, runs getGroupList. getGroupList shows the dialog
 * and asks UserDao for the current user's groups. mHandler parses the reply into groupingList, and
 * displayGroupAdapter binds that list to a one-column grid. Tapping a row puts the group's id in a
 * "groupId" extra, sets result code 100 and finishes.
 */
package com.selrarix.DCBShipper.activitys.user;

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
import com.selrarix.DCBShipper.bean.UserMyDriverGroupingBean;
import com.selrarix.DCBShipper.bean.UserMyDriverGroupingResultBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.UserDao;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshGridView;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.TitleBarUtils;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * 选择分组，返回所选分组的id
 */
public class DriverGroupActivity extends BaseActivty {

    TitleBarUtils titleBarUtils;
    private GridView gridMain;
    private PullToRefreshGridView pull_list;
    private View view;
    Gson gson = new Gson();
    private DialogProgress progress;
    UserDao dao = new UserDao();
    /**
     * Created on the first non-empty reply; later replies only pass it the new list through
     * setData.
     */
    private CommonAdapter<UserMyDriverGroupingBean> groupAdapter;
    /**
     * Replaced as a whole by each successful reply. The adapter's convert and the click listener
     * both index into this field by position.
     */
    private List<UserMyDriverGroupingBean> groupingList;

    void initView() {
        if (progress == null) {
            progress = new DialogProgress(this, R.style.DialogTheme);
        }

        pull_list = (PullToRefreshGridView) view.findViewById(R.id.pull_list);
        // The pull-to-refresh wrapper holds the real GridView; all grid settings below are applied
        // to that inner view.
        gridMain = pull_list.getRefreshableView();

        // One column with stretched width makes the grid behave like a plain list.
        gridMain.setNumColumns(1);
        gridMain.setVerticalScrollBarEnabled(false);
        gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // A transparent selector removes the default press highlight.
        gridMain.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Pull-down refresh, pull-up load and scroll load are all off, so the list is fetched only
        // through refreshSuccessView.
        pull_list.setPullLoadEnabled(false);
        pull_list.setScrollLoadEnabled(false);
        pull_list.setPullRefreshEnabled(false);
    }

    private void initTitle() {
        titleBarUtils = new TitleBarUtils(view);
        titleBarUtils.setMiddleTitleText("添加分组");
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
    protected View initSuccessView() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_group, null);
        initTitle();
        initView();
        return view;
    }

    @Override
    protected void loadData(LoadingListener loadingListener) {
        // Reports success at once; the real fetch starts in refreshSuccessView.
        loadingListener.onSuccess(null);
    }

    @Override
    protected void refreshSuccessView() {
        getGroupList();
    }

    @Override
    public void readTheStorage() {

    }

    private void displayGroupAdapter() {
        if (groupAdapter == null) {
            groupAdapter = new CommonAdapter<UserMyDriverGroupingBean>(this, groupingList, R.layout.item_driver_add_grouping) {
                @Override
                public void convert(ViewHolder helper, UserMyDriverGroupingBean item, int position) {
                    // Reads groupingList by position rather than the item argument; if a group's
                    // name is null, setText is skipped for that row.
                    if (groupingList.get(position).getGroupName() != null) {
                        helper.setText(R.id.tv_group, groupingList.get(position).getGroupName());
                    }
                }
            };
            gridMain.setAdapter(groupAdapter);
        } else {
            groupAdapter.setData(groupingList);
        }
        // The listener is set again on each call and reads the field at click time; for example,
        // tapping row 2 returns groupingList.get(2).getId().
        gridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("groupId", groupingList.get(position).getId());
                // Uses result code 100 rather than RESULT_OK, so the caller must check for 100
                // before it reads groupId.
                setResult(100, intent);
                finish();
            }
        });
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            UserMyDriverGroupingResultBean userMyDriverGroupingResultBean;
            switch (msg.what) {
                case 500:
                    progress.dismiss();
                    userMyDriverGroupingResultBean = gson.fromJson((String) msg.obj, UserMyDriverGroupingResultBean.class);
                    // A reply whose retCode differs from Constants.retCode_ok is ignored silently,
                    // with no toast.
                    if (userMyDriverGroupingResultBean != null
                            && userMyDriverGroupingResultBean.getRetCode().equals(
                            Constants.retCode_ok)) {
                        groupingList = userMyDriverGroupingResultBean.getResult();
                        // An empty list only shows a toast; displayGroupAdapter is not called for
                        // it.
                        if (groupingList.size() > 0 ) {
                            displayGroupAdapter();
                        }else {
                            ToastUtils.shortShowStr(DriverGroupActivity.this, "暂无分组");
                        }
                    }
                    break;
                // Codes 501 and 502 only close the dialog.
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

    void getGroupList() {
        if (Utils.isNetworkAvailable(this)) {
            // Shows the dialog only when it is not already showing, so repeated refreshes don't
            // stack dialogs; mHandler closes it.
            if (!progress.isShowing()) {
                progress.show();
            }
            // The user id comes from SesSharedReferences, and the reply is delivered to mHandler.
            dao.getGroupList(SesSharedReferences.getUserId(this), mHandler);
        }
    }

}
