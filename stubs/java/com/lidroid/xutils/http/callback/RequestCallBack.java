// Replacement for the xUtils request callback (no registry serves xUtils); called on the main thread.
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(T result);

	public abstract void onFailure(Throwable error, String msg);
}
