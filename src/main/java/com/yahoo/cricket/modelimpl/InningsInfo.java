/*
 * Models one innings of a scorecard: setBatsmen and setPlayers load line-ups into id- and
 * role-keyed tables, and setBatsmen normalises the statuses "2" and "3" so that one batsman is
 * tracked as striker and one as non-striker. Pagers read those tables back through applyProfile,
 * which copies profile data onto each batsman when a profile lookup is set. getSummary fills the
 * shared BatsmanPair with the current pair on each call, and refresh, loadMore and cancel each
 * clear one listener slot.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.AbstractPager;
import com.yahoo.cricket.data.BatsmanListener;
import com.yahoo.cricket.data.BatsmanPair;
import com.yahoo.cricket.data.BatsmanRecord;
import com.yahoo.cricket.data.CricketSource;
import com.yahoo.cricket.data.PairListener;
import com.yahoo.cricket.data.Refreshable;
import com.yahoo.cricket.data.ResetListener;
import com.yahoo.cricket.data.Sortable;
import com.yahoo.cricket.data.Team;
import com.yahoo.cricket.data.UpdateListener;

import java.util.Hashtable;
import java.util.Vector;

public final class InningsInfo implements CricketSource {

    public InningsInfo() {

    }


    /**
     * Copies dismissal, status, scoring figures and the striker flag only; names and profile
     * fields of the target stay unchanged.
     */
    public static void copyDetails( BatsmanDetails source, BatsmanDetails target ) {

        target.SetDismissalDetails( source.DismissalDetails() );
        target.SetStatus( source.GetStatus() );
        target.SetRuns( source.GetRuns() );
        target.SetBallsFaced( source.GetBallsFaced() );
        target.SetNumberOfFours( source.GetNumberOfFours() );
        target.SetNumberOfSixers( source.GetNumberOfSixers() );
        target.SetStrikeRate( source.GetStrikeRate() );
        target.setShowStriker ( source.getShowStriker() );

    }


    /**
     * The five text slots map in order to wickets, team name, score, team code and innings id.
     */
    @Override
    public final String getPrimaryText() {

        return wickets;

    }


    @Override
    public final String getSecondaryText() {

        return teamName;

    }


    @Override
    public final String getTertiaryText() {

        return score;

    }


    @Override
    public final String getQuaternaryText() {

        return teamCode;

    }


    @Override
    public final String getQuinaryText() {

        return inningsId;
    }


    /**
     * Each call makes a new BatsmanIterator and replaces the stored one; null comes back only when
     * the id table is missing.
     */
    @Override
    public final AbstractPager getPager() {
        if( null == batsmenById ) {

            return null;

        }

        batsmenIterator = new BatsmanIterator( this );

        return batsmenIterator;
    }


    /**
     * Null when there is no player list or it is empty, so callers must check before paging.
     */
    @Override
    public final AbstractPager getSecondaryPager() {
        if( ( null == players ) || ( 0 == players.size() ) ) {

            return null;

        }

        playersIterator = new PlayerIterator( this );

        return playersIterator;
    }

    /**
     * Looks up by the record's role in a table that setBatsmen keys by GetId, so a batsman is
     * found only when the role equals an id; a null record or role throws.
     */
    public final BatsmanDetails findBatsman( BatsmanRecord ball ) {

        return (BatsmanDetails)batsmenById.get( ball.getRole() );

    }

    /**
     * Only drops the ball handler; no data is reloaded.
     */
    @Override
    public final void refresh() {

        ballHandler = null;

    }


    /**
     * Only drops the innings handler.
     */
    @Override
    public final void loadMore() {

        inningsHandler = null;

    }


    /**
     * The listener runs before the pair is stored, so a listener that calls getSummary during the
     * callback still sees the previous pair.
     */
    public final void setSummary( BatsmanPair pair ) {

        if( wicketHandler != null ) {

            wicketHandler.onPairLoaded( pair );

        }

        summary = pair;

    }

    @Override
    public final void setBatsmanListener( BatsmanListener handler ) {

        matchHandler = handler;

    }

    /**
     * Clears the listener that setBatsmanListener installed.
     */
    @Override
    public final void cancel() {

        matchHandler = null;

    }


    @Override
    public final void setPairListener( PairListener listener ) {

        wicketHandler = listener;

    }


    /**
     * Status "2" makes the batsman the striker and "3" the non-striker, but only when a profile is
     * found; a null status throws NullPointerException.
     */
    final void applyProfile( BatsmanDetails info ) {

        PlayerProfile profile;

        if( null == info ) {

            return;

        }

        if( null == profiles ) {

            return;

        }

        profile = profiles.findPlayer( info.GetId() );

        if( null != profile ) {

            if( info.GetStatus().equals( "2" ) ) {

                striker = info;

            } else if( info.GetStatus().equals( "3" ) ) {

                 nonStriker = info;

            }

            // Extract profile data if available.
            info.SetBattingStyle( profile.GetBattingStyle() );
            info.SetBowlingStyle( profile.GetBowlingStyle() );
            info.SetFullName( profile.GetFullName() );
            info.SetShortName( profile.GetShortName() );
            info.SetMediumName( profile.GetMediumName() ) ;
            info.SetGender( profile.GetGender() ) ;
            info.SetBirthDate( profile.GetBirthDate() ) ;
            info.SetThumbnailUrl( profile.GetThumbnailUrl() ) ;
            info.SetAge( profile.Age() );

        }

    }

    public final void setScore( String values ) {
        score = values;
    }

    public final void setStatus( String news ) {
        status = news;
    }

    /**
     * A null list is ignored and the old line-up kept. A second "2" is demoted to "3" and made
     * non-striker; a second "3" is promoted to "2" and made striker. For statuses 2, 2, 3 the
     * first is striker, the second becomes non-striker as "3", and the third, with no "3" seen
     * yet, then replaces it as non-striker.
     */
    public final void setBatsmen( Vector list ) {

        if( null == list ) {

            return;

        }

        boolean sawStriker = false;
        boolean sawNonStriker = false;

        for( int i = 0; i < list.size(); i++ ) {

            BatsmanDetails info = ( BatsmanDetails ) list.elementAt( i );

            BatsmanDetails foo = this.striker;

            if( info.GetStatus().equals( "2" ) ) {

                if( sawStriker ) {

                    nonStriker = info;

                    info.SetStatus( "3" );

                    info.setShowStriker( false );

                } else {

                    striker = info;

                    sawStriker = true;

                }

            } else if( info.GetStatus().equals( "3" ) ) {

                if( sawNonStriker ) {

                    striker = info;

                    info.SetStatus( "2" );

                    // striker was just set to info, so it is the promoted batsman whose striker
                    // flag is cleared.
                    striker.setShowStriker( false );

                } else {

                    nonStriker = info;

                    sawNonStriker = true;
                }

            }

            // The table is not cleared between calls; a repeated id keeps the later batsman and a
            // null id throws.
            batsmenById.put( info.GetId(), info );

        }

        // The list is stored only after every status in it has been normalised.
        batsmen = list;

    }

    public final void setInningsId( String id ) {

        inningsId = id;
    }

    public final void setTeamCode( String code ) {

        teamCode = code;

    }

    public final void setTeamName( String name ) {

        teamName = name;

    }

    public final void setWickets( String count ) {

        wickets = count;

    }

    /**
     * A null list is stored as is; the role table is not cleared, and a repeated role keeps the
     * later record.
     */
    public final void setPlayers( Vector list ) {

        players = list;

        if( players != null ) {

            for( int i = 0; i < players.size(); i++ ) {

                BatsmanRecord pair = ( BatsmanRecord ) players.get( i );

                playersById.put( pair.getRole(), pair );

            }

        }

    }

    public final String getWickets() {

        return wickets;

    }

    public final String getScore() {

        return score;

    }

    public final String getTeamCode() {

        return teamCode;

    }

    public final String getTeamName() {

        return teamName;

    }

    @Override
    public final Team getTeamInfo() {

        return team;

    }

    /**
     * Each call rewrites the shared pair with the current striker and non-striker and refreshes
     * their profile data; a null summary comes back as null.
     */
    public final BatsmanPair getSummary() {

        if( summary != null ) {

            summary.setFirst( striker );
            applyProfile( striker );
            summary.setSecond( nonStriker );
            applyProfile( nonStriker );

        }

        return summary;

    }


    // Subordinates
    AbstractPager playersIterator;

    AbstractPager batsmenIterator;

    // Properties
    String inningsId = Integer.toString( 0 );

    /**
     * Text fields start as the four-letter string "null", not a null reference; inningsId starts
     * as "0".
     */
    String teamName = "null";

    String teamCode = "null";

    String score = "null";

    String wickets = "null";

    String overs = "null";

    String extras = "null";


    // Handlers
    UpdateListener inningsHandler = null;

    ResetListener ballHandler = null;

    Refreshable overHandler = null;

    BatsmanListener matchHandler = null;

    /**
     * Told of each new pair by setSummary.
     */
    PairListener wicketHandler = null;

    Sortable runHandler = null;


    // Mode
    String status = "null";


    // Support
    PlayerProfileLookup profiles = null;


    // Summary
    BatsmanPair summary = new BatsmanPair();
    // Lineup
    Vector batsmen;
    Vector players;

    // Top 2 batsmen
    BatsmanDetails striker;
    /**
     * striker and nonStriker are set by setBatsmen and applyProfile and read by getSummary.
     */
    BatsmanDetails nonStriker;


    // Cache
    Hashtable batsmenById = new Hashtable();
    /**
     * Keyed by role; PlayerIterator uses the same role to find the matching batsman in
     * batsmenById.
     */
    Hashtable playersById = new Hashtable();

    // Team
    TeamInfo team;

}
