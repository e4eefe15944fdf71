/*
 * Carries an integer event id together with an untyped payload object.
 */
package com.ralvonia.tools.eventbus;

 public  class CareEvent {
	 
	public int what;
	public Object paramObj;
	
	public CareEvent(int w, Object object)
	{
		what = w;
		paramObj = object;
	}
}
