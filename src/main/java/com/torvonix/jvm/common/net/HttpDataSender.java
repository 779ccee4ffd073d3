/*
 * Sends string key/value pairs, or a ready-made URL, to one server over HTTP, doing each request
 * off the caller's thread. The constructor fixes the routed server path and the GET prefix once.
 * put builds a GET URL from that prefix, and post writes the pairs as the request body to the same
 * path. Every send replaces missing listeners with the no-op ones from IDataSender, wraps the work
 * in a Thread subclass and hands it to runThread, which starts it directly or submits it to the
 * optional pool. Results come back only through the listeners, which are called on the worker
 * thread.
 */
package com.torvonix.jvm.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

import com.torvonix.jvm.common.utils.NetUtils;

/**
 * 使用HttpConnection往服务器发送数据
 * 注意: 此实现不会保证数据可靠传达
 * 
 */
public class HttpDataSender implements IDataSender {
	private final String postPath;	// 服务器路径
	private final String getMethodPrefix; // GET方式通信时附加在服务器路径上的前缀
	/**
	 * Null until setThreadPool is called; runThread reads it on every send, so setting it affects
	 * only later requests.
	 */
	private ThreadPoolExecutor threadPool;
	
	private HttpDataSender(final String serverAddress) {
		if (serverAddress.startsWith("http://")) {	// 如果以 http:// 开头，表示已经写全 IP + PORT + PATH格式
			this.postPath = NetUtils.route(serverAddress);
		} else {	// 否则假定传给构造函数的是纯IP + PORT
			this.postPath = NetUtils.route(String.format("http://%s/", serverAddress));
		}
		
		// The GET prefix is derived from the routed path, so put and post reach the same endpoint;
		// pairs follow directly after "p=", so {{"a","1"}} gives "...?p=a=1".
		this.getMethodPrefix = postPath.concat("?p=");
	}
	
	/**
	 * Creates a new sender on every call with nothing cached, so each instance has its own pool
	 * setting.
	 */
	public static HttpDataSender getInstance(String destServerAddress) {
		return new HttpDataSender(destServerAddress);
	}
	
    /**
     * 使用GET方式将数据发送到服务器 
     */
	@Override
    public void put(String[][] data) {
        this.put(data, null, null);		// 传递null值，该方法会自动使用默认的监听器
    }
    
    /**
     * 使用GET将数据发送到服务器，同时指定在成功/失败情况下的监听器
     * @param data
     * @param successListener 发送数据成功情况下对应的监听器
     * @param failListener    发送数据失败情况下对应的监听器
     */
	@Override
    public void put(String[][] data, OnSuccessListener successListener, OnFailListener failListener) {
    	if (successListener == null) {		// 如果没有提供监听器，就使用模拟的监听器
    		successListener = MOCK_SUCCESS_LISTENER;	// 默认模拟的成功监听器，不做任何实际的处理
    	}
		if (failListener == null) {
			failListener = MOCK_FAIL_LISTENER;	// 默认模拟的失败监听器
		}
		// The array is read later on the worker thread, not here, so the caller should leave it
		// unchanged after this call.
		final Thread thread = new HttpGETConnectionThread(data, successListener, failListener);
		this.runThread(thread);
    }
	
	/**
     * 使用GET将数据发送到服务器，同时指定在成功/失败情况下的监听器
     * @param dataStr
     * @param successListener 发送数据成功情况下对应的监听器
     * @param failListener    发送数据失败情况下对应的监听器
     */
	@Override
    public void put(String dataStr, OnSuccessListener successListener, OnFailListener failListener) {
    	if (successListener == null) {		// 如果没有提供监听器，就使用模拟的监听器
    		successListener = MOCK_SUCCESS_LISTENER;	// 默认模拟的成功监听器，不做任何实际的处理
    	}
		if (failListener == null) {
			failListener = MOCK_FAIL_LISTENER;	// 默认模拟的失败监听器
		}
		// This overload uses dataStr as the full GET URL as it is, without the "?p=" prefix, and
		// the listeners then receive null as data.
		final Thread thread = new HttpGETConnectionThread(dataStr, successListener, failListener);
		this.runThread(thread);
    }
    
