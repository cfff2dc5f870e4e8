/*
 * Rebuilds an album's photo list when a named-page query finishes: the fetch flag is cleared, the
 * old list is emptied, and one summary per reported photo is pulled from the album's database and
 * appended. The image count changes only for a 200 result with a nonzero photo count, and the
 * listener is told only when the list ends non-empty.
 */
package com.yahoo.cricket.modelimpl;

import com.yahoo.cricket.data.ProgressListener;
import com.yahoo.cricket.database.NamedPageCallback;

final class AlbumPhotosCallback implements NamedPageCallback {

    final AlbumInfo album;
    final ProgressListener listener;


    AlbumPhotosCallback( AlbumInfo view, ProgressListener observer ) {

        album = view;
        listener = observer;

    }


    @Override
    public final void onNamedPageResult( int result, int photos ) {

        album.iFetchGiven = false;

        if( album.iPhotoInfoList.Size() > 0 ) {

            album.iPhotoInfoList.RemoveAll();

        }

        for( int i = 0; i < photos; i++ ) {

            // getSummary is called once per photo and null results are skipped, so with photos = 5
            // and one null the list holds 4 and iNoOfImages becomes 4.
            PhotoInfo info = (PhotoInfo)album.iAlbumsDatabase.getSummary();

            if( null != info ) {

                album.iPhotoInfoList.Add( info );

        }

    }

    if( photos != 0 ) {

        if( 200 == result ) {

            album.iNoOfImages = album.iPhotoInfoList.Size();

        }

    }

    if( ( null != listener ) && ( null != album.iPhotoInfoList ) && ( album.iPhotoInfoList.Size() > 0 ) ) {

        listener.onProgress( result, album.iPhotoInfoList.Size() );

    }

}

}
