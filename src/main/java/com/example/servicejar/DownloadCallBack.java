package com.example.servicejar;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

final class DownloadCallBack extends AjaxCallBack
{
	private final String targetFile;

	DownloadCallBack(String targetFile)
	{
		this.targetFile = targetFile;
	}

	/**
	 * Failures are printed and the partial target file is deleted; start and success do nothing.
	 */
	@Override
	public final void onFailure(Throwable t, int errorNo, String strMsg)
	{
		t.printStackTrace();
		new File(targetFile).delete();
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
