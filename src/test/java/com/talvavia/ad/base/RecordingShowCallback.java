/*
 * Records each callback as a "kind:detail" string in call order, so a test can compare the whole
 * sequence through one toString. onFail keeps only the message and drops the code.
 */
package com.talvavia.ad.base;

import java.util.ArrayList;
import java.util.List;

/**
 * A caller's show callback that records what reaches it.
 */
public class RecordingShowCallback extends IAdShowCallback {
    public final List<String> events = new ArrayList<>();

    @Override
    public void onStartShow(String info) {
        events.add("start:" + info);
    }

    @Override
    public void onSuccess(String info) {
        events.add("success:" + info);
    }

    @Override
    public void onFail(String failCode, String failMsg) {
        events.add("fail:" + failMsg);
    }
}
