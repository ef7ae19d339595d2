/*
 * Holds one empty, package-private callback that receives a response Bundle and does nothing.
 */
package com.briverix.eagview.interfaces;

import android.os.Bundle;

public class OnTaskCompleted {

	void onTaskComplete(Bundle response) {

	}
}
