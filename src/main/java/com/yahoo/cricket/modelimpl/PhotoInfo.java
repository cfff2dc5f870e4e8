/*
 * Serializable record for one photo: its id, owning album id, description, and URLs for the
 * full-size and thumbnail images. The fields are public and are also exposed through getters and
 * setters that do no checks, so both paths read and write the same values.
 */
package com.yahoo.cricket.modelimpl;

import java.io.Serializable;

public class PhotoInfo implements com.yahoo.cricket.data.PhotoItem,
		Serializable {

	private static final long serialVersionUID = 1L;

	public String iId, iAlbumId;
	public String iDesc;

	public String iDetailedUrl, iThumbnailUrl;

	public String GetAlbumId() {
		return iAlbumId;
	}

	@Override
	public String GetDesc() {
		return iDesc;
	}

	@Override
	public String GetDetailedUrl() {
		return iDetailedUrl;
	}

	public String GetId() {
		return iId;
	}

	public String GetThumbnailUrl() {
		return iThumbnailUrl;
	}

	public void SetAlbumId(final String aId) {
		iAlbumId = aId;
	}

	public void SetDesc(final String aDesc) {
		iDesc = aDesc;
	}

	public void SetDetailedUrl(final String aDetailedUrl) {
		iDetailedUrl = aDetailedUrl;
	}

	public void SetId(final String aId) {
		iId = aId;
	}

	public void SetThumbnailUrl(final String aThumbnailUrl) {
		iThumbnailUrl = aThumbnailUrl;
	}

}
