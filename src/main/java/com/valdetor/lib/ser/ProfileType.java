/*
 * Maps the two profile kinds to lowercase names and back, matching names without regard to case.
 */
package com.valdetor.lib.ser;

public enum ProfileType
{
	PROFILE_NORMAL(0),  
	PROFILE_VIP(1);
	
	int value;
	private ProfileType(int value)
	{
		this.value = value;
	}
	
	@Override
	public String toString()
	{
		switch(value)
		{
		case 0:
			return "normal";
		case 1:
			return "vip";
		default:
			return super.toString();
		}
	}
	
	/**
	 * Returns null for unknown names; a null name throws NullPointerException.
	 */
	public static ProfileType fromName(String name)
	{
		if(name.equalsIgnoreCase("normal"))
		{
			return ProfileType.PROFILE_NORMAL;
		}
		else if(name.equalsIgnoreCase("vip"))
		{
			return ProfileType.PROFILE_VIP;
		}
		
		return null;
	}
	
}
