/*
 * Persists a single notification on/off flag as a SwitchVO under the Serializable_Switch key in
 * the IBOX directory; reads fall back to a built-in default when the record cannot be read.
 */
package com.cydavio.tibxnrdg.xto;

import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.ToolBoxUtils;
import com.cytatro.toolbox.bean.SwitchVO;

public class SwitchControl {

	/**
	 * Writes a fresh record each call, and a failed write is silently dropped.
	 */
	public static void setNotifcationSwitch(boolean isHava) {
		try {
			SwitchVO s = new SwitchVO();
			s.isHaveNotifcation = isHava;
			SerializableUtils.inputSerializableFile(ToolBoxUtils.IBOXDIR, s,YBOXConstants.Serializable_Switch);

		} catch (Exception e) {
	
		}
	}
	public static boolean getNotifcationSwitch() {
		try {
			SwitchVO s = (SwitchVO) SerializableUtils.readSerializableFile(ToolBoxUtils.IBOXDIR, YBOXConstants.Serializable_Switch, SwitchVO.class);
			return s.isHaveNotifcation;
		} catch (Exception e) {
			// Reached on any exception, including a null record whose field access throws; the
			// default is on unless isGPVersion is set.
			return NotifcationSwitchDefaultLogic();
		}
	}
	
	public static boolean NotifcationSwitchDefaultLogic() {

		if (!YBOXConstants.isGPVersion) {
			return true;
		} else {
			return false;
		}
	}

	public static SwitchVO getNotifcationSwitchVO() {
		try {
			SwitchVO s = (SwitchVO) SerializableUtils.readSerializableFile(ToolBoxUtils.IBOXDIR,
					YBOXConstants.Serializable_Switch, SwitchVO.class);
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
