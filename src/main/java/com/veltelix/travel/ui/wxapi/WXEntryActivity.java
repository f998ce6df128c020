package com.veltelix.travel.ui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 处理微信分享返回
 */
public class WXEntryActivity extends WXCallbackActivity {
}
