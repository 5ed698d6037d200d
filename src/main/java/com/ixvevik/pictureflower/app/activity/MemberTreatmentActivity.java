/*
 * Sells membership through WeChat Pay and reports the outcome. onCreate wires the pay and close
 * buttons and registers payReceiver for ACTION_WX_PAY. A pay click hands off to a new WxPayHelper,
 * and the result comes back later as a broadcast whose errCode picks the toast. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ixvevik.pictureflower.app.R;
import com.ixvevik.pictureflower.app.wxapi.WxPayHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 开通会员：通过微信支付下单，并接收 WXPayEntryActivity 发出的支付结果广播。
 * 会员状态只来自服务器保存的用户资料，这里不做修改。
 */
public class MemberTreatmentActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "MemberTreatmentActivity";
    /**
     * Must match the action of the result broadcast, or payReceiver never fires.
     */
    private static final String ACTION_WX_PAY = "com.ixvevik.pictureflower.app.weixinpay";

    private final BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without errCode reads as ERR_COMM and so shows the failure toast.
            int errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM);
            Log.i(TAG, "pay errCode is " + errCode);
            // Only ERR_OK counts as paid and ERR_USER_CANCEL as backed out; every other code, such
            // as ERR_COMM, counts as failed.
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(MemberTreatmentActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
            } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(MemberTreatmentActivity.this, "已取消支付", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MemberTreatmentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_member_treatment);

        findViewById(R.id.member_pay_button).setOnClickListener(this);
        findViewById(R.id.member_close_btn).setOnClickListener(this);

        IntentFilter filter = new IntentFilter(ACTION_WX_PAY);
        // From API 33 an export flag can be passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app, while older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, filter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_pay_button:	//微信支付开通会员
                // A new helper is made per click, with this activity passed as its context.
                new WxPayHelper(this).requestPrepay();
                break;
            case R.id.member_close_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }
}
