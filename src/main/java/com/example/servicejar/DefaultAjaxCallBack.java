package com.example.servicejar;

import net.tsz.afinal.http.AjaxCallBack;

final class DefaultAjaxCallBack extends AjaxCallBack
{
	/**
	 * Failures are only printed; start and success do nothing.
	 */
	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg)
	{
		t.printStackTrace();
	}
	@Override
	public final void onStart()
	{
	}
	@Override
	public final void onSuccess(Object t)
	{
	}
}
