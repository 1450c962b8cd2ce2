package com.bm.xchange.toolkit.net.http.client.conf;

/**
 * Where a remote HTTP host is reached. Endpoints without scheme or host take them from here.
 */
public interface RemoteConf {

    /**
     * @return URI scheme, such as https
     */
    String getScheme();

    /**
     * @return host name
     */
    String getHost();
}
