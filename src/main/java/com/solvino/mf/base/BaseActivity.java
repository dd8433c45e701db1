/*
 * Base for the app's activities. onCreate locks portrait, runs the init hook, registers the
 * activity with ActivityStackManager, sets the subclass's layout, binds ButterKnife, styles the
 * status bar, then calls initView and initData in that order. It also provides a loading dialog
 * built on first use, a no-data view looked up on first use, a toast helper, and touch handling
 * that hides the soft keyboard when a tap lands outside the focused EditText.
 */
package com.solvino.mf.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.tu.loadingdialog.LoadingDailog;
import com.solvino.mf.R;
import com.solvino.mf.utils.RomUtils;
import com.solvino.mf.utils.StatusBarUtil;

//基项目Activity的基类
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private LoadingDailog dialog;
    private View noDataView;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // init runs before setContentView, so subclass code there cannot reach the layout's views
        // yet.
        init();
        ActivityStackManager.getInstance().addActivity(this);
        mContext = BaseActivity.this;
        setContentView(provideContentViewId());
        // Binding has to follow setContentView; otherwise the views it looks up are not there.
        ButterKnife.bind(this);
        setupAppBarAndToolbar();
        StatusBarUtil.setTranslucentStatus(this);
        RomUtils.changeStatusBarColor(this,true);
        initView();
        initData();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void init(){

    }

    public void outActivity() {
        ActivityStackManager.getInstance().finishActivity(this);
    }

    public void showDialog() {
        // The dialog is built once, so whichever show method runs first fixes whether it can be
        // cancelled. A later call to the other method reuses that dialog.
        if (dialog==null){
            dialog = new LoadingDailog.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .create();
        }
        dialog.show();

    }

    public void showDialogNotEnable() {
        if (dialog==null){
            dialog = new LoadingDailog.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .setCancelOutside(false)
                    .create();
        }
        dialog.show();
    }

    public void closeDialog(){
        // Does nothing if no dialog was ever shown or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
    public void translucentScreen() {
        //4.4及以上设置状态栏和导航栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    public void Toask(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    private void setupAppBarAndToolbar() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard, and it is still passed on through the normal
        // dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch with the EditText's bounds in the window. For a field at left 100 with
     * width 200, x=150 is inside and keeps the keyboard. x=100 counts as outside because the
     * checks are strict. Null or non-EditText views always return false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    protected abstract int provideContentViewId();
    public void showNoData(){
        if (noDataView==null){
            // The layout must contain no_data_view, or the next line throws.
            noDataView=findViewById(R.id.no_data_view);
        }
        noDataView.setVisibility(View.VISIBLE);
    }
    public void closeNoData(){
        // Does nothing if showNoData has never run.
        if (noDataView!=null && noDataView.getVisibility()==View.VISIBLE){
            noDataView.setVisibility(View.GONE);
        }
    }

    public void initView() {
    }
    public void initData() {
    }
}
