/*
 * Runs each callback's workToDo on the AsyncTask background thread, then each onComplete on the UI
 * thread, in array order.
 */
package com.belsaro.xfleet;

import android.os.AsyncTask;

public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {
	
	IAsyncCallback[] _params;
	@Override
	protected Boolean doInBackground(IAsyncCallback... params) {
		// Kept so onPostExecute can reach the same callbacks.
		_params = params;
		int count = params.length;
		
		for (int i = 0; i < count; i++){
			params[i].workToDo();
		}
		return true;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		int count = _params.length;
		for(int i = 0; i < count; i++){
			_params[i].onComplete();
		}
	}
}
