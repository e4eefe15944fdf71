/*
 * Holds absolute endpoint URLs and image folder prefixes, each formed by appending a route to
 * getServerUrl(). The constants are computed once, when the class is initialized. The
 * ralvonia.server system property must therefore be set before this class or HttpService, whose
 * SERVICE_URL also calls getServerUrl(), is first used.
 */
package com.ralvonia.http;

public class RalvoNiaHelper {
	public static final String RegisterUserUrl = getServerUrl()
			+ "/C_Userinfo/RegisterUser";
	public static final String UpdateUserUrl = getServerUrl()
			+ "/C_Userinfo/UpdateUser";
	public static final String UpdatePassUrl = getServerUrl()
			+ "/C_Userinfo/UpdatePass";
	public static final String IndustryUrl = getServerUrl()
			+ "/C_Userinfo/GetTradeList";
	public static final String GetUserLabelUrl = getServerUrl()
			+ "/C_Userinfo/GetUserLabel";
	public static final String CreateLabelUrl = getServerUrl()
			+ "/C_Userinfo/AddUserLabel";
	public static final String SelectLabelUrl = getServerUrl()
			+ "/C_Userinfo/UpdateSelectUserLabel";
	public static final String GetFunctionUrl1 = getServerUrl()
			+ "/C_Call/GetCallTopParam";
	public static final String GetFunctionUrl2 = getServerUrl()
			+ "/C_Call/GetCallSecondParam";
	public static final String UploadImageUrl = getServerUrl()
			+ "/C_Userinfo/UploadPhotoFile";
	public static final String GetMyCarsUrl = getServerUrl()
			+ "/C_Cars/GetMyCars";
	public static final String GetLocationUrl = getServerUrl()
			+ "/C_Userinfo/GetAllLocation";
	public static final String AddCarUrl = getServerUrl()
			+ "/C_Cars/AddCarsInfo";
	
	public static final String setDefaultCarUrl = getServerUrl()
			+ "/C_Cars/UpdateDefaultCar";
	
	public static final String AddCallInfoUrl = getServerUrl()
			+ "/C_Call/AddCallInfo";
	
	public static final String AddCallInfoPicUrl = getServerUrl()
            + "/C_Call/AddCallInfoWithPic";
	public static final String DeleteCarUrl = getServerUrl()
            + "/C_Cars/DeleteCar";
	/**
	 * Nothing is cached here: each call reads the property again, so HttpSet sees a value set
	 * later even though the constants in this class do not.
	 */
	public static String getServerUrl(){
		// -Dralvonia.server=http://127.0.0.1:8010 points every server address at another machine
		return System.getProperty("ralvonia.server", "http://203.0.113.1:8010");
	}
	/**
	 * The three image prefixes end in a slash, so a file name can be appended to them directly.
	 */
	public static final String HEADIMAGE=getServerUrl()+"/photoPic/";
	public static final String SMALLIMAGE=getServerUrl()+"/smallPic/";
	public static final String BIGIMAGE=getServerUrl()+"/bigPic/";
	
}
