package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombInfo;
import com.daltedex.smartdialer.model.net.SendCoins;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Game center calls to the app server.
 */
public interface GameCenterService {

    @GET("gamecenter/redpacket_boomb")
    Observable<BaseResponse<HomeRedpacketBoombInfo>> getRedpacketBoombInfo(@Query("_token") String token, @Query("type") String type, @Query("version") String version);

    /**
     * Grants the bubble named by map's "bubble_id", or the level-passed red packet for "type"
     * "game_pass"; timestamp is in seconds.
     */
    @FormUrlEncoded
    @POST("gamecenter/send_coins")
    Observable<BaseResponse<SendCoins>> sendCoins(@Query("_token") String token, @Query("timestamp") long timestamp, @FieldMap Map<String, Object> map, @Query("version") String version);
}
