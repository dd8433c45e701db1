/*
 * Starts WeChat and Alipay payments from one shared instance and reports their outcomes on two
 * different channels. WexPay registers the app with the WeChat SDK and attaches a response handler
 * that turns the result code into an EventBus MessageEvent. It then sends a PayReq built from the
 * order data. AliPay runs the blocking Alipay call on a new thread and posts the result back to
 * the main looper. There the registered IPayListener is told of success or failure.
 */
package com.solvino.mf.wzpayhelper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.solvino.mf.App;
import com.solvino.mf.constant.Constants;
import com.solvino.mf.model.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 微信、支付宝支付。微信结果用 EventBus 通知：8001 成功，8002 失败，8003 取消；支付宝结果回调 IPayListener
 */
public class PayHelper {

    private static PayHelper instance;
    /**
     * One listener serves the whole app; each setIPayListener call replaces the previous one.
     */
    private IPayListener listener;
    /**
     * Bound to the main looper so that listener callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface IPayListener {
        void onSuccess();

        void onFail();
    }

    /**
     * Creates the instance lazily; synchronized so that two threads cannot create two instances.
     */
    public static synchronized PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    public void setIPayListener(IPayListener listener) {
        this.listener = listener;
    }

    public void WexPay(WEXModel.ReturnDataBean bean) {
        IWXAPI api = WXAPIFactory.createWXAPI(App.getContext(), Constants.WEXAPPID);
        api.registerApp(Constants.WEXAPPID);
        api.setEventHandler(new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Only ERR_OK counts as success and only ERR_USER_CANCEL as a cancel; every other
                // code is posted as a failure.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    EventBus.getDefault().post(new MessageEvent(8001));
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    EventBus.getDefault().post(new MessageEvent(8003));
                } else {
                    EventBus.getDefault().post(new MessageEvent(8002));
                }
            }
        });
        // Each field is copied unchanged from the order data, with no checks before sending.
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageX();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        api.sendReq(req);
    }

    //支付宝支付要在子线程调用，结果回到主线程
    public void AliPay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                // thread; true asks the SDK to show its loading indicator.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result arrives, so a listener set after
                        // the payment started still receives it; with none set, the result is
                        // dropped.
                        if (listener == null) {
                            return;
                        }
                        // Compares the resultStatus entry as a string; any value other than
                        // "9000", including a missing one, goes to onFail.
                        if ("9000".equals(result.get("resultStatus"))) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
