/*
 * Declares asynchronous clock syncing, reported through a SynchronousClocksObserver that also
 * supplies the session id, channel and user id. The observer gets onStart, then onSyncing with a
 * SYNCING_CODE stage value, then either onFinish with a success code or onFail with an error code.
 */
package com.torvonix.android.zdclock.logic;

public interface ISynchronousClocksLogic {
	
	/**
	 * Stage codes 1004 to 1010 passed to onSyncing; they do not overlap the result codes below.
	 */
	public static final int SYNCING_CODE_GET_LAST_TIME = 1004;
	public static final int SYNCING_CODE_MERGE_CLOCK_DATA = 1005;
	public static final int SYNCING_CODE_MERGE_STRIKE_DATA = 1006;
	public static final int SYNCING_CODE_MERGE_DATA = 1007;
	public static final int SYNCING_CODE_GET_SERVER_DATA = 1008;
	public static final int SYNCING_CODE_COMBINATION_LOCAL_DATA = 1009;
	public static final int SYNCING_CODE_GET_SERVER_TIME = 1010;
	
	
	/** 已同步 */
	public static final int RESULT_CODE_SUCCESS = 200;

	/** 接口调用失败 */
	public static final int RESULT_CODE_INTERFACE_FAIL = 500;

    /** 不需同步 */
    public static final int SUCCESS_CODE_NO_NEED_SYNC = 1001;
    /** 正常同步 */
    public static final int SUCCESS_CODE_NORMAL = 1002;
    /** 需要同步 */
    public static final int RESULT_CODE_NEED_SYNC = 1003;


	/** 参数错误 */
	public static final int RESULT_CODE_ILLEGAL_PARAMETER = 601;

	/** 服务器不可用 */
	public static final int RESULT_CODE_SERVER_UNAVAILABLE = 602;

	/** 用户没有登录 */
	public static final int RESULT_CODE_NOT_LOGGED_IN = 603;

	/**
	 * Automatic variant of doSynchronousClocksAsync, taking the same observer type.
	 */
	void doAutoSynchronousClocksAsync(SynchronousClocksObserver observer);

    /**
     * 异步同步闹钟
     * @param observer 用来描述与该次同步相关的环境，并暴露相应的回调函数，在同步的时候进行回调。
     */
    void doSynchronousClocksAsync(SynchronousClocksObserver observer);

    /**
     * 绑定一个同步观察者，如果当前有正在执行的同步，只有绑定了同步观察者，这个观察者的所暴露的相应回调才会被调用
     * @param observer 与当前同步相关的环境，并暴露相应的回调函数。
     */
    void bindSyncObserver(SynchronousClocksObserver observer);

	/**
	 * 用户登出前，先同步闹钟
	 */
	void beforeLogoutSyncClocks(SynchronousClocksObserver observer);

	/**
	 * 是否正在进行闹钟数据同步
	 */
	boolean isSynchronousing();
	
	/**
	 * Callers implement this: the three getters supply context for the sync, and the four
	 * callbacks report progress and outcome.
	 */
	public static interface SynchronousClocksObserver {
		/** 返回当次同步使用的会话ID */
		String getSessionId();

		/** 返回同步使用的渠道 */
		String getChannel();

		/** 返回同步闹钟的用户ID */
		String getUserId();

		/**
		 * 在同步开始前被回调
		 */
		void onStart();

		/**
		 * 在同步过程中被回调
		 * @param status 当前同步处于哪个阶段
		 */
		void onSyncing(int status);

		/**
		 * 在同步成功后被回调
         * @param result 取值范围：RESULT_CODE_SUCCESS、SUCCESS_CODE_NO_NEED_SYNC、SUCCESS_CODE_NORMAL
		 */
		void onFinish(int result);

		/**
		 * 在同步失败后被回调
		 * @param errorCode 错误码
		 */
		void onFail(int errorCode);
	}
}
