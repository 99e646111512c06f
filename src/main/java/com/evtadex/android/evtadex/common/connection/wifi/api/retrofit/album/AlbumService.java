/*
 * Declares the album calls as Retrofit requests: a paged album list for an entity, a single album,
 * and a paged media list for an album, each wrapped in the shared response envelope.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AlbumService {


    /**
     * Paging is by offset, so skip 20 with limit 20 asks for items 21 to 40.
     */
    @GET("/apis/album/v0/{entityId}/albumList")
    Call<ApiResponse<AlbumResult>> listAlbums(@Path("entityId") String entityId, @Query("skip") int skip, @Query("limit") int limit);

    @GET("/apis/album/v0/{albumId}")
    Call<ApiResponse<AlbumData>> getAlbum(@Path("albumId") String albumId);

    @GET("/apis/album/v0/{albumId}/mediaList")
    Call<ApiResponse<MediaResult>> listMedias(@Path("albumId") String albumId, @Query("skip") int skip, @Query("limit") int limit);
}