    /**
     * Pass null to go back to starting one new thread per request.
     */
    public void setThreadPool(ThreadPoolExecutor executor) {
    	this.threadPool = executor;
    }
    
    /**
     * 使用POST方式将数据发送到服务器
     */
	@Override
    public void post(String[][] data) {
        this.post(data, null, null);		// 传递null值，该方法会自动使用默认的监听器
    }
    
    /**
     * 使用POST方式将数据发送到服务器，同时指定在成功/失败情况下的监听器
     * @param data
     * @param successListener 发送数据成功情况下对应的监听器
     * @param failListener    发送数据失败情况下对应的监听器
     */
	@Override
    public void post(final String[][] data, OnSuccessListener successListener, OnFailListener failListener) {
    	if (successListener == null) {		// 如果没有提供监听器，就使用模拟的监听器
    		successListener = MOCK_SUCCESS_LISTENER;	// 默认模拟的成功监听器，不做任何实际的处理
    	}
		if (failListener == null) {
			failListener = MOCK_FAIL_LISTENER;	// 默认模拟的失败监听器
		}
		final Thread thread = new HttpPOSTConnectionThread(data, successListener, failListener);
		this.runThread(thread);
    }
    
    /**
     * 根据是否设置了线程池，而处理线程的分发
     * @param thread
     */
    private void runThread(final Thread thread) {
    	// Without a pool, each request creates and starts its own thread; with one, the Thread
    	// object serves only as a Runnable on a pool thread and is never started itself.
    	if (this.threadPool == null) {
    		thread.start();
    	} else {
    		this.threadPool.submit(thread);
    	}
    }
    
    /**
     * 使用GET方式连接到服务器的一个线程类
     * 
     */
    private class HttpGETConnectionThread extends Thread {
        private final String[][] data;
        private final OnSuccessListener onSuccess;
        private final OnFailListener onFail;
        /**
         * Set by the String constructor or built on the first run from data; it is also the
         * request string reported to the listeners.
         */
        private String getUrl;
        
        /**
         * @param data			需要发送到服务器的数据，使用String[2][]键值对形式
         * @param onSuccess		此数据发送成功时所对应的监听器
         * @param onFail		此数据发送失败时所对应的监听器
         */
        private HttpGETConnectionThread(final String[][] data, final OnSuccessListener onSuccess, final OnFailListener onFail) {
            this.data = data;
            this.onSuccess = onSuccess;
            this.onFail = onFail;
        }
        
        /**
         *
         * @param get			使用GET方式发送到服务器的URL全路径
         * @param onSuccess		此数据发送成功时所对应的监听器
         * @param onFail		此数据发送失败时所对应的监听器
         */
        private HttpGETConnectionThread(final String get, final OnSuccessListener onSuccess, final OnFailListener onFail) {
            this.data = null;
            this.getUrl = get;
            this.onSuccess = onSuccess;
            this.onFail = onFail;
        }

        @Override
        public void run() {
            HttpURLConnection connetion = null;
            try {
            	// 先构造连接路径
            	if (this.getUrl == null) {		// data不为null, 所以需要处理键值对
            		StringBuilder sb = new StringBuilder(128);
                	sb.append(getMethodPrefix);
                	// Example: data {{"a","1"},{"b","x y"}} appends "a=1|b=x+y" after the prefix.
                	appendStringBuilder(sb, data, "|");		// GET发送时，键值对之间用|分隔
                	this.getUrl = sb.toString();
            	}
            	
                // '|' is not allowed in a URI; sent escaped, the server reads the same query.
                URL url = new URL(this.getUrl.replace("|", "%7C"));
                connetion = (HttpURLConnection) url.openConnection();
                connetion.setConnectTimeout(8000);
                // Only exactly 200 counts as success; any other code, including other 2xx codes
                // such as 204, goes to onFail.
                if (connetion.getResponseCode() != 200) {
                	if (this.onFail != null) {
                		// Listeners receive getUrl with '|' still in it, not the escaped form that
                		// was actually requested.
                		this.onFail.onFail(data, getUrl);
                	}
                } else {
                	if (this.onSuccess != null) {
                		this.onSuccess.onSuccess(data, getUrl);
                	}
                }
            } catch (IOException e) {
            	// Covers a malformed URL as well as connection errors; getUrl is already assigned
            	// by then, so onFail gets the URL that was tried.
            	if (this.onFail != null) {
            		this.onFail.onFail(data, getUrl);
            	}
            } finally {
                // Runs on every outcome and releases the connection once the status is known or
                // the attempt has failed.
                if (connetion != null) {
                    connetion.disconnect();
                }
            }
        }
    }
    
