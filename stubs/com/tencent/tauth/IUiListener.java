// Stand-in for the QQ open SDK (com.tencent.tauth): written from the app's callers.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
