/*
 * Static Android helpers: two debounce checks for buttons and menus, keyboard hiding, a
 * soft-input-mode check, status-bar toggling, HTML tag stripping, and stack-trace capture into a
 * String. The only state is the two last-click times, held in static fields shared by every
 * caller.
 */
package com.melneza.toolbox.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用工具类
 */
public class Utils {
	/**
	 * Both start at 0, so the first check compares against the epoch and reports a single click.
	 */
	private static long lastClickTime, lastMenuClickTime;

	/**
	 * 防止按钮快速双击事件
	 * 
	 * @return true 双击 false 非双击
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap under 500 ms counts as a double click. Resetting to 0 makes the next click start
		// fresh, so clicks at t, t+300 and t+400 give false, true and false.
		if (timeD < 500) {
			lastClickTime = 0;
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 快速双击判断(menu)
	 * 
	 * @return true 双击 false 非双击
	 */
	public static boolean isMenuDoubleClickTime() {
		long time = System.currentTimeMillis();
		long timeD = time - lastMenuClickTime;
		// Same scheme with a 300 ms window and its own field, so menu and button checks don't
		// affect each other.
		if (timeD < 300) {
			lastMenuClickTime = 0;
			return true;
		}
		lastMenuClickTime = time;
		return false;
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param mEditText
	 *            EditText
	 */
	public static boolean closeKeyboard(View mEditText, Context mContext) {
		if (mEditText == null) {
			return false;
		}
		// mContext must be non-null. Flag 0 asks for no extra hide behaviour, and the method
		// returns whatever hideSoftInputFromWindow returns.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	/**
	 * 判断键盘显示状态
	 * 
	 * @return boolean 为true键盘显示，false隐藏
	 */
	public static boolean isShowKeyboard(Activity context) {
		boolean result = false;
		WindowManager.LayoutParams params = context.getWindow().getAttributes();
		// 0 means no SOFT_INPUT_STATE or SOFT_INPUT_ADJUST bits are set in the window's declared
		// mode; the check reads that setting, not the keyboard on screen.
		result = (params.softInputMode == 0);
		return result;
	}

	/**
	 * 设置屏幕显示和隐藏状态栏
	 */
	public static void hideStatusBar(boolean hideStatusBar, boolean isNoLimits, Activity activity) {
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		if (hideStatusBar) {
			if (isNoLimits) {
				window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 隐藏状态栏前，应先设置此flag
			}
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			if (isNoLimits) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 显示状态栏前，应先清除此flag
			}
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 格式化富文本
	 */
	public static String Html2Text(String html) {
		// 过滤<script>和<style>标签及其内容，再去掉其余标签
		String newHtml = "";
		try {
			String regex = null;
			Pattern p = null;
			Matcher m = null;
			{
				// The lazy [\s\S]*? stops at the first closing tag, so two script blocks are
				// removed separately and the text between them is kept. CASE_INSENSITIVE also
				// catches <SCRIPT>.
				regex = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>";
				p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
				m = p.matcher(html);
				newHtml = m.replaceAll(""); // 过滤script标签
			}
			{
				regex = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>";
				p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
				m = p.matcher(newHtml);
				newHtml = m.replaceAll(""); // 过滤style标签
			}

			{
				// Once scripts and styles are gone, every complete <...> tag is removed, e.g.
				// "<p>Hi</p>" becomes "Hi".
				regex = "<[^>]+>";
				p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
				m = p.matcher(newHtml);
				newHtml = m.replaceAll("");
			}
			// Removes a tag left unclosed, from its < up to the next > or the end of the text,
			// e.g. "Hi<br" becomes "Hi".
			regex = "<[^>]+";//过滤<br
			p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			m = p.matcher(newHtml);
			newHtml = m.replaceAll("");
		} catch (Exception e) {

		}

		// A null html makes matcher throw, the exception is caught, and the result is then "".
		// Entities such as &amp; are left as they are.
		return newHtml;
	}

	/**
	 * 获取异常的堆栈信息
	 */
	public static String getStackTraceString(Throwable e) {
		// null gives an empty string instead of a trace.
		if (e == null) {
			return "";
		}
		// printStackTrace writes the trace, including its causes, into the in-memory writer, and
		// that buffer becomes the result.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}

}
