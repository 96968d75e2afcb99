// Stand-in for the Umeng social SDK (com.umeng.socialize): the platforms that sign-in names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, SINA, TENCENT
}
