/*
 * Creation hands the activity to RWData.showAD, and a back press calls AppLifecycle.terminate
 * instead of the default finish.
 */
package com.zenbevio;

import android.app.Activity;
import android.os.Bundle;

import com.SYLELIO.RWData.RWData;
import com.zenbevio.lifecycle.AppLifecycle;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RWData.showAD(this);
	}

	@Override
	public void onBackPressed() {
		AppLifecycle.terminate(getApplicationContext());
	}
}
