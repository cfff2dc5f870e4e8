package com.yahoo.cricket.modelimpl;

//RecentMatchInfo
public class RecentMatchInfo extends MatchInfo
{
	//Album Info
	private AlbumInfo iAlbumInfo;
	
	//Recent matches will always be false
	@Override
	public boolean IsLiveMatch()
	{
		return false;
	}
	
	//Set Album Info
	public void SetAlbumInfo(AlbumInfo aAlbumInfo)
	{
		iAlbumInfo = aAlbumInfo;
	}
	
	//Get album info
	public AlbumInfo GetAlbumInfo()
	{
		return iAlbumInfo;
	}
	
	//Update
	@Override
	public void Update(MatchInfo aMatch)
	{
		if(aMatch != null)
		{
			// Squads are taken only when none is held yet, so an existing squad is never replaced.
			if(iTeam1Squad == null)
			{
				iTeam1Squad = aMatch.GetTeam1Squad();
			}
			
			if(iTeam2Squad == null)
			{
				iTeam2Squad = aMatch.GetTeam2Squad();
			}
			
			iLocation = aMatch.iLocation;
			iCountry = aMatch.iCountry;
			iMatchNum = aMatch.iMatchNum;
			// Both team infos must already be set here, or this throws.
			iTeamInfo1.UpdateInfo(aMatch.iTeamInfo1);
			iTeamInfo2.UpdateInfo(aMatch.iTeamInfo2);
			UpdateStatus(aMatch.Status());
			
			// For a new match innings might be not present.
			if(aMatch.TotalInnings() > iInnings.size())
			{
				MatchInningsInfo lInfo;
				MatchInningsInfo lCur;
				for(int i =0;i<aMatch.iInnings.size();i++)
				{
					boolean lFound = false;
					
					lInfo=(MatchInningsInfo)aMatch.iInnings.elementAt(i);//new Innings
					
					for(int j=0;j<iInnings.size();j++)
					{
						lCur=(MatchInningsInfo)iInnings.elementAt(j);//current Innings
						// Innings are matched by number, and a match is updated in place.
						if(lCur.iInnsNum == lInfo.iInnsNum)
						{
							lCur.SetParentMatchInfo(this);
							lCur.Update(lInfo);
							lFound = true;
							break;
						}
					}
					if(!lFound)
					{
						// iCurInnings always points to the highest innings number added so far.
						if(iCurInnings != null)
						{
							if(iCurInnings.InngsNum() < lInfo.iInnsNum)
							{
								iCurInnings = lInfo;
							}
						}
						else
						{
							iCurInnings = lInfo;
						}
						
						// New innings go to the front, so later-added innings come before earlier
						// ones.
						iInnings.insertElementAt(lInfo, 0);
					}
					
				}
			}
			
			// Every held innings is then refreshed from the incoming match, looked up by its
			// number.
			for(int i =0;i<iInnings.size();i++)
			{
				MatchInningsInfo lInfo = (MatchInningsInfo)iInnings.get(i);
				MatchInningsInfo lCur = aMatch.Innings(lInfo.iInnsNum);
				lInfo.Update(lCur);
			}
		}
	}

	// Will return true if match started.
	@Override
	public boolean IsMatchStarted()
	{
		// Match started only after the toss info is updated.
		if(null != this.iTossInfo)
		{
			return true;
		}
		
		return false;
	}
		
	/** 
     * Will be set if stopped, otherwise not set.
     * @return true : If match is in stopped state.
     */
	@Override
	public boolean IsMatchStopped()
	{
		// iStatus must be non-null. The comparison is exact and case-sensitive.
		if(iStatus.equals("PlayStopped"))
		{
			return true;
		}
		return false;
	}
	
	// Will return true if the match result type is 1 (won).
	@Override
	public boolean IsMatchResultWon()
	{
		if(iResult != null && iResult.GetMatchResult() != null)
		{
			if(iResult.GetMatchResult().GetResultType() ==1)
			{
				return true;
			}
		}
		return false;
	}
		
	// Will return true if match completed.
	@Override
	public boolean IsMatchCompleted()
	{
		if (iResult != null)
			return true;
		else
			return false;
	}
	
	// Reports the "post" status as "Match ended"
	@Override
	public String Status()
	{
		// Needs a non-null iStatus. Any other value is returned unchanged.
		if(iStatus.equals("post"))
		{
			return "Match ended";
		}
		else
		{
			return iStatus;
		}
	}
	
	//Override getcurrentscore
	@Override
	public String GetCurrentScore()
	{
		// A recent match always reports an empty current score.
		return "";
	}
}
