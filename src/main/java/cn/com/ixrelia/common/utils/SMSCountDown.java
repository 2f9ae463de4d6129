/*
 * Runs a seconds countdown on a "get verification code" button. It also lets the countdown survive
 * leaving and returning to a screen. An instance disables the button and starts a background
 * thread, which posts one message per second to a Handler that rewrites the button text. When the
 * count reaches zero, the button is re-enabled. The static time and start fields carry state
 * between screens. back or iNull parses the seconds from the button text and stamps the moment.
 * setLogdingBtnTime subtracts the elapsed seconds and resumes, while setBtnTime resumes from the
 * saved time without that subtraction.
 */
package cn.com.ixrelia.common.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * 短信倒计时
 * 
 */
public class SMSCountDown {
	/**
	 * 每一次启动操作，时间要持续多长，秒为单位
	 */
	public static final int ONCE_COUNTTIME = 60;
	/**
	 * 记录控件倒计时的剩余时间（秒）
	 */
	public static int time = 0;
	/**
	 * 记录当前时间
	 */
	public static long start = 0;
	/**
	 * 倒计时的剩余时间（单位：秒）
	 */
	private int remaintime;
	/**
	 * 显示倒计时剩余时间的控件
	 */
	private Button mGetPhoneCodeBtn;

	/**
	 * 倒计时剩余时间显示的控件渲染
	 */
	private Handler mHandler = new Handler() {
		// The Handler is bound to the looper of the thread that built this instance. Button
		// updates are therefore safe only when SMSCountDown is created on the main thread.
		public void handleMessage(Message msg) {
			// arg1 0 is the end signal. It restores the idle text and clears the static time, so a
			// later resume does not restart a finished countdown.
			if (msg.arg1 == 0) {
				mGetPhoneCodeBtn.setEnabled(true);
				mGetPhoneCodeBtn.setText("获取验证码");
				time = 0;
			} else {
				mGetPhoneCodeBtn.setText(msg.arg1+"秒后重新获取");
			}
		}
	};
	/**
	 * 子线程倒计时一秒渲染一次
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// A remaintime set through setRemaintime takes priority. Otherwise the full 60 seconds
			// is used. For example, remaintime 3 sends 3, 2 and 1 one second apart, then 0.
			if (remaintime > 0) {
				for (int count = remaintime; count >= 0; count--) {
					Message msg = new Message();
					if (count == 0) {
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					} else {
						msg.arg1 = count;
						mHandler.sendMessage(msg);
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				for (int count = ONCE_COUNTTIME; count >= 0; count--) {
					Message msg = new Message();
					if (count == 0) {
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					} else {
						msg.arg1 = count;
						mHandler.sendMessage(msg);
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	/**
	 * 倒计时启动函数
	 * @param aGetPhoneCodeBtn
	 *            需要显示倒计时信息的控件
	 */
	public void getTime(Button aGetPhoneCodeBtn) {
		// The button is stored before the thread starts, because the handler's first message
		// dereferences it.
		mGetPhoneCodeBtn =aGetPhoneCodeBtn;
		aGetPhoneCodeBtn.setEnabled(false);
		new Thread(mRunnable).start();
	}

	/**
	 * 重定义倒计时的剩余时间（单位：秒）
	 * @param remaintime
	 */
	public void setRemaintime(int remaintime) {
		this.remaintime = remaintime;
	}

	/**
	 * 该控件倒计时的补充函数
	 * 适用于login方式
	 * @param mGetCodeBtn
	 */
	public static void setLogdingBtnTime(Button mGetCodeBtn) {
		if (time == 0) {
			
		} else {
			// 如果有过往的操作记录
			long end = System.currentTimeMillis();// 当前时间
			// Whole seconds since back() or iNull() stamped start. For example, time 45 with 20 s
			// passed restarts the countdown at 25.
			int passtime = (int) ((end - start)/ 1000); // 已经锁定时间
			// If time is 45 and 50 s have passed, passtime is not below time. Both fields are then
			// cleared, and no thread starts.
			if(passtime<time){
				//可以补充倒计时
				SMSCountDown newInstance =new SMSCountDown();
				newInstance.setRemaintime(time-passtime);
				newInstance.getTime(mGetCodeBtn);
				time = 0;
				start = 0;
			}else{
				// 倒计时已经结束，按钮保持可用
				time = 0;
				start = 0;
			}
		}
		
	}

	/**
	 * 该控件倒计时的补充函数
	 */
	public static void setBtnTime(Button mGetCodeBtn) {
		// A zero time starts a fresh 60-second run. Otherwise the run starts from the saved
		// seconds with no elapsed-time correction.
		if (time == 0) {
			SMSCountDown newInstance = new SMSCountDown();
			newInstance.getTime(mGetCodeBtn);
		} else {
			SMSCountDown newInstance = new SMSCountDown();
			newInstance.setRemaintime(time);
			newInstance.getTime(mGetCodeBtn);
			time = 0;
		}
	}

	/**
	 * 记录该控件倒计时的剩余时间
	 * 
	 * @param mGetCodeBtn
	 *            显示倒计时信息的控件
	 */
	public static void back(Button mGetCodeBtn) {
		// Saves the seconds shown on the button, and stamps start so that setLogdingBtnTime can
		// later subtract the time spent away.
		if("0".equals(getRemainTime(mGetCodeBtn))){
			time = 0;
		}else{
			time = Integer.parseInt(getRemainTime(mGetCodeBtn));
		}
		start = System.currentTimeMillis() ;
	}
	/**
	 * 获取剩余时间
	 * @param mGetCodeBtn
	 * @return
	 */
	private static String getRemainTime(Button mGetCodeBtn) {
		String buttonStr = mGetCodeBtn.getText().toString();
		
		String remaintime = "0";

		// Both idle texts give "0". Any other text, such as "12秒后重新获取", goes to
		// CcFormatStr.getRemainTime to pull out the seconds.
		if ("获取验证码".equals(buttonStr) || "重新获取".equals(buttonStr)) {
			
		} else {
			remaintime = CcFormatStr.getRemainTime(buttonStr);
		}		
		return remaintime;
	}

	/**
	 * 在该Activity的onResume()方法 进行调用
	 * 补充倒计时
	 * @param mGetCodeBtn
	 */
	public static void iNull(Button mGetCodeBtn) {
		// A null or empty result leaves the previous time unchanged, but start is stamped in every
		// case.
		if ("0".equals(getRemainTime(mGetCodeBtn))) {
			time = 0;
		} else if (getRemainTime(mGetCodeBtn) == null
				|| "".equals(getRemainTime(mGetCodeBtn))) {

		} else {
			time = Integer.parseInt(getRemainTime(mGetCodeBtn));
		}
		start = System.currentTimeMillis(); // 系统当前的时间
	}

	/**
	 * 确认该控件是否正在倒计时
	 * @param mGetCodeBtn
	 * @return
	 */
	public static boolean isCountDown(Button mGetCodeBtn) {
		// True only when the button text yields a seconds value other than "0".
		return !"0".equals(getRemainTime(mGetCodeBtn))
				&& getRemainTime(mGetCodeBtn) != null
				&& !"".equals(getRemainTime(mGetCodeBtn));
	}
}
