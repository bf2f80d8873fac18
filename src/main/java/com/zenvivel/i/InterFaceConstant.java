/*
 * Shared integer codes for results, open and close status, network type, sing type and source id.
 * Values repeat across groups, so each code only means something within its own group.
 */
package com.zenvivel.i;

public class InterFaceConstant {

	public static final int RESULT_OK = 1;

	public final static int STATUS_OPEN = 1;

	public final static int STATUS_CLOSE = 2;

	public final static int NET_WORK_TYPE_WIFI = 1;
	public final static int NET_WORK_TYPE_NO_WIFI = 2;
	

	public final static int SING_TYPE_INCOMMING = 1;
	
	public final static int SING_TYPE_GOING = 2;
	
	public final static int SOURCE_ID_DOWNLOAD = 1;

	public final static int SOURCE_ID_LOACAL = 2;

	public final static int SOURCE_ID_PHOTO = 3;
}
