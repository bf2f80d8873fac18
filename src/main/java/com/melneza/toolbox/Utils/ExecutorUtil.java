package com.melneza.toolbox.Utils;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class ExecutorUtil {

	/** The pool the SDK's tasks run on, side by side. */
	public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
}
