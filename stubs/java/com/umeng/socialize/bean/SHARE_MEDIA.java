// Stand-in for Umeng share's SHARE_MEDIA (not served by any registry): the share platforms ShareMenuActivity offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE,
    SINA,
    WEIXIN_CIRCLE,
    WEIXIN
}
