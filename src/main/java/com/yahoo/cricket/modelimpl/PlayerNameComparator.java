/*
 * Orders PlayerProfile objects by first name, using the last name when the first is null, with
 * case-sensitive String.compareTo.
 */
package com.yahoo.cricket.modelimpl;

import java.util.Comparator;

final class PlayerNameComparator implements Comparator
{
	@Override
	public final int compare (Object o1, Object o2) 
	{
		PlayerProfile profile1 = (PlayerProfile) o1;
		PlayerProfile profile2 = (PlayerProfile) o2;
				
		String first = profile1.GetFirstName();
		if(first == null) first = profile1.GetLastName();
		String second = profile2.GetFirstName();
		if(second == null) second = profile2.GetLastName();
		
		return first.compareTo(second);
	}
}
