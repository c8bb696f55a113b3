/*
 * Result callback: onSuccess gets a typed value, onFailure an error string.
 */
package com.ralnelio.libhttp.listener;

public interface OnHttpRequestListener<T> {

	void onSuccess(T been);

	void onFailure(String error);
}
