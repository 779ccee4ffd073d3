/*
 * Contract for sending string key/value pairs to a server by GET or POST, reporting the outcome to
 * two callbacks that receive the pairs and the request string that was sent. The no-op listeners
 * defined here let callers leave out either callback.
 */
package com.torvonix.jvm.common.net;

public interface IDataSender {
	
	public static interface OnSuccessListener {
	    /**
	     * In the shown implementation, requestStr is the GET URL or the POST body, and may be null
	     * when a POST fails before its body is built.
	     */
	    public void onSuccess(String[][] data, String requestStr);
	}
	
	public static interface OnFailListener {
	    public void onFail(String[][] data, String requestStr);
	}
	
    /**
     * 使用GET方式将数据发送到服务器，其使用默认的监视器，即不做任何处理
     */
    public void put(String[][] data);
    
    /**
     * 使用GET将数据发送到服务器，同时指定在成功/失败情况下的监听器
     * @param data
     * @param successListener 发送数据成功情况下对应的监听器
     * @param failListener    发送数据失败情况下对应的监听器
     */
    public void put(String[][] data, OnSuccessListener successListener, OnFailListener failListener);
    
    /**
     * Sends a prebuilt request string; the shown implementation uses it as the complete GET URL
     * and passes null as data to the listeners.
     */
    public void put(String dataStr, OnSuccessListener successListener, OnFailListener failListener);
    
    /**
     * 使用POST方式将数据发送到服务器，其使用默认的监视器，即不做任何处理
     */
    public void post(String[][] data);
    
    /**
     * 使用POST方式将数据发送到服务器，同时指定在成功/失败情况下的监听器
     * @param data
     * @param successListener 发送数据成功情况下对应的监听器
     * @param failListener    发送数据失败情况下对应的监听器
     */
    public void post(String[][] data, OnSuccessListener successListener, OnFailListener failListener);
    
    /**
     * 模拟的成功监听器, 在发送数据成功时，不会做任何的处理。
     */
    static final OnSuccessListener MOCK_SUCCESS_LISTENER = new OnSuccessListener() {
        public void onSuccess(String[][] data, String requestStr) {
        }
    };
    
    /**
     * 模拟的失败监听器, 在发送数据失败时，不会做任何的处理。
     */
    static final OnFailListener MOCK_FAIL_LISTENER = new OnFailListener() {
        public void onFail(String[][] data, String requestStr) {
        }
    };
}
