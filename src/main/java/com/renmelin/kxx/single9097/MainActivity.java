/*
 * Launcher screen that does nothing on creation except start an update check, passing itself as
 * the context.
 */
package com.renmelin.kxx.single9097;

import android.app.Activity;
import android.os.Bundle;

import com.valletro.updata.UpdateManager;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new UpdateManager(this).checkUpdate();
	}
}
