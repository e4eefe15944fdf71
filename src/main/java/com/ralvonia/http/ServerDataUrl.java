/*
 * Builds the relative login route /AppLogin/flag/pass1 from its two arguments.
 */
package com.ralvonia.http;

public class ServerDataUrl {
	public static String GetLogin(String flag, String pass1) {
		return "/AppLogin/" + flag + "/" + pass1;
	}

}