    /**
     * 使用POST方式连接到服务器的一个线程类
     * 
     */
    private class HttpPOSTConnectionThread extends Thread {
        private final String[][] data;
        private final OnSuccessListener onSuccess;
        private final OnFailListener onFail;
        
        /**
         * @param data			需要发送到服务器的数据，使用String[2][]键值对形式
         * @param onSuccess		此数据发送成功时所对应的监听器
         * @param onFail		此数据发送失败时所对应的监听器
         */
        private HttpPOSTConnectionThread(final String[][] data, final OnSuccessListener onSuccess, final OnFailListener onFail) {
            this.data = data;
            this.onSuccess = onSuccess;
            this.onFail = onFail;
        }

        @Override
        public void run() {
            HttpURLConnection connetion = null;
            // Stays null if the failure comes before the body is built, so onFail may receive a
            // null request string.
            String dataStr = null;
            OutputStreamWriter writer = null;
            
            try {
                URL url = new URL(postPath);
                connetion = (HttpURLConnection) url.openConnection();
                // POST allows 16 seconds to connect, twice the GET timeout.
                connetion.setConnectTimeout(16000);
                // Requesting output makes HttpURLConnection send a POST carrying the body written
                // below.
                connetion.setDoOutput(true);
                
                final StringBuilder sb = new StringBuilder();
                // Pairs are joined with '&', so {{"k","a b"},{"n","2"}} becomes "k=a+b&n=2"; apart
                // from the space replacement, keys and values are not encoded.
                appendStringBuilder(sb, data, "&");
                dataStr = sb.toString();
                // Without a charset argument, OutputStreamWriter encodes the body in the platform
                // default charset.
                writer = new OutputStreamWriter(connetion.getOutputStream());
                writer.write(dataStr);
                writer.flush();
                
                // Success is reported only after the response is read; an error status makes
                // getInputStream throw, so onFail runs instead.
                final InputStream is = connetion.getInputStream();	// 读取服务器的响应
                is.close();
                onSuccess.onSuccess(data, dataStr);
            } catch (IOException e) {
            	this.onFail.onFail(data, dataStr);
            } finally {
            	if (writer != null) {
	                try {
						writer.close();
					} catch (IOException e) {
						// A failed close also reports onFail, after onSuccess or after an earlier
						// onFail, so one request can notify listeners twice.
						this.onFail.onFail(data, dataStr);
					}
            	}
                
                if (connetion != null) {
                    connetion.disconnect();
                }
            }
        }
    }
    
    /**
     * 根据键值对的二维数组，在给定的StringBuilder中拼接成“KEY=VALUE|KEY=VALUE”或"KEY=VALUE&KEY=VALUE"等格式，
     * 不含首/尾的分隔符
     * @param sb
     * @param data
     * @param separator
     */
    private static void appendStringBuilder(final StringBuilder sb, final String[][] data, final String separator) {
    	// Entries that are null or not exactly two strings are skipped; a null key or value is
    	// appended as the text "null".
    	for (String[] item : data) {
        	if (item == null || item.length != 2) {
        		continue;	// 不满足键值对形式的直接丢弃
        	}
        	sb.append(item[0]).append('=').append(item[1]).append(separator);
        }
        final int len = sb.length();
        // Deletes exactly one character, so the separator must be a single character for this to
        // strip it.
        sb.delete(len - 1, len);	// 去掉最后一个分隔符
        
        // 将空格替换成+号
        final int newLen = sb.length();
        // The scan covers the whole builder, so in GET mode any spaces in the prefix are turned
        // into '+' as well.
        for (int i = 0; i < newLen; i++) {
        	final char tc = sb.charAt(i);
        	if (tc == ' ') {
        		sb.setCharAt(i, '+');	// 替换不改变sb的长度
        	}
        }
    }
}
