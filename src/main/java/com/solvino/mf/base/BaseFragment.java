/*
 * Base for the app's fragments. onCreate calls init. onCreateView inflates the subclass's layout
 * once, binding ButterKnife and calling initView only on that first inflation, and returns the
 * same view afterwards. onActivityCreated calls initData each time it runs. The class also
 * provides a loading dialog, a no-data view, a toast helper, and abstract hooks for the layout id
 * and BackPress.
 */
package com.solvino.mf.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.tu.loadingdialog.LoadingDailog;
import com.solvino.mf.R;

//所有fragment的父类基类
public abstract class BaseFragment extends Fragment{
    /**
     * Kept across view recreation, so initView runs once per fragment instance while initData can
     * run again.
     */
    View rootView;
    private LoadingDailog dialog;
    private View noDataView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container.
            rootView=inflater.inflate(provideContentViewId(),container,false);
            ButterKnife.bind(this, rootView);
            initView(rootView);}
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public void init(){
    }
    protected abstract void BackPress(int code);
    public void Toask(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }
    protected abstract int provideContentViewId();
    public void showDialog() {
            if (dialog==null){
                // The dialog is built once, so whichever show method runs first decides whether it
                // can be cancelled.
                dialog = new LoadingDailog.Builder(getContext())
                        .setMessage("加载中...")
                        .setCancelable(true)
                        .setCancelOutside(true)
                        .create();
            }
        dialog.show();

    }
    public void showDialogNotEnable() {
        if (dialog==null){
            dialog = new LoadingDailog.Builder(getContext())
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
        }
        dialog.show();
    }

    public void initData() {
    }

    public void initView(View view) {
    }

    public void closeDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
    public void showNoData(){
        if (noDataView==null){
            // Looks the view up in rootView, so this works only after onCreateView, and the layout
            // must contain no_data_view.
            noDataView=rootView.findViewById(R.id.no_data_view);
        }
        noDataView.setVisibility(View.VISIBLE);
    }
    public void closeNoData(){
        // Does nothing before showNoData has found the view.
        if (noDataView!=null && noDataView.getVisibility()==View.VISIBLE){
            noDataView.setVisibility(View.GONE);
        }
    }
}
