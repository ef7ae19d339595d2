/*
 * Callback that passes a finished service call's result to the caller as a Bundle.
 */
package com.briverix.eagview.interfaces;

import android.os.Bundle;

public interface ServiceCallInterface {
	
	void onCallComplete(Bundle response);

}
