/*
 * Template for platform fragments. onCreateView inflates LayoutId(), sets the activity title, then
 * calls initView, initListeners and, unless loadImmediately() is false, initDatas, in that order,
 * so listeners can use views found in initView. requestData hands each result to exactly one of
 * the three callbacks on the main thread.
 */
package com.prilevio.plat.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.core.base.utils.ResUtil;
import com.prilevio.plat.http.request.PlatBaseRequest;
import com.prilevio.plat.http.response.BaseResponse;

import java.net.SocketTimeoutException;

/**
 * A platform screen. requestData runs a request off the main thread and reports it to onSuccess,
 * onFailure or onTimeout; with autoControlDoor() a loading dialog shows meanwhile.
 */
public abstract class ControlBaseFragment extends Fragment {
    /**
     * The latest loading dialog; requestData sets it only when autoControlDoor() is true.
     */
    private ProgressDialog loading;

    protected abstract int LayoutId();

    protected abstract String initTitle();

    public abstract void initView(View view);

    public void initListeners() {
    }

    public boolean loadImmediately() {
        return true;
    }

    public void initDatas() {
    }

    public boolean autoControlDoor() {
        return false;
    }

    public void onSuccess(int reqType, BaseResponse<?> response) {
    }

    public void onFailure(int reqType, PlatBaseRequest request) {
    }

    public void onTimeout(int reqType, PlatBaseRequest request) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutId(), container, false);
        getActivity().setTitle(initTitle());
        initView(view);
        initListeners();
        if (loadImmediately()) {
            initDatas();
        }
        return view;
    }

    public void requestData(PlatBaseRequest request) {
        if (autoControlDoor()) {
            loading = ProgressDialog.show(getActivity(), null, ResUtil.findStringByName(getActivity(), "efun_pd_loading"));
        }
        // The listener runs on the main thread, so dismissing the dialog and the callbacks may
        // touch views.
        request.send((req, response, error) -> {
            if (loading != null) {
                loading.dismiss();
            }
            // Timeouts are told apart from other errors: PlatBaseRequest's 3-second connect and
            // read limits raise SocketTimeoutException. Any other error leaves the response null
            // and ends in onFailure, as does a server code other than success.
            if (error instanceof SocketTimeoutException) {
                onTimeout(req.getReqType(), req);
            } else if (response == null || !response.isSuccess()) {
                onFailure(req.getReqType(), req);
            } else {
                onSuccess(req.getReqType(), response);
            }
        });
    }
}
