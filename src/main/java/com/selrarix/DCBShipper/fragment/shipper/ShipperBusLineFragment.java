/*
 * Shows the shipper's saved routes in a list, lets the user mark one as default or delete one, and
 * hands the chosen route to the host as ShipperTaskParams. Loading, setting the default and
 * deleting all go through ShipperTaskDao, and each result comes back as a message to one Handler,
 * which updates the shared list and the adapter. The chosen route is held in shipperAddressQuery,
 * and is_has_default tracks whether a row is marked default; the host reads them through
 * getReturnParams and is_has_default. onCreateView must run init and initView before getData,
 * because getData needs both the dao and the progress dialog.
 */
package com.selrarix.DCBShipper.fragment.shipper;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.adapter.ShipperBusLineFragmentAdapter;
import com.selrarix.DCBShipper.base.BaseFragment;
import com.selrarix.DCBShipper.bean.CommonResultBean;
import com.selrarix.DCBShipper.bean.ShipperAddressQuery;
import com.selrarix.DCBShipper.bean.ShipperAddressQueryListBean;
import com.selrarix.DCBShipper.constants.Constants;
import com.selrarix.DCBShipper.dao.ShipperTaskDao;
import com.selrarix.DCBShipper.interfaces.DelShipperBusLineCallBack;
import com.selrarix.DCBShipper.interfaces.DialogCallBack;
import com.selrarix.DCBShipper.interfaces.HasDefaultCheckCallBack;
import com.selrarix.DCBShipper.interfaces.ShipperBusLineChooseCallBack;
import com.selrarix.DCBShipper.params.ShipperTaskParams;
import com.selrarix.DCBShipper.pullrefresh.PullToRefreshListView;
import com.selrarix.DCBShipper.utils.DialogHelper;
import com.selrarix.DCBShipper.utils.HandlerMessageUtils;
import com.selrarix.DCBShipper.utils.LogUtils;
import com.selrarix.DCBShipper.utils.SesSharedReferences;
import com.selrarix.DCBShipper.utils.ToastUtils;
import com.selrarix.DCBShipper.utils.Utils;
import com.selrarix.DCBShipper.view.DialogProgress;
import com.selrarix.DCBShipper.view.LoadingListener;

import com.google.gson.Gson;

import java.util.ArrayList;

