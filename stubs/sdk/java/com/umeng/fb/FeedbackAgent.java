// Stand-in for the Umeng feedback SDK: no-op; no feedback screen opens.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}
}
