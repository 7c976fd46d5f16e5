package nornevik.app.todobox.etc;

/**
* Logging helper that writes all messages under a common tag.
*/
public class Log {
	public static final boolean LOGV = false;

	private static final boolean DEBUG = false;

	/** 
	* Logging tag used for all components.
	*/
	public static final String LOGTAG = "TodoBox";
	 
	/**
	* Send a VERBOSE message to the log
	* @param msg - message to send to the log
	*/
	public static void v(String msg){
		android.util.Log.v(LOGTAG, msg);
	}

	/**
	* Send a ERROR message to the log
	* @param msg - message to send to the log
	*/
	public static void e(String msg){
		android.util.Log.e(LOGTAG, msg);
	}

	/**
	* Send an exception message to the log
	* @param msg - message to send to the log
	* @param e - exception to send to the log
	*/
	public static void e(String msg, Throwable e){
		// Also logs the exception's stack trace.
		android.util.Log.e(LOGTAG, msg, e);
	}
 }
