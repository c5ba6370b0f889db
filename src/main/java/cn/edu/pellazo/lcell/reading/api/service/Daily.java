/*
 * Retrofit calls for the daily recommendation and for one page of the poem ranking, which is
 * declared as a plain String.
 */
package cn.edu.pellazo.lcell.reading.api.service;

import cn.edu.pellazo.lcell.reading.entity.DailyRecommend;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Daily {
    @GET("yueyeya/daily/recommend")
    Call<DailyRecommend> getDailyRecommend();


    @GET("yueyeya/exercise/poems/ranking")
    Call<String> getPoemRanking(@Query("page") int page, @Query("size") int size);

}
