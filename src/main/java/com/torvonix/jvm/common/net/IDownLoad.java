/*
 * Contract for fetching a URL as an input stream and releasing the connection afterwards.
 */
package com.torvonix.jvm.common.net;

import java.io.InputStream;

public interface IDownLoad {
    InputStream downloadFile(String urlString);
    
    InputStream downloadFileByGet(String urlString);

    void downloadFinish();

}
