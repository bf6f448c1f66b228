/*
 * Binds the generic AbsDbHelper to DownloadInfo records in table_download_info; the second
 * constructor passes a user name through to the base.
 */
package com.galberia.library.dbhelper;

import com.galberia.library.abs.AbsDbHelper;
import com.galberia.library.model.DownloadInfo;

/**
 * 下载信息数据库操作类
 *
 */
public final class DownloadInfoDbHelper extends AbsDbHelper<DownloadInfo> {

	public DownloadInfoDbHelper() {
		super();
	}

	public DownloadInfoDbHelper(final String byUser) {
		super(byUser);
	}

	@Override
	protected String getTabName() {
		return "table_download_info";
	}
}
