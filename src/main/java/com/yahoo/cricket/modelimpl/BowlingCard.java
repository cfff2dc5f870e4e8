/*
 * Holds one team's bowling figures: setBowlers stores the list, indexes it by id and marks the
 * bowler now bowling, while applyProfile copies name, style, age and thumbnail data from a player
 * profile lookup onto a bowler. Pagers and lookups by ball both pass their results through
 * applyProfile, so profile data lands on a bowler when it is read and a profile lookup is set.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.AbstractPager;
import com.yahoo.cricket.data.Ball;
import com.yahoo.cricket.data.Cancelable;
import com.yahoo.cricket.data.CricketFeed;
import com.yahoo.cricket.data.Loadable;
import com.yahoo.cricket.data.StartListener;
import com.yahoo.cricket.data.Team;

import java.util.Hashtable;
import java.util.Vector;

public final class BowlingCard implements CricketFeed {

    public BowlingCard() {

    }


    /**
     * Copies only match figures and status; names, styles and other profile fields on the target
     * are left as they were.
     */
    static void copyDetails( BowlerDetails source, BowlerDetails target ) {

        target.SetStatus( source.GetStatus() );
        target.SetNumberOfOversBowled( source.GetNumberOfOversBowled() );
        target.SetNumberOfMaidens( source.GetNumberOfMaidens() );
        target.SetRuns( source.GetRuns() );
        target.SetWicketsTaken( source.WicketsTaken() );
        target.SetEconomyRate( source.GetEconomyRate() );
        target.SetWides( source.GetWides() );
        target.SetNoBalls( source.GetNoBalls() );
        target.SetTotalExtras( source.GetTotalExtras() );
    }


    @Override
    public final AbstractPager getPager() {

        // Each call builds a fresh iterator and replaces the stored one, so a pager handed out
        // earlier keeps its own position.
        bowlerIterator = new BowlerIterator( this );

        return bowlerIterator;

    }


    /**
     * Null comes back for a null ball, a null short name, or a missing or empty table; the key is
     * the ball's short name while setBowlers keys the table by GetId, so a bowler is found only
     * when those strings match.
     */
    public final BowlerDetails findBowler( Ball ball ) {

        BowlerDetails info = null;

        if( null == ball ) {

            return info;

        }

        String name = ball.getShortName();

        if( name == null ) {

            return info;

        }

        if( bowlersById == null ) {

            return info;

        }

        if( 0 == bowlersById.size() ) {

            return info;

        }

        info = ( BowlerDetails ) bowlersById.get( name );

        applyProfile( info );

        return info;

    }


    @Override
    public final void refresh() {

        // Only drops the wicket handler; bowler data is untouched.
        wicketHandler = null;

    }


    /**
     * A bowler with status "2" becomes currentBowler here, but only when a matching profile is
     * found; without a lookup or a profile nothing changes.
     */
    final void applyProfile( BowlerDetails info ) {

        PlayerProfile profile;

        if( null == profiles ) {

            return;

        }

        if( null == info ) {

            return;

        }

        profile = profiles.findPlayer( info.GetId() );

        if( null != profile ) {

            if( "2".equals( info.GetStatus() ) ) {

                currentBowler = info;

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


    /**
     * The id table is never cleared, so entries from an earlier list stay, and a repeated id keeps
     * the later bowler. If several are now bowling, the last one becomes currentBowler. A null
     * list clears bowlers but leaves the table as it was.
     */
    public final void setBowlers( Vector list ) {

        bowlers = list;

        if( bowlers != null ) {

            for( int i = 0; i < bowlers.size(); i++ ) {

                BowlerDetails info = ( BowlerDetails ) bowlers.elementAt( i );

                bowlersById.put( info.GetId(), info );

                if( info.IsNowBowling() ) {

                    currentBowler = info;

                    applyProfile( currentBowler );

                }

            }

        }

    }


    @Override
    public final Team getTeamInfo() {

        return team;

    }


    // Subordinates
    AbstractPager bowlerIterator;


    // Mode

    String status = "null";


    // Listeners
    Cancelable ballHandler = null;

    StartListener wicketHandler = null;


    // Support
    PlayerProfileLookup profiles;


    // Content
    TeamInfo team;

    Vector bowlers;

    /**
     * Set by setBowlers and applyProfile; stays null until one of them meets an active bowler.
     */
    BowlerDetails currentBowler;

    BowlerDetails lastBowler;

    /**
     * Keyed by GetId; Hashtable rejects null keys, so a bowler with a null id makes setBowlers
     * throw.
     */
    Hashtable bowlersById = new Hashtable();

    Loadable bowlerListener;

}
