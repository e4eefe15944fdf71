/*
 * Defines integer ids for app-wide events so that senders and receivers agree on which event a
 * message carries.
 */
package com.ralvonia.tools.eventbus;

/**
 * 全局事件的ID
 */
public class EventConstant {
    
	public static final int E_LOCATION_SUCCESS = 0x01; // 定位完成
	public static final int E_LOCATION_FAILD = 0x02; // 定位失败
	public static final int E_COMMITSMS_ERROR = 0x03; // 短信验证失败
	public static final int E_UPDATE_EDITINFO = 0x04; // 更新资料
	public static final int E_CREATE_LABEL = 0x05; // 创建标签页
	public static final int E_CREATE_INTEREST = 0x06; // 创建兴趣页
	public static final int E_LOGIN_OUT = 0x07; // 退出登陆
	public static final int E_TRADE_LIST = 0x08; // 完善个性资料编辑tag
	public static final int E_LOCATION_LIST = 0x09; // 列表显示地点的
	/**
	 * These are hexadecimal literals, so 0x010 is 16 and the ids go on from 17 to 21; nothing lies
	 * between 9 and 16, and a new id must not reuse any existing value.
	 */
	public static final int E_ADD_CAR_SUCCESS = 0x010; 
	public static final int E_UPLOAD_PHOTO_SUCCESS = 0x011; 
	public static final int E_UPLOAD_INFOR_SUCCESS = 0x012; 
	public static final int E_SET_DEFAULT_SUCCESS = 0x013; //设置默认车成功
	public static final int E_PICTURE_UPLOADING = 0x014; //正在上传图片
	public static final int E_PICTURE_FINISH = 0x015;
}
