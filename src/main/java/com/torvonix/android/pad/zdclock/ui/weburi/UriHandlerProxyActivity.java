package com.torvonix.android.pad.zdclock.ui.weburi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torvonix.android.pad.zdclock.R;

public class UriHandlerProxyActivity extends Activity implements ProxyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uri_proxy);

        // 1、需要验证传入拥有指定的内容，否则直接关闭
        String token = getIntent().getStringExtra("verification");
        // Only the presence of the extra is checked. Without it the activity closes before the URI
        // is read, so no handler runs and no result is set.
        if (token == null) {
            finish();
            return;
        }

        // 2、获取URI，以及获取该URI的对应处理类，并且执行并返回结果
        Uri uri = getIntent().getData();
        UriHandler handler = null;
        if (uri != null && this != null) {
            String str = uri.toString().toLowerCase();
            if (str.startsWith("zdclock://clock/add")) {// 添加新闹钟
                handler = new AddClockHandler(this, uri);

            } else if (str.startsWith("zdclock://clock/exist")) {// 判断一个闹钟是否存在
                handler = new ExistClockHandler(this, uri);

            }else if (str.startsWith("zdclock://clock/delete")) {// 删除指定闹钟
                handler = new DeleteClockHandler(this, uri);

            }else if (str.startsWith("zdclock://clock/get")) {// 获取一个闹钟信息
                handler = new GetClockHandler(this, uri);

            } else if (str.startsWith("zdclock://msg/show")) {// 显示一个消息
                handler = new ShowMsgHandler(this, uri);
            }
        }

        // A null URI or an unmatched prefix leaves handler null, and the activity closes with no
        // result.
        if (handler == null) {
            finish();

        } else {

            // 解析执行
            handler.parseIntent(getIntent());
            handler.setProxyCallback(this);

            // True keeps the activity alive, waiting for onUriResult. False means no callback is
            // expected, so it closes now.
            if (!handler.execute()) {
                finish();
                return;
            }
        }
    }

    /**
     * 处理执行结果。
     * @param data 此处实现了{@link com.torvonix.android.pad.zdclock.ui.weburi.ProxyCallback}接口，可返回结果。
     */
    @Override
    public final void onUriResult(JsCallbackData data) {
        // The result goes back through setResult, so only a caller that started this activity for
        // a result receives the "js_callback" string.
        Intent result = new Intent();
        result.putExtra("js_callback", data.getResult());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
