/*
 * Extends Result with an integer checked value, exposed both as a public field and through
 * accessors.
 */
package com.zenvivel.i.entity.checknickname;

import com.zenvivel.i.entity.Result;

public class CheckNicknameResult extends Result {
	public int checked;

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}
}