public class ShipperBusLineFragment extends BaseFragment {
    private View view;
    private PullToRefreshListView listView;
    private ShipperBusLineFragmentAdapter adapter;
    private ShipperTaskDao dao;
    /**
     * Rows from the last load. The handler clears and refills this same instance, and the click,
     * delete and DELETED paths all index into it by adapter position, so it has to match what the
     * adapter shows.
     */
    private ArrayList<ShipperAddressQuery> list;
    private ShipperAddressQueryListBean result;
    /**
     * dialogProgress is shown during a set-default request and closed by its DEFAULT or FAIL
     * reply; progress is shown by getData and closed by the 500 or 502 load result.
     */
    private DialogProgress dialogProgress;
    private DialogProgress progress;
    private Dialog lDialog;
    /**
     * Route that getReturnParams reads. It starts empty from init, becomes a field copy of the
     * first default row after each load, and on an item click becomes the clicked row object
     * itself.
     */
    private ShipperAddressQuery shipperAddressQuery;
    /**
     * Codes 0 to 2 are this fragment's own messages, kept apart from 500 and 502, which report the
     * list load.
     */
    private final int DELETED = 0;
    private final int DEFAULT = 1;
    private final int FAIL = 2;
    /**
     * Index of the row being deleted. del writes it before sending the request so that the later
     * DELETED message knows which row to remove; it is -1 until a delete starts.
     */
    private int del_position = -1;
    /**
     * Set by the adapter's check callback, set to true by a click on a non-default row, and
     * cleared when the deleted row was the default or when a request fails.
     */
    private boolean is_has_default=false;
    /**
     * Built with no Looper argument, so it handles messages on the thread that creates the
     * fragment. The dao callbacks post here so that list and adapter changes happen on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500: // 成功
                    progress.dismiss();
                    // The list is emptied and refilled rather than replaced, because the adapter
                    // and the click listeners keep using this same instance.
                    if (list.size()>0){
                        list.clear();
                    }
                    list.addAll((ArrayList<ShipperAddressQuery>) msg.obj);
                    // Picks the default row before the adapter is given the data, so
                    // getReturnParams already points at the server's default right after a load.
                    getDefaultLine(list);
                    adapter.setData(list);
                    break;
                case 502:// 失败
                    progress.dismiss();
                    break;
                case DELETED:
                    // Removes the index saved by del. If the list was reloaded between the request
                    // and this reply, that index may now refer to a different row.
                    list.remove(del_position);
                    adapter.notifyDataSetChanged();
                    ToastUtils.shortShowStr(getActivity(), "删除成功");
                    break;
                case DEFAULT:
                    dialogProgress.dismiss();
                    adapter.notifyDataSetChanged();
                    break;
                case FAIL: // 设默认或删除失败：提示，按服务器重新加载（撤回本地已改的默认标记）
                    dialogProgress.dismiss();
                    ToastUtils.shortShowStr(getActivity(), (String) msg.obj);
                    // Cleared before the reload; the 500 branch does not set it again, so only the
                    // adapter callback or a later click can make it true.
                    is_has_default=false;
                    // This reload replies with 500 or 502, and both branches dismiss progress even
                    // though it was not shown here.
                    dao.getShipperNormalLine(SesSharedReferences.getUserId(getActivity()), handler);
                    break;

            }
        }
    };

    /**
     * Stores a copy of the first row whose isDefault is "1". For example, flags "0","1","1" pick
     * index 1. If no row matches, shipperAddressQuery keeps its previous value.
     */
    private void getDefaultLine(ArrayList<ShipperAddressQuery> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsDefault().equals("1")){
                this.shipperAddressQuery=setDeafaultValue(list.get(i));
                break;
            }
        }
    }

    private ShipperBusLineChooseCallBack callBack;

    public void setShipperBusLineChooseCallBack(ShipperBusLineChooseCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_normal_bus_line, null);
        init();
        initView(view);
        setEventClick();
        getData();
        return view;
    }

    private void init() {
        shipperAddressQuery=new ShipperAddressQuery();
        list = new ArrayList<>();
        dao = new ShipperTaskDao();
    }

    /**
     * Runs only when the network is available; otherwise progress is never shown and the list
     * stays empty.
     */
    private void getData() {
        if (Utils.isNetworkAvailable(getActivity())) {
            progress.show();
            dao.getShipperNormalLine(SesSharedReferences.getUserId(getActivity()), handler);
        }
    }

    @Override
    protected View initSuccessView() {
        return null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (Utils.isNetworkAvailable(getActivity())) {
            dao.getShipperNormalLine(SesSharedReferences.getUserId(getActivity()), handler);
        }
    }

    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.normal_line_listview);
        // Pull to refresh and load more are both off, so the list reloads only through getData,
        // onHiddenChanged and the FAIL branch.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        adapter = new ShipperBusLineFragmentAdapter(getActivity());
        adapter.setHasDefaultCallBack(new HasDefaultCheckCallBack() {
            @Override
            public void callBack(boolean isCheck) {
                is_has_default=isCheck;
            }
        });
        // The adapter reports a delete request by position, and the user is asked to confirm
        // before anything is sent.
        adapter.setCallBack(new DelShipperBusLineCallBack() {
            @Override
            public void del(int position) {
                  showCustomMessage(position);
            }
        });
        listView.getRefreshableView().setAdapter(adapter);
        // The null checks mean the two dialogs are created only once, even if initView runs again.
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(getActivity(), R.style.DialogTheme);
        }
        if (progress == null) {
            progress = new DialogProgress(getActivity(), R.style.DialogTheme);
        }

    }

    private void setEventClick() {
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox box = (CheckBox) view.findViewById(R.id.is_check);
                // Clicking a non-default row makes it the default locally first, then asks the
                // server to store that choice.
                if (list.get(position).getIsDefault().equals("0")) {
                    box.setChecked(false);
                    // Exactly one row ends up with "1". For example, with three rows and position
                    // 2 clicked, the flags become "0","0","1".
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            is_has_default=true;
                            list.get(i).setIsDefault("1");
                        } else {
                            list.get(i).setIsDefault("0");
                        }
                    }

                    // With no network, the local flags stay changed and no request is sent and no
                    // progress is shown.
                    if (Utils.isNetworkAvailable(getActivity())) {
                        dialogProgress.show();
                        dao.setDefaultShipperLine(list.get(position).getId(), SesSharedReferences.getUserId(getActivity()), new LoadingListener() {
                            @Override
                            public void onSuccess(String json) {
                                CommonResultBean bean = new Gson().fromJson(json, CommonResultBean.class);
                                // A reply counts as success only when it parses to a non-null bean
                                // whose retCode equals Constants.retCode_ok. A bad code, an
                                // exception or an empty reply all end in FAIL, which reloads from
                                // the server.
                                if (bean != null && Constants.retCode_ok.equals(bean.getRetCode())) {
                                    handler.sendEmptyMessage(DEFAULT);
                                } else {
                                    onFailure(null);
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                HandlerMessageUtils.sendSucMsg(handler, FAIL, "设置失败");
                            }

                            @Override
                            public void onEmpty() {
                                onFailure(null);
                            }
                        });
                    }

                } else {
                    // The row is already the default, so it is only re-checked and the list
                    // redrawn; no request is sent.
                    box.setChecked(true);
                    adapter.notifyDataSetChanged();
                }
                // Runs in both branches and stores the live row, not a copy, so later changes to
                // its flags are seen by getReturnParams.
                shipperAddressQuery=list.get(position);
            }
        });

    }

    @Override
    protected void loadData(LoadingListener listener) {

    }

    @Override
    protected void refreshSuccessView() {

    }

    /**
     * 是否隐藏RadioGroup
     */
    @Override
    protected boolean isHideRadioGroup() {
        return false;
    }

    /**
     * Asks for confirmation; the deletion starts only from the confirming choice in the dialog
     * callback.
     */
    private void showCustomMessage(final int position) {
        lDialog = DialogHelper.creatDialog(getActivity(), "是否删除？", "确定", "取消", new DialogCallBack() {
            @Override
            public void opType(int opType) {
                switch (opType) {
                    case 1:
                        lDialog.dismiss();
                        break;
                    case 2:
                        lDialog.dismiss();
                        // opType 2 closes the dialog and deletes; opType 1 only closes it.
                        del(position);
                        break;
                }
            }
        });
        lDialog.show();

    }

    /**
     * Sends the delete only when the network is available; the row leaves the list later, when the
     * handler receives DELETED.
     */
    private void del(final int position) {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Saved before the request so that the DELETED branch removes this same index.
            del_position = position;
            dao.delShipperNormalLine(list.get(position).getId(), SesSharedReferences.getUserId(getActivity()), new LoadingListener() {
                @Override
                public void onSuccess(String json) {
                    CommonResultBean bean = new Gson().fromJson(json, CommonResultBean.class);
                    if (bean == null || !Constants.retCode_ok.equals(bean.getRetCode())) {
                        onFailure(null);
                        return;
                    }
                    try {
                        // Reading the row is guarded, so if it throws, the error is only printed
                        // and the deletion is still reported.
                        if (list.get(position).getIsDefault().equals("1")){
                            is_has_default=false;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(DELETED);
                }

                @Override
                public void onFailure(Exception e) {
                    HandlerMessageUtils.sendSucMsg(handler, FAIL, "删除失败");
                }

                @Override
                public void onEmpty() {
                    onFailure(null);
                }
            });
        }
    }

    /**
     * Copies every route field of shipperAddressQuery (picked, manual, both intermediate nodes
     * with their contacts, and lat/lng) into new ShipperTaskParams. Before any load or click, that
     * object is the empty one from init.
     */
    public ShipperTaskParams getReturnParams() {
        ShipperTaskParams params = new ShipperTaskParams();
        params.setFromProvince(shipperAddressQuery.getFromProvince());
        params.setFromCity(shipperAddressQuery.getFromCity());
        params.setFromDistrict(shipperAddressQuery.getFromDistrict());
        params.setFromDetailAddr(shipperAddressQuery.getFromDetailAddr());
        params.setNodeProvince1(shipperAddressQuery.getNodeProvince1());
        params.setNodeCity1(shipperAddressQuery.getNodeCity1());
        params.setNodeDistrict1(shipperAddressQuery.getNodeDistrict1());
        params.setNodeDetail1(shipperAddressQuery.getNodeDetail1());
        params.setNodeProvince2(shipperAddressQuery.getNodeProvince2());
        params.setNodeCity2(shipperAddressQuery.getNodeCity2());
        params.setNodeDistrict2(shipperAddressQuery.getNodeDistrict2());
        params.setNodeDetail2(shipperAddressQuery.getNodeDetail2());
        params.setToProvince(shipperAddressQuery.getToProvince());
        params.setToCity(shipperAddressQuery.getToCity());
        params.setToDistrict(shipperAddressQuery.getToDistrict());
        params.setToDetailAddr(shipperAddressQuery.getToDetailAddr());

        params.setFromManualProvince(shipperAddressQuery.getFromManualProvince());
        params.setFromManualCity(shipperAddressQuery.getFromManualCity());
        params.setFromManualDistrict(shipperAddressQuery.getFromManualDistrict());
        params.setFromManualDetailAddr(shipperAddressQuery.getFromManualDetailAddr());
        params.setNodeManualProvince1(shipperAddressQuery.getNodeManualProvince1());
        params.setNodeManualCity1(shipperAddressQuery.getNodeManualCity1());
        params.setNodeManualDistrict1(shipperAddressQuery.getNodeManualDistrict1());
        params.setNodeManualDetail1(shipperAddressQuery.getNodeManualDetail1());
        params.setNodeManualProvince2(shipperAddressQuery.getNodeManualProvince2());
        params.setNodeManualCity2(shipperAddressQuery.getNodeManualCity2());
        params.setNodeManualDistrict2(shipperAddressQuery.getNodeManualDistrict2());
        params.setNodeManualDetail2(shipperAddressQuery.getNodeManualDetail2());
        params.setToManualProvince(shipperAddressQuery.getToManualProvince());
        params.setToManualCity(shipperAddressQuery.getToManualCity());
        params.setToManualDistrict(shipperAddressQuery.getToManualDistrict());
        params.setToManualDetailAddr(shipperAddressQuery.getToManualDetailAddr());

        params.setNodeLinkMan1(shipperAddressQuery.getNodeLinkMan1());
        params.setNodeLinkMan2(shipperAddressQuery.getNodeLinkMan2());
        params.setNodeMobilePhone1(shipperAddressQuery.getNodeMobilePhone1());
        params.setNodeMobilePhone2(shipperAddressQuery.getNodeMobilePhone2());
        params.setLat(shipperAddressQuery.getLat());
        params.setLng(shipperAddressQuery.getLng());
        // TextUtils.isEmpty treats null and "" alike. uploadRoute is "1" only when both manual
        // provinces are empty; for example, fromManualProvince null with a non-empty
        // toManualProvince gives "0".
        if (TextUtils.isEmpty(shipperAddressQuery.getFromManualProvince()) && TextUtils.isEmpty(shipperAddressQuery.getToManualProvince())){
            params.setUploadRoute("1");
        }else {
            params.setUploadRoute("0");
        }
        LogUtils.e("返回值"+params);
        return params;
    }

    /**
     * Lets the host check whether any route is currently marked default.
     */
    public boolean is_has_default() {
        return is_has_default;
    }

    /**
     * Returns a new object holding the same fields that getReturnParams reads; id and isDefault
     * are not copied, so later changes to the list row do not reach this copy.
     */
    private ShipperAddressQuery setDeafaultValue( ShipperAddressQuery shipperAddressQuery) {
        ShipperAddressQuery query=new ShipperAddressQuery();
        query.setFromProvince(shipperAddressQuery.getFromProvince());
        query.setFromCity(shipperAddressQuery.getFromCity());
        query.setFromDistrict(shipperAddressQuery.getFromDistrict());
        query.setFromDetailAddr(shipperAddressQuery.getFromDetailAddr());
        query.setNodeProvince1(shipperAddressQuery.getNodeProvince1());
        query.setNodeCity1(shipperAddressQuery.getNodeCity1());
        query.setNodeDistrict1(shipperAddressQuery.getNodeDistrict1());
        query.setNodeDetail1(shipperAddressQuery.getNodeDetail1());
        query.setNodeProvince2(shipperAddressQuery.getNodeProvince2());
        query.setNodeCity2(shipperAddressQuery.getNodeCity2());
        query.setNodeDistrict2(shipperAddressQuery.getNodeDistrict2());
        query.setNodeDetail2(shipperAddressQuery.getNodeDetail2());
        query.setToProvince(shipperAddressQuery.getToProvince());
        query.setToCity(shipperAddressQuery.getToCity());
        query.setToDistrict(shipperAddressQuery.getToDistrict());
        query.setToDetailAddr(shipperAddressQuery.getToDetailAddr());

        query.setFromManualProvince(shipperAddressQuery.getFromManualProvince());
        query.setFromManualCity(shipperAddressQuery.getFromManualCity());
        query.setFromManualDistrict(shipperAddressQuery.getFromManualDistrict());
        query.setFromManualDetailAddr(shipperAddressQuery.getFromManualDetailAddr());
        query.setNodeManualProvince1(shipperAddressQuery.getNodeManualProvince1());
        query.setNodeManualCity1(shipperAddressQuery.getNodeManualCity1());
        query.setNodeManualDistrict1(shipperAddressQuery.getNodeManualDistrict1());
        query.setNodeManualDetail1(shipperAddressQuery.getNodeManualDetail1());
        query.setNodeManualProvince2(shipperAddressQuery.getNodeManualProvince2());
        query.setNodeManualCity2(shipperAddressQuery.getNodeManualCity2());
        query.setNodeManualDistrict2(shipperAddressQuery.getNodeManualDistrict2());
        query.setNodeManualDetail2(shipperAddressQuery.getNodeManualDetail2());
        query.setToManualProvince(shipperAddressQuery.getToManualProvince());
        query.setToManualCity(shipperAddressQuery.getToManualCity());
        query.setToManualDistrict(shipperAddressQuery.getToManualDistrict());
        query.setToManualDetailAddr(shipperAddressQuery.getToManualDetailAddr());

        query.setNodeLinkMan1(shipperAddressQuery.getNodeLinkMan1());
        query.setNodeLinkMan2(shipperAddressQuery.getNodeLinkMan2());
        query.setNodeMobilePhone1(shipperAddressQuery.getNodeMobilePhone1());
        query.setNodeMobilePhone2(shipperAddressQuery.getNodeMobilePhone2());
        query.setLat(shipperAddressQuery.getLat());
        query.setLng(shipperAddressQuery.getLng());
        return query;
    }
}
